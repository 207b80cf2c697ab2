// Stand-in for the Google Mobile Ads SDK, which is not served here: a banner view that never fills
// and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /** Never filled, so it takes no room on screen. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Empty here: no request is made and no listener is called.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
