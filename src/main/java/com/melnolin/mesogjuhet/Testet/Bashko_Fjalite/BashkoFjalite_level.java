/*
 * Runs a phrase-matching exercise in which the player drags foreign phrases on six option cards
 * onto the six choice cards that show their native translations. The phrase pairs come from the
 * database for a level, or from two parallel string lists in the launching intent. Each option
 * card's tag holds the native text of its own pair, and a drop is correct when the target's text
 * equals that tag. Correct drops refill both cards with unused phrases until every option has been
 * used; after that, matched cards just vanish, and a popup follows once all pairs are matched.
 */
package com.melnolin.mesogjuhet.Testet.Bashko_Fjalite;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Testet.Bashko_Fjalite.Model.BashkoFjalit;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BashkoFjalite_level extends AppCompatActivity {

    /**
     * Option cards are the drag sources and show foreign text. Each card's first child is the
     * TextView that the drop handler reads and rewrites.
     */
    private MaterialCardView option1, option2, option3, option4, option5, option6;
    /**
     * Choice cards are the drop targets and show native text. Their first child is likewise the
     * TextView compared against the dropped card's tag.
     */
    private MaterialCardView choice1, choice2, choice3, choice4, choice5, choice6;
    private TextView option_1_text, option_2_text, option_3_text, option_4_text, option_5_text, option_6_text;
    private TextView choice_1_text, choice_2_text, choice_3_text, choice_4_text, choice_5_text, choice_6_text;
    /**
     * Localized labels loaded once in onCreate, then joined with the counters or used as the
     * suffix of the wrong-match toast.
     */
    private String nukeshte, levizjet, tesakta;
    /**
     * Number of phrase pairs loaded. Once usedOption reaches this size, no more refills happen,
     * and sakt reaching it triggers the final popup.
     */
    private int arrSize;
    /**
     * Exclusive upper bound for drawing replacement indices. It starts at 10 and grows by one per
     * refill until it reaches arrSize, so early rounds draw only from the first entries.
     */
    private int randomNumber;
    /**
     * Counts every drop, right or wrong, and is shown in the moves label.
     */
    private int l = 0;
    int index = 1;
    private TextView levizjettext, sakttext;
    /**
     * Index-prefixed foreign and native strings already put on screen. Random draws skip these,
     * and the size of usedOption decides when refilling stops.
     */
    private ArrayList<String> usedOption, usedChoice;
    /**
     * Prefix-stripped texts chosen for the next refill, copied into finals before the delayed
     * refill runs.
     */
    private String gj, shq, shq1;
    private ReklamatPopupat reklamat;
    /**
     * Counts correct matches. The final popup is shown only when it equals arrSize.
     */
    private int sakt;
    private Intent getI;

    /**
     * Phrase pairs whose strings each start with the decimal list index, for example index 12 with
     * "Hello" becomes "12Hello". This keeps pairs with equal text distinct in the used lists.
     */
    private ArrayList<BashkoFjalit> model = new ArrayList<>();
    private Random random = new Random();
    public MyDatabaseHelper database;
    private List<PhrasesJSON> phrases;
    MethodCalled method_called;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_bashko_fjalit_level);

        // The intent supplies the title and either a LEVEL key or the two phrase lists.
        getI = getIntent();
        // Must run before the action bar is built, because reklamat is passed to it and would
        // otherwise still be null.
        setUpAds();

        new AppActionBar(this,(ImageButton) findViewById(R.id.backButton),(TextView)findViewById(R.id.activityTitle)
                ,getI.getStringExtra("titleName"),reklamat,(ImageButton)findViewById(R.id.shareButton)
                 ,(ImageButton)findViewById(R.id.soundButton));


        // Creates the database helper, which the phrase loading below depends on, so the order of
        // these calls matters.
        createArrayLists();

        nukeshte = getString(R.string.pasakt);
        levizjet = getString(R.string.levizjet);
        tesakta = getString(R.string.tesakta);


        method_called = new MethodCalled(this);

        // Views must be looked up before any text, tags or listeners are set on them.
        initOptionsChoices();
        checkkIfFromePhrases();
        setOptionsText();
        setChoiceText();
        setOptionsTag();

        addUsedWords();

        createListeners();

    }


    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    private void createArrayLists() {
        // krijojme databazen
        database = new MyDatabaseHelper(BashkoFjalite_level.this);

        // e merrim sakten
        sakttext = (TextView) findViewById(R.id.tesakta);

        // e mervim levizjet
        levizjettext = (TextView) findViewById(R.id.levizjet);

        // krijojme ArrayList-t per vezhgu
        usedOption = new ArrayList<>();
        usedChoice = new ArrayList<>();
    }

    private void checkkIfFromePhrases() {
        // nese kena marre nga shprehjet e format e merr nga SQLite ..
        // perndryshe ketu do merren fjalite dhe shprehjet
        ArrayList<String> fjaletAmtare = getI.getStringArrayListExtra("fjalet_amtare");
        //checkojm nese vjen nga phrases , apo nga nje level

        if(fjaletAmtare == null){

            // No phrase lists in the intent, so the pairs for the level named by the LEVEL extra
            // are read from the database.
            phrases = database.getPhrasesList(getI.getStringExtra("LEVEL"));

            for (int i = 0; i < phrases.size(); i++) {
                // Prepending the int i turns it into a string prefix, so entry 3 stores "3"
                // followed by each text. Every later substring call strips this prefix again.
                BashkoFjalit m1 = new BashkoFjalit(i+phrases.get(i).getNativeW(), i+phrases.get(i).getForeignW());
                model.add(m1);
            }
        }
        else{
            // ne te kundert te fjalite merren nga ana e format ne fjalet
            ArrayList<String> fjalet_amtare = getI.getStringArrayListExtra("fjalet_amtare");
            ArrayList<String> fjalet_e_huaja = getI.getStringArrayListExtra("fjalet_e_huaja");

            // The two lists are read in parallel by position, so the foreign list must be at least
            // as long as the native one.
            for (int i = 0; i < fjalet_amtare.size(); i++) {
                BashkoFjalit m1 = new BashkoFjalit(i+fjalet_amtare.get(i),i+ fjalet_e_huaja.get(i));
                model.add(m1);
            }
        }

        arrSize = model.size();
        // Replacement draws begin within entries 0 to 9, which the initial cards largely come
        // from.
        randomNumber = 10;
    }

    /**
     * Shows entries 0, 3, 1, 8, 5 and 2, so the model needs at least nine pairs. substring(1) is
     * enough here because all of these indices have one digit.
     */
    private void setOptionsText() {
        option_1_text.setText(model.get(0).getForeignPhrases().substring(1));
        option_2_text.setText(model.get(3).getForeignPhrases().substring(1));
        option_3_text.setText(model.get(1).getForeignPhrases().substring(1));
        option_4_text.setText(model.get(8).getForeignPhrases().substring(1));
        option_5_text.setText(model.get(5).getForeignPhrases().substring(1));
        option_6_text.setText(model.get(2).getForeignPhrases().substring(1));
    }

    /**
     * Shows native text of entries 2, 5, 1, 4, 7 and 3. Only entries 1, 2, 3 and 5 appear on both
     * sides at the start, so those four options have a matching choice right away.
     */
    private void setChoiceText() {
        choice_1_text.setText(model.get(2).getNativePhrases().substring(1));
        choice_2_text.setText(model.get(5).getNativePhrases().substring(1));
        choice_3_text.setText(model.get(1).getNativePhrases().substring(1));
        choice_4_text.setText(model.get(4).getNativePhrases().substring(1));
        choice_5_text.setText(model.get(7).getNativePhrases().substring(1));
        choice_6_text.setText(model.get(3).getNativePhrases().substring(1));
    }

    /**
     * Each tag is the native text of the same entry the option card shows. For example, option2
     * shows foreign entry 3 and is tagged with native entry 3, so it matches choice6.
     */
    private void setOptionsTag() {
        option1.setTag(model.get(0).getNativePhrases().substring(1));
        option2.setTag(model.get(3).getNativePhrases().substring(1));
        option3.setTag(model.get(1).getNativePhrases().substring(1));
        option4.setTag(model.get(8).getNativePhrases().substring(1));
        option5.setTag(model.get(5).getNativePhrases().substring(1));
        option6.setTag(model.get(2).getNativePhrases().substring(1));
    }

    @Override
    public void onBackPressed() {
        // When both ad checks pass, the popup is shown and the activity stays open; otherwise the
        // counter is reset and the activity finishes. If the first check fails, it finishes
        // directly.
        reklamat.back_click(this);

        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            }
            else{
                reklamat.resetCounter();
                finish();
            }
        } else {
            finish();
        }

    }

    public void initOptionsChoices(){

        option1 = (MaterialCardView) findViewById(R.id.option_1);
        option2 = (MaterialCardView) findViewById(R.id.option_2);
        option3 = (MaterialCardView) findViewById(R.id.option_3);
        option4 = (MaterialCardView) findViewById(R.id.option_4);
        option5 = (MaterialCardView) findViewById(R.id.option_5);
        option6 = (MaterialCardView) findViewById(R.id.option_6);

        option_1_text = (TextView) findViewById(R.id.option_1_text);
        option_2_text = (TextView) findViewById(R.id.option_2_text);
        option_3_text = (TextView) findViewById(R.id.option_3_text);
        option_4_text = (TextView) findViewById(R.id.option_4_text);
        option_5_text = (TextView) findViewById(R.id.option_5_text);
        option_6_text = (TextView) findViewById(R.id.option_6_text);

        choice_1_text = (TextView) findViewById(R.id.choice_1_text);
        choice_2_text = (TextView) findViewById(R.id.choice_2_text);
        choice_3_text = (TextView) findViewById(R.id.choice_3_text);
        choice_4_text = (TextView) findViewById(R.id.choice_4_text);
        choice_5_text = (TextView) findViewById(R.id.choice_5_text);
        choice_6_text = (TextView) findViewById(R.id.choice_6_text);

        choice1 = (MaterialCardView) findViewById(R.id.choice_1);
        choice2 = (MaterialCardView) findViewById(R.id.choice_2);
        choice3 = (MaterialCardView) findViewById(R.id.choice_3);
        choice4 = (MaterialCardView) findViewById(R.id.choice_4);
        choice5 = (MaterialCardView) findViewById(R.id.choice_5);
        choice6 = (MaterialCardView) findViewById(R.id.choice_6);

    }

    public void createListeners(){
        // Each option card starts a drag when touched, and each choice card judges what is dropped
        // on it.
        option1.setOnTouchListener(new ChoiceTouchListener());
        option2.setOnTouchListener(new ChoiceTouchListener());
        option3.setOnTouchListener(new ChoiceTouchListener());
        option4.setOnTouchListener(new ChoiceTouchListener());
        option5.setOnTouchListener(new ChoiceTouchListener());
        option6.setOnTouchListener(new ChoiceTouchListener());

        choice1.setOnDragListener(new ChoiceDragListener());
        choice2.setOnDragListener(new ChoiceDragListener());
        choice3.setOnDragListener(new ChoiceDragListener());
        choice4.setOnDragListener(new ChoiceDragListener());
        choice5.setOnDragListener(new ChoiceDragListener());
        choice6.setOnDragListener(new ChoiceDragListener());
    }

    /**
     * Records the full prefixed strings of the six initial cards, using the same indices as
     * setOptionsText and setChoiceText. These must stay in step, or random draws could repeat an
     * on-screen phrase.
     */
    public void addUsedWords(){
        usedOption.add(model.get(0).getForeignPhrases());
        usedOption.add(model.get(3).getForeignPhrases());
        usedOption.add(model.get(1).getForeignPhrases());
        usedOption.add(model.get(8).getForeignPhrases());
        usedOption.add(model.get(5).getForeignPhrases());
        usedOption.add(model.get(2).getForeignPhrases());

        usedChoice.add(model.get(2).getNativePhrases());
        usedChoice.add(model.get(5).getNativePhrases());
        usedChoice.add(model.get(1).getNativePhrases());
        usedChoice.add(model.get(4).getNativePhrases());
        usedChoice.add(model.get(7).getNativePhrases());
        usedChoice.add(model.get(3).getNativePhrases());
    }

    private final class ChoiceTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // The clip data is empty because the drop handler reads the dragged card from the
                // local state passed here instead.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            } else {
                return false;
            }
        }
    }

    private class ChoiceDragListener implements View.OnDragListener{

        @Override
        public boolean onDrag(View v, DragEvent event) {
            final MaterialCardView dropTarget;
            final MaterialCardView dropped;
            // Only the drop event is handled, but true is returned for every event so the choice
            // cards keep receiving drag events after the drag starts.
            if(event.getAction() == DragEvent.ACTION_DROP) {
                try {
                    View view = (View) event.getLocalState();
                    dropTarget = (MaterialCardView) v;
                    dropped = (MaterialCardView) view;
                    // Both cards are assumed to hold their TextView as child 0. A failed cast or
                    // lookup ends up in the surrounding catch.
                    final TextView dropped_text = (TextView) dropped.getChildAt(0);
                    final TextView choice_text_view = (TextView) dropTarget.getChildAt(0);

                    //checkon nese eshte mare i gjithe levizja
                    if (usedOption.size() < arrSize) {
                        // While refills remain, a correct drop compares the choice text with the
                        // dropped card's tag exactly, and the match is shown as "foreign - native"
                        // on the choice card.
                        if (choice_text_view.getText().toString().equals(dropped.getTag().toString())) {
                            l++;
                            sakt++;
                            levizjettext.setText(levizjet + " " + l);
                            sakttext.setText(tesakta + " " + sakt);
                            choice_text_view.setText(dropped_text.getText() + " - " + choice_text_view.getText());
                            try {
                                dropped.setOnTouchListener(new ChoiceTouchListener());
                                dropTarget.setOnDragListener(new ChoiceDragListener());
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                            // The new option and the new choice are drawn independently, so the
                            // refilled choice need not match the refilled option.
                            int n = random.nextInt(randomNumber);
                            int m = random.nextInt(randomNumber);

                            //checkojm nese vazhdon ta nxjerrim numrin prape
                            if (usedOption.contains(model.get(n).getForeignPhrases())) {
                                // Redraws until the index's prefixed foreign string is not in
                                // usedOption, keeping a phrase from reappearing on an option card.
                                while (usedOption.contains(model.get(n).getForeignPhrases()) ) {
                                    n = random.nextInt(randomNumber);
                                }
                            }

                            // Applies the same rule to the native side using usedChoice.
                            if (usedChoice.contains(model.get(m).getNativePhrases())) {
                                while (usedChoice.contains(model.get(m).getNativePhrases()) ) {
                                    m = random.nextInt(randomNumber);
                                }
                            }

                            //kontrollohet checki per indexin se 1e 2 karaktere i fshin

                            if(n<10){
                                // The prefix has one digit below index 10 and two digits up to 99.
                                // For example, n = 12 gives "12Hello", and substring(2) yields
                                // "Hello".
                                gj = model.get(n).getForeignPhrases().substring(1);
                                shq = model.get(n).getNativePhrases().substring(1);
                            }
                            else{
                                gj = model.get(n).getForeignPhrases().substring(2);
                                shq = model.get(n).getNativePhrases().substring(2);
                            }

                            if(m<10){
                                shq1 = model.get(m).getNativePhrases().substring(1);
                            }
                            else{
                                shq1 = model.get(m).getNativePhrases().substring(2);
                            }


                            // Widens the draw range by one per correct refill drop, so a range of
                            // 10 reaches arrSize 15 after five such drops.
                            if (randomNumber < arrSize) {
                                randomNumber++;
                            }

                            final Handler handler = new Handler();

                            // Hides the matched pair after 500 ms, giving the player a moment to
                            // see the combined text before the 700 ms refill below.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dropped.setVisibility(View.INVISIBLE);
                                    dropTarget.setVisibility(View.INVISIBLE);
                                }
                            }, 500);

                            // These are recorded now, not in the delayed task, so a quick second
                            // drop cannot draw the same phrases.
                            usedOption.add(model.get(n).getForeignPhrases());
                            usedChoice.add(model.get(m).getNativePhrases());

                            final Handler handler1 = new Handler();
                            // Snapshots the shared fields, which a later drop may overwrite before
                            // this refill runs.
                            final String dropGj = gj, dropShq = shq, dropShq1 = shq1;

                            handler1.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // Uses the texts of this drop, so another correct drop within
                                    // 700 ms refills its own cards with its own values.
                                    dropped_text.setText(dropGj);
                                    choice_text_view.setText(dropShq1);
                                    dropped.setTag(dropShq);
                                    dropped.setVisibility(View.VISIBLE);
                                    dropTarget.setVisibility(View.VISIBLE);

                                }
                            }, 700);

                            index++;
                        }//nese motra ka gabim
                        else {
                            // A wrong drop still counts as a move, and the toast shows the
                            // attempted pair with the wrong-match suffix.
                            l++;
                            levizjettext.setText(levizjet + " " + l);
                            method_called.show_toast("'" + dropped_text.getText().toString() + " - " + choice_text_view.getText().toString() + "' " + nukeshte);
                        }
                    }//kur ti bashkosh te gjitha cifte
                    else{
                        // Once every option has been used, correct drops are no longer refilled,
                        // and this comparison ignores letter case.
                        if(choice_text_view.getText().toString().equalsIgnoreCase(dropped.getTag().toString())){
                            l++;
                            sakt++;
                            levizjettext.setText(levizjet + " " + l);
                            sakttext.setText(tesakta + " " + sakt);
                            final Handler handler= new Handler();

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked when the delay ends, so the popup appears only after
                                    // the last of the arrSize matches.
                                    if(sakt == arrSize){
                                        method_called.showPopup();
                                    }
                                }
                            }, 500);

                            // Shows the matched pair on the choice card until both cards are
                            // hidden 500 ms later.
                            choice_text_view.setText(dropped_text.getText() + " - " + choice_text_view.getText());
                            dropped.setOnTouchListener(new ChoiceTouchListener());
                            dropTarget.setOnDragListener(new ChoiceDragListener());

                            final Handler handler1 = new Handler();

                            handler1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dropped.setVisibility(View.INVISIBLE);
                                    dropTarget.setVisibility(View.INVISIBLE);
                                }
                            }, 500);
                        }//nese e ke marr gabim duhesh tjeterin
                        else{
                            // A wrong drop in the final phase is counted and reported the same way
                            // as before.
                            l++;
                            levizjettext.setText(levizjet + " " + l);
                            method_called.show_toast("'"+dropped_text.getText().toString()+ " - "+choice_text_view.getText().toString()+"' "+nukeshte);
                        }
                    }
                }
                catch (Exception e){
                }
            }
            return true;
        }
    }


}
