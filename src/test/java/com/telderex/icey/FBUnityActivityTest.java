/*
 * Robolectric tests that drive FBUnityActivity through start-up, lifecycle, configuration, memory,
 * input and permission callbacks, and check what it passes on by reading the log lines the stub
 * UnityPlayer and TyrantdbGameTracker write. JUnit builds a fresh test instance per test, so the
 * field initializers give each test its own set-up activity, and tests comparing the player's log
 * clear ShadowLog first so setup's lines don't count.
 */
package com.telderex.icey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FBUnityActivityTest {
    /**
     * setup() takes the activity through create, start and resume, so the player is attached and
     * resumed before any test body runs.
     */
    private final ActivityController<FBUnityActivity> controller = Robolectric.buildActivity(FBUnityActivity.class).setup();
    private final FBUnityActivity activity = controller.get();

    /**
     * Gives the message text of each entry logged under tag since the last clear, oldest first.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startShowsThePlayerFullScreen() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // The system UI flags are compared as one number, so any flag the activity adds or drops
        // fails the test.
        assertEquals(5894, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void playerGetsLifecycleFocusMemoryAndInput() {
        ShadowLog.clear();
        controller.pause().resume();
        Configuration config = new Configuration();
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        // ORIENTATION_PORTRAIT is 1, hence the expected line configurationChanged 1.
        activity.onConfigurationChanged(config);
        activity.onWindowFocusChanged(false);
        // Three memory calls follow but only two lowMemory lines are expected, so one of them must
        // not reach the player.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onLowMemory();
        // ACTION_DOWN is 0 and ACTION_HOVER_MOVE is 7, which gives injectEvent motion 0 and motion
        // 7.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        Intent intent = new Intent("next");
        controller.newIntent(intent);
        assertEquals(intent, activity.getIntent());
        // Of this pause, stop and destroy, only two lines are expected: pause and then quit.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("pause", "resume", "configurationChanged 1", "windowFocusChanged false",
                "lowMemory", "lowMemory", "injectEvent motion 0", "injectEvent motion 7", "pause", "quit"),
                logged("UnityPlayer"));
    }

    @Test
    public void multipleKeysGoStraightToThePlayerAndOthersThroughDispatch() {
        // The player's key listener consumes only KEYCODE_A (29); no line with key 29 is expected,
        // so a key eaten on the dispatch path never reaches injectEvent.
        activity.player.setOnKeyListener((view, keyCode, event) -> keyCode == KeyEvent.KEYCODE_A);
        ShadowLog.clear();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_B));
        // This constructor makes an ACTION_MULTIPLE (2) event with KEYCODE_UNKNOWN (0), logged as
        // key 2 0; B's down and up give key 0 30 and key 1 30.
        activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        assertEquals(Arrays.asList("injectEvent key 0 30", "injectEvent key 1 30", "injectEvent key 2 0"),
                logged("UnityPlayer"));
    }

    @Test
    public void permissionResultReachesTheTracker() {
        // A grant result of 0 is PERMISSION_GRANTED; the log is not cleared, so setup is expected
        // to log nothing under the tracker's tag.
        activity.onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {0});
        assertEquals(Arrays.asList("7 android.permission.CAMERA 0"), logged("TyrantdbGameTracker"));
    }
}
