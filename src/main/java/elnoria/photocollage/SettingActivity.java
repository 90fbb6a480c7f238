/*
 * Settings screen: the rate view gets the app's own package name, and tapping the privacy policy
 * entry opens the web screen.
 */
package elnoria.photocollage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Settings: rate the app in the store, or read the privacy policy.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the findViewById calls below look up views inside
        // it.
        setContentView(R.layout.setting_activity);
        ((CollMoreAppImageView) findViewById(R.id.rate_app)).setPackageName(getPackageName());
        findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, WebActivity.class));
            }
        });
    }
}
