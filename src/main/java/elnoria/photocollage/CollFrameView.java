package elnoria.photocollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;

import elnoria.photocollage.views.CollMyView;

/**
 * The square frame laid over the slots: a white sheet with every cell cut out, and while
 * showPlaceholders is set, a crosshair on the cells that still wait for a picture.
 */
public class CollFrameView extends View {

    public boolean showFrame = true;
    public boolean showPlaceholders;
    public boolean refresh;
    /**
     * Where the paint colour picker stands; the effect screen moves the picker here.
     */
    public int colorX, colorY;

    private final int width;
    private final CellGroup cellGroup;
    private ArrayList<CollMyView> slots;
    private Bitmap frame;

    public CollFrameView(int width, Context context, CellGroup cellGroup) {
        super(context);
        this.width = width;
        this.cellGroup = cellGroup;
        // The editor starts with every slot empty; the effect screen's cells all hold photos.
        showPlaceholders = context instanceof CollEditCollageActivity;
    }

    /**
     * From now on only the slots of this list that hold no picture get a crosshair.
     */
    public void setSlots(ArrayList<CollMyView> slots) {
        this.slots = slots;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame == null || refresh) {
            frame = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas frameCanvas = new Canvas(frame);
            frameCanvas.drawColor(Color.WHITE);
            cellGroup.drawCells(frameCanvas);
            refresh = false;
        }
        if (showFrame)
            canvas.drawBitmap(frame, 0, 0, null);
        if (showPlaceholders) {
            if (slots == null)
                cellGroup.drawCrosshairs(canvas);
            else
                cellGroup.drawUnfilledCrosshairs(canvas, slots);
        }
    }
}
