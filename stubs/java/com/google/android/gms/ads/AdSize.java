// Stand-in for a Mobile Ads banner size (no ad service is rebuilt): the anchored adaptive size is the
// given width with a height of 50 dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed here; the SDK sizes it per device.
        return new AdSize(width, 50);
    }
}
