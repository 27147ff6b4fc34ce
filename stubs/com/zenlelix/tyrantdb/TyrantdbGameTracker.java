// Stand-in for the analytics tracker: it logs the permission results forwarded to it.
package com.zenlelix.tyrantdb;

import android.util.Log;

public class TyrantdbGameTracker {
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Log.i("TyrantdbGameTracker", requestCode + " " + permissions[i] + " " + grantResults[i]);
        }
    }
}
