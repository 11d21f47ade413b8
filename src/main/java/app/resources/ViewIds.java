/*
 * Groups three fixed int constants for static access under an abstract class.
 */
package app.resources;

public abstract class ViewIds {
    public static final int firstId = 2131296480;
    public static final int secondId = 2131296783;
    public static final int thirdId = 2131296931;
}
