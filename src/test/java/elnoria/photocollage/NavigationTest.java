/*
 * Robolectric tests drive the tutorial pager and the layout picker. Synthesized touch gestures go
 * to the CollMyCustomHorizontalScrollView at the root of the tutorial's content view. Long swipes
 * change page, short swipes and taps do not, and reaching page 2 starts CollSelectCollageActivity
 * and finishes the tutorial. In the picker, the test waits for queued main-thread work to run,
 * then checks the grid's 14 items and that tapping one opens CollEditCollageActivity with a
 * layout_id extra.
 */
package elnoria.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elnoria.photocollage.tutorial.CollTutorialActivity;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private CollMyCustomHorizontalScrollView pager(CollTutorialActivity activity) {
        return (CollMyCustomHorizontalScrollView)
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void swipe(CollMyCustomHorizontalScrollView pager, float fromX, float toX) {
        // Splits the gesture into four x positions. For 280 to 100 they are 280, 262 (a tenth of
        // the way), 190 (halfway) and 100, giving down, two moves and up.
        float[] xs = {fromX, fromX + (toX - fromX) / 10, (fromX + toX) / 2, toX};
        send(pager, xs, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
    }

    /**
     * All events share one down time and are spaced 100 ms apart at a fixed y of 200. actions
     * needs at least as many entries as xs.
     */
    private void send(CollMyCustomHorizontalScrollView pager, float[] xs, int... actions) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + 100 * i, actions[i], xs[i], 200, 0);
            pager.dispatchTouchEvent(event);
            // Returns the event to MotionEvent's pool once it has been dispatched.
            event.recycle();
        }
    }

    @Test
    public void swipingThroughTutorialOpensPicker() {
        CollTutorialActivity activity = Robolectric.buildActivity(CollTutorialActivity.class).setup().get();
        CollMyCustomHorizontalScrollView pager = pager(activity);
        assertEquals(0, pager.getActiveItem());
        // A 180 px swipe to the left moves one page forward. Page 1 is not the last page, so
        // nothing is started yet.
        swipe(pager, 280, 100);
        assertEquals(1, pager.getActiveItem());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // Reaching page 2, the last page, starts the picker and finishes the tutorial.
        swipe(pager, 280, 100);
        assertEquals(2, pager.getActiveItem());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollSelectCollageActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortSwipeSnapsBackAndRightSwipeGoesBack() {
        CollTutorialActivity activity = Robolectric.buildActivity(CollTutorialActivity.class).setup().get();
        CollMyCustomHorizontalScrollView pager = pager(activity);
        swipe(pager, 280, 100);
        assertEquals(1, pager.getActiveItem());
        // A 25 px drag snaps back to page 1. A 180 px swipe to the right returns to page 0, and a
        // further right swipe stays at 0.
        swipe(pager, 200, 175);
        assertEquals(1, pager.getActiveItem());
        swipe(pager, 100, 280);
        assertEquals(0, pager.getActiveItem());
        swipe(pager, 100, 280);
        assertEquals(0, pager.getActiveItem());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tapKeepsThePageAndFlingToLastPageOpensPicker() {
        CollTutorialActivity activity = Robolectric.buildActivity(CollTutorialActivity.class).setup().get();
        CollMyCustomHorizontalScrollView pager = pager(activity);
        swipe(pager, 280, 100);
        // A down and up at the same point is a tap and must not change the page.
        send(pager, new float[] {100, 100}, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(1, pager.getActiveItem());
        // A 560 px fling from page 1 lands on page 2, the last page, and triggers the same
        // hand-off as a normal swipe.
        swipe(pager, 600, 40);
        assertEquals(2, pager.getActiveItem());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollSelectCollageActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingLayoutOpensEditorWithLayoutId() {
        CollSelectCollageActivity activity = Robolectric.buildActivity(CollSelectCollageActivity.class).setup().get();
        // Runs queued main-thread work so the grid has laid out its children before getChildAt is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) activity.findViewById(R.id.grid_view3);
        assertEquals(14, grid.getCount());
        // The item at position 3 is labelled "27", and the editor receives 27 as layout_id, so the
        // label matches the id passed on.
        assertEquals("27", ((TextView) grid.getChildAt(3)).getText().toString());
        grid.performItemClick(grid.getChildAt(3), 3, grid.getItemIdAtPosition(3));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollEditCollageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(27, started.getIntExtra("layout_id", -1));
    }
}
