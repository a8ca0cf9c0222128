/*
 * Checks that four phrase menus each open a phrase list for their own table and that the alphabet
 * card opens a list of letters that can be spoken. Each menu check builds the menu, opens the list
 * through PhraseSteps.openList, and compares the intent extras, the title and the rows against the
 * database for that table. It then stars one row and pauses and resumes the menu, and the saved
 * count on the card must go from "0" to "1". The alphabet check follows the card's intent by hand
 * and reads the adapter's speech through PhraseSteps.spoken.
 */
package com.melnolin.mesogjuhet.Phrases.Fjalite;

import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.click;
import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.openList;
import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.row;
import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.spoken;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Alfabeti.AlfabetiActivity;
import com.melnolin.mesogjuhet.Alfabeti.Model.Alfabeti;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhraseMenusTest {

    @Before
    public void setUp() {
        TestContent.load();
    }

    @Test
    public void eachMenuOpensACardsListAndCountsItsSavedPhrases() {
        // The arguments are menu class, card id, saved-count id, table, title string and category
        // extra. In the first call, tapping workWordsButton in ActivityFjalit must open table
        // "fjalet_ne_pune" with category "fjalit".
        menu(ActivityFjalit.class, R.id.workWordsButton, R.id.workWordsSavedText, "fjalet_ne_pune", R.string.fjalite_ne_pune, "fjalit");
        menu(ActivityBisedat.class, R.id.bisedatNehotel, R.id.bisedatNehotelSavedText, "biseda_ne_hotel", R.string.biseda_ne_hotel, "bisedat");
        menu(ActivityGramatika.class, R.id.eshkuaraButton, R.id.eshkuaraSavedText, "gramatika_eshkuara", R.string.gramatika_e_shkuara, "gramatika");
        menu(ActivityNumratDitetMuajt.class, R.id.alfabetiTrupiButton, R.id.alfabetiTrupiSavedText, "pjesetetrupit", R.string.pjeset_e_trupit, "alfabeti");
    }

    /**
     * The table must hold at least three rows, because row index 2 is read and starred.
     */
    private void menu(Class<? extends Activity> type, int card, int count, String table, int title, String category) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        Activity menu = controller.get();
        TextView saved = menu.findViewById(count);
        // Each call uses a different table, so a star from an earlier call does not reach this
        // count.
        assertEquals("0", saved.getText().toString());

        ListaFjalive list = openList(menu, card);
        Intent opened = list.getIntent();
        assertEquals(table, opened.getStringExtra("tableName"));
        assertEquals(category, opened.getStringExtra("categoryActivity"));
        // The default is true, so a missing extra fails this check instead of passing as false.
        assertEquals(false, opened.getBooleanExtra("isUserList", true));
        assertEquals(menu.getString(title), ((TextView) list.findViewById(R.id.activityTitle)).getText().toString());
        ListView rows = list.findViewById(R.id.listaFjaleve);
        // The expected rows are read straight from the database for the same table, so the check
        // follows whatever content is loaded.
        List<PhrasesJSON> phrases = new MyDatabaseHelper(list).getPhrasesList(table);
        assertEquals(phrases.size(), rows.getAdapter().getCount());
        assertEquals(phrases.get(2).getNativeW(), ((TextView) row(rows, 2).findViewById(R.id.nativeWord)).getText().toString());

        // a starred row counts on the card once the menu shows again
        row(rows, 2).findViewById(R.id.saveWordContainer).performClick();
        // The TextView found before the pause is checked again, so the menu must update that same
        // view when it resumes.
        controller.pause().resume();
        assertEquals("1", saved.getText().toString());
    }

    @Test
    public void alphabetCardListsTheLettersAndSpeaksEach() {
        ActivityNumratDitetMuajt menu = Robolectric.buildActivity(ActivityNumratDitetMuajt.class).setup().get();
        Intent started = click(menu, menu.findViewById(R.id.alfabetiAlfabetiButton));
        assertEquals(AlfabetiActivity.class.getName(), started.getComponent().getClassName());

        // The alphabet screen is built from the intent the click started, as the app would start
        // it.
        AlfabetiActivity alphabet = Robolectric.buildActivity(AlfabetiActivity.class, started).setup().get();
        List<Alfabeti> letters = new MyDatabaseHelper(alphabet).getAlfabetiList();
        ListView list = alphabet.findViewById(R.id.alfabetiList);
        assertEquals(letters.size(), list.getAdapter().getCount());
        View letter = row(list, 3);
        assertEquals(letters.get(3).getShkronja(), ((TextView) letter.findViewById(R.id.shkronja)).getText().toString());
        letter.findViewById(R.id.soundButton).performClick();
        // spoken reads the adapter's "method_called" field by reflection and returns the last text
        // its TextToSpeech spoke, which must be the letter of row 3.
        assertEquals(letters.get(3).getShkronja(), spoken(list.getAdapter(), "method_called"));
    }
}
