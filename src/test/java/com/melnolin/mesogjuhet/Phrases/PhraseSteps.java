package com.melnolin.mesogjuhet.Phrases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.melnolin.mesogjuhet.Phrases.Fjalite.ListaFjalive;
import com.melnolin.mesogjuhet.Util.MethodCalled;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Steps the phrase-list tests share: following started intents, rows, and what a screen's speech spoke. */
public final class PhraseSteps {

    /**
     * Static helpers only; never instantiated.
     */
    private PhraseSteps() {
    }

    /** Clicks a view of a screen and returns the intent the screen started. */
    public static Intent click(Activity activity, View view) {
        view.performClick();
        return next(activity);
    }

    /**
     * Runs pending main-looper work first, so a start posted by a click is recorded.
     * getNextStartedActivity consumes the intent, so each call returns the next start. The call
     * fails when nothing was started.
     */
    public static Intent next(Activity activity) {
        idle(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /** Clicks a card of a menu and opens the phrase list the click started, as the app does. */
    public static ListaFjalive openList(Activity menu, int card) {
        Intent started = click(menu, menu.findViewById(card));
        assertEquals(ListaFjalive.class.getName(), started.getComponent().getClassName());
        // The list is built from the started intent, so its extras reach it as in the app.
        ListaFjalive list = Robolectric.buildActivity(ListaFjalive.class, started).setup().get();
        idle(0);
        return list;
    }

    /** A fresh row view of a list, bound with its listeners as the list binds it. */
    public static View row(ListView list, int position) {
        // A null convertView makes the adapter build and bind a new view on every call. The view
        // is not attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * idleFor(0) runs only the tasks due now; a larger value also moves the looper clock forward.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The last text spoken by the MethodCalled reached from owner through the named fields. */
    public static String spoken(Object owner, String... fields) {
        return speech(owner, fields).getLastSpokenText();
    }

    /** Everything that MethodCalled spoke, in turn. */
    public static List<String> heard(Object owner, String... fields) {
        return speech(owner, fields).getSpokenTextList();
    }

    /**
     * Follows the field names in turn from owner. Each name is looked up on the value's runtime
     * class, then up its superclasses, so inherited private fields are found. The last field must
     * hold a MethodCalled.
     */
    private static ShadowTextToSpeech speech(Object owner, String... fields) {
        Object value = owner;
        try {
            for (String name : fields) {
                Class<?> type = value.getClass();
                Field field = null;
                while (field == null) {
                    try {
                        field = type.getDeclaredField(name);
                    } catch (NoSuchFieldException e) {
                        type = type.getSuperclass();
                    }
                }
                // Needed to read private fields.
                field.setAccessible(true);
                value = field.get(value);
            }
        } catch (IllegalAccessException e) {
            // Rethrown as an AssertionError, so the test reports a failure.
            throw new AssertionError(e);
        }
        return shadowOf(((MethodCalled) value).getTextToSpeach());
    }
}
