/*
 * Shows the saved payment records in a list read from a DB_FUNC database, with a banner ad at the
 * top and an editorPortion panel that each action hides when it is used. The add button opens
 * RecordEnterAct with "add" in the "message" extra, and the edit action opens it with "edit". The
 * delete and share actions read their entry from the "Details" preferences. onResume rebuilds the
 * whole list every time the screen returns, so entries saved in RecordEnterAct appear with no
 * extra call. It also shows the tutorial once and, on later visits, may ask for a Play review
 * based on the "CountRev" counter that RecordEnterAct raises.
 */
package com.valdevel.pendingpaymentsdiary;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valdevel.pendingpaymentsdiary.Database.DB_FUNC;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and used by every list rebuild and by the delete action.
     */
    DB_FUNC db;
    RecyclerView recyclerView;
    public static LinearLayout editorPortion;
    TextView no_record_found;
    /**
     * The banner is created in createBanner; onPause, onResume, onDestroy and the exit dialog pass
     * the lifecycle on to it, and each of them checks for null first.
     */
    AdView AdmobAdView;
    FloatingActionButton fab;
    RelativeLayout closeLay,editLay,deleteLay,shareLay;
    private RelativeLayout adViewCont;
    /**
     * Computed once in createBanner and reused by loadBanner, so the container and the ad get the
     * same size.
     */
    AdSize adSize;
    private FirebaseAnalytics mFirebaseAnalytics;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test2);
        db = new DB_FUNC(MainActivity.this);


        no_record_found = findViewById(R.id.no_record_found);
        // At this point the layout is set but not yet measured, so getAdSize falls back to the
        // window or display width.
        createBanner();

        editorPortion = findViewById(R.id.editorPortion);
        editLay = findViewById(R.id.editLay);
        deleteLay = findViewById(R.id.deleteLay);
        closeLay = findViewById(R.id.closeLay);
        shareLay = findViewById(R.id.shareLay);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the action panel so it is not still showing when the user comes back from
                // the form.
                if (editorPortion!=null)
                    editorPortion.setVisibility(View.GONE);

                Intent i = new Intent(MainActivity.this,RecordEnterAct.class);
                // RecordEnterAct reads this extra in onCreate; "add" starts a blank form dated
                // today.
                i.putExtra("message","add");
                startActivity(i);


            }
        });

        editLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (editorPortion!=null)
                    editorPortion.setVisibility(View.GONE);

                Intent i1 = new Intent(MainActivity.this,RecordEnterAct.class);
                // With "edit", RecordEnterAct fills the form from the "Details" preferences and
                // updates the row given by their "column" value instead of inserting a new one.
                i1.putExtra("message","edit");
                startActivity(i1);
            }
        });

        deleteLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("Delete entry")
                        .setMessage("Are you sure you want to delete this entry?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Continue with delete operation


                                SharedPreferences sh = getSharedPreferences("Details", MODE_PRIVATE);

                                // Row key of the entry to delete; when "Details" has no "column"
                                // key, the default "0" is passed on.
                                String column = sh.getString("column", "0");
                                db.deleteRow(column);
                                Toast.makeText(MainActivity.this,"Entry Deleted",Toast.LENGTH_SHORT).show();

                                // Closing the dialog does not run onResume, so the list is rebuilt
                                // here with a new adapter, the same way onResume does it.
                                ArrayList<String> records = db.getAllRecords();

                                recyclerView = findViewById(R.id.list);

                                // Add the divider only once so the spacing does not grow on each refresh
                                if (recyclerView.getItemDecorationCount() == 0)
                                    recyclerView.addItemDecoration(new DividerItemDecoration(MainActivity.this,
                                            DividerItemDecoration.VERTICAL));
                                recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                                RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(MainActivity.this, records);
                                recyclerView.setAdapter(recyclerViewAdapter);

                                // Shows the empty-state text once the last entry is gone.
                                if (records.size()==0)
                                    no_record_found.setVisibility(View.VISIBLE);

                                // The panel was for the entry that has just been deleted, so it is
                                // hidden.
                                if (editorPortion!=null)
                                    editorPortion.setVisibility(View.GONE);

                            }
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });

        shareLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share button clicked
                SharedPreferences sh = getSharedPreferences("Details", MODE_PRIVATE);

                // Each field falls back to "0" when its key is missing from "Details".
                String date = sh.getString("date", "0");
                String name = sh.getString("name", "0");
                String detail = sh.getString("detail", "0");
                String bill = sh.getString("bill", "0");
                String paid = sh.getString("paid", "0");
                String phone = sh.getString("phone", "0");
                // The balance as the list shows it, e.g. "300" for bill 500 and paid 200, or "7.25"
                // for bill 10.5 and paid 3.25.
                String balance = sh.getString("balance", "0");

                // Fields appear in this fixed order, each with a label and separated by a blank
                // line.
                String text = "Date: "+date+"\n\nName: "+name+"\n\nPhone#: "+phone+"\n\nDetail: "+detail+
                        "\n\nBill: "+bill+"\n\nPaid: "+paid+"\n\nBalance: "+balance;

                shareNow(text);
            }
        });

        closeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (editorPortion!=null)
                    editorPortion.setVisibility(View.GONE);

            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Tutorial dialog with no title and a transparent window background, so only the layout's own
     * shape shows; the cancel image dismisses it.
     */
    public void showInfo(){

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tutorial);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView close = dialog.findViewById(R.id.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Requests the in-app review at most once: "ReviewOnce" is set to "1" before the request
     * starts, so later calls return early even when the request fails. The trigger is the
     * "CountRev" counter being greater than 2. It starts at 0 and RecordEnterAct adds 1 per save,
     * so the first call that qualifies comes after the third save (counter 3).
     */
    public void checkForReview(){
        SharedPreferences s = getSharedPreferences("ReviewOnce", MODE_PRIVATE);
        String check = s.getString("check","0");

        if (check.equals("0")) {
            SharedPreferences sh = getSharedPreferences("CountRev", MODE_PRIVATE);
            // The counter is stored as a string, so it is parsed here; the default "0" covers the
            // case where nothing has been saved yet.
            int counter = Integer.parseInt(sh.getString("counter","0"));

            if (counter>2){
                SharedPreferences.Editor ed = getSharedPreferences("ReviewOnce", MODE_PRIVATE).edit();
                ed.putString("check","1");
                ed.apply();

                ReviewManager manager = ReviewManagerFactory.create(MainActivity.this);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                // Runs asynchronously; when the request fails nothing is shown, and this method
                // does not try again because the flag is already set.
                request.addOnCompleteListener(request1 -> {
                    if (request1.isSuccessful()) {
                        // We got the ReviewInfo object
                        ReviewInfo reviewInfo = request1.getResult();
                        Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                        flow.addOnCompleteListener(task -> {
                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown. Thus, no
                            // matter the result, we continue our app flow.
                        });
                    }
                });
            }
        }

    }

    /**
     * Back asks for confirmation instead of closing, and super is not called, so showing the
     * dialog is the key's only effect.
     */
    @Override
    public void onBackPressed() {

        final Dialog dialog = new Dialog(this,R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.close_app_dia);
        dialog.getWindow()
                .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button yes = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Admob ads ***
                if (AdmobAdView!=null)
                    AdmobAdView.destroy();

                // Sends the user to the home screen, then finishAffinity finishes this activity
                // and any below it in the same task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finishAffinity();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });


        dialog.show();


    }

    /**
     * Rebuilds the list from the database each time the screen returns, including after
     * RecordEnterAct saves and closes.
     */
    @Override
    public void onResume(){
        super.onResume();

        ArrayList<String> records = db.getAllRecords();

        recyclerView = findViewById(R.id.list);

        // Add the divider only once so the spacing does not grow on each resume
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new DividerItemDecoration(this,
                    DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(this, records);
        recyclerView.setAdapter(recyclerViewAdapter);

        if (records.size()==0)
            no_record_found.setVisibility(View.VISIBLE);
        else
            no_record_found.setVisibility(View.GONE);


        // The tutorial and review steps run only once at least one record exists. The first such
        // resume shows the tutorial and sets "checkk" to "1"; each later one calls checkForReview.
        // Because of this if/else, the tutorial and the review request never happen on the same
        // resume.
        if (records.size()!=0){

            SharedPreferences sh = getSharedPreferences("checkTutorial", MODE_PRIVATE);
            String check = sh.getString("checkk","0");

            if (check.equals("0")){
                showInfo();
                SharedPreferences.Editor ed = getSharedPreferences("checkTutorial", MODE_PRIVATE).edit();
                ed.putString("checkk","1");
                // commit writes the flag to storage before returning.
                ed.commit();

            }else{
                // review section is here ***
                checkForReview();
            }



        }


        // Admob ads ***

        if (AdmobAdView != null) {

            // Resumes the banner that onPause paused.
            AdmobAdView.resume();

        }

    }

    @Override
    public void onDestroy(){
        // The banner is released before super.onDestroy runs.
        if (AdmobAdView != null) {
            AdmobAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause(){
        if (AdmobAdView != null) {
            AdmobAdView.pause();
        }
        super.onPause();
    }


    // -----------------*** All the AdMob Ads are managed here (Banner) ***---------------

    private void createBanner(){

        // Creates the AdView and gives adViewCont the adaptive banner's width and height in
        // pixels, pinned to the top of its RelativeLayout parent, then passes on to loadBanner.
        AdmobAdView = new AdView(this);
        AdmobAdView.setAdUnitId(getString(R.string.admb_banner));
        adViewCont = findViewById(R.id.adViewCont);
        adSize = getAdSize();
        int height = adSize.getHeightInPixels(this);
        int width = adSize.getWidthInPixels(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adViewCont.setLayoutParams(params);
        loadBanner();

    }

    /**
     * Replaces any child of the container with the AdView, applies the stored size and starts the
     * ad request; the listener callbacks below do nothing.
     */
    private void loadBanner(){

        adViewCont.removeAllViews();
        adViewCont.addView(AdmobAdView);
        AdmobAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdmobAdView.loadAd(adRequest);
        AdmobAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.

            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
            }

        });

    }


    /**
     * Returns an anchored adaptive banner for the current orientation. The library takes the width
     * in dp, so the pixel width is divided by the screen density. For example, 1080 px at density
     * 2.625 gives (int) 411.43 = 411 dp.
     */
    private AdSize getAdSize() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            // Determine the screen width (less decorations) to use for the ad width.
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            // This is zero until the container has been laid out, which is the case when
            // createBanner runs from onCreate.
            float adWidthPixels = adViewCont.getWidth();

            // If the ad hasn't been laid out, default to the full screen width
            if (adWidthPixels == 0) {
                // Window bounds include the areas under the system bars, so this width can exceed
                // the usable content width.
                adWidthPixels = bounds.width();
            }

            float density = getResources().getDisplayMetrics().density;
            int adWidth = (int) (adWidthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MainActivity.this, adWidth);

        }else{

            // Before API 30, DisplayMetrics.widthPixels supplies the display width for the same
            // px-to-dp division.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            float widthPixels = displayMetrics.widthPixels;
            float density = displayMetrics.density;

            int adWidth = (int) (widthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MainActivity.this, adWidth);

        }
    }


    /**
     * Opens the system share chooser titled "Share via" with msgs as plain text.
     */
    void shareNow(String msgs){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msgs);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }


}
