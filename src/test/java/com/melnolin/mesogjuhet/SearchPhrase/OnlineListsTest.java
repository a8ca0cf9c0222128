/*
 * Robolectric tests of the online phrase lists: sharing the user's own list, and browsing, liking
 * and saving lists others shared. setUp fills the content tables and opens a MyDatabaseHelper on
 * the test application, which both tests use to seed and read local tables. The first test builds
 * the user's list from "fjalet_ne_pune" and checks that sharing is refused below ten phrases. It
 * then walks the username dialog and checks the shared entry under "111_Projekti". The second
 * seeds the username "arta", searches from ActivityFjalit, deletes the user's own list, filters,
 * opens a list, likes it twice and saves it locally, calling idle(0) after each action that starts
 * work.
 */
package com.melnolin.mesogjuhet.SearchPhrase;

import static com.melnolin.mesogjuhet.ChatSystem.ChatSteps.read;
import static com.melnolin.mesogjuhet.ChatSystem.ChatSteps.toast;
import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.click;
import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.idle;
import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.openList;
import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.Phrases.Fjalite.ActivityFjalit;
import com.melnolin.mesogjuhet.Phrases.Fjalite.ListaFjalive;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlineListsTest {

    /**
     * Created anew in setUp for each test and shared by both, for seeding tables before the
     * screens start and for checking what they wrote.
     */
    private MyDatabaseHelper database;

    @Before
    public void setUp() {
        // Content must be loaded before any test reads a content table such as "fjalet_ne_pune".
        TestContent.load();
        database = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sharingNeedsTenPhrasesAndAUserNameThenWaitsUnderTheProject() throws Exception {
        // User list 1 of category "fjalit", titled "Në punë"; R.id.online_1_click opens it, and
        // its phrases are kept in table "fjalit_1_online".
        database.insertUserList("fjalit", 1, "Në punë", null);
        List<PhrasesJSON> work = database.getPhrasesList("fjalet_ne_pune");
        // Nine phrases, one short of ten, so the share click below must bring up no dialog at all.
        for (int i = 0; i < 9; i++) {
            database.insertPhrase(work.get(i), "fjalit_1_online", null);
        }
        ActivityFjalit menu = Robolectric.buildActivity(ActivityFjalit.class).setup().get();
        openList(menu, R.id.online_1_click).findViewById(R.id.shareList).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // The tenth phrase is added and the list is opened anew; that screen holds ten rows, so
        // its share click shows the name dialog.
        database.insertPhrase(work.get(9), "fjalit_1_online", null);
        ListaFjalive list = openList(menu, R.id.online_1_click);
        list.findViewById(R.id.shareList).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.nameText)).setText("Drita");
        // refused names leave the dialog free for another try
        for (String refused : new String[]{"", "drita.k"}) {
            ((EditText) name.findViewById(R.id.usernameText)).setText(refused);
            // Each refused name shows the fill_all_fields toast and leaves the newUserLoading view
            // GONE.
            name.findViewById(R.id.hyrButton).performClick();
            idle(0);
            assertEquals(list.getString(R.string.filll_all_fields), toast());
            assertEquals(View.GONE, name.findViewById(R.id.newUserLoading).getVisibility());
        }
        ((EditText) name.findViewById(R.id.usernameText)).setText("Drita");
        name.findViewById(R.id.hyrButton).performClick();
        idle(0);
        // The typed "Drita" is stored in lower case, as "drita", in the CHAT_USER_DATA
        // preferences.
        assertEquals("drita", list.getSharedPreferences("CHAT_USER_DATA", 0).getString("username", ""));

        // Once the username is stored, the latest dialog is a different one that holds
        // shareButton.
        ShadowDialog.getLatestDialog().findViewById(R.id.shareButton).performClick();
        idle(0);
        // Built from the project root, the category, then the username and the title joined by
        // "___": "drita" and "Në punë" give "drita___Në punë".
        String shared = "111_Projekti/fjalit/drita___Në punë/";
        assertEquals("Në punë", read(shared + "titulli"));
        // The Array entry holds all ten phrases, and the like count of a newly shared list starts
        // at "0".
        assertEquals(10, new JSONArray(read(shared + "Array").toString()).length());
        assertEquals("0", read(shared + "like").toString());
    }

    @Test
    public void moderatedListsAreSearchedOpenedLikedOnceSavedAndOwnOnesDeleted() {
        // commit writes the username before the activity starts; it makes "arta___Në dyqan" this
        // user's own list.
        RuntimeEnvironment.getApplication().getSharedPreferences("CHAT_USER_DATA", 0).edit().putString("username", "arta").commit();
        ActivityFjalit menu = Robolectric.buildActivity(ActivityFjalit.class).setup().get();
        // click returns the intent that was started; its "categoryActivity" extra tells the search
        // screen which category to load.
        Intent search = click(menu, menu.findViewById(R.id.searchPhrase));
        assertEquals("fjalit", search.getStringExtra("categoryActivity"));
        SearchPhrasesOnlineLevel online = Robolectric.buildActivity(SearchPhrasesOnlineLevel.class, search).setup().get();
        idle(0);
        ListView found = online.findViewById(R.id.listview);
        // Three lists are served; row 0 is "Përshëndetje" and row 2, "Në dyqan", belongs to arta.
        assertEquals(3, found.getAdapter().getCount());
        assertEquals("Përshëndetje", title(row(found, 0)));
        View own = row(found, 2);
        assertEquals("Në dyqan", title(own));
        // lista_ime is the delete control, hidden on a row that is not the user's own.
        assertEquals(View.GONE, row(found, 0).findViewById(R.id.lista_ime).getVisibility());

        // only the list of this user can be deleted
        own.findViewById(R.id.lista_ime).performClick();
        // po_button confirms the delete; after idling, the entry at "admin/fjalit/arta___Në dyqan"
        // reads as null.
        ShadowDialog.getLatestDialog().findViewById(R.id.po_button).performClick();
        idle(0);
        assertNull(read("admin/fjalit/arta___Në dyqan"));

        ((TextInputLayout) online.findViewById(R.id.kategoria_edittext)).getEditText().setText("NË REST");
        online.findViewById(R.id.kerko_onclick).performClick();
        idle(0);
        assertEquals(1, found.getAdapter().getCount());
        // Clicking the row's kategori_klik starts a list screen whose "id" extra is the list's
        // title.
        Intent opened = click(online, row(found, 0).findViewById(R.id.kategori_klik));
        assertEquals("Në restorant", opened.getStringExtra("id"));

        CategoryOnlineLevel list = Robolectric.buildActivity(CategoryOnlineLevel.class, opened).setup().get();
        idle(0);
        assertEquals("Në restorant", ((TextView) list.findViewById(R.id.activityTitle)).getText().toString());
        // The opened list shows its ten phrases and a like count of "7".
        assertEquals(10, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
        TextView likes = list.findViewById(R.id.nr_likev);
        assertEquals("7", likes.getText().toString());
        // Two like clicks raise the count only once, from 7 to 8, both on screen and at
        // "admin/fjalit/Në restorant/like".
        list.findViewById(R.id.like_button).performClick();
        idle(0);
        list.findViewById(R.id.like_button).performClick();
        idle(0);
        assertEquals("8", likes.getText().toString());
        assertEquals("8", read("admin/fjalit/Në restorant/like").toString());

        // The asserts follow with no idling, so saving copies the ten phrases and the title into
        // the local tables within the click.
        list.findViewById(R.id.ruaj_button).performClick();
        assertEquals(10, database.getPhrasesList("fjalit_1_online").size());
        assertEquals("Në restorant", database.getTitleTableOnline("fjalit_1_title_online"));
    }

    /**
     * Reads the list title shown in a search result row.
     */
    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.titulli_kategoris)).getText().toString();
    }
}
