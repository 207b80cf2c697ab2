// Stand-in for the StartApp SDK, which is not served here: SDK start-up.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    /**
     * Empty here: nothing is initialized.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
