// Stand-in for the app store, a host that can't run here: it answers the latest published version
// code of this app, which is the installed one unless a test's own call sets another.
package appstore;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class AppStore {

    private static Integer latestVersionCode;

    /** For tests only: the version code the store then reports as published; null resets. */
    public static void setLatestVersionCode(Integer versionCode) {
        latestVersionCode = versionCode;
    }

    public static int getLatestVersionCode(Context context) throws PackageManager.NameNotFoundException {
        if (latestVersionCode != null) {
            return latestVersionCode;
        }
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static Uri getStorePage(String packageName) {
        return Uri.parse("market://details?id=" + packageName);
    }
}
