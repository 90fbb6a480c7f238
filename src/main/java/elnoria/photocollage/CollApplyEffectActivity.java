/*
 * Builds a square photo collage from images cached as numbered JPEG files, then lets the user
 * filter single cells, draw over the canvas, add text, a frame overlay and stickers, and finally
 * saves the canvas as a PNG and opens ShareActivity. onCreate reads the intent extras, decodes one
 * bitmap per image, builds the cell geometry through CollageLayout, and then creates the frame
 * view, pickers, cell image views, painting layer and galleries, in that order. A single onClick
 * switches the tool panels. Saving captures the canvas view on the UI thread and writes it from
 * SaveCollageTask. Effect, brush and canvas values live in static fields, so onCreate and setFrame
 * reset them for each new instance.
 */
package elnoria.photocollage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Vector;

import elnoria.photocollage.adapter.FontListAdapter;
import elnoria.photocollage.adapter.ThumbnailAdapter;
import elnoria.photocollage.gestures.StickerView;
import elnoria.photocollage.util.AppInstallChecker;
import elnoria.photocollage.util.DisplayUtils;
import elnoria.photocollage.views.CollMyView;
import elnoria.photocollage.views.CollPaintingView;
import elnoria.photocollage.views.CollSelectionView;
import elnoria.photocollage.views.CollagePiece;
import elnoria.photocollage.views.ColleMySeekBar;
import elnoria.photocollage.views.SlotImageView;

/**
 * Implements View.OnClickListener so that one onClick method serves the bottom bar, the tool
 * buttons, the undo button and the custom action bar buttons.
 */
public class CollApplyEffectActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Receives a bitmap that was captured on the UI thread. It writes that bitmap to storage on a
     * worker thread and opens the share screen only when the write succeeds.
     */
    private class SaveCollageTask extends
            AsyncTask<Void, Void, Boolean> {
        private Bitmap bitmap;

        public SaveCollageTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the UI thread, so the PNG encoding and the file write do not block drawing.
            return saveInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onSaveResult(result);
        }

        /**
         * Any exception is printed and turned into false, so a failed save leaves the user in the
         * editor without opening the share screen.
         */
        protected Boolean saveInBackground(Void... params) {
            boolean success = false;
            try {
                success = saveBitmapToSd(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return success;
        }

        /**
         * Runs on the UI thread after the background work. On success it sends savedImagePath,
         * which saveBitmapToSd filled in during the background step, to ShareActivity and finishes
         * this activity. Pressing back on the share screen therefore does not return to the
         * editor.
         */
        protected void onSaveResult(Boolean result) {

            super.onPostExecute(result);
            try {
                // The dialog is dismissed only when it exists and is showing, so a null or already
                // closed dialog causes no exception.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (result) {
                    Intent intent = new Intent(
                            CollApplyEffectActivity.this,
                            ShareActivity.class);

                    intent.putExtra("imagePath", savedImagePath);
                    startActivity(intent);

                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * editMode is static and is set to DOODLE when the paint tool opens.
     */
    public enum EditMode {
        CHANGEIMAGE, DOODLE, CANCEL
    }

    /**
     * A one-shot timer with a single one-second tick. When it finishes it either asks whether to
     * delete the current sticker or, when deleteDialogEnabled is false, cancels itself. Answering
     * Yes clears the sticker image and records its id in stickerDeleted and deletedViewId.
     */
    final CountDownTimer deleteTimer = new CountDownTimer(1000,

            1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // do nothing
        }

        @Override
        public void onFinish() {

            if (deleteDialogEnabled) {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        CollApplyEffectActivity.this);
                builder.setMessage("Delete this sticker?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    // Precondition: stickerTarget must be an ImageView by the time
                                    // Yes is pressed, because this handler casts it without a
                                    // check.
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {

                                        ((ImageView) stickerTarget)
                                                .setImageBitmap(null);
                                        stickerDeleted = true;
                                        deletedViewId = stickerTarget
                                                .getId();

                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        dialog.cancel();

                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();

            } else {
                this.cancel();
            }
        }
    };
    /**
     * These effect parameters are static and are written by setEffectParam. onCreate and setFrame
     * reset contrast to 1 and brightness to 0, but brushSize keeps its value across instances.
     */
    static float contrast = 1;
    static int brightness = 0;
    static int defaultColor = Color.RED;
    public static float brushSize = 20;
    Context context;
    CollSelectionView selectionView;
    CollFrameView frameView;
    CollPaintingView paintingView;
    private CollColorChooserView colorChooserView;
    CellGroup frameLayout;
    final String collageDirectory = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/Collage Creator New/";
    ImageView[] imageViews = new ImageView[5];
    ProgressDialog progressDialog;
    public static EditMode editMode;

    ImageView frameImageView;
    public static int densityDpi;
    static int editState;
    /**
     * canvasSize is the side of the square canvas. It is first set by setupStickerView and then
     * overwritten in onCreate with the window width, before any view uses it.
     */
    public static int canvasSize, screenHeight, margin, paintColor, fillColor;
    static int pieceCount;
    public static int selectedPaintingIndex;
    private TextView textView;
    View lastEffectView = null;

    /**
     * textSize starts the size dialog's seek bar at progress textSize - 20, which is 10. The
     * dialog changes only the text view and never writes back to this field.
     */
    private int textSize = 30, stepSize = 1;

    private StickerView stickerView;

    boolean stickerDeleted;
    private int deletedViewId;
    private View stickerTarget;

    private String savedImagePath;

    final int requestSave = 102;
    final int requestShare = 103;

    boolean changed = false;
    boolean saved = false;

    private AdView adView;
    /**
     * One-time flags. firstPaint enables the painting view once, firstSelection adds the selection
     * overlay to the canvas once, and firstTextEdit opens the text editor directly only on the
     * first press of the text tool.
     */
    private boolean firstPaint = true;
    private boolean firstSelection = true;
    private boolean firstTextEdit = true;

    private boolean deleteDialogEnabled = true;

    /**
     * These come from the intent extras "layout_id" (default 0) and "total" (default 1).
     */
    int layoutId, totalImages;

    private ProgressDialog saveDialog;

    /**
     * A path prefix. Image i is read from cachePath + i + ".jpg", and onDestroy deletes the whole
     * path recursively.
     */
    private String cachePath;

    /**
     * Kept index-aligned with cellViews and with the cache files: entry i is shown in cell i and
     * reloaded from file i.
     */
    private ArrayList<Bitmap> imageBitmaps;

    private LinearLayout bottomLinearBack;

    private CollColorPickerView colorPickerView;
    RelativeLayout captureLayout;
    boolean isEditing = false;

    private Toolbar toolbar;
    /**
     * Set to false by the style and paint tools and never set back to true in this activity. After
     * that, the effects button only shows a toast.
     */
    private boolean effectsAllowed = true;

    /**
     * Indexed directly by sticker gallery position, so the sticker adapter must not offer more
     * items than this array holds.
     */
    public int[] stickerResIds = { R.drawable.pc_sticker1,
            R.drawable.pc_sticker2, R.drawable.pc_sticker3,
            R.drawable.pc_sticker4, R.drawable.pc_sticker5,
            R.drawable.pc_sticker6, R.drawable.pc_sticker7,
            R.drawable.pc_sticker8, R.drawable.pc_sticker9,
            R.drawable.pc_sticker10, R.drawable.pc_sticker11,
            R.drawable.pc_sticker12, R.drawable.pc_sticker13,
            R.drawable.pc_sticker14, R.drawable.pc_sticker15,
            R.drawable.pc_sticker16, R.drawable.pc_sticker17,
            R.drawable.pc_sticker18, R.drawable.pc_sticker19,
            R.drawable.pc_sticker20, R.drawable.pc_sticker21,
            R.drawable.pc_sticker22, R.drawable.pc_sticker23,
            R.drawable.pc_sticker24, R.drawable.pc_sticker25  };

    /**
     * Position 0 stands for no frame: applyFrame removes the old overlay and adds nothing for
     * index 0.
     */
    public int[] frameResIds = { R.drawable.pc_no_frame,
            R.drawable.pc_frame1, R.drawable.pc_frame2,
            R.drawable.pc_frame3, R.drawable.pc_frame4,
            R.drawable.pc_frame5, R.drawable.pc_frame6,
            R.drawable.pc_frame7, R.drawable.pc_frame8,
            R.drawable.pc_frame9, R.drawable.pc_frame10,
            R.drawable.pc_frame11, R.drawable.pc_frame12,
            R.drawable.pc_frame13, R.drawable.pc_frame14,
            R.drawable.pc_frame15 };

    /**
     * One SlotImageView per collage piece, with the same index as the piece and as imageBitmaps.
     */
    ArrayList<SlotImageView> cellViews;
    Vector<Integer> pendingColors = new Vector<Integer>();
    Vector<Integer> pendingSizes = new Vector<Integer>();
    Vector<Integer> pendingIds = new Vector<Integer>();
    String pendingPath = null;
    /**
     * The same layout as captureLayout (R.id.myview). Frame overlays added here are therefore part
     * of the captured bitmap.
     */
    public RelativeLayout canvasLayout;
    static int screenWidth;

    /**
     * Parallel to fontDisplayNames: both have the same length and order. The font dialog uses the
     * clicked list position to pick the asset file from this array.
     */
    String[] fontFileNames = {
            "ARLRDBD.ttf",
            "Always In My Heart.ttf",
            "JOURNAL.ttf",
            "Anjelika Rose Hollow.ttf",
            "James_Fajardo.ttf",
            "Anjelika Rose Thin.ttf",
            "Joshe.ttf",
            "Anjelika Rose.ttf",
            "KGWaystoSayGoodbye.ttf",
            "Artbrush.ttf",
            "LearningCurve.ttf",
            "BRLNSB.ttf",
            "LearningCurveDashed.ttf",
            "BRLNSDB.ttf",
            "MyLuckyPenny.ttf",
            "BRLNSR.ttf",
            "Nighty Nights.ttf",
            "BurstMyBubble.ttf",
            "Quite Chocolatey.ttf",
            "CalendaryHands.ttf",
            "Sketch Nice.ttf",
            "Stephens Heavy Writing.ttf",
            "TalkingToTheMoon.ttf",
            "ThrowMyHandsUpintheAir.ttf",
            "Cheese Cake.ttf",
            "ThrowMyHandsUpintheAirBold.ttf",
            "Cursive standard Bold.ttf",
            "always forever.ttf",
            "Cursive standard.ttf",
            "girlnextdoor.ttf",
            "handsean.ttf",
            "GaelleingFont.ttf",
            "seriously.ttf",
            "Georgia Belle Hollow.ttf", "sixteen.ttf" };

    String[] fontSizeOptions = { "20", "22", "24", "24", "26",
            "28", "30", "32", "34", "36", "38", "40" };
    String[] fontDisplayNames = { "ARLRDBD",
            "Always In My Heart", "JOURNAL",
            "Anjelika Rose Hollow", "James_Fajardo",
            "Anjelika Rose Thin", "Joshe", "Anjelika Rose",
            "KGWaystoSayGoodbye", "Artbrush", "LearningCurve",
            "BRLNSB", "LearningCurveDashed", "BRLNSDB",
            "MyLuckyPenny", "BRLNSR", "Nighty Nights",
            "BurstMyBubble", "Quite Chocolatey",
            "CalendaryHands", "Sketch Nice",
            "Stephens Heavy Writing", "TalkingToTheMoon",
            "ThrowMyHandsUpintheAir", "CheeseCake",
            "ThrowMyHandsUpintheAirBold",
            "Cursive standard Bold", "always forever",
            "Cursive standard", "girlnextdoor", "handsean",
            "GaelleingFont", "seriously", "Georgia Belle Hollow",
            "sixteen" };

    /**
     * Parallel to effectIds, with 13 entries each. applyEffect shows the hover icon at the chosen
     * index, puts back the plain icon at lastEffectIndex, and passes the same index to the filter.
     */
    int[] effectHoverIds = {
            R.drawable.pc_effect_original_hover,
            R.drawable.pc_effect_galaxy_hover,
            R.drawable.pc_effect_horizon_hover,
            R.drawable.pc_effect_starry_hover,
            R.drawable.pc_effect_universe_hover,
            R.drawable.pc_effect_sunset_hover,
            R.drawable.pc_effect_momentous_hover,
            R.drawable.pc_effect_oldphoto_hover,
            R.drawable.pc_effect_dusk_hover,
            R.drawable.pc_effect_dazzling_hover,
            R.drawable.pc_effect_attractive_hover,
            R.drawable.pc_effect_antique_hover,
            R.drawable.pc_effect_adorable_hover };
    public int[] effectIds = { R.drawable.pc_effect_original,
            R.drawable.pc_effect_galaxy,
            R.drawable.pc_effect_horizon,
            R.drawable.pc_effect_starry,
            R.drawable.pc_effect_universe,
            R.drawable.pc_effect_sunset,
            R.drawable.pc_effect_momentous,
            R.drawable.pc_effect_oldphoto,
            R.drawable.pc_effect_dusk,
            R.drawable.pc_effect_dazzling,
            R.drawable.pc_effect_attractive,
            R.drawable.pc_effect_antique,
            R.drawable.pc_effect_adorable };
    private FilterApplier effectProcessor;

    private CollageLayout layoutBuilder;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflater is built on the application context rather than the activity, and the menu
        // then goes through the superclass so the result follows the default handling.
        MenuInflater menuInflater = new MenuInflater(
                getApplication());
        menuInflater.inflate(R.menu.activity_fourth_collage_menu,
                menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home finishes at once without a confirmation, unlike onBackPressed. Save runs the same
     * sequence as the action_ok button in onClick.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // This is called when the Home (Up) button is pressed
            // in the Action Bar.
            finish();
            return true;

        case R.id.action_save:
            // ProgressDialog.show already displays the dialog. The last argument makes it
            // cancelable by the user.
            progressDialog = ProgressDialog.show(this, "",
                    "Saving Collage..", true, true);
            progressDialog.show();
            // Hides the selection overlay and the tool panels first, so the selection outline is
            // not drawn into the captured image.
            showCollageEditor();
            // This already runs on the UI thread, so runOnUiThread executes the runnable
            // immediately. The capture therefore sees the visibility changes made just above.
            runOnUiThread(new Runnable() {
                public void run() {

                    Bitmap bitmap = AppInstallChecker.viewToBitmap(captureLayout);
                    new SaveCollageTask(bitmap).execute();

                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the effects and style icons back to their plain state, hides every tool gallery and the
     * selection overlay, switches CollMyView.selectionMode off and refreshes captureLayout.
     */
    private void showCollageEditor() {
        if (imageBitmaps != null) {
            ((ImageView) findViewById(R.id.effects))
                    .setImageResource(R.drawable.pc_effects);
            ((ImageView) findViewById(R.id.style))
                    .setImageResource(R.drawable.pc_styles);
            findViewById(R.id.textItem_linarView).setVisibility(
                    View.GONE);
            findViewById(R.id.frame_gallery).setVisibility(
                    View.GONE);
            findViewById(R.id.sticker_gallery).setVisibility(
                    View.GONE);
            findViewById(R.id.gallery)
                    .setVisibility(View.GONE);
            selectionView.setVisibility(View.GONE);
            selectionView.visible = false;
            CollMyView.selectionMode = false;

            captureLayout = (RelativeLayout) findViewById(R.id.myview);

        } else
            Toast.makeText(CollApplyEffectActivity.this,
                    "please select the images first", Toast.LENGTH_SHORT).show();
    }

    /**
     * Used only on API 13 and older. It replaces the action bar content with an inflated view
     * whose action_ok and image buttons are routed to onClick.
     */
    private void setupActionBarCustomView() {
        LayoutInflater inflater = (LayoutInflater) getSupportActionBar()
                .getThemedContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View customView = inflater.inflate(
                R.layout.nine_my_actionbar_editi, null);

        // Show the custom action bar view and hide the normal Home icon and
        // title.

        customView.findViewById(R.id.title);

        View doneButton = customView
                .findViewById(R.id.action_ok);
        doneButton.setOnClickListener(this);

        View undoButton = customView.findViewById(R.id.image);
        undoButton.setOnClickListener(this);

        ActionBar actionBar = getSupportActionBar();
        // The second argument is a mask: within it, custom view display is switched on while the
        // home icon and the title are switched off.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM
                        | ActionBar.DISPLAY_SHOW_HOME
                        | ActionBar.DISPLAY_SHOW_TITLE);

        actionBar.setCustomView(
                customView,
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT));

    }

    /**
     * Must run after setContentView, because it looks up R.id.toolbar. It must also run before
     * anything calls getSupportActionBar, as setupActionBarCustomView does.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.nine_activity_fourth);

        setupToolbar();

        // HONEYCOMB_MR2 is API 13, so only devices at or below that level get the custom action
        // bar view.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            setupActionBarCustomView();
        }

        // Makes R.id.myview a square as wide as the display, before the frames, stickers and
        // selection overlay are placed in it.
        setupStickerView();

        adView = (AdView) this.findViewById(R.id.adView);

        // Loads a banner ad. onResume, onPause and onDestroy forward the lifecycle to adView, so
        // adView must be assigned here before any of them run.
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        effectProcessor = new FilterApplier(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        densityDpi = this.getResources().getDisplayMetrics().densityDpi;
        // context holds the activity itself. setupPickers and applyFrame create their views with
        // it.
        context = this;
        // These fields are static and may still hold values from an earlier instance, so they are
        // reset here.
        brightness = 0;
        editState = 0;
        contrast = 1;
        setupClickListeners();

        textView = (TextView) findViewById(R.id.text_view);
        textView.setTextSize(textSize);
        textView.setTextColor(Color.BLACK);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        canvasSize = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Derived from the canvas width. For example, a width of 1080 gives (1340 × 1.2) / 180 =
        // 8.93, which truncates to 8 px of inset on each side of the cell and paint containers.
        margin = (int) (((canvasSize + 260) * 1.2f) / 180);

        ImageView headerTextImage = (ImageView) findViewById(R.id.header_view);

        ImageView pic = (ImageView) findViewById(R.id.imageView);

        // The base image view is sized to the full square canvas.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                canvasSize, canvasSize);
        pic.setLayoutParams(layoutParams);

        // The text view gets a DragHandler, with the canvas-sized image view passed as its third
        // argument.
        new DragHandler(textView, 50, pic).attach();

        Intent intent = getIntent();

        layoutId = intent.getIntExtra("layout_id", 0);

        totalImages = intent.getIntExtra("total", 1);
        cachePath = intent.getStringExtra("cachePath");
        imageBitmaps = new ArrayList<Bitmap>();
        // BitmapFactory.decodeFile returns null for a missing or unreadable file, so such an entry
        // is stored as null. loadCells later reads one entry per layout piece, so "total" must be
        // at least the piece count of the layout.
        for (int i = 0; i < totalImages; i++) {
            Log.i("check", "cachepath" + cachePath);
            Bitmap bitmap = BitmapFactory.decodeFile(cachePath
                    + i + ".jpg");
            imageBitmaps.add(bitmap);

        }

        // Cell geometry depends on the screen width, the chosen layout id and the margin. This is
        // why margin must be computed before this line.
        layoutBuilder = new CollageLayout(screenWidth, layoutId, margin);
        // setFrame receives one built CellGroup, which frameView keeps. The next line overwrites
        // frameLayout with a second build, and the selection view and the cells use that second
        // one.
        setFrame(layoutBuilder.buildCells());

        frameLayout = layoutBuilder.buildCells();

        onLayoutReady();

        /* adjusting style gallery */
        CollMyGallery gallery = (CollMyGallery) findViewById(R.id.gallery);
        // Adapter mode 2 supplies the effect thumbnails for this gallery. The frame gallery below
        // uses mode 0 and the sticker gallery uses mode 1.
        gallery.setAdapter(new ThumbnailAdapter(this, 2));
        DisplayMetrics galleryMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay()
                .getMetrics(galleryMetrics);

        ViewGroup.MarginLayoutParams stylemlp = (ViewGroup.MarginLayoutParams) gallery
                .getLayoutParams();
        // Pulls the gallery left by half the screen width plus a sixth of the canvas. A 1080 px
        // wide screen gives -(540 + 180) = -720.
        stylemlp.setMargins(-(galleryMetrics.widthPixels / 2 + canvasSize / 6),
                stylemlp.topMargin, stylemlp.rightMargin,
                stylemlp.bottomMargin);

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View v,
                    int position, long id) {

                // The clicked thumbnail view is passed on so that applyEffect can swap its icon to
                // the hover version.
                applyEffect(position, v);
            }
        });

        // Order matters. setupPickers builds the selection view from frameLayout and canvasSize,
        // loadCells needs frameView from setFrame and the decoded bitmaps, and the painting view
        // is placed last, on top of the cells.
        setupPickers();
        loadCells();
        initPaintingView();

        if (imageBitmaps != null) {
            findViewById(R.id.gallery).setVisibility(
                    View.VISIBLE);
            ((ImageView) findViewById(R.id.effects))
                    .setImageResource(R.drawable.pc_effects_hover);
            Gallery frame_gallery = (Gallery) findViewById(R.id.frame_gallery);
            frame_gallery.setAdapter(new ThumbnailAdapter(
                    this, 0));
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) frame_gallery
                    .getLayoutParams();

            // screenWidth and canvasSize both come from widthPixels here, so this offset equals
            // the effect gallery's offset.
            mlp.setMargins(
                    -(galleryMetrics.widthPixels / 2 + screenWidth / 6),
                    stylemlp.topMargin, stylemlp.rightMargin,
                    stylemlp.bottomMargin);

            frame_gallery
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(
                                AdapterView<?> parent,
                                View v, int position,
                                long id) {
                            applyFrame(position);
                        }
                    });

            Gallery sticker_gallery = (Gallery) findViewById(R.id.sticker_gallery);
            sticker_gallery
                    .setAdapter(new ThumbnailAdapter(this, 1));
            mlp = (ViewGroup.MarginLayoutParams) sticker_gallery
                    .getLayoutParams();
            mlp.setMargins(
                    -(galleryMetrics.widthPixels / 2 + screenWidth / 6),
                    stylemlp.topMargin, stylemlp.rightMargin,
                    stylemlp.bottomMargin);

            sticker_gallery
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(
                                AdapterView<?> parent,
                                View v, int position,
                                long id) {
                            // The gallery position is used directly as an index into
                            // stickerResIds.
                            setWatermarkResource(stickerResIds[position]);
                        }
                    });
        }

    }

    private void onLayoutReady() {
    }

    /**
     * Every tool button is routed to onClick, which tells them apart by view id. canvasLayout is
     * the same R.id.myview container used for capture.
     */
    private void setupClickListeners() {
        findViewById(R.id.effects).setOnClickListener(this);
        findViewById(R.id.style).setOnClickListener(this);
        findViewById(R.id.newpic).setOnClickListener(this);
        findViewById(R.id.paint).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.text).setOnClickListener(this);
        findViewById(R.id.frame).setOnClickListener(this);
        findViewById(R.id.sticker).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
        canvasLayout = (RelativeLayout) findViewById(R.id.myview);
    }

    private void setupStickerView() {
        captureLayout = (RelativeLayout) findViewById(R.id.myview);

        stickerView = (StickerView) findViewById(R.id.sticker_view);
        RelativeLayout gesturelayout = (RelativeLayout) findViewById(R.id.myview);
        ViewGroup.LayoutParams params = gesturelayout
                .getLayoutParams();
        // Changes the height and width to the layout
        canvasSize = DisplayUtils.getDisplayWidth(CollApplyEffectActivity.this);
        params.width = canvasSize;
        params.height = canvasSize;
        gesturelayout.setLayoutParams(params);

    }

    /**
     * Decodes the sticker resource again on every selection and hands the bitmap to the sticker
     * view.
     */
    private void setWatermarkResource(int resId) {

        Bitmap waterMark = BitmapFactory.decodeResource(
                getResources(), resId);

        stickerView.setWaterMark(waterMark, null);

    }

    /**
     * Applies the effect at index to the cell chosen in the selection overlay. The selection
     * overlay is added to the canvas on the first call, and the gallery icons are swapped. The
     * cell's bitmap is then reloaded from its cached JPEG, so each effect starts from the original
     * image instead of stacking on top of an earlier effect. For example, with selectedIndex 2 the
     * file cachePath + "2.jpg" is decoded again before filtering.
     */
    void applyEffect(int index, View v) {
        if (firstSelection) {
            selectionView
                    .setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));

            ((RelativeLayout) findViewById(R.id.myview))
                    .addView(selectionView);
            selectionView.setVisibility(View.VISIBLE);
            selectionView.visible = true;
            firstSelection = false;
        }
        Log.d("check",
                "selceted image : "
                        + selectionView.selectedIndex);
        // Puts the plain icon back on the previously chosen thumbnail, using lastEffectIndex, so
        // that only one thumbnail shows the hover state.
        if (lastEffectView != null) {
            ((ImageView) lastEffectView)
                    .setImageResource(effectIds[lastEffectIndex]);
            lastEffectView.invalidate();
        }

        ((ImageView) v)
                .setImageResource(effectHoverIds[index]);
        v.invalidate();
        lastEffectView = v;
        lastEffectIndex = index;
        // Only non-original effects show the "applying effect" dialog. It is shown on the UI
        // thread, so the dismiss below closes it.
        if (index != 0) {
            progressDialog = ProgressDialog.show(
                    CollApplyEffectActivity.this, "",
                    "applying effect..", true, true);
        }

        // Recycles the current, possibly filtered, bitmap before decoding the original again, so
        // the two never need memory at the same time.
        imageBitmaps.get(selectionView.selectedIndex)
                .recycle();

        imageBitmaps.set(selectionView.selectedIndex,
                BitmapFactory.decodeFile(cachePath
                        + selectionView.selectedIndex + ".jpg"));
        // Copies the pixels through a temporary file and recycles the decoded source, so only the
        // copy remains when the filter runs.
        Bitmap bitmap = offloadBitmap(imageBitmaps
                .get(selectionView.selectedIndex));

        imageBitmaps.set(selectionView.selectedIndex,
                effectProcessor.applyFilter(index, bitmap));

        // Hands the filtered bitmap to the matching cell view. imageBitmaps and cellViews share
        // indices.
        cellViews.get(
                selectionView.selectedIndex).setBitmap(
                imageBitmaps
                        .get(selectionView.selectedIndex));

        // Any failure while dismissing the dialog is swallowed, so the effect result is kept
        // either way.
        try {
            if ((progressDialog != null)
                    && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        findViewById(R.id.curImageViews).invalidate();
        Log.i("check", "aagya");

    }

    /**
     * Keeps at most one frame overlay. The previous overlay is removed, a new ImageView is always
     * created, and for index 0 nothing is added, which leaves the canvas without a frame. The
     * overlay is canvasSize square inside canvasLayout, so it is included when the canvas is
     * captured.
     */
    void applyFrame(int index) {
        if (frameImageView != null) {
            canvasLayout.removeView(frameImageView);
            canvasLayout.invalidate();
        }
        frameImageView = new ImageView(context);
        if (index != 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    canvasSize, canvasSize);
            frameImageView
                    .setImageResource(frameResIds[index]);
            params.addRule(RelativeLayout.ALIGN_LEFT);
            canvasLayout.addView(frameImageView, params);
        }
    }

    /**
     * These overrides only delegate to the superclass and add no behavior.
     */
    @Override
    public void setSupportProgressBarIndeterminate(
            boolean indeterminate) {

        super.setSupportProgressBarIndeterminate(indeterminate);
    }

    @Override
    public void addContentView(View view,
            ViewGroup.LayoutParams params) {

        super.addContentView(view, params);
    }

    @Override
    public Intent getSupportParentActivityIntent() {

        return super.getSupportParentActivityIntent();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {

        return super.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public void onCreateSupportNavigateUpTaskStack(
            TaskStackBuilder builder) {

        super.onCreateSupportNavigateUpTaskStack(builder);
    }

    /**
     * Resumes and pauses the ad together with the activity.
     */
    @Override
    protected void onResume() {

        super.onResume();
        adView.resume();

    }

    @Override
    protected void onPause() {

        super.onPause();
        adView.pause();
    }

    /**
     * Handles every registered click. The switch first covers home and action_ok (save). The
     * if-chain below then runs for every click and shows or hides panels by view id, so each tool
     * hides the panels of the others.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case android.R.id.home:
            // This is called when the Home (Up) button is pressed
            // in the Action Bar.
            finish();
            break;
        // Same save sequence as the menu's action_save: show the progress dialog, hide the
        // overlays, capture, then write on a worker thread.
        case R.id.action_ok:
            progressDialog = ProgressDialog.show(this, "",
                    "Saving Collage..", true, true);
            progressDialog.show();
            showCollageEditor();
            runOnUiThread(new Runnable() {
                public void run() {

                    Bitmap bitmap = AppInstallChecker.viewToBitmap(captureLayout);
                    new SaveCollageTask(bitmap).execute();

                }
            });
            break;

        }

        // Read on each click. Only the sticker branch uses it, for the "first_time" tutorial flag.
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The new-picture button asks for confirmation, then finishes the activity and drops all
        // edits.
        if (v.getId() == R.id.newpic) {
            ((ImageView) findViewById(R.id.newpic))
                    .setImageResource(R.drawable.pc_new_pic_hover);
            ((ImageView) findViewById(R.id.effects))
                    .setImageResource(R.drawable.pc_effects);
            ((ImageView) findViewById(R.id.style))
                    .setImageResource(R.drawable.pc_styles);
            ((ImageView) findViewById(R.id.paint))
                    .setImageResource(R.drawable.pc_paint);
            findViewById(R.id.gallery).setVisibility(
                    View.GONE);
            findViewById(R.id.textItem_linarView)
                    .setVisibility(View.GONE);
            findViewById(R.id.colorpicker).setVisibility(
                    View.GONE);
            findViewById(R.id.doodleItems).setVisibility(
                    View.GONE);

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);
            builder.setMessage(
                    "All changes will be lost, do u want to continue ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    finish();

                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    dialog.cancel();

                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();

        } else if (v.getId() == R.id.effects) {
            ((ImageView) findViewById(R.id.newpic))
                    .setImageResource(R.drawable.pc_new_pic);
            ((ImageView) findViewById(R.id.effects))
                    .setImageResource(R.drawable.pc_effects_hover);
            ((ImageView) findViewById(R.id.style))
                    .setImageResource(R.drawable.pc_styles);
            ((ImageView) findViewById(R.id.paint))
                    .setImageResource(R.drawable.pc_paint);
            // The effects gallery opens only while effectsAllowed is still true, which means
            // neither the style tool nor the paint tool has been used yet.
            if (effectsAllowed == true) {
                if (imageBitmaps != null) {
                    findViewById(R.id.gallery).setVisibility(
                            View.VISIBLE);
                } else
                    Toast.makeText(CollApplyEffectActivity.this,
                            "please select the images first", Toast.LENGTH_SHORT)
                            .show();
                findViewById(R.id.colorpicker).setVisibility(
                        View.GONE);
                findViewById(R.id.doodleItems).setVisibility(
                        View.GONE);
            } else
                Toast.makeText(CollApplyEffectActivity.this,
                        "You can't apply Effect now",
                        Toast.LENGTH_SHORT).show();

        } else if (v.getId() == R.id.style) {
            ((ImageView) findViewById(R.id.newpic))
                    .setImageResource(R.drawable.pc_new_pic);
            ((ImageView) findViewById(R.id.effects))
                    .setImageResource(R.drawable.pc_effects);
            ((ImageView) findViewById(R.id.style))
                    .setImageResource(R.drawable.pc_styles_hover);
            ((ImageView) findViewById(R.id.paint))
                    .setImageResource(R.drawable.pc_paint);
            // Style mode swaps the main bottom bar for the back bar (text, frame, sticker tools),
            // hides the selection overlay and blocks effects from now on.
            if (imageBitmaps != null) {
                selectionView.setVisibility(View.GONE);
                selectionView.visible = false;
                CollMyView.selectionMode = false;
                effectsAllowed = false;

                findViewById(R.id.bottom_linear)
                        .setVisibility(View.GONE);
                findViewById(R.id.bottom_linear_back)
                        .setVisibility(View.VISIBLE);

                findViewById(R.id.gallery).setVisibility(
                        View.GONE);

            } else {
                ((ImageView) findViewById(R.id.style))
                        .setImageResource(R.drawable.pc_styles);
                Toast.makeText(CollApplyEffectActivity.this,
                        "please select the images first", Toast.LENGTH_SHORT)
                        .show();
            }
            findViewById(R.id.frame_gallery).setVisibility(
                    View.GONE);
            findViewById(R.id.sticker_gallery)
                    .setVisibility(View.GONE);
            findViewById(R.id.gallery).setVisibility(
                    View.GONE);
            findViewById(R.id.colorpicker).setVisibility(
                    View.GONE);
            findViewById(R.id.doodleItems).setVisibility(
                    View.GONE);

        } else if (v.getId() == R.id.paint) {
            ((ImageView) findViewById(R.id.newpic))
                    .setImageResource(R.drawable.pc_new_pic);
            ((ImageView) findViewById(R.id.effects))
                    .setImageResource(R.drawable.pc_effects);
            ((ImageView) findViewById(R.id.style))
                    .setImageResource(R.drawable.pc_styles);
            ((ImageView) findViewById(R.id.paint))
                    .setImageResource(R.drawable.pc_paint_hover);
            ((RelativeLayout) findViewById(R.id.paintview))
                    .bringToFront();
            if (imageBitmaps != null) {

                effectsAllowed = false;
                selectionView.setVisibility(View.GONE);
                selectionView.visible = false;

                // enablePainting runs only on the first visit. Later visits just show the colour
                // and doodle panels again.
                if (firstPaint) {
                    enablePainting();
                    firstPaint = false;
                }
                findViewById(R.id.colorpicker).setVisibility(
                        View.VISIBLE);
                findViewById(R.id.doodleItems).setVisibility(
                        View.VISIBLE);

                editMode = EditMode.DOODLE;
                // Moves the colour picker to the coordinates stored in frameView.
                updateColorPicker();

            } else {
                ((ImageView) findViewById(R.id.paint))
                        .setImageResource(R.drawable.pc_paint);
                Toast.makeText(CollApplyEffectActivity.this,
                        "please select the images first", Toast.LENGTH_SHORT)
                        .show();
            }
            findViewById(R.id.frame_gallery).setVisibility(
                    View.GONE);
            findViewById(R.id.sticker_gallery)
                    .setVisibility(View.GONE);
            findViewById(R.id.gallery).setVisibility(
                    View.GONE);

        } else if (v.getId() == R.id.undo) {
            // The undo ImageView is registered in setupPickers, and it removes the last stroke
            // through the painting view.
            paintingView.undo();
        } else if (v.getId() == R.id.back) {
            ((ImageView) findViewById(R.id.style))
                    .setImageResource(R.drawable.pc_styles);
            findViewById(R.id.bottom_linear).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.bottom_linear_back)
                    .setVisibility(View.GONE);
            findViewById(R.id.gallery).setVisibility(
                    View.GONE);
            findViewById(R.id.frame_gallery).setVisibility(
                    View.GONE);
            findViewById(R.id.sticker_gallery)
                    .setVisibility(View.GONE);
            findViewById(R.id.textItem_linarView)
                    .setVisibility(View.GONE);

        } else if (v.getId() == R.id.text) {
            ((ImageView) findViewById(R.id.text))
                    .setImageResource(R.drawable.pc_text_button_hover);
            ((ImageView) findViewById(R.id.frame))
                    .setImageResource(R.drawable.pc_frames_button);
            findViewById(R.id.frame_gallery).setVisibility(
                    View.GONE);
            findViewById(R.id.sticker_gallery)
                    .setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.sticker))
                    .setImageResource(R.drawable.pc_stickers_button);
            textView.bringToFront();
            // The first press goes straight to the text editor with black 32 size text. Later
            // presses show the text toolbar instead.
            if (firstTextEdit) {

                findViewById(R.id.done_btn)
                        .setBackgroundResource(
                                R.drawable.pc_ok_button);
                ((RelativeLayout) findViewById(R.id.text_smily_inner_layout))
                        .setVisibility(View.VISIBLE);
                EditText et = (EditText) findViewById(R.id.edit_text);
                et.setVisibility(View.VISIBLE);
                et.invalidate();
                et.setTextColor(Color.BLACK);
                et.setTextSize(32);
                firstTextEdit = false;
            } else {
                findViewById(R.id.textItem_linarView)
                        .setVisibility(View.VISIBLE);
            }

        } else if (v.getId() == R.id.frame) {
            ((ImageView) findViewById(R.id.frame))
                    .setImageResource(R.drawable.pc_frames_button_hover);
            ((ImageView) findViewById(R.id.text))
                    .setImageResource(R.drawable.pc_text_button);
            ((ImageView) findViewById(R.id.sticker))
                    .setImageResource(R.drawable.pc_stickers_button);

            findViewById(R.id.textItem_linarView)
                    .setVisibility(View.GONE);
            findViewById(R.id.frame_gallery).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.sticker_gallery)
                    .setVisibility(View.GONE);

        } else if (v.getId() == R.id.sticker) {
            // "first_time" defaults to false. The first press therefore stores true, shows the
            // tutorial and hides the ad, and the sticker gallery appears only after close_btn or a
            // second press.
            boolean tutorialShown = sharedPref.getBoolean(
                    "first_time", false);
            if (!tutorialShown) {

                SharedPreferences.Editor editor = sharedPref
                        .edit();
                if (editor != null)
                    editor.putBoolean("first_time", true);
                editor.commit();
                findViewById(R.id.sticker_tutorial)
                        .setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);
            }

            else {
                ((ImageView) findViewById(R.id.sticker))
                        .setImageResource(R.drawable.pc_stickers_button_hover);
                ((ImageView) findViewById(R.id.frame))
                        .setImageResource(R.drawable.pc_frames_button);
                ((ImageView) findViewById(R.id.text))
                        .setImageResource(R.drawable.pc_text_button);
                findViewById(R.id.textItem_linarView)
                        .setVisibility(View.GONE);
                findViewById(R.id.frame_gallery).setVisibility(
                        View.GONE);
                findViewById(R.id.sticker_gallery)
                        .setVisibility(View.VISIBLE);
                stickerView.bringToFront();
            }
        } else if (v.getId() == R.id.close_btn) {
            // Closing the tutorial opens the sticker gallery directly. The ad hidden when the
            // tutorial appeared stays hidden.
            findViewById(R.id.sticker_tutorial)
                    .setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.sticker))
                    .setImageResource(R.drawable.pc_stickers_button_hover);
            ((ImageView) findViewById(R.id.frame))
                    .setImageResource(R.drawable.pc_frames_button);
            ((ImageView) findViewById(R.id.text))
                    .setImageResource(R.drawable.pc_text_button);
            findViewById(R.id.textItem_linarView).setVisibility(
                    View.GONE);
            findViewById(R.id.frame_gallery).setVisibility(
                    View.GONE);
            findViewById(R.id.sticker_gallery).setVisibility(
                    View.VISIBLE);
            stickerView.bringToFront();

        }
    }

    /**
     * Runs on the worker thread. It writes the bitmap as a PNG into a "PhotoCollage" folder at the
     * external storage root, records the path in savedImagePath, and asks the media scanner to
     * index it. It returns true only if the file exists after the write. Any exception, or
     * unmounted storage, returns false.
     */
    private boolean saveBitmapToSd(Bitmap bitmap) {
        boolean result = false;
        try {

            if (Environment
                    .getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                File folder = new File(
                        Environment
                                .getExternalStorageDirectory()
                                + File.separator
                                + "PhotoCollage");
                if (!folder.exists()) {
                    folder.mkdir();
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect. The whole encoded
                // image is buffered in memory before the file is opened.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        baos);
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(this);

                // A running file counter kept in preferences. For example, a stored 4 gives
                // "PhotoCollage4.png" and stores 5. The counter is advanced before the write, so a
                // failed write still uses up a number.
                int fno = prefs.getInt("fno", 0);
                String collageFileName = "PhotoCollage" + fno
                        + ".png";

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("fno", fno + 1);
                editor.commit();

                File file = new File(folder.toString(),
                        collageFileName);

                // Set before the write starts. onSaveResult reads it only when the result is true.
                savedImagePath = file.getAbsolutePath();
                try (FileOutputStream fo = new FileOutputStream(file)) {
                    fo.write(baos.toByteArray());
                    fo.flush();
                }

                if (file.exists()) {
                    result = true;
                }
                scanMedia(savedImagePath);
            } else
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(CollApplyEffectActivity.this,
                                "You Dont have SD card!!",
                                Toast.LENGTH_SHORT).show();
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Broadcasts a scan request for the file URI, so that gallery apps see the new image without a
     * full media rescan.
     */
    private void scanMedia(String path) {
        Intent scanFileIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        scanFileIntent.setData(uri);
        sendBroadcast(scanFileIntent);

    }

    @Override
    public ActionBar getSupportActionBar() {

        return super.getSupportActionBar();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSupportActionModeFinished(
            ActionMode mode) {

        super.onSupportActionModeFinished(mode);
    }

    @Override
    public void onSupportActionModeStarted(
            ActionMode mode) {

        super.onSupportActionModeStarted(mode);
    }

    @Override
    public void supportInvalidateOptionsMenu() {

        super.supportInvalidateOptionsMenu();
    }

    @Override
    public void supportNavigateUpTo(Intent upIntent) {

        super.supportNavigateUpTo(upIntent);
    }

    @Override
    public boolean supportShouldUpRecreateTask(
            Intent targetIntent) {

        return super.supportShouldUpRecreateTask(targetIntent);
    }

    /**
     * lastEffectIndex is the effectIds index of the thumbnail now showing its hover icon. It
     * starts at 0, the original effect.
     */
    int lastEffectIndex = 0, lastStickerIndex = 0;

    /**
     * Creates the colour picker and the selection overlay, which is sized to the square canvas
     * over frameLayout. The overlay is only attached to the canvas by the first applyEffect call.
     * The doodle row is built as a chooser, a seek bar and the undo button. For example, a 1080 px
     * canvas gives w = 216 and h = 108, so the seek bar is 648 × 108 and undo is 216 × 108.
     */
    public void setupPickers() {

        colorPickerView = new CollColorPickerView(context, this);

        selectionView = new CollSelectionView(context, canvasSize, canvasSize,
                frameLayout);

        ((LinearLayout) findViewById(R.id.colorpicker))
                .addView(colorPickerView);

        ((LinearLayout) findViewById(R.id.colorpicker))
                .setVisibility(View.GONE);

        int w = (canvasSize / 5);
        int h = w / 2;
        LinearLayout doodleItems = (LinearLayout) findViewById(R.id.doodleItems);

        colorChooserView = new CollColorChooserView(context, this,
                w, h);

        doodleItems.addView(colorChooserView, 0);

        doodleItems.addView(new ColleMySeekBar(context, this, 3 * w, h, 2),
                1);
        ImageView iv = (ImageView) findViewById(R.id.undo);
        iv.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        iv.setOnClickListener(this);
        doodleItems.setVisibility(View.GONE);

    }

    /**
     * Turns painting on and makes the painting view refresh its bitmap before the first stroke.
     */
    void enablePainting() {
        paintingView.enabled = true;
        paintingView.refreshBitmap();

    }

    /**
     * Copies frameView's stored colour position into the picker and marks it as set.
     */
    void updateColorPicker() {
        colorPickerView.setCoordinates(frameView.colorX,
                frameView.colorY);
        Log.i("dev color", "x" + frameView.colorX + frameView.colorY);
        colorPickerView.coordinatesSet = true;

    }

    /**
     * Replaces the frame view with one built for the given cell group and resets brightness and
     * contrast, so the new frame starts without adjustments. All earlier children of
     * R.id.frameView are removed first.
     */
    public void setFrame(CellGroup frame) {
        frameLayout = frame;
        brightness = 0;
        contrast = 1;
        frameView = new CollFrameView(screenWidth, this, frameLayout);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.frameView);
        rl.removeAllViews();
        frameView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        rl.addView(frameView);
    }

    /**
     * Marks the frame view for refresh, builds one SlotImageView per piece, positions them, and
     * then assigns bitmap i to cell i. Precondition: imageBitmaps must hold at least pieceCount
     * entries, or get(i) throws.
     */
    public void loadCells() {
        int i = 0;
        frameView.refresh = true;
        frameView.invalidate();
        cellViews = new ArrayList<SlotImageView>();

        pieceCount = frameLayout.cells.size();

        for (int j = 0; j < pieceCount; j++) {
            CollagePiece cell = frameLayout.cells.get(j);
            ImageView iv = new ImageView(this);
            cellViews.add(new SlotImageView(iv, cell, j));

        }
        layoutCells(cellViews, frameLayout);

        for (; i < pieceCount; i++) {
            cellViews.get(i).setBitmap(imageBitmaps.get(i));

        }

    }

    /**
     * Creates the painting view and places it. The null list argument is not read by
     * setPaintingLayout.
     */
    public void initPaintingView() {

        paintingView = new CollPaintingView(this, null, 0);
        setPaintingLayout(null);
    }

    public void setPaintingLayout(
            ArrayList<CollPaintingView> ivs) {

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.paintview);
        rl.removeAllViews();

        // The container is inset by margin on every side, while the painting view inside is a full
        // canvasSize square. For example, canvasSize 1080 and margin 8 give a 1064 px container
        // and a 1080 px painting view.
        int innerSize = canvasSize - margin * 2;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(innerSize, innerSize);
        lp.setMargins(margin, margin, margin, margin);
        rl.setLayoutParams(lp);

        // Size the painting view to the canvas and add it to the layout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                canvasSize, canvasSize);
        paintingView.setLayoutParams(params);
        rl.addView(paintingView);
    }

    /**
     * Clears the cell container, insets it by margin like the paint layer, and places each piece's
     * image view at the piece's width, height and top-left corner. The rect coordinates are
     * therefore relative to the inset container. Float positions are truncated to whole pixels.
     */
    void layoutCells(ArrayList<SlotImageView> ivs,
            CellGroup frameLayout) {

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.curImageViews);
        rl.removeAllViews();

        int innerSize = canvasSize - margin * 2;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(innerSize, innerSize);
        lp.setMargins(margin, margin, margin, margin);
        rl.setLayoutParams(lp);

        for (SlotImageView slot : ivs) {
            // The piece gives the size and position of the image view
            CollagePiece piece = slot.piece;
            // Layout parameters
            RelativeLayout.LayoutParams cellParams = new RelativeLayout.LayoutParams(
                    piece.getWidth(), piece.getHeight());
            cellParams.setMargins(
                    (int) (piece.rect.left),
                    (int) (piece.rect.top), 0, 0);
            // Set layout parameters and position to imageView
            // and add imageView to the canvas
            slot.imageView.setLayoutParams(cellParams);
            rl.addView(slot.imageView);
        }
    }

    /**
     * Dispatches the text toolbar buttons: edit reopens the editor, and color, font and size open
     * their dialogs. A failure while building the colour dialog is logged instead of being thrown.
     */
    public void textClick(View v) {
        if (v.getId() == R.id.edit_btn) {
            findViewById(R.id.done_btn).setBackgroundResource(
                    R.drawable.pc_ok_button);
            ((RelativeLayout) findViewById(R.id.text_smily_inner_layout))
                    .setVisibility(View.VISIBLE);
            EditText et = (EditText) findViewById(R.id.edit_text);
            et.setVisibility(View.VISIBLE);
            et.setTextColor(Color.BLACK);
            et.setTextSize(32);
            textView.setVisibility(View.VISIBLE);
        }

        else if (v.getId() == R.id.color_btn) {

            try {
                showColorDialog();
            } catch (Exception e) {
                Log.i("check", "textClick " + e);
            }
        }

        else if (v.getId() == R.id.font_btn) {
            showFontDialog();

        } else if (v.getId() == R.id.size_btn)
            showTextSizeDialog();

    }

    private void showColorDialog() {
        final AppCompatDialog dialog = new AppCompatDialog(
                this,
                R.style.AppCompatAlertDialogStyle);

        dialog.setContentView(R.layout.choose_color_dialog);

        dialog.setTitle("Choose Color");
        final ColorPicker picker = (ColorPicker) dialog
                .findViewById(R.id.picker);
        SVBar svBar = (SVBar) dialog.findViewById(R.id.svbar);
        OpacityBar opacityBar = (OpacityBar) dialog
                .findViewById(R.id.opacitybar);

        Button cancelButton = (Button) dialog
                .findViewById(R.id.cancel_dialog_button);
        Button okButton = (Button) dialog
                .findViewById(R.id.ok_dialog_button);

        // Attaching the SV bar and the opacity bar lets the picker's colour include saturation,
        // value and alpha.
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // Only OK applies the colour, including its alpha, to the text view, and it makes that
        // colour the picker's old centre colour.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setTextColor(picker.getColor());
                picker.setOldCenterColor(picker.getColor());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the fonts in a full-screen translucent dialog anchored at the top left. The clicked
     * position indexes fontFileNames, so FontListAdapter must keep the array order.
     */
    void showFontDialog() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.nine_fourth_font_list, null, false);
        ListView fontList;
        fontList = (ListView) view
                .findViewById(R.id.id_list_view);
        fontList.setAdapter(new FontListAdapter(this, fontFileNames,
                fontDisplayNames));

        fontList.setTextFilterEnabled(true);
        fontList.setCacheColorHint(Color.TRANSPARENT);
        fontList.requestFocus(0);
        final Dialog dialog = new Dialog(
                this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setTitle("Select Font");

        dialog.setContentView(view);
        dialog.setCancelable(true);
        WindowManager.LayoutParams wmlp = dialog.getWindow()
                .getAttributes();

        wmlp.gravity = Gravity.TOP | Gravity.LEFT;

        dialog.show();

        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    AdapterView<?> parent, View itemView,
                    int index, long id) {
                // Typeface.createFromAsset throws a RuntimeException if no asset has that file
                // name, so the file names must match the bundled assets.
                Typeface tf = Typeface.createFromAsset(
                        getAssets(), fontFileNames[index]);

                textView.invalidate();
                // Both branches apply the typeface. The else branch also makes a hidden text view
                // visible.
                if (textView.isShown())
                    textView.setTypeface(tf);
                else {
                    textView.setTypeface(tf);
                    textView.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }

        });
    }

    /**
     * The done button closes the editor, shows the text toolbar and hides the keyboard, and then
     * copies the typed text into the canvas text view.
     */
    public void smilyBarClick(View v) {
        if (v.getId() == R.id.done_btn) {
            findViewById(R.id.done_btn).setBackgroundResource(
                    R.drawable.pc_ok_button);
            ((RelativeLayout) findViewById(R.id.text_smily_inner_layout))
                    .setVisibility(View.GONE);
            findViewById(R.id.textItem_linarView)
                    .setVisibility(View.VISIBLE);
            hideKeyboard(v);
            textView.setText(((EditText) findViewById(R.id.edit_text)).getText());
            textView.invalidate();
            textView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The seek bar covers 0–35 and maps to text sizes 20–55 sp. For example, progress 10 gives 30.
     * The size changes live while the bar moves, and the "Ok" button only dismisses the dialog.
     */
    private void showTextSizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setTitle("Adjust Text Size");

        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(35);
        seekBar.setProgress(textSize - 20);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int currentSize;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(
                    SeekBar seekBar, int progress,
                    boolean fromUser) {

                TextView canvasText = (TextView) findViewById(R.id.text_view);
                // The offset of 20 is the smallest size. TextView.setTextSize(float) interprets
                // the value in sp.
                currentSize = progress + 20;
                canvasText.setTextSize(currentSize);
                canvasText.invalidate();

            }
        });

        builder.setView(seekBar);

        builder.setNegativeButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {

                        dialog.dismiss();

                    }
                });

        builder.create();
        builder.show();

    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard only when it was not opened explicitly by the user.
     */
    private void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager
                    .hideSoftInputFromWindow(
                            view.getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public MenuInflater getMenuInflater() {

        return super.getMenuInflater();
    }

    @Override
    public void onSupportContentChanged() {

        super.onSupportContentChanged();
    }

    /**
     * Sets one static effect parameter by code; unknown codes are ignored. Code 0 sets contrast to
     * x / 100 clamped to 0.3–1: x = 150 gives 1, x = 20 gives 0.3, x = 65 gives 0.65. Code 1 sets
     * brightness to (int)(x × 1.3), so x = 50 gives 65. Code 2 sets brushSize to x × 0.2, so x =
     * 100 gives 20, the default size.
     */
    public void setEffectParam(int code, float x) {
        switch (code) {
        case 0:
            contrast = x / 100;
            if (contrast > 1) {
                contrast = 1;
            } else if (contrast < 0.3) {
                contrast = (float) 0.3;
            }
            break;
        case 1:
            brightness = (int) (x * 1.3f);
            break;
        case 2:
            brushSize = x * 0.2f;
            break;
        default:
            break;

        }

    }

    /**
     * Copies the picker's colour into the static paintColor and shows it in the colour chooser
     * swatch.
     */
    public void syncColorChooser() {
        paintColor = colorPickerView.getColor();
        colorChooserView.setColor(paintColor);
    }

    /**
     * Back never calls the superclass. It hides the sticker tutorial if it is showing. In style
     * mode it returns to the main bar and hides the style panels. Otherwise it asks before
     * finishing, so all edits are dropped only after a confirmation.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.sticker_tutorial)
                .getVisibility() == View.VISIBLE)
            findViewById(R.id.sticker_tutorial).setVisibility(
                    View.INVISIBLE);
        bottomLinearBack = (LinearLayout) findViewById(R.id.bottom_linear_back);
        if (bottomLinearBack.getVisibility() == View.VISIBLE) {
            findViewById(R.id.bottom_linear).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.bottom_linear_back)
                    .setVisibility(View.GONE);

            findViewById(R.id.bottom_linear_back)
                    .setVisibility(View.GONE);

            findViewById(R.id.gallery).setVisibility(
                    View.GONE);
            findViewById(R.id.frame_gallery).setVisibility(
                    View.GONE);
            findViewById(R.id.sticker_gallery)
                    .setVisibility(View.GONE);
            findViewById(R.id.textItem_linarView)
                    .setVisibility(View.GONE);
            findViewById(R.id.text_smily_inner_layout)
                    .setVisibility(View.GONE);

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);
            builder.setMessage(
                    "All changes will be lost, do u want to continue ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    finish();

                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    dialog.cancel();

                                }
                            });

            AlertDialog alert = builder.create();
            alert.show();

        }
    }

    /**
     * Deletes the cached source images before the superclass teardown. adView is destroyed here,
     * after it was resumed and paused through the lifecycle.
     */
    @Override
    protected void onDestroy() {

        deleteTempFiles();
        adView.destroy();
        super.onDestroy();
        System.gc();
    }

    public void deleteTempFiles() {
        deleteRecursively(new File(cachePath));
    }

    /**
     * Deletes depth first, because File.delete fails on a directory that still has entries. Failed
     * deletes are ignored.
     */
    static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursively(child);

        fileOrDirectory.delete();
    }

    // Moves the pixels through a memory-mapped temp file so the input can be
    // recycled before the copy is allocated.
    public static Bitmap offloadBitmap(Bitmap input) {
        File tempFile = null;
        RandomAccessFile file = null;
        FileChannel channelOut;
        MappedByteBuffer buffer;
        Bitmap output;

        try {
            // Uses one fixed temp.tmp file at the external storage root for every call, so calls
            // must not overlap.
            tempFile = new File(Environment
                    .getExternalStorageDirectory()
                    + File.separator + "temp.tmp");
            file = new RandomAccessFile(tempFile,
                    "rw");

            int width = input.getWidth(), height = input
                    .getHeight();
            Bitmap.Config conf = input.getConfig();
            channelOut = file.getChannel();
            buffer = channelOut.map(
                    FileChannel.MapMode.READ_WRITE, 0,
                    (input.getRowBytes() * height));

            // Recycling right after the copy frees the source pixels before the new bitmap is
            // allocated, so the two never exist at the same time.
            input.copyPixelsToBuffer(buffer);
            input.recycle();
            System.gc();
            output = Bitmap.createBitmap(width, height, conf);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return input;
        } catch (IOException e) {
            e.printStackTrace();
            // Closing the file closes its channel too.
            try {
                file.close();
            } catch (IOException closeError) {
            }
            tempFile.delete();
            return input;
        }

        try {
            // The copy into the buffer advanced its position, so it must be moved back to 0 before
            // the pixels are read out into the new bitmap.
            buffer.position(0);
            output.copyPixelsFromBuffer(buffer);

            // release the temporary storage file
            channelOut.close();
            file.close();
            tempFile.delete();
        } catch (IOException e) {
            // A failure while closing or deleting is only printed. The copied bitmap is still
            // returned.
            e.printStackTrace();
        }

        return output;
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
