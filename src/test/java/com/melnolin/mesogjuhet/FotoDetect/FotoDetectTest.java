/*
 * Robolectric tests for the photo-spot screen. A category card starts Foto_detect_level, which
 * opens a chooser dialog, and picking photo 1 loads that photo's spots. Taps at spot centres then
 * check the spoken word, the shown labels, the show-all toggle, the sound setting, and the test
 * mode's score, mistakes, restart and saved star. The fields level and items are shared: open()
 * sets level and choosePhoto() sets items, so both must run before tap, asked or wrongSpot. Spots
 * can overlap, so the pickers only return a spot that first() says a tap at its centre reaches
 * before any earlier spot.
 */
package com.melnolin.mesogjuhet.FotoDetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.FotoDetect.Model.FotoDetectItem;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FotoDetectTest {

    /**
     * Sent as the "file" extra, read back from the database, and used as the prefix of the star
     * key, so photo 1's star is stored under FILE + "_1".
     */
    private static final String FILE = "foto_kafshet";
    /**
     * Null until open() builds the activity; the other helpers read views and lists from it.
     */
    private Foto_detect_level level;
    /**
     * The activity's own spot list, not a copy read from the database, so the
     * fotoDetectClicked.contains checks compare the same objects.
     */
    private List<FotoDetectItem> items;

    @Before
    public void setUp() {
        // Loads the test content before each test so the database counts and lists read below have
        // rows.
        TestContent.load();
    }

    @Test
    public void cardOpensPhotosWhoseSpotsShowAndSpeakTheirWords() {
        Foto_detect_kategory menu = Robolectric.buildActivity(Foto_detect_kategory.class).setup().get();
        menu.findViewById(R.id.kafshet_insektet_onclick).performClick();
        // Runs the work the click queued on the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(Foto_detect_level.class.getName(), started.getComponent().getClassName());
        assertEquals(FILE, started.getStringExtra("file"));

        Dialog chooser = open(started);
        int photos = new MyDatabaseHelper(menu).countFotoDetectLevels(FILE);
        assertTrue(photos > 0);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.foto1_grid).getVisibility());
        // The second photo tile is expected only when the file has more than one photo; with
        // exactly one photo it must be GONE.
        assertEquals(photos > 1 ? View.VISIBLE : View.GONE, chooser.findViewById(R.id.foto2_grid).getVisibility());
        choosePhoto(chooser);

        // A tap on the first spot must speak its word through the screen's text-to-speech and add
        // that word as a label over the photo.
        tap(items.get(0));
        assertEquals(items.get(0).getEmri_gj(), shadowOf(level.method_called.getTextToSpeach()).getLastSpokenText());
        assertTrue(labels().contains(items.get(0).getEmri_gj()));

        // The first click shows every spot's label; the second click at 68 clears them again,
        // leaving one child in the photo layout.
        level.findViewById(R.id.shfaq_blloko_button).performClick();
        for (FotoDetectItem item : items) {
            assertTrue(labels().contains(item.getEmri_gj()));
        }
        level.findViewById(R.id.shfaq_blloko_button).performClick();
        assertEquals(1, ((ViewGroup) level.findViewById(R.id.relativi_fotos)).getChildCount());

        level.findViewById(R.id.sound_button_click).performClick();
        // getBoolean defaults to true here, so reading false proves the sound button wrote the
        // setting.
        assertEquals(false, level.getSharedPreferences("Sound_foto", 0).getBoolean("share_foto", true));
    }

    @Test
    public void testModeCountsMistakesRestartsOnTheThirdAndStarsAFinishedPhoto() {
        choosePhoto(open(new Intent().putExtra("file", FILE).putExtra("titulli", "Kafshët")));
        // The steps below need the asked spot, a different wrong spot, and enough spots left after
        // the restart.
        assertTrue("photo 1 needs 3 spots", items.size() >= 3);
        level.findViewById(R.id.test_button).performClick();
        TextView score = level.findViewById(R.id.numri_te_sakt_pasakt);
        TextView mistakes = level.findViewById(R.id.gabimet_nr);

        // A right answer moves the score from 0 to 1 out of the spot count, for example "1/5" on a
        // photo with five spots.
        tap(asked());
        assertEquals("1/" + items.size(), score.getText().toString());
        FotoDetectItem wrong = wrongSpot();
        // The same wrong spot is tapped again; it is never marked clicked, so wrongSpot() keeps
        // returning a spot that is still valid.
        tap(wrong);
        tap(wrong);
        assertEquals("2", mistakes.getText().toString());
        // The third mistake restarts the round: the score drops to "0/N" and the labels go,
        // leaving only one child in the photo layout.
        tap(wrong);
        assertEquals("0/" + items.size(), score.getText().toString());
        assertEquals(1, ((ViewGroup) level.findViewById(R.id.relativi_fotos)).getChildCount());

        // asked() reads the prompt again on each turn, so each pass answers whichever word the
        // screen now shows.
        for (int i = 0; i < items.size(); i++) {
            tap(asked());
        }
        assertEquals(items.size() + "/" + items.size(), score.getText().toString());
        // A full score shows the star and stores "ylli" for photo 1; the chooser opened again at
        // 100 must show the star on the first tile.
        assertEquals(View.VISIBLE, level.findViewById(R.id.ylli).getVisibility());
        assertEquals("ylli", level.getSharedPreferences("Ylli_share", 0).getString(FILE + "_1", ""));

        level.findViewById(R.id.select_photo).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ylli1).getVisibility());
    }

    private Dialog open(Intent intent) {
        // setup() runs the activity through its start, which is expected to show the photo chooser
        // as the latest dialog.
        level = Robolectric.buildActivity(Foto_detect_level.class, intent).setup().get();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull(chooser);
        return chooser;
    }

    private void choosePhoto(Dialog chooser) {
        chooser.findViewById(R.id.foto1_grid).performClick();
        // Only photo 1 is used; its spot count must equal the database rows for "level1" of this
        // file.
        items = level.fotoDetect;
        assertEquals(new MyDatabaseHelper(level).getFotoDetect(FILE, "level1").size(), items.size());
    }

    /** The spot of the word the test asks for now. */
    private FotoDetectItem asked() {
        // The asked word is read from the prompt view and matched ignoring case. The spot must not
        // be clicked yet and must be the first spot a tap at its centre reaches.
        String word = ((TextView) level.findViewById(R.id.fjala_huaj)).getText().toString();
        for (FotoDetectItem item : items) {
            if (item.getEmri_gj().equalsIgnoreCase(word) && !level.fotoDetectClicked.contains(item) && first(item) == item) {
                return item;
            }
        }
        throw new AssertionError("no spot for " + word);
    }

    /** A spot of another word whose centre no other spot covers first. */
    private FotoDetectItem wrongSpot() {
        // Same checks as asked(), but the word must differ from the prompt, so a tap at its centre
        // counts as a mistake.
        String word = ((TextView) level.findViewById(R.id.fjala_huaj)).getText().toString();
        for (FotoDetectItem item : items) {
            if (!item.getEmri_gj().equalsIgnoreCase(word) && !level.fotoDetectClicked.contains(item) && first(item) == item) {
                return item;
            }
        }
        throw new AssertionError("no other spot");
    }

    /**
     * Scans items in list order and returns the first one whose square of half-side rrezja,
     * measured with that item's radius, contains the target's centre. For example, with target
     * (50,40) and item (48,41) at radius 3, the differences 2 and 1 are both at most 3, so that
     * item is returned. The target matches itself at distance 0 when its radius is not negative.
     */
    private FotoDetectItem first(FotoDetectItem target) {
        for (FotoDetectItem item : items) {
            if (Math.abs(target.getWidthInt() - item.getWidthInt()) <= item.getRrezjaInt()
                    && Math.abs(target.getHeightInt() - item.getHeightInt()) <= item.getRrezjaInt()) {
                return item;
            }
        }
        return null;
    }

    /** Touches the photo at a spot's centre (coordinates are percent of the screen-wide square). */
    private void tap(FotoDetectItem item) {
        // The photo is treated as a square as wide as the screen. A spot's percent is moved half a
        // step to its centre: with side 320 and width 50, x = 50.5 * 320 / 100 = 161.6 px. Only an
        // ACTION_DOWN event is sent.
        int side = Resources.getSystem().getDisplayMetrics().widthPixels;
        level.findViewById(R.id.foto_imageview).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (item.getWidthInt() + 0.5f) * side / 100f, (item.getHeightInt() + 0.5f) * side / 100f, 0));
    }

    /**
     * Joins the text of every TextView child of the photo layout, one per line, so callers can
     * look for a word with contains.
     */
    private String labels() {
        ViewGroup photo = level.findViewById(R.id.relativi_fotos);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < photo.getChildCount(); i++) {
            if (photo.getChildAt(i) instanceof TextView) {
                all.append(((TextView) photo.getChildAt(i)).getText()).append('\n');
            }
        }
        return all.toString();
    }
}
