// Stand-in for the analytics library the main menu reports its start to, which is not served here.
// Analytics is off: isEnabled answers false and nothing is sent.
package util;

public class AnalyticsTracker {
    public static boolean isEnabled() {
        return false;
    }

    public static void trackScreen(String screenName) {
    }
}
