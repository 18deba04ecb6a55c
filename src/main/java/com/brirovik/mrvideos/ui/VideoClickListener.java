/*
 * A callback through which a click on a Video is reported to its listener.
 */
package com.brirovik.mrvideos.ui;

import com.brirovik.mrvideos.domain.Video;

public interface VideoClickListener {

    void onVideoClicked(Video video);
}
