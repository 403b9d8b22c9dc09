package com.g.bratanix.jsbridge;

import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * This Class is WebViewClient, to serve {@link BridgeWebView}
 */
public final class BridgeWebViewClient extends WebViewClient {
    private BridgeWebView webView;

    /**
     * Instantiates a new Bridge web view client.
     *
     * @param webView the web view
     */
    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Decoding happens before the prefix checks, so the URL handed to handleReturnData is
            // already decoded.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (final UnsupportedEncodingException | IllegalArgumentException e1) {
            // A stray '%' leaves the URL as it came.
            e1.printStackTrace();
        }
        final String YY_RETURN_DATA = "yy://return/";
        final String YY_OVERRIDE_SCHEMA = "yy://";

        // 响应客户端YY消息
        if (url.startsWith(YY_RETURN_DATA)) {
            webView.handleReturnData(url);
            return true;
        } else if (url.startsWith(YY_OVERRIDE_SCHEMA)) {
            webView.fetchMessage();
            return true;
        }
        // 其他跳转URL
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        String js = AssetUtils.readAsset(view.getContext(), "WebViewJavascriptBridge.js");
        view.loadUrl("javascript:" + js);

        // The list is cleared after dispatch so later page loads do not resend the same startup
        // messages.
        if (webView.getStartupMessage() != null) {
            for (final BridgeMessage m : webView.getStartupMessage()) {
                webView.dispatchMessage(m);
            }
            webView.setStartupMessage(null);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
