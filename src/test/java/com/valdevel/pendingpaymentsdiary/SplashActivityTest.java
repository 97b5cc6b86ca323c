/*
 * Checks where SplashActivity leads once its delay is over. On a first run it opens DobAct. Once
 * "Check" in "BirthdayEnter" reads "Yes", it opens MainActivity and also loads an interstitial
 * into Inter_Manage.myInter.
 */
package com.valdevel.pendingpaymentsdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void noAdHeld() {
        Inter_Manage.myInter = null;
    }

    private String screenAfterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3.5 s of main-looper time covers the splash delay, and any ad load posted in the
        // meantime also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunOpensBirthDate() {
        assertEquals(DobAct.class.getName(), screenAfterSplash());
        assertNull(Inter_Manage.myInter);
    }

    @Test
    public void afterBirthDateOpensListAndAsksForAnAd() {
        RuntimeEnvironment.getApplication().getSharedPreferences("BirthdayEnter", 0).edit().putString("Check", "Yes").commit();
        assertEquals(MainActivity.class.getName(), screenAfterSplash());
        assertNotNull(Inter_Manage.myInter);
    }
}
