/*
 * Supplies a Random taken from a RandomStorage owned by each instance. The Kotlin null check
 * throws if the storage yields null.
 */
package app.random.base;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class StorageRandom extends RandomProvider {

        private final RandomStorage implStorage = new RandomStorage();

        @Override
        public Random getRandom() {
            Object value = this.implStorage.get();
            Intrinsics.checkNotNullExpressionValue(value, "implStorage.get()");
            // The stored value must be a Random, or this cast throws ClassCastException.
            return (Random)value;
        }
    }
