/*
 * Robolectric tests of the online challenge flow of CreateRoom, seen from both sides. As host
 * "ana", the tests invite users from the online list, either one at a time or in multi-select
 * mode. They then play the invitees by writing under <user>/room/invitation and check the started
 * screen, the removed invitation and the coin count. As invitee "beni", the tests write an
 * invitation and answer the confirmation dialog. Timeouts are reached by advancing the main looper
 * 31 seconds.
 */
package com.melnolin.mesogjuhet.ChatSystem;

import static com.melnolin.mesogjuhet.ChatSystem.ChatSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolin.mesogjuhet.ChatSystem.Rooms.Chat.Chat_Activity;
import com.melnolin.mesogjuhet.ChatSystem.Rooms.PyetjePergjigje.PyetjePergjigje;
import com.melnolin.mesogjuhet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OnlineUsersTest {

    /** Host "ana" with the online users list open. */
    private CreateRoom hostWithList(int coins, String... online) {
        // Each name given is marked online and "dora" offline. The count check in the first test
        // shows that dora and ana are left out, so row positions follow only the online names in
        // the order given.
        signIn("ana", "Ana", coins);
        for (String user : online) write(user + "/status", "online");
        write("dora/status", "offline");
        CreateRoom screen = openCreateRoom();
        screen.findViewById(R.id.onlineFloatingButton).performClick();
        idle();
        return screen;
    }

    private ListView list(CreateRoom screen) {
        return screen.findViewById(R.id.onlineUsersList);
    }

    /** Taps a user of the list, then a category card of the dialog that opens. */
    private void invite(CreateRoom screen, int position, int category) {
        ListView list = list(screen);
        View row = list.getAdapter().getView(position, null, list);
        // An item click on the list opens the category dialog; the row is built here only to pass
        // as the clicked view.
        list.performItemClick(row, position, 0);
        ShadowDialog.getLatestDialog().findViewById(category).performClick();
        idle();
    }

    /** Picks a user of the list in "Zgjidh disa" mode. */
    private void pick(CreateRoom screen, int position) {
        // In multi-select mode a pick is a click on the row's userDataContainer, not an item click
        // on the list.
        list(screen).getAdapter().getView(position, null, list(screen)).findViewById(R.id.userDataContainer).performClick();
    }

    @Test
    public void invitedUserAcceptsAndBothGoToTheChat() {
        CreateRoom host = hostWithList(2, "beni");
        ListView list = list(host);
        assertEquals(1, list.getAdapter().getCount()); // online users but oneself
        invite(host, 0, R.id.chat);
        assertEquals("chat", read("beni/room/invitation/category"));
        assertEquals("ana", read("beni/room/invitation/by_user"));
        // The waiting dialog stays up until the invitee answers.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Beni's acceptance starts the chat with ana as room creator and costs one coin, taking 2
        // to 1.
        write("beni/room/invitation/accepted", "true");
        Intent chat = next(host);
        assertEquals(Chat_Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("ana", chat.getStringExtra("emri_krijusit_te_dhomes"));
        assertEquals(1, coins());
    }

    @Test
    public void declineOrTimeoutEndsTheWaitWithoutCost() {
        CreateRoom host = hostWithList(2, "beni");
        invite(host, 0, R.id.chat);
        Dialog waiting = ShadowDialog.getLatestDialog();
        // A "false" answer closes the wait and deletes the whole invitation node.
        write("beni/room/invitation/accepted", "false");
        assertFalse(waiting.isShowing());
        assertNull(read("beni/room/invitation"));

        invite(host, 0, R.id.pyetjePergjigje);
        // After 31 seconds of looper time the wait has ended on its own. The invitation is gone,
        // nothing has started, and both coins remain.
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(read("beni/room/invitation"));
        assertNull(next(host));
        assertEquals(2, coins());
    }

    @Test
    public void aWaitThatEndsUnansweredKeepsNeitherItsGameNorItsPickedUsers() {
        CreateRoom host = hostWithList(3, "beni", "cimi", "dan");
        invite(host, 0, R.id.chat);
        ShadowDialog.getLatestDialog().findViewById(R.id.po_button).performClick(); // "Anulo"
        idle();
        // After the chat invite is cancelled, a new invite for the question room must open
        // PyetjePergjigje, not the cancelled chat.
        invite(host, 0, R.id.pyetjePergjigje);
        write("beni/room/invitation/accepted", "true");
        assertEquals(PyetjePergjigje.class.getName(), next(host).getComponent().getClassName());

        // cimi and dan picked and left unanswered; then cimi alone
        host.findViewById(R.id.selectMultiple).performClick();
        // Positions 1 and 2 are cimi and dan, with beni at 0.
        pick(host, 1);
        pick(host, 2);
        host.findViewById(R.id.startChallengeOnline).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.chat).performClick();
        // This wait ends unanswered, so the next multi-select must start with nobody still picked.
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        host.findViewById(R.id.selectMultiple).performClick();
        pick(host, 1);
        host.findViewById(R.id.startChallengeOnline).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.chat).performClick();
        idle();
        assertEquals("chat", read("cimi/room/invitation/category"));
        // Only cimi gets the new invitation; dan, picked for the earlier wait, is not carried
        // over.
        assertNull(read("dan/room/invitation"));
    }

    @Test
    public void theLastOtherUserGoingOfflineEmptiesTheList() {
        CreateRoom host = hostWithList(1, "beni");
        // Once beni goes offline no other user remains, so the empty label shows and the list's
        // adapter is set to null.
        write("beni/status", "offline");
        assertEquals(View.VISIBLE, host.findViewById(R.id.noOnlineUsers).getVisibility());
        assertNull(list(host).getAdapter());
    }

    @Test
    public void noCoinsOpensTheShopInsteadOfInviting() {
        CreateRoom host = hostWithList(0, "beni");
        // With 0 coins, the category tap shows the not-enough-coins toast and opens the shop, and
        // no invitation is written.
        invite(host, 0, R.id.chat);
        assertEquals(host.getString(R.string.nuk_keni_monedha_mjaftueshem), toast());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.coin_60_click) != null);
        assertNull(read("beni/room/invitation"));
    }

    @Test
    public void severalInvitedAtMostFiveAndTheFirstAcceptanceTakesTheHostOn() {
        // Three coins and six online users, u1 to u6, at positions 0 to 5.
        CreateRoom host = hostWithList(3, "u1", "u2", "u3", "u4", "u5", "u6");
        host.findViewById(R.id.selectMultiple).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.startChallengeOnline).getVisibility());
        ListView list = list(host);
        pick(host, 0);
        pick(host, 0); // tapped again in the redrawn list: no longer picked
        // Picking all six in turn: the sixth goes over the limit of five and gives the limimt_5
        // toast.
        for (int i = 0; i < 6; i++) {
            pick(host, i);
        }
        assertEquals(host.getString(R.string.limimt_5), toast());

        host.findViewById(R.id.startChallengeOnline).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pyetjePergjigje).performClick();
        idle();
        // Only u1 to u5 are invited; u6 was never picked.
        for (int i = 1; i <= 5; i++) assertEquals("pyetje_pergjigje", read("u" + i + "/room/invitation/category"));
        assertNull(read("u6/room/invitation"));

        write("u2/room/invitation/accepted", "false"); // one declines: the others are still awaited
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The first acceptance opens the question room in ana's room, with the chosen category as
        // test_category.
        write("u3/room/invitation/accepted", "true");
        Intent room = next(host);
        assertEquals(PyetjePergjigje.class.getName(), room.getComponent().getClassName());
        assertEquals("ana", room.getStringExtra("room_id"));
        assertEquals("pyetje_pergjigje", room.getStringExtra("test_category"));
        // A later acceptance starts nothing more, and only one coin is spent overall, taking 3 to
        // 2.
        write("u4/room/invitation/accepted", "true");
        assertNull(next(host));
        assertEquals(2, coins());
    }

    @Test
    public void invitedUserAcceptsTheChatOnceTheHostIsIn() {
        signIn("beni", "Beni", 0);
        CreateRoom screen = openCreateRoom();
        // Writing category and by_user is enough to make the invitee's screen show a confirmation
        // naming the host and the game.
        write("beni/room/invitation/category", "chat");
        write("beni/room/invitation/by_user", "ana");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        String text = ((TextView) confirm.findViewById(R.id.text)).getText().toString();
        assertTrue(text, text.contains("ana") && text.contains(screen.getString(R.string.chat_test)));

        confirm.findViewById(R.id.po_button).performClick();
        idle();
        // Accepting writes "true", but the chat waits until the host appears under
        // ana/room/chat/users. Then it starts and the invitation is removed.
        assertEquals("true", read("beni/room/invitation/accepted"));
        assertNull(next(screen)); // waits for the host's chat entry
        write("ana/room/chat/users/ana", now());
        Intent chat = next(screen);
        assertEquals("ana", chat.getStringExtra("emri_krijusit_te_dhomes"));
        assertNull(read("beni/room/invitation"));
    }

    @Test
    public void invitedUserDeclinesOrAcceptsTheQuestionRoom() {
        signIn("beni", "Beni", 0);
        CreateRoom screen = openCreateRoom();
        write("beni/room/invitation/category", "pyetje_pergjigje");
        write("beni/room/invitation/by_user", "ana");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Declining writes "false", and no further dialog is raised for the same invitation.
        confirm.findViewById(R.id.jo_button).performClick();
        idle();
        assertEquals("false", read("beni/room/invitation/accepted"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // not asked again

        // The invitation is deleted and written again, which raises a fresh confirmation dialog.
        write("beni/room/invitation", null);
        write("beni/room/invitation/category", "pyetje_pergjigje");
        write("beni/room/invitation/by_user", "ana");
        ShadowDialog.getLatestDialog().findViewById(R.id.po_button).performClick();
        // Unlike the chat, accepting the question room starts it at once, with no host entry
        // written first.
        Intent room = next(screen);
        assertEquals(PyetjePergjigje.class.getName(), room.getComponent().getClassName());
        assertEquals("ana", room.getStringExtra("room_id"));
    }
}
