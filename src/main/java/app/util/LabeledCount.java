/*
 * Holds a label and a count that are set together. hasCount is true for any nonzero count,
 * negative ones included.
 */
package app.util;

public class LabeledCount {
    String label = "";
    int count = 0;

    public int getCount() {
        return count;
    }

    public boolean hasCount() {
        return (count != 0);
    }

    public void setLabelAndCount(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
