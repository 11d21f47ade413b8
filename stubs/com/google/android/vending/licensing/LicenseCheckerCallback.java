// Stand-in for the Google Play licensing library (com.google.android.vending.licensing), which is
// not served here. There is no licence server: every check is refused. The member names are the
// ones the licence screen calls.
package com.google.android.vending.licensing;

/**
 * b: licensed; a: not licensed; c: the check could not run (application error).
 */
public interface LicenseCheckerCallback {
    void b(int reason);

    void a(int reason);

    void c(int errorCode);
}
