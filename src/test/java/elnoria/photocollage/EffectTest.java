/*
 * Robolectric tests for CollApplyEffectActivity, started as if from the editor with layout 1 and
 * two solid-colour 100 by 100 JPEGs in a cache folder. They cover cells showing their photos,
 * applying and reverting filters, frame overlays, and moving, turning and deleting stickers. They
 * also cover typed text with its colour, font and size dialogs, freehand painting with undo,
 * leaving, and saving a numbered PNG before the share screen opens. Colours are compared within a
 * small tolerance because the photos pass through JPEG.
 */
package elnoria.photocollage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import elnoria.photocollage.gestures.StickerView;
import elnoria.photocollage.util.DisplayUtils;
import elnoria.photocollage.views.ColleMySeekBar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectTest {
    /**
     * A reddish and a bluish colour, far enough apart that the two cells can still be told apart
     * after JPEG compression.
     */
    private static final int[] COLORS = {Color.rgb(200, 40, 40), Color.rgb(40, 40, 200)};
    private ActivityController<CollApplyEffectActivity> controller;
    private File dir;

    private CollApplyEffectActivity start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The editor's static zoomScale and margin are set to 1 and 0, so the cell geometry here
        // does not depend on what an earlier test left behind.
        CollEditCollageActivity.zoomScale = 1;
        CollEditCollageActivity.margin = 0;
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "imgs");
        dir.mkdirs();
        // The photos are named 0.jpg and 1.jpg, matching the index naming the editor writes and
        // the total extra of 2.
        for (int i = 0; i < 2; i++) {
            Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i]);
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".jpg"))) {
                b.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollApplyEffectActivity.class)
                .putExtra("layout_id", 1).putExtra("total", 2).putExtra("cachePath", dir.getPath() + "/");
        controller = Robolectric.buildActivity(CollApplyEffectActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent ev(int action, float x, float y) {
        // A single-pointer event with zero times and no meta state.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    // a frame is drawn after each event, as on a device
    private static void touch(View v, float... xy) {
        // Coordinates come as x, y pairs. The first pair is the down event and later pairs are
        // moves. One extra step past the end sends up at the last pair, so a single pair makes a
        // tap.
        for (int i = 0; i <= xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < xy.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            v.dispatchTouchEvent(ev(action, xy[Math.min(i, xy.length - 2)], xy[Math.min(i + 1, xy.length - 1)]));
            idle();
            draw(v);
        }
    }

    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static void clickItem(CollApplyEffectActivity a, int galleryId, int position) {
        idle();
        AdapterView<?> g = a.findViewById(galleryId);
        // The child is looked up relative to the first visible position, so the index stays right
        // if the list has scrolled.
        g.performItemClick(g.getChildAt(position - g.getFirstVisiblePosition()), position, position);
        idle();
    }

    private static int cellPixel(CollApplyEffectActivity a, int i) {
        // Samples the centre (50, 50) of the 100 by 100 bitmap held by a cell's image view.
        return ((BitmapDrawable) a.cellViews.get(i).imageView.getDrawable()).getBitmap().getPixel(50, 50);
    }

    private static void assertNear(int expected, int actual) {
        // Each channel may differ by less than 8, to allow for JPEG compression.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    @Test
    public void eachCellShowsItsPhoto() throws Exception {
        CollApplyEffectActivity a = start();
        ViewGroup cells = a.findViewById(R.id.curImageViews);
        assertEquals(2, cells.getChildCount());
        Bitmap screen = draw(a.findViewById(R.id.myview));
        for (int i = 0; i < 2; i++) {
            // Each cell's image view is the matching child of curImageViews. Both the cell bitmap
            // and the drawn canvas at the cell centre show that cell's photo colour.
            assertSame(a.cellViews.get(i).imageView, cells.getChildAt(i));
            assertNear(COLORS[i], cellPixel(a, i));
            assertNear(COLORS[i], screen.getPixel((int) a.frameLayout.cells.get(i).centerX, (int) a.frameLayout.cells.get(i).centerY));
        }
    }

    @Test
    public void effectFiltersSelectedCellAndTapSelectsAnother() throws Exception {
        CollApplyEffectActivity a = start();
        int first = cellPixel(a, 0), second = cellPixel(a, 1);
        // Effect 1 filters only cell 0, which is selected at start; cell 1 stays unchanged.
        clickItem(a, R.id.gallery, 1);
        assertNotEquals(first, cellPixel(a, 0));
        assertEquals(second, cellPixel(a, 1));
        // The progress dialog shown while filtering is the latest dialog and has already been
        // dismissed.
        assertSame(a.progressDialog, ShadowDialog.getLatestDialog());
        assertFalse(a.progressDialog.isShowing());
        assertSame(a.findViewById(R.id.myview), a.selectionView.getParent());

        // (240, 160) lies in the right half cell of layout 1, so the tap selects cell 1 and the
        // next filter changes it.
        touch(a.selectionView, 240, 160);
        clickItem(a, R.id.gallery, 1);
        assertNotEquals(second, cellPixel(a, 1));
    }

    @Test
    public void originalEffectRestoresPhotoAndStyleBlocksEffects() throws Exception {
        CollApplyEffectActivity a = start();
        int first = cellPixel(a, 0);
        // Applying effect 2 and then effect 0 brings back cell 0's exact original pixel, so effect
        // 0 restores the unfiltered photo.
        clickItem(a, R.id.gallery, 2);
        clickItem(a, R.id.gallery, 0);
        assertEquals(first, cellPixel(a, 0));

        // After entering style mode and going back, effects are refused with a toast and the
        // effect gallery stays hidden.
        a.findViewById(R.id.style).performClick();
        a.findViewById(R.id.back).performClick();
        a.findViewById(R.id.effects).performClick();
        assertEquals("You can't apply Effect now", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.gallery).getVisibility());
    }

    @Test
    public void frameOverlayIsAddedReplacedAndRemoved() throws Exception {
        CollApplyEffectActivity a = start();
        ViewGroup canvas = a.findViewById(R.id.myview);
        // The canvas children are counted before a frame is added, so the test can check that
        // exactly one overlay appears.
        int children = canvas.getChildCount();
        a.findViewById(R.id.style).performClick();
        a.findViewById(R.id.frame).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.frame_gallery).getVisibility());

        // Choosing frame 1 and then frame 2 still leaves only one extra child, because the new
        // frame replaces the old one.
        clickItem(a, R.id.frame_gallery, 1);
        clickItem(a, R.id.frame_gallery, 2);
        assertEquals(children + 1, canvas.getChildCount());
        ImageView frame = (ImageView) canvas.getChildAt(children);
        assertNotNull(frame.getDrawable());
        // The overlay is 320 pixels wide, the same width as the canvas here.
        assertEquals(320, frame.getWidth());

        // Frame position 0 removes the overlay again.
        clickItem(a, R.id.frame_gallery, 0);
        assertEquals(children, canvas.getChildCount());
    }

    private CollApplyEffectActivity stickerScreen() throws Exception {
        // DisplayUtils caches the display size in a static field. Clearing it by reflection makes
        // the sticker geometry use this test's display.
        Field cached = DisplayUtils.class.getDeclaredField("cachedDisplaySize");
        cached.setAccessible(true);
        cached.set(null, null);
        CollApplyEffectActivity a = start();
        a.findViewById(R.id.style).performClick();
        a.findViewById(R.id.sticker).performClick();
        // Opening stickers first shows a tutorial layer, and only its close button reveals the
        // sticker gallery.
        assertEquals(View.VISIBLE, a.findViewById(R.id.sticker_tutorial).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.sticker_gallery).getVisibility());
        a.findViewById(R.id.close_btn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.sticker_gallery).getVisibility());
        return a;
    }

    @Test
    public void stickerIsAddedMovedTurnedAndDeleted() throws Exception {
        CollApplyEffectActivity a = stickerScreen();
        clickItem(a, R.id.sticker_gallery, 0);
        StickerView sv = a.findViewById(R.id.sticker_view);
        // The first sticker is opaque at the view centre (160, 160), and the composed canvas shows
        // the same colour at (150, 160).
        int sticker = draw(sv).getPixel(160, 160);
        assertNotEquals(0, Color.alpha(sticker));
        assertEquals(sticker, draw(a.findViewById(R.id.myview)).getPixel(150, 160));

        // Dragging from the centre 60 pixels to the right moves the sticker: its colour is now at
        // (220, 160) and gone from (140, 160).
        touch(sv, 160, 160, 190, 160, 220, 160);
        Bitmap moved = draw(sv);
        assertEquals(sticker, moved.getPixel(220, 160));
        assertEquals(0, moved.getPixel(140, 160));

        // (220, 196) is just below the moved sticker's bottom edge at 192, so it is still
        // transparent before the turn.
        assertEquals(0, Color.alpha(moved.getPixel(220, 196)));
        // control handle at corner (252, 192), centre (220, 160): turn by 45 degrees, scale by 1.41
        touch(sv, 252, 192, 220, 224);
        // After the 45 degree turn and the growth, the sticker's corner points down and now covers
        // (220, 196).
        assertNotEquals(0, Color.alpha(draw(sv).getPixel(220, 196)));
        // the delete handle, turned from the upper left corner to straight above the centre
        touch(sv, 220, 96);
        // Tapping the delete handle removes the sticker, leaving its centre transparent.
        assertEquals(0, Color.alpha(draw(sv).getPixel(220, 160)));
    }

    /**
     * Adds a solid-colour sticker bitmap, then draws the view once, as a device would render a
     * frame.
     */
    private static void addSticker(StickerView sv, int width, int height, int color) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        sv.setWaterMark(b, null);
        draw(sv);
    }

    @Test
    public void stickerHandlesAreShownWheneverTheyRespond() throws Exception {
        StickerView sv = stickerScreen().findViewById(R.id.sticker_view);
        // Two 64 pixel stickers are stacked on the centre, with blue on top.
        addSticker(sv, 64, 64, Color.RED);
        addSticker(sv, 64, 64, Color.BLUE);
        // deleting the top sticker focuses the one below: its delete handle at (128, 128) shows
        touch(sv, 128, 128);
        // Only the red sticker remains, and its delete handle is drawn near its upper left corner
        // at (122, 122).
        Bitmap left = draw(sv);
        assertEquals(Color.RED, left.getPixel(160, 160));
        assertNotEquals(0, Color.alpha(left.getPixel(122, 122)));
        // a tap on empty space hides the handles; the hidden delete handle then does nothing
        touch(sv, 20, 300);
        // Once the handles are hidden, tapping where the delete handle was leaves the red sticker
        // in place.
        assertEquals(0, Color.alpha(draw(sv).getPixel(122, 122)));
        touch(sv, 122, 122);
        assertEquals(Color.RED, draw(sv).getPixel(160, 160));
    }

    @Test
    public void nonSquareStickerIsHitInsideItsSidesOnly() throws Exception {
        StickerView sv = stickerScreen().findViewById(R.id.sticker_view);
        // 160 wide, 40 tall, centred on (160, 160): dragged from near its right end
        addSticker(sv, 160, 40, Color.RED);
        // The drag starts at x 220, inside the 160-wide sticker but far from its centre, and moves
        // it 20 down. Red then spans y 160 to 200: present at 195 and gone from 150.
        touch(sv, 220, 165, 220, 185);
        Bitmap moved = draw(sv);
        assertEquals(Color.RED, moved.getPixel(100, 195));
        assertEquals(0, Color.alpha(moved.getPixel(100, 150)));
        // 40 wide, 160 tall, centred on (160, 160): a drag 40 to its right moves nothing
        addSticker(sv, 40, 160, Color.BLUE);
        // x 200 is outside the 40-wide sticker's sides (140 to 180), even though it is within its
        // half-height of 80. The blue sticker therefore stays put and still covers (160, 235).
        touch(sv, 200, 150, 200, 130);
        assertEquals(Color.BLUE, draw(sv).getPixel(160, 235));
    }

    @Test
    public void typedTextAppearsOnCanvasAndCanBeDragged() throws Exception {
        CollApplyEffectActivity a = start();
        a.findViewById(R.id.style).performClick();
        a.findViewById(R.id.text).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_smily_inner_layout).getVisibility());
        ((EditText) a.findViewById(R.id.edit_text)).setText("Hello");
        // Done applies the typed text to the text view, hides the input layout and shows the text
        // tool bar.
        a.findViewById(R.id.done_btn).performClick();
        idle();
        TextView text = a.findViewById(R.id.text_view);
        assertEquals("Hello", text.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.text_smily_inner_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.textItem_linarView).getVisibility());

        // Dragging from (10, 10) to (60, 110) leaves the layout margins at the drag's offsets, 50
        // and 100.
        touch(text, 10, 10, 60, 110);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) text.getLayoutParams();
        assertEquals(50, lp.leftMargin);
        assertEquals(100, lp.topMargin);
    }

    private CollApplyEffectActivity startWithTextBar() throws Exception {
        CollApplyEffectActivity a = start();
        a.findViewById(R.id.style).performClick();
        a.findViewById(R.id.text).performClick();
        // Done is pressed with nothing typed, just to reach the text tool bar used by the colour,
        // font and size tests.
        a.findViewById(R.id.done_btn).performClick();
        return a;
    }

    @Test
    public void colourDialogOkSetsTextColour() throws Exception {
        CollApplyEffectActivity a = startWithTextBar();
        a.findViewById(R.id.color_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPicker picker = dialog.findViewById(R.id.picker);
        // The colour picker in the dialog is set directly. OK then applies its colour to the text
        // and dismisses the dialog.
        picker.setColor(Color.GREEN);
        dialog.findViewById(R.id.ok_dialog_button).performClick();
        assertEquals(Color.GREEN, ((TextView) a.findViewById(R.id.text_view)).getCurrentTextColor());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fontRowSetsTypeface() throws Exception {
        CollApplyEffectActivity a = startWithTextBar();
        TextView text = a.findViewById(R.id.text_view);
        Typeface before = text.getTypeface();
        a.findViewById(R.id.font_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.id_list_view);
        // The font list shows one row for each font file name.
        assertEquals(a.fontFileNames.length, list.getAdapter().getCount());
        idle();
        // The list is idled first so its rows exist. Clicking row 2 must replace the typeface and
        // close the dialog.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertNotNull(text.getTypeface());
        assertNotSame(before, text.getTypeface());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sizeDialogSeekBarResizesText() throws Exception {
        CollApplyEffectActivity a = startWithTextBar();
        a.findViewById(R.id.size_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar bar = (SeekBar) shadowOf(dialog).getView();
        // The size bar starts at 10, and moving it to 30 changes the text size to 50 straight
        // away.
        assertEquals(10, bar.getProgress());
        bar.setProgress(30);
        assertEquals(50f, ((TextView) a.findViewById(R.id.text_view)).getTextSize(), 0.01f);
    }

    @Test
    public void paintDrawsStrokesInPickedColourAndSizeAndUndoRemovesLast() throws Exception {
        CollApplyEffectActivity a = start();
        a.findViewById(R.id.paint).performClick();
        idle();
        LinearLayout pickers = a.findViewById(R.id.colorpicker);
        assertEquals(View.VISIBLE, pickers.getVisibility());
        View palette = pickers.getChildAt(0);
        // A touch one third of the way across the palette picks a green, which the static
        // paintColor then holds.
        touch(palette, palette.getWidth() / 3f, palette.getHeight() / 2f);
        int green = CollApplyEffectActivity.paintColor;
        assertTrue(Color.green(green) > 200 && Color.red(green) < 60 && Color.blue(green) < 60);

        ColleMySeekBar size = (ColleMySeekBar) ((LinearLayout) a.findViewById(R.id.doodleItems)).getChildAt(1);
        // A touch in the middle of the size bar sets the static brushSize to about 10.
        touch(size, size.getWidth() / 2f, size.getHeight() / 2f);
        assertEquals(10f, CollApplyEffectActivity.brushSize, 0.5f);

        View painting = a.paintingView;
        // Two horizontal strokes are drawn from x 40 to 160, one at y 100 and one at y 200.
        touch(painting, 40, 100, 80, 100, 120, 100, 160, 100);
        touch(painting, 40, 200, 80, 200, 120, 200, 160, 200);
        Bitmap drawn = draw(painting);
        // With a brush of about 10, the stroke reaches 3 pixels from its line but not 9, and it
        // keeps the exact picked colour.
        assertEquals(green, drawn.getPixel(100, 103));
        assertEquals(0, drawn.getPixel(100, 109));
        assertEquals(green, drawn.getPixel(100, 200));

        // Undo removes only the later stroke, at y 200.
        a.findViewById(R.id.undo).performClick();
        drawn = draw(painting);
        assertEquals(green, drawn.getPixel(100, 100));
        assertEquals(0, drawn.getPixel(100, 200));

        // Twenty points only 2 pixels apart along y 250, from x 40 to 78, check that small moves
        // still draw; x 60 must end up painted.
        float[] slowDrag = new float[40];
        for (int i = 0; i < slowDrag.length; i += 2) {
            slowDrag[i] = 40 + i;
            slowDrag[i + 1] = 250;
        }
        touch(painting, slowDrag);
        assertEquals(green, draw(painting).getPixel(60, 250));
    }

    @Test
    public void newPictureAsksBeforeLeaving() throws Exception {
        CollApplyEffectActivity a = start();
        // The new-picture button asks first. Confirming finishes the activity, and destroying it
        // deletes the photo cache folder.
        a.findViewById(R.id.newpic).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("All changes will be lost, do u want to continue ?", shadowOf(dialog).getMessage());
        assertFalse(a.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(dir.exists());
    }

    @Test
    public void backLeavesStyleModeThenAsks() throws Exception {
        CollApplyEffectActivity a = start();
        a.findViewById(R.id.style).performClick();
        // The first back only leaves style mode, without a dialog: the main bottom bar returns and
        // the style bar hides.
        a.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_linear).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bottom_linear_back).getVisibility());

        // The second back asks the leave question, and its negative button keeps the activity
        // open.
        a.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("All changes will be lost, do u want to continue ?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(a.isFinishing());
    }

    @Test
    public void saveWritesNumberedPngAndOpensShare() throws Exception {
        CollApplyEffectActivity a = start();
        // The saved file's number comes from the fno preference, set here to 4; after saving it
        // must be 5.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("fno", 4).commit();
        Bitmap screen = draw(a.findViewById(R.id.myview));
        assertTrue(a.onOptionsItemSelected(shadowOf(a).getOptionsMenu().findItem(R.id.action_save)));
        Intent share = null;
        // Polls up to 100 times at 50 ms for the started share activity, which appears only after
        // saving completes.
        for (int i = 0; i < 100 && share == null; i++) {
            Thread.sleep(50);
            idle();
            share = shadowOf(a).getNextStartedActivity();
        }
        // The file is written as PhotoCollage/PhotoCollage4.png on external storage, and the share
        // intent carries its absolute path.
        File file = new File(Environment.getExternalStorageDirectory(), "PhotoCollage/PhotoCollage4.png");
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertFalse(a.progressDialog.isShowing());
        assertEquals(file.getAbsolutePath(), share.getStringExtra("imagePath"));
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(a).getInt("fno", 0));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The PNG is 320 pixels wide like the canvas. Pixels in both cells and near the corner
        // match the screen exactly, since PNG is lossless.
        assertEquals(320, saved.getWidth());
        for (int[] p : new int[][] {{80, 160}, {240, 160}, {1, 1}})
            assertEquals(screen.getPixel(p[0], p[1]), saved.getPixel(p[0], p[1]));
    }
}
