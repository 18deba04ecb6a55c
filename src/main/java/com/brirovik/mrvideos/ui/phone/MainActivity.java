/*
 * Lists a YouTube channel's videos across two pages in landscape and opens a player screen for the
 * video tapped. onCreate reads value, countvalue and totalvideos from the launching intent, then
 * starts a GetYouTubeUserVideosTask on a worker thread. The task reports back through
 * responseHandler, whose message carries a Library that populateListWithVideos hands to the list
 * view. The next and previous buttons change count and the page token, start another fetch, and
 * swap which of the two buttons is visible. With no network, netWorkStatus shows a dialog that
 * relaunches this activity with default extras.
 */
package com.brirovik.mrvideos.ui.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brirovik.mrvideos.R;
import com.brirovik.mrvideos.domain.Library;
import com.brirovik.mrvideos.domain.Video;
import com.brirovik.mrvideos.service.task.GetYouTubeUserVideosTask;
import com.brirovik.mrvideos.ui.widget.VideosListView;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity implements com.brirovik.mrvideos.ui.VideoClickListener {

	private static final String TAG = null;
	private VideosListView listView;
	Button morevideos, morevideos_prev, play,moregames;
	ProgressDialog progressDialog;

	int passvalue;
	int count;
	int passcount = 0;
	String total_videos;
	String totalCb;
	int totalMr;
	int value;
	String jsonMr;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread, where the list view may be changed.
	 */
	Handler responseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			populateListWithVideos(msg);
		}
	};
	FirebaseAnalytics firebaseAnalytics;

	HttpClient httpclient;
	HttpUriRequest request;
	HttpResponse response;
	HttpEntity resEntity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Logs one select-content analytics event each time the screen is created.
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle data = new Bundle();
		data.putString(FirebaseAnalytics.Param.ITEM_ID, "MightyRajuVideos");
		data.putString(FirebaseAnalytics.Param.ITEM_NAME, "Main");
		data.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, data);
	
		
		

		// getExtras returns null when the intent has no extras, so this screen relies on starters
		// such as Animation_logo and netWorkStatus supplying them. A missing key reads as 0 or
		// null.
		Bundle bun = getIntent().getExtras();

		value = bun.getInt("value");
		count = bun.getInt("countvalue");
		total_videos = bun.getString("totalvideos");

		listView = (VideosListView) findViewById(R.id.videosListView);
		play = (Button) findViewById(R.id.play);
		morevideos = (Button) findViewById(R.id.morevideos);
		morevideos_prev = (Button) findViewById(R.id.morevideos_prev);
		moregames = (Button) findViewById(R.id.moregames);
	moregames.setVisibility(View.INVISIBLE);
		play.setVisibility(View.INVISIBLE);
		listView.setOnVideoClickListener(this);
		morevideos.setVisibility(View.VISIBLE);
		morevideos_prev.setVisibility(View.INVISIBLE);
		
				progressdialogCall();
				// A count of 0 means the first page, fetched without a page token. Any other count
				// passes the stored token and leaves only the previous button visible.
				if (count == 0) {
					if (Utils.isNetworkAvailable(this)) {
						
						new Thread(new GetYouTubeUserVideosTask(responseHandler,
								"brirovik",count,value)).start();
					} else {
						netWorkStatus();
					}
				} else {
					if (Utils.isNetworkAvailable(this)) {
						
						new Thread(new GetYouTubeUserVideosTask(responseHandler,
								"brirovik",count,value,total_videos)).start();
					} else {
						netWorkStatus();
					}
					

					morevideos_prev.setVisibility(View.VISIBLE);
					morevideos.setVisibility(View.INVISIBLE);
				}
			
	
		
			morevideos.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// count rises by one and the fixed token in total_videos goes to the task.
					// Showing previous and hiding next limits the screen to two pages.
					count++;
					progressdialogCall();
					morevideos_prev.setVisibility(View.VISIBLE);
					total_videos = "CDIQAA";
					morevideos.setVisibility(View.INVISIBLE);
					
					if (Utils.isNetworkAvailable(MainActivity.this)) {
						
						new Thread(new GetYouTubeUserVideosTask(responseHandler,
								"brirovik", count, value,
								total_videos)).start();
					} else {
						netWorkStatus();
					}

				}

			});
			
			
			
		


		morevideos_prev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressdialogCall();
				// Mirror of the next button: count drops back by one, the other fixed token is
				// sent, and the button visibility swaps back.
				count--;
				
					total_videos = "CDIQAQ";
					morevideos.setVisibility(View.VISIBLE);
					morevideos_prev.setVisibility(View.INVISIBLE);
					if (Utils.isNetworkAvailable(MainActivity.this)) {
					
						new Thread(new GetYouTubeUserVideosTask(responseHandler,
								"brirovik", count, value,
								total_videos)).start();
					} else {
						netWorkStatus();
					}
				
			}
		});
	}

	private void progressdialogCall() {

		// A timer thread dismisses the dialog after 10 seconds, not when the list arrives. That
		// thread reads the progressDialog field only when it wakes, so it closes whichever dialog
		// the field holds at that moment.
		progressDialog = ProgressDialog
				.show(MainActivity.this, "", "Please Wait \n" + "Loading...");
		new Thread() {
			public void run() {
				try {

					sleep(10000);
				} catch (Exception e) {
				}

				progressDialog.dismiss();
			}

		}.start();

	}

	/**
	 * Re-fetches the current page using the stored count, value and token.
	 */
	public void lodingUrls() {
		if (Utils.isNetworkAvailable(MainActivity.this)) {

			new Thread(new GetYouTubeUserVideosTask(responseHandler,
					"brirovik", count, value, total_videos)).start();
		} else {
			netWorkStatus();
		}

	}

	/** Querying to YouTube and start thread to update ListView */
	  public void getUserYouTubeFeed(View view) {
		final ProgressDialog progressDialog = ProgressDialog.show(MainActivity.this, "", "Loading...");

	    // When the network is up, this thread and the code after it each start a
	    // GetYouTubeUserVideosTask, so two fetches run. The dialog closes after 15 seconds either
	    // way.
	    new Thread() {
	    	
	        @Override
	        public void run() {
	            try
	            {
	            	if (Utils.isNetworkAvailable(MainActivity.this)){
	    				
	            		new Thread(new GetYouTubeUserVideosTask(responseHandler,
	    							"brirovik",count,value,total_videos)).start();
	            	}
	            	else
	            	{
	            		netWorkStatus();	
	            	}
	            	
	                sleep(15000);
	            }
	            catch (Exception e) {
	            }

	            progressDialog.dismiss();
	        }

	    }.start();

		
		  
		if (Utils.isNetworkAvailable(MainActivity.this)){
		
			new Thread(new GetYouTubeUserVideosTask(responseHandler,
					"brirovik",count,value,total_videos)).start();
		}
		else
		{
			netWorkStatus();	
		}
	  }
	/** Populating the list with thumbnails and video title */
	private void populateListWithVideos(Message msg) {
		// The message data must hold a Library under the key "Library"; its videos replace the
		// list view's contents.
		Library library = (Library) msg.getData().get("Library");
		listView.setVideos(library.getVideos());
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		@SuppressWarnings("unused")
		int counter = savedInstanceState.getInt("key");

	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onVideoClicked(Video video) {
		// Along with the URL, the current value, count and token are sent under the same keys that
		// onCreate reads.
		String videoUrl = video.getUrl();
		
		Bundle data1 = new Bundle();
		data1.putInt("value", value);
		data1.putInt("countvalue", count);
		data1.putString("totalvideos", total_videos);

		Intent clickedVideo = new Intent(this, youtubeVideosApi.class);
		clickedVideo.putExtra("url", videoUrl);
		clickedVideo.putExtras(data1);
		startActivity(clickedVideo);

	}

	public void netWorkStatus() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("No Network Connection");
		alertDialog
				.setMessage("Please Check your Connection!!! ");
		alertDialog.setCancelable(false);
		// Ok restarts this activity with value 3 and passcount, clearing activities above it, and
		// finishes this instance so loading starts over.
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(MainActivity.this,
								MainActivity.class);
						passvalue = 3;
						Bundle bundle = new Bundle();
						bundle.putInt("value", passvalue);
						bundle.putInt("countvalue", passcount);
						bundle.putString("totalvideos", totalCb);
						intent.putExtras(bundle);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();

					}
				});

		alertDialog.show();
	}

	@Override
	public void onDestroy() {
		// The handler field is cleared, and any dialog still showing is dismissed so it does not
		// outlive the activity's window.
		responseHandler = null;
		super.onDestroy();
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		
	}

	
	/**
	 * Same recursive detach as in Animation_logo: clears background callbacks, visits every child,
	 * then removes the children.
	 */
	public void unbindDrawables(View view) {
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

 //	CALL FOR TOTAL VIDEOS COUNT 
	public void getMightyraju() {

		// Counts the playlist items in one response, at most 50 because of maxResults. The count
		// is stored both as text in jsonMr and as a number in totalMr.
		httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		request = new HttpGet(
                "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=PL0rMr_qVm_FL2TKpunYzHnDmsbH6r6J_P&maxResults=50&key=YOUR_YOUTUBE_API_KEY");
		
		try {
		
			// execute blocks, so this method belongs off the UI thread, which is where TheTask
			// runs it.
			response = httpclient.execute(request);
			resEntity = response.getEntity();

			String s = EntityUtils.toString(resEntity);
			JSONObject jsonobject = new JSONObject(s);
			JSONArray items = jsonobject.getJSONArray("items"); //count
			 jsonMr = String.valueOf(items.length());
			 // For example, 12 items give jsonMr "12" and totalMr 12. On any exception both fields
			 // keep their earlier values.
			 totalMr = Integer.parseInt(jsonMr);
			 
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
		
		httpclient.getConnectionManager().shutdown();

		
	}
	
	/**
	 * Runs getMightyraju on a background thread; the pre- and post-execute hooks only call through
	 * to the superclass.
	 */
	class TheTask extends AsyncTask<Void, Void, Void>
	{
	@Override
	protected void onPostExecute(Void res){
               super.onPostExecute(res);
	            }

		@Override
		protected Void doInBackground(Void... arg0) {
			getMightyraju();
			return null;
		}

	@Override
	protected void onPreExecute(){
		            super.onPreExecute();

	        
	            }

	}

	
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		
	}
	
	
	@Override
	public void onBackPressed() {
		
		 // Back asks for confirmation instead of leaving at once. Yes finishes the activity and No
		 // only closes the dialog, which the builder dismisses on either button.
		 AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			
			builder.setCancelable(false);
			builder.setMessage("Do you want to exit ?");
			
			builder.setPositiveButton("Yes ", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
					
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					 
					}
			});
			
			AlertDialog alert = builder.create();
			alert.show();
		
		
	}
}
