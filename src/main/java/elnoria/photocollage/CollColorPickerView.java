package elnoria.photocollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import elnoria.photocollage.filter.HsvConverter;

/**
 * A palette for the brush: hue runs from left to right; from the top to the middle the colour
 * rises from black to full, and from the middle to the bottom it fades to white.
 */
public class CollColorPickerView extends View {

    public boolean coordinatesSet;

    private final CollApplyEffectActivity activity;
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int x, y;
    private Bitmap palette;

    public CollColorPickerView(Context context, CollApplyEffectActivity activity) {
        super(context);
        this.activity = activity;
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3);
        markerPaint.setColor(Color.GRAY);
    }

    /**
     * fx and fy are the position as fractions of the palette's width and height.
     */
    static int colorAt(float fx, float fy) {
        fx = Math.min(Math.max(fx, 0), 0.999f);
        fy = Math.min(Math.max(fy, 0), 1);
        return fy < 0.5f ? HsvConverter.hsvToColor(fx, 1, fy * 2)
                : HsvConverter.hsvToColor(fx, 2 - fy * 2, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width / 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0)
            return;
        if (palette == null || palette.getWidth() != w || palette.getHeight() != h) {
            int[] pixels = new int[w * h];
            for (int py = 0; py < h; py++)
                for (int px = 0; px < w; px++)
                    pixels[py * w + px] = colorAt((float) px / w, (float) py / h);
            palette = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }
        canvas.drawBitmap(palette, 0, 0, null);
        canvas.drawCircle(x, y, 8, markerPaint);
    }

    /**
     * Picks the colour at x, y and hands it to the brush.
     */
    public void setCoordinates(int x, int y) {
        this.x = x;
        this.y = y;
        activity.syncColorChooser();
        invalidate();
    }

    public int getColor() {
        return colorAt((float) x / Math.max(getWidth(), 1), (float) y / Math.max(getHeight(), 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchX = (int) Math.min(Math.max(event.getX(), 0), getWidth());
        int touchY = (int) Math.min(Math.max(event.getY(), 0), getHeight());
        activity.frameView.colorX = touchX;
        activity.frameView.colorY = touchY;
        coordinatesSet = true;
        setCoordinates(touchX, touchY);
        return true;
    }
}
