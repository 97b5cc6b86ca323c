/*
 * A form that adds a payment record or edits one, depending on the "message" extra ("add" or
 * "edit") passed by MainActivity. In edit mode the fields and the row key come from the "Details"
 * preferences; in add mode the date starts at today. Saving fills empty fields with placeholders
 * and refuses a name or detail containing a comma. It then writes through DB_FUNC and raises the
 * "CountRev" counter that MainActivity uses for its review prompt. Finally it closes the screen,
 * first showing an interstitial ad when Inter_Manage returns one. The date is kept twice: date in
 * d/m/yy form for display, and fullDate, which is the value that gets saved.
 */
package com.valdevel.pendingpaymentsdiary;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.valdevel.pendingpaymentsdiary.Database.DB_FUNC;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class RecordEnterAct extends AppCompatActivity {

    TextView dateTxt;
    /**
     * Display form d/m/yy shown in dateTxt; this value is never saved.
     */
    String date;
    Inter_Manage interManage;
    DB_FUNC db;
    /**
     * Row key from "Details", set only in edit mode and passed to updateDB.
     */
    String column;
    /**
     * Only the exact value "edit" selects edit mode; any other value is handled as an add.
     */
    String m_selection;
    /**
     * The date written to the database: yyyy-MM-dd for today or a picked date, or in edit mode the
     * stored date string exactly as read.
     */
    String fullDate;
    private InterstitialAd mInterstitialAd;
    CountDownTimer mCountDownTimer;
    boolean load_counter = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_enter);

        Bundle extras = getIntent().getExtras();
        // Requires the launching intent to carry extras; both launches from MainActivity put
        // "message".
        m_selection = extras.getString("message");

        ImageView setDateImg = findViewById(R.id.setDateImg);
        Button addRecordBtn = findViewById(R.id.addRecordBtn);

        interManage = new Inter_Manage(RecordEnterAct.this);
        interManage.checkAd();

        db = new DB_FUNC(this);

        setDateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Date dialog: select updates both date and fullDate, while cancel leaves them
                // unchanged.
                final Dialog shortdialog = new Dialog(RecordEnterAct.this);
                shortdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                shortdialog.setContentView(R.layout.dialog_set_date);
                shortdialog.getWindow()
                        .setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                DatePicker simpleDatePicker = shortdialog.findViewById(R.id.simpleDatePicker);
                Button cancel = shortdialog.findViewById(R.id.cancel);
                Button select = shortdialog.findViewById(R.id.select);

                select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {



                        int day = simpleDatePicker.getDayOfMonth();
                        int month = simpleDatePicker.getMonth()+1; // 0 is January
                        int year = simpleDatePicker.getYear()%100; // two-digit year

                        // The display form has no zero padding, so a single-digit day or month
                        // stays one digit.
                        date = String.valueOf(day) +"/"+ String.valueOf(month) +"/"+ String.valueOf(year);
                        dateTxt.setText(date);



                        int year1 = simpleDatePicker.getYear();
                        int month1 = simpleDatePicker.getMonth(); // 0 is January
                        int day1 = simpleDatePicker.getDayOfMonth();

                        // A fresh Calendar set to the picked day; it keeps the current time of
                        // day, which the yyyy-MM-dd format drops.
                        Calendar calendar = Calendar.getInstance();

                        //Setting the year, month and date
                        //from the Date Picker object
                        calendar.set(year1, month1, day1);

                        //Extracting the formatted date
                        //from the Date Picker object
                        SimpleDateFormat dateFormat =
                                new SimpleDateFormat("yyyy-MM-dd");
                        // fullDate now follows the picker, replacing today's date or, when
                        // editing, the stored date.
                        fullDate = dateFormat.format(calendar.getTime());



                        shortdialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shortdialog.dismiss();
                    }
                });



                shortdialog.show();

            }
        });

        dateTxt = findViewById(R.id.dateTxt);
        EditText nameEditTxt,phoneEditTxt, detailEditTxt,billEditTxt,paidEditTxt;
        nameEditTxt = findViewById(R.id.nameEditTxt);
        phoneEditTxt = findViewById(R.id.phoneEditTxt);
        detailEditTxt = findViewById(R.id.detailEditTxt);
        billEditTxt = findViewById(R.id.billEditTxt);
        paidEditTxt = findViewById(R.id.paidEditTxt);

        // These stay null in add mode; they are only read inside the edit branch.
        String dateIn = null;
        String nameIn = null;
        String detailIn = null;
        String billIn = null;
        String paidIn = null;
        String phoneIn = null;



        if (m_selection.equals("edit")){

            // Reads the same keys that MainActivity's share and delete actions use, each
            // defaulting to "0".
            SharedPreferences sh = this.getSharedPreferences("Details", MODE_PRIVATE);

            dateIn = sh.getString("date", "0");
            nameIn = sh.getString("name", "0");
            detailIn = sh.getString("detail", "0");
            billIn = sh.getString("bill", "0");
            paidIn = sh.getString("paid", "0");
            column = sh.getString("column", "0");
            phoneIn = sh.getString("phone", "0");

            dateTxt.setText(dateIn);
            nameEditTxt.setText(nameIn);
            phoneEditTxt.setText(phoneIn);
            detailEditTxt.setText(detailIn);
            billEditTxt.setText(billIn);
            paidEditTxt.setText(paidIn);


            addRecordBtn.setText("Edit Record");

            // The stored date is saved back unchanged unless the picker sets a new one.
            fullDate = dateIn;
        }


        addRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read when the button is tapped, so the latest picker choice is the one used.
                String new_date = fullDate;
                String new_name = nameEditTxt.getText().toString();
                String new_phone = phoneEditTxt.getText().toString();
                String new_detail = detailEditTxt.getText().toString();
                String new_bill = billEditTxt.getText().toString();
                String new_paid = paidEditTxt.getText().toString();

                // Empty fields get placeholders: "nill" for text and "0" for numbers. Bill and
                // paid then always hold a value that parses when the list works out the balance.
                if (new_name.equals(""))
                    new_name = "nill";
                if (new_phone.equals(""))
                    new_phone = "0";
                if (new_detail.equals(""))
                    new_detail = "nill";
                if (new_bill.equals(""))
                    new_bill= "0";
                if (new_paid.equals(""))
                    new_paid = "0";


                // When the name or detail contains a comma, nothing is saved: the toast shows and
                // the form stays open for correction.
                if (new_name.contains(",") || new_detail.contains(",")) {
                    Toast.makeText(RecordEnterAct.this,"Please remove , from entries",Toast.LENGTH_SHORT).show();

                }

                else {


                    if (m_selection.equals("edit")) {

                        // Updates the row whose key was read from "Details"; note that column
                        // comes before phone here, while insert takes phone directly after paid.
                        db.updateDB(new_date, new_name, new_detail, new_bill, new_paid,column,new_phone);

                    }else {
                        db.insert(new_date, new_name, new_detail, new_bill, new_paid,new_phone);
                    }

                    // Review counter

                    SharedPreferences sh = getSharedPreferences("CountRev", MODE_PRIVATE);
                    // The counter is stored as a string, and each successful save adds 1, so "2"
                    // becomes "3". That is the first value at which MainActivity's checkForReview
                    // (counter > 2) asks for a review.
                    int counter = Integer.parseInt(sh.getString("counter","0"));
                    counter = counter + 1;
                    SharedPreferences.Editor ed = getSharedPreferences("CountRev", MODE_PRIVATE).edit();
                    ed.putString("counter",String.valueOf(counter));
                    ed.apply();

                    // The screen closes inside checkAdifAvaialable, either after the ad is
                    // dismissed or fails to show, or at once when no ad is available.
                    checkAdifAvaialable();

                }

            }
        });


        // An edit keeps the date read from "Details"; only an add starts at today.
        if (!m_selection.equals("edit")) {
            // initiate a Calendar class To get the Date and Time
            Calendar mcurrentDate = Calendar.getInstance(TimeZone.getDefault());
            String year = String.valueOf((mcurrentDate.get(Calendar.YEAR)%100)); // Current two-digit year
            int month = mcurrentDate.get(Calendar.MONTH); // Current month
            int day = mcurrentDate.get(Calendar.DAY_OF_MONTH); // Current day
            // Same d/m/yy display form as the picker: 1 is added to the zero-based month, and the
            // year keeps its last two digits.
            date = String.valueOf(mcurrentDate.get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf((mcurrentDate.get(Calendar.MONTH)+1)) + "/" + year;
            dateTxt.setText(date);  // get the current date




            // Built from today's fields so that fullDate matches the date shown.
            Calendar calendar = Calendar.getInstance();

            //Setting the year, month and date
            //from the current date
            calendar.set(mcurrentDate.get(Calendar.YEAR), month, day);

            //Extracting the formatted date
            SimpleDateFormat dateFormat =
                    new SimpleDateFormat("yyyy-MM-dd");
            // fullDate holds today in yyyy-MM-dd until the picker sets another date.
            fullDate = dateFormat.format(calendar.getTime());
        }


    }

    /**
     * Closes the form after a save, showing an interstitial first when getAd returns one. With an
     * ad, a full-screen loading dialog stays up for about one second (a 1000 ms timer ticking
     * every 10 ms), and then the ad is shown. The toast, updateAdMobCount and the close happen
     * only after the ad is dismissed or fails to show. Without an ad, the same three steps run at
     * once.
     */
    void checkAdifAvaialable(){

        mInterstitialAd = interManage.getAd();

        if (mInterstitialAd != null) {

            // Create the Dialog here
            final Dialog dialog = new Dialog(RecordEnterAct.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(R.layout.ad_load_wheel);

            dialog.setCancelable(true);

            TextView text = dialog.findViewById(R.id.loading);

            // onTick only keeps the label set; onFinish does the real work.
            mCountDownTimer = new CountDownTimer(1000, 10) {
                public void onTick(long millisUntilFinished) {

                    load_counter = true;
                    text.setText("Showing Ad");

                }

                public void onFinish() {
                    mCountDownTimer.cancel();

                    // Shown over this activity, with the loading dialog still open underneath
                    // until the ad is dismissed.
                    mInterstitialAd.show(RecordEnterAct.this);

                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            Log.d("ContentValues", "Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.
                            Log.d("ContentValues", "Ad dismissed fullscreen content.");
                            mInterstitialAd = null;
                            interManage.removeAd();

                            // Dismisses the loading dialog, which stayed open under the ad.
                            dialog.dismiss();

                            if (m_selection.equals("edit"))
                                Toast.makeText(RecordEnterAct.this,"Record Edited",Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(RecordEnterAct.this,"Record Added",Toast.LENGTH_SHORT).show();

                            interManage.updateAdMobCount();

                            // Calls the override below, which finishes this activity and returns
                            // to MainActivity, whose onResume rebuilds the list.
                            onBackPressed();

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.e("ContentValues", "Ad failed to show fullscreen content.");
                            mInterstitialAd = null;
                            // The record is saved, so the form closes as it does after a dismissal.
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            Log.d("ContentValues", "Ad recorded an impression.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d("ContentValues", "Ad showed fullscreen content.");
                        }
                    });


                }
            };
            mCountDownTimer.start();


            // Consumes the back key-up, so the back key cannot close the loading dialog while the
            // countdown or the ad is running.
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    // Swallow the back key while the ad is being shown
                    return keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_UP
                            && !event.isCanceled();

                }

            });
            dialog.show();


        } else {

            // Interstitial ad was not loaded when record is saved

            interManage.updateAdMobCount();
            if (m_selection.equals("edit"))
                Toast.makeText(RecordEnterAct.this,"Record Edited",Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(RecordEnterAct.this,"Record Added",Toast.LENGTH_SHORT).show();
            // No ad is available, so the form closes right away, just as it does after an ad is
            // dismissed.
            onBackPressed();

        }

    }

    /**
     * Adds nothing to the default behaviour, which finishes the activity; both save paths call it
     * to close the form.
     */
    @Override
    public void onBackPressed(){

        super.onBackPressed();
    }
}
