/*
 * Robolectric tests for the launcher screen Home. On a first start with no content, Home must,
 * once the looper is idle, have started MainDesign, be finishing, and leave
 * FireBaseStorage.checkTables() returning true. With content loaded it must wait through a splash:
 * no screen started by 500 ms, MainDesign started by 1100 ms.
 */
package com.melnolin.mesogjuhet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melnolin.mesogjuhet.Database.Firebase.FireBaseStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static Intent launcher() {
        // The same MAIN/LAUNCHER intent the system uses to start the app, so Home runs its launch
        // path.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstStartDownloadsTheContentAndOpensTheMainScreen() {
        ActivityController<Home> home = Robolectric.buildActivity(Home.class, launcher()).setup();
        // Runs all queued main-looper work, including what the content download posts, before the
        // started screen is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MainDesign.class.getName(), next.getComponent().getClassName());
        assertTrue(home.get().isFinishing());
        assertTrue(new FireBaseStorage(home.get()).checkTables());
    }

    @Test
    public void laterStartOpensTheMainScreenAfterTheSplash() {
        // Loading the content first makes this a later start, so Home takes the splash path
        // instead of the download.
        TestContent.load();
        ActivityController<Home> home = Robolectric.buildActivity(Home.class, launcher()).setup();

        // idleFor moves the clock forward: nothing has started at 500 ms, and MainDesign has
        // started after 600 ms more, so the splash delay lies between 500 and 1100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(MainDesign.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
