/*
 * Checks that a phrase saved from a list appears under the saved-phrases card. The test saves the
 * first phrase of the first phrases table, clicks the card and checks that the started intent
 * targets ListaFjalive with the fjalitmain string as "tableName" and an empty "categoryActivity".
 * It then starts that activity with the intent and expects exactly that one phrase in its list.
 */
package com.melnolin.mesogjuhet.Te_Ruajturat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.Phrases.Fjalite.ListaFjalive;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;
import com.melnolin.mesogjuhet.Util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeRuajturatKategoryTest {

    @Test
    public void savedPhrasesCardListsAPhraseSavedInAList() {
        TestContent.load();
        TeRuajturat_kategory menu = Robolectric.buildActivity(TeRuajturat_kategory.class).setup().get();
        // saved the way a list's star saves it
        String table = Constants.PhrasesJSON.get(0);
        MyDatabaseHelper database = new MyDatabaseHelper(menu);
        PhrasesJSON phrase = database.getPhrasesList(table).get(0);
        database.savePhrase(phrase, table);

        menu.findViewById(R.id.fjaliteTeruajturat).performClick();
        // The main looper is idled so that work the click posted runs before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(ListaFjalive.class.getName(), started.getComponent().getClassName());
        assertEquals(menu.getString(R.string.fjalitmain), started.getStringExtra("tableName"));
        assertEquals("", started.getStringExtra("categoryActivity"));

        ListaFjalive list = Robolectric.buildActivity(ListaFjalive.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView listView = list.findViewById(R.id.listaFjaleve);
        // Only one phrase is saved in this test, so the list must show exactly one row, matching
        // it in both its native and foreign text.
        assertEquals(1, listView.getAdapter().getCount());
        PhrasesJSON shown = (PhrasesJSON) listView.getAdapter().getItem(0);
        assertEquals(phrase.getNativeW(), shown.getNativeW());
        assertEquals(phrase.getForeignW(), shown.getForeignW());
    }
}
