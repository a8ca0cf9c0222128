/*
 * Runs one level of a phrase-ordering test. The screen shows a native-language phrase and its
 * foreign words scattered at random, and the player drags each word onto the matching underlined
 * slot. Phrases come either from intent extras or from the database for the given LEVEL. onCreate
 * picks a random phrase, builds one slot per word in grid, then scatters the word views in
 * letterContainer after a short delay. Each drop goes through ChoiceTouchListener to
 * checkIfCorrect, which fills a slot or counts a mistake. When every slot is filled, the next
 * button is enabled and nextonclick loads an unused phrase.
 */
package com.melnolin.mesogjuhet.Testet.Vendos_FjalitNeVend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shared state ties the steps together: shkronjat, fjalaEndare and buttonatLart describe the
 * current phrase, and usedLetters records which of its slots are filled.
 */
public class Vendos_FjalitNeVend_level extends AppCompatActivity {

    // DEKLARIMI I VARIABLAVE PER TE GJITHE KODIN

    private LinearLayout grid;
    private RelativeLayout letterContainer;
    private Intent getI;

    private HorizontalScrollView scrolli;

    ImageView fotot_gabimeve;
    /**
     * gabimet shows mistakes since the last board reset, out of six; gabimetTotal shows mistakes
     * on the current phrase; piket shows the score; pytjet shows the question counter.
     */
    TextView gabimet,gabimetTotal,piket,pytjet,tekstishqip;
    List<PhrasesJSON> list;
    MaterialButton nextonclick,translate_button;
    MyDatabaseHelper database;
    public String fjalashqip;

    private ReklamatPopupat reklamat;
    private AppActionBar actionBar;
    MethodCalled method_called;

    public int containerWidth,containerHeight;
    int metricsDensityDpi,
            metricsDensityDefault,padding;
    DisplayMetrics metrics;

    /**
     * usedLetters holds the ids of filled slots, which are word indices 0..n-1 of the current
     * phrase; indexeperdorur holds phrase indices already shown in this session.
     */
    private ArrayList<Integer> usedLetters,indexeperdorur;
    private Animation bomb_animacion,animation;
    public ArrayList<String> shkronjat = null;
    /**
     * Slot views in word order, read by checkIfCorrect to find drop targets; rebuilt on each
     * addFrameLayouts call.
     */
    private ArrayList<TextView> buttonatLart;
    /**
     * numrigabimeve goes back to zero when the board resets at six mistakes or on a new phrase.
     * gabimetTotalCount goes back to zero only in nextonclick, so it decides whether the finished
     * phrase earns a point.
     */
    int fjalacount = 0,numrigabimeve = 0,gabimetTotalCount = 0,
    numratrondom,numripikeve = 0;

    Random rand;
    /**
     * Parallel lists: the foreign phrase at index k is answered by the native text at the same
     * index k, so both must always be indexed with the same numratrondom.
     */
    public ArrayList<String> fjaletgjermanisht, fjaletshqip;
    String[] fjalaEndare;
    private String fjala;
    LinearLayout.LayoutParams params;

    /**
     * xDelta and yDelta hold the offset between the finger and the dragged view's margins, so the
     * view does not jump to the finger while moving. topOffset is the vertical space reserved
     * above the scattered words.
     */
    private int xDelta, yDelta, x , y,dpTopX, topOffset = 0;
    /**
     * Screen position of the dragged view when the touch began; a wrong drop snaps back here.
     */
    private float originX = 0,originY = 0;

    /**
     * The order of steps matters. The lists must exist before phrases are loaded. The empty check
     * must come before setUpArray, because Random.nextInt rejects a bound of zero. setUpArray must
     * fill fjalaEndare and shkronjat before addFrameLayouts builds the slots. buttonatLart and
     * method_called must exist before the slots and the container height are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_vendos_fjalitnevend_level);
        getI = getIntent();

            setUpAds();
            getViewsById();
            createArrayLists();

// Ruajme densitetin e ekranit

            metrics = getResources().getDisplayMetrics();
        metricsDensityDpi = metrics.densityDpi;

            createAnimations();
            method_called = new MethodCalled(Vendos_FjalitNeVend_level.this);
            buttonatLart = new ArrayList<>();

// metoda checkIfFromPhrases kontrollon se a eshte klikim nga ndonje fletore fraze
//ne rastin kur jo atehere merret fjala listen nga DB


            checkIfFromPhrases();
            if (fjaletgjermanisht.isEmpty()) {
                method_called.show_toast(getString(R.string.skafjalme));
                finish();
                return;
            }
            setUpArray();
            addFrameLayouts();
            setUpContainerHeight();
            setUpLetterContainer();
            setButtonsText();

// Butoni next aktivizohet vetem kur jane vendosur te gjitha fjalet

            if (usedLetters.size() != shkronjat.size()){
                nextonclick.setEnabled(false);
                nextonclick.setAlpha(0.7f);
            }
            setUpButtonsListeners();

// Vendosim action bar-in dhe popup-in e pergjigjes

        actionBar = new AppActionBar(Vendos_FjalitNeVend_level.this,
                findViewById(R.id.backButton),findViewById(R.id.activityTitle),getI.getStringExtra("titleName"),reklamat,
                findViewById(R.id.shareButton),findViewById(R.id.soundButton));
        // The answer popup receives the foreign phrase chosen by setUpArray; nextonclick updates
        // it for each new phrase.
        actionBar.setUpAnswerPopup(findViewById(R.id.showAnswer),fjala);

    }

    private void setUpAds(){
        reklamat = new ReklamatPopupat(Vendos_FjalitNeVend_level.this);
        reklamat.startBanner();

    }
    private void getViewsById(){
        database = new MyDatabaseHelper(this);
        grid = findViewById(R.id.gridLayout);
        translate_button =  findViewById(R.id.translate_button);
        letterContainer = findViewById(R.id.letterContainer);
        metricsDensityDefault = DisplayMetrics.DENSITY_DEFAULT;
        tekstishqip = findViewById(R.id.tekstishqip);
        piket = findViewById(R.id.piket);
        pytjet = findViewById(R.id.pytjet);
        gabimet = findViewById(R.id.nrGabimeve);
        gabimetTotal = findViewById(R.id.gabimet);
        fotot_gabimeve = findViewById(R.id.gabimetfoto);
        nextonclick = findViewById(R.id.nextonclick);
        scrolli = findViewById(R.id.scrollii);
    }
    private void createAnimations(){
         bomb_animacion = AnimationUtils.loadAnimation(this,
                R.anim.bomb_animacion);
         animation = AnimationUtils.loadAnimation(this,
                R.anim.animation);
    }
    private void createArrayLists(){
        fjaletgjermanisht = new ArrayList<>();
        fjaletshqip = new ArrayList<>();
        usedLetters = new ArrayList<>();
        shkronjat = new ArrayList<>();
        indexeperdorur = new ArrayList<>();
    }
    /**
     * Without the "fjalet_amtare" extra, phrases load from the database for the intent's LEVEL.
     * Only phrases with three or more space-separated words are kept, so "a b" is skipped and "a b
     * c" is kept. With the extra, both lists come straight from the intent, with no length filter.
     */
    private void checkIfFromPhrases(){
        if (getI.getStringArrayListExtra("fjalet_amtare") == null) {

            list = database.getPhrasesList(getI.getStringExtra("LEVEL"));

            for (int i = 0; i < list.size(); i++) {

                // fjala is overwritten on every pass; setUpArray later replaces it with the phrase
                // actually chosen.
                fjala = list.get(i).getForeignW();
                String fjalaLokale = list.get(i).getNativeW();

                if (splitWord(fjala).length >= 3) {
                    fjaletshqip.add(fjalaLokale);
                    fjaletgjermanisht.add(fjala);
                }
            }
        }
        else{
// Merren fjalet nga Intent-i
            fjaletshqip = getI.getStringArrayListExtra("fjalet_amtare");
            fjaletgjermanisht = getI.getStringArrayListExtra("fjalet_e_huaja");
        }
    }
    private void setUpLetterContainer(){

        // Width and height are only known after layout, so this listener copies them on every
        // layout pass; addLettersToContainer needs them to bound its random positions.
        letterContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                containerWidth = letterContainer.getWidth();
                containerHeight = letterContainer.getHeight();
            }
        });
        // The 700 ms delay gives the layout listener time to set containerWidth and
        // containerHeight before the words are scattered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                        addLettersToContainer();
            }
        }, 700);

        letterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // removeAllViews also removes scrolli, which is a child of letterContainer, so it
                // is added back before the remaining words are scattered again. Placed words are
                // not re-added.
                letterContainer.removeAllViews();
                letterContainer.addView(scrolli);
                addLettersToContainer();
            }
        });
    }
    private void setButtonsText(){

        // The question counter is 1-based: with fjalacount 0 and five phrases it reads "1/5".
        pytjet.setText(getString(R.string.pytjet)+" "+(fjalacount+1)+"/"+fjaletshqip.size());
        gabimetTotal.setText(getString(R.string.gabimet)+" "+numrigabimeve);
        piket.setText(getString(R.string.piket)+" 0");
        gabimet.setText(numrigabimeve+" /6");
    }
    private void setUpButtonsListeners(){
        nextonclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextonclick();
            }
        });
        translate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tekstishqip.setVisibility(View.VISIBLE);
                tekstishqip.startAnimation(bomb_animacion);
            }
        });
    }
    /**
     * The first phrase index is recorded in indexeperdorur, so nextonclick will not pick it again.
     */
    private void setUpArray(){

        rand = new Random();
        numratrondom = rand.nextInt(fjaletgjermanisht.size());

// Vendoset ne array numri random i perdorur

            indexeperdorur.add(numratrondom);

// Fjala qe deshirojme te vendosim shkronjat
//qe do te kryesoje ekranin

            fjala = fjaletgjermanisht.get(numratrondom);
            fjalaEndare = splitWord(fjala);

// Mbushet array-listi me gjithe pjeset e fjales qe duam te vendosim

        for (int i = 0; i < fjalaEndare.length; i++) {
            shkronjat.add(fjalaEndare[i]);
        }

        fjalashqip = fjaletshqip.get(numratrondom);
        tekstishqip.setText(fjalashqip);
    }

// Kjo metode nderpret fjalen mbi hapsire

    public String[] splitWord(String fjala) {
        // Splits on single spaces only, so a double space yields an empty word that becomes its
        // own slot and draggable view.
        return fjala.split(" ");
    }
    private void setUpContainerHeight(){
        // topOffset reserves the slot strip's height plus a margin at the top of letterContainer;
        // addLettersToContainer adds it to every random y so words land below the strip.
        topOffset = scrolli.getLayoutParams().height+method_called.convertToDp(50);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height = topOffset+method_called.convertToDp(210);
        params.topMargin = translate_button.getLayoutParams().height+method_called.convertToDp(60)+tekstishqip.getLayoutParams().height;
        letterContainer.setLayoutParams(params);
    }

    /**
     * The density factor uses integer division of densityDpi by 160. At 480 dpi it is 3, giving
     * padding 12 and side margins 9; at 420 dpi it is 2, giving 8 and 6; below 160 dpi it is 0.
     * Each slot starts with empty text, carries its word as tag and its word index as id, and is
     * wrapped in its own LinearLayout inside grid.
     */
    private void addFrameLayouts(){
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        padding = (metricsDensityDpi / metricsDensityDefault) * 4;
        int sides = (metricsDensityDpi / metricsDensityDefault) * 3;
        buttonatLart.clear();

        for (int i = 0; i < fjalaEndare.length; i++) {

            LinearLayout l_layout = new LinearLayout(this);
            TextView btnTag = new TextView(this);
            btnTag.setId(i);
            btnTag.setBackgroundResource(R.drawable.vendose_fjalit_underline);
            btnTag.setText("");
            btnTag.setTextColor(getResources().getColor(R.color.titleColor));

            btnTag.setTag(shkronjat.get(i));

            btnTag.setPadding(padding + padding + padding, padding, padding + padding + padding, padding);
            // The same params object is reused for every slot, which is fine here because each
            // slot is given identical margins.
            params.leftMargin = sides;
            params.rightMargin = sides;
            btnTag.setLayoutParams(params);
            l_layout.addView(btnTag);
            buttonatLart.add(btnTag);
            grid.addView(l_layout);
        }

    }

    private final class ChoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final int xCoord = (int) event.getRawX();
            final int yCoord = (int) event.getRawY();

            switch (event.getAction()) {

                // Returning true on ACTION_DOWN is what makes Android deliver the following MOVE
                // and UP events to this listener.
                case MotionEvent.ACTION_DOWN:

                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // The view's current margins are taken from the touch point, so later moves
                    // keep the same finger-to-view offset.
                    xDelta = xCoord - lParams.leftMargin;
                    yDelta = yCoord - lParams.topMargin;
                    originX = view.getX();
                    originY = view.getY();

                    letterContainer.invalidate();

                    return true;

                case MotionEvent.ACTION_MOVE:

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = xCoord - xDelta;
                    // The extra 50 subtracted from the top margin shifts the view up to match the
                    // raw screen coordinates against the container's own coordinates.
                    layoutParams.topMargin = yCoord - yDelta-method_called.convertToDp(50);
                    layoutParams.rightMargin = 0;
                    layoutParams.bottomMargin = 0;
                    view.setLayoutParams(layoutParams);

                    letterContainer.invalidate();

                    return true;
                case MotionEvent.ACTION_UP:

                    // Every release is judged, so a drop anywhere off a matching slot counts as a
                    // mistake.
                    checkIfCorrect(view);
                    return true;

            }

            return false;
        }
    }

// Fjalet vendosen ne pozicione te rastesishme brenda kontejnerit.

    private void addLettersToContainer() {
        // xy stores x and y values interleaved, x at even positions and y at odd ones. The overlap
        // check compares each stored value with both the new x and the new y.
        Random rnd = new Random();
        ArrayList<Integer> xy = new ArrayList<Integer>();

        for (int i = 0; i < fjalaEndare.length; i++) {

            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);


            TextView txtShow = new TextView(this);
            txtShow.setId(i);
            txtShow.setText(shkronjat.get(i)+"");

            txtShow.setTag(shkronjat.get(i));
            txtShow.setTextColor(getResources().getColor(R.color.titleColor));
            txtShow.setOnTouchListener(new ChoiceTouchListener());
            padding = (metricsDensityDpi/metricsDensityDefault)*5;
            int sides = (metricsDensityDpi/metricsDensityDefault)*35;
            int topbottom = (metricsDensityDpi/metricsDensityDefault)*35;

            int maxWidth = (metricsDensityDpi/metricsDensityDefault)*60;
            int maxHeight = (metricsDensityDpi/metricsDensityDefault)*60;

            // Needs containerWidth above maxWidth and containerHeight above maxHeight, because
            // Random.nextInt rejects a bound of zero or less. At 480 dpi maxWidth is 180, so x
            // lies in 0..containerWidth-181.
            int x = rnd.nextInt(containerWidth-maxWidth);
            int y = rnd.nextInt(containerHeight-maxHeight)+topOffset-method_called.convertToDp(10);

            for (int j = 0; j < xy.size(); j++) {
                // A clash triggers a single re-roll per stored value, so the final position can
                // still overlap an earlier word.
                if (xy.get(j) >= x && xy.get(j) <= x + sides ||
                        xy.get(j) >= y && xy.get(j) <= topbottom) {
                    x = rnd.nextInt(containerWidth-maxWidth);
                    y = rnd.nextInt(containerHeight-maxHeight)+topOffset-method_called.convertToDp(10);
                }

            }

            // If the exact coordinate is already taken, it is pushed past the earlier word by
            // sides + 5; at 480 dpi that is 105 + 5 = 110 pixels.
            if (xy.contains(x)) {
                x = x + sides + 5;
            }
            if (xy.contains(y)) {
                y = y + topbottom + 5;
            }

            xy.add(x);
            xy.add(y);

            params.leftMargin = x;
            params.topMargin = y;

            txtShow.setLayoutParams(params);

            txtShow.setPadding(padding, 0, padding, 0);

            txtShow.setBackgroundResource(R.drawable.test_buttons_white);

            txtShow.setGravity(Gravity.CENTER_HORIZONTAL
                    | Gravity.CENTER_VERTICAL);

// Shtohen vetem fjalet qe nuk jane vendosur ende

            if (!usedLetters.contains(i)) {
                letterContainer.addView(txtShow);
            }

        }
    }
    /**
     * Clears the mistake count for the next phrase and draws random indices until one not in
     * indexeperdorur appears. With n phrases, each click adds one index, so once all n have been
     * shown the else branch shows the toast and the popup instead.
     */
    public void nextonclick() {

        tekstishqip.setVisibility(View.GONE);
        gabimetTotalCount = 0;

        numratrondom = rand.nextInt(fjaletgjermanisht.size());

        if (indexeperdorur.size() < fjaletgjermanisht.size()) {

// Zgjedhet nje index qe nuk eshte perdorur ende

            while (indexeperdorur.contains(numratrondom)) {
                numratrondom = rand.nextInt(fjaletgjermanisht.size());
            }

            indexeperdorur.add(numratrondom);

            nextonclick.setEnabled(false);
            nextonclick.setAlpha(0.7f);

            // The mistake indicator goes back from the bomb to the tick image for the new phrase.
            fotot_gabimeve.setImageResource(R.drawable.bashko_fjalet_tick);

            numrigabimeve = 0;
            gabimetTotal.setText(getString(R.string.gabimet)+" 0");
            gabimet.setText("0/6");

            usedLetters.clear();
            fjalacount++;

            if (fjaletgjermanisht.size()!=fjalacount) {
                fjala = fjaletgjermanisht.get(numratrondom);
                fjalashqip = fjaletshqip.get(numratrondom);
                fjalaEndare = splitWord(fjala);
                tekstishqip.setText(fjalashqip);

                grid.removeAllViews();

                // scrolli is re-added after clearing, as in the container's click handler.
                letterContainer.removeAllViews();
                letterContainer.addView(scrolli);

                shkronjat.clear();

                for (int i = 0; i < fjalaEndare.length; i++) {
                    shkronjat.add(fjalaEndare[i]);
                }

                addFrameLayouts();

                addLettersToContainer();
                // setUpContainerHeight runs again here so topOffset and the container's size
                // follow the slot strip for the new phrase.
                setUpContainerHeight();
                pytjet.setText(getString(R.string.pytjet)+" "+(fjalacount+1)+"/"+fjaletshqip.size());

                if (fjalacount<fjaletgjermanisht.size()){
                    actionBar.setUpAnswerPopup(findViewById(R.id.showAnswer),fjala);
                }
            }
            }
        else{
        method_called.show_toast(getString(R.string.skafjalme));
        method_called.showPopup();
    }

    }

    // Kontrollon nese fjala eshte leshuar mbi vendin e sakte

    private void checkIfCorrect(View view){

        // The halves are taken below, so the view's centre is what gets tested against each slot.
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();

        int[] viewLoc = new int[2];
        int[] arrayLoc = new int[2];
        view.getLocationInWindow(viewLoc);

        view.bringToFront();

        int count = 0;
        for (int i = 0; i < buttonatLart.size(); i++) {
            TextView txt = buttonatLart.get(i);
            txt.getLocationInWindow(arrayLoc);
            // Only the view's centre is tested: x must lie from 20 left of the slot's left edge to
            // 50 right of it, and y within 50 of the slot's top. For a slot at (300, 200) and a
            // 60-wide view at x 290, the centre x is 320, inside 280..350.
            if (viewLoc[0] + viewWidth/2 >= arrayLoc[0]-20 && viewLoc[0] + viewWidth/2 <= arrayLoc[0] + 50){
                if (viewLoc[1] + viewHeight/2 >= arrayLoc[1]-50 && viewLoc[1] + viewHeight/2 <= arrayLoc[1] + 50) {
                    // Any unfilled slot whose tag equals the word accepts it, so repeated words in
                    // a phrase can go into either of their slots.
                    if (view.getTag().equals(txt.getTag()) && !usedLetters.contains(txt.getId())) {

                        view.setVisibility(View.INVISIBLE);
                        txt.setText(txt.getTag().toString());
                        count++;

                        usedLetters.add(txt.getId());

                        // The phrase is complete when every slot id is in usedLetters. A point is
                        // given only if the phrase took fewer than six mistakes in total, counted
                        // by gabimetTotalCount across board resets.
                        if (usedLetters.size() == shkronjat.size()) {
                            nextonclick.setEnabled(true);
                            nextonclick.setAlpha(1f);

                            if (gabimetTotalCount<6) {
                                numripikeve++;
                                piket.setText(getString(R.string.piket)+" "+numripikeve);
                            }

                        }
                    }
                }
            }
        }
        // No slot took the word, so it returns to where the drag started and counts as a mistake.
        if (count <= 0) {
            view.setX(originX);
            view.setY(originY);
            incorrectAnswer();
        }

    }

    /**
     * Each mistake grows the bomb icon one step, from size 16 at the first mistake to 21 at the
     * sixth, each passed to convertToDp and multiplied by the integer density factor. The sixth
     * mistake also rebuilds the board and, after 700 ms, shows the tick again.
     */
    private void incorrectAnswer(){

        numrigabimeve++;
        gabimetTotalCount++;

        gabimetTotal.setText(getString(R.string.gabimet)+" "+gabimetTotalCount);
        gabimet.setText(numrigabimeve+" /6");

        if (numrigabimeve==1) {
            changeBombSize(method_called.convertToDp(16)*(metricsDensityDpi/metricsDensityDefault));
        } else if (numrigabimeve==2) {
            changeBombSize(method_called.convertToDp(17)*(metricsDensityDpi/metricsDensityDefault));
        } else if (numrigabimeve==3) {
            changeBombSize(method_called.convertToDp(18)*(metricsDensityDpi/metricsDensityDefault));
        } else if (numrigabimeve==4) {
            changeBombSize(method_called.convertToDp(19)*(metricsDensityDpi/metricsDensityDefault));
        } else if (numrigabimeve==5) {
            changeBombSize(method_called.convertToDp(20)*(metricsDensityDpi/metricsDensityDefault));
        } else if (numrigabimeve==6) {
            changeBombSize(method_called.convertToDp(21)*(metricsDensityDpi/metricsDensityDefault));
            resetTest();
            new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                fotot_gabimeve.setImageResource(R.drawable.bashko_fjalet_tick);

            }
        }, 700);
        }
    }
    private void changeBombSize(int size){
        fotot_gabimeve.setImageResource(R.drawable.bomb);

        // The layout params are changed in place, so the new size takes effect on the next layout
        // of the image.
        fotot_gabimeve.getLayoutParams().height = size;
        fotot_gabimeve.getLayoutParams().width = size;

        fotot_gabimeve.startAnimation(bomb_animacion);
    }
    /**
     * Restores the current phrase: slots are emptied and rebuilt, every word is scattered again,
     * and the per-board mistake count returns to zero. gabimetTotalCount is left as it is, so the
     * total for the phrase keeps counting.
     */
    private void resetTest() {
        grid.removeAllViews();
        letterContainer.removeAllViews();

        usedLetters.clear();

        addFrameLayouts();
        addLettersToContainer();

        gabimet.setText("0/6");
        numrigabimeve = 0;

        // scrolli is added back after the words, so it is drawn above them, unlike in the other
        // rebuild paths.
        letterContainer.addView(scrolli);
    }
    @Override
    public void onBackPressed() {
        reklamat.back_click(this);
        if (reklamat.isReadyToShow()){
            if (reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }
            else{
                reklamat.resetCounter();
                Vendos_FjalitNeVend_level.this.finish();
            }
        }else{
            Vendos_FjalitNeVend_level.this.finish();
        }
    }
}
