/*
 * Covers a user's own phrase lists from creation to deletion, the limit of six lists per category,
 * and the lists popup of the main screen. A list is created through a title dialog, and the intent
 * it starts names a table of the form category_slot_online, for example "fjalit_1_online". The
 * first test adds a translated phrase, refuses the same pair a second time, deletes the phrase,
 * and then deletes the whole list from the menu, which drops both its phrase table and its title
 * table. The second test fills all six slots through the database and checks that a new list takes
 * the first slot freed. Dialogs are reached through ShadowDialog.getLatestDialog after each click.
 */
package com.melnolin.mesogjuhet.Phrases.Fjalite;

import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.click;
import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.idle;
import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.MainDesign;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

    @Before
    public void setUp() {
        TestContent.load();
    }

    @Test
    public void ownListTakesTranslatedPhrasesLosesThemAndIsDeletedFromTheMenu() {
        ActivityController<ActivityFjalit> controller = Robolectric.buildActivity(ActivityFjalit.class).setup();
        ActivityFjalit menu = controller.get();
        menu.findViewById(R.id.createCategory).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.titleEdit)).setText("Fjalët e mia");
        Intent opened = click(menu, create.findViewById(R.id.createCategory));
        // The slot number is 1 because the category has no user lists yet in this test.
        assertEquals("fjalit_1_online", opened.getStringExtra("tableName"));
        assertEquals("Fjalët e mia", opened.getStringExtra("titleName"));
        assertTrue(opened.getBooleanExtra("isUserList", false));

        ListaFjalive list = Robolectric.buildActivity(ListaFjalive.class, opened).setup().get();
        // A user list shows its share control, and it starts out empty.
        assertEquals(View.VISIBLE, list.findViewById(R.id.shareList).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.listEmpty).getVisibility());
        list.findViewById(R.id.addNewPhrase).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.nativeEditText)).setText("faleminderit");
        add.findViewById(R.id.translateButton).performClick();
        // idle(0) runs the queued main-looper tasks without moving the clock, before the
        // translated text is read back.
        idle(0);
        assertEquals("ευχαριστώ", ((EditText) add.findViewById(R.id.foreignEditText)).getText().toString());
        add.findViewById(R.id.addButton).performClick();
        ListView rows = list.findViewById(R.id.listaFjaleve);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.listEmpty).getVisibility());
        MyDatabaseHelper database = new MyDatabaseHelper(list);
        List<PhrasesJSON> stored = database.getPhrasesList("fjalit_1_online");
        assertEquals("faleminderit", stored.get(0).getNativeW());
        // A phrase added by hand is stored with its user-list flag set.
        assertTrue(stored.get(0).getIsUserList());

        // the same pair is not taken twice
        list.findViewById(R.id.addNewPhrase).performClick();
        add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.nativeEditText)).setText("faleminderit");
        ((EditText) add.findViewById(R.id.foreignEditText)).setText("ευχαριστώ");
        add.findViewById(R.id.addButton).performClick();
        // The pair is typed in directly without translating, and the row count must stay at one.
        assertEquals(1, database.getPhrasesList("fjalit_1_online").size());

        // row builds a fresh row view for position 0, and on this user list the row's delete
        // control is visible.
        View own = row(rows, 0).findViewById(R.id.deleteContainer);
        assertEquals(View.VISIBLE, own.getVisibility());
        own.performClick();
        assertEquals(0, database.getPhrasesList("fjalit_1_online").size());
        // Removing the only phrase brings back the empty-list view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.listEmpty).getVisibility());

        // Pausing and resuming the menu makes it show the new list in slot 1, with its title and a
        // click target that reopens the same table.
        controller.pause().resume();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.relativ_1_add).getVisibility());
        assertEquals("Fjalët e mia", ((TextView) menu.findViewById(R.id.text_1_add)).getText().toString());
        Intent again = click(menu, menu.findViewById(R.id.online_1_click));
        assertEquals("fjalit_1_online", again.getStringExtra("tableName"));
        assertEquals("Fjalët e mia", again.getStringExtra("titleName"));

        menu.findViewById(R.id.delete_1_add).performClick();
        assertEquals(View.GONE, menu.findViewById(R.id.relativ_1_add).getVisibility());
        assertFalse(database.tableExists("fjalit_1_online"));
        // Deleting the slot drops the phrase table and also the matching "_title_online" table
        // that holds the list's title.
        assertFalse(database.tableExists("fjalit_1_title_online"));
    }

    @Test
    public void aCategoryHoldsSixListsAndANewOneTakesTheFirstFreeSlot() {
        // A MainDesign that is built but never started only provides a Context for the database
        // helper.
        MyDatabaseHelper database = new MyDatabaseHelper(Robolectric.buildActivity(MainDesign.class).get());
        for (int i = 1; i <= 6; i++) {
            // Slots 1 to 6 of "gramatika" are filled directly, without going through any dialog.
            database.insertUserList("gramatika", i, "Lista " + i, null);
        }
        ActivityGramatika menu = Robolectric.buildActivity(ActivityGramatika.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.relativ_6_add).getVisibility());
        menu.findViewById(R.id.createCategory).performClick();
        // With all six slots in use, tapping create shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        // Freeing slot 3 makes it the first free slot, so the new list takes slot 3.
        menu.findViewById(R.id.delete_3_add).performClick();
        menu.findViewById(R.id.createCategory).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.titleEdit)).setText("E re");
        assertEquals("gramatika_3_online", click(menu, create.findViewById(R.id.createCategory)).getStringExtra("tableName"));
        // The title typed in the dialog is stored in the slot's title table.
        assertEquals("E re", database.getTitleTableOnline("gramatika_3_title_online"));
    }

    @Test
    public void userListsPopupOfTheMainScreenCreatesAndOpensLists() {
        MainDesign main = Robolectric.buildActivity(MainDesign.class).setup().get();
        main.findViewById(R.id.listatCard).performClick();
        Dialog lists = ShadowDialog.getLatestDialog();
        lists.findViewById(R.id.createCategoryBiseda).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.titleEdit)).setText("Te mjeku");
        // A list created from the conversations part of the popup uses the "bisedat" category and
        // gets slot 1.
        Intent opened = click(main, create.findViewById(R.id.createCategory));
        assertEquals("bisedat_1_online", opened.getStringExtra("tableName"));
        assertEquals("bisedat", opened.getStringExtra("categoryActivity"));
        // Creating the list closes the lists popup.
        assertFalse(lists.isShowing());

        // The popup is opened again, so the new dialog must read slot 1 from storage.
        main.findViewById(R.id.listatCard).performClick();
        // Slot ids repeat in each category section, so the lookup is kept inside the conversations
        // layout.
        LinearLayout conversations = ShadowDialog.getLatestDialog().findViewById(R.id.bisedaList);
        View slot = conversations.findViewById(R.id.relativ_1_add);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals("Te mjeku", ((TextView) conversations.findViewById(R.id.text_1_add)).getText().toString());
        assertEquals("Te mjeku", click(main, slot).getStringExtra("titleName"));
    }
}
