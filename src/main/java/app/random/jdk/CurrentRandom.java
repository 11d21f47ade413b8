/*
 * Returns ThreadLocalRandom.current() on every call, so each calling thread receives its own
 * generator, which belongs to that thread.
 */
package app.random.jdk;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.random.base.RandomProvider;
import kotlin.jvm.internal.Intrinsics;

public final class CurrentRandom extends RandomProvider {
        @Override
        public Random getRandom() {
            ThreadLocalRandom random = ThreadLocalRandom.current();
            Intrinsics.checkNotNullExpressionValue(random, "current()");
            return random;
        }
    }
