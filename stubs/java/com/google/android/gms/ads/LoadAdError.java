// Stand-in for a Mobile Ads load error (no ad service is rebuilt). The stand-in ads always load, so none
// is made.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    private LoadAdError() {
    }
}
