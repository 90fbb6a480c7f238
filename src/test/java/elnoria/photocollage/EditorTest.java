/*
 * Robolectric tests drive CollEditCollageActivity through its whole flow: opening a layout by id
 * and filling slots from gallery, camera or address results. They also cover the questions asked
 * before replacing an image or leaving, and saving the slot bitmaps to a cache folder before the
 * effect screen opens. Helpers write red JPEGs with a chosen EXIF orientation to shadowed external
 * storage and idle the main looper. Because a slot is filled only after some delay, one helper
 * sleeps and idles until the slot's bitmap appears.
 */
package elnoria.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import elnoria.photocollage.views.CollMyView;
import elnoria.photocollage.views.CollagePiece;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * The exact wording of the leave confirmation, which back and the cancel menu item share.
     */
    private static final String ASK_LEAVE = "All changes will be lost, do u want to continue ?";

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This static flag outlives an activity instance and one test sets it to true, so it is
        // cleared before every test.
        CollEditCollageActivity.awaitingUrlImage = false;
    }

    private static CollEditCollageActivity open(int layoutId) {
        // The layout is chosen through the layout_id extra. setup() runs the lifecycle through
        // resume and makes the activity visible.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("layout_id", layoutId);
        CollEditCollageActivity a = Robolectric.buildActivity(CollEditCollageActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // Runs all pending main-looper tasks, so posted work such as dialogs and layout passes
        // completes before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File storage(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    private static File jpeg(File file, int w, int h, int orientation) throws IOException {
        // Parent folders are created because some tests write into a subfolder, such as the camera
        // output folder.
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A solid red image lets the save test expect a red channel near 255 at the centre of each
        // saved slot.
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The orientation tag is added after compression by reopening the file through
        // ExifInterface.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    private static void awaitFilled(CollMyView slot) throws InterruptedException {
        // Polls at most 1000 times at 10 ms, about ten seconds in all. The looper is idled on each
        // round so that main-thread callbacks that set the bitmap can run.
        for (int i = 0; i < 1000 && slot.bitmap == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull("slot " + slot.slotId + " was not filled", slot.bitmap);
    }

    private static Bitmap drawFrame(CollEditCollageActivity a) {
        // The frame view's first child is drawn by hand into a bitmap of its laid-out size, so its
        // pixels can be inspected.
        View frame = ((ViewGroup) a.findViewById(R.id.frameView)).getChildAt(0);
        Bitmap b = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(b));
        return b;
    }

    private static int centre(Bitmap b, CollMyView slot) {
        // Reads the frame pixel at the centre of the slot's piece, which is given in frame
        // coordinates.
        return b.getPixel((int) slot.piece.centerX, (int) slot.piece.centerY);
    }

    private static AlertDialog tapSlot(CollMyView slot) {
        slot.performClick();
        idle();
        // Returns the newest alert dialog. This is the one the tap opened, if it opened any.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void menu(CollEditCollageActivity a, int id) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // performIdentifierAction returns false when no item has that id, so the assertion also
        // catches a missing menu entry.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    @Test
    public void slotsTakeTheirRectanglesFromCollageLayout() throws Exception {
        File photo = jpeg(storage("fill.jpg"), 100, 100, 1);
        // Layout 3 has three cells and layout 30 has seven, as the size check below asserts.
        for (int id : new int[] {3, 30}) {
            CollEditCollageActivity a = open(id);
            // The expected rectangles come from a separate layout built on a 320 side, the screen
            // width here, with the activity's margin as the gap.
            List<CollagePiece> cells = new CollageLayout(320, id, CollEditCollageActivity.margin).buildCells().cells;
            assertEquals(id == 3 ? 3 : 7, a.collViews.size());
            assertEquals(cells.size(), a.collViews.size());
            for (int i = 0; i < cells.size(); i++) {
                // The request code is the slot index, so result i fills slot i.
                a.onActivityResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
                awaitFilled(a.collViews.get(i));
            }
            ViewGroup outer = a.findViewById(R.id.outer);
            for (int i = 0; i < cells.size(); i++) {
                CollMyView slot = a.collViews.get(i);
                RectF r = cells.get(i).rect;
                assertEquals(r, slot.piece.rect);
                assertSame(outer, slot.getParent());
                // The slot's position and requested size match its cell, truncated to int.
                assertEquals((int) r.left, slot.getLeft());
                assertEquals((int) r.top, slot.getTop());
                assertEquals((int) (r.right - r.left), slot.getLayoutParams().width);
                assertEquals((int) (r.bottom - r.top), slot.getLayoutParams().height);
                // the cells are laid out on the screen's width, the container 2 * margin narrower:
                // a slot at its right or bottom edge is cut there, every other one keeps its size
                assertEquals(Math.min((int) r.right, outer.getWidth()), slot.getRight());
                assertEquals(Math.min((int) r.bottom, outer.getHeight()), slot.getBottom());
            }
        }
    }

    @Test
    public void frameShowsCrosshairsOnEmptySlots() {
        for (int id : new int[] {3, 30}) {
            CollEditCollageActivity a = open(id);
            Bitmap frame = drawFrame(a);
            for (CollMyView slot : a.collViews) {
                assertEquals(Color.WHITE, centre(frame, slot));
                assertEquals(Color.TRANSPARENT, frame.getPixel((int) slot.piece.centerX + 25, (int) slot.piece.centerY + 25));
            }
        }
    }

    @Test
    public void tapOnEmptySlotOpensTheSourceDialog() {
        CollEditCollageActivity a = open(3);
        // Slot 1 is still empty, so the tap shows the source dialog with its camera and gallery
        // choices.
        AlertDialog dialog = tapSlot(a.collViews.get(1));
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.from_camera));
        assertNotNull(dialog.findViewById(R.id.from_gallary));
        // The dialog's cancel button has the id cancel_purchase, and clicking it must dismiss the
        // dialog.
        dialog.findViewById(R.id.cancel_purchase).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void galleryPhotoAfterACancelledCameraFillsItsSlotSampledAndRotated() throws Exception {
        CollEditCollageActivity a = open(3);
        CollMyView slot = a.collViews.get(0);
        tapSlot(slot).findViewById(R.id.from_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        // Returning the camera request as cancelled must clear the slot's isSelecting flag, so the
        // gallery path below starts from a clean state.
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        assertFalse(slot.isSelecting);
        tapSlot(slot).findViewById(R.id.from_gallary).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The gallery is opened with ACTION_PICK, and the request code is the slot index, 0.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(0, pick.requestCode);
        // A 1280 by 640 image tagged ROTATE_90 is halved to 640 by 320 and then turned a quarter,
        // which is why the slot ends up 320 by 640.
        File photo = jpeg(storage("pick.jpg"), 1280, 640, ExifInterface.ORIENTATION_ROTATE_90);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        awaitFilled(slot);
        assertEquals(320, slot.bitmap.getWidth());
        assertEquals(640, slot.bitmap.getHeight());
        Bitmap frame = drawFrame(a);
        // The frame pixel at the filled slot's centre becomes transparent, while the empty slot 1
        // still shows white.
        assertEquals(Color.TRANSPARENT, centre(frame, slot));
        assertEquals(Color.WHITE, centre(frame, a.collViews.get(1)));
    }

    @Test
    public void cameraPhotoFillsItsSlotSampledAndRotated() throws Exception {
        CollEditCollageActivity a = open(30);
        CollMyView slot = a.collViews.get(4);
        tapSlot(slot).findViewById(R.id.from_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        // The capture asks for its output at a fixed file in a Collage Creator New folder on
        // external storage. Its request code is the slot index, 4.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(4, shot.requestCode);
        File output = storage("Collage Creator New/collage_creator_new.png");
        assertEquals(Uri.fromFile(output), shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A 416 by 208 image tagged ROTATE_270 is halved to 208 by 104 and then turned, giving the
        // 104 by 208 asserted below.
        jpeg(output, 416, 208, ExifInterface.ORIENTATION_ROTATE_270);
        // The camera result carries no data, so the photo must be read from the output file
        // written above.
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        awaitFilled(slot);
        assertEquals(104, slot.bitmap.getWidth());
        assertEquals(208, slot.bitmap.getHeight());
    }

    @Test
    public void cameraPhotoFillsItsSlotAfterTheEditorIsRecreated() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("layout_id", 3);
        ActivityController<CollEditCollageActivity> controller = Robolectric.buildActivity(CollEditCollageActivity.class, intent).setup();
        tapSlot(controller.get().collViews.get(1)).findViewById(R.id.from_camera).performClick();
        jpeg(storage("Collage Creator New/collage_creator_new.png"), 100, 100, 1);
        // The editor is recreated between choosing the camera and receiving its result. The new
        // instance must still read the output file and fill slot 1 for request code 1.
        CollEditCollageActivity a = controller.recreate().get();
        a.onActivityResult(1, Activity.RESULT_OK, null);
        awaitFilled(a.collViews.get(1));
    }

    @Test
    public void failedAddressImageShowsToastAndClosesItsDialog() throws Exception {
        CollEditCollageActivity a = open(3);
        // With awaitingUrlImage set, the bitmap extra is taken as an address. An unusable value
        // must end in a toast and a closed dialog.
        CollEditCollageActivity.awaitingUrlImage = true;
        a.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("bitmap", "no address"));
        // Waits up to 500 rounds of 10 ms for at least two toasts. The latest toast must be the
        // no-photo message.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() < 2; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("This Album has no Photo", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tapOnFilledSlotAsksBeforeReplacing() throws Exception {
        CollEditCollageActivity a = open(3);
        CollMyView slot = a.collViews.get(2);
        a.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(storage("a.jpg"), 100, 100, 1))));
        awaitFilled(slot);
        AlertDialog ask = tapSlot(slot);
        assertEquals("Do you Really Want to change the image?", shadowOf(ask).getMessage());
        // Confirming the question clears the slot's bitmap and opens the source dialog again.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(slot.bitmap);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.from_gallary));
    }

    @Test
    public void saveWithAnEmptySlotAsksForImages() {
        CollEditCollageActivity a = open(3);
        // With an empty slot, save only shows a toast: no activity starts and the editor stays
        // open.
        menu(a, R.id.action_save);
        assertEquals("please select the images first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void saveWritesTheSlotsAndOpensTheEffectScreen() throws Exception {
        CollEditCollageActivity a = open(3);
        File photo = jpeg(storage("p.jpg"), 200, 200, 1);
        for (int i = 0; i < 3; i++) {
            a.onActivityResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            awaitFilled(a.collViews.get(i));
        }
        int[][] sizes = new int[3][];
        // The piece sizes are recorded before saving so they can be compared with the written
        // files.
        for (int i = 0; i < 3; i++)
            sizes[i] = new int[] {a.collViews.get(i).piece.getWidth(), a.collViews.get(i).piece.getHeight()};
        menu(a, R.id.action_save);
        // Saving writes one file per slot, named by slot index with a .jpg ending, into a
        // CollageCreatorNew_temp folder. With three slots, no 3.jpg exists.
        String cache = storage("CollageCreatorNew_temp").getPath() + "/";
        for (int i = 0; i < 3; i++) {
            Bitmap saved;
            try (FileInputStream in = new FileInputStream(cache + i + ".jpg")) {
                saved = BitmapFactory.decodeStream(in);
            }
            assertNotNull(saved);
            assertEquals(sizes[i][0], saved.getWidth());
            assertEquals(sizes[i][1], saved.getHeight());
            // JPEG compression may move the red channel away from 255, so a tolerance of 8 is
            // allowed.
            assertEquals(255, Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)), 8);
        }
        assertFalse(new File(cache + "3.jpg").exists());
        Intent next = shadowOf(a).getNextStartedActivity();
        // The effect screen receives the layout id, the slot count and the cache folder path with
        // its trailing slash, and the editor then finishes.
        assertEquals(CollApplyEffectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("layout_id", -1));
        assertEquals(3, next.getIntExtra("total", -1));
        assertEquals(cache, next.getStringExtra("cachePath"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelAndBackAskBeforeLeaving() {
        CollEditCollageActivity a = open(3);
        // Back shows the leave confirmation, and its negative button keeps the editor open.
        a.onBackPressed();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ASK_LEAVE, shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(a.isFinishing());
        menu(a, R.id.action_cancel);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ASK_LEAVE, shadowOf(ask).getMessage());
        // The cancel menu item shows the same question, and its positive button finishes the
        // editor.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }
}
