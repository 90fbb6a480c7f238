/*
 * Screen shown after a collage is saved. It reads the saved file's path from the launching intent
 * and builds one share button per entry in shareTargets. Each button sends the file to its app
 * with an ACTION_SEND intent, or shows an install toast when that app is missing. It also loads an
 * AdMob banner, a StartApp native ad, a MoPub banner and an AdMob native express ad, and the
 * lifecycle methods pause, resume and destroy these views. The back key and the toolbar's up
 * button share one press counter. The first press tries an interstitial chosen by a
 * SHOW_INTERSTITIAL preference that flips on each try, and a later press leaves.
 */
package elnoria.photocollage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mopub.mobileads.MoPubView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import elnoria.photocollage.util.AppInstallChecker;

import java.io.File;
import java.util.ArrayList;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each entry must match a view id and a drawable named pip_<entry>_button_selector, looked up
     * by name in onCreate; for "whatsapp" these are R.id.whatsapp and
     * pip_whatsapp_button_selector, and onClick dispatches on those ids.
     */
    private static final String[] shareTargets = {"whatsapp", "facebook", "instagram", "messenger", "twitter", "others"};
    private LinearLayout shareContainer;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private ImageLoader nativeImageLoader;
    private String playStoreUrl;
    private ImageView nativeAdImage;
    private boolean adsEnabled = true;
    /**
     * Stays null until the StartApp native ad arrives in onReceiveAd; openAdLink returns early
     * while it is null.
     */
    private ArrayList<NativeAdDetails> nativeAds;
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    private StartAppAd startAppAd = new StartAppAd(this);
    private String imagePath;
    /**
     * Counts presses of both the back key and the toolbar up button, and is never reset while the
     * activity lives, so only the first press of either kind shows an interstitial.
     */
    private int backPressCount;
    private MoPubView mopubView;
    private Toolbar toolbar;
    private AdView adView;
    private NativeExpressAdView nativeExpressAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.photo_collage_activity_save_confirm);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        // Runs before the share buttons exist and sets imagePath, which every share method later
        // turns into a file Uri.
        showSaveConfirmation();
        imageLoader = ImageLoader.getInstance();
        // setupNativeAd later fetches this same singleton through getInstance, so this one init
        // serves both loader fields.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        shareContainer = (LinearLayout) findViewById(R.id.share_imageLayout_container);
        for (int j = 0; j < shareTargets.length; j++) {
            // getIdentifier resolves names at run time, returning 0 when no resource has that
            // name; a 0 id matches no case in onClick, so such a button does nothing.
            addShareButton(getResources().getIdentifier(shareTargets[j], "id", getPackageName()),
                    getResources().getIdentifier("pip_" + shareTargets[j] + "_button_selector", "drawable", getPackageName()), shareTargets[j]);
        }
        // Each ad setup finds its own view in the inflated layout, so these calls must follow
        // setContentView.
        loadAdView();
        setupNativeAd();
        setupMoPubBanner();
        loadAdmobNativeAd();
        setupToolbar();

    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button takes the same path as onBackPressed and shares its counter.
            case android.R.id.home: {
                backPressCount++;
                // Trace: first press makes backPressCount 1 and tries an ad while the screen stays
                // open; the second makes it 2 and leaves.
                if (backPressCount == 1) {
                    showInterstitialAd();
                } else {
                    // Calls the superclass directly, so the counter in this class's onBackPressed
                    // is not bumped a second time.
                    super.onBackPressed();
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public ActionBar getSupportActionBar() {
        return super.getSupportActionBar();
    }


    @Override
    public void setSupportProgress(int progress) {
        super.setSupportProgress(progress);
    }

    private void loadAdView() {
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
    }


    private void showSaveConfirmation() {
        Intent callingIntent = getIntent();
        // imagePath stays null when the extra is absent; only a non-null path leads to the saved
        // toast.
        imagePath = callingIntent.getStringExtra("imagePath");
        if (imagePath != null) {
            Uri.fromFile(new File(imagePath));
            Toast.makeText(this, getString(R.string.save_to_sdcard_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private void addShareButton(int buttonId, int drawableId, String buttonLabel) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with shareContainer as parent but attachToRoot false gives the item the
        // container's layout params, and the addView at the end attaches it once the button and
        // label are inside.
        View shareItemView = inflater
                .inflate(R.layout.item_shareview, shareContainer, false);

        ImageView shareButton = new ImageView(this);
        // The id given here is what onClick switches on to pick the share target.
        shareButton.setId(buttonId);
        shareButton.setBackgroundResource(drawableId);
        shareButton.setOnClickListener(this);

        TextView label = new TextView(this);
        // The label shows the raw target name, such as "whatsapp".
        label.setText(buttonLabel);
        label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        label.setPadding(0, 10, 0, 0);
        LinearLayout wrapperLayout = (LinearLayout) shareItemView
                .findViewById(R.id.shareViewLayout);
        wrapperLayout.addView(shareButton);
        wrapperLayout.addView(label);
        shareContainer.addView(shareItemView);
    }

    @Override
    public void onClick(View v) {
        // Ids come from addShareButton; any other id, including 0 from a failed lookup, falls to
        // the default and does nothing.
        switch (v.getId()) {

            case R.id.whatsapp:
                shareToWhatsApp();
                break;

            case R.id.facebook:
                shareToFacebook();
                break;

            case R.id.instagram:
                shareToInstagram();
                break;

            case R.id.messenger:
                shareToMessenger();
                break;

            case R.id.twitter:
                shareToTwitter();
                break;

            case R.id.others:
                shareToOthers();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // The AdMob views are paused before super.onPause and resumed after super.onResume, so the
        // ad lifecycle stays inside the activity's active period.
        if (adView != null) {
            adView.pause();
        }
        if (nativeExpressAdView != null) {
            nativeExpressAdView.pause();
        }

        super.onPause();
        // Setting the transition in onPause plays the reverse animation pair whenever this screen
        // closes or is covered, mirroring the pair set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (nativeExpressAdView != null) {
            nativeExpressAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Each ad view is destroyed only if it was found, and before super.onDestroy, so the ads
        // release their resources while the activity is still valid.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
        if (mopubView != null) {
            mopubView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same counter as the toolbar up button: first press shows an ad, any later press finishes
        // the activity.
        backPressCount++;
        if (backPressCount == 1) {
            showInterstitialAd();
        } else {
            super.onBackPressed();
        }
    }

    private void shareToFacebook() {
        // The package is checked first so startActivity is only called with a target app that is
        // present; otherwise the user gets a toast.
        boolean installed = AppInstallChecker.isAppInstalled(this, "com.facebook.katana");
        if (installed) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            intent.setType("image/png");
            // Setting the package sends the intent straight to that app with no chooser.
            intent.setPackage("com.facebook.katana");
            startActivity(intent);
        } else {
            // Install facebook
            Toast.makeText(this, getResources().getString(R.string.install_facebook_app_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareToWhatsApp() {
        boolean installed = AppInstallChecker.isAppInstalled(this, "com.whatsapp");
        if (installed) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            // The promotional text goes in EXTRA_TEXT next to the image, so WhatsApp can show
            // both.
            String messageString = "- Share Via " + getString(R.string.app_name) + "\n\nhttp://share-link.example/app";
            sendIntent.setType("image/png");
            sendIntent.setPackage("com.whatsapp");
            sendIntent.putExtra(Intent.EXTRA_TEXT, messageString);
            startActivity(sendIntent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.install_whatsapp_app_msg), Toast.LENGTH_SHORT).show();
        }
    }


    public void shareToInstagram() {
        boolean installed = AppInstallChecker.isAppInstalled(this, "com.instagram.android");
        if (installed) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            // Of the share methods, only the Instagram intent adds FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM,
                    Uri.fromFile(new File(imagePath)));
            intent.setPackage("com.instagram.android");
            startActivity(intent);
        } else {
            // Install instagram
            Toast.makeText(this, getResources().getString(R.string.install_instagram_app_msg), Toast.LENGTH_SHORT).show();
        }
    }

    public void shareToOthers() {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // The wildcard type and the chooser let any app that handles ACTION_SEND take the file, so
        // this path has no install check or toast.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        String messageString = "- Share Via " + getString(R.string.app_name) + "\n\nhttp://share-link.example/app";
        intent.putExtra(Intent.EXTRA_SUBJECT,
                "Awesome Image created using " + getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, messageString);
        // createChooser shows a picker titled "Choose" each time, even when the user has set a
        // default app.
        startActivity(Intent.createChooser(intent, "Choose"));
    }

    private void showInterstitialAd() {
        // AppLovin is initialized on every call, before the else branch asks whether its ad is
        // ready.
        AppLovinSdk.initializeSdk(this);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored flag defaults to false, so the first call takes the else branch and stores
        // true; the next call reads true and stores false. The flag flips on each call whether or
        // not any ad is shown.
        boolean showAppLovinAd = sharedPref.getBoolean("SHOW_INTERSTITIAL", false);
        if (showAppLovinAd) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("SHOW_INTERSTITIAL", false);
            // commit writes synchronously, so the flipped flag is stored before any ad opens.
            editor.commit();
            // When the flag is true, the AdMob interstitial is tried first and StartApp second;
            // AppLovin is not tried.
            if (InterstitialHelper.isInterstitialLoaded()) {
                InterstitialHelper.showInterstitial();
                // showInterstitial cleared the helper's field, so a fresh load starts at once for
                // the next press.
                InterstitialHelper.loadInterstitial(this);

            } else if (startAppAd.isReady()) {
                // StartApp gets loadAd and then showAd once isReady has reported true.
                startAppAd.loadAd();
                startAppAd.showAd();
            }
        } else {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("SHOW_INTERSTITIAL", true);
            editor.commit();
            // When the flag is false, the order is AppLovin, then StartApp, then the AdMob
            // interstitial.
            if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
                AppLovinInterstitialAd.show(this);
            } else if (startAppAd.isReady()) {
                startAppAd.loadAd();
                startAppAd.showAd();
            } else if (InterstitialHelper.isInterstitialLoaded()) {
                InterstitialHelper.showInterstitial();
                InterstitialHelper.loadInterstitial(this);

            }

        }
    }


    public void shareToTwitter() {
        boolean installed = AppInstallChecker.isAppInstalled(this, "com.twitter.android");
        if (installed) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM,
                    Uri.fromFile(new File(imagePath)));
            intent.setPackage("com.twitter.android");
            startActivity(intent);
        } else {
            // Install twitter
            Toast.makeText(this, getResources().getString(R.string.install_twitter_app_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareToMessenger() {
        boolean installed = AppInstallChecker.isAppInstalled(this, "com.facebook.orca");
        if (installed) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            sendIntent.setType("image/png");
            sendIntent.setPackage("com.facebook.orca");
            startActivity(sendIntent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.install_messenger_app_msg), Toast.LENGTH_SHORT).show();
        }

    }

    private void setupNativeAd() {
        nativeAdImage = (ImageView) findViewById(R.id.imageViewnative1);
        nativeImageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon).showImageOnFail(R.drawable.icon).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Asks StartApp for a single native ad.
        NativeAdPreferences adPreferences = new NativeAdPreferences().setAdsNumber(1).setPrimaryImageSize(4);
        startAppNativeAd.loadAd(adPreferences, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                nativeAds = startAppNativeAd.getNativeAds();
                // only the first native ad is shown
                for (NativeAdDetails nativeAd : nativeAds) {
                    nativeAd.sendImpression(ShareActivity.this);
                    // The store link is built from the ad's package name and is later opened by
                    // openAdLink.
                    playStoreUrl = "https://play.google.com/store/apps/details?id=" + nativeAd.getPackacgeName();
                    nativeImageLoader.displayImage(nativeAd.getImageUrl(), nativeAdImage, displayOptions);
                    break;
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });
        // The click listener is set before any ad arrives. openAdLink does nothing while nativeAds
        // is null, which it stays until onReceiveAd runs.
        nativeAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAdLink();
            }
        });
    }

    private void setupMoPubBanner() {
        mopubView = (MoPubView) findViewById(R.id.moPub_customAdOfBannerSizeContainer);
        // The MoPub unit id comes from string resources, and the view is destroyed in onDestroy.
        mopubView.setAdUnitId(getResources().getString(R.string.mopub_Bannersize_CustomAd_id));
        mopubView.loadAd();
    }

    private void openAdLink() {
        if (nativeAds == null) {
            return;
        }
        // sendClick reports a click for every ad in the list, though only the first is displayed;
        // with one ad requested this is usually a single call.
        for (NativeAdDetails nativeAd : nativeAds) {
            nativeAd.sendClick(this);
        }
        try {
            // Opens the Play Store page saved in onReceiveAd with ACTION_VIEW.
            final Intent launcherIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
            startActivity(launcherIntent);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    /**
     * Keeps the NativeExpressAdView in its own field, so the lifecycle methods pause, resume and
     * destroy it along with the banner.
     */
    private void loadAdmobNativeAd() {
        nativeExpressAdView = (NativeExpressAdView) findViewById(R.id.native_ad_admob);
        AdRequest adRequest = new AdRequest.Builder().build();
        nativeExpressAdView.loadAd(adRequest);
    }
}
