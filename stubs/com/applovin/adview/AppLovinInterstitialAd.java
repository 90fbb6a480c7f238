// Stand-in for the AppLovin SDK's AppLovinInterstitialAd: no ad is ever ready or shown.
package com.applovin.adview;

import android.content.Context;

public class AppLovinInterstitialAd {

    public static boolean isAdReadyToDisplay(Context context) {
        return false;
    }

    public static void show(Context context) {
    }
}
