// Stand-in for the Facebook Audience Network SDK, which is not served here: a banner view that
// never fills and takes no room.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Never filled, so it takes no room on screen. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Empty here: no request is made and no callback comes.
     */
    public void loadAd() {
    }
}
