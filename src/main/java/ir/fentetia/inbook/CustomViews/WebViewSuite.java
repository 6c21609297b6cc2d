/*
 * Stacks a full-size WebView under a centered ProgressBar in one FrameLayout. startLoading shows
 * the bar and loads the url, and this view's WebViewClient hides the bar when a page finishes.
 * getWebView hands out the WebView for further settings.
 */
package ir.fentetia.inbook.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a spinner while the page loads.
 */
public class WebViewSuite extends FrameLayout {

    private final WebView webView;
    private final ProgressBar progressBar;

    public WebViewSuite(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        progressBar = new ProgressBar(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.gravity = android.view.Gravity.CENTER;
        addView(progressBar, center);
        // A WebView has a single client, so setting another one through getWebView replaces this
        // one and the bar is then no longer hidden.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void startLoading(String url) {
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }
}
