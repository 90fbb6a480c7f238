/*
 * Robolectric tests, run with native graphics, check the photo filters on a 24x24 gradient bitmap.
 * Through FilterApplier, indices 0 to 20 each give a distinct result, index 0 leaves the pixels
 * unchanged, and an out-of-range index reapplies the last filter used. Through PhotoFilter, the
 * renderer filters keep per-pixel alpha, and apply leaves immutable or uninitialised input
 * untouched. PhotoFilter holds a static context set by init. The last test clears that context by
 * reflection and restores it in a finally block, so later tests still see it set.
 */
package elnoria.photocollage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import elnoria.photocollage.filter.PhotoFilter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {

    /**
     * Builds a gradient with every channel in 0..255. For example, pixel (2,3) is rgb(20,30,215),
     * and (23,23) is rgb(230,230,10). When mutable is false, an immutable ARGB_8888 copy is
     * returned instead.
     */
    private static Bitmap photo(boolean mutable) {
        Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 24; y++) {
            for (int x = 0; x < 24; x++) {
                b.setPixel(x, y, Color.rgb(x * 10, y * 10, 240 - x * 5 - y * 5));
            }
        }
        return mutable ? b : b.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Reads all 576 pixels row by row with stride 24, so two arrays compare pixel for pixel by
     * position.
     */
    private static int[] pixels(Bitmap b) {
        int[] p = new int[24 * 24];
        b.getPixels(p, 0, 24, 0, 0, 24, 24);
        return p;
    }

    @Test
    public void everyFilterIndexChangesThePhotoExceptNormal() {
        FilterApplier applier = new FilterApplier(RuntimeEnvironment.getApplication());
        int[] original = pixels(photo(true));
        Set<String> results = new HashSet<>();
        // There are 21 indices, so a set size of 21 shows that every output differs from every
        // other, including index 0's unchanged copy.
        for (int i = 0; i < 21; i++) {
            Bitmap photo = photo(true);
            // assertSame shows that a mutable input is filtered in place and returned, not copied.
            assertSame(photo, applier.applyFilter(i, photo));
            int[] filtered = pixels(photo);
            assertEquals("filter " + i, i == 0, Arrays.equals(original, filtered));
            results.add(Arrays.toString(filtered));
        }
        assertEquals(21, results.size());
    }

    @Test
    public void rendererFiltersKeepSemiTransparentAlpha() {
        // init sets the shared static context that the filters below need before apply does any
        // work.
        PhotoFilter.NORMAL.init(RuntimeEnvironment.getApplication());
        for (PhotoFilter filter : new PhotoFilter[] {PhotoFilter.ADORABLE, PhotoFilter.ANTIQUE,
                PhotoFilter.CHARMING, PhotoFilter.CUTE, PhotoFilter.DAZZLING, PhotoFilter.DELIGHTFUL,
                PhotoFilter.FASCINATING, PhotoFilter.PASSIONATE}) {
            Bitmap photo = photo(true);
            // Two semi-transparent pixels, at 64 and 192 alpha, plus the opaque pixel at (0,0),
            // check that the alpha channel passes through every listed filter unchanged.
            photo.setPixel(3, 4, Color.argb(64, 200, 120, 40));
            photo.setPixel(5, 6, Color.argb(192, 200, 120, 40));
            filter.apply(photo, true);
            assertEquals(filter + " low alpha", 64, Color.alpha(photo.getPixel(3, 4)));
            assertEquals(filter + " high alpha", 192, Color.alpha(photo.getPixel(5, 6)));
            assertEquals(filter + " opaque", 255, Color.alpha(photo.getPixel(0, 0)));
        }
    }

    @Test
    public void indexOutOfRangeReappliesLastFilter() {
        FilterApplier applier = new FilterApplier(RuntimeEnvironment.getApplication());
        int[] original = pixels(photo(true));
        // Index -1 before any filter has run gives the original pixels. Index 21, one past the
        // last valid index 20, and a later -1 both reproduce index 3's output.
        assertArrayEquals(original, pixels(applier.applyFilter(-1, photo(true))));
        int[] momentous = pixels(applier.applyFilter(3, photo(true)));
        assertFalse(Arrays.equals(original, momentous));
        assertArrayEquals(momentous, pixels(applier.applyFilter(21, photo(true))));
        assertArrayEquals(momentous, pixels(applier.applyFilter(-1, photo(true))));
    }

    @Test
    public void applyLeavesImmutableAndUninitialisedInputAlone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PhotoFilter.NORMAL.init(app);
        Bitmap still = photo(false);
        int[] original = pixels(still);
        // With true, an immutable bitmap comes back as the same object with its pixels unchanged.
        // With false, a new mutable filtered copy is returned and the source stays as it was.
        assertSame(still, PhotoFilter.DUSK.apply(still, true));
        assertArrayEquals(original, pixels(still));
        Bitmap copy = PhotoFilter.GOLDEN.apply(still, false);
        assertNotSame(still, copy);
        assertTrue(copy.isMutable());
        assertFalse(Arrays.equals(original, pixels(copy)));
        assertArrayEquals(original, pixels(still));

        // The context is static and set by any earlier init, so reset it to the state before init.
        Field context = PhotoFilter.class.getDeclaredField("context");
        context.setAccessible(true);
        // The field is static, so the target object passed to set is null.
        context.set(null, null);
        try {
            Bitmap photo = photo(true);
            // With no context, apply returns even a mutable input unchanged.
            assertSame(photo, PhotoFilter.DUSK.apply(photo, false));
            assertArrayEquals(original, pixels(photo));
        } finally {
            PhotoFilter.NORMAL.init(app);
        }
    }
}
