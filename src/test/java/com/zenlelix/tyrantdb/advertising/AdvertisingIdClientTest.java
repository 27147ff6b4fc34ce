/*
 * Tests for AdvertisingIdClient.getAdvertisingIdInfo, which binds to Google Play services'
 * advertising-id service. From a worker thread it is expected to return the service's id, and null
 * when binding fails or throws; on the main thread it must throw. fromBackground runs the call on
 * its own thread while the test thread keeps idling the main looper, because Robolectric delivers
 * the service connection there and the call waits for it.
 */
package com.zenlelix.tyrantdb.advertising;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdService;

import java.util.UUID;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdClientTest {
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Calls from a background thread while the main looper delivers the connection. */
    private AdvertisingIdClient.AdInfo fromBackground() throws Exception {
        FutureTask<AdvertisingIdClient.AdInfo> call = new FutureTask<>(() -> AdvertisingIdClient.getAdvertisingIdInfo(app));
        new Thread(call).start();
        // Polls instead of blocking on get: the worker waits for a connection that arrives only
        // when this thread idles the main looper, so blocking would never finish; the short sleep
        // lets the worker progress between idles.
        while (!call.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A failure in the worker is rethrown here wrapped in ExecutionException, failing the
        // test.
        return call.get();
    }

    @Test
    public void backgroundThreadGetsTheServiceId() throws Exception {
        // Binding this action with Play services' package now yields the stub binder, whose first
        // call returns a random UUID.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new AdvertisingIdService());
        // UUID.fromString throws on a malformed string, so the test passes only if a whole id came
        // back.
        UUID.fromString(fromBackground().getId());
    }

    @Test
    public void nullWhenTheServiceCannotBeBound() throws Exception {
        // bindService now returns false for this action.
        shadowOf(app).declareActionUnbindable(ACTION);
        assertNull(fromBackground());
    }

    @Test
    public void nullWhenBindingIsNotAllowed() throws Exception {
        // bindService now throws, and the client is expected to return null instead of passing the
        // exception on.
        shadowOf(app).setThrowInBindService(new SecurityException());
        // Unbinding a connection that was never registered throws, as on a device.
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        assertNull(fromBackground());
    }

    @Test
    public void mainThreadIsRefused() {
        assertThrows(IllegalStateException.class, () -> AdvertisingIdClient.getAdvertisingIdInfo(app));
    }
}
