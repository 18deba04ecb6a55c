/*
 * Checks the splash screen's timing. After setup a two-frame animation runs, nothing has started
 * at 7.9 s, and at exactly 8 s MainActivity starts with value 3 and countvalue 0 while the splash
 * finishes. The same check runs with default and hdpi resources, and leaving through Home before
 * then must cancel the hand-over.
 */
package com.brirovik.mrvideos.ui.phone;

import static com.brirovik.mrvideos.Screens.assertStarts;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimationLogoTest {

    private void handsOverAfterEightSeconds() {
        ActivityController<Animation_logo> controller = Robolectric.buildActivity(Animation_logo.class).setup();
        Animation_logo splash = controller.get();
        AnimationDrawable frames = (AnimationDrawable) splash.cast_view_anim.getDrawable();
        assertTrue(frames.getNumberOfFrames() == 2 && frames.isRunning());

        // idleFor advances the looper's virtual clock, so 7900 ms followed by 100 ms brackets the
        // 8000 ms delay without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertStarts(shadowOf(splash).getNextStartedActivity(), MainActivity.class, 3, 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void largeVariantOpensTheListAfterEightSeconds() {
        handsOverAfterEightSeconds();
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void smallVariantOnDensity240OpensTheListAfterEightSeconds() {
        handsOverAfterEightSeconds();
    }

    @Test
    public void homeBeforeEightSecondsOpensNothing() {
        ActivityController<Animation_logo> controller = Robolectric.buildActivity(Animation_logo.class).setup();
        // userLeaving delivers the user-leave hint that Home gives; even 10 s later nothing has
        // started, and the splash is already finishing.
        controller.userLeaving();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());
    }
}
