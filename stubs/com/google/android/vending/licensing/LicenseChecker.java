// Stand-in for the Google Play licensing library (com.google.android.vending.licensing), which is
// not served here. There is no licence server: every check is refused. The member names are the
// ones the licence screen calls.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    /**
     * Both are ignored; the real checker verifies signed server answers with this key.
     */
    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    /**
     * Always refuses, through the callback's not-licensed method; the licence screen does not read
     * the reason.
     */
    public void checkAccess(LicenseCheckerCallback callback) {
        callback.a(0);
    }
}
