// Stand-in for the Google Play licensing library (com.google.android.vending.licensing), which is
// not served here. There is no licence server: every check is refused. The member names are the
// ones the licence screen calls.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * The policy that the licence screen hands to LicenseChecker; this checker refuses without it.
 */
public class l implements Policy {
    public l(Context context, Obfuscator obfuscator) {
    }
}
