/*
 * A ListView that shows Videos through VideosAdapter and hands each tapped row's Video to a
 * VideoClickListener.
 */
package com.brirovik.mrvideos.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirovik.mrvideos.domain.Video;
import com.brirovik.mrvideos.ui.VideoClickListener;
import com.brirovik.mrvideos.ui.adapter.VideosAdapter;

import java.util.List;

/**
 * Shows videos as rows and hands a tapped row's Video to the listener.
 */
public class VideosListView extends ListView implements AdapterView.OnItemClickListener {

	private VideoClickListener videoClickListener;

	public VideosListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
	}

	public void setVideos(List<Video> videos) {
		// Each call installs a new adapter, so every new page is a new adapter object;
		// Screens.awaitPage detects that a page has arrived by this change of identity.
		setAdapter(new VideosAdapter(getContext(), videos));
	}

	public void setOnVideoClickListener(VideoClickListener listener) {
		videoClickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener has to be set before the first tap; getItemAtPosition returns the adapter's
		// Video at that position.
		videoClickListener.onVideoClicked((Video) getItemAtPosition(position));
	}
}
