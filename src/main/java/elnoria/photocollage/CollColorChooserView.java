/*
 * Fills its whole canvas with one colour, starting from the activity's static paintColor; setColor
 * replaces it, and invalidate makes the next onDraw repaint with the new value.
 */
package elnoria.photocollage;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * A swatch of the brush colour, width by height pixels.
 */
public class CollColorChooserView extends View {

    private final int width, height;
    private int color;

    public CollColorChooserView(Context context, CollApplyEffectActivity activity, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        color = CollApplyEffectActivity.paintColor;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports the constructor's width and
        // height.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(color);
    }
}
