/*
 * Callback that receives the Video the user selected.
 */
package com.brirovik.mrvideos.ui.phone;

import com.brirovik.mrvideos.domain.Video;

public interface VideoClickListener {
	public void onVideoClicked(Video video);
}
