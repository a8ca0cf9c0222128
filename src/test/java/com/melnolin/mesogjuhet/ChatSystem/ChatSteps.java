/*
 * Static helpers that let Robolectric chat tests play both the device user and other clients of
 * the Firebase database. write and read go straight through FirebaseDatabase and then drain the
 * main looper, so callbacks posted to the main thread have run before the helper returns. signIn
 * seeds the shared preferences the chat screens read, plus the user's room node. openCreateRoom,
 * toast and next then drive the screen under test and inspect it.
 */
package com.melnolin.mesogjuhet.ChatSystem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melnolin.mesogjuhet.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Steps the chat tests share: the signed-in user, the other player's writes, reads, toasts. */
public final class ChatSteps {

    private ChatSteps() {
    }

    public static Context app() {
        return ApplicationProvider.getApplicationContext();
    }

    /**
     * Runs every task queued on the paused main looper. The other helpers call it after each
     * database action.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What another client of the database writes (null removes). */
    public static void write(String path, Object value) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(path);
        // Removing a path also removes everything below it. The idle call that follows lets
        // listeners on the screen under test react before the test goes on.
        if (value == null) ref.removeValue(); else ref.setValue(value);
        idle();
    }

    public static Object read(String path) {
        // A one-slot array, so the anonymous listener can hand back its result. The slot stays
        // null if the path is empty, if the read is cancelled, or if no callback has run yet.
        Object[] out = {null};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The value arrives only once the looper runs the posted callback; returning before idle
        // would always give null.
        idle();
        return out[0];
    }

    /** This device's chat user, as CreateRoom saves it, with its room and coins; the slider already seen. */
    public static void signIn(String username, String name, int coins) {
        // commit writes synchronously, so the values are stored before the screen under test reads
        // them at creation.
        app().getSharedPreferences("CHAT_USER_DATA", 0).edit()
                .putString("username", username).putString("name", name).commit();
        app().getSharedPreferences("my_money", 0).edit().putInt("money", coins).commit();
        app().getSharedPreferences("Slideri_info", 0).edit().putString("slider_info", "e_shikuar").commit();
        // The room id equals the username, the same shape that CreateRoom's name dialog produces.
        // Each write idles the looper.
        write(username + "/room/roomID", username);
        write(username + "/room/roomName", name);
    }

    public static int coins() {
        return app().getSharedPreferences("my_money", 0).getInt("money", 0);
    }

    public static CreateRoom openCreateRoom() {
        CreateRoom screen = Robolectric.buildActivity(CreateRoom.class, new Intent(app(), CreateRoom.class)).setup().get();
        idle();
        return screen;
    }

    /** The text of the app's own toast (MethodCalled.show_toast) or of a plain one. */
    public static String toast() {
        // Null when this test has shown no toast yet.
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        // A toast with a custom view is read from its R.id.text child; that child must be a
        // TextView or the cast throws.
        return view != null ? ((TextView) view.findViewById(R.id.text)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    public static String now() {
        // Timestamp in yyyy-MM-dd HH:mm:ss in the default time zone; the tests write it as a
        // host's entry under room/chat/users.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    public static Intent next(Activity screen) {
        idle();
        // Idles first, so a startActivity posted by a callback has happened.
        // getNextStartedActivity removes the intent it returns, so a second call gives the
        // following intent or null.
        return shadowOf(screen).getNextStartedActivity();
    }
}
