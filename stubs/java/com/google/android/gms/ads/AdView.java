// Stand-in for the Mobile Ads banner view (no ad service is rebuilt): a View that shows nothing of its
// own; the ad unit, size and request are only recorded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * This requests and shows nothing, unlike the SDK.
     */
    public void loadAd(AdRequest adRequest) {
    }

    // Shows nothing, so it takes no room unless its parent gives it an exact size.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
