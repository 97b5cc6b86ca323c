/*
 * Keeps one interstitial ad in a static field shared by all instances, so an ad loaded through one
 * instance is returned by getAd on any other. requestAd loads only when no ad is held, and the
 * load callback fills or clears the field. A static counter lets callers ask for a fresh load
 * after three counted events.
 */
package com.valdevel.pendingpaymentsdiary;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Inter_Manage {

    private Context ctx;
    /**
     * Static, so it outlives the activity that started the load.
     */
    static InterstitialAd myInter;
    public static int adMobCount = 0;

    public Inter_Manage(Context context) {
        ctx = context;
    }

    public void requestAd() {
        if (myInter == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(
                    ctx, ctx.getString(R.string.admb_inter), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            myInter = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Clearing the field on failure lets the next requestAd try again.
                            myInter = null;
                        }
                    }
            );
        }
    }

    public InterstitialAd getAd() {
        return myInter;
    }

    public void removeAd() {
        myInter = null;
    }

    public void updateAdMobCount() {
        adMobCount++;
    }

    public void checkAd() {
        // The check is equality, so a reload and reset happen only when the count is exactly 3.
        // For example, three updateAdMobCount calls followed by checkAd start one request and
        // reset the count to 0.
        if (adMobCount == 3) {
            requestAd();
            adMobCount = 0;
        }
    }
}
