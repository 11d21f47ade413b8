package app.res;

/**
 * Holds a raw resource id.
 */
public abstract class ResourceIds {

    /**
     * Compile-time constant, so its value is inlined into any class that reads it.
     */
    public static final int styleId = 2131886235;
}
