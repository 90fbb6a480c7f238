/*
 * Applies one of 21 preset photo filters to a bitmap, chosen by its position in the filters array.
 * The chosen filter is kept in currentFilter, so an index outside 0..20 reuses the last choice,
 * which is NORMAL before any valid index.
 */
package elnoria.photocollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import elnoria.photocollage.filter.PhotoFilter;

public class FilterApplier {
    private PhotoFilter[] filters = new PhotoFilter[]{
            PhotoFilter.NORMAL,
            PhotoFilter.PASSIONATE,
            PhotoFilter.CHARMING,
            PhotoFilter.MOMENTOUS,
            PhotoFilter.DUSK,
            PhotoFilter.DAZZLING,
            PhotoFilter.ATTRACTIVE,
            PhotoFilter.ANTIQUE,
            PhotoFilter.DISCO,
            PhotoFilter.STARFIELD,
            PhotoFilter.VIBRANT,
            PhotoFilter.GALAXY,
            PhotoFilter.SUNSET,
            PhotoFilter.RUST,
            PhotoFilter.SUNSHINE,
            PhotoFilter.PRECIOUS,
            PhotoFilter.GEM,
            PhotoFilter.FASCINATING,
            PhotoFilter.HORIZON,
            PhotoFilter.STARRY,
            PhotoFilter.UNIVERSE


    };
    private PhotoFilter currentFilter = PhotoFilter.NORMAL;

    public FilterApplier(Context context) {
        // Only the filter current at construction, NORMAL, receives the context here.
        currentFilter.init(context);

        setup();
    }

    private void setup() {
    }

    public Bitmap applyFilter(int filterIndex, Bitmap pSource) {
        // Example: applyFilter(3, b) selects MOMENTOUS, and a later applyFilter(25, b) applies
        // MOMENTOUS again.
        if(filterIndex >= 0 && filterIndex < filters.length) {
            currentFilter = filters[filterIndex];
        }
        // A null pSource throws here, before any filter runs.
        Log.d("check", "pSource: " + pSource.isMutable());
        return currentFilter.apply(pSource, true);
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
