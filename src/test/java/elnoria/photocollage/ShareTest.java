/*
 * Drives ShareActivity under Robolectric with an intent whose imagePath extra points at a small
 * PNG written to the cache before each test. Each test opens a fresh activity and acts on one
 * control. It then reads the result back through Robolectric shadows: the latest toast, the queue
 * of started activities, the package manager or the default shared preferences. The three arrays
 * below are matched by index to the layout's buttons, so they must keep the same order.
 */
package elnoria.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Labels in on-screen order; the sixth, others, has no entry in IDS or PACKAGES, so those two
     * arrays are one shorter and line up with the first five labels.
     */
    private static final String[] NAMES = {"whatsapp", "facebook", "instagram", "messenger", "twitter", "others"};
    private static final int[] IDS = {R.id.whatsapp, R.id.facebook, R.id.instagram, R.id.messenger, R.id.twitter};
    private static final String[] PACKAGES = {"com.whatsapp", "com.facebook.katana", "com.instagram.android",
            "com.facebook.orca", "com.twitter.android"};
    private File image;

    @Before
    public void makeImage() throws Exception {
        // A fresh 8 x 8 PNG is written before every test so the path handed to the activity names
        // a real file; the shared URIs are compared against this same File.
        image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "collage.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private ShareActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("imagePath", image.getAbsolutePath());
        // setup() carries the activity through create, start and resume, so the opening toast and
        // the click listeners exist when the caller gets it.
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void openingShowsSavedToast() {
        ShareActivity activity = open();
        assertEquals(activity.getString(R.string.save_to_sdcard_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sixLabelledShareButtonsInOrder() {
        ShareActivity activity = open();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.share_imageLayout_container);
        assertEquals(NAMES.length, container.getChildCount());
        for (int i = 0; i < NAMES.length; i++) {
            ViewGroup item = (ViewGroup) container.getChildAt(i);
            // Index 5 falls past the end of IDS, so the last button is checked against R.id.others
            // instead.
            assertEquals(i < IDS.length ? IDS[i] : R.id.others, item.getChildAt(0).getId());
            assertTrue(item.getChildAt(0).hasOnClickListeners());
            assertEquals(NAMES[i], ((TextView) item.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void installedAppButtonSendsImageToThatApp() {
        for (String pkg : PACKAGES) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            // Registering every target package makes each app look installed when the activity
            // looks it up.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        ShareActivity activity = open();
        for (int i = 0; i < PACKAGES.length; i++) {
            activity.findViewById(IDS[i]).performClick();
            // Reading the next started activity removes it from the shadow's queue, so each click
            // is checked on its own.
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(PACKAGES[i], sent.getPackage());
            assertEquals(Uri.fromFile(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void missingAppButtonShowsInstallToast() {
        ShareActivity activity = open();
        int[] messages = {R.string.install_whatsapp_app_msg, R.string.install_facebook_app_msg,
                R.string.install_instagram_app_msg, R.string.install_messenger_app_msg, R.string.install_twitter_app_msg};
        for (int i = 0; i < messages.length; i++) {
            activity.findViewById(IDS[i]).performClick();
            assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            // A null here shows the click started nothing while the install message was shown.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void othersStartsChooser() {
        ShareActivity activity = open();
        activity.findViewById(R.id.others).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as its EXTRA_INTENT, so the image URI is checked one
        // level down.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void openingWithoutImagePathSkipsToast() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Without the imagePath extra no toast is shown at all, and the activity does not close
        // itself.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nativeAdTapWithoutAdOpensNothing() {
        ShareActivity activity = open();
        activity.findViewById(R.id.imageViewnative1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstBackTriesInterstitialSecondLeaves() {
        ShareActivity activity = open();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The first back press keeps the activity open and leaves SHOW_INTERSTITIAL true in the
        // default preferences; only the second press finishes it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SHOW_INTERSTITIAL", false));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
