// Stand-in for the StartApp SDK's NativeAdPreferences: just holds the chosen values.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    private int adsNumber;
    private int primaryImageSize;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        this.primaryImageSize = primaryImageSize;
        return this;
    }
}
