/*
 * Runs a web sign-in flow: onCreate loads the URL from the "oauthURL" extra into a WebView with
 * JavaScript, zoom and cookies enabled, and attaches an OauthWebViewClient and an
 * OauthWebChromeClient. handleCallbackUrl ends the activity with RESULT_OK once a URL starting
 * with "sdk" appears, returning that URL and the platform to the caller. updateProgress,
 * scheduleProgressHide and hideProgress share handler and hideProgressRunnable to show the
 * progress bar and to cancel or delay a pending hide.
 */
package cn.rentavo.exgirl.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.custom.ui.CustomTitleBar;

import com.umeng.analytics.MobclickAgent;

public class OauthActivity extends Activity {
	private Context context;
	
	private String oauthUrl;
	private String platform;
	private Handler handler;
	private WebView webView;
	private ProgressBar progressBar;

	private Runnable hideProgressRunnable;

	/**
	 * Returns true when the URL was consumed; any other URL returns false and leaves the activity
	 * open. The platform extra is added only when one was passed in.
	 */
	final boolean handleCallbackUrl(String callbackUrl) {
		Log.i("OauthActivity", "initObject + callbackUrl: " + callbackUrl);

		boolean isHandled = false;
		if (callbackUrl.startsWith("sdk")) {
			Intent intent = new Intent();
			intent.putExtra("oauthCallBack", callbackUrl);
			if (this.platform != null) {
				intent.putExtra("oauthPlatform", this.platform);
			}
			setResult(RESULT_OK, intent);
			finish();

			isHandled = true;
		}
		return isHandled;
	}

	final void updateProgress(int percent) {
		this.progressBar.setProgress(percent);
		// Cancels any pending hide, so a bar scheduled to vanish stays up while progress keeps
		// arriving.
		this.handler.removeCallbacks(this.hideProgressRunnable);

		// Fades in only when not already visible, so repeated calls don't restart the animation.
		if (this.progressBar.getVisibility() != View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
			this.progressBar.startAnimation(animation);
			this.progressBar.setVisibility(View.VISIBLE);
		}
	}

	public final void hideProgress() {
		// Fades out only a visible bar; GONE also frees its layout space.
		if (this.progressBar.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
			this.progressBar.startAnimation(animation);
			this.progressBar.setVisibility(View.GONE);
		}
	}

	public final void scheduleProgressHide() {
		// Removing first keeps at most one hide pending; with repeated calls the 500 ms delay
		// restarts each time.
		this.handler.removeCallbacks(this.hideProgressRunnable);
		this.handler.postDelayed(this.hideProgressRunnable, 500L);
	}

	private CustomTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.oauth);
		
		this.context = this;

		// Created on the main thread, so the delayed hide runs there.
		this.handler = new Handler();
		this.hideProgressRunnable = new OauthProgressHideRunnable(this);

		Intent intent = getIntent();
		this.platform = intent.getStringExtra("oauthPlatform");
		this.oauthUrl = intent.getStringExtra("oauthURL");
		Log.i("OauthActivity", "initObject + mPlatform: " + this.platform + " mOauthUrl: " + this.oauthUrl);
		this.progressBar = ((ProgressBar) findViewById(R.id.ss_htmlprogessbar));

		CookieManager.getInstance().setAcceptCookie(true);
		this.webView = ((WebView) findViewById(R.id.ss_webview));
		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setSupportMultipleWindows(false);
		settings.setBuiltInZoomControls(true);
		this.webView.setWebViewClient(new OauthWebViewClient(this));
		this.webView.setWebChromeClient(new OauthWebChromeClient(this));
		// A missing "oauthURL" extra leaves oauthUrl null.
		this.webView.loadUrl(this.oauthUrl);
		
		this.titleBar = ((CustomTitleBar) findViewById(R.id.oauth_title));
		// Mode 6, the auth title and the back view's close listener are set only when the layout
		// has this title bar.
		if (this.titleBar != null) {
			this.titleBar.setMode(6);
			this.titleBar.setTitleRes(R.string.ss_auth_title);
			
			View backView = findViewById(R.id.back);
			backView.setOnClickListener(new OauthCloseClickListener(this));
		}

		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.context);
	}
}
