/*
 * Keeps one shared AdMob interstitial in a static field. loadInterstitial replaces it with a new
 * ad and starts its request, and isInterstitialLoaded reports false while no ad exists.
 * showInterstitial displays the ad and then clears the field, so a new load is needed before the
 * next show.
 */
package elnoria.photocollage;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialHelper {

    private static InterstitialAd interstitialAd;

    public static void loadInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interestial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public static boolean isInterstitialLoaded() {
        return interstitialAd != null ? interstitialAd.isLoaded() : false;
    }

    public static void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show();
            // Clearing the field makes isInterstitialLoaded return false until the next
            // loadInterstitial call, so the same ad is not shown twice.
            interstitialAd = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
