/*
 * Shows a web page inside the app: onCreate reads a URL from the "web_url" intent extra and loads
 * it into the layout's WebView. The back key steps back through the WebView's history before it
 * falls back to normal activity back handling.
 */
package com.application.zomato.bake.prototype.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.restwla.z3bacdf68.R;

public class WebViewActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("web_url");

        webView = (WebView) findViewById(R.id.webView1);
        webView.loadUrl(url);

        // Returning false lets the WebView load each link it is asked to follow itself, so
        // navigation stays in this screen.
        webView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        setContentView(webView);

    }

    /*
    * The back key navigates back in the webView history; without history the default back handling applies.
    *
    */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
