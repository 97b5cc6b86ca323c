/*
 * Shows the splash screen for 3.5 seconds. It then opens MainActivity if the Check value in the
 * BirthdayEnter preferences is "Yes", and DobAct otherwise. On the MainActivity path it also
 * resets Inter_Manage.adMobCount and has a new Inter_Manage request an ad while the splash is
 * showing. The mobile ads SDK is started first, with an empty completion callback.
 */
package com.valdevel.pendingpaymentsdiary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class SplashActivity extends AppCompatActivity {

    String checkBday;
    Inter_Manage interManage;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        SharedPreferences birthEnter = getSharedPreferences("BirthdayEnter", MODE_PRIVATE);
        // A missing key gives "0", which takes the DobAct route.
        checkBday = birthEnter.getString("Check", "0");

        if (checkBday.equals("Yes")) {
            Inter_Manage.adMobCount = 0;
            interManage = new Inter_Manage(this);
            interManage.requestAd();
        }

        handler = new Handler();
        // The runnable is posted through the handler field so onDestroy can cancel it. Each route
        // calls finish, so Back does not return to the splash.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (checkBday.equals("Yes")) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, DobAct.class);
                    startActivity(intent);
                    finish();
                }

            }
        }, 3500);
    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay ends opens no next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
