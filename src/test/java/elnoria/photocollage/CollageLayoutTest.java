/*
 * Robolectric tests with native graphics check the cell rectangles of CollageLayout for modes 0 to
 * 37 and for out-of-range modes. They also check two static helpers of CollEditCollageActivity:
 * the decode sample size and the EXIF orientation read as rotation degrees. The cell tests require
 * a full gap at the outer border and a full gap between neighbours. When each cell is grown by
 * half the gap, the cells must tile the inner square exactly.
 */
package elnoria.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import elnoria.photocollage.views.CollagePiece;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageLayoutTest {

    /**
     * Each call builds a new layout, so a test that calls it twice compares two independent
     * results.
     */
    private static List<CollagePiece> cells(int size, int mode, int gap) {
        return new CollageLayout(size, mode, gap).buildCells().cells;
    }

    @Test
    public void cellsAreInsetByHalfTheGap() {
        // With a gap of 20, the single cell of mode 0 is inset 20 on every side, and the two
        // halves of mode 1 meet with 20 between them (490 to 510).
        assertEquals(new RectF(20, 20, 980, 980), cells(1000, 0, 20).get(0).rect);
        List<CollagePiece> halves = cells(1000, 1, 20);
        assertEquals(new RectF(20, 20, 490, 980), halves.get(0).rect);
        assertEquals(new RectF(510, 20, 980, 980), halves.get(1).rect);
        // An odd gap loses its remainder: gap 7 gives an outer border of 6, which matches halving
        // 7 to 3 twice.
        assertEquals(new RectF(6, 6, 994, 994), cells(1000, 0, 7).get(0).rect);
    }

    @Test
    public void outerBordersAreEqualOnAllFourSides() {
        for (int mode = 0; mode <= 37; mode++) {
            // The box is seeded with the first cell and then united with every cell. It must come
            // out exactly as 20 to 980, so each outer margin equals the full gap.
            RectF bounds = new RectF(cells(1000, mode, 20).get(0).rect);
            for (CollagePiece cell : cells(1000, mode, 20)) {
                bounds.union(cell.rect);
            }
            assertEquals("mode " + mode, new RectF(20, 20, 980, 980), bounds);
        }
    }

    @Test
    public void everyLayoutTilesTheSquare() {
        for (int mode = 0; mode <= 37; mode++) {
            List<CollagePiece> cells = cells(1000, mode, 20);
            float area = 0;
            for (int i = 0; i < cells.size(); i++) {
                RectF r = new RectF(cells.get(i).rect);
                // Growing a cell by half the gap (10) recovers the tile it was cut from. Every
                // tile must lie within 10 to 990, and the tile areas must add up to 980 squared.
                r.inset(-10, -10);
                assertTrue("mode " + mode + " cell " + i, r.left >= 10 && r.top >= 10 && r.right <= 990 && r.bottom <= 990);
                area += r.width() * r.height();
                for (int j = 0; j < i; j++) {
                    RectF o = new RectF(cells.get(j).rect);
                    o.inset(-10, -10);
                    // The width and height thresholds ignore slivers left by float rounding where
                    // neighbouring tiles meet, so only real overlaps fail.
                    assertFalse("mode " + mode + " cells " + j + "," + i + " overlap",
                            o.intersect(r) && o.width() > 0.01f && o.height() > 0.01f);
                }
            }
            // A tolerance of 1 on an area of 960400 allows for float rounding summed over many
            // cells.
            assertEquals("mode " + mode, 980f * 980f, area, 1f);
        }
    }

    @Test
    public void unknownModesFallBackToOneFullCell() {
        // The modes -1, 38 and 100 lie outside the 0 to 37 range tested above. Each must give
        // exactly one cell equal to the cell of mode 0.
        for (int mode : new int[] {-1, 38, 100}) {
            List<CollagePiece> cells = cells(1000, mode, 20);
            assertEquals(1, cells.size());
            assertEquals(cells(1000, 0, 20).get(0).rect, cells.get(0).rect);
        }
    }

    @Test
    public void sampleSizeFollowsTheShorterSide() {
        // The expected values are not limited to powers of two; they follow the rounded ratio of
        // the shorter side to the requested size. For 4000 by 3000 at 1000, 3000/1000 gives 3. For
        // 1500 by 1500, 1.5 rounds to 2. For 1200 by 800, the result is 1, and an image smaller
        // than requested also stays at 1.
        assertEquals(1, sample(800, 600, 1000, 1000));
        assertEquals(3, sample(4000, 3000, 1000, 1000));
        assertEquals(3, sample(3000, 4000, 1000, 1000));
        assertEquals(2, sample(1500, 1500, 1000, 1000));
        assertEquals(1, sample(1200, 800, 1000, 1000));
    }

    /**
     * Only outWidth and outHeight are filled in, which is what a bounds-only decode would leave.
     */
    private static int sample(int w, int h, int reqW, int reqH) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.outWidth = w;
        o.outHeight = h;
        return CollEditCollageActivity.calculateInSampleSize(o, reqW, reqH);
    }

    @Test
    public void exifOrientationMapsToDegrees() throws Exception {
        // The image is written to shadowed external storage, which has to report itself as mounted
        // first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "exif.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 JPEG is enough because only its EXIF orientation tag is read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Each pair is an EXIF orientation value and the expected degrees. Only the three pure
        // rotations give an angle; flips and transposes give 0, the same as normal.
        int[][] cases = {
            {ExifInterface.ORIENTATION_ROTATE_90, 90}, {ExifInterface.ORIENTATION_ROTATE_180, 180},
            {ExifInterface.ORIENTATION_ROTATE_270, 270}, {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 0},
            {ExifInterface.ORIENTATION_TRANSPOSE, 0}, {ExifInterface.ORIENTATION_NORMAL, 0}};
        for (int[] c : cases) {
            // The file is reopened and rewritten in each round, so each case reads only its own
            // tag.
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
            exif.saveAttributes();
            assertEquals("orientation " + c[0], c[1],
                    CollEditCollageActivity.getImageRotation(RuntimeEnvironment.getApplication(), Uri.fromFile(file)), 0f);
        }
        // A file that does not exist yields 0 instead of an exception.
        assertEquals(0f, CollEditCollageActivity.getImageRotation(RuntimeEnvironment.getApplication(),
                Uri.fromFile(new File(file.getParent(), "missing.jpg"))), 0f);
    }
}
