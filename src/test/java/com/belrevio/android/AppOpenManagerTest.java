/*
 * Checks that every return of the app to the foreground asks for an app-open ad. Requests are
 * counted through the failure lines AppOpenManager logs. The activity is stopped and started again
 * so that the process lifecycle emits a second ON_START.
 */
package com.belrevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.belrevio.android.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    private static int adRequests() {
        return (int) ShadowLog.getLogsForTag("AppOpenManager").stream()
                .filter(log -> log.msg.startsWith("onAdFailedToLoad LoadAdError")).count();
    }

    @Test
    public void eachStartOfTheAppAsksForAnAppOpenAd() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppOpenManager);
        // The host starts lifecycle-process's provider, as the system does for the manifest's.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.belrevio.android.lifecycle-process");
        assertEquals(0, adRequests());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The process lifecycle is one per process: earlier tests' applications observe it too.
        int perStart = adRequests();
        // The final check uses a multiple of this count instead of exactly 1, so it holds no
        // matter how many observers react to one start.
        assertTrue(perStart >= 1);

        controller.pause().stop();
        // The process lifecycle sends ON_STOP only after a short delay once the last activity
        // stops. Without idling, the restart would not count as a new ON_START.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.start();
        // For example, with one observer there is 1 request at setup and 1 after the restart, 2 in
        // total.
        assertEquals(2 * perStart, adRequests());
    }
}
