/*
 * Robolectric tests of the CreateRoom screen. They cover choosing a chat name, opening one's own
 * room for a coin, finding another room by search and through the saved friend list, buying and
 * earning coins, and sharing one's username. Each test seeds preferences and database nodes
 * through ChatSteps, taps real views or calls the screen's public handlers, and then checks stored
 * preferences, database values, toasts, dialogs and the next started intent.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.melnolin.mesogjuhet.ChatSystem.Rooms.TestCategories;
import com.melnolin.mesogjuhet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CreateRoomTest {

    /**
     * Opens the name dialog from createUser, fills the display name and the username, taps
     * hyrButton, then idles so that the database lookup answers. It returns the dialog so the
     * caller can inspect it and dismiss it when the name was refused.
     */
    private Dialog fillNameDialog(CreateRoom screen, String name, String username) {
        screen.findViewById(R.id.createUser).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameText)).setText(name);
        ((EditText) dialog.findViewById(R.id.usernameText)).setText(username);
        dialog.findViewById(R.id.hyrButton).performClick();
        idle();
        return dialog;
    }

    @Test
    public void pickNameSavesUserAndRoomThenDeleteUser() {
        CreateRoom screen = openCreateRoom();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.createUser).getVisibility());

        // The entered username "Ana/" is stored as "ana", so the stored form is lowercased without
        // the slash; the display name keeps its case.
        fillNameDialog(screen, "Ana", "Ana/");
        assertEquals("ana", app().getSharedPreferences("CHAT_USER_DATA", 0).getString("username", ""));
        assertEquals("Ana", app().getSharedPreferences("CHAT_USER_DATA", 0).getString("name", ""));
        // Saving a name also marks the user online and creates the room whose id is the username.
        assertEquals("online", read("ana/status"));
        assertEquals("ana", read("ana/room/roomID"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.myRoomButton).getVisibility());
        assertEquals("Ana", ((TextView) screen.findViewById(R.id.roomName)).getText().toString());

        // Deleting the user and confirming with po_button removes the whole "ana" node and the
        // saved username, and shows createUser again.
        screen.findViewById(R.id.fshijUser).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.po_button).performClick();
        idle();
        assertNull(read("ana"));
        assertFalse(app().getSharedPreferences("CHAT_USER_DATA", 0).contains("username"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.createUser).getVisibility());
    }

    @Test
    public void nameRefusedWhenEmptyReservedOrTaken() {
        // "beni" already exists in the database, so that username counts as taken.
        write("beni/status", "online");
        CreateRoom screen = openCreateRoom();
        // Each row holds a name, a username and the resource name of the expected toast. The empty
        // name, the blank username, "Admin", "111_projekti" and the dotted "ana.m" all give
        // filll_all_fields; only the taken "beni" gives username_exists.
        String[][] refused = {{"", "ana", "filll_all_fields"}, {"Ana", " ", "filll_all_fields"},
                {"Ana", "Admin", "filll_all_fields"}, {"Ana", "111_projekti", "filll_all_fields"},
                {"Beni", "beni", "username_exists"}, {"Ana", "ana.m", "filll_all_fields"}};
        for (String[] name : refused) {
            Dialog dialog = fillNameDialog(screen, name[0], name[1]);
            // The message is resolved by its resource name, so the table can keep plain strings.
            int message = screen.getResources().getIdentifier(name[2], "string", screen.getPackageName());
            assertEquals(screen.getString(message), toast());
            // A refused name leaves no loading indicator showing.
            assertEquals(View.GONE, dialog.findViewById(R.id.newUserLoading).getVisibility());
            dialog.dismiss();
        }
        // No refused attempt saved a username.
        assertFalse(app().getSharedPreferences("CHAT_USER_DATA", 0).contains("username"));
    }

    @Test
    public void ownRoomCostsACoinAndOpensTheLobby() {
        // One coin is enough for exactly one room opening.
        signIn("ana", "Ana", 1);
        CreateRoom screen = openCreateRoom();
        screen.findViewById(R.id.myRoomButton).performClick();
        // Opening one's own room starts TestCategories with the username as room_id and the
        // display name as room_name, and costs one coin, taking it from 1 to 0.
        Intent lobby = next(screen);
        assertEquals(TestCategories.class.getName(), lobby.getComponent().getClassName());
        assertEquals("ana", lobby.getStringExtra("room_id"));
        assertEquals("Ana", lobby.getStringExtra("room_name"));
        assertEquals(0, coins());

        // With 0 coins, the second tap starts nothing, shows the not-enough-coins toast and opens
        // the shop, which is recognised by its coin_60_click card.
        screen.findViewById(R.id.myRoomButton).performClick();
        assertNull(next(screen));
        assertEquals(screen.getString(R.string.nuk_keni_monedha_mjaftueshem), toast());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.coin_60_click) != null);
    }

    @Test
    public void searchRoomOpensItAndKeepsTheFriend() {
        signIn("ana", "Ana", 0);
        write("beni/room/roomID", "beni");
        write("beni/room/roomName", "Beni");
        CreateRoom screen = openCreateRoom();

        EditText search = screen.findViewById(R.id.kerkoText);
        // Searching one's own username is refused with its own toast.
        search.setText("ana");
        screen.findViewById(R.id.kerko).performClick();
        assertEquals(screen.getString(R.string.can_not_search_your_room), toast());
        // Both "cara" and "cara.m" give room_not_found. Each search is followed by an idle,
        // because the lookup answers asynchronously.
        for (String missing : new String[]{"cara", "cara.m"}) {
            search.setText(missing);
            screen.findViewById(R.id.kerko).performClick();
            idle();
            assertEquals(screen.getString(R.string.room_not_found), toast());
        }

        // "Beni" in mixed case still finds the room stored under "beni".
        search.setText("Beni");
        screen.findViewById(R.id.kerko).performClick();
        idle();
        ListView rooms = screen.findViewById(R.id.rooms);
        View row = rooms.getAdapter().getView(0, null, rooms);
        row.findViewById(R.id.buttonButton).performClick();
        Intent lobby = next(screen);
        assertEquals("beni", lobby.getStringExtra("room_id"));
        assertEquals("Beni", lobby.getStringExtra("room_name"));
        // Joining saves the friend as name, hyphen, id and a trailing comma: "Beni-beni,".
        assertEquals("Beni-beni,", app().getSharedPreferences("Frend_List", 0).getString("frend_list", ""));

        // the friend list of the next visit opens the same room
        CreateRoom again = openCreateRoom();
        // The handler is called directly; my_money_num only serves as its View argument.
        again.shoket_online_onClick(again.findViewById(R.id.my_money_num));
        assertEquals(View.VISIBLE, again.findViewById(R.id.frendlist_menu).getVisibility());
        ListView friends = again.findViewById(R.id.lista_shokeve);
        friends.getAdapter().getView(0, null, friends).findViewById(R.id.frend_click).performClick();
        assertEquals("beni", next(again).getStringExtra("room_id"));

        // a room name with a hyphen keeps its id
        again.save_frend_to_list("dea", "Dea-Lu");
        ListView saved = openCreateRoom().findViewById(R.id.lista_shokeve);
        assertEquals("dea", saved.getAdapter().getView(1, null, saved).findViewById(R.id.frend_click).getTag());
    }

    @Test
    public void coinsBoughtOnlyWhenThePurchaseSucceedsAndEarnedByVideo() throws Exception {
        signIn("ana", "Ana", 0);
        CreateRoom screen = openCreateRoom();
        screen.my_money_onClick(screen.findViewById(R.id.my_money_num));
        Dialog shop = ShadowDialog.getLatestDialog();
        shop.findViewById(R.id.coin_60_click).performClick();
        idle();
        assertEquals(0, coins()); // no store on this machine: unpaid

        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // A purchase of product 60_monedha built from JSON. The assertions that follow show it
        // credits 60 coins only with an OK result.
        Purchase bought = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.melnolin.mesogjuhet\","
                + "\"productId\":\"60_monedha\",\"purchaseState\":0,\"purchaseToken\":\"token-1\"}", "signature");
        BillingResult canceled = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build();
        // With USER_CANCELED nothing is credited. The later OK result adds 60 and updates the
        // on-screen counter.
        screen.onPurchasesUpdated(canceled, Collections.singletonList(bought));
        assertEquals(0, coins());
        screen.onPurchasesUpdated(ok, Collections.singletonList(bought));
        assertEquals(60, coins());
        assertEquals("60", ((TextView) screen.findViewById(R.id.my_money_num)).getText().toString());

        // Watching the video adds one coin, taking 60 to 61, and refreshes the count inside the
        // shop dialog that is still open.
        shop.findViewById(R.id.video_click_card).performClick();
        idle();
        assertEquals(61, coins());
        // the shop keeps its title and shows the count under it
        assertEquals("61", ((TextView) shop.findViewById(R.id.moneyText)).getText().toString());
        ArrayList<View> title = new ArrayList<>();
        // Exactly one view shows the shop title, so updating the count neither replaced the title
        // nor duplicated it.
        shop.getWindow().getDecorView().findViewsWithText(title, "Bli monedha", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
    }

    @Test
    public void sendMyIdSharesTheUsername() {
        signIn("ana", "Ana", 0);
        CreateRoom screen = openCreateRoom();
        // dergoId starts a chooser whose wrapped send intent carries the username as EXTRA_TEXT.
        screen.findViewById(R.id.dergoId).performClick();
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("ana", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
