/*
 * Robolectric tests cover launcher start-up and its settings screen. A run counter kept in default
 * shared preferences under "appRunCounter" decides which dialog, if any, appears: none on runs 1
 * and 2, a rate prompt on run 3, and a more-apps prompt on run 4 or, for rated users, run 12.
 * Other tests check the storage permission result toast and that the tap button opens the tutorial
 * first and the collage picker afterwards. The settings tests check the store link and the privacy
 * policy page. Preferences and the static latest dialog persist across launches within a test, so
 * helpers reset or preset them.
 */
package elnoria.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import elnoria.photocollage.tutorial.CollTutorialActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * setup() drives the activity through create, start and resume, so any start-up dialog or
     * permission request has already happened.
     */
    private CollLauncherActivity launch() {
        return Robolectric.buildActivity(CollLauncherActivity.class).setup().get();
    }

    private String promptAfterLaunch() {
        // Clears the last recorded dialog, so one left by an earlier launch is not mistaken for
        // this launch's prompt. The method returns null unless a dialog is showing.
        ShadowAlertDialog.reset();
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    private void setRunCounter(int runs) {
        // commit writes synchronously, so the next launch reads the preset value. Since each
        // launch adds one, presetting 3 makes the next launch run 4.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("appRunCounter", runs).commit();
    }

    private Intent clickAndGetStarted(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activity started after the previous call.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsNoPrompt() {
        CollLauncherActivity activity = launch();
        assertNull(ShadowAlertDialog.getLatestDialog());
        // A single launch from an empty store leaves the counter at 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("appRunCounter", 0));
        System.out.println("CollLauncherActivity is up");
    }

    @Test
    public void thirdLaunchShowsRateDialog() {
        // The counter persists across the three launches in this test: runs 1 and 2 show nothing,
        // and run 3 shows the rate prompt.
        assertNull(promptAfterLaunch());
        assertNull(promptAfterLaunch());
        assertTrue(promptAfterLaunch().contains("please take a moment to rate it"));
    }

    @Test
    public void fourthLaunchShowsMoreAppsDialog() {
        setRunCounter(3);
        assertTrue(promptAfterLaunch().contains("free apps"));
    }

    @Test
    public void ratedUserGetsMoreAppsInsteadOfRatePrompt() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("rated", true).commit();
        // With rated set, run 6 shows no prompt and run 12 shows the more-apps dialog.
        setRunCounter(5);
        assertNull(promptAfterLaunch());
        setRunCounter(11);
        assertTrue(promptAfterLaunch().contains("free apps"));
    }

    @Test
    public void deniedStoragePermissionShowsToast() {
        CollLauncherActivity activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Each result array has two entries, one per permission asked. Both granted gives no
        // toast, and both denied shows the permission_not_granted_msg string.
        activity.onRequestPermissionsResult(request.requestCode, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());
        activity.onRequestPermissionsResult(request.requestCode, asked,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_not_granted_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstTapOpensTutorial() {
        CollLauncherActivity activity = launch();
        Intent started = clickAndGetStarted(activity, R.id.tap_button);
        assertEquals(CollTutorialActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void laterTapOpensPicker() {
        CollLauncherActivity activity = launch();
        // The first tap opens the tutorial and its intent is consumed here. The second tap on the
        // same activity and a tap on a freshly launched one both open the picker, so the first-tap
        // state outlives the activity instance.
        clickAndGetStarted(activity, R.id.tap_button);
        Intent started = clickAndGetStarted(activity, R.id.tap_button);
        assertEquals(CollSelectCollageActivity.class.getName(), started.getComponent().getClassName());
        started = clickAndGetStarted(launch(), R.id.tap_button);
        assertEquals(CollSelectCollageActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void settingsRateEntryOpensStorePage() {
        Intent started = clickAndGetStarted(launch(), R.id.setting_button);
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is passed on, so SettingActivity is built exactly as the launcher
        // requested it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        Intent store = clickAndGetStarted(settings, R.id.rate_app);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=elnoria.photocollage", store.getDataString());
    }

    @Test
    public void storeLinksWithoutStoreAppDoNotCrash() {
        // Run 4 shows the more-apps dialog. With checkActivities(true), an intent no installed
        // activity can handle throws ActivityNotFoundException. Tapping the dialog's positive
        // button and the rate entry must therefore be handled without crashing or finishing the
        // screen.
        setRunCounter(3);
        launch();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settings.findViewById(R.id.rate_app).performClick();
        assertFalse(settings.isFinishing());
    }

    @Test
    public void privacyPolicyEntryLoadsPolicyPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent started = clickAndGetStarted(settings, R.id.privacy_policy);
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        // The WebView shadow records the last URL loaded. It must be an http or https address
        // containing "privacy-policy".
        String url = shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertNotNull(url);
        assertTrue(url.startsWith("http") && url.contains("privacy-policy"));
        assertFalse(web.isFinishing());
    }
}
