/*
 * Opens the page given in the "URL" extra inside a WebView with JavaScript enabled, and shows the
 * "TITLE" extra as its subtitle. Both values are saved and restored across recreation. The back
 * key steps through the page's history before leaving the screen.
 */
package me.alvovia.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import me.alvovia.R;
import me.alvovia.activity.KakaActivity;

/**
 * 链接页面
 */
public class LinkWebview extends KakaActivity {
	private String url = null;
	private String title = null;

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_link_webview);

		// Intent extras are used on first creation; later creations use the saved state so the
		// same page reloads.
		if (savedInstanceState == null) {
			url = getIntent().getStringExtra("URL");
			title = getIntent().getStringExtra("TITLE");
		} else {
			url = savedInstanceState.getString("URL");
			title = savedInstanceState.getString("TITLE");
		}

		super.initViews();
		
		if(subTitleView != null) {
			subTitleView.setVisibility(View.VISIBLE);
			subTitleView.setText(title);
		}
		
		webView = (WebView) findViewById(R.id.news_webview);
		// Link handling inside the page is delegated to LinkWebViewClient.
		webView.setWebViewClient(new LinkWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves to the previous page while there is one; only on the first page does the key
		// fall through and close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("URL", url);
		outState.putString("TITLE", title);

		super.onSaveInstanceState(outState);
	}

}
