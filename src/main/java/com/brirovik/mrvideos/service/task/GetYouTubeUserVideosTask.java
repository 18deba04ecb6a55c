/*
 * Fetches one page of up to 50 video entries, turns them into Video objects and hands them back as
 * a Library through a Handler. The constructor fixes the feed (value, 1 to 8) and the page (count,
 * plus pageToken for values 1 to 4) that run() will request. run() builds the request in an
 * if-chain, executes it on a fresh HttpClient, reads the body with StreamUtils and parses the
 * items array. It then sends a Message whose Bundle carries the Library under LIBRARY. On the
 * three caught failures it only writes a Log.e entry and sends no message, and it shuts the client
 * down after either outcome.
 */
package com.brirovik.mrvideos.service.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brirovik.mrvideos.domain.Library;
import com.brirovik.mrvideos.domain.Video;
import com.brirovik.mrvideos.tutorial.util.Log;
import com.brirovik.mrvideos.tutorial.util.StreamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a Runnable, run() does blocking network I/O on whatever thread executes it, and the result
 * reaches the caller only through replyTo, on that Handler's Looper thread.
 */
public class GetYouTubeUserVideosTask implements Runnable {

    private final String username;
    private final Handler replyTo;
    /**
     * The Bundle key under which run() stores the Library; the receiving Handler must read the
     * Serializable under this same key.
     */
    public static final String LIBRARY = "Library";
    /**
     * Page selector: 0 means the first page for every value, and for values 5 to 8 a nonzero count
     * is also turned into a 1-based start index.
     */
    private int count;
    /**
     * Chooses the feed in run()'s if-chain, from 1 to 8.
     */
    private int value;
    String pageToken;
    String nextToken;
    String prevToken;
    /**
     * Built by the branch of run()'s if-chain that matches value, then passed to client.execute.
     */
    HttpUriRequest request;


    String url;

    JSONArray jsonResults;
    JSONArray jsonArray;
    String title;
    String thumbUrl;


    /**
     * pageToken is sent when count is nonzero for values 1 to 4.
     */
    public GetYouTubeUserVideosTask(Handler replyTo,
                                    String username, int count, int value, String pageToken) {
        this.replyTo = replyTo;
        this.username = username;
        this.count = count;
        this.value = value;
        this.pageToken = pageToken;

    }



    /**
     * Leaves pageToken null; use the other constructor when a page token must be sent.
     */
    public GetYouTubeUserVideosTask(Handler replyTo, String username, int num, int val) {
        this.replyTo = replyTo;
        this.username = username;
        this.count = num;
        this.value = val;
    }

    /**
     * Every branch asks for 50 results, so one run yields at most 50 Videos, and fewer when some
     * items lack a high thumbnail.
     */
    @Override
    public void run() {

        // A new client for each run; its connection manager is shut down at the end of run() so
        // its connections are released.
        HttpClient client = new DefaultHttpClient();
        try {

            // value selects the playlist; count == 0 requests the first page
            if (value == 1) {

                // For values 1 to 4, count only chooses first page or token page; its number is
                // never sent.
                if (count == 0) {
                    // With no pageToken parameter, the API returns the playlist's first 50 items.
                    request = new HttpGet("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet" +
                            "" +
                            "&playlistId=UUiBigY9XM-HaOxUc269ympg" +
                            "&maxResults=50" +
                            "&key=YOUR_API_KEY");
                } else {
                    // Later pages append the token passed to the constructor; otherwise the URL
                    // matches the first-page one.
                    request = new HttpGet("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet" +
                            "" +
                            "&playlistId=UUiBigY9XM-HaOxUc269ympg" +
                            "&maxResults=50" +
                            "&pageToken="+pageToken+
                            "&key=YOUR_API_KEY");

                }
            }

            else if (value == 2) {

                if (count == 0) {

                    request = new HttpGet("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet" +
                            "" +
                            "&playlistId=PL0rMr_qVm_FLR09J5s3pqLFJf87bhRUKq" +
                            "&maxResults=50" +
                            "&key=YOUR_API_KEY");
                } else {
                    request = new HttpGet("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet" +
                            "" +
                            "&playlistId=PL0rMr_qVm_FLR09J5s3pqLFJf87bhRUKq" +
                            "&maxResults=50" +
                            "&pageToken="+pageToken+
                            "&key=YOUR_API_KEY");
                }
            }

            else if (value == 3) {

                if (count == 0) {

                    // Value 3 follows the same pattern with its own playlist, but it sends a
                    // different key string from the other v3 requests.
                    request = new HttpGet("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet" +
                            "" +
                            "&playlistId=PL0rMr_qVm_FL2TKpunYzHnDmsbH6r6J_P" +
                            "&maxResults=50" +
                            "&key=YOUR_SECOND_API_KEY");
                } else {
                    request = new HttpGet("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet" +
                            "" +
                            "&playlistId=PL0rMr_qVm_FL2TKpunYzHnDmsbH6r6J_P" +
                            "&maxResults=50" +
                            "&pageToken="+pageToken+
                            "&key=YOUR_SECOND_API_KEY");
                }
            }

            else if (value == 4) {

                if (count == 0) {

                    request = new HttpGet("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet" +
                            "" +
                            "&playlistId=PL0rMr_qVm_FLBR0utlL9_JMl0L94G7-1P" +
                            "&maxResults=50" +
                            "&key=YOUR_API_KEY");

                } else {
                    request = new HttpGet("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet" +
                            "" +
                            "&playlistId=PL0rMr_qVm_FLBR0utlL9_JMl0L94G7-1P" +
                            "&maxResults=50" +
                            "&pageToken="+pageToken+
                            "&key=YOUR_API_KEY");

                }
            }

                else if (value == 5) {

                    // Values 5 to 7 use the v3 playlistItems endpoint only for count 0; later
                    // pages switch to the gdata uploads feed, filtered by a search term q.
                    if (count == 0) {

                        request = new HttpGet("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet" +
                                "" +
                                "&playlistId=ELyoP3udgQoAtUhgOLH-aJTw" +
                                "&maxResults=50" +
                                "&key=YOUR_API_KEY");
                    } else {
                        int startIndex;
                        // start-index is 1-based: count 1 gives 51 and count 2 gives 101, so each
                        // page starts right after the previous 50 entries.
                        startIndex = (count * 50) + 1;

                        request = new HttpGet("http://gdata.youtube.com/feeds/api/users/" +
                                "examplechannel" + "/uploads?v=2&alt=jsonc"
                                + "&start-index=" + startIndex
                                + "&max-results=50"
                                + "&q=LuvKushh"
                        );
                    }
                }

                else if (value == 6) {

                    if (count == 0) {

                        request = new HttpGet("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet" +
                                "" +
                                "&playlistId=ELuQgY8aKPmBZs20Pbfh9J4g" +
                                "&maxResults=50" +
                                "&key=YOUR_API_KEY");
                    } else {
                        int startIndex;
                        // Same offset rule as value 5; for example, count 3 gives 151.
                        startIndex = (count * 50) + 1;

                        request = new HttpGet("http://gdata.youtube.com/feeds/api/users/" +
                                "examplechannel" + "/uploads?v=2&alt=jsonc"
                                + "&start-index=" + startIndex
                                + "&max-results=50"
                                + "&q=arjun+the+prince+of+bali"
                        );
                    }
                }

            else if (value == 7) {

                if (count == 0) {

                    request = new HttpGet("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet" +
                            "" +
                            "&playlistId=EL67IZYed_4DIzCtVTJL3TtA" +
                            "&maxResults=50" +
                            "&key=YOUR_API_KEY");
                } else {
                    int startIndex;
                    // Same offset rule again; count 1 starts at entry 51 of the filtered uploads.
                    startIndex = (count * 50) + 1;

                    request = new HttpGet("http://gdata.youtube.com/feeds/api/users/" +
                            "examplechannel" + "/uploads?v=2&alt=jsonc"
                            + "&start-index=" + startIndex
                            + "&max-results=50"
                            + "&q=krishna"
                    );
                }
            }

                else if (value == 8) {


                    if (count == 0) {
                        // Value 8 never uses v3: its first page is start-index 1 of the uploads
                        // feed ordered by viewCount, so the most-viewed uploads come first.
                        request = new HttpGet("http://gdata.youtube.com/feeds/api/users/" +
                                "examplechannel" + "/uploads?" + "&v=2&orderby=viewCount"
                                + "&start-index=1&max-results=50"
                                + "&alt=jsonc"
                        );
                    } else {
                        int startIndex;
                        // Count 2 gives start-index 101, in the same viewCount order as the first
                        // page.
                        startIndex = (count * 50) + 1;
                        request = new HttpGet("http://gdata.youtube.com/feeds/api/users/" +
                                "examplechannel" + "/uploads?" + "&v=2&alt=jsonc&orderby=viewCount"
                                + "&start-index=" + startIndex
                                + "&max-results=50"
                                + "&alt=jsonc"
                        );
                    }
                }


                // Blocks until the response arrives; transport errors surface as IOException or
                // its subclass ClientProtocolException and are handled in the catch clauses below.
                HttpResponse response = client.execute(request);

                String responseString = StreamUtils.convertToString(
                        response.getEntity().getContent());


                // Throws JSONException when the body is not a JSON object, which ends the run with
                // a log entry and no reply.
                JSONObject rootObject = new JSONObject(responseString);

                // Read only for values 1 and 2 on count 1; a last page has no nextPageToken, and
                // nextToken is then empty.
                if (value == 1 || value == 2) {
                    if (count == 1) {
                        nextToken = rootObject.optString("nextPageToken");
                    }
                }

                // Throws JSONException when the body has no items array, for example an error
                // response, so no Library is sent.
                jsonArray = rootObject.getJSONArray("items");
                List<Video> videos = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    // An item without a snippet throws JSONException here, which abandons the
                    // whole page, not just this item.
                    JSONObject jsonObject = jsonArray.getJSONObject(i).
                            getJSONObject("snippet");

                    // Each item uses its own high thumbnail; an item without one is skipped.
                    thumbUrl = null;
                    // getJSONObject throws if thumbnails or high is missing; the empty catch turns
                    // that into a null thumbUrl, so the item is dropped instead of ending the
                    // page.
                    try {
                        thumbUrl = jsonObject.getJSONObject("thumbnails").getJSONObject("high").
                                getString("url");
                    } catch (JSONException e) {

                    }
                    if (thumbUrl != null) {
                        // url holds the bare videoId from resourceId, not a full link; a missing
                        // resourceId or title throws JSONException and aborts the page.
                        url = jsonObject.getJSONObject("resourceId").getString("videoId");
                        title = jsonObject.getString("title");
                        videos.add(new Video(title, url, thumbUrl));
                    }
                }

                // username only labels the Library; none of the request URLs uses it.
                Library library = new Library(username, videos);

                Bundle data = new Bundle();
                // putSerializable needs Library to be Serializable; the Handler side gets it back
                // with getSerializable(LIBRARY).
                data.putSerializable(LIBRARY, library);

                // Message.obtain takes a Message from the pool; what stays 0, so the receiver
                // tells this reply apart only by its data.
                Message reply = Message.obtain();
                reply.setData(data);
                // The only statement that sends a reply; every failure path skips it.
                replyTo.sendMessage(reply);
            }

            catch (ClientProtocolException e) {
                // ClientProtocolException must be caught before IOException, its superclass, or
                // the compiler rejects the later clause.
                Log.e("Feck", e);

            } catch (IOException e) {
                Log.e("Feck", e);

            } catch (JSONException e) {
                Log.e("Feck", e);

            }

        // Runs after a successful reply and after any of the three caught exceptions.
        client.getConnectionManager().shutdown();
    }
}
