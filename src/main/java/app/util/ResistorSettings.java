/*
 * Holds, in one shared instance, the chosen E series for resistors, capacitors and inductors. The
 * three int setters map 0 to 5 onto e192 down to e6, the same order as the enum's ordinals, so a
 * value saved from ordinal() can be passed straight back. Any other number leaves the field as it
 * was, and each getter returns null until its setter has run.
 */
package app.util;

public class ResistorSettings {
    private ESeries resSeries;   // res tolerance
    private ESeries capSeries;   // cap tolerance
    private ESeries indSeries;   // ind tolerance
    /**
     * Created when the class loads; with the private constructor, this is the only instance.
     */
    private static ResistorSettings inst = new ResistorSettings();
    String text = "";
    double minValue = 1, maxValue = 10;

    private ResistorSettings() {
    }

    public static ResistorSettings getInstance() {
        return inst;
    }

    public ESeries getCapSeries() {
        return capSeries;
    }

    public ESeries getIndSeries() {
        return indSeries;
    }

    public ESeries getResSeries() {
        return resSeries;
    }

    /**
     * For example, setCapSeries(3) picks e24, the capacitor default that PreferenceStore reads
     * back as 3.
     */
    public void setCapSeries(int n) {
        switch (n) {
            case 0:
                capSeries = ESeries.e192;
                break;
            case 1:
                capSeries = ESeries.e96;
                break;
            case 2:
                capSeries = ESeries.e48;
                break;
            case 3:
                capSeries = ESeries.e24;
                break;
            case 4:
                capSeries = ESeries.e12;
                break;
            case 5:
                capSeries = ESeries.e6;
                break;
        }
    }

    public void setIndSeries(int n) {
        switch (n) {
            case 0:
                indSeries = ESeries.e192;
                break;
            case 1:
                indSeries = ESeries.e96;
                break;
            case 2:
                indSeries = ESeries.e48;
                break;
            case 3:
                indSeries = ESeries.e24;
                break;
            case 4:
                indSeries = ESeries.e12;
                break;
            case 5:
                indSeries = ESeries.e6;
                break;
        }
    }

    public void setResSeries(int n) {
        switch (n) {
            case 0:
                resSeries = ESeries.e192;
                break;
            case 1:
                resSeries = ESeries.e96;
                break;
            case 2:
                resSeries = ESeries.e48;
                break;
            case 3:
                resSeries = ESeries.e24;
                break;
            case 4:
                resSeries = ESeries.e12;
                break;
            case 5:
                resSeries = ESeries.e6;
                break;
        }
    }

    /**
     * Constants run from the finest series to the coarsest. Their order fixes both the ordinals
     * stored in preferences and the numbers the setters accept.
     */
    public enum ESeries {
        e192, e96, e48, e24, e12, e6
    }
}
