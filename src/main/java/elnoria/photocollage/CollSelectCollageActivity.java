package elnoria.photocollage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import elnoria.photocollage.adapter.LayoutGridFragment;

/**
 * The layout picker. Picking a layout asks this screen, through toggleListener, for a fresh
 * interstitial that the editor can show when it starts.
 */
public class CollSelectCollageActivity extends AppCompatActivity implements ResultCallback {

    public ResultCallback toggleListener = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new LayoutGridFragment()).commit();
        }
    }

    @Override
    public void onStateChanged(boolean state) {
        if (state) {
            InterstitialHelper.loadInterstitial(this);
        }
    }
}
