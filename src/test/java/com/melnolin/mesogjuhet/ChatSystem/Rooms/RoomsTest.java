/*
 * Robolectric tests that run the lobby (TestCategories), the chat room and the question room
 * against the in-process database. They drive them with the statically imported ChatSteps helpers:
 * signIn before a screen is built chooses the user it runs as, write and read change and check
 * tree nodes, and next gives the intent a screen started. Each test writes the other players'
 * entries straight into the tree, clicks views and asserts on views and stored values. The
 * database reloads its seed when the Application changes, so every test starts from the seed data.
 */
package com.melnolin.mesogjuhet.ChatSystem.Rooms;

import static com.melnolin.mesogjuhet.ChatSystem.ChatSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolin.mesogjuhet.ChatSystem.Rooms.Chat.Chat_Activity;
import com.melnolin.mesogjuhet.ChatSystem.Rooms.PyetjePergjigje.PyetjePergjigje;
import com.melnolin.mesogjuhet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    /**
     * setup() runs create, start and resume. Listener events are posted to the main looper, so the
     * helper idles before the test reads any view.
     */
    private TestCategories lobby(String roomId, String roomName) {
        Intent intent = new Intent(app(), TestCategories.class).putExtra("room_id", roomId).putExtra("room_name", roomName);
        TestCategories screen = Robolectric.buildActivity(TestCategories.class, intent).setup().get();
        idle();
        return screen;
    }

    /** Opens the screen with the intent the lobby started. */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent started) {
        // Fails early when the lobby started a different screen than expected, before a screen is
        // built from that intent.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, started).setup();
        idle();
        return controller;
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void lobbyShowsLiveBadgesAndLetsInWhileThereIsRoom() {
        signIn("beni", "Beni", 0);
        TestCategories screen = lobby("ana", "Ana");
        assertEquals(screen.getString(R.string.offline_status), text(screen, R.id.chatOnlineStatus));
        screen.findViewById(R.id.chat).performClick();
        // No owner entry exists under chat yet, so the click starts nothing.
        assertNull(next(screen));
        screen.findViewById(R.id.pyetjePergjigje).performClick();
        idle();
        // The question room without its owner gives a toast that begins with the room name, Ana.
        assertTrue(toast().startsWith("Ana"));

        // Writing the owner's entries flips both badges without reopening the lobby, so the lobby
        // listens to them live.
        write("ana/room/chat/users/ana", now());
        write("ana/room/pyetje_pergjigje/users/ana", now());
        assertEquals(screen.getString(R.string.online_status), text(screen, R.id.chatOnlineStatus));
        assertEquals(screen.getString(R.string.online_status), text(screen, R.id.questionsOnlineStatus));
        screen.findViewById(R.id.chat).performClick();
        // The chat gets the owner's username under emri_krijusit_te_dhomes, while the question
        // room gets it under room_id.
        assertEquals("ana", next(screen).getStringExtra("emri_krijusit_te_dhomes"));

        // With the owner and u1 to u5 the room holds six players and entry is refused. Removing u5
        // leaves five, and the next click starts the room with room_id and test_category set.
        for (int i = 1; i <= 5; i++) write("ana/room/pyetje_pergjigje/users/u" + i, now());
        screen.findViewById(R.id.pyetjePergjigje).performClick();
        assertNull(next(screen));
        assertEquals(screen.getString(R.string.nuk_ka_vend_mjaftueshem), toast());
        write("ana/room/pyetje_pergjigje/users/u5", null);
        screen.findViewById(R.id.pyetjePergjigje).performClick();
        Intent room = next(screen);
        assertEquals("ana", room.getStringExtra("room_id"));
        assertEquals("pyetje_pergjigje", room.getStringExtra("test_category"));
    }

    @Test
    public void chatOwnerAcceptsOrRefusesJoinersAndMessagesReachEveryone() {
        signIn("ana", "Ana", 0);
        TestCategories own = lobby("ana", "Ana");
        own.findViewById(R.id.chat).performClick();
        ActivityController<Chat_Activity> controller = open(Chat_Activity.class, next(own));
        Chat_Activity chat = controller.get();
        assertNotNull(read("ana/room/chat/users/ana"));
        // The owner is never held in the waiting layout that joiners see.
        assertEquals(View.GONE, chat.findViewById(R.id.konfig_relativ).getVisibility());

        // A joiner's entry starts as an empty string, which makes the owner's screen ask about it.
        // Accepting writes "pranuar"; refusing deletes the entry.
        write("ana/room/chat/users/beni", "");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(R.id.text)).getText().toString().contains("beni"));
        ask.findViewById(R.id.po_button).performClick();
        assertEquals("pranuar", read("ana/room/chat/users/beni"));
        write("ana/room/chat/users/cara", "");
        ShadowDialog.getLatestDialog().findViewById(R.id.jo_button).performClick();
        assertNull(read("ana/room/chat/users/cara"));

        ((EditText) chat.findViewById(R.id.edit_text)).setText("Kalimera");
        chat.sendMesage_Onclick(chat.findViewById(R.id.send_message));
        assertTrue(((Map<?, ?>) read("ana/room/chat/mesages")).containsValue("Kalimera__Ana"));
        // A message from Beni is written straight into the tree, giving two messages in all.
        write("ana/room/chat/mesages/2", "Jasu__Beni");
        RecyclerView list = chat.findViewById(R.id.lista);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        // The owner's own message lines up right. Binding the same holder to Beni's message must
        // then turn it left and show the name, so nothing is left over from the earlier bind.
        assertEquals(Gravity.RIGHT, ((RelativeLayout) row.itemView).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        adapter.bindViewHolder(row, 1); // the same row reused for another's message
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.emri_personit).getVisibility());
        assertEquals(Gravity.LEFT, ((RelativeLayout) row.itemView).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        chat.chat_person_Onclick(chat.findViewById(R.id.chatperson_online));
        LinearLayout members = ShadowDialog.getLatestDialog().findViewById(R.id.person_on_room_linear);
        // Two members remain, ana and the accepted beni; the refused cara is gone.
        assertEquals(2, members.getChildCount());

        chat.record_sound_OnClick(chat.findViewById(R.id.edit_text));
        Intent speech = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList("Efharisto")));
        shadowOf(chat).receiveResult(speech, Activity.RESULT_OK, result);
        // The recognized text is appended with a leading space and in lower case.
        assertEquals(" efharisto", text(chat, R.id.edit_text));

        // a closed chat asks about no one
        controller.pause().stop().destroy();
        Dialog last = ShadowDialog.getLatestDialog();
        write("ana/room/chat/users/dea", "");
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void membersSendingAtOnceKeepBothMessagesAndARotatedOwnerKeepsTheChat() {
        // Both screens open from the same intent; the user signed in before each open decides who
        // it runs as.
        Intent intent = new Intent(app(), Chat_Activity.class).putExtra("emri_krijusit_te_dhomes", "ana");
        signIn("ana", "Ana", 0);
        ActivityController<Chat_Activity> owner = open(Chat_Activity.class, intent);
        signIn("beni", "Beni", 0);
        Chat_Activity joined = open(Chat_Activity.class, intent).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.po_button).performClick();
        idle();
        ((EditText) owner.get().findViewById(R.id.edit_text)).setText("Kalimera");
        ((EditText) joined.findViewById(R.id.edit_text)).setText("Jasu");
        owner.get().sendMesage_Onclick(owner.get().findViewById(R.id.send_message));
        joined.sendMesage_Onclick(joined.findViewById(R.id.send_message));
        // Two sends in a row leave two messages, so the second did not overwrite the first under
        // one key.
        assertEquals(2, ((Map<?, ?>) read("ana/room/chat/mesages")).size());

        // Ana is signed in again because the recreated screen reads the current user anew.
        signIn("ana", "Ana", 0);
        owner.recreate();
        idle();
        // A rotation must not look like the owner leaving: the joiner stays, beni stays accepted
        // and the messages are kept.
        assertFalse(joined.isFinishing());
        assertEquals("pranuar", read("ana/room/chat/users/beni"));
        assertEquals(2, ((RecyclerView) owner.get().findViewById(R.id.lista)).getAdapter().getItemCount());
    }

    @Test
    public void chatJoinerWaitsForTheOwnerAndLeavesWithIt() {
        signIn("beni", "Beni", 0);
        // The owner is already in the chat, so the lobby lets beni start it.
        write("ana/room/chat/users/ana", now());
        ActivityController<TestCategories> lobbyController = open(TestCategories.class,
                new Intent(app(), TestCategories.class).putExtra("room_id", "ana").putExtra("room_name", "Ana"));
        TestCategories lobby = lobbyController.get();
        lobby.findViewById(R.id.chat).performClick();
        ActivityController<Chat_Activity> controller = open(Chat_Activity.class, next(lobby));
        // The lobby is paused and stopped as it would be behind the chat, and is brought back at
        // the end.
        lobbyController.pause().stop();
        Chat_Activity chat = controller.get();
        // Beni waits with an empty entry and sees the waiting layout until the owner's "pranuar"
        // arrives.
        assertEquals("", read("ana/room/chat/users/beni"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.konfig_relativ).getVisibility());
        write("ana/room/chat/users/beni", "pranuar");
        assertEquals(View.GONE, chat.findViewById(R.id.konfig_relativ).getVisibility());

        write("ana/room/chat/users/ana", null);
        // Removing the owner's entry finishes the joiner's chat; destroying it then deletes beni's
        // own entry.
        assertTrue(chat.isFinishing());
        controller.pause().stop().destroy();
        assertNull(read("ana/room/chat/users/beni"));

        // back in the lobby, leaving it marks the user offline
        lobbyController.restart().resume();
        // The lobby marks its user online on resume and offline on pause.
        assertEquals("online", read("beni/status"));
        lobbyController.pause();
        assertEquals("offline", read("beni/status"));
    }

    @Test
    public void questionRoomHoldsPlayersQuestionsAndAnswers() {
        signIn("ana", "Ana", 0);
        // An invitation left under the owner's node must be gone once the owner enters the
        // question room.
        write("ana/room/invitation/by_user", "beni");
        TestCategories own = lobby("ana", "Ana");
        own.findViewById(R.id.pyetjePergjigje).performClick();
        ActivityController<PyetjePergjigje> controller = open(PyetjePergjigje.class, next(own));
        PyetjePergjigje room = controller.get();
        assertNotNull(read("ana/room/pyetje_pergjigje/users/ana"));
        assertNull(read("ana/room/invitation"));

        write("ana/room/pyetje_pergjigje/users/beni", now());
        write("ana/room/pyetje_pergjigje/pyetjet/0000_beni/pyetja", "Ti kanis?__Beni");
        assertTrue(text(room, R.id.lojtaret).contains("ana") && text(room, R.id.lojtaret).contains("beni"));
        LinearLayout questions = room.findViewById(R.id.pyetjet_lista);
        // The row is "? " followed by the stored "text__name" turned into "name: text".
        assertEquals("? Beni: Ti kanis?", ((TextView) questions.getChildAt(0)).getText().toString());

        questions.getChildAt(0).performClick();
        ((EditText) room.findViewById(R.id.shkruaj_tekst)).setText("Kala");
        room.findViewById(R.id.pergjigju_button).performClick();
        // No answers existed yet, so ana's first answer gets count 0 and the key 0000_ana.
        assertEquals("Kala__Ana", read("ana/room/pyetje_pergjigje/pyetjet/0000_beni/pergjigjet/0000_ana"));
        // The question row plus its one answer row.
        assertEquals(2, questions.getChildCount());
        ((EditText) room.findViewById(R.id.shkruaj_tekst)).setText("Pu mences?");
        room.findViewById(R.id.pyet_button).performClick();
        // One question is already stored, so ana's question gets count 1 and the key 0001_ana.
        assertEquals("Pu mences?__Ana", read("ana/room/pyetje_pergjigje/pyetjet/0001_ana/pyetja"));

        controller.pause().stop().destroy();
        assertNull(read("ana/room/pyetje_pergjigje/users/ana"));
        // Leaving removes only the leaver's own entry.
        assertNotNull(read("ana/room/pyetje_pergjigje/users/beni"));
    }

    @Test
    public void aRotatedOwnerKeepsTheQuestionRoomOpenForTheOthers() {
        Intent intent = new Intent(app(), PyetjePergjigje.class).putExtra("test_category", "pyetje_pergjigje").putExtra("room_id", "ana");
        signIn("ana", "Ana", 0);
        ActivityController<PyetjePergjigje> owner = open(PyetjePergjigje.class, intent);
        signIn("beni", "Beni", 0);
        PyetjePergjigje other = open(PyetjePergjigje.class, intent).get();
        write("ana/room/pyetje_pergjigje/pyetjet/0000_beni/pyetja", "Ti kanis?__Beni");

        signIn("ana", "Ana", 0);
        // recreate hands the new screen a saved state, so the owner's screen does not clear the
        // questions, and the room stays open for beni.
        owner.recreate();
        idle();
        assertFalse(other.isFinishing());
        // Beni's one question, with no answers, gives a single row.
        assertEquals(1, ((LinearLayout) owner.get().findViewById(R.id.pyetjet_lista)).getChildCount());
    }

    @Test
    public void questionRoomClosesForOthersWhenTheOwnerLeaves() {
        signIn("beni", "Beni", 0);
        write("ana/room/pyetje_pergjigje/users/ana", now());
        Intent intent = new Intent(app(), PyetjePergjigje.class).putExtra("test_category", "pyetje_pergjigje").putExtra("room_id", "ana");
        // The owner's entry exists when beni opens, so its later removal closes beni's screen.
        PyetjePergjigje room = open(PyetjePergjigje.class, intent).get();
        write("ana/room/pyetje_pergjigje/users/ana", null);
        assertTrue(room.isFinishing());
    }
}
