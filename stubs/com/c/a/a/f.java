// Stand-in for TapTap's licence-and-purchase client, under its shrunk name. Its licence server
// can't be had, so the licence is always refused: 1 when TapTap is not installed, 2 (no licence)
// when it is. The inventory is always empty: nothing is ever bought here.
package com.c.a.a;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class f {
    private static final String TAPTAP = "com.taptap";
    private static f helper;

    private Activity activity;
    private boolean logging;
    private b inventoryCallback;
    private c licenseCallback;

    public interface b {
        boolean onInventoryCallback(int ret);
    }

    public interface c {
        boolean onLicenseCallback(int result);
    }

    /** What the player owns. */
    public static class e {
        public boolean a(String sku) {
            return false;
        }
    }

    /** The one helper, working with the latest activity. */
    public static f a(Activity activity) {
        if (helper == null) {
            helper = new f();
        }
        helper.activity = activity;
        return helper;
    }

    public void a(boolean logging) {
        this.logging = logging;
    }

    public void a(b callback) {
        inventoryCallback = callback;
    }

    public void a(c callback) {
        licenseCallback = callback;
    }

    /** Takes the public key and runs the licence check, then the inventory query. */
    public void a(String key) {
        int result = installed() ? 2 : 1;
        if (logging) {
            Log.i("TapTap", "licence refused: " + result);
        }
        if (licenseCallback != null) {
            licenseCallback.onLicenseCallback(result);
        }
        if (inventoryCallback != null) {
            inventoryCallback.onInventoryCallback(0);
        }
    }

    public e b() {
        return new e();
    }

    /** Starts TapTap: 1 when it is installed, 0 when it is not. */
    public int b(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(TAPTAP);
        if (intent == null) {
            return 0;
        }
        activity.startActivity(intent);
        return 1;
    }

    /** Releases the helper and its callbacks. */
    public void c() {
        licenseCallback = null;
        inventoryCallback = null;
        helper = null;
    }

    /** Sends the player to TapTap's page in the app store. */
    public void d() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + TAPTAP)));
    }

    private boolean installed() {
        try {
            activity.getPackageManager().getPackageInfo(TAPTAP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
