/*
 * Lifecycle and result callbacks for a TapTapUtil host; TapTapUtil itself calls only
 * onLicenseCallback, on the main thread.
 */
package com.xd.taptapSDK;

import android.content.Intent;

public interface TapTapSDKListener {

    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onRestart();

    void onLicenseCallback(int result);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
