// Stand-in for the ad service (play-services-ads is not served here): no network, only the
// members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner that shows nothing; a load is reported to the listener later on the main looper. */
public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    // No ad is fetched, so the unit and the size are not kept.
    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize adSize) {}

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        post(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        adListener = null;
    }
}
