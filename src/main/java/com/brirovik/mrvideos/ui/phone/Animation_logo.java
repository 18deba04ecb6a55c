/*
 * Shows a two-frame logo animation as a landscape splash screen, then opens MainActivity with its
 * starting paging extras and finishes. onCreate calls launchGame, which picks one of two animate
 * methods by screen size or density. Each of those builds a one-shot AnimationDrawable, starts it
 * through a posted Starter, and runs an 8-second CountDownTimer whose onFinish hands over to
 * MainActivity. Leaving the app or destroying the activity stops the animation and cancels the
 * timer, so the hand-over does not fire. getChhotabheem fetches a playlist page over HTTP and
 * keeps its next-page token in totalCb, which the hand-over passes on.
 */
package com.brirovik.mrvideos.ui.phone;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.brirovik.mrvideos.R;
import com.brirovik.mrvideos.tutorial.util.Log;
import com.brirovik.mrvideos.tutorial.util.StreamUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Animation_logo extends Activity {
	public AnimationDrawable animation;
	CountDownTimer timer_animation;
	ImageView cast_view_anim;
	TextView txtUrl;
	RelativeLayout r1;
	ImageView animationimage;
	Bitmap bmp;
	HttpClient httpclient;
	HttpGet request;
	HttpResponse response;
	HttpEntity resEntity;
	int margin_left = 0, margin_top = 0;
	DisplayMetrics displayMetrics;
	int width, height;
	
	int passvalue;
	int passcount = 0;
	int t=0;
	String totalCb;
	String totalRecent;
	JSONObject jsonObject;
	InterstitialAd interstitial;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animation_logo);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		launchGame();
		r1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		
	}

	public void getChhotabheem(){
	
		httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		request = new HttpGet(
				"https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=PL0rMr_qVm_FL2TKpunYzHnDmsbH6r6J_P&maxResults=50&key=YOUR_YOUTUBE_API_KEY");
		
		try {

			// execute blocks the calling thread until the whole response has arrived.
			response = httpclient.execute(request);
			resEntity = response.getEntity();

			String s = StreamUtils.convertToString(response.getEntity()
					.getContent());

			JSONObject jsonObject = new JSONObject(s);
			// getString throws when the response has no nextPageToken. The catch below then leaves
			// totalCb at its previous value.
			totalCb = jsonObject.getString("nextPageToken");			
			Log.d ("next CB Token : "+totalCb);

		} catch (Exception ex) {       
			ex.printStackTrace();
		}

		// The shutdown sits after the try, so the connection is released whether or not parsing
		// succeeded.
		httpclient.getConnectionManager().shutdown();

	}
	private void launchGame() {

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// An exact 444 by 800 pixel display takes the large variant before density is checked.
		// Otherwise low or high density gets the small variant, and every other case gets the
		// large one.
		if (displayMetrics.widthPixels == 444
				&& displayMetrics.heightPixels == 800) {
			animateCastBheemLarge();
		} else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_LOW
				|| displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {

			animateCastBheemSmall();
		} else {
			animateCastBheemLarge();
		}

	}

	public void animateCastBheemLarge() {
		animation = new AnimationDrawable();
		animation.addFrame(getResources().getDrawable(R.drawable.gg_logo1),
				4000);
				// Two frames of 4000 ms each make a full run of 8000 ms, which matches the timer
				// below.
				animation.addFrame(getResources().getDrawable(
				R.drawable.tigris_logo2), 4000); 
		

		cast_view_anim = (ImageView) findViewById(R.id.animation);
		cast_view_anim.setImageDrawable(animation);
		// Posting defers animation.start to a later pass of the UI thread's message loop instead
		// of running it inside onCreate.
		cast_view_anim.post(new Starter());
		// One-shot makes the animation stop on its last frame instead of looping.
		animation.setOneShot(true);

		// Only onFinish has an effect, because onTick is empty; the 4000 ms interval therefore
		// changes nothing visible.
		timer_animation = new CountDownTimer(8000, 4000) {

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				cast_view_anim.setVisibility(View.INVISIBLE);
				animation.stop();
				// MainActivity reads value 3 and countvalue 0 to load its first page. totalCb is
				// null here unless getChhotabheem has stored a token.
				passvalue = 3;
				passcount = 0;				
				Bundle bundle = new Bundle();
				bundle.putInt("value", passvalue);
				bundle.putInt("countvalue", passcount);
				bundle.putString("totalvideos", totalCb);
				
				Intent intent = new Intent(Animation_logo.this,
						MainActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				// Drawable callbacks are detached and child views removed before finish, so the
				// splash layout's views and images can be released.
				unbindDrawables(findViewById(R.id.relativeLayout1));
				finish();
			}
		}.start();
	}

	public void animateCastBheemSmall() {
		animation = new AnimationDrawable();
		animation.addFrame(getResources().getDrawable(R.drawable.gg_logo1),
				4000); 

		animation.addFrame(getResources().getDrawable(
				R.drawable.tigris_logo2), 4000); 
		
		

		cast_view_anim = (ImageView) findViewById(R.id.animation);
		cast_view_anim.setImageDrawable(animation);
		cast_view_anim.post(new Starter());
		animation.setOneShot(true);

		// Same 8000 ms total as the large variant. The 2000 ms tick only sets how often the empty
		// onTick runs.
		timer_animation = new CountDownTimer(8000, 2000) {

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				cast_view_anim.setVisibility(View.INVISIBLE);
				animation.stop();
				passvalue = 3;
				passcount = 0;
				
				Bundle bundle = new Bundle();
				bundle.putInt("value", passvalue);
				bundle.putInt("countvalue", passcount);
				bundle.putString("totalvideos", totalCb);
				
				Intent intent = new Intent(Animation_logo.this,
						MainActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				unbindDrawables(findViewById(R.id.relativeLayout1));
				finish();

			}
		}.start();
	}

	/**
	 * Starts whichever AnimationDrawable the animation field holds when the posted message is
	 * processed.
	 */
	class Starter implements Runnable {
		public void run() {
			animation.start();
		}
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();

		// Cancelling the timer keeps onFinish from opening MainActivity after the user has left.
		if (timer_animation != null) {

			timer_animation.cancel();
		}
		animation.stop();
		finish();
	}

	private void unbindDrawables(View view) {
		// Clearing the callback stops a background drawable from referring back to its view. The
		// method then recurses into each child before emptying the group.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {

			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		animation.stop();
		if (timer_animation != null) {

			timer_animation.cancel();
		}

		// Runs the same detach as the timer's hand-over, covering the case where the activity is
		// destroyed before the timer finished.
		unbindDrawables(findViewById(R.id.relativeLayout1));

	}

}
