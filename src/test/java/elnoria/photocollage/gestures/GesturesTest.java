/*
 * Feeds hand-built MotionEvents to the touch code. TouchTracker gets events directly and is
 * queried for pointer state by pointer id; SandboxView gets them through dispatchTouchEvent after
 * a 200 x 200 layout. Native graphics mode makes drawing produce real pixels, so the view's output
 * is compared with the app icon drawn at an expected spot. The rotation case reads the view's
 * private matrix by reflection.
 */
package elnoria.photocollage.gestures;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import elnoria.photocollage.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GesturesTest {

    // ids[i] is the id of the pointer at index i, at (xy[2i], xy[2i+1])
    private static MotionEvent ev(int action, int[] ids, float... xy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, ids.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int at(int action, int index) {
        // Shifts the pointer index into the action's index bits, which ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP use to say which pointer changed.
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    private static final int[] ID0 = {0}, ID1 = {1}, ID01 = {0, 1};

    @Test
    public void newTrackerRecordsTouches() {
        TouchTracker t = new TouchTracker();
        assertFalse(t.isPointerDown(0));
        // An up with no earlier down leaves no active pointers rather than failing.
        t.updatePointers(ev(MotionEvent.ACTION_UP, ID0, 5, 5));
        assertEquals(0, t.getActivePointerCount());
        t.updatePointers(ev(MotionEvent.ACTION_DOWN, ID0, 10, 20));
        assertTrue(t.isPointerDown(0));
        assertEquals(10, t.getCurrentPoint(0).getX(), 0);
        assertEquals(20, t.getCurrentPoint(0).getY(), 0);
    }

    @Test
    public void firstMoveCountsInDelta() {
        TouchTracker t = new TouchTracker();
        t.updatePointers(ev(MotionEvent.ACTION_DOWN, ID0, 100, 100));
        t.updatePointers(ev(MotionEvent.ACTION_MOVE, ID0, 110, 100));
        // The delta after the first move is measured from the down point: 110 - 100 = 10.
        assertEquals(10, t.getPointerDelta(0).getX(), 0);
    }

    @Test
    public void secondFingerKeepsItsSlotUntilItLifts() {
        TouchTracker t = new TouchTracker();
        t.updatePointers(ev(MotionEvent.ACTION_DOWN, ID0, 10, 10));
        t.updatePointers(ev(at(MotionEvent.ACTION_POINTER_DOWN, 1), ID01, 10, 10, 50, 50));
        // the first finger lifts; the second, now at index 0, moves and then lifts
        t.updatePointers(ev(at(MotionEvent.ACTION_POINTER_UP, 0), ID01, 10, 10, 50, 50));
        // Pointer id 1 is now at index 0, so the tracker has to key its slots by id, not by index,
        // for this move to update pointer 1.
        t.updatePointers(ev(MotionEvent.ACTION_MOVE, ID1, 55, 50));
        assertTrue(t.isPointerDown(1));
        assertEquals(55, t.getCurrentPoint(1).getX(), 0);
        assertEquals(1, t.getActivePointerCount());
        t.updatePointers(ev(MotionEvent.ACTION_UP, ID1, 55, 50));
        assertFalse(t.isPointerDown(1));
        assertEquals(0, t.getActivePointerCount());
    }

    private static SandboxView sandbox() {
        SandboxView v = new SandboxView(RuntimeEnvironment.getApplication());
        // Exact 200 x 200 measure and layout give the view its size before it is drawn or touched.
        v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 200, 200);
        return v;
    }

    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    // the app icon (48 x 48) drawn with its top left corner at (left, top)
    private static Bitmap icon(int left, int top) {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawBitmap(BitmapFactory.decodeResource(
                RuntimeEnvironment.getApplication().getResources(), R.drawable.icon), left, top, null);
        return b;
    }

    @Test
    public void sandboxDrawsIconInMiddleAndDragsIt() {
        SandboxView v = sandbox();
        // The 48 x 48 icon starts centred: (200 - 48) / 2 = 76 on each axis.
        assertTrue(icon(76, 76).sameAs(draw(v)));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, ID0, 100, 100));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, ID0, 110, 100));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, ID0, 120, 100));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, ID0, 120, 100));
        // Two moves of 10 px each shift the icon 20 px right, from left 76 to 96.
        assertTrue(icon(96, 76).sameAs(draw(v)));
    }

    @Test
    public void sandboxTurnsImageWithFingers() throws Exception {
        SandboxView v = sandbox();
        // Drawn once before any touch, so the view starts from the centred state the drag test
        // checks by pixels.
        draw(v);
        // the span from finger 0 to finger 1 turns from (60, 0) to (0, 60): clockwise on screen
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, ID0, 70, 100));
        v.dispatchTouchEvent(ev(at(MotionEvent.ACTION_POINTER_DOWN, 1), ID01, 70, 100, 130, 100));
        // The midpoint stays (100, 100) and the span length stays 60, so the only change is a
        // quarter turn, with no move or scale.
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, ID01, 100, 70, 100, 130));
        draw(v);
        // The field is private, so reflection is needed to reach it.
        Field f = SandboxView.class.getDeclaredField("matrix");
        f.setAccessible(true);
        // the icon's right edge midpoint turns from the right of the middle to below it
        float[] p = {48, 24};
        ((Matrix) f.get(v)).mapPoints(p);
        // Unrotated, (48, 24) maps to (124, 100), 24 px right of the centre; a quarter turn
        // clockwise about (100, 100), with y pointing down, takes it to (100, 124).
        assertEquals(100, p[0], 0.01);
        assertEquals(124, p[1], 0.01);
    }
}
