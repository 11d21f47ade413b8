package app.util;

import android.content.Context;

/**
 * Asks for the count that the main menu reports through its contact dialog. Nothing here has a
 * count to report, so the result is empty (count 0) and the calculators open as usual.
 */
public class AdLoader {
    public AdLoader() {
    }

    public LabeledCount load(Context context, boolean installerAllowList) {
        return new LabeledCount();
    }
}
