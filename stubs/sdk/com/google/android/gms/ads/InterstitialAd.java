// Stand-in for the Google Mobile Ads SDK, which is not served here: an interstitial that never
// fills. Each load reports onAdFailedToLoad later, on the main thread, to the listener set by then.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The unit id is kept nowhere.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(3); // 3: no fill
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
