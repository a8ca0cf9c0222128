/*
 * load gives tests the app's content by running FireBaseStorage.getFirebaseData for the listed
 * content sets, with a bare Activity as context. It idles the main looper once and throws an
 * AssertionError if the Insert callback has not run by then.
 */
package com.melnolin.mesogjuhet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.melnolin.mesogjuhet.Database.Firebase.FireBaseStorage;
import com.melnolin.mesogjuhet.Interfaces.Insert;
import com.melnolin.mesogjuhet.Util.Constants;

import org.robolectric.Robolectric;

/** Fills the app's database with the content the Storage stand-in serves, as Home's first start does. */
public final class TestContent {

    private TestContent() {
    }

    public static void load() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback set the flag, since a captured local
        // must be effectively final.
        final boolean[] done = {false};
        new FireBaseStorage(activity).getFirebaseData(
                Constants.CategoriesPhrasesJSON,
                Constants.CategoriesConversationJSON,
                Constants.SliderJSONList,
                Constants.FotoDetectList,
                Constants.PraktikoTeLexuaritList,
                Constants.TestDukeDegjuarJSONList,
                Constants.TestDukeShkruarJSONList,
                Constants.PermesCheckBoxList,
                Constants.PermesFjaliveList,
                Constants.PermesFotoveList,
                new Insert() {
                    @Override
                    public void onInsertComplete() {
                        done[0] = true;
                    }
                });
        // Only main-thread tasks already queued run here, so the whole load must finish on the
        // main looper within this idle.
        shadowOf(Looper.getMainLooper()).idle();
        if (!done[0]) {
            throw new AssertionError("the content did not load");
        }
    }
}
