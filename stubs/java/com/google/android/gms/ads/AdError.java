// Stand-in for a Mobile Ads error (no ad service is rebuilt). The stand-in ads never fail, so none is made.
package com.google.android.gms.ads;

public class AdError {
    AdError() {
    }
}
