// Stand-in for the ad library behind the "more apps" wall (adslib, adsdata, adsutil), which is not
// served here. Only the members Activity_ads_wall uses.
package adslib;

import com.norritec.timer555calculator.R;

public class ViewIds {
    public static final int container = R.id.ads_container;
    public static final int closeLayout = R.id.ads_close_layout;
}
