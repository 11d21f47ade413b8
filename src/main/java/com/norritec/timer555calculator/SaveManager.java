/*
 * Holds one boolean flag. setSavePending raises it, isSavePending reads it, and every read returns
 * true until reset clears it.
 */
package com.norritec.timer555calculator;

/**
 * Save state shared by an old-version screen and the file manager it opens: set when the file
 * manager has returned a name, so the screen saves on its next resume.
 */
public class SaveManager {
    boolean savePending;

    public void setSavePending() {
        savePending = true;
    }

    public boolean isSavePending() {
        return savePending;
    }

    public void reset() {
        savePending = false;
    }
}
