/*
 * Tests the reading-practice screens: stories chosen from a category, and stories the user writes.
 * The first test opens the daily-reading card, picks the second of three stories, and checks that
 * the story screen splits the paragraph into one clickable sentence per full stop. A tapped
 * sentence is spoken, play speaks the sentences starting with the first, stop ends the automatic
 * play, and with translate on, a tap opens an alert dialog. The second test writes stories through
 * the create dialog until all six slots are used, checks that a seventh is refused, opens one
 * story, and checks that deleting a slot frees it for the next story.
 */
package com.melnolin.mesogjuhet.PraktikoTeLexuarit;

import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.PraktikoTeLexuarit.Model.PraktikoTeLexuaritItem;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PraktikoTeLexuaritTest {

    /**
     * A new menu is built before each test, and both tests use it.
     */
    private PraktikoTeLexuarit_kategory menu;

    @Before
    public void setUp() {
        TestContent.load();
        menu = Robolectric.buildActivity(PraktikoTeLexuarit_kategory.class).setup().get();
    }

    @Test
    public void cardOffersThreeStoriesWhoseSentencesSpeakAndPlayInTurn() {
        menu.findViewById(R.id.teperditshmePraktiko).performClick();
        List<PraktikoTeLexuaritItem> stories = new MyDatabaseHelper(menu).getPraktikoTeLexuarit("te_lexuarit_te_perditshme");
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser's ids count from 1 and the list counts from 0, so tregimi3 shows
        // stories.get(2).
        assertEquals(stories.get(2).getEmri(), ((TextView) chooser.findViewById(R.id.tregimi3)).getText().toString());
        // Picking tregimi2 must open stories.get(1).
        chooser.findViewById(R.id.tregimi2).performClick();

        Intent started = next(menu);
        assertEquals(menu.getString(R.string.te_lexuarit_te_perditshme), started.getStringExtra("titulli"));
        assertEquals(stories.get(1).getParagrafi(), started.getStringExtra("paragrafi"));
        PraktikoTeLexuarit_level story = Robolectric.buildActivity(PraktikoTeLexuarit_level.class, started).setup().get();
        assertEquals(stories.get(1).getEmri(), ((TextView) story.findViewById(R.id.titulliTregimit)).getText().toString());

        TextView text = story.findViewById(R.id.paragrafiText);
        // Splitting "Kalimera. Ti kaneis" on "." gives 2 parts, one for each span, and trim
        // removes the leading space of " Ti kaneis". split drops trailing empty strings, so a
        // paragraph that ends in a full stop adds no empty sentence.
        String[] sentences = stories.get(1).getParagrafi().split("\\.");
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(sentences.length, spans.length);
        spans[spans.length - 1].onClick(text);
        assertEquals(sentences[sentences.length - 1].trim(), lastSpoken(story));

        story.findViewById(R.id.playButton).performClick();
        // The clock is moved 1600 ms after play, and by then the first sentence is the last one
        // spoken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(sentences[0].trim(), lastSpoken(story));
        story.findViewById(R.id.stopButton).performClick();
        // The playAllListAutomatic field is read directly to see that stop ended automatic play.
        assertFalse(story.playAllListAutomatic);

        // with the translate toggle on, a tapped sentence also shows its translation
        story.findViewById(R.id.translateButton).performClick();
        spans[0].onClick(text);
        // The looper must run before the translation dialog can be found.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sixOwnStoriesAtMostEachReadableAndDeletable() {
        for (int n = 1; n <= 6; n++) {
            // Each new story must take the next slot, n, and show its title there.
            write("Titulli " + n, "Kalimera. Ti kaneis");
            assertEquals(View.VISIBLE, menu.findViewById(slot("relativ_", n)).getVisibility());
            assertEquals("Titulli " + n, ((TextView) menu.findViewById(slot("text_", n))).getText().toString());
        }
        write("Titulli 7", "Kalispera");
        // A seventh story is refused with this toast.
        assertEquals(menu.getString(R.string.nuk_mund_te_shtoni_fshini), toast());
        MyDatabaseHelper database = new MyDatabaseHelper(menu);
        // findFreeTable returns null for the story tables once all six are used.
        assertNull(database.findFreeTable(com.melnolin.mesogjuhet.Util.Constants.tregimetList));

        menu.findViewById(slot("relativ_", 4)).performClick();
        Intent started = next(menu);
        assertEquals("Titulli 4", started.getStringExtra("tregimiTitle"));
        assertEquals("Kalimera. Ti kaneis", started.getStringExtra("paragrafi"));

        menu.findViewById(slot("delete_", 3)).performClick();
        assertEquals(View.GONE, menu.findViewById(slot("relativ_", 3)).getVisibility());
        // The story in slot 3 is stored in table "Tregimi3", and deleting the slot drops that
        // table.
        assertFalse(database.tableExists("Tregimi3"));
        write("Titulli 8", "Kalinixta");
        // The next story takes the freed slot 3.
        assertEquals("Titulli 8", ((TextView) menu.findViewById(slot("text_", 3))).getText().toString());
    }

    private void write(String title, String text) {
        menu.findViewById(R.id.createStory).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.title)).setText(title);
        ((EditText) dialog.findViewById(R.id.storyInput)).setText(text);
        dialog.findViewById(R.id.finishStory).performClick();
    }

    /**
     * Turns a prefix and slot into an id name such as "relativ_3_add". getIdentifier returns 0 for
     * a name that does not exist.
     */
    private int slot(String prefix, int n) {
        return menu.getResources().getIdentifier(prefix + n + "_add", "id", menu.getPackageName());
    }

    private static String lastSpoken(PraktikoTeLexuarit_level story) {
        // Reads the story screen's method_called field and returns the last text its TextToSpeech
        // spoke.
        return shadowOf(story.method_called.getTextToSpeach()).getLastSpokenText();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }
}
