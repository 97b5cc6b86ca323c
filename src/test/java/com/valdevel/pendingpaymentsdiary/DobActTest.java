/*
 * Drives DobAct, a screen of day, month and year pickers. Submitting with the year still unset
 * only shows a toast and starts nothing. With a full date it stores a flag, shows a loading
 * layout, opens MainActivity and finishes. Back leaves for the home screen.
 */
package com.valdevel.pendingpaymentsdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DobActTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly set-up activity.
     */
    private final DobAct activity = Robolectric.buildActivity(DobAct.class).setup().get();

    @Test
    public void submitNeedsEveryPickerSetThenOpensTheList() {
        activity.picker_Day.setValue(5);
        activity.picker_Month.setValue(3);
        activity.submit.performClick();
        assertEquals("Set correct age", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.picker_Year.setValue(100);
        activity.submit.performClick();
        // "Yes" under "Check" in the "BirthdayEnter" preferences is the value that makes
        // SplashActivity open MainActivity instead of this screen.
        assertEquals("Yes", RuntimeEnvironment.getApplication().getSharedPreferences("BirthdayEnter", 0).getString("Check", null));
        assertEquals(View.VISIBLE, activity.loadingLay.getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesHome() {
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
