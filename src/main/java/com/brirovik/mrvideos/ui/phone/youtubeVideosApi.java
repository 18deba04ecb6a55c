/*
 * Makes a WebView the whole screen and loads the embed address for the id in the "url" extra. On
 * Back it copies the value, countvalue and totalvideos extras into a new list intent, so the list
 * reopens on the page the player was started from.
 */
package com.brirovik.mrvideos.ui.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Player screen: plays the video whose id arrives in the extra "url" in YouTube's embedded
 * player. Back returns to the list at the page given by the paging extras.
 */
public class youtubeVideosApi extends Activity {

	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// YouTube's embedded player runs on JavaScript, so JavaScript is turned on before the page
		// loads.
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP brings the list back as a new instance, on the page these extras name.
		Bundle bun = getIntent().getExtras();
		Bundle bundle = new Bundle();
		bundle.putInt("value", bun.getInt("value"));
		bundle.putInt("countvalue", bun.getInt("countvalue"));
		bundle.putString("totalvideos", bun.getString("totalvideos"));

		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Finishing removes the player, so Back from the reopened list does not return to it.
		finish();
	}
}
