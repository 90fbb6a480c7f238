/*
 * Lets the user drag a TextView by rewriting its RelativeLayout margins, keeping it inside the
 * area covered by an ImageView. attach installs a touch listener that passes every event to
 * moveView. ACTION_DOWN records the start margins and the raw touch point, and each ACTION_MOVE
 * adds the raw offset to those margins and then clamps the result.
 */
package elnoria.photocollage;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DragHandler {

    /**
     * topBound is the smallest allowed top margin and also shifts the lower limit, so the vertical
     * band is topBound..topBound + parent height.
     */
    int topBound,deltaY,deltaX;
    int downRawX = 0;
    int downRawY = 0;
    int startLeftMargin= 0;
    int startTopMargin= 0;
    private final TextView textView;

    private final ImageView parentView;

    public DragHandler(TextView textView, int top, ImageView parentView)
    {
        this.textView = textView;
        this.topBound = top;
        this.parentView = parentView;
        Log.v("check","height="+parentView.getHeight()+topBound);
    }


    public void attach() {
        textView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.v("textview height",textView.getHeight()+"");
                moveView(motionEvent, view);
                // Returning true consumes the down event, which keeps the following move events
                // coming to this listener.
                return true;
            }
        });
    }

    public void moveView(MotionEvent touch, View mview){
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(mview.getLayoutParams());
        int rawX,rawY;
        switch(touch.getAction()){
            case MotionEvent.ACTION_DOWN:
                lParams.topMargin = textView.getTop();
                lParams.leftMargin = textView.getLeft();
                startLeftMargin = lParams.leftMargin;
                startTopMargin = lParams.topMargin;
                mview.setLayoutParams(lParams);
                downRawX = (int)touch.getRawX();
                downRawY = (int)touch.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen-based, so the offset does not drift as the view
                // itself moves; rawX is capped at the parent's width.
                rawX = (touch.getRawX() > parentView.getWidth() ? parentView.getWidth() : (int)touch.getRawX());
                rawY = (int)touch.getRawY();
                deltaX = rawX - downRawX;
                deltaY = rawY - downRawY;

                lParams.leftMargin = startLeftMargin + deltaX;
                // Example: with a parent 600 wide and text 100 wide, a start of 450 and a delta of
                // +100 give 550; since 550 + 100 > 600, the margin is pulled back to 500.
                if(lParams.leftMargin < 0)
                    lParams.leftMargin = 0;
                if(lParams.leftMargin +textView.getWidth() > parentView.getWidth())
                    lParams.leftMargin = parentView.getWidth() - textView.getWidth();


                lParams.topMargin = startTopMargin + deltaY;

                if(lParams.topMargin +textView.getHeight() > parentView.getHeight()+topBound) {
                    lParams.topMargin = parentView.getHeight()+ topBound - textView.getHeight();
                }

                // The top check runs after the bottom one, so a text taller than the parent ends
                // at topBound.
                if(lParams.topMargin < topBound) {
                    lParams.topMargin = topBound;
                }

                mview.setLayoutParams(lParams);
                break;
            // Up and cancel change nothing, so the margins from the last move stay.
            default:
                break;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
