// Stand-in for the Mobile Ads initialization status (see MobileAds); it carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
