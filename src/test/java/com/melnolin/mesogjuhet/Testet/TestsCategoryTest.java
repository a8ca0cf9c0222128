/*
 * Checks the quiz hub and parts shared across quizzes. One test checks that each of the eleven
 * cards opens its own quiz menu. Another uses one sentence on the word-placing level to walk
 * through revealing the answer with one coin, with no coins (the video offer), and with the
 * ad-free flag set. The last checks that Testet_Popup counts answers ignoring case, and that
 * ProgressBarAnimation keeps only the highest percent. State passes between steps through the
 * app's shared preferences.
 */
package com.melnolin.mesogjuhet.Testet;

import static com.melnolin.mesogjuhet.Testet.QuizSteps.app;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.click;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.idle;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.level;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.menu;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnolin.mesogjuhet.ProgressBarAnimation;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.Testet.Bashko_Fjalite.BashkoFjaleteDuhura;
import com.melnolin.mesogjuhet.Testet.Duke_Ndegjuar.Duke_ndegjuar_kategory;
import com.melnolin.mesogjuhet.Testet.Duke_Shkruar.Duke_shkruar_kategory;
import com.melnolin.mesogjuhet.Testet.Formulo_Fjalin.FormuloFjalin_kategory;
import com.melnolin.mesogjuhet.Testet.Gjej_Foton_E_Duhur.Gjej_Foton_E_Duhur_Kategorit;
import com.melnolin.mesogjuhet.Testet.Permes_Checkbox.Permes_checkbox_kategory;
import com.melnolin.mesogjuhet.Testet.Permes_Fjalive.Permes_Fjalive_Kategori;
import com.melnolin.mesogjuhet.Testet.Permes_Fotove.Permes_fotove_kategory;
import com.melnolin.mesogjuhet.Testet.TerhiqFotonMbiFjale.TerhiqFotonMbiFjaleKategorite;
import com.melnolin.mesogjuhet.Testet.Vendos_FjalitNeVend.Vendos_FjalitNeVend_kategoria;
import com.melnolin.mesogjuhet.Testet.Vendos_FjalitNeVend.Vendos_FjalitNeVend_level;
import com.melnolin.mesogjuhet.Testet.Vendos_ShkronjatNeVend.GjejVendineShkronjes_Kategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TestsCategoryTest {

    @Test
    public void elevenCardsOpenTheirQuizMenus() {
        TestsCategory menu = menu(TestsCategory.class).get();
        // cards and screens are parallel arrays: card i must start screens[i].
        int[] cards = {R.id.bashkoFjalite, R.id.gjejFjalenqeMungon, R.id.vendosShkronjenNeVend, R.id.gjejPergjigjeneSakte,
                R.id.gjejFjaleneSakte, R.id.gjejFotoneSakte, R.id.perktheFjaline, R.id.shkruajFjaline,
                R.id.vendosFjalenNeVend, R.id.formulo_fjalin, R.id.vendosFotonMbiFjale};
        Class<?>[] screens = {BashkoFjaleteDuhura.class, Permes_Fjalive_Kategori.class, GjejVendineShkronjes_Kategory.class,
                Permes_fotove_kategory.class, Permes_checkbox_kategory.class, Gjej_Foton_E_Duhur_Kategorit.class,
                Duke_shkruar_kategory.class, Duke_ndegjuar_kategory.class, Vendos_FjalitNeVend_kategoria.class,
                FormuloFjalin_kategory.class, TerhiqFotonMbiFjaleKategorite.class};
        for (int i = 0; i < cards.length; i++) {
            // Compares the started component's class name with the expected screen class.
            assertEquals(screens[i].getName(), click(menu, cards[i]).getComponent().getClassName());
        }
    }

    @Test
    public void showingTheAnswerCostsACoinAndOffersTheVideoWithoutCoins() {
        String answer = "Μένω στο σπίτι";
        // One native and one foreign sentence give a one-question level whose answer is the
        // foreign sentence.
        Intent intent = new Intent(app(), Vendos_FjalitNeVend_level.class)
                .putStringArrayListExtra("fjalet_amtare", new ArrayList<>(Arrays.asList("Rri në shtëpi")))
                .putStringArrayListExtra("fjalet_e_huaja", new ArrayList<>(Arrays.asList(answer)))
                .putExtra("titleName", "Vendos fjalët");
        Activity quiz = level(Vendos_FjalitNeVend_level.class, intent);
        SharedPreferences money = app().getSharedPreferences("my_money", Context.MODE_PRIVATE);
        // One coin, so the first reveal can pay and the second cannot.
        money.edit().putInt("money", 1).commit();

        // Paying reveals the answer, takes the coin from "my_money" and shows the new balance 0 in
        // the popup.
        Dialog popup = reveal(quiz);
        assertEquals(answer, text(popup, R.id.correctAnswer));
        assertEquals(0, money.getInt("money", -1));
        assertEquals("0", text(popup, R.id.money_current));

        popup = reveal(quiz);
        // With no coins the popup shows the not-enough-coins text in place of the answer and
        // offers the video.
        assertEquals(quiz.getString(R.string.nuk_keni_monedha_mjaftueshem), text(popup, R.id.correctAnswer));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.videoContainer).getVisibility());
        // In the test environment, the watch tap followed by idling the looper is expected to
        // reveal the answer without adding a coin.
        popup.findViewById(R.id.watchVideo).performClick();
        idle(0);
        assertEquals(answer, text(popup, R.id.correctAnswer));
        assertEquals(0, money.getInt("money", -1));

        // With this "reklamat" value the reveal shows the answer while the coin count stays 0.
        app().getSharedPreferences("REMOVE_ADS", Context.MODE_PRIVATE).edit()
                .putString("reklamat", "appi_pa_reklama_dhe_monedha").commit();
        popup = reveal(quiz);
        assertEquals(answer, text(popup, R.id.correctAnswer));
        assertEquals(0, money.getInt("money", -1));
    }

    @Test
    public void resultCountsAnswersIgnoringCaseAndKeepsTheBestPercent() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Given answers "ΣΠΊΤΙ", null and "νερό" against three expected words, only the first
        // counts, matched ignoring case. Index 1 of getProgress is the percent: 1 of 3 gives
        // 33.33.
        Testet_Popup result = new Testet_Popup(screen, new String[]{"ΣΠΊΤΙ", null, "νερό"},
                new ArrayList<>(Arrays.asList("σπίτι", "ψωμί", "γάλα")), null);
        assertEquals(100f / 3, result.getProgress()[1], 0.01f);

        FrameLayout bar = new FrameLayout(screen);
        // A zero-width bar with height 10 is enough to run the animation.
        bar.setLayoutParams(new ViewGroup.LayoutParams(0, 10));
        TextView label = new TextView(screen);
        // Under key "k" the best percent is stored under "perqindja_kategorise_k". A run with 60
        // stores 60, a later 40 leaves it at 60, and 80 then replaces it.
        new ProgressBarAnimation(screen, "k", bar, label, new int[]{0, 60}).setProgres(0, 100);
        new ProgressBarAnimation(screen, "k", bar, label, new int[]{0, 40}).setProgres(0, 80);
        SharedPreferences best = screen.getSharedPreferences("PERQINDJA_TESTET", Context.MODE_PRIVATE);
        assertEquals(60, best.getInt("perqindja_kategorise_k", 0));
        new ProgressBarAnimation(screen, "k", bar, label, new int[]{0, 80}).setProgres(0, 150);
        assertEquals(80, best.getInt("perqindja_kategorise_k", 0));
    }

    /** Taps the question mark of the action bar, then "yes" in the popup it opens. */
    private static Dialog reveal(Activity quiz) {
        // The question-mark view in the action bar opens the popup, and idling lets it appear
        // before it is read.
        quiz.findViewById(R.id.showAnswer).performClick();
        idle(0);
        Dialog popup = ShadowDialog.getLatestDialog();
        // "Yes" triggers the pay, video or ad-free path. The same popup is returned so its fields
        // can be read.
        popup.findViewById(R.id.poButton).performClick();
        return popup;
    }

    private static String text(Dialog popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }
}
