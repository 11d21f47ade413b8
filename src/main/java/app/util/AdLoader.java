/*
 * Reads the recorded installer package and turns it into a LabeledCount that marks an unexpected
 * install source.
 */
package app.util;

import android.content.Context;
import android.os.Build;

/**
 * Checks where the app was installed from, read as ErrorReport reads it. Google Play's store
 * passes (count 0); any other installer, or none recorded, counts 1 and is the label ("null" when
 * none). installerAllowList lets any recorded installer pass.
 */
public class AdLoader {
    public AdLoader() {
    }

    public LabeledCount load(Context context, boolean installerAllowList) {
        String installer = null;
        try {
            // From API 30 the installer comes from getInstallSourceInfo; older releases use
            // getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LabeledCount lc = new LabeledCount();
        // For example, a null installer counts 1 under the label "null" even with
        // installerAllowList true, while with the flag true any named installer passes.
        if (!"com.android.vending".equals(installer) && !(installerAllowList && installer != null)) {
            lc.setLabelAndCount(String.valueOf(installer), 1);
        }
        return lc;
    }
}
