/*
 * Robolectric tests of the licence dialog FBUnityActivity shows at start-up and of TapTapUtil's
 * static state. The TapTap client stub refuses the licence with 1 when TapTap is missing and 2
 * when it is installed, so each test picks its dialog by whether installTapTap ran before the
 * activity was built. dialogTexts and texts read the newest dialog's text views in layout order,
 * message first and button second, and Listener records the licence results TapTapUtil hands on.
 */
package com.telderex.icey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elririo.AlertDialogHelper;
import com.xd.taptapSDK.TapTapSDKListener;
import com.xd.taptapSDK.TapTapUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    /**
     * Asserts the newest dialog is showing before reading it, so a test fails here rather than on
     * a missing view.
     */
    private static List<TextView> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return StartApp.textViews(dialog.getWindow().getDecorView());
    }

    private static List<String> texts(List<TextView> views) {
        // Compares only the first two text views, the message and the button text; index 1 is also
        // the view the tests click.
        return Arrays.asList(views.get(0).getText().toString(), views.get(1).getText().toString());
    }

    /**
     * The application's package manager is changed, so activities built afterwards see TapTap; the
     * launcher filter lets getLaunchIntentForPackage return an intent, which the stub's start call
     * needs.
     */
    private static void installTapTap(Activity activity) {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName main = new ComponentName("com.taptap", "com.taptap.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void missingTapTapShowsTheDownloadDialogAndItsButtonOpensTheStore() {
        FBUnityActivity activity = Robolectric.buildActivity(FBUnityActivity.class).setup().get();
        List<TextView> views = dialogTexts();
        assertEquals(Arrays.asList(activity.getString(R.string.taptap_alert_download_taptap),
                activity.getString(R.string.taptap_string_download_taptap)), texts(views));
        // The click is expected to open TapTap's store page and dismiss the dialog.
        views.get(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.taptap", started.getDataString());
        // getLatestDialog still returns the dismissed dialog, so isShowing tells whether the click
        // closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void installedTapTapShowsNoLicenceAndItsButtonStartsTapTap() {
        // A plain activity just reaches the package manager; TapTap must be registered before
        // FBUnityActivity is built, because its licence check runs during setup.
        installTapTap(Robolectric.setupActivity(Activity.class));
        FBUnityActivity activity = Robolectric.buildActivity(FBUnityActivity.class).setup().get();
        List<TextView> views = dialogTexts();
        assertEquals(Arrays.asList(activity.getString(R.string.taptap_alert_license_no),
                activity.getString(R.string.taptap_string_open_taptap)), texts(views));
        views.get(1).performClick();
        // The started intent is TapTap's launch intent, so its component belongs to the com.taptap
        // package.
        assertEquals("com.taptap", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void backAndEscapeKeepTheDialogAndCloseLeavesTheGame() {
        FBUnityActivity activity = Robolectric.buildActivity(FBUnityActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A down and an up for each key give the dialog whole presses; it must still be showing
        // after both keys.
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE}) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertTrue(dialog.isShowing());
        // The close control is taken as the second child of the message's grandparent, so this
        // depends on the dialog's layout nesting.
        View close = ((ViewGroup) dialogTexts().get(0).getParent().getParent()).getChildAt(1);
        close.performClick();
        assertFalse(dialog.isShowing());
        // Closing is expected both to dismiss the dialog and to finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showDoesNothingWithoutContextForAFinishingActivityOrAnUnknownType() {
        Activity finishing = Robolectric.setupActivity(Activity.class);
        finishing.finish();
        // Type 1 without a context, type 1 with a finishing activity, and type 3 with a live
        // activity are each expected to show nothing.
        AlertDialogHelper.Builder[] builders = {
            new AlertDialogHelper.Builder().setType(1),
            new AlertDialogHelper.Builder().setContext(finishing).setType(1),
            new AlertDialogHelper.Builder().setContext(Robolectric.setupActivity(Activity.class)).setType(3),
        };
        for (AlertDialogHelper.Builder builder : builders) {
            builder.build().show();
        }
        // Robolectric resets its dialog record between tests and a plain activity shows none, so
        // null means none of the three builders showed a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Records the licence results that reach it. */
    private static class Listener implements TapTapSDKListener {
        /**
         * Licence results in the order they arrive.
         */
        final List<Integer> results = new ArrayList<>();

        /**
         * Hooks the interface requires; only the licence result is recorded.
         */
        public void onResume() {}
        public void onPause() {}
        public void onStart() {}
        public void onStop() {}
        public void onRestart() {}
        public void onActivityResult(int requestCode, int resultCode, Intent data) {}

        public void onLicenseCallback(int result) {
            results.add(result);
        }
    }

    @Test
    public void tapTapCallsDoNothingBeforeSetupHasRun() {
        // TapTapUtil's state is static and outlives earlier tests: begin where the app begins.
        TapTapUtil.destroy();
        Activity activity = Robolectric.setupActivity(Activity.class);
        installTapTap(activity);
        TapTapUtil.openTapTap();
        TapTapUtil.init(activity, "", new Listener());
        // The main looper is never idled in this test, so any work init posts has not run; these
        // calls are expected to start nothing even though TapTap is installed.
        TapTapUtil.openTapTap();
        TapTapUtil.downloadTapTap();
        TapTapUtil.destroy();
        // One null check covers all three start attempts, since any started activity would be
        // queued here.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setListenerReplacesTheListenerThatGetsTheResult() {
        Listener first = new Listener();
        Listener second = new Listener();
        TapTapUtil.init(Robolectric.setupActivity(Activity.class), "", first);
        // A fresh instance: the listener sits in TapTapUtil's static state, so setting it here is
        // expected to redirect the result init would have given to first.
        new TapTapUtil().setListener(second);
        // The result reaches a listener only once queued main-looper work runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(), first.results);
        // 1 is the stub's code for TapTap not installed, as this test registers no package.
        assertEquals(Arrays.asList(1), second.results);
    }
}
