/*
 * Groups three fixed int constants for static access under an abstract class.
 */
package app.drawables;

public abstract class DrawableIds {
    public static final int firstId = 2131099706;
    public static final int secondId = 2131099711;
    public static final int thirdId = 2131099716;
}
