/*
 * Robolectric tests of the translator screen and its history table. The first test drives one
 * FirebaseTranslatorLevel through typed and spoken input, text-to-speech, copy, starring a history
 * row and opening the saved list. Results are checked through shadows and by reading
 * MyDatabaseHelper directly. The second test checks that history inserts are capped. speech
 * reaches the screen's TextToSpeech through two private fields, and idle gives posted work 1100 ms
 * on the main looper.
 */
package com.melnolin.mesogjuhet.Translator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Phrases.Fjalite.ListaFjalive;
import com.melnolin.mesogjuhet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    @Test
    public void translatesTypedAndSpokenTextInTheChosenLanguagesAndSavesFromHistory() {
        FirebaseTranslatorLevel translator = Robolectric.buildActivity(FirebaseTranslatorLevel.class).setup().get();
        Spinner first = translator.findViewById(R.id.firstLanguageSelect);
        Spinner second = translator.findViewById(R.id.secondLanguageSelect);
        EditText input = translator.findViewById(R.id.textInputButtonTranslate);
        TextView output = translator.findViewById(R.id.translatedTextviewTranslate);
        idle();
        // The default position of the second spinner is the string resource second_select parsed
        // as an int.
        assertEquals(Integer.parseInt(translator.getString(R.string.second_select)), second.getSelectedItemPosition());

        // Shqip -> Greqisht
        first.setSelection(0);
        second.setSelection(1);
        idle();
        input.setText("Faleminderit");
        translator.findViewById(R.id.translateButtonTranslate).performClick();
        idle();
        // After the click, the translation appears in the output view and the container holding it
        // becomes visible.
        assertEquals("Ευχαριστώ", output.getText().toString());
        assertEquals(View.VISIBLE, translator.findViewById(R.id.translaterContainer).getVisibility());

        translator.findViewById(R.id.playTextTranslate).performClick();
        // Play sends the output text to the screen's speech engine; the shadow records the last
        // text spoken.
        assertEquals("Ευχαριστώ", shadowOf(speech(translator)).getLastSpokenText());
        translator.findViewById(R.id.copyTextTranslate).performClick();
        ClipboardManager clipboard = (ClipboardManager) translator.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Ευχαριστώ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // spoken text, English -> Italian
        first.setSelection(2);
        second.setSelection(4);
        idle();
        translator.findViewById(R.id.speakButtonTranslate).performClick();
        // The speak button starts a speech recognizer for a result, with the language taken from
        // the gjuha_2 resource.
        Intent speak = shadowOf(translator).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speak.getAction());
        assertEquals(translator.getString(R.string.gjuha_2), speak.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Sends a fake recognizer result back; its first result becomes the input text.
        shadowOf(translator).receiveResult(speak, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("water and bread"))));
        assertEquals("water and bread", input.getText().toString());
        translator.findViewById(R.id.translateButtonTranslate).performClick();
        idle();
        assertEquals("acqua e pane", output.getText().toString());

        // the history lists both, newest first; its star saves one, and the saved list opens
        ListView history = translator.findViewById(R.id.lista);
        // Makes the ListView create its rows so that getChildAt returns views.
        shadowOf(history).populateItems();
        assertEquals(2, history.getAdapter().getCount());
        // Row 1 is the older entry, "Faleminderit", because newest comes first; its star writes it
        // to the saved table.
        history.getChildAt(1).findViewById(R.id.savedPhrase).performClick();
        MyDatabaseHelper database = new MyDatabaseHelper(translator);
        assertEquals("Faleminderit", database.getPhrasesList("translator_History_Saved").get(0).getNativeW());
        translator.findViewById(R.id.translateHistorySaved).performClick();
        idle();
        // The saved-list button opens ListaFjalive, passing the table name as the tableName extra.
        Intent saved = shadowOf(translator).getNextStartedActivity();
        assertEquals(ListaFjalive.class.getName(), saved.getComponent().getClassName());
        assertEquals("translator_History_Saved", saved.getStringExtra("tableName"));
    }

    @Test
    public void historyKeepsTheLastThirtyTranslations() {
        // A bare Activity is enough as the Context for the database helper.
        MyDatabaseHelper database = new MyDatabaseHelper(Robolectric.buildActivity(Activity.class).get());
        for (int i = 1; i <= 32; i++) {
            TranslatorHistory entry = new TranslatorHistory();
            entry.setAllData("Shqip - Greqisht", "fjala " + i, "λέξη " + i, "el");
            database.insertTranslatedHistory(entry);
        }
        List<TranslatorHistory> history = database.getAllTranslatorHistory();
        // 32 entries go in but 30 are kept, newest first: "fjala 32" down to "fjala 3", so entries
        // 1 and 2 are dropped.
        assertEquals(30, history.size());
        assertEquals("fjala 32", history.get(0).getNativeW());
        assertEquals("fjala 3", history.get(29).getNativeW());
    }

    /** The speech engine of the screen's translator (private fields of the screen). */
    private static TextToSpeech speech(FirebaseTranslatorLevel translator) {
        try {
            // Reads customTranslator from the screen and then text_speach from it; if either field
            // is renamed, the lookup fails as an AssertionError.
            Field field = FirebaseTranslatorLevel.class.getDeclaredField("customTranslator");
            field.setAccessible(true);
            Object custom = field.get(translator);
            field = FirebaseCustomTranslator.class.getDeclaredField("text_speach");
            field.setAccessible(true);
            return (TextToSpeech) field.get(custom);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
