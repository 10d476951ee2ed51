/*
 * Checks that WebViewActivity loads the URL from the "web_url" extra into its WebView, and that
 * the back key first steps back through WebView history. Back stops going back once only one
 * history entry is left.
 */
package com.application.zomato.bake.prototype.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.restwla.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsWebUrlAndBackGoesBackInHistoryFirst() {
        String url = "http://localhost:18089/bakery/pages/jazz-brunch.html";
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("web_url", url)).setup().get();
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView1));
        assertEquals(url, web.getLastLoadedUrl());
        // Two history entries let the WebView go back exactly once.
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(url + "#menu");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown returning true shows the activity handled back itself rather than closing.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());
        // After one step back only one entry remains, so the count stays at 1.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web.getGoBackInvocations());
    }
}
