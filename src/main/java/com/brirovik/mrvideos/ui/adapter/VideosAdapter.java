/*
 * Binds a list of Video objects to rows of a list view. The count and the items come straight from
 * the supplied list, which the adapter keeps by reference. Each row is inflated once and then
 * reused whenever the framework passes it back. Only the thumbnail and the title are filled in
 * from the video at that position.
 */
package com.brirovik.mrvideos.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirovik.mrvideos.R;
import com.brirovik.mrvideos.domain.Video;
import com.brirovik.mrvideos.ui.widget.UrlImageView;

import java.util.List;

public class VideosAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	List<Video> videos;

	public VideosAdapter(Context context, List<Video> videos) {
		this.videos = videos;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows list order rather than identifying a
		// particular video.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		// A recycled row already has the item layout, so inflating happens only when the framework
		// has no row to reuse.
		if (view == null) {
			view = mInflater.inflate(R.layout.list_item_user_video, null);
		}

		UrlImageView image = (UrlImageView) view.findViewById(R.id.userVideoThumbImageView);
		
		TextView text = (TextView) view.findViewById(R.id.userVideoTitleTextView);
		
		TextView textDuration = (TextView) view.findViewById(R.id.duration);
		
		TextView textTotalvideos = (TextView) view.findViewById(R.id.totalvideos);
		
		TextView textViewCount = (TextView) view.findViewById(R.id.viewcount);

		
		// Only the thumbnail and title are bound. The duration, total and view-count views keep
		// whatever the layout or a recycled row last held.
		Video vid = videos.get(position);
		image.setImageDrawable(vid.getThumbUrl());
		text.setText(vid.getTitle());

		return view;
	}

}
