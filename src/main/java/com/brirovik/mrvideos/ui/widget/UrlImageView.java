/*
 * Loads an image from an address into the view. Each call tags the view with its address,
 * downloads and decodes on a new thread, and posts the result back through a main-looper Handler,
 * because views may only be touched on the main thread.
 */
package com.brirovik.mrvideos.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brirovik.mrvideos.tutorial.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that shows the image at an address, loaded off the main thread.
 */
public class UrlImageView extends ImageView {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public UrlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clears the view, then downloads on a worker thread and shows the image on the main thread,
	 * unless the view has been given another address since (a recycled row). A failed load leaves
	 * it empty.
	 */
	public void setImageDrawable(final String url) {
		// The tag marks the current request; a later call overwrites it, so an older download that
		// finishes late sees a mismatch and is dropped.
		setTag(url);
		setImageDrawable((Drawable) null);
		new Thread() {
			public void run() {
				try {
					InputStream stream = new URL(url).openStream();
					// createFromStream returns null for data it cannot decode, which leaves the
					// view empty.
					final Drawable drawable = Drawable.createFromStream(stream, url);
					stream.close();
					mainHandler.post(new Runnable() {
						public void run() {
							if (url.equals(getTag())) {
								setImageDrawable(drawable);
							}
						}
					});
				} catch (IOException e) {
					Log.e("Thumbnail " + url, e);
				}
			}
		}.start();
	}
}
