/*
 * Robolectric tests for the phrase list ListaFjalive, opened from ActivityFjalit's workWordsButton
 * on the work-phrases table. They cover the row buttons (speak, copy, star), the saved-only filter
 * with its empty notice, the hide checkboxes, and the play-all popup with pause and shuffle. They
 * also cover search, scoring a spoken answer, the similarity measure, picking ten phrases for a
 * quiz, the dictionary for a tapped word, the translator popup with its saved history, and the
 * bookmark list that joins several tables. setUp fills the shared list, rows, database and phrases
 * fields, and the tests compare rows with phrases by index.
 */
package com.melnolin.mesogjuhet.Phrases.Fjalite;

import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.click;
import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.heard;
import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.idle;
import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.openList;
import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.row;
import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.spoken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.MainDesign;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.Popup.ShowTestsPopup;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;
import com.melnolin.mesogjuhet.Testet.Formulo_Fjalin.FormuloFjalin_level;
import com.melnolin.mesogjuhet.Util.MethodCalled;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListaFjaliveTest {

    /**
     * The table behind workWordsButton; counts of saved words and quiz extras are checked against
     * it.
     */
    private static final String TABLE = "fjalet_ne_pune";
    private ListaFjalive list;
    private ListView rows;
    private List<PhrasesJSON> phrases;
    private MyDatabaseHelper database;

    @Before
    public void setUp() {
        TestContent.load();
        // Each test starts from a fresh ActivityFjalit and the list its workWordsButton opens.
        list = openList(Robolectric.buildActivity(ActivityFjalit.class).setup().get(), R.id.workWordsButton);
        rows = list.findViewById(R.id.listaFjaleve);
        database = new MyDatabaseHelper(list);
        // Read once here; the tests expect row i of the list to show phrases.get(i).
        phrases = database.getPhrasesList(TABLE);
    }

    @Test
    public void rowSpeaksCopiesAndStarsAndTheStarFilterShowsTheSaved() {
        View first = row(rows, 0);
        first.findViewById(R.id.soundButton).performClick();
        // The sound button must speak the row's foreign word, and the copy button must put that
        // word first on the clipboard.
        assertEquals(phrases.get(0).getForeignW(), spoken(rows.getAdapter(), "methodCalled"));
        first.findViewById(R.id.copyWordContainer).performClick();
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(phrases.get(0).getForeignW(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The star of row 4 flips on each click: two clicks leave nothing saved, and a third
        // leaves one saved word.
        View star = row(rows, 4).findViewById(R.id.saveWordContainer);
        star.performClick();
        star.performClick();
        assertEquals(0, database.countSavedWordsByTable(TABLE));
        star.performClick();
        assertEquals(1, database.countSavedWordsByTable(TABLE));

        // The saved-only filter shows just phrase 4, now at row 0.
        list.findViewById(R.id.savedPhraseCard).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(phrases.get(4).getNativeW(), ((TextView) row(rows, 0).findViewById(R.id.nativeWord)).getText().toString());
        // Unstarring the only saved row and waiting 600 ms, then turning the filter off and on,
        // leaves an empty list with the empty notice shown.
        row(rows, 0).findViewById(R.id.saveWordContainer).performClick();
        idle(600);
        list.findViewById(R.id.savedPhraseCard).performClick();
        list.findViewById(R.id.savedPhraseCard).performClick();
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.listEmpty).getVisibility());
        idle(600);
        // Turning the filter off brings back every phrase of the table and hides the notice.
        list.findViewById(R.id.savedPhraseCard).performClick();
        assertEquals(phrases.size(), rows.getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.listEmpty).getVisibility());
    }

    @Test
    public void aTickedHideBoxHoldsThroughReloadsAndClearsTheOther() {
        // The foreign words become INVISIBLE, keeping their space, and stay hidden after the
        // rotate button and after the saved filter is toggled on and off.
        list.findViewById(R.id.hideForeignCheckbox).performClick();
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.foreignWord).getVisibility());
        list.findViewById(R.id.rotate_word_matrial).performClick();
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.foreignWord).getVisibility());
        list.findViewById(R.id.savedPhraseCard).performClick();
        idle(600);
        list.findViewById(R.id.savedPhraseCard).performClick();
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.foreignWord).getVisibility());

        // Ticking the native box must untick the foreign box, so at most one language is hidden.
        list.findViewById(R.id.hideNativeCheckbox).performClick();
        assertEquals(false, ((android.widget.CheckBox) list.findViewById(R.id.hideForeignCheckbox)).isChecked());
        View shown = row(rows, 0);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.foreignWord).getVisibility());
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.nativeWord).getVisibility());
        // Tapping a row's words shows its hidden native word again for that row only.
        shown.findViewById(R.id.wordsContainer).performClick();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.nativeWord).getVisibility());
    }

    @Test
    public void playAllSpeaksTheShownListInTurnPausesAndShuffles() {
        List<String> saved = new ArrayList<>();
        // Rows 1, 5, 8 and 9 are starred, and their foreign words are kept in list order to
        // compare with what play-all speaks.
        for (int i : new int[]{1, 5, 8, 9}) {
            row(rows, i).findViewById(R.id.saveWordContainer).performClick();
            saved.add(phrases.get(i).getForeignW());
        }
        list.findViewById(R.id.savedPhraseCard).performClick();
        list.findViewById(R.id.playAllButton).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View play = popup.getContentView().findViewById(R.id.playAllButton);
        // Play runs for 2000 ms, pauses for 4000 ms, then runs 2000 ms more. Saved words 0 and 1
        // are heard first, and the resume repeats word 1 before word 2, so four entries are heard,
        // and a fifth (word 3) arrives within 4000 ms more.
        play.performClick();
        idle(2000);
        play.performClick(); // pause
        idle(4000);
        play.performClick(); // go on from the phrase paused at
        idle(2000);
        assertEquals(Arrays.asList(saved.get(0), saved.get(1), saved.get(1), saved.get(2)), heard(list, "popupPlayAll", "method_called"));
        idle(4000);
        assertEquals(5, heard(list, "popupPlayAll", "method_called").size());
        popup.getContentView().findViewById(R.id.closePlayAll).performClick();

        // shuffled: each shown phrase once
        list.findViewById(R.id.playAllButton).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.shuffleList).performClick();
        popup.getContentView().findViewById(R.id.playAllButton).performClick();
        idle(7000);
        List<String> heard = heard(list, "popupPlayAll", "method_called");
        assertEquals(new HashSet<>(saved), new HashSet<>(heard.subList(5, 9)));
    }

    @Test
    public void searchFiltersAllPhrasesOnTheTypedTextAndSpeaksTheShownRow() throws InterruptedException {
        MainDesign main = Robolectric.buildActivity(MainDesign.class).setup().get();
        Intent menu = click(main, main.findViewById(R.id.fjalitCard));
        // The phrase menu is built from the intent the main card started, so search reads the
        // phrases the main screen loaded.
        list = openList(Robolectric.buildActivity(ActivityFjalit.class, menu).setup().get(), R.id.workWordsButton);

        list.findViewById(R.id.searchButton).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.relativi_mesearch).getVisibility());
        ListView found = list.findViewById(R.id.lista_searchit);
        // The search list starts with all phrases; its count is saved so the loop can tell when
        // filtering has replaced it.
        int all = found.getAdapter().getCount();
        PhrasesJSON wanted = phrases.get(7);
        ((EditText) list.findViewById(R.id.edit_search)).setText(wanted.getNativeW().toUpperCase());
        // The filtered list arrives later, so the loop sleeps 10 ms and idles up to 200 times,
        // about 2 s, until the count changes.
        for (int i = 0; i < 200 && found.getAdapter().getCount() == all; i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertEquals(1, found.getAdapter().getCount());
        View shown = row(found, 0);
        assertEquals(wanted.getForeignW(), ((TextView) shown.findViewById(R.id.fjala_gjermanisht)).getText().toString());
        // Clicking the found row must speak its foreign word through the action bar's
        // method_called.
        found.performItemClick(shown, 0, 0);
        assertEquals(wanted.getForeignW(), spoken(list, "actionBar", "method_called"));
    }

    @Test
    public void spokenAnswerIsScoredAndStoredWithThePhrase() {
        View first = row(rows, 0);
        // The speak button must ask for speech recognition with request code 100 and the language
        // from the emri_gjuhes_text_speach string.
        first.findViewById(R.id.speak_button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals(100, asked.requestCode);
        assertEquals(list.getString(R.string.emri_gjuhes_text_speach), asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // The answer drops the phrase's first character. The second result "x" is never stored,
        // since the saved pronunciation must equal the first result.
        String said = phrases.get(0).getForeignW().substring(1);
        ArrayList<String> results = new ArrayList<>(Arrays.asList(said, "x"));
        shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        PhrasesJSON stored = database.getPhrasesList(TABLE).get(0);
        assertEquals(said, stored.getPrononciationW());
        // The stored percent must equal the similarity cut to an int; with one character missing
        // it lies above 80 and below 100.
        int score = (int) new MethodCalled(list).calculateSimilarity(said, phrases.get(0).getForeignW());
        assertEquals(score, (int) stored.getPrononciationPercent());
        assertTrue(score > 80 && score < 100);
    }

    @Test
    public void similarityIsOneMinusEditDistanceOverTheLongerText() {
        MethodCalled method = new MethodCalled(list);
        // Case and punctuation do not count: "hello" against "hallo" is one edit over five
        // letters, so 1 - 1/5 = 80%. The Greek pair differs only in case and end mark, so it
        // scores 100, and three edits over three letters score 0.
        assertEquals(80.0, method.calculateSimilarity("Hello!", "hallo"), 0.001);
        assertEquals(100.0, method.calculateSimilarity("Είμαι γιατρός.", "είμαι γιατρός!"), 0.001);
        assertEquals(0.0, method.calculateSimilarity("abc", "xyz"), 0.001);
    }

    @Test
    public void tenPickedPhrasesStartTheChosenQuizWithThem() {
        TextView start = list.findViewById(R.id.start_test);
        // The first click switches the list into pick mode and changes the button label.
        start.performClick();
        assertEquals(list.getString(R.string.sepaku_5_button), start.getText().toString());
        // Nine picked rows show the count "9", and start must open no dialog yet.
        for (int i = 0; i < 9; i++) {
            row(rows, i).findViewById(R.id.wordsContainer).performClick();
        }
        assertEquals("9", ((TextView) list.findViewById(R.id.count_words)).getText().toString());
        start.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // The tenth pick, row 10, switches the label to start, and start then opens the
        // ShowTestsPopup quiz chooser.
        row(rows, 10).findViewById(R.id.wordsContainer).performClick();
        assertEquals(list.getString(R.string.start), start.getText().toString());
        start.performClick();
        Dialog quizzes = ShadowDialog.getLatestDialog();
        assertTrue(quizzes instanceof ShowTestsPopup);
        // The chosen quiz gets ten native and ten foreign words in pick order, so row 10's words
        // are at index 9, and the table name as "shared_name".
        Intent quiz = click(list, quizzes.findViewById(R.id.formulo_fjalin));
        assertEquals(FormuloFjalin_level.class.getName(), quiz.getComponent().getClassName());
        ArrayList<String> natives = quiz.getStringArrayListExtra("fjalet_amtare");
        assertEquals(10, natives.size());
        assertEquals(phrases.get(10).getNativeW(), natives.get(9));
        assertEquals(phrases.get(10).getForeignW(), quiz.getStringArrayListExtra("fjalet_e_huaja").get(9));
        assertEquals(TABLE, quiz.getStringExtra("shared_name"));
    }

    @Test
    public void aTappedWordOpensItsTranslation() {
        TextView foreign = row(rows, 1).findViewById(R.id.foreignWord);
        // Each word of row 1's foreign text is a ClickableSpan; clicking the first one must open a
        // dictionary dialog with that word and its translation.
        ClickableSpan[] words = ((Spanned) foreign.getText()).getSpans(0, foreign.length(), ClickableSpan.class);
        words[0].onClick(foreign);
        idle(0);
        Dialog dictionary = ShadowDialog.getLatestDialog();
        assertEquals("έχω", ((TextView) dictionary.findViewById(R.id.textClicked)).getText().toString());
        assertEquals("kam", ((TextView) dictionary.findViewById(R.id.translatedText)).getText().toString());
    }

    @Test
    public void translatePopupTranslatesKeepsHistoryAndOpensTheSavedPairs() {
        // The translator dialog is read after 600 ms, and each translation after 1000 ms, before
        // any result is checked.
        list.findViewById(R.id.translateButtonBar).performClick();
        idle(600);
        Dialog translator = ShadowDialog.getLatestDialog();
        ((EditText) translator.findViewById(R.id.textInputButton)).setText("faleminderit");
        translator.findViewById(R.id.translateButton).performClick();
        idle(1000);
        assertEquals("ευχαριστώ", ((TextView) translator.findViewById(R.id.translatedTextview)).getText().toString());
        ListView history = translator.findViewById(R.id.lista);
        assertEquals(1, history.getAdapter().getCount());
        // Saving the history row adds the pair to translator_History_Saved with the translated
        // text as its foreign word.
        row(history, 0).findViewById(R.id.savedPhrase).performClick();
        assertEquals("ευχαριστώ", database.getPhrasesList("translator_History_Saved").get(0).getForeignW());

        // turned to Greek -> Albanian: a row recorded so is saved Albanian first too
        translator.findViewById(R.id.nativeFlag).performClick();
        idle(0);
        ((EditText) translator.findViewById(R.id.textInputButton)).setText("νερό και ψωμί");
        translator.findViewById(R.id.translateButton).performClick();
        idle(1000);
        row(history, 0).findViewById(R.id.savedPhrase).performClick();
        assertEquals("ujë dhe bukë", database.getPhrasesList("translator_History_Saved").get(1).getNativeW());

        // The saved-pairs button opens ListaFjalive on translator_History_Saved, which must list
        // both saved pairs.
        Intent saved = click(list, translator.findViewById(R.id.translateHistorySaved));
        assertEquals("translator_History_Saved", saved.getStringExtra("tableName"));
        ListaFjalive savedList = Robolectric.buildActivity(ListaFjalive.class, saved).setup().get();
        assertEquals(2, ((ListView) savedList.findViewById(R.id.listaFjaleve)).getAdapter().getCount());
    }

    @Test
    public void bookmarkListShowsTheSavedOfAllItsTablesAndUnstarringDropsARow() {
        database.savePhrase(phrases.get(3), TABLE);
        PhrasesJSON other = database.getPhrasesList("fjalet_koha").get(2);
        database.savePhrase(other, "fjalet_koha");
        // Naming the fjalitmain string as the table opens the bookmark view: the saved phrases of
        // all its tables, with the saved filter and new-phrase panel hidden.
        Intent bookmarks = new Intent(list, ListaFjalive.class).putExtra("titleName", "")
                .putExtra("tableName", list.getString(R.string.fjalitmain)).putExtra("isUserList", false)
                .putExtra("categoryActivity", "");
        ListaFjalive saved = Robolectric.buildActivity(ListaFjalive.class, bookmarks).setup().get();
        assertEquals(View.GONE, saved.findViewById(R.id.savedPhraseCard).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.newPhraseRelativ).getVisibility());
        ListView bookmarked = saved.findViewById(R.id.listaFjaleve);
        assertEquals(2, bookmarked.getAdapter().getCount());

        // a scored answer goes to the phrase's own table
        row(bookmarked, 1).findViewById(R.id.speak_button).performClick();
        shadowOf(saved).receiveResult(shadowOf(saved).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(other.getForeignW()))));
        assertEquals(100, (int) database.getPhrasesList("fjalet_koha").get(2).getPrononciationPercent());

        // Unstarring row 0 removes it from the bookmark list after 1000 ms and clears its save in
        // TABLE.
        row(bookmarked, 0).findViewById(R.id.saveWordContainer).performClick();
        idle(1000);
        assertEquals(1, bookmarked.getAdapter().getCount());
        assertEquals(0, database.countSavedWordsByTable(TABLE));

        // two rows unstarred one right after the other
        database.savePhrase(phrases.get(3), TABLE);
        saved = Robolectric.buildActivity(ListaFjalive.class, bookmarks).setup().get();
        bookmarked = saved.findViewById(R.id.listaFjaleve);
        // The second row's view is taken before the first unstar, so the next click lands on a
        // view whose row may already have moved; both saves must still be removed.
        View second = row(bookmarked, 1);
        row(bookmarked, 0).findViewById(R.id.saveWordContainer).performClick();
        second.findViewById(R.id.saveWordContainer).performClick();
        idle(1000);
        assertEquals(0, bookmarked.getAdapter().getCount());
        assertEquals(0, database.countSavedWordsByTable("fjalet_koha"));
    }
}
