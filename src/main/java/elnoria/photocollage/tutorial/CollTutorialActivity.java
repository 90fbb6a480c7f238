/*
 * Builds one centred text page for each entry of a string-array resource and hands the pages to a
 * custom horizontal scroll view. The activity registers itself as that view's end listener. When
 * the end is reported, it opens the collage picker and finishes, which takes the tutorial off the
 * back stack.
 */
package elnoria.photocollage.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import elnoria.photocollage.CollMyCustomHorizontalScrollView;
import elnoria.photocollage.CollSelectCollageActivity;
import elnoria.photocollage.R;

/**
 * Tutorial pages swiped one at a time; reaching the last page opens the layout picker.
 */
public class CollTutorialActivity extends Activity implements CollMyCustomHorizontalScrollView.ScrollEndListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The number of pages is taken from the resource array, so adding an entry adds a page
        // without any code change.
        String[] texts = getResources().getStringArray(R.array.tutorial_pages);
        View[] pages = new View[texts.length];
        for (int i = 0; i < texts.length; i++) {
            TextView page = new TextView(this);
            page.setText(texts[i]);
            page.setTextSize(24);
            page.setGravity(Gravity.CENTER);
            pages[i] = page;
        }
        CollMyCustomHorizontalScrollView scrollView = new CollMyCustomHorizontalScrollView(this);
        // The screen's pixel width is passed along with the pages, so the scroll view gets the
        // device width rather than a fixed value.
        scrollView.setPages(pages, getResources().getDisplayMetrics().widthPixels);
        scrollView.setEndAction(this);
        setContentView(scrollView);
    }

    @Override
    public void onEndReached() {
        startActivity(new Intent(this, CollSelectCollageActivity.class));
        finish();
    }
}
