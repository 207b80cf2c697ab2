// Stand-in for the StartApp SDK, which is not served here: an ad that never fills. Each show
// reports adNotDisplayed later, on the main thread.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public boolean showAd(AdDisplayListener adDisplayListener) {
        new Handler(Looper.getMainLooper()).post(() -> adDisplayListener.adNotDisplayed(this));
        return false;
    }
}
