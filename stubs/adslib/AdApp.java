// Stand-in for the ad library behind the "more apps" wall (adslib, adsdata, adsutil), which is not
// served here. Only the members Activity_ads_wall uses.
package adslib;

/**
 * One promoted app: where its link goes, what its row shows.
 */
public class AdApp {
    public String link;
    public String title;
    public String description;
    public String packageName;
    public int iconRes;

    public AdApp(String packageName, String title, String description, int iconRes) {
        this.packageName = packageName;
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.link = "https://play.google.com/store/apps/details?id=" + packageName;
    }
}
