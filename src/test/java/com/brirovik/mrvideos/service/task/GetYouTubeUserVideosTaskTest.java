/*
 * Drives GetYouTubeUserVideosTask directly against playlists put into YouTubeDataApi.PLAYLISTS.
 * Each task runs on the test thread, and every Library it sends to the main-looper handler is
 * collected in replies. The tests cover how items become Videos, what happens when a playlist is
 * absent, and fetching a later page by token. @After removes the playlists these tests add,
 * because PLAYLISTS is static and shared by every test.
 */
package com.brirovik.mrvideos.service.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brirovik.mrvideos.domain.Library;
import com.brirovik.mrvideos.domain.Video;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import youtube.YouTubeDataApi;

@RunWith(RobolectricTestRunner.class)
public class GetYouTubeUserVideosTaskTest {

    private static final String VALUE_1_PLAYLIST = "UUiBigY9XM-HaOxUc269ympg";
    private static final String VALUE_2_PLAYLIST = "PL0rMr_qVm_FLR09J5s3pqLFJf87bhRUKq";
    private static final String VALUE_4_PLAYLIST = "PL0rMr_qVm_FLBR0utlL9_JMl0L94G7-1P";

    private final List<Library> replies = new ArrayList<>();
    /**
     * Reads the Library back from the message Bundle under the task's LIBRARY key. Each reply adds
     * one entry, so an empty list means no message was sent.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add((Library) msg.getData().getSerializable(GetYouTubeUserVideosTask.LIBRARY));
        }
    };

    private void run(GetYouTubeUserVideosTask task) {
        task.run();
        // The task's reply is a message posted to the main looper; idling runs handleMessage at
        // once, so replies is filled before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void dropAddedPlaylists() {
        YouTubeDataApi.PLAYLISTS.remove(VALUE_1_PLAYLIST);
        YouTubeDataApi.PLAYLISTS.remove(VALUE_2_PLAYLIST);
        YouTubeDataApi.PLAYLISTS.remove(VALUE_4_PLAYLIST);
    }

    @Test
    public void anItemWithoutAHighThumbnailIsSkipped() throws Exception {
        YouTubeDataApi.PLAYLISTS.put(VALUE_2_PLAYLIST, Arrays.asList(
                YouTubeDataApi.item("a", "A", "http://thumbs/a.jpg"),
                YouTubeDataApi.item("b", "B", null),
                YouTubeDataApi.item("c", "C", "http://thumbs/c.jpg")));
        // Here the task reads VALUE_2_PLAYLIST. Of its three items, b was given a null thumbnail
        // and is dropped, so 2 Videos come back and c moves from index 2 to index 1 with its
        // thumbnail kept.
        run(new GetYouTubeUserVideosTask(handler, "brirovik", 0, 2));

        List<Video> videos = replies.get(0).getVideos();
        assertEquals(2, videos.size());
        assertEquals("c", videos.get(1).getUrl());
        assertEquals("http://thumbs/c.jpg", videos.get(1).getThumbUrl());
    }

    @Test
    public void aPlaylistTheServerLacksGivesNoReply() {
        // Nothing has been put for the playlist this task asks for, so the task sends no message
        // at all rather than an empty Library.
        run(new GetYouTubeUserVideosTask(handler, "brirovik", 0, 2));
        assertTrue(replies.isEmpty());
    }

    @Test
    public void aLaterPageIsTheTokensLastPageOfTheSamePlaylist() throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < 52; i++) {
            items.add(YouTubeDataApi.item("v" + i, "Video " + i, "http://thumbs/" + i + ".jpg"));
        }
        YouTubeDataApi.PLAYLISTS.put(VALUE_1_PLAYLIST, items);
        YouTubeDataApi.PLAYLISTS.put(VALUE_4_PLAYLIST, items);
        // Both playlists hold the same 52 items and both tasks pass the same token. Each reply
        // holds only the last 2 items, starting at Video 50, so in either playlist the token's
        // page follows a first page of 50.
        run(new GetYouTubeUserVideosTask(handler, "brirovik", 1, 1, "CDIQAA"));
        run(new GetYouTubeUserVideosTask(handler, "brirovik", 1, 4, "CDIQAA"));

        assertEquals(2, replies.size());
        for (Library library : replies) {
            assertEquals(2, library.getVideos().size());
            assertEquals("Video 50", library.getVideos().get(0).getTitle());
        }
    }
}
