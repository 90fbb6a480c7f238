// Stand-in for the StartApp SDK's StartAppAd: no ad is ever ready or shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
