/*
 * Lets the user fill each slot of a chosen collage layout with a photo, then saves the slot
 * renders as JPEGs and opens CollApplyEffectActivity. onCreate builds the cells with
 * CollageLayout, and setCollage turns them into one frame view plus one CollMyView per cell.
 * Tapping a slot reaches selectImage, which opens a source dialog leading to pickFromGallery or
 * captureFromCamera. Both launch an activity whose request code is the slot's slotId, and
 * onActivityResult uses that code to find the slot again. CollageImageLoader (or UrlImageLoader
 * for a URL) then decodes the image off the UI thread, assigns it to the slot and refreshes the
 * frame. Slot state lives in collViews and collageData, with static fields for values shared
 * across instances, and the activity also shows interstitial and banner ads.
 */
package elnoria.photocollage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import elnoria.photocollage.views.CollMyView;
import elnoria.photocollage.views.CollagePiece;
import elnoria.photocollage.views.SlotImageView;

public class CollEditCollageActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Static, so these values outlive a single activity instance. onCreate resets activeIndex,
     * zoomScale and selectedFrame on every launch. margin is the pixel gap around the collage
     * square, computed in onCreate from the screen width.
     */
    public static int  activeIndex, margin = 0;
    /**
     * Set in onCreate. A value of DENSITY_XHIGH switches renderBitmap and decodeSampledBitmap to
     * exact-slot sizing and an extra rescale.
     */
    public static int  densityDpi;
    public static float zoomScale    = 1;
    public static float cornerRadius = 30;
    public static int   selectedFrame = 0;
    /**
     * In CHANGEIMAGE mode, selectImage always asks for confirmation, and pickFromGallery and
     * captureFromCamera redraw the other filled slots before launching.
     */
    enum EditMode {
        CHANGEIMAGE, DOODLE, CANCEL
    };

    /**
     * Static and null until assigned. A null value compares unequal to CHANGEIMAGE, so an empty
     * slot goes straight to the source dialog.
     */
    static EditMode editMode;

    int layoutId;

    private Toolbar        toolbar;

    CollFrameView  frameView;

    ArrayList<CollMyView>   collViews;
    /**
     * buildCollViews and buildImageViews set this to the cell count, and saveCollage lowers it as
     * it drops empty slots. onActivityResult treats request codes at or above it as foreign.
     */
    static int imageCount; // to store the count of images at a particular
                            // instance

    ArrayList<SlotImageView> imageViews;
    /**
     * Its cells list runs index for index with collViews. saveCollage removes from both at the
     * same index so they stay aligned.
     */
    CellGroup       collageData;

    /**
     * Ends with a slash because saveBitmap joins path and file name by plain concatenation. It is
     * emptied at the start of each save and handed to the effect activity.
     */
    final String cachePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/CollageCreatorNew_temp/";
    String tempFileName = null;
    /**
     * One fixed file shared by every camera capture: passed as EXTRA_OUTPUT when launching the
     * camera and read back in onActivityResult.
     */
    private final String outputPath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/Collage Creator New/collage_creator_new.png";
    /**
     * Set only once the camera intent has launched. It tells onActivityResult that the picture is
     * in outputPath rather than in the returned intent's data, and it is kept across recreation.
     */
    boolean pendingCameraCapture = false;

    private CollCreator    creator;
    private CollageLayout  collageLayout;
    static int           screenWidth = 0;
    private Intent         launchIntent;
    Context context;

    static int highlightColor = Color.RED;

    /**
     * Holds only the result of the last saveBitmap call made by saveCollage.
     */
    boolean saveSucceeded = false;
    private int imagesTotal;
    /**
     * Last Uri assigned to a slot from the camera or gallery. onSaveInstanceState stores it.
     */
    private Uri imageUri;

    /**
     * Null until saveCollage allocates it. Once it is non-null, the save gate and both applyBitmap
     * methods treat the collage as ready even when some slots are empty.
     */
    private ArrayList<Bitmap> bitmaps;
    private ProgressDialog progressDialog;

    final int galleryRequestCode = 102;
    final int cameraRequestCode = 103;


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Built from the application context, not the activity, before inflating the edit menu.
        MenuInflater menuInflater = new MenuInflater(getApplication());
        menuInflater.inflate(R.menu.activity_edit_collage_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params)
    {
        super.addContentView(view, params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {

            // Leaves only after the user confirms. No stays on this screen with the edits intact.
            case R.id.action_cancel:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("All changes will be lost, do u want to continue ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return true;



            case R.id.action_save:

                // Refuses to save only when some slot is still empty and bitmaps has never been
                // allocated. Otherwise it saves whatever is filled.
                if (!allImagesSelected()&&null==bitmaps) // check if all the images are selected or not
                    try {
                        Toast.makeText(CollEditCollageActivity.this, "please select the images first", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                else { // save the slots and start the effect activity
                    // Counted before saveCollage removes empty slots, so empty slots are included
                    // in the total sent to the next screen.
                    imagesTotal = collViews.size();
                    progressDialog = ProgressDialog.show(CollEditCollageActivity.this, "", "Creating Collage..",
                            true, true);
                    try {
                        // Any exception during the save is logged, and the effect activity is
                        // still started with whatever files were written.
                        saveCollage();
                        for(int k=0;k<bitmaps.size();k++)
                        {
                            bitmaps.get(k).recycle();
                        }
                    } catch (Exception e) {
                        Log.e("tag", "saving the collage failed", e);
                    }
                    // The effect screen gets the layout id, the slot total and the folder holding
                    // the numbered JPEGs. This activity then finishes.
                    Intent intent = new Intent(CollEditCollageActivity.this, CollApplyEffectActivity.class);
                    intent.putExtra("layout_id", layoutId);
                    intent.putExtra("total", imagesTotal);
                    intent.putExtra("cachePath", cachePath);
                    startActivity(intent);
                    finish();
                }

                return true;

            // The toolbar's up button leaves immediately, without the confirmation that back and
            // cancel show.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public ActionBar getSupportActionBar()
    {
        return super.getSupportActionBar();
    }
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu)
    {
        return super.onCreatePanelMenu(featureId, menu);
    }
    @Override
    public void onCreateSupportNavigateUpTaskStack(TaskStackBuilder builder)
    {
        super.onCreateSupportNavigateUpTaskStack(builder);
    }
    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu)
    {
        return super.onPreparePanel(featureId, view, menu);
    }
    @Override
    public void onSupportActionModeStarted(ActionMode mode)
    {
        super.onSupportActionModeStarted(mode);
    }
    
    
	/**
	 * Created at field initialisation with this activity as its context. onCreate only shows it
	 * when isReady reports true.
	 */
	private StartAppAd        startAppAd     = new StartAppAd(this);
	boolean isFirstLaunch = true;

    private SharedPreferences prefs;
    private AdView            adView;

	@Override
	protected void onResume()
	{
		super.onResume();
		// adView is assigned in onCreate, so resume and pause rely on onCreate having run first.
		adView.resume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		adView.pause();
	}

	
	@Override
	public void setSupportProgressBarIndeterminate(boolean indeterminate)
	{
		super.setSupportProgressBarIndeterminate(indeterminate);
	}
	@Override
	public void setSupportProgressBarVisibility(boolean visible)
	{
		super.setSupportProgressBarVisibility(visible);
	}
	@Override
	public void supportInvalidateOptionsMenu()
	{
		super.supportInvalidateOptionsMenu();
	}
	@Override
	public boolean supportShouldUpRecreateTask(Intent targetIntent)
	{
		return super.supportShouldUpRecreateTask(targetIntent);
	}
	@Override
	public Intent getSupportParentActivityIntent()
	{
		return super.getSupportParentActivityIntent();
	}
	
	/**
	 * Replaces the action bar content with a custom layout whose buttons all route to this
	 * activity's onClick. R.id.image has no case in that switch, so its clicks do nothing there.
	 */
	private void setupCustomActionBar() {

        LayoutInflater inflater = (LayoutInflater) getSupportActionBar().getThemedContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.nine_custom_actionbar, null);

        customView.findViewById(R.id.title);
		View tweet = customView.findViewById(R.id.tweetter);
		View cancel = customView.findViewById(R.id.cancel);
        View image = customView.findViewById(R.id.image);
        tweet.setOnClickListener(CollEditCollageActivity.this);
        cancel.setOnClickListener(CollEditCollageActivity.this);
        image.setOnClickListener(CollEditCollageActivity.this);
        ActionBar actionBar = getSupportActionBar();
        // show the custom view; the mask covers custom view, title and home
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);

        actionBar.setCustomView(customView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nine_activity_third);
		// Only on API 13 and below. setupToolbar runs right after on every version and installs
		// the Toolbar as the support action bar.
		if (Build.VERSION.SDK_INT <= 13) {

            setupCustomActionBar();
        }

        // Hook up the Toolbar
		setupToolbar();
		
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// startAppAdShown defaults to false, and this block writes it back as false, so the block
		// runs on each create unless something else sets the flag.
		boolean AdShown = prefs.getBoolean("startAppAdShown", false);
		if (!AdShown)
		{
			// show_intersitial flips on every pass, alternating two strategies. When true, only
			// startAppAd is tried. When false, AppLovin is tried first, then InterstitialHelper
			// (which is reloaded after showing), then startAppAd.
			boolean tryIntersitial = prefs.getBoolean("show_intersitial", false);
			if (tryIntersitial)
			{
				SharedPreferences.Editor Ed = prefs.edit();
				Ed.putBoolean("show_intersitial", false);
				Ed.commit();
				if (startAppAd.isReady())
				{
					startAppAd.loadAd();
					startAppAd.showAd();
				}
			}
			else
			{
				SharedPreferences.Editor Ed = prefs.edit();
				Ed.putBoolean("show_intersitial", true);
				Ed.commit();
				if (AppLovinInterstitialAd.isAdReadyToDisplay(this))
					AppLovinInterstitialAd.show(this);
				else if (InterstitialHelper.isInterstitialLoaded())
				{
					InterstitialHelper.showInterstitial();
					InterstitialHelper.loadInterstitial(this);
				}
				else if (startAppAd.isReady())
				{
					startAppAd.loadAd();
					startAppAd.showAd();
				}
			}
			SharedPreferences.Editor Ed = prefs.edit();
			Ed.putBoolean("startAppAdShown", false);
			Ed.commit();
		}

		AppLovinSdk.initializeSdk(this);

		// Banner ad in the layout. onResume, onPause and onDestroy forward the lifecycle to it.
		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());


		prefs = getSharedPreferences("add", MODE_PRIVATE);
		initPlaceholder();
		// The screen width in pixels is also stored on the application object through
		// CollCreator.setScreenWidth.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		((CollCreator) getApplication()).setScreenWidth(width);

		Log.i("sdcard", Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) + "");

		/**
		 * Check for SDcard
		 */
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			// Both buttons finish the activity, but onCreate keeps running and builds the collage
			// while the dialog is up.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("SD Card Not Found !!")
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int id) {
							dialog.cancel();
							finish();
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int id) {
							dialog.cancel();
							finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}


        // find the DPI of the screen
        densityDpi = getResources().getDisplayMetrics().densityDpi;


        launchIntent = getIntent();
        context = this;
        // Resets the shared statics, since a previous instance may have left other values behind.
        selectedFrame = 0;
        activeIndex = 0;
        zoomScale = 1;
        // find the width of the device
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        creator = (CollCreator) getApplication();
        // Margin grows with width. For example, a 1080 px screen gives (1080 + 260) * 1.2 / 180 =
        // 8.93, truncated to 8 px.
        margin =  (int) ((screenWidth + 260) * 1.2f / 180f);

        // get the layout selected for this instance
        layoutId = getIntent().getIntExtra("layout_id", 0);

        // CollageLayout turns the layout id into cells sized for the screen. setCollage then
        // builds the frame and the slot views from them.
        collageLayout = new CollageLayout(screenWidth, layoutId,
                margin);
        CellGroup collageData = collageLayout.buildCells();
        setCollage(collageData);

        Toast.makeText(getApplicationContext(), "Click Over Empty Area To Add An Image", Toast.LENGTH_SHORT).show();
    }

    /**
     * Installs the layout's Toolbar as the support action bar with an up arrow.
     * onOptionsItemSelected handles that arrow as android.R.id.home.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

    }

    private void initPlaceholder()
	{
	}


    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy ()
	{
        // Dismisses a still-showing progress dialog so it is not left attached to a dead window.
        // Any exception from that is ignored.
        try
        {
            if(progressDialog!=null&&progressDialog.isShowing())
                progressDialog.dismiss();
        }
        catch(Exception e)
        {

        }
        adView.destroy();
        super.onDestroy ();

		// Runs after super.onDestroy to break background drawable links and empty the view tree
		// under R.id.relate.
		recycleViewTree (findViewById (R.id.relate));
		System.gc ();

	}
    

    /**
     * The slot index, the chosen image Uri and the pending camera flag are saved. They must
     * survive if the screen is recreated while the camera or gallery app is in front.
     */
    @Override
    protected void onSaveInstanceState (Bundle outState)
    {
        outState.putInt ("rvId", selectedViewIndex);
        outState.putParcelable ("imageUri", imageUri);
        outState.putBoolean ("pendingCameraCapture", pendingCameraCapture);

        super.onSaveInstanceState (outState);
        Log.i ("check", "onSaveInstanceState ");
    }

    /**
     * Reads the same three keys written in onSaveInstanceState. This lets a result that arrives
     * after recreation find its slot and its camera or gallery source.
     */
    @Override
    protected void onRestoreInstanceState (Bundle savedInstanceState)
    {
        Log.i ("check", "onRestoreInstanceState ");
        super.onRestoreInstanceState (savedInstanceState);
        selectedViewIndex = savedInstanceState.getInt ("rvId");
        imageUri = savedInstanceState.getParcelable ("imageUri");
        pendingCameraCapture = savedInstanceState.getBoolean ("pendingCameraCapture");
    }

    /**
     * Depth first, it clears each background drawable's callback so the drawable no longer holds
     * the view. It then removes all children of every ViewGroup.
     */
    private void recycleViewTree (View v)
	{
		if (v.getBackground () != null)
			v.getBackground ().setCallback (null);

		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount (); i++)
				recycleViewTree (((ViewGroup) v).getChildAt (i));

			((ViewGroup) v).removeAllViews ();
		}
	}

    /**
     * Deletes the whole temp folder, the folder itself included. saveBitmap recreates it on the
     * next write.
     */
    public void clearTempDir ()
    {
        deleteRecursively (new File (cachePath));
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. Failures are not reported.
     */
    static void deleteRecursively (File file)
    {
        if (file.isDirectory ())
            for (File child : file.listFiles ())
                deleteRecursively (child);

        file.delete ();

    }


    /**
     * Returns false when external storage is not mounted or when any exception occurs. path must
     * end with a separator, and mkdir creates only the last directory level.
     */
    boolean saveBitmap (String path, String fileName, Bitmap bmp)
    {
        boolean saveSuccessful = false;
        if (Environment.getExternalStorageState ().equals (Environment.MEDIA_MOUNTED))
        {
            File dir = new File (path);
            if (!dir.exists ())
                dir.mkdir ();

            try
            {
                FileOutputStream fos = new FileOutputStream (path + fileName);
                // JPEG at quality 100. The return value of compress is the method's result unless
                // closing the stream throws.
                saveSuccessful = bmp.compress (Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush ();
                fos.close ();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace ();
                saveSuccessful = false;
            }
            catch (IOException e)
            {
                e.printStackTrace ();
                saveSuccessful = false;
            }
            catch (Exception e)
            {
                e.printStackTrace ();
                saveSuccessful = false;
            }

        }


        return saveSuccessful;
    }

    /**
     * True only when every slot has a bitmap. With no slots at all it returns true.
     */
    private boolean allImagesSelected()
    {
        boolean selected = true;
        for(CollMyView imgView : collViews)
        {
            if(imgView.bitmap == null) {
                selected = false;
                break;
            }
        }
        return  selected;
    }

    /**
     * Resets the frame index and zoom, then puts a new CollFrameView as the only child of
     * R.id.frameView. After that it builds the slot views on top.
     */
    public void setCollage (CellGroup collage)
    {


        collageData = collage;
        selectedFrame = 0;
        zoomScale = 1;
        frameView = new CollFrameView(screenWidth, this, collageData);

        RelativeLayout collageLayout = (RelativeLayout) findViewById(R.id.frameView);
        collageLayout.removeAllViews();
        frameView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        collageLayout.addView(frameView);

        // the image slots themselves
        buildCollViews(collageData);

    }

    /**
     * Creates one CollMyView per cell, passing the cell's index i, then places them all with
     * layoutCollViews.
     */
    public void buildCollViews (CellGroup cg)
    {
        collageData = cg;
        collViews = new ArrayList<CollMyView>();
        imageCount = collageData.cells.size();

        CollagePiece imgCell;
        for (int i = 0; i < imageCount; ++i)
        {
            imgCell = collageData.cells.get(i);

            collViews.add(new CollMyView(getApplicationContext(), this, imgCell, i));
        }

        layoutCollViews(collViews);
    }

    /**
     * Clears the temp folder and allocates a fresh bitmaps list before writing. Each saved file is
     * named after the slot's current position in collViews, e.g. slots 0 and 1 give 0.jpg and
     * 1.jpg.
     */
    void saveCollage ()
    {
        clearTempDir ();

        bitmaps=new ArrayList<>();
        for(int i=0;i<imageCount;i++)
        {
            // An empty slot is removed from both the cells and the views. imageCount and i are
            // then stepped back so the slot that shifts into position i is checked next.
            if((collViews.get(i).bitmap==null))
            {
                collViews.get(i).isEditing=false;
                collageData.cells.remove(i);
                collViews.remove(i);
                imageCount--;
                i--;
            }
            else
            {
                // For a filled slot, this writes the rendered bitmap of every currently filled
                // slot. saveSucceeded keeps only the last write's result.
                for (int j = 0; j < collViews.size(); j++)
                {
                    CollMyView slot = collViews.get(j);
                    tempFileName = j + ".jpg";
                    if (slot.bitmap != null)
                        saveSucceeded = saveBitmap(cachePath, tempFileName, collViews.get(j).getRenderedBitmap());
                }
            }
        }
    }

    /**
     * Turns on the frame and placeholder drawing, then rebuilds a plain ImageView wrapper for
     * every cell and lays them out in R.id.curImageViews.
     */
    public void buildImageViews ()
    {
        frameView.showFrame = true;
        frameView.showPlaceholders = true;
        frameView.invalidate();
        imageViews = new ArrayList<SlotImageView>();
        imageCount = collageData.cells.size();

        CollagePiece imgCell;
        for (int i = 0; i < imageCount; ++i)
        {
            imgCell = collageData.cells.get(i);

            imageViews.add(new SlotImageView(new ImageView(this), imgCell, i));
        }

        layoutImageViews(imageViews, collageData);
        layoutImageViews(imageViews, collageData);
    }

    /**
     * Empties R.id.outer, sizes it to a square inset by margin on every side, and positions each
     * slot at its rect's left and top. For a 1080 px screen with margin 8, the square is 1064 px.
     */
    public void layoutCollViews (ArrayList<CollMyView> slotViews)
    {
        RelativeLayout outer = (RelativeLayout) findViewById(R.id.outer);
        outer.removeAllViews();


        RelativeLayout.LayoutParams outerParam = new RelativeLayout.LayoutParams (screenWidth -margin *2,screenWidth -margin *2);
        outerParam.setMargins (margin, margin, margin, margin);
        outer.setLayoutParams (outerParam);
        for (CollMyView iview : slotViews)
        {
            CollagePiece slot = iview.piece;
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(slot.getWidth(), slot.getHeight());
            // Only left and top margins are set, so each slot sits at its rect offset with the
            // size taken from its piece.
            param.setMargins((int) slot.rect.left, (int) slot.rect.top, 0, 0);
            iview.setLayoutParams(param);
            outer.addView (iview);
        }
    }

    /**
     * Same placement as layoutCollViews, but for the ImageView wrappers in R.id.curImageViews.
     */
    void layoutImageViews (ArrayList<SlotImageView> imageViews, CellGroup cg)
    {
        RelativeLayout collageLayout = (RelativeLayout) findViewById(R.id.curImageViews);
        collageLayout.removeAllViews();

        RelativeLayout.LayoutParams outerParam = new RelativeLayout.LayoutParams (screenWidth -margin *2,screenWidth -margin *2);
        outerParam.setMargins (margin, margin, margin, margin);
        collageLayout.setLayoutParams (outerParam);

        for (SlotImageView iview : imageViews)
        {
            CollagePiece imgCell = iview.piece;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    imgCell.getWidth(), imgCell.getHeight());
            params.setMargins((int) imgCell.rect.left, (int) imgCell.rect.top, 0, 0);
            iview.imageView.setLayoutParams(params);
            collageLayout.addView (iview.imageView);
        }
    }

    /**
     * Index in collViews of the last tapped slot. It is saved as "rvId" across recreation.
     */
    private int selectedViewIndex;
    int offsetX = 0, offsetY = 0;
    boolean  isActive        = true;
    View currentView = null;

    /**
     * Records the tapped slot's index. An empty slot outside CHANGEIMAGE mode goes straight to the
     * source dialog. Otherwise the user must confirm a replacement first.
     */
    public synchronized void selectImage (CollMyView iv)
    {
        final int index = collViews.indexOf(iv);

        selectedViewIndex = index;
        if (iv.bitmap == null && editMode != EditMode.CHANGEIMAGE)
        {
            showImageSourceDialog (this, iv);
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder (context);
            builder.setMessage ("Do you Really Want to change the image?")
                    .setPositiveButton ("Yes", new DialogInterface.OnClickListener ()
                    {
                        public void onClick (DialogInterface dialog, int id)
                        {
                            // Recycles and clears the current bitmap before asking for the new
                            // source. So if the new pick is cancelled, the slot stays empty.
                            CollMyView imgView = collViews.get(index);
                            if(imgView.bitmap!=null)
                            {
                                imgView.bitmap.recycle();
                                if(imgView.bitmap.isRecycled()){
                                    Log.d("check","space emptied");
                                }

                                imgView.bitmap=null;
                            }
                            showImageSourceDialog (CollEditCollageActivity.this, imgView);
                            dialog.cancel ();
                        }
                    })
                    .setNegativeButton ("No", new DialogInterface.OnClickListener ()
                    {
                        public void onClick (DialogInterface dialog, final int id)
                        {
                            // Declining only clears the slot's isSelecting flag and leaves the
                            // image unchanged.
                            collViews.get(index).isSelecting=false;
                            dialog.cancel ();


                        }
                    });

            AlertDialog alert = builder.create ();
            alert.show ();
        }
    }


    /**
     * In CHANGEIMAGE mode, every other filled slot is first drawn onto its matching entry in
     * bitmaps and deselected. Then the gallery picker opens with the slot's slotId as the request
     * code.
     */
    void pickFromGallery (CollMyView iv)
    {
        if (editMode == EditMode.CHANGEIMAGE)
        {
            for (int i = 0; i < imageCount; ++i)
            {
                CollMyView other = collViews.get(i);

                if (other != iv && other.bitmap != null)
                {
                    Bitmap bmp = bitmaps .get (i);
                    other.drawOn (new Canvas (bmp));
                    other.isSelecting = false;

                }
            }
        }

        Intent pickIntent = new Intent (Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult (pickIntent, iv.slotId);
    }

    /**
     * Static flag checked in onActivityResult. When set, the result carries an image URL string
     * under "bitmap" instead of a Uri.
     */
    public static boolean awaitingUrlImage = false;

    /**
     * requestCode is the slot index. Codes at or above imageCount are ignored. A cancelled pick
     * only clears the slot's selecting flag and the pending camera capture.
     */
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent imageReturnedIntent)
    {

        // A cancelled or failed result clears isSelecting only for codes that are slot indexes,
        // and always drops the pending camera flag.
        if (resultCode != RESULT_OK)
        {
            Log.i ("check", "inside on activity for result gallary");
            if (requestCode <imageCount)
                collViews.get(requestCode).isSelecting=false;
            pendingCameraCapture = false;
        }
        else if (requestCode <imageCount)
        {

            // The URL branch clears the flag, downloads in UrlImageLoader, and returns before the
            // Uri handling below.
            if (awaitingUrlImage)
            {
                awaitingUrlImage = false;
                if (imageReturnedIntent != null)
                {
                    CollMyView iv = collViews.get(requestCode);
                    URL url = null;
                    try {
                        // A malformed string leaves url null. The loader's download then fails
                        // inside its try, returns null and shows the no-photo toast.
                        url = new URL((String) imageReturnedIntent.getExtras().get("bitmap"));
                    }
                    catch (MalformedURLException e){
                        e.printStackTrace();
                    }
                    new UrlImageLoader(url, iv).execute(new Void[0]);
                }
                return;

            }
            Log.i ("check", "inside on activity");
            // Same fixed path the camera was told to write to, so the camera branch reads the
            // picture from this file.
            Uri outputUri = Uri.fromFile (new File(outputPath));
            CollMyView iv = collViews.get(requestCode);
            if (pendingCameraCapture)
            {
                if(outputUri!=null)
                {
                    imageUri=outputUri;
                    iv.piece.setImageUri (outputUri);
                }
                else
                    Toast.makeText(this,"SD card Not Mounted",Toast.LENGTH_SHORT).show();
                pendingCameraCapture = false;
            }
            else
            {

                try
                {

                    // Gallery results carry the picked image's Uri as the intent data. A missing
                    // Uri shows a toast, and the slot keeps whatever Uri it already had.
                    if (imageReturnedIntent.getData() != null) {
                        imageUri = imageReturnedIntent.getData();
                        iv.piece.setImageUri(imageReturnedIntent.getData());
                    }
                    else
                        Toast.makeText(this,"SD card Not Mounted",Toast.LENGTH_SHORT).show();
                }
                catch(Exception e)
                {
                    Log.i("check","camera:"+e);
                }
            }
            // Decoding runs in every non-URL success case, including when no new Uri was set.
            loadImageAsync (iv);
        }
    }

    //AsyncTask which is being used to render the scaled and rotated bitmap from uri
    public class CollageImageLoader extends AsyncTask
	{

		private ProgressDialog progressDialog;

        /**
         * The slot whose bitmap is being decoded. renderBitmap sets it on the worker thread, and
         * applyBitmap uses it on the UI thread.
         */
        CollMyView targetView = null;

		@Override
		protected Object doInBackground (Object... params)
		{
			// The cast works because loadImageAsync passes a CollMyView array, which becomes the
			// varargs array as is.
			return renderBitmap((CollMyView[])params);
		}

		@Override
		protected void onPostExecute (Object result)
		{
			applyBitmap ((Bitmap) result);
		}

		@Override
		protected void onPreExecute ()
		{
			super.onPreExecute ();
			// Modal wait dialog shown on the UI thread before decoding. applyBitmap dismisses it.
			progressDialog = ProgressDialog.show (CollEditCollageActivity.this, "", "PLease Wait..");
		}

        /**
         * Handles only the first non-null view, then returns. With no views, or only nulls, the
         * result is null.
         */
        protected Bitmap renderBitmap(CollMyView... views)
        {
            if (views.length == 0)
                return null;

            Bitmap bmp = null;
            for (CollMyView view : views)
                if (view != null)
                {
                    targetView = view;
                    // Outside xhigh density, the decode bound is a square of the slot's longer
                    // side. A 600 x 400 slot asks for 600 x 600, while xhigh asks for the exact
                    // 600 x 400.
                    int max = (int)Math.max(view.piece.rect.height(), view.piece.rect.width());
                    if(densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                        bmp = decodeSampledBitmap(view.piece.imageUri, (int) view.piece.rect.width(), (int) view.piece.rect.height());
                    }
                    else {
                        bmp = decodeSampledBitmap(view.piece.imageUri, max, max);
                    }
                        if(bmp!=null) {


                            return rotateBitmap(bmp,view.piece.imageUri);
                        }
                        else
                        {
                            // A failed decode clears isSelecting and returns null, so applyBitmap
                            // leaves the slot's bitmap untouched.
                            view.isSelecting=false;
                        }
                    break;
                }
            return bmp;
        }

        /**
         * Runs on the UI thread. It stores and shows the bitmap, closes the wait dialog, rebuilds
         * the image views and hands the slots to the frame.
         */
        protected void applyBitmap(Bitmap bmp)
        {
            try
            {
                if (bmp != null) {

                    targetView.bitmap = bmp;
                    targetView.setImageBitmap();
                }
                this.finalize();
                Log.d("AsyncTask", "onPostExecute: finalized");

            }
            catch (Throwable throwable)
            {

                Log.e("AsyncTask", "onPostExecute: finalizing: error: " + throwable.toString());

            }
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            buildImageViews();
            frameView.setSlots(collViews);
            // Placeholders are hidden once every slot is filled, or once a save has allocated
            // bitmaps.
            if(allImagesSelected()||bitmaps!=null)
            {
                frameView.showPlaceholders = false;
                frameView.invalidate();
            }
        }

    }

    /**
     * Downloads a bitmap from a URL for one slot. The result is applied the same way as
     * CollageImageLoader's, but a null result shows a toast instead.
     */
    class UrlImageLoader extends AsyncTask
	{
		private CollMyView targetView;
        URL imageUrl;

        ProgressDialog progressDialog;

		@Override
		protected Object doInBackground (Object... params)
		{
			// execute is called with an empty Void array, so this cast matches. The params
			// themselves are not used.
			return downloadBitmap ((Void[]) params);
		}

		@Override
		protected void onPostExecute (Object result)
		{
			applyBitmap ((Bitmap) result);
		}

		UrlImageLoader (URL imageUrl, CollMyView targetView) {
    		this.imageUrl =  imageUrl;
    		this.targetView = targetView;
		}

		@Override
		protected void onPreExecute ()
		{
			super.onPreExecute ();
			progressDialog = ProgressDialog.show (CollEditCollageActivity.this, "", "Please Wait fb...");
		}

		protected Bitmap downloadBitmap (Void... params)
		{
			Bitmap bmp = null;
			try
			{
               		BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPurgeable = true;
                                // Decodes straight from the connection stream at full size. Any
                                // exception leaves bmp null.
                                InputStream in = imageUrl.openConnection().getInputStream();
                                bmp = BitmapFactory.decodeStream(in, null, options);
                                in.close();

			}
			catch (Exception e) {
			}

			return bmp;
		}

		/**
		 * The wait dialog is closed whether or not the download succeeded. Slot and frame updates
		 * happen only for a non-null bitmap.
		 */
		protected void applyBitmap (Bitmap bmp) {
			if (progressDialog != null && progressDialog.isShowing ())
			progressDialog.dismiss ();
			if (bmp != null)
			{
				try
				{
					targetView.bitmap = bmp;
					targetView.setImageBitmap ();
				}
				catch (Throwable throwable)
				{
					Log.e ("AsyncTask", "onPostExecute: finalizing: error: " + throwable.toString ());
				}
			buildImageViews ();
			frameView.setSlots (collViews);
            if(allImagesSelected()||bitmaps!=null) {
                frameView.showPlaceholders = false;
                frameView.invalidate();
            }
			}
			else
				Toast.makeText (CollEditCollageActivity.this, "This Album has no Photo", Toast.LENGTH_SHORT).show();

		}
	}


    /**
     * Performs the same CHANGEIMAGE redraw as pickFromGallery. It then makes sure the output
     * folder exists and starts the camera, writing to outputPath.
     */
    private void captureFromCamera (CollMyView iv)
    {
        if (editMode == EditMode.CHANGEIMAGE)
        {
            for (int i = 0; i < imageCount; ++i)
            {
                CollMyView other = collViews.get(i);

                if (other != iv && other.bitmap != null)
                {
                    Bitmap bmp = bitmaps.get(i);
                    other.drawOn (new Canvas (bmp));
                    other.isSelecting = false;

                }
            }
        }

        ensureOutputDir ();
        final Intent camera = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
        try
        {


            // The file Uri is handed to the camera as EXTRA_OUTPUT. That is why onActivityResult
            // reads outputPath instead of intent data.
            Uri fileUri = Uri.fromFile (new File(outputPath));
            camera.putExtra (MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult (camera, iv.slotId);
            // Set only after startActivityForResult returns. If launching throws, the flag stays
            // false and the exception is printed.
            pendingCameraCapture = true;

            Log.d ("check", "fileUri : " + fileUri);
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }

    }

    /**
     * The local cachePath shadows the field and names the parent folder of outputPath. It is
     * created only when storage is mounted.
     */
    private void ensureOutputDir ()
    {
        String cachePath = Environment.getExternalStorageDirectory ()
                .getAbsolutePath () + "/Collage Creator New/";

        if (Environment.getExternalStorageState ().equals (Environment.MEDIA_MOUNTED))
        {
            File cacheDir = new File(cachePath);
            if (!cacheDir.exists())
                cacheDir.mkdir();
        }
    }

    /**
     * Each call starts a new CollageImageLoader for one slot, with the slot wrapped in a
     * CollMyView array.
     */
    public synchronized void loadImageAsync (CollMyView targetView)
    {
        CollageImageLoader imageLoader = new CollageImageLoader();
        imageLoader.execute(new CollMyView[]{targetView});
    }

    /**
     * Returns null for a null or recycled input. If rotation is needed, it creates a rotated copy
     * with filtering and recycles the source.
     */
    public Bitmap rotateBitmap(Bitmap bmp, Uri uri)
    {
        if(bmp==null||bmp.isRecycled())
            return null;

        float rotate = getImageRotation(this,uri);

        if(rotate!=0){
            // A 90 or 270 degree turn swaps the dimensions. For example, an 800 x 600 bitmap
            // becomes 600 x 800.
            Matrix matrix = new Matrix();
            matrix.preRotate(rotate);
            // rotate to proper orientation is there is any difference then captured orientation after camera rotation
            Bitmap rotatedBitmap = Bitmap.createBitmap(bmp,0,0,bmp.getWidth(),bmp.getHeight(),matrix,true);
            // pass the source bitmap for garbage collection
            if(bmp!=null) {
                bmp.recycle();
                System.gc();
            }
            if(rotatedBitmap.isRecycled())
                rotatedBitmap=null;
            bmp = rotatedBitmap;
        }

        return bmp;
    }


    /**
     * Gets the rotation from the MediaStore ORIENTATION column for content Uris, or from the EXIF
     * orientation tag for file Uris such as the camera output. Any other scheme gives 0.
     */
    public static float getImageRotation(Context c,Uri uri)
    {
        int rotate = 0;
        if(uri.getScheme().equals("content")){
            String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
            Cursor cursor = c.getContentResolver().query(uri, projection, null, null, null);
            if(cursor != null && cursor.moveToFirst()){
                rotate = cursor.getInt(0);
            }
            if(cursor != null)
                cursor.close();
        }
        else if(uri.getScheme().equals("file"))
        {
            // The EXIF path returns directly. An IOException is logged and falls through to return
            // 0.
            try {
                ExifInterface exif = new ExifInterface(uri.getPath());
                int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                rotation = (int) exifToDegrees(rotation);
                return rotation;
            } catch (IOException e) {
                Log.e("check", "Error checking exif", e);
            }
        }

        return rotate;
    }

    /**
     * Maps only the three plain rotation tags to degrees. Normal, undefined and mirrored
     * orientations all give 0.
     */
    private static float exifToDegrees(int rotation) {
        if (rotation == ExifInterface.ORIENTATION_ROTATE_90)
        { return 90; }
        else if (rotation == ExifInterface.ORIENTATION_ROTATE_180)
        { return 180; }
        else if (rotation == ExifInterface.ORIENTATION_ROTATE_270)
        { return 270; }

        return 0;
    }



    /**
     * Decodes in two passes because the first pass consumes the stream. That pass reads only the
     * dimensions, and the second decodes with the sample size computed from them.
     */
    public final Bitmap decodeSampledBitmap(Uri fileUri, int reqWidth, int reqHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;

        InputStream stream = null;

        try
        {
            stream = getContentResolver().openInputStream(fileUri);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            // The sample size is computed from the outWidth and outHeight filled by the
            // bounds-only pass.
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            stream = getContentResolver().openInputStream(fileUri);
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            // At xhigh density, a subsampled bitmap is rescaled so it covers the requested box:
            // one side matches exactly and the other overflows in proportion.
            if(densityDpi == DisplayMetrics.DENSITY_XHIGH)
            {
                float expectedRatio = (float)reqWidth / (float)reqHeight;
                float bitmapRatio = (float)bitmap.getWidth() / (float)bitmap.getHeight();

                if(options.inSampleSize > 1)
                {
                    if(bitmapRatio == expectedRatio)
                    {
                        bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
                    }
                    else if(bitmapRatio > expectedRatio)
                    {
                      // Wider than the box, so the height is fixed. For a 400 x 300 request and an
                      // 800 x 450 bitmap (ratio 1.78), the result is 533 x 300.
                      bitmap = Bitmap.createScaledBitmap(bitmap, (int) (reqHeight * bitmapRatio), reqHeight, false);
                    }
                    else if(bitmapRatio < expectedRatio)
                    {
                        // Narrower than the box, so the width is fixed. For a 400 x 300 request
                        // and a 600 x 800 bitmap (ratio 0.75), the result is 400 x 533.
                        int width = reqWidth;
                        int height = (int) (width / bitmapRatio);
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    }
                }
            }

            return bitmap;
        }
        catch(FileNotFoundException exception)
        {
            // Called from the worker thread, so the toast is posted to the UI thread. The method
            // then returns null.
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(),"The file doesnot exist on phone. Please download it and then try",Toast.LENGTH_SHORT).show();
                }
            });
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 1 when the image fits. Otherwise it divides the shorter side by the matching
     * requested side, so a 4000 x 3000 image asked to fit 500 x 500 gives round(3000 / 500) = 6.
     */
    public static final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {
            if (width > height)
            {
                inSampleSize = Math.round((float)height / (float)reqHeight);
            } else
            {
                inSampleSize = Math.round((float)width / (float)reqWidth);
            }
        }
        return inSampleSize;
    }





    /**
     * Replaces the default back behaviour with the same confirm-before-leaving dialog as the
     * cancel actions.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("All changes will be lost, do u want to continue ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows the camera, gallery and cancel choices for one slot in a translucent dialog sized to
     * the pc_img_bg bitmap.
     */
    private void showImageSourceDialog(final Context context, final CollMyView iv) {

        LayoutInflater factory   = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        final ViewGroup  dialogView = (ViewGroup) factory.inflate(R.layout.nine_third_activity_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(CollEditCollageActivity.this, R.style.Theme_Dialog_Translucent));
        builder.setView(dialogView);

        final  AlertDialog dialog;
        dialog = builder.create();
        BitmapDrawable background = (BitmapDrawable)getResources().getDrawable(R.drawable.pc_img_bg);
        dialog.getWindow().setLayout(background.getBitmap().getWidth(), background.getBitmap().getHeight());
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
        // Set after show. With cancelable false, neither back nor an outside touch closes the
        // dialog, so only its three buttons do.
        dialog.setCancelable(false);
        ImageView from_camera = (ImageView) dialogView.findViewById(R.id.from_camera);
        ImageView from_gallery = (ImageView) dialogView.findViewById(R.id.from_gallary);
        ImageView cancel = (ImageView) dialogView.findViewById(R.id.cancel_purchase);

        // Both source buttons launch their activity before dismissing. The slot stays marked as
        // selecting until the result arrives.
        from_gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickFromGallery(iv);
                dialog.dismiss();
            }

        });

        from_camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                captureFromCamera(iv);
                dialog.dismiss();
            }


        });
        // Closing the dialog without a choice clears the slot's isSelecting flag.
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                iv.isSelecting=false;

            }

        });

    }


    @Override
    public void onStart ()
	{
        super.onStart ();

    }

    @Override
    public void onStop ()
	{
        super.onStop ();
    }
    @Override
    public MenuInflater getMenuInflater()
    {

        return super.getMenuInflater();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onPrepareSupportNavigateUpTaskStack(
            TaskStackBuilder builder)
    {
        super.onPrepareSupportNavigateUpTaskStack(builder);
    }
	/**
	 * Handles clicks from the custom action bar views. tweetter runs the same save as the menu's
	 * save action, and cancel asks for confirmation before finishing.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
            case android.R.id.home:
                finish();
                break;
			// Same gate as the save menu item: it saves unless a slot is empty and bitmaps is
			// still null.
			case R.id.tweetter:
				if(!allImagesSelected()&&null==bitmaps) // check if all the images are selected or not
					try {
						Toast.makeText(CollEditCollageActivity.this, "please select the images first", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
				else { // save the slots and start the effect activity
					imagesTotal = collViews.size();
					progressDialog = ProgressDialog.show(CollEditCollageActivity.this, "", "Creating Collage..",
							true, true);
					try {
						saveCollage();
						for(int k=0;k<bitmaps.size();k++)
						{
							bitmaps.get(k).recycle();
						}
					} catch (Exception e) {
						Log.e("tag", e.getMessage());
					}
					Intent intent = new Intent(CollEditCollageActivity.this, CollApplyEffectActivity.class);
					intent.putExtra("layout_id", layoutId);
					intent.putExtra("total", imagesTotal);
					intent.putExtra("cachePath", cachePath);
					startActivity(intent);
					finish();
				}

				break;

			// Same confirmation as the menu cancel item. Only Yes finishes the activity.
			case R.id.cancel:

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("All changes will be lost, do u want to continue ?")
						.setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								finish();
							}
						})
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.cancel();
							}
						});

				AlertDialog alertDialog = builder.create();
				alertDialog.show();
				break;

		}
    }

}
