/*
 * Holds one menu row's label and target page in public fields that stay mutable after
 * construction.
 */
package app.timer555.adapter;

/**
 * One row of the about screen's menu: its label and the page it opens, if any.
 */
public class MenuItem2 {
    public String name;
    public String location;

    public MenuItem2(int id, String name, String location, Object extra) {
        this.name = name;
        this.location = location;
    }
}
