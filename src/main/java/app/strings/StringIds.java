/*
 * Groups two fixed int constants for static access under an abstract class.
 */
package app.strings;

public abstract class StringIds {
    public static final int firstId = 2131099699;
    public static final int secondId = 2131099700;
}
