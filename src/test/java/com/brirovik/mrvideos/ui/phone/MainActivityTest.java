/*
 * Runs MainActivity end to end under Robolectric, opened with the intent the splash starts and fed
 * from YouTubeDataApi's playlists. Each test waits for pages through Screens.awaitPage, which
 * watches for a new adapter, then checks titles, page sizes and which paging buttons show. The
 * paging state travels in the value, countvalue and totalvideos extras from the list to the player
 * and back. The thumbnail test removes the playlist it adds, so later tests see the default data.
 */
package com.brirovik.mrvideos.ui.phone;

import static com.brirovik.mrvideos.Screens.assertStarts;
import static com.brirovik.mrvideos.Screens.awaitPage;
import static com.brirovik.mrvideos.Screens.idleUntil;
import static com.brirovik.mrvideos.Screens.listIntentFromSplash;
import static com.brirovik.mrvideos.Screens.openList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovik.mrvideos.R;
import com.brirovik.mrvideos.Screens;
import com.brirovik.mrvideos.domain.Video;
import com.brirovik.mrvideos.ui.widget.UrlImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import youtube.YouTubeDataApi;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The thumbnail test puts a one-item playlist under this key, and the splash's first page then
     * shows that item.
     */
    private static final String PLAYLIST = "PL0rMr_qVm_FL2TKpunYzHnDmsbH6r6J_P";

    private static String title(ListAdapter page, int position) {
        return ((Video) page.getItem(position)).getTitle();
    }

    /**
     * The check compares raw View visibility constants; the hidden button is INVISIBLE, not GONE,
     * so switching to GONE would fail these checks.
     */
    private static void assertPageButtons(MainActivity activity, int next, int previous) {
        assertEquals(next, activity.morevideos.getVisibility());
        assertEquals(previous, activity.morevideos_prev.getVisibility());
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets anything the button's click handler posts to the main looper run before the
        // result is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheFirstPageFromTheSplash() {
        MainActivity activity = openList(listIntentFromSplash());
        // A dialog is already showing once setup completes, before any page has been awaited.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ListAdapter page = awaitPage(activity, null);

        assertEquals(50, page.getCount());
        View row = page.getView(0, null, (ListView) activity.findViewById(R.id.videosListView));
        assertEquals("Bali video 1: Tanah Lot temple at sunset",
                ((TextView) row.findViewById(R.id.userVideoTitleTextView)).getText().toString());
        // On the first page only next shows, and previous stays INVISIBLE.
        assertPageButtons(activity, View.VISIBLE, View.INVISIBLE);
    }

    @Test
    public void nextShowsPageTwoAndPreviousPageOne() {
        ActivityController<MainActivity> list = Robolectric.buildActivity(MainActivity.class, listIntentFromSplash()).setup();
        MainActivity activity = list.get();
        ListAdapter page1 = awaitPage(activity, null);
        // The screen left and come back to (turned off and on) still pages.
        list.pause().stop().restart().start().resume();

        activity.morevideos.performClick();
        ListAdapter page2 = awaitPage(activity, page1);
        // The playlist holds 55 videos: 50 on page one and 5 on page two, which starts at video
        // 51; the two buttons swap visibility.
        assertEquals(5, page2.getCount());
        assertEquals("Bali video 51: Kecak fire dance in Uluwatu", title(page2, 0));
        assertPageButtons(activity, View.INVISIBLE, View.VISIBLE);

        activity.morevideos_prev.performClick();
        // Passing page2 as before makes awaitPage wait for a fresh adapter, even though its
        // content matches page1.
        ListAdapter again = awaitPage(activity, page2);
        assertEquals(50, again.getCount());
        assertEquals("Bali video 1: Tanah Lot temple at sunset", title(again, 0));
        assertPageButtons(activity, View.VISIBLE, View.INVISIBLE);
    }

    @Test
    public void withoutNetworkOkRestartsTheList() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, Utils.isNetworkAvailable returns false, and the list shows
        // its No Network Connection alert.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = openList(listIntentFromSplash());

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Network Connection", shadowOf(alert).getTitle().toString());
        click(alert, AlertDialog.BUTTON_NEUTRAL);

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertStarts(restart, MainActivity.class, 3, 0);
        // Comparing the whole flag field also proves that no other flag, such as NEW_TASK, is set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity activity = openList(listIntentFromSplash());

        activity.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit ?", shadowOf(ask).getMessage().toString());
        click(ask, AlertDialog.BUTTON_NEGATIVE);
        // The negative button only dismisses the dialog; the positive one finishes the activity.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playButtonFetchesThePageAgain() {
        MainActivity activity = openList(listIntentFromSplash());
        ListAdapter page = awaitPage(activity, null);

        activity.findViewById(R.id.play).performClick();
        // The play view fetches the same page again: a new adapter arrives whose first title
        // matches the old one.
        ListAdapter again = awaitPage(activity, page);
        assertEquals(title(page, 0), title(again, 0));
    }

    @Test
    public void rowThumbnailComesFromItsUrl() throws Exception {
        // The server records paths on its own thread while the test reads them, hence the
        // synchronized list.
        List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = Screens.imageServer(asked);
        YouTubeDataApi.PLAYLISTS.put(PLAYLIST, Collections.singletonList(
                YouTubeDataApi.item("BaliVid0001", "One", Screens.logoUrl(server))));
        try {
            MainActivity activity = openList(listIntentFromSplash());
            ListAdapter page = awaitPage(activity, null);
            View row = page.getView(0, null, (ListView) activity.findViewById(R.id.videosListView));
            final UrlImageView thumb = (UrlImageView) row.findViewById(R.id.userVideoThumbImageView);

            // The thumbnail loads on a worker thread and is posted back, so the test idles until a
            // drawable appears; its width of 160 matches the logo served.
            idleUntil(() -> thumb.getDrawable() != null);
            assertEquals(160, thumb.getDrawable().getIntrinsicWidth());
            assertTrue(asked.contains("/logo.png"));
        } finally {
            // The playlist is removed in finally, so later tests fetch the default playlist even
            // if this test fails.
            YouTubeDataApi.PLAYLISTS.remove(PLAYLIST);
            server.stop(0);
        }
    }

    @Test
    public void aTappedRowPlaysAndBackReturnsToItsPage() {
        MainActivity activity = openList(listIntentFromSplash());
        ListAdapter page1 = awaitPage(activity, null);
        activity.morevideos.performClick();
        awaitPage(activity, page1);

        ListView list = (ListView) activity.findViewById(R.id.videosListView);
        // Position 1 on page two is the second row, video 52, so the play intent carries the id
        // BaliVid0052 and countvalue 1 for page two.
        list.performItemClick(null, 1, 1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertStarts(play, youtubeVideosApi.class, 3, 1);
        assertEquals("BaliVid0052", play.getStringExtra("url"));

        youtubeVideosApi player = Robolectric.buildActivity(youtubeVideosApi.class, play).setup().get();
        assertEquals("https://www.youtube.com/embed/BaliVid0052",
                shadowOf(player.webView).getLastLoadedUrl());
        assertTrue(player.webView.getSettings().getJavaScriptEnabled());

        player.onBackPressed();
        Intent back = shadowOf(player).getNextStartedActivity();
        assertStarts(back, MainActivity.class, 3, 1);
        // Back hands the list the same three extras the player received, including the totalvideos
        // token, with CLEAR_TOP as the only flag.
        assertEquals("CDIQAA", back.getStringExtra("totalvideos"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertTrue(player.isFinishing());

        MainActivity again = openList(back);
        // A list opened with those extras starts straight on page two: the first title is video
        // 51, next is hidden and previous is shown.
        assertEquals("Bali video 51: Kecak fire dance in Uluwatu", title(awaitPage(again, null), 0));
        assertPageButtons(again, View.INVISIBLE, View.VISIBLE);
    }
}
