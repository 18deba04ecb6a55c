/*
 * Carries one page of videos as a single Serializable value, so a worker can put it into a message
 * Bundle; the constructor stores the list as passed, without copying it.
 */
package com.brirovik.mrvideos.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One fetched page of videos, labelled with the user it was fetched for.
 */
public class Library implements Serializable {

    private static final long serialVersionUID = 1L;
    private final String username;
    private final List<Video> videos;

    public Library(String username, List<Video> videos) {
        this.username = username;
        this.videos = videos;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
