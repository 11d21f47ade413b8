// Stand-in for the ad library behind the "more apps" wall (adslib, adsdata, adsutil), which is not
// served here. Only the members Activity_ads_wall uses.
package adsdata;

import android.graphics.Color;

/**
 * Row colours of the wall, one pair per scheme.
 */
public class ColorTheme {
    final Scheme scheme;

    public ColorTheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public int backgroundColor() {
        return scheme.background;
    }

    public int textColor() {
        return scheme.text;
    }

    public enum Scheme {
        LIGHT_GRAY(Color.rgb(0xEE, 0xEE, 0xEE), Color.rgb(0x21, 0x21, 0x21));

        final int background;
        final int text;

        Scheme(int background, int text) {
            this.background = background;
            this.text = text;
        }
    }
}
