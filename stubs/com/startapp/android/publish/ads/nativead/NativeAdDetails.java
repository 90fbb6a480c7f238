// Stand-in for the StartApp SDK's NativeAdDetails: carries no ad data; reporting does nothing.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

public class NativeAdDetails {

    public void sendImpression(Context context) {
    }

    public void sendClick(Context context) {
    }

    public String getPackacgeName() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }
}
