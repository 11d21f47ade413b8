/*
 * Defines an abstract bit source. The class initializer fetches a platform default from
 * RandomSourceFactoryKt.IMPLEMENTATIONS, and the static Default instance forwards each nextBits
 * call to that shared default.
 */
package app.random.base;

import java.io.Serializable;

import app.factory.RandomSourceFactoryKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RandomSource {
   /**
    * This is created before defaultRandom is assigned. It reads defaultRandom only when nextBits
    * runs, not at construction.
    */
   public static final RandomSource.Default Default = new RandomSource.Default(null);
   private static final RandomSource defaultRandom;

   public abstract int nextBits(int bitCount);

   public static final RandomSource getDefaultRandom() {
      return defaultRandom;
   }

   static {
      defaultRandom = RandomSourceFactoryKt.IMPLEMENTATIONS.defaultRandomSource();
   }

   // Serializable instance that delegates to the platform default
   public static final class Default extends RandomSource implements Serializable {
      private Default() {
      }

      @Override
      public int nextBits(int bitCount) {
         return RandomSource.defaultRandom.nextBits(bitCount);
      }

      public Default(DefaultConstructorMarker marker) {
         this();
      }
   }
}
