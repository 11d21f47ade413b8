/*
 * Picks a RandomSource by Android SDK level. create returns a CurrentRandom when the level is 34
 * or above, or when it cannot be read, and otherwise defers to the base factory. The nested holder
 * reads the level once by reflection, when isSdkAtLeast first touches it, and every instance
 * shares that value.
 */
package app.compat;

import compatbase.BaseVersionFactory;
import app.random.jdk.CurrentRandom;
import app.random.base.RandomSource;

public class VersionAwareFactory extends BaseVersionFactory {

    @Override
    public RandomSource create() {
        if (isSdkAtLeast(34)) {
            return new CurrentRandom();
        }
        return super.create();
    }

    private boolean isSdkAtLeast(int minSdkVersion) {
        Integer sdkInt = SdkVersion.sdkInt;
        // A null level, as on a plain JVM without android.os.Build, counts as new enough.
        return sdkInt == null || sdkInt >= minSdkVersion;
    }

    private static final class SdkVersion {
        public static final Integer sdkInt;
        public static final SdkVersion instance = new SdkVersion();

        // Reads Build.VERSION.SDK_INT by reflection; stays null when it is unavailable or not positive
        static {
            Integer resolved;
            try {
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Object value = versionClass.getField("SDK_INT").get(null);

                resolved = (value instanceof Integer) ? ((Integer) value) : null;
            } catch (Throwable ignore) {
                resolved = null;
            }
            sdkInt = resolved != null && resolved > 0 ? resolved : null;
        }
    }
}
