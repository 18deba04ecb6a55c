/*
 * Opens the list through the splash and waits for its first page. It then prints the activity
 * title with the page's size, every row's title and which paging buttons are visible.
 */
package com.brirovik.mrvideos;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovik.mrvideos.ui.phone.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, as its host starts it: the launcher activity under Robolectric, with the
 * YouTube Data API stand-in from stubs/; once the splash hands over, prints what the list shows.
 * The README's start command runs it; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity activity = Screens.openList(Screens.listIntentFromSplash());
        ListAdapter page = Screens.awaitPage(activity, null);
        ListView list = (ListView) activity.findViewById(R.id.videosListView);

        System.out.println("== " + activity.getTitle() + ": " + page.getCount() + " videos");
        for (int i = 0; i < page.getCount(); i++) {
            // With no row to reuse, getView inflates a fresh row for each position, so every title
            // prints, not just the rows the ListView has laid out.
            View row = page.getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.userVideoTitleTextView)).getText());
        }
        for (int id : new int[] {R.id.morevideos_prev, R.id.morevideos}) {
            TextView button = (TextView) activity.findViewById(id);
            // Hidden buttons are skipped, so the output shows only the paging directions this page
            // offers.
            if (button.getVisibility() == View.VISIBLE) {
                System.out.println("[" + button.getText() + "] button shown");
            }
        }
    }
}
