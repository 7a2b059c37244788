package com.ixnevex.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: scripts and DOM storage on, pages fit the width.
 */
public class WebBrowser extends WebView {

    public WebBrowser(Context context) {
        this(context, null);
    }

    public WebBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebClient(context, this));
    }

    /**
     * Keeps navigation inside the browser (a WebView with no client hands links to another
     * app); subclasses reach the screen through context.
     */
    public static class WebClient extends WebViewClient {
        protected Context context;

        public WebClient(Context context, WebBrowser webBrowser) {
            this.context = context;
        }
    }
}
