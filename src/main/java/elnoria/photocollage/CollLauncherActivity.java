/*
 * Runs the app's start screen. On creation it loads banner, interstitial and icon ads and counts
 * launches in the default shared preferences. It may then show a rating or more-apps dialog, and
 * it asks for storage access if writing is not yet allowed. A tap on the main button opens a
 * tutorial the first time and the collage picker with a full-screen ad on later taps. Lifecycle
 * callbacks pause, resume and destroy the ad views along with the activity.
 */
package elnoria.photocollage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.mopub.mobileads.MoPubView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import elnoria.photocollage.tutorial.CollTutorialActivity;

public class CollLauncherActivity extends Activity implements View.OnClickListener
{

	private AdView adView;
	/**
	 * Built with the activity as its context before onCreate runs. It is loaded in onCreate and
	 * reloaded in showStartAppAd right after each display, so an ad can be ready for the next tap.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private InterstitialAd interstitialAd;
	/**
	 * Default shared preferences holding the keys "appRunCounter", "rated", "firsttime" and
	 * "startAppAdShown"; assigned here in onCreate and again in incrementRunCounter, before
	 * showRatePromptIfDue reads it.
	 */
	private SharedPreferences preferences;
	private PlusOneButton plusOneButton;
	/**
	 * Holds whichever rounded-icon view was loaded last, since each loadMoPubRoundedIcon method
	 * overwrites it; onDestroy therefore looks the three views up by id instead.
	 */
	private MoPubView moPubView;
	
	
	// APP PERMISSIONS
		private static String permissions[] = { Manifest.permission.READ_EXTERNAL_STORAGE,
												Manifest.permission.WRITE_EXTERNAL_STORAGE};
		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nine_activity_first);
		InterstitialHelper.loadInterstitial(this);
		// Start StartApp SDK
		StartAppSDK.init(this, getResources().getString(R.string.startapp_dev_id),
				getResources().getString(R.string.startapp_app_id), true);
		startAppAd.loadAd();
		StartAppAd.disableSplash();
		
		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 

		 plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
		 
		// Load AdMob Full Screen Interstitial
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));
		
		findViewById(R.id.tap_button).setOnClickListener(this);
		
		// Order matters: the counter is incremented and committed first, so a launch that brings
		// it to 3 shows the prompt on that same launch.
		incrementRunCounter();
		showRatePromptIfDue();
		
		loadMoPubRoundedIcon();
		loadMoPubRoundedIcon1();
		loadMoPubRoundedIcon2();
		
		loadInterstitialAd();

		(findViewById(R.id.setting_button)).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent settingsIntent = new Intent(CollLauncherActivity.this, SettingActivity.class);
				startActivity(settingsIntent);
			}
		});
	
	
		
		// Only write access is checked; when it is missing, requestStoragePermission asks for read
		// and write together.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) 
		{
			runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
				}
			});
		} 
		else 
		{
			requestStoragePermission(this);
		}

		
	}
	
	public void loadInterstitialAd() {
	    AdRequest interstitialRequest = new AdRequest.Builder().build();
	    interstitialAd.loadAd(interstitialRequest);
}
	
	/**
	 * Checks the write permission again, so a call made while it is granted does nothing; request
	 * code 1 is the code onRequestPermissionsResult matches.
	 */
	private void requestStoragePermission(final Activity context) 
	{
	    if (ActivityCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) 
	    {
	        ActivityCompat.requestPermissions(context,permissions, 1);
	        
	    }
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
	{
	    switch (requestCode) 
	    {
		    case 1: 
		    {
		        // Only the first result is inspected, which is read access since it comes first in
		        // the permissions array. An empty result array, as when the request is
		        // interrupted, counts as a refusal and shows the toast.
		        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
		        {
		        	
		        } 
		        else 
		        {
		            Toast.makeText(CollLauncherActivity.this, getString(R.string.permission_not_granted_msg), Toast.LENGTH_SHORT).show();
		        }
		        return;
		    }
	    }
	}

	/*********************** Handling Activity LifeCycle for AdView *****************************************************/
	@Override
	protected void onPause() 
	{
		if (adView != null) 
		{
			adView.pause();
		}
		
		super.onPause();
		startAppAd.onPause();
		
	}

	@Override
	protected void onDestroy() 
	{
		// Releases the banner and all three icon ad views before the superclass tears the activity
		// down.
		adView.destroy();
		((MoPubView) findViewById(R.id.moPub_Rounded_Icon)).destroy();
		((MoPubView) findViewById(R.id.moPub_Rounded_Icon1)).destroy();
		((MoPubView) findViewById(R.id.moPub_Rounded_Icon2)).destroy();
		super.onDestroy();
	}

	@Override
	public void onResume() 
	{
		super.onResume();

		if (adView != null) 
		{
			adView.resume();
		}
		
		startAppAd.onResume();
		// Initialised on every resume with request code 0 and the store details page built from
		// this package's name.
		plusOneButton.initialize(
				"https://play.google.com/store/apps/details?id=" + getPackageName(), 0);
	}
	
	
	 
	 /**
	  * Reads the run count already incremented for this launch. Every third run shows the rating
	  * dialog until "Love It!" sets "rated", and every fourth run otherwise shows the more-apps
	  * dialog. For example, run 3 rates, run 4 lists apps, and run 12 rates if not yet rated, else
	  * lists apps; runs 1, 2 and 5 show nothing.
	  */
	 private void showRatePromptIfDue()
	 {
		int appRunCounter = preferences.getInt("appRunCounter", 0);

		if (appRunCounter%3==0 && !preferences.getBoolean("rated", false)) 
		{
			showRatingDialog();
		}
		else if(appRunCounter%4==0)
		{
			showMoreAppsDialog();
		}
	 }
	 
	 /**
	  * Reads the stored count, defaulting to 0 on the first launch, and commits count + 1
	  * synchronously so showRatePromptIfDue reads the new value. It also reassigns the preferences
	  * field.
	  */
	 private void incrementRunCounter() 
	 {
		 preferences = PreferenceManager.getDefaultSharedPreferences(this);
		 int appRunCounter = preferences.getInt("appRunCounter", 0);
		 appRunCounter = appRunCounter + 1;

		 SharedPreferences.Editor editor = preferences.edit();
		 editor.putInt("appRunCounter", appRunCounter);
		 editor.commit();
	 }

	@SuppressLint("NewApi")
	private void showMoreAppsDialog() 
	 {
		AlertDialog.Builder builder;
		// The Holo light panel theme exists only from Honeycomb on, so older devices get the
		// default dialog style.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			builder = new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Panel);
		else
			builder = new AlertDialog.Builder(this);	
		    builder.setMessage("I'm sure, you would love these free apps, Give it a try!");
		    
		    builder.setPositiveButton("Let's Try", new DialogInterface.OnClickListener()
		    {
	           @Override
	           public void onClick(DialogInterface dialog, int id) 
	           {	        	   
	        	   Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://more-apps.example/"));
	        	   // A missing browser throws ActivityNotFoundException, which is caught, so the
	        	   // tap just closes the dialog.
	        	   try
	        	   {
	        		   startActivity(browserIntent);
	        	   }
	        	   catch (ActivityNotFoundException anfe)
	        	   {
	        	   }
	           }
	        });
		    
		    builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener()
		    {
	           @Override
	           public void onClick(DialogInterface dialog, int id) 
	           {
	           }
	        });
		    
		    builder.create().show();
	 }
	 
	@SuppressLint("NewApi")
	public void showRatingDialog()
	 {
		 // Any exception while building or showing the dialog is caught and dropped, so the start
		 // screen keeps running without the prompt.
		 try 
		 {
			 AlertDialog.Builder builder;
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				 builder = new AlertDialog.Builder(CollLauncherActivity.this, android.R.style.Theme_Holo_Light_Panel);
			 else
				 builder = new AlertDialog.Builder(CollLauncherActivity.this);

			 builder.setIcon(R.drawable.icon);
			 builder.setTitle(R.string.app_name);
			 // The dialog is not cancelable, so back or outside taps can't dismiss it and one of
			 // the three buttons has to be chosen. "Later" leaves "rated" false, so the prompt
			 // returns on the next multiple of three.
			 builder.setMessage("We are constantly working to improve this app for you. \nIf you enjoy using "+getString(R.string.app_name)+", please take a moment to rate it. Thanks for your support!")
			 .setCancelable(false)
			 .setNegativeButton("Later",new DialogInterface.OnClickListener() 
			 	{
				 	@Override
				 	public void onClick(DialogInterface dialog, int id) 
				 	{
				 	}
			 	}
			 ).setNeutralButton("Needs Work",new DialogInterface.OnClickListener()
			 	{
				 	@Override
				 	public void onClick(DialogInterface dialog, int id)
				 	{
				 	
				 		// The message/rfc822 type makes the chooser offer mail apps; the email
				 		// goes to the feedback inbox with the app name in the subject.
				 		Intent emailIntent = new Intent(Intent.ACTION_SEND);  
				 		emailIntent.setType("message/rfc822");
				 		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@apps.example" });  
				 		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for"+getResources().getString(R.string.app_name));  
				 		emailIntent.putExtra(Intent.EXTRA_TEXT, "");  
				 		startActivity(Intent.createChooser(emailIntent,  "Choose"));
				 		dialog.cancel();
					}
			 	}
			 ).setPositiveButton("Love It!",new DialogInterface.OnClickListener()
			 	{
				 	@Override
				 	public void onClick(DialogInterface dialog, int id) 
				 	{
				 		// "rated" is committed before the store is opened, so the prompt stops for
				 		// good even when no store app can handle the market link.
				 		SharedPreferences.Editor editor = preferences.edit();
					 	editor.putBoolean("rated", true);
					 	editor.commit();
					 	Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					 	Uri.parse("market://details?id=" + getPackageName()));
					 	try
					 	{
					 		startActivity(browserIntent);
					 	}
					 	catch (ActivityNotFoundException anfe)
					 	{
					 	}
					 	dialog.cancel();
				 	}
			 	}
			 	);

			 	AlertDialog alert = builder.create();
			 	alert.show();
		 } 
		 catch (Exception e) 
		 {
			 
		 }

    }
	
	/**
	 * Shows the full-screen ad only if one has finished loading, then starts loading the next one
	 * and records "startAppAdShown". When none is ready, nothing is shown and the flag is left as
	 * it was.
	 */
	private void showStartAppAd() {
		
	    SharedPreferences preferences =
	            PreferenceManager.getDefaultSharedPreferences(this);
	    if (startAppAd.isReady()) {
	    	startAppAd.showAd(); // show the ad
	    	startAppAd.loadAd(); // load the next ad
		    SharedPreferences.Editor editor = preferences.edit();
		    editor.putBoolean("startAppAdShown", true);
		    editor.commit();
	    }
	}
	
	
	/**
	 * This override and the others that only call the superclass add no behavior of their own.
	 */
	@Override
	public void closeContextMenu() 
	{
		super.closeContextMenu();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void closeOptionsMenu()
	{
		super.closeOptionsMenu();
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		return super.dispatchTouchEvent(ev);
	}

	
	
	@Override
	public void finishActivity(int requestCode) 
	{
		super.finishActivity(requestCode);
	}

	@Override
	public ComponentName getCallingActivity()
	{
		return super.getCallingActivity();
	}

	
	@Override
	public SharedPreferences getPreferences(int mode)
	{
		return super.getPreferences(mode);
	}

	
	@Override
	public WindowManager getWindowManager() 
	{
		return super.getWindowManager();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public PendingIntent createPendingResult(int requestCode, Intent data, int flags) 
	{
		return super.createPendingResult(requestCode, data, flags);
	}


	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
	{
		return super.dispatchPopulateAccessibilityEvent(event);
	}


	@Override
	public Object getSystemService(String name)
	{
		return super.getSystemService(name);
	}


	@Override
	public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) 
	{
		return super.onCreateThumbnail(outBitmap, canvas);
	}

	@Override
	public void onClick(View view) 
	{
		
		int id = view.getId();
		
		// The first tap, while "firsttime" is still false, opens the tutorial and sets the flag.
		// Every later tap opens collage selection and then tries to show the full-screen ad.
		if(id==R.id.tap_button)
		{
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
				
				boolean tutorialShown = preferences.getBoolean("firsttime", false);
				
				if(!tutorialShown)
				{
					startActivity(new Intent(this, CollTutorialActivity.class));
					
					SharedPreferences.Editor editor = preferences.edit();
	                editor.putBoolean("firsttime", true);	  
	                editor.commit();	
				}
				else
				{
					startActivity(new Intent(this, CollSelectCollageActivity.class));
					
				    showStartAppAd();
				}
		}
	}
	
	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) 
	{

		super.addContentView(view, params);
	}

	
	@Override
	public void finishActivityFromChild(Activity child, int requestCode) 
	{
		super.finishActivityFromChild(child, requestCode);
	}

	
	@Override
	public View getCurrentFocus() 
	{
		return super.getCurrentFocus();
	}

	
	@Override
	public boolean hasWindowFocus() 
	{
		return super.hasWindowFocus();
	}

	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
	   return super.onPrepareOptionsMenu(menu);
	}

	
	@Override
	public void onStart() 
	{
		super.onStart();
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
	}

	/**
	 * Binds the first rounded-icon view to its ad unit id and starts loading. The next two methods
	 * do the same for the other two views and ids, and each overwrites moPubView.
	 */
	private void loadMoPubRoundedIcon() {		
		moPubView = (MoPubView) findViewById(R.id.moPub_Rounded_Icon);		
		moPubView.setAdUnitId(getResources().getString(R.string.mopub_roundedIcon_id));		
		moPubView.loadAd();		
	}
	
	private void loadMoPubRoundedIcon1() {		
		moPubView = (MoPubView) findViewById(R.id.moPub_Rounded_Icon1);		
		moPubView.setAdUnitId(getResources().getString(R.string.mopub_roundedIcon_id1));		
		moPubView.loadAd();		
	}
	
	private void loadMoPubRoundedIcon2() {		
		moPubView = (MoPubView) findViewById(R.id.moPub_Rounded_Icon2);		
		moPubView.setAdUnitId(getResources().getString(R.string.mopub_roundedIcon_id2));		
		moPubView.loadAd();		
	}
	
	
}
