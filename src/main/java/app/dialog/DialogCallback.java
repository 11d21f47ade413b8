/*
 * Contract through which a closing dialog reports its outcome to whoever listens.
 */
package app.dialog;

/**
 * Result of a dialog: the tag given by the dialog and the code of the button that closed it.
 */
public interface DialogCallback {
    void onResult(String tag, int code);
}
