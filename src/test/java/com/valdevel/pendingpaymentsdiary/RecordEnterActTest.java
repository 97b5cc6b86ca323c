/*
 * Opens RecordEnterAct as the list's floating button does and checks adding a record: date
 * picking, placeholders for empty fields, the refusal of commas, and the interstitial shown on
 * saving. The static Inter_Manage fields hold the loaded ad and adMobCount. With the count at 3
 * when the form opens, an ad is loaded and the count goes back to 0. Each test keeps the
 * MainActivity controller so the list can be checked after the form closes.
 */
package com.valdevel.pendingpaymentsdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdevel.pendingpaymentsdiary.Database.DB_FUNC;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RecordEnterActTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DB_FUNC db = new DB_FUNC(app);
    private ActivityController<MainActivity> main;

    @Before
    public void noAdHeld() {
        Inter_Manage.myInter = null;
        Inter_Manage.adMobCount = 0;
    }

    /** Opens the form as the list's floating button does. */
    private RecordEnterAct addForm() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.fab).performClick();
        return Robolectric.buildActivity(RecordEnterAct.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    private static void type(RecordEnterAct form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private static String text(RecordEnterAct form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void addSavesTheRecordWithThePickedDateAndPlaceholders() {
        RecordEnterAct form = addForm();
        Calendar today = Calendar.getInstance();
        // The form shows today as day/month/two-digit year without leading zeros. Calendar months
        // count from 0, hence the + 1, so 5 March 2024 reads 5/3/24.
        String shownToday = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR) % 100;
        assertEquals(shownToday, text(form, R.id.dateTxt));

        form.findViewById(R.id.setDateImg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.simpleDatePicker)).updateDate(2024, 2, 5);
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(shownToday, text(form, R.id.dateTxt));

        form.findViewById(R.id.setDateImg).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.simpleDatePicker)).updateDate(2024, 2, 5);
        dialog.findViewById(R.id.select).performClick();
        assertEquals("5/3/24", text(form, R.id.dateTxt));

        type(form, R.id.nameEditTxt, "Ann");
        form.findViewById(R.id.addRecordBtn).performClick();

        // The date is stored as 2024-03-05. The empty detail, bill, paid and phone are saved as
        // nill, 0, 0 and 0, and the row gets id 1.
        assertEquals("[2024-03-05,Ann,nill,0,0,1,0]", db.getAllRecords().toString());
        assertEquals("1", app.getSharedPreferences("CountRev", 0).getString("counter", null));
        assertEquals("Record Added", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The list reloads only on resume, so the new record appears after a pause and resume.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) main.get().findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void aCommaInNameOrDetailSavesNothing() {
        RecordEnterAct form = addForm();
        // A comma in the name stops the save before the record or the counter is written, and the
        // form stays open.
        type(form, R.id.nameEditTxt, "Ann, Bob");
        form.findViewById(R.id.addRecordBtn).performClick();

        assertEquals("Please remove , from entries", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getAllRecords().isEmpty());
        assertNull(app.getSharedPreferences("CountRev", 0).getString("counter", null));
        assertFalse(form.isFinishing());
    }

    @Test
    public void aLoadedInterstitialShowsBeforeTheFormCloses() {
        Inter_Manage.adMobCount = 3;
        RecordEnterAct form = addForm();
        // The idle runs the ad load posted to the main looper, which delivers the ad into myInter
        // and resets the count.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Inter_Manage.myInter);
        assertEquals(0, Inter_Manage.adMobCount);

        form.findViewById(R.id.addRecordBtn).performClick();
        // Ten milliseconds in, the loading dialog reads Showing Ad and the form is still open, so
        // the ad is shown only after a short wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("Showing Ad", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading)).getText().toString());
        assertFalse(form.isFinishing());

        // Within a second the ad has shown and closed: the dialog is gone, the record is saved,
        // the count is 1, the used ad is dropped and the form finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Record Added", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Inter_Manage.adMobCount);
        assertNull(Inter_Manage.myInter);
        assertTrue(form.isFinishing());
    }

    @Test
    public void anInterstitialThatFailsToShowStillClosesTheForm() {
        Inter_Manage.adMobCount = 3;
        RecordEnterAct form = addForm();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the held ad here uses up its one show, so the form's later show is reported as a
        // failure. The form must still close the dialog, drop the ad and finish.
        Inter_Manage.myInter.show(form);

        form.findViewById(R.id.addRecordBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Inter_Manage.myInter);
        assertTrue(form.isFinishing());
    }
}
