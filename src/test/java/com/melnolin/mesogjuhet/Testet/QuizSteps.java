package com.melnolin.mesogjuhet.Testet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.melnolin.mesogjuhet.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** Steps the quiz tests share: open a screen as the app does, click, wait, find views. */
public final class QuizSteps {

    private QuizSteps() {
    }

    public static Context app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** A menu screen started with a plain intent, as MainDesign and TestsCategory start them. */
    public static <T extends Activity> ActivityController<T> menu(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app(), screen)).setup();
    }

    /** Clicks a view of the screen and returns the intent the screen started. */
    public static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs main-looper tasks that are already due, so a start posted by the click is recorded
        // too.
        idle(0);
        // Null when the click started nothing; each call takes the intent off the queue, so a
        // second call sees the next one.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The level screen built from the intent its menu started. */
    public static <T extends Activity> T level(Class<T> screen, Intent started) {
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    public static void idle(long millis) {
        // Advances the main looper's clock by millis and runs what falls due; 0 runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static View byDescription(Activity screen, String description) {
        ArrayList<View> found = new ArrayList<>();
        // Matches by content description; with no match, get(0) throws IndexOutOfBoundsException.
        screen.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /** Clicks, for each character of the word, a shown letter button carrying it ("_" for a space). */
    public static void type(ViewGroup letters, String word) {
        for (char c : word.toCharArray()) {
            // A space is typed with the "_" button.
            String letter = c == ' ' ? "_" : String.valueOf(c);
            for (int i = 0; i < letters.getChildCount(); i++) {
                View button = letters.getChildAt(i);
                // Every child must be a TextView. A character with no visible button is skipped
                // without failing; break keeps it to one click.
                if (button.getVisibility() == View.VISIBLE && ((android.widget.TextView) button).getText().toString().equals(letter)) {
                    button.performClick();
                    break;
                }
            }
        }
    }

    /** Taps the first letter button that types a letter (not the space button "_"). */
    public static void typeOneLetter(ViewGroup letters) {
        for (int i = 0; i < letters.getChildCount(); i++) {
            View button = letters.getChildAt(i);
            if (button.getVisibility() == View.VISIBLE && !((android.widget.TextView) button).getText().toString().equals("_")) {
                button.performClick();
                return;
            }
        }
    }

    /**
     * After a round with right answers of total, the result dialog is up: back closes the level
     * and the menu card shows the percent. Returns that percent.
     */
    public static int backFromResultShowsPercentOnCard(ActivityController<? extends Activity> menu, Activity level,
                                                       int right, int total, int percentViewId) {
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        // Lets two seconds of posted main-looper work run before back is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Truncates: 9 of 10 gives 90, 2 of 3 gives 66.
        int percent = (int) ((float) right / total * 100);
        result.findViewById(R.id.back).performClick();
        assertTrue(level.isFinishing());
        // Takes the menu through pause and resume, as on return to it, before the card is read.
        menu.pause().resume();
        assertEquals(percent + "%", ((TextView) menu.get().findViewById(percentViewId)).getText().toString());
        return percent;
    }
}
