/*
 * Drives MainActivity's record list over a DB_FUNC on the same application, so rows inserted here
 * show up once the activity is built or resumed. Helpers build the activity, let the main looper
 * lay the RecyclerView out, and read row fields and the balance colour. A long-press opens a
 * static editor panel, and its edit, delete, share and close buttons are tested in turn. Further
 * tests cover the one-time tutorial, the requestInAppReview call, the exit dialog and the banner
 * size. Each test relies on starting with an empty table and empty preferences.
 */
package com.valdevel.pendingpaymentsdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.valdevel.pendingpaymentsdiary.Database.DB_FUNC;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DB_FUNC db = new DB_FUNC(app);

    /**
     * The held interstitial is static and would otherwise carry over between tests. Setting
     * "checkk" to "1" marks the tutorial as seen, so its dialog stays out of every test except the
     * one that clears it.
     */
    @Before
    public void noAdHeldAndTutorialSeen() {
        Inter_Manage.myInter = null;
        app.getSharedPreferences("checkTutorial", 0).edit().putString("checkk", "1").commit();
    }

    /**
     * setup() runs create, start and resume, so the list is already loaded when the activity is
     * returned.
     */
    private ActivityController<MainActivity> main() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Two records in the list, the first one long-pressed. */
    private MainActivity editorOnFirstRow() {
        db.insert("2024-03-05", "Ann", "rent", "10.5", "3.25", "555");
        db.insert("2024-01-05", "Bob", "food", "10", "0", "0");
        MainActivity activity = main().get();
        row(activity, 0).performLongClick();
        return activity;
    }

    /**
     * Idling the main looper lets the RecyclerView bind and lay out its rows before they are read.
     * With only two rows on screen, the child index matches the list position.
     */
    private static View row(MainActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.list)).getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The balance cell's colour is read from its background, which must be a plain ColorDrawable
     * for the cast to hold.
     */
    private static int balanceColour(View row) {
        return ((ColorDrawable) row.findViewById(R.id.balLay).getBackground()).getColor();
    }

    @Test
    public void listShowsRecordsLatestFirstWithTheirBalance() {
        ActivityController<MainActivity> controller = main();
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_record_found).getVisibility());

        db.insert("2024-01-05", "Ann", "rent", "500", "600", "555,1234");
        db.insert("2024-03-05", "Bob", "food", "10.5", "3.254", "0");
        // Rows inserted after creation appear only after a pause and resume, which reloads the
        // list.
        controller.pause().resume();

        assertEquals(View.GONE, activity.findViewById(R.id.no_record_found).getVisibility());
        View bob = row(activity, 0), ann = row(activity, 1);
        assertEquals("2024-03-05", text(bob, R.id.date));
        assertEquals("2024-01-05", text(ann, R.id.date));
        assertEquals("Ann", text(ann, R.id.name));
        assertEquals("555,1234", text(ann, R.id.phoneNumber));
        assertEquals("rent", text(ann, R.id.detail_rep));
        assertEquals("500", text(ann, R.id.bill));
        assertEquals("600", text(ann, R.id.paid));
        // Balance is bill minus paid: 500 − 600 = −100 is shown with no decimals, and 10.5 − 3.254
        // = 7.246 is shown rounded to two places as 7.25.
        assertEquals("-100", text(ann, R.id.balance));
        assertEquals("7.25", text(bob, R.id.balance));
        // The overpaid record's negative balance gets the ok colour; the positive balance gets
        // red.
        assertEquals(app.getColor(R.color.ok), balanceColour(ann));
        assertEquals(app.getColor(R.color.red), balanceColour(bob));
    }

    @Test
    public void editOpensTheFormFilledFromTheRow() {
        MainActivity activity = editorOnFirstRow();
        // editorPortion is a static view of MainActivity. The long-press also stores the row's
        // detail in the "Details" preferences.
        assertEquals(View.VISIBLE, MainActivity.editorPortion.getVisibility());
        assertEquals("rent", app.getSharedPreferences("Details", 0).getString("detail", null));

        activity.findViewById(R.id.editLay).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The editLay intent opens RecordEnterAct in edit mode, with the button relabelled and the
        // date shown as stored rather than in the add form's d/m/yy style.
        RecordEnterAct form = Robolectric.buildActivity(RecordEnterAct.class, intent).setup().get();
        assertEquals("Edit Record", ((TextView) form.findViewById(R.id.addRecordBtn)).getText().toString());
        assertEquals("2024-03-05", ((TextView) form.findViewById(R.id.dateTxt)).getText().toString());
        ((TextView) form.findViewById(R.id.paidEditTxt)).setText("4.5");
        form.findViewById(R.id.addRecordBtn).performClick();

        assertEquals("Record Edited", ShadowToast.getTextOfLatestToast());
        // Only paid changes. The id 1 and phone 555 carried through the form keep the update on
        // Ann's row.
        assertEquals("[2024-03-05,Ann,rent,10.5,4.5,1,555, 2024-01-05,Bob,food,10,0,2,0]", db.getAllRecords().toString());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRow() {
        MainActivity activity = editorOnFirstRow();

        activity.findViewById(R.id.deleteLay).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this entry?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button leaves both records. The idle runs anything the click posted before
        // the count is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, db.getAllRecords().size());

        activity.findViewById(R.id.deleteLay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Entry Deleted", ShadowToast.getTextOfLatestToast());
        // After the positive button, the row is gone from the table and the list, and the editor
        // panel is hidden.
        assertEquals("[2024-01-05,Bob,food,10,0,2,0]", db.getAllRecords().toString());
        assertEquals("Bob", text(row(activity, 0), R.id.name));
        assertEquals(View.GONE, MainActivity.editorPortion.getVisibility());
    }

    @Test
    public void shareSendsTheRecordWithTheBalanceTheListShows() {
        MainActivity activity = editorOnFirstRow();
        activity.findViewById(R.id.shareLay).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing wraps a plain-text send intent in a chooser. Its text lists the fields separated
        // by blank lines, with a balance of 10.5 − 3.25 = 7.25, the same figure the list shows.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Date: 2024-03-05\n\nName: Ann\n\nPhone#: 555\n\nDetail: rent\n\nBill: 10.5\n\nPaid: 3.25\n\nBalance: 7.25",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void closeHidesTheEditorPanel() {
        MainActivity activity = editorOnFirstRow();
        activity.findViewById(R.id.closeLay).performClick();
        assertEquals(View.GONE, MainActivity.editorPortion.getVisibility());
    }

    @Test
    public void tutorialShowsOnceWhenTheListFirstHasARecord() {
        app.getSharedPreferences("checkTutorial", 0).edit().clear().commit();
        main();
        // With no records, the tutorial is not offered even though it has not been seen.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        db.insert("2024-03-05", "Bob", "food", "10", "0", "0");
        main();
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        tutorial.findViewById(R.id.cancel).performClick();
        assertFalse(tutorial.isShowing());

        main();
        // The shown-dialog list keeps every dialog of this test, so a size of one proves the third
        // launch showed no tutorial after the second one had shown it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void reviewIsAskedForOnceAfterMoreThanTwoSaves() {
        db.insert("2024-03-05", "Bob", "food", "10", "0", "0");
        // RecordEnterAct raises CountRev's counter once per added record. At 2, nothing is
        // requested, and ReviewOnce stays at its default "0".
        app.getSharedPreferences("CountRev", 0).edit().putString("counter", "2").commit();
        ActivityController<MainActivity> controller = main();
        assertEquals("0", app.getSharedPreferences("ReviewOnce", 0).getString("check", "0"));

        app.getSharedPreferences("CountRev", 0).edit().putString("counter", "3").commit();
        // At 3, two resume cycles still produce one request, with ReviewOnce set to "1". The idle
        // lets posted work run, and the PlayCore log lines naming requestInAppReview are counted
        // as the requests made.
        controller.pause().resume().pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", app.getSharedPreferences("ReviewOnce", 0).getString("check", "0"));
        assertEquals(1, ShadowLog.getLogsForTag("PlayCore").stream()
                .filter(log -> log.msg.contains("requestInAppReview")).count());
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        MainActivity activity = main().get();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();
        // The no button only dismisses the dialog; the activity keeps running.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerSitsInItsContainerAtTheAdaptiveSize() {
        MainActivity activity = main().get();
        RelativeLayout container = activity.findViewById(R.id.adViewCont);
        assertTrue(container.getChildAt(0) instanceof AdView);
        float density = app.getResources().getDisplayMetrics().density;
        // The container takes the banner's 50 dp height in pixels, Math.round(50 × density), which
        // is 100 at density 2.
        assertEquals(Math.round(50 * density), container.getLayoutParams().height);
    }
}
