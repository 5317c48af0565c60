/*
 * Ties a LinkWebview's loading indicator to page loads, calling showLoading when a page starts and
 * hideLoading when it finishes.
 */
package me.alvovia.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LinkWebViewClient extends WebViewClient {
	final LinkWebview owner;

	LinkWebViewClient(LinkWebview owner) {
		this.owner = owner;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.owner.hideLoading();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		this.owner.showLoading();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
