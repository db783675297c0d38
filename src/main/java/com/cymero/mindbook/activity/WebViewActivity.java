/*
 * Shows a WebView as the whole screen and loads the address passed in the "URLMINDBOOK" intent
 * extra.
 */
package com.cymero.mindbook.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the chat file at the "URLMINDBOOK" URL.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // keep links inside this screen
        webView.setWebViewClient(new WebViewClient());
        // Turns on pinch zoom and the zoom controls, so images and documents shown in the page can
        // be enlarged.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(getIntent().getStringExtra("URLMINDBOOK"));
    }
}
