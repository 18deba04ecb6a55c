/*
 * Holds one row's data in final fields. getUrl gives the bare video id, which becomes the player's
 * "url" extra, and getThumbUrl gives the image address a row downloads; it is Serializable so that
 * a Library holding these can go into a Bundle.
 */
package com.brirovik.mrvideos.domain;

import java.io.Serializable;

/**
 * One playlist video: its title, its YouTube video id (url) and its thumbnail's address.
 */
public class Video implements Serializable {

    private static final long serialVersionUID = 1L;
    private final String title;
    private final String url;
    private final String thumbUrl;

    public Video(String title, String url, String thumbUrl) {
        this.title = title;
        this.url = url;
        this.thumbUrl = thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
