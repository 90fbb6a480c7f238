/*
 * Collects collage pieces in insertion order and paints them onto a canvas. drawCells paints each
 * piece in list order, so later pieces land on top where they overlap. drawCrosshairs marks every
 * piece's centre, and drawUnfilledCrosshairs marks only the pieces of views whose bitmap is still
 * null.
 */
package elnoria.photocollage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import elnoria.photocollage.views.CollMyView;
import elnoria.photocollage.views.CollagePiece;

public class CellGroup {

    private Paint paint;
    /**
     * Public and filled by addCell; the draw loops iterate it directly, so an empty list draws
     * nothing.
     */
    public ArrayList<CollagePiece> cells;

    CellGroup() {
        cells = new ArrayList<CollagePiece>();
    }

    synchronized void addCell(CollagePiece cell) {
        cells.add(cell);
    }

    /**
     * Identity comparison inherited from Object, so two groups holding the same cells are not
     * equal.
     */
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

    void drawCells(Canvas canvas) {
        for(CollagePiece cell : this.cells) {
            cell.draw(canvas);
        }
    }

    void drawCrosshairs(Canvas canvas) {
        for(CollagePiece cell : this.cells) {
            // Casting truncates the centre, so (245.6, 500.2) becomes (245, 500) and the arms
            // reach 225..265 and 480..520.
            int x = (int)cell.centerX;
            int y = (int)cell.centerY;
            paint = new Paint();
            paint.setColor(Color.parseColor("#ffffff"));
            paint.setStrokeWidth(8);
            // Four arms of 20 pixels from the centre make a white cross 40 pixels across, drawn
            // with an 8 pixel stroke.
            int lineSize = 20;
            canvas.drawLine(x, y, x + lineSize, y, paint);
            canvas.drawLine(x, y, x - lineSize, y, paint);
            canvas.drawLine(x, y, x, y + lineSize, paint);
            canvas.drawLine(x, y, x, y - lineSize, paint);

        }
    }



        // Draws a crosshair at the centre of each view's cell that has no image yet
        void drawUnfilledCrosshairs(Canvas canvas, ArrayList<CollMyView> myViewList) {

            for (CollMyView myView : myViewList){
                if(myView.bitmap==null){
                    CollagePiece cell = myView.piece;
                    int x = (int) cell.centerX;
                    int y = (int) cell.centerY;
                    paint = new Paint();
                    paint.setColor(Color.parseColor("#ffffff"));
                    paint.setStrokeWidth(8);
                    int lineSize = 20;
                    canvas.drawLine(x, y, x + lineSize, y, paint);
                    canvas.drawLine(x, y, x - lineSize, y, paint);
                    canvas.drawLine(x, y, x, y + lineSize, paint);
                    canvas.drawLine(x, y, x, y - lineSize, paint);
                }
            }

        }
}
