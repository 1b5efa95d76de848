/*
 * Supplies the app's version name and an install id of the form android<SDK>-v<version>-<five hex
 * digits>-<userId>. The part before the user id is built once, then cached in a static field and
 * reused on every later call, so only the trailing user id differs between calls.
 */
package com.galdenex.wordgameslib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class Installation {
    private static String baseInstallId = null;

    public static String getAppVersion(Context context) {
        // Returned only when the package lookup throws.
        String version = "err";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Throwable e) {
        }
        return version;
    }

    private static void addRandomSeed(StringBuilder id) {
        final int lcLetterBase = 97;
        final int digitBase = 48;
        for (int i = 0; i < 5; i++) {
            int rand = (int)(Math.random() * 16);
            // rand is 0 to 15: 0-9 become '0'-'9' and 10-15 become 'a'-'f', so 12 appends 'c'.
            if (rand < 10)
                id.append((char) (digitBase + rand));
            else
                id.append((char) (lcLetterBase + rand - 10));

        }
    }

    /**
     * synchronized so concurrent first calls build only one base id.
     */
    synchronized public static String getTemporaryInstallId(Context context, int userId) {
        if (baseInstallId == null) {
            StringBuilder id = new StringBuilder();
            id.append("android").append(Build.VERSION.SDK_INT).append("-v").append(getAppVersion(context));
            id.append("-");
            addRandomSeed(id);
            baseInstallId = id.toString();
            Logger.d("baseInstallId=", baseInstallId);
        }
        return baseInstallId + "-" + userId;
    }

}
