/*
 * Shows one fixed privacy-policy page in a WebView with JavaScript enabled, and keeps link
 * navigation inside that same view instead of handing links to another app.
 */
package elnoria.photocollage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.web_activity);
        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LinkWebViewClient());
        // SCROLLBARS_OUTSIDE_OVERLAY draws the scrollbars over the content at the view's edge.
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.loadUrl("http://collage-maker.example/p/privacy-policy-facebookads-privacy.html");

    }

    private class LinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true tells WebView the navigation is handled, so
            // followed links open in this activity.
            view.loadUrl(url);
            return true;
        }
    }
}
