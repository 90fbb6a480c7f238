/*
 * Turns a square of a given pixel size into the rectangles of one of 38 numbered collage
 * templates, separated by a gap. The constructor fixes the half gap and the inner span cellSize.
 * buildCells then picks a template by layoutMode, writes each cell's edges as fractions of
 * cellSize, and sends every edge set through makeCell, which applies the gap and the shift. The
 * result is a new CellGroup with its cells in the order added, so a given index of a mode always
 * names the same slot.
 */
package elnoria.photocollage;

import android.util.Log;

import elnoria.photocollage.views.CollagePiece;

public class CollageLayout {

    /**
     * Template id read only by buildCells; values outside 0 to 37 fall to the default single cell.
     */
    int layoutMode;
    /**
     * A float, so fractions such as cellSize/3 and cellSize*3/4 keep their decimals: 980/3 gives
     * 326.67, not 326. Neighbours get their shared edge from the same expression, so the edges
     * match exactly.
     */
    float cellSize;
    /**
     * After the constructor runs this holds half of the gap passed in, not the gap itself;
     * makeCell doubles it back.
     */
    int gap;

    /**
     * size is the side of the square in pixels. The gap must stay below size for cellSize to be
     * positive.
     */
    CollageLayout(int size, int layoutMode, int gap) {

        Log.d("check", "width : " +size);
        this.layoutMode = layoutMode;
        // Integer division keeps half of the gap, and each cell is inset by this half on every
        // edge. Two neighbours then sit one full gap apart, and the cells sit half a gap inside
        // the shifted square below. An odd gap loses one pixel, so 7 gives 3.
        this.gap = gap/ 2;
        // The shift doubles the half gap, so the layout square shrinks by one full gap in total.
        // For size 1000 and gap 20, gap becomes 10 and cellSize is 980. Cells are laid out in
        // 0..cellSize and then shifted by +gap, so the square's outer edges land at 10 and 990
        // and the cells' outer edges at 20 and 980: equal borders on all four sides.
        this.cellSize = size - (this.gap<<1);
        setup();
    }

    private void setup() {
    }


    /**
     * Builds a new group on each call from the fields as they stand, with nothing cached, so
     * changing layoutMode between calls changes the template. Each edge is a fraction of cellSize
     * in 0..cellSize before makeCell shifts it.
     */
    public CellGroup buildCells() {
        CellGroup group = new CellGroup();
        // The case number is a layout id. The number of cells varies by mode: one to three for
        // modes 0 to 8, four for modes 9 to 20, five for most modes up to 37, seven for 29 and 30,
        // six for 35. Callers that fill slots must use the count from the returned group, not
        // assume a fixed number.
        switch (layoutMode) {
            // Mode 0: one cell over the whole square; with size 1000 and gap 20 it becomes
            // (20,20)-(980,980).
            case 0:
                group.addCell(makeCell(0, 0, cellSize, cellSize));
                break;

            // Mode 1: two full-height halves side by side. For cellSize 980 the split is at 490,
            // so the first cell ends at 490 and the second starts at 510, one full gap apart.
            case 1:
                group.addCell(makeCell(0, 0, cellSize / 2, cellSize ));
                group.addCell(makeCell(cellSize / 2, 0, cellSize, cellSize));
                break;

            // Mode 2: the same split turned, with two full-width halves stacked.
            case 2:
                group.addCell(makeCell(0, 0, cellSize, cellSize / 2));
                group.addCell(makeCell(0, cellSize / 2, cellSize, cellSize));
                break;

            // Mode 3: a full-width top half over a bottom half cut into two quarters.
            case 3:
                group.addCell(makeCell(0, 0, cellSize, cellSize / 2));
                group.addCell(makeCell(0, cellSize / 2, cellSize / 2 , cellSize));
                group.addCell(makeCell(cellSize / 2 , cellSize / 2,cellSize , cellSize));
                break;

            // Mode 4: a full-height left half beside a right half cut into two stacked quarters.
            case 4:
                group.addCell(makeCell(0, 0, cellSize / 2 , cellSize));
                group.addCell(makeCell(cellSize / 2 , 0, cellSize, cellSize / 2));
                group.addCell(makeCell(cellSize / 2 , cellSize / 2,cellSize , cellSize));
                break;

            // Mode 5: a left half cut into two stacked quarters beside a full-height right half,
            // which is added last.
            case 5:
                group.addCell(makeCell(0, 0,cellSize / 2 , cellSize / 2));
                group.addCell(makeCell(0, cellSize / 2, cellSize / 2 , cellSize));
                group.addCell(makeCell(cellSize / 2, 0, cellSize , cellSize));
                break;

            // Mode 6: three full-width rows of one third each.
            case 6:
                group.addCell(makeCell(0, 0, cellSize, cellSize / 3));
                group.addCell(makeCell(0, cellSize / 3, cellSize , cellSize  * 2 / 3));
                group.addCell(makeCell(0, cellSize * 2 / 3, cellSize, cellSize));
                break;

            // Mode 7: two quarters on top over one full-width bottom half.
            case 7:
                group.addCell(makeCell(0, 0,cellSize / 2 , cellSize / 2));
                group.addCell(makeCell(cellSize / 2, 0, cellSize , cellSize / 2));
                group.addCell(makeCell(0, cellSize / 2, cellSize , cellSize));
                break;

            // Mode 8: three full-height columns. Each cell loses two half gaps from its span, so
            // with cellSize 980 every column is 326.67 - 20 = 306.67 wide: 20..326.67,
            // 346.67..653.33 and 673.33..980.
            case 8:
                group.addCell(makeCell(0, 0, cellSize/3, cellSize));
                group.addCell(makeCell(cellSize/3, 0, cellSize *2/3 , cellSize));
                group.addCell(makeCell(cellSize*2/3, 0, cellSize, cellSize));
                break;

            // Mode 9: a two by two grid, added row by row.
            case 9:
                group.addCell(makeCell(0, 0, cellSize / 2, cellSize / 2));
                group.addCell(makeCell(cellSize / 2, 0, cellSize , cellSize / 2));
                group.addCell(makeCell(0, cellSize / 2, cellSize / 2, cellSize));
                group.addCell(makeCell(cellSize / 2, cellSize / 2, cellSize, cellSize));
                break;

            // Mode 10: a full-height left third beside three stacked rows in the right two thirds.
            case 10:
                group.addCell(makeCell(0, 0,cellSize/3 , cellSize));
                group.addCell(makeCell(cellSize/3 , 0, cellSize, cellSize/3));
                group.addCell(makeCell(cellSize/3, cellSize/3, cellSize, cellSize*2/3));
                group.addCell(makeCell(cellSize/3, cellSize*2/3, cellSize, cellSize));
                break;

            // Mode 11: three rows in the left two thirds, with the full-height right third added
            // last.
            case 11:
                group.addCell(makeCell(0, 0, cellSize*2/3, cellSize/3));
                group.addCell(makeCell(0, cellSize/3, cellSize*2/3, cellSize*2/3));
                group.addCell(makeCell(0, cellSize*2/3, cellSize*2/3, cellSize));
                group.addCell(makeCell(cellSize*2/3, 0, cellSize, cellSize));
                break;

            // Mode 12: a full-width top third over three columns filling the lower two thirds.
            case 12:
                group.addCell(makeCell(0, 0, cellSize, cellSize/3));
                group.addCell(makeCell(0, cellSize/3, cellSize/3, cellSize));
                group.addCell(makeCell(cellSize/3, cellSize/3,cellSize*2/3, cellSize));
                group.addCell(makeCell(cellSize*2/3, cellSize/3, cellSize, cellSize));
                break;

            // Mode 13: full-width top and bottom thirds with the middle third cut into two halves,
            // added top to bottom.
            case 13:
                group.addCell(makeCell(0, 0,  cellSize, cellSize/3));
                group.addCell(makeCell(0, cellSize/3,  cellSize/2, cellSize*2/3));
                group.addCell(makeCell(cellSize/2, cellSize/3, cellSize, cellSize*2/3));
                group.addCell(makeCell(0, cellSize*2/3, cellSize, cellSize));
                break;

            // Mode 14: two half-height rows with staggered splits, the top one cut at two thirds
            // and the bottom one at one third.
            case 14:
                group.addCell(makeCell(0, 0, cellSize*2/3, cellSize/2));
                group.addCell(makeCell(cellSize*2/3, 0, cellSize, cellSize/2));
                group.addCell(makeCell(0, cellSize/2, cellSize/3, cellSize));
                group.addCell(makeCell(cellSize/3, cellSize/2, cellSize, cellSize));
                break;

            // Mode 15: two half-width columns with staggered splits, the left cut at two thirds of
            // the height and the right at one third. The order is left top, right top, left
            // bottom, right bottom.
            case 15:
                group.addCell(makeCell(0, 0, cellSize/2,  cellSize*2/3));
                group.addCell(makeCell(cellSize/2 , 0, cellSize , cellSize/3));
                group.addCell(makeCell(0, cellSize*2/3,  cellSize/2 ,  cellSize));
                group.addCell(makeCell(cellSize/2 ,cellSize/3, cellSize,  cellSize));
                break;

            // Mode 16: two full-height thirds and a right third cut into two halves.
            case 16:
                group.addCell(makeCell(0, 0, cellSize/3, cellSize));
                group.addCell(makeCell(cellSize/3,0, cellSize*2/3, cellSize));
                group.addCell(makeCell(cellSize*2/3, 0,cellSize, cellSize/2));
                group.addCell(makeCell(cellSize*2/3, cellSize/2, cellSize, cellSize));
                break;

            // Mode 17: two full-width thirds over a bottom third cut into two halves.
            case 17:
                group.addCell(makeCell(0, 0, cellSize, cellSize/3));
                group.addCell(makeCell(0, cellSize/3, cellSize, cellSize*2/3));
                group.addCell(makeCell(0, cellSize*2/3, cellSize/2, cellSize));
                group.addCell(makeCell(cellSize/2, cellSize*2/3, cellSize, cellSize));
                break;

            // Mode 18: three columns across the top two thirds over one full-width bottom third.
            case 18:
                group.addCell(makeCell(0, 0, cellSize/3, cellSize*2/3));
                group.addCell(makeCell(cellSize/3, 0,cellSize*2/3, cellSize*2/3));
                group.addCell(makeCell(cellSize*2/3, 0, cellSize, cellSize*2/3));
                group.addCell(makeCell(0, cellSize*2/3,cellSize, cellSize));
                break;

            // Mode 19: a top third cut into two halves over two full-width thirds.
            case 19:
                group.addCell(makeCell(0, 0, cellSize/2, cellSize/3));
                group.addCell(makeCell(cellSize/2,0, cellSize, cellSize/3));
                group.addCell(makeCell(0, cellSize/3, cellSize, cellSize*2/3));
                group.addCell(makeCell(0, cellSize*2/3, cellSize, cellSize));
                break;

            // Mode 20: a left third cut into two halves, then two full-height thirds.
            case 20:
                group.addCell(makeCell(0, 0, cellSize/3, cellSize/2));
                group.addCell(makeCell(0, cellSize/2, cellSize/3, cellSize));
                group.addCell(makeCell(cellSize/3, 0,cellSize*2/3, cellSize));
                group.addCell(makeCell(cellSize*2/3, 0, cellSize, cellSize));
                break;

            // Mode 21: four bars, each two thirds long, wound around a central square one third on
            // a side; the square is the third cell added.
            case 21:
                group.addCell(makeCell(0, 0, cellSize*2/3, cellSize/3));
                group.addCell(makeCell(0, cellSize/3, cellSize/3, cellSize));
                group.addCell(makeCell(cellSize/3, cellSize/3,cellSize*2/3, cellSize*2/3));
                group.addCell(makeCell(cellSize*2/3, 0, cellSize, cellSize*2/3));
                group.addCell(makeCell(cellSize/3, cellSize*2/3,cellSize, cellSize));
                break;

            // Mode 22: a left half cut at two thirds of the height, beside a right half cut into
            // three equal rows.
            case 22:
                group.addCell(makeCell(0, 0, cellSize/2, cellSize*2/3));
                group.addCell(makeCell(0, cellSize*2/3, cellSize/2 , cellSize));
                group.addCell(makeCell(cellSize/2, 0, cellSize, cellSize/3));
                group.addCell(makeCell(cellSize/2, cellSize/3, cellSize, cellSize*2/3));
                group.addCell(makeCell(cellSize/2, cellSize*2/3,cellSize, cellSize));
                break;

            // Mode 23: two halves on top, one full-width middle third and two halves at the
            // bottom. Mode 34 builds the same five cells in the same order.
            case 23:
                group.addCell(makeCell(0, 0,cellSize/2 , cellSize/3));
                group.addCell(makeCell(cellSize/2, 0, cellSize, cellSize/3));
                group.addCell(makeCell(0, cellSize/3, cellSize, cellSize*2/3));
                group.addCell(makeCell(0, cellSize*2/3, cellSize/2, cellSize));
                group.addCell(makeCell(cellSize/2, cellSize*2/3, cellSize, cellSize));
                break;

            // Mode 24: three one-third squares across the top over two full-width thirds.
            case 24:
                group.addCell(makeCell(0, 0,cellSize/3, cellSize/3));
                group.addCell(makeCell(cellSize/3, 0, cellSize*2/3, cellSize/3));
                group.addCell(makeCell(cellSize*2/3, 0, cellSize, cellSize/3));
                group.addCell(makeCell(0, cellSize/3, cellSize, cellSize*2/3));
                group.addCell(makeCell(0, cellSize*2/3, cellSize, cellSize));
                break;

            // Mode 25: full-width top and bottom thirds with three squares across the middle.
            case 25:
                group.addCell(makeCell(0, 0, cellSize, cellSize/3));
                group.addCell(makeCell(0, cellSize/3, cellSize/3, cellSize*2/3));
                group.addCell(makeCell(cellSize/3, cellSize/3, cellSize*2/3, cellSize*2/3));
                group.addCell(makeCell(cellSize*2/3,cellSize/3, cellSize, cellSize*2/3));
                group.addCell(makeCell(0, cellSize*2/3, cellSize,  cellSize));
                break;

            // Mode 26: three columns with staggered cuts: the left cut at one third, the middle at
            // two thirds and the right left whole.
            case 26:
                group.addCell(makeCell(0, 0,cellSize/3, cellSize/3));
                group.addCell(makeCell(0, cellSize/3, cellSize/3, cellSize));
                group.addCell(makeCell(cellSize/3, 0, cellSize*2/3, cellSize*2/3));
                group.addCell(makeCell(cellSize/3, cellSize*2/3,cellSize*2/3, cellSize));
                group.addCell(makeCell(cellSize*2/3, 0, cellSize, cellSize));
                break;

            // Mode 27: three squares stacked in the left third beside two full-height thirds.
            case 27:
                group.addCell(makeCell(0, 0,cellSize/3, cellSize/3));
                group.addCell(makeCell(0, cellSize/3, cellSize/3, cellSize*2/3));
                group.addCell(makeCell(0, cellSize*2/3, cellSize/3, cellSize));
                group.addCell(makeCell(cellSize/3, 0, cellSize*2/3, cellSize));
                group.addCell(makeCell(cellSize*2/3, 0, cellSize, cellSize));
                break;

            // Mode 28: full-height outer thirds with three squares stacked in the middle column;
            // the right column is added last.
            case 28:
                group.addCell(makeCell(0, 0, cellSize/3, cellSize));
                group.addCell(makeCell(cellSize/3, 0, cellSize*2/3, cellSize/3));
                group.addCell(makeCell(cellSize/3, cellSize/3, cellSize*2/3, cellSize*2/3));
                group.addCell(makeCell(cellSize/3, cellSize*2/3, cellSize*2/3, cellSize));
                group.addCell(makeCell(cellSize*2/3, 0,  cellSize, cellSize));
                break;

            // Mode 29: mode 28 with its right column also cut into three squares, giving seven
            // cells added column by column.
            case 29:
                group.addCell(makeCell(0, 0,cellSize/3, cellSize));
                group.addCell(makeCell(cellSize/3, 0, cellSize*2/3, cellSize/3));
                group.addCell(makeCell(cellSize/3, cellSize/3, cellSize*2/3, cellSize*2/3));
                group.addCell(makeCell(cellSize/3, cellSize*2/3,cellSize*2/3, cellSize));
                group.addCell(makeCell(cellSize*2/3, 0, cellSize, cellSize/3));
                group.addCell(makeCell(cellSize*2/3, cellSize/3, cellSize, cellSize*2/3));
                group.addCell(makeCell(cellSize*2/3, cellSize*2/3, cellSize, cellSize));
                break;

            // Mode 30: two columns of three squares each beside a full-height right third, which
            // comes last as the seventh cell.
            case 30:
                group.addCell(makeCell(0, 0, cellSize/3, cellSize/3));
                group.addCell(makeCell(0, cellSize/3, cellSize/3, cellSize*2/3));
                group.addCell(makeCell(0, cellSize*2/3, cellSize/3, cellSize));
                group.addCell(makeCell(cellSize/3, 0,cellSize*2/3, cellSize/3));
                group.addCell(makeCell(cellSize/3, cellSize/3,cellSize*2/3, cellSize*2/3));
                group.addCell(makeCell(cellSize/3, cellSize*2/3,cellSize*2/3, cellSize));
                group.addCell(makeCell(cellSize*2/3, 0, cellSize, cellSize));
                break;

            // Mode 31: two full-height thirds beside three squares stacked in the right third.
            case 31:
                group.addCell(makeCell(0, 0, cellSize/3, cellSize));
                group.addCell(makeCell(cellSize/3, 0,cellSize*2/3, cellSize));
                group.addCell(makeCell(cellSize*2/3, 0, cellSize, cellSize/3));
                group.addCell(makeCell(cellSize*2/3, cellSize/3, cellSize, cellSize*2/3));
                group.addCell(makeCell(cellSize*2/3, cellSize*2/3, cellSize, cellSize));
                break;

            // Mode 32: a full-width top third over two rows, each cut into two halves.
            case 32:
                group.addCell(makeCell(0, 0, cellSize, cellSize/3));
                group.addCell(makeCell(0, cellSize/3, cellSize/2, cellSize*2/3));
                group.addCell(makeCell(cellSize/2, cellSize/3, cellSize, cellSize*2/3));
                group.addCell(makeCell(0, cellSize*2/3, cellSize/2,  cellSize));
                group.addCell(makeCell(cellSize/2, cellSize*2/3, cellSize, cellSize));
                break;

            // Mode 33: outer thirds cut into halves around a full-height middle third, which is
            // third in order.
            case 33:
                group.addCell(makeCell(0, 0, cellSize/3, cellSize/2));
                group.addCell(makeCell(0, cellSize/2, cellSize/3, cellSize));
                group.addCell(makeCell(cellSize/3, 0,cellSize*2/3, cellSize));
                group.addCell(makeCell(cellSize*2/3, 0, cellSize, cellSize/2));
                group.addCell(makeCell(cellSize*2/3, cellSize/2, cellSize, cellSize));
                break;

            case 34:
                group.addCell(makeCell(0, 0,cellSize/2, cellSize/3));
                group.addCell(makeCell(cellSize/2, 0, cellSize, cellSize/3));
                group.addCell(makeCell(0, cellSize/3, cellSize, cellSize*2/3));
                group.addCell(makeCell(0, cellSize*2/3, cellSize/2, cellSize));
                group.addCell(makeCell(cellSize/2, cellSize*2/3,cellSize, cellSize));
                break;

            // Mode 35: two full-height thirds beside a right third cut into four quarter-height
            // rows. With cellSize 980 the row edges fall at 245, 490 and 735.
            case 35:
                group.addCell(makeCell(0, 0, cellSize/3, cellSize));
                group.addCell(makeCell(cellSize/3, 0, cellSize*2/3 , cellSize));
                group.addCell(makeCell(cellSize*2/3, 0, cellSize, cellSize/4));
                group.addCell(makeCell(cellSize*2/3, cellSize/4, cellSize,  cellSize/2));
                group.addCell(makeCell(cellSize*2/3, cellSize/2,cellSize,cellSize*3/4));
                group.addCell(makeCell(cellSize*2/3, cellSize*3/4, cellSize, cellSize));
                break;

            // Mode 36: three thirds across the top half over two halves across the bottom half.
            case 36:
                group.addCell(makeCell(0, 0,cellSize/3, cellSize/2));
                group.addCell(makeCell(cellSize/3, 0, cellSize*2/3, cellSize/2));
                group.addCell(makeCell(cellSize*2/3,0, cellSize, cellSize/2));
                group.addCell(makeCell(0, cellSize/2, cellSize/2, cellSize));
                group.addCell(makeCell(cellSize/2, cellSize/2, cellSize, cellSize));
                break;

            // Mode 37: a left half cut into two quarters beside a right half cut into three rows.
            case 37:
                group.addCell(makeCell(0, 0,cellSize/2, cellSize/2));
                group.addCell(makeCell(0, cellSize/2,  cellSize/2, cellSize));
                group.addCell(makeCell(cellSize/2, 0, cellSize, cellSize/3));
                group.addCell(makeCell(cellSize/2, cellSize/3, cellSize, cellSize*2/3));
                group.addCell(makeCell(cellSize/2, cellSize*2/3,cellSize, cellSize));
                break;

            // Any other id, negative ones included, falls back to the single full cell of mode 0.
            default:
                group.addCell(makeCell(0, 0, cellSize, cellSize));
                break;

        }
        return group;

    }

    /**
     * Identity comparison from Object, so two layouts with equal fields are not equal.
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

    /**
     * Turns unshifted edges into an inset, shifted piece: each edge moves in by gap and the piece
     * then moves by +gap, so the left and top edges gain two gaps and the right and bottom edges
     * stay. A span narrower than twice the gap gives a cell whose right edge is left of its left
     * edge.
     */
    CollagePiece makeCell(float left, float top, float right, float bottom) {
        // For half gap 10, makeCell(490, 0, 980, 980) passes 510, 20, 980, 980. The top of 20
        // comes from two half gaps and matches the 20 pixel border left beyond cellSize.
        return new CollagePiece(
                left + (gap<<1) , top + (gap<<1),
                right , bottom );
    }
}
