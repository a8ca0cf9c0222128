/*
 * Runs a drag-and-drop spelling exercise. A foreign sentence is picked at random, from intent
 * extras or from the database by level, and its native translation is shown. One row of empty
 * boxes is built for each space-separated word, above letters scattered at random positions. On
 * release, checkIfCorrect fills the first nearby empty box tagged with the dragged character;
 * otherwise the letter snaps back and a mistake is counted, and six mistakes rebuild the same
 * sentence. When every letter is placed the next button is enabled, and nextonclick draws an
 * unused sentence and rebuilds the rows, the container height and the letters, in that order.
 */
package com.melnolin.mesogjuhet.Testet.Vendos_ShkronjatNeVend;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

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

public class GjejVendineShkronjes_level extends AppCompatActivity {
    MethodCalled method_called;

    MaterialButton nextonclick;

    private ReklamatPopupat reklamat;
    private AppActionBar actionBar;

    private Intent getI;

    private RelativeLayout letterContainer, letterContainerCard;
    private LinearLayout grid;

    private Animation bomb_animacion;
    private Animation animation;

    /**
     * Letters of the current sentence without spaces, commas, full stops, exclamation and question
     * marks. A letter button's id is its index here, and the sentence is complete when usedLetters
     * reaches this size.
     */
    public ArrayList<Character> shkronjat = null;
    /**
     * Parallel lists: the same index gives a foreign sentence and its native translation.
     */
    public ArrayList<String> fjaletGjermanishtList, fjaletShqipList;
    /**
     * Ids of letters already dropped on a box, so a reshuffle can leave them out and the
     * completion check can count them.
     */
    private ArrayList<Integer> usedLetters;
    /**
     * Indices of sentences already shown; nextonclick draws only indices not in here.
     */
    private ArrayList<Integer> indexeperdorur;
    /**
     * Target boxes of the current sentence in row order; checkIfCorrect scans them in this order.
     */
    private ArrayList<Button> buttonatLart;
    /**
     * Layout params of the letter last touched, reapplied when a drop misses.
     */
    private RelativeLayout.LayoutParams currentButton;

    TextView tekstishqip, gabimet, gabimetTotal, piket, pytjet;
    ImageView fotot_gabimeve;

    public MyDatabaseHelper database;
    private String fjasha;
    public String fjalashqip;

    //Vendon kur nisin fjalite, dhe rritet çdo herë kur nje fjali kryhet
    int fjacount = 0;
    /**
     * Mistakes since the last reset, shown as n/6; the sixth one calls resetTest, which sets it
     * back to 0.
     */
    int numrigabimeve = 0;
    /**
     * Mistakes on the current sentence across resets, cleared only by nextonclick. A sentence
     * scores only while this is below 6, so a sentence that was reset by six mistakes gives no
     * point.
     */
    int gabimetTotalCount = 0;
    int numripikeve = 0;

    public int containerHeight, containerWidth;
    LinearLayout.LayoutParams params;

    //Pergjon fjalite qe jane marre nga databaza me anë të level
    List<PhrasesJSON> listaFjalishqip;

    //Fjalia e huaj e ndare ne fjale, nje rresht butonash per secilen
    String[] fjashkronjat;

    /**
     * Integer ratio of screen dpi to the default 160, used to scale sizes: 480 dpi gives 3, while
     * 420 dpi truncates to 2.
     */
    int metricsDensityDpi, metricsDensityDefault;
    Random rand;
    int rendomnum;
    int padding; //margins

    //Diferenca mes pikes se prekjes dhe pozicionit te butonit qe levizet
    private int xDelta = 0;
    private int yDelta = 0;

    //Zhvendosja vertikale e shkronjave poshte rreshtave te butonave
    private int offseti = 0;
    //koordinatat fillestare
    private float xOrgine = 0;
    private float yOrgine = 0;

    DisplayMetrics metrics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_gjejvendin_shkronjes_level);
        getI = getIntent();

        setUpAds();
        getViewsById();
        createArrayLists();
        metrics = getResources().getDisplayMetrics();
        metricsDensityDpi = metrics.densityDpi;
        metricsDensityDefault = DisplayMetrics.DENSITY_DEFAULT;

        createAnimations();
        // Order matters: the lists must be filled before setUpArray picks a sentence, and the
        // fjashkronjat it sets must exist before the container height and the box rows are built.
        checkIfFromPhrases();
        setUpArray();
        setUpContainerHeight();
        addFrameLayouts();
        //Adds letters
        setUpLetterContainer();
        setButtonsText();


        //If you haven't answered all letters you can't click next
        if (usedLetters.size() != shkronjat.size()) {
            nextonclick.setEnabled(false);
            nextonclick.setAlpha(0.7f);
        }
        nextonclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextonclick();
            }
        });

        actionBar = new AppActionBar(GjejVendineShkronjes_level.this, (ImageButton) findViewById(R.id.backButton),
                (TextView) findViewById(R.id.activityTitle), getI.getStringExtra("titleName"), reklamat,
                (ImageButton) findViewById(R.id.shareButton), (ImageButton) findViewById(R.id.soundButton));
        // The answer popup gets the full foreign sentence; nextonclick hands it the new one each
        // time.
        actionBar.setUpAnswerPopup((ImageView) findViewById(R.id.showAnswer), fjasha);
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    private void getViewsById(){
        database = new MyDatabaseHelper(this);
        method_called = new MethodCalled(this);

        letterContainer = findViewById(R.id.letterContainer);

        tekstishqip = findViewById(R.id.tekstishqip);

        piket = findViewById(R.id.piket);

        pytjet = findViewById(R.id.pytjet);

        gabimet = findViewById(R.id.nrGabimeve);

        gabimetTotal = findViewById(R.id.gabimet);

        fotot_gabimeve = findViewById(R.id.gabimetfoto);

        letterContainerCard = findViewById(R.id.letter_container);

        grid = findViewById(R.id.gridLayout);

        nextonclick = findViewById(R.id.nextonclick);
    }

    private void createArrayLists() {
        fjaletGjermanishtList = new ArrayList<>();

        fjaletShqipList = new ArrayList<>();

        usedLetters = new ArrayList<>();

        shkronjat = new ArrayList<>();

        indexeperdorur = new ArrayList<>();

        buttonatLart = new ArrayList<>();
    }

    private void createAnimations() {
        //animacionet
        bomb_animacion = AnimationUtils.loadAnimation(this, R.anim.bomb_animacion);

        animation = AnimationUtils.loadAnimation(this, R.anim.animation);
    }

    //Nese fjalet nuk vijne ne EXTRA, merren nga databaza sipas level
    private void checkIfFromPhrases() {
        // With no native list in the extras, phrases come from the database for the LEVEL extra.
        // Otherwise both lists come from the extras, and their lengths must match for shared
        // indexes to work.
        if (getI.getStringArrayListExtra("fjalet_amtare") == null) {
            listaFjalishqip = database.getPhrasesList(getI.getStringExtra("LEVEL"));
            //Lexon gjithe fjalite
            for (PhrasesJSON fjalia : listaFjalishqip) {
                fjaletGjermanishtList.add(fjalia.getForeignW());
                fjaletShqipList.add(fjalia.getNativeW());
            }
        }
        else {
            fjaletShqipList = getI.getStringArrayListExtra("fjalet_amtare");
            fjaletGjermanishtList = getI.getStringArrayListExtra("fjalet_e_huaja");
        }
    }

    private void setUpArray() {
        rand = new Random();
        //Per Random of sentences
        rendomnum = rand.nextInt(fjaletGjermanishtList.size());
        indexeperdorur.add(rendomnum);
        // Spaces, commas, full stops, exclamation and question marks are left out, so shkronjat
        // holds only the letters to be placed (addLettersToContainer makes none for them).
        for (int i = 0; i < fjaletGjermanishtList.get(rendomnum).length(); i++) {
            if (fjaletGjermanishtList.get(rendomnum).charAt(i) == ' ' || fjaletGjermanishtList.get(rendomnum).charAt(i) == ','
            || fjaletGjermanishtList.get(rendomnum).charAt(i) == '.' || fjaletGjermanishtList.get(rendomnum).charAt(i) == '!'
            || fjaletGjermanishtList.get(rendomnum).charAt(i) == '?') {
                continue;
            }
            shkronjat.add(fjaletGjermanishtList.get(rendomnum).charAt(i));
        }
        fjasha = fjaletGjermanishtList.get(rendomnum);
        // fjashkronjat keeps punctuation inside each word, so a word such as "ab," gets a box for
        // the comma that no letter fills. Completion counts only shkronjat, so such boxes are not
        // required.
        fjashkronjat = splitWord(fjasha);
        fjalashqip = fjaletShqipList.get(rendomnum);
        tekstishqip.setText(fjalashqip);
    }

    private void setUpLetterContainer() {
        // The listener stays registered, so containerWidth is refreshed on every layout pass. The
        // letters are added 700 ms later so the width has been measured, because positions are
        // drawn with nextInt(containerWidth - alphaWidth), which throws unless the width exceeds
        // alphaWidth.
        final ViewTreeObserver observer = letterContainer.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                containerWidth = letterContainer.getWidth();
                containerHeight = method_called.convertToDp(200);
            }
        });
        new Handler().postDelayed(new Runnable() {
            public void run() {
                addLettersToContainer();
            }
        }, 700);

        // Tapping the card reshuffles. removeAllViews also drops the box grid, so grid is added
        // back before the letters not yet in usedLetters are scattered again.
        letterContainerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                letterContainer.removeAllViews();
                letterContainer.addView(grid);
                addLettersToContainer();
            }
        });
    }

    //Starto textet e butonave
    private void setButtonsText() {
        // Example: on the first of 10 sentences fjacount is 0, so the counter shows 1/10 after the
        // label.
        pytjet.setText(getString(R.string.pytjet) + " " + (fjacount + 1) + "/" + fjaletShqipList.size());
        gabimetTotal.setText(getString(R.string.gabimet) + " " + numrigabimeve);
        piket.setText(getString(R.string.piket) + " " + "0");
        gabimet.setText(numrigabimeve + " /6");
    }

    public String[] splitWord(String word) {
        // Splits on single spaces, so two spaces in a row give an empty word and therefore an
        // empty row of boxes.
        return word.split(" ");
    }

    //Seti Height per layoutin ku popullohen shkronjat
    private void setUpContainerHeight() {
        // Reserves one convertToDp(40) band per row plus one more. A three-word sentence gives
        // offseti = 4 * convertToDp(40), and letter tops start at offseti so the letters fall
        // below the boxes.
        offseti = (fjashkronjat.length + 1) * method_called.convertToDp(40);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.height = offseti + method_called.convertToDp(200);
        // Places the container under the native text, with a further convertToDp(20).
        params.topMargin = tekstishqip.getLayoutParams().height + method_called.convertToDp(20);
        letterContainer.setLayoutParams(params);
    }

    private void addFrameLayouts() {
        // Cleared so only the current sentence's boxes are tested on a drop.
        buttonatLart.clear();
        params = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // At 480 dpi the ratio is 3, so each row's top margin is 12 pixels and each box's side
        // margins are 6.
        padding = (metricsDensityDpi / metricsDensityDefault) * 4;
        int layoutMargin = (metricsDensityDpi / metricsDensityDefault) * 2;
        for (int j = 0; j < fjashkronjat.length; j++) {
            final LinearLayout linearLayout = new LinearLayout(this);
            gridParams.gravity = Gravity.CENTER;
            gridParams.topMargin = padding;
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The same gridParams instance is set on every row, and params on every box, so all
            // rows and all boxes share one set of values.
            linearLayout.setLayoutParams(gridParams);
            linearLayout.setWeightSum(fjashkronjat[j].length());
            for (int i = 0, numerator = j; i < fjashkronjat[numerator].length(); i++) {
                Button button = new Button(this);
                button.setId(numerator + i);
                button.setBackgroundResource(R.drawable.alfabeticolor);
                button.setText("");
                button.setTextColor(Color.WHITE);
                // The tag holds the expected character and the empty text marks the box as
                // unfilled; checkIfCorrect matches on both.
                button.setTag(fjashkronjat[numerator].charAt(i));

                params.leftMargin = layoutMargin;
                params.rightMargin = layoutMargin;
                params.topMargin = method_called.convertToDp(2);
                params.bottomMargin = method_called.convertToDp(2);
                params.width = method_called.convertToDp(25);
                params.height = method_called.convertToDp(30);
                button.setLayoutParams(params);

                linearLayout.addView(button);
                buttonatLart.add(button);
            }
            grid.addView(linearLayout);
        }
    }

    /**
     * Scatters one draggable button per letter of shkronjat that is not in usedLetters. Each
     * button's id is the letter's index, so a placed letter can be skipped on later redraws.
     */
    private void addLettersToContainer() {
        Random rand = new Random();
        int textColor = getResources().getColor(R.color.titleColor);
        // Collects every left and top value chosen so far, mixed in one list, for the overlap
        // checks below.
        ArrayList<Integer> o = new ArrayList<Integer>();
        for (int i = 0; i < shkronjat.size(); i++) {
            params = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            if (shkronjat.get(i) == ' ' || shkronjat.get(i) == ',' || shkronjat.get(i) == '.' || shkronjat.get(i) == '?') {
                continue;
            }
            Button bt = new Button(this);
            bt.setId(i);
            bt.setText("" + shkronjat.get(i));
            bt.setTag(shkronjat.get(i));
            bt.setTextColor(textColor);
            bt.setOnTouchListener(new ChoiceTouchListener());

            // At 480 dpi the ratio is 3, so a letter's slot is 180 by 180 pixels and alphaLeft is
            // 105.
            padding = (metricsDensityDpi / metricsDensityDefault) * 10;
            int alphaLeft = (metricsDensityDpi / metricsDensityDefault) * 35;
            int alphaRight = (metricsDensityDpi / metricsDensityDefault) * 35;
            int alphaWidth = (metricsDensityDpi / metricsDensityDefault) * 60;
            int alphaHeight = (metricsDensityDpi / metricsDensityDefault) * 60;
            int paddingTop = offseti;

            //Scan te gjitha nese dy alfabete i marrin koordinatat njeresoj
            int left = rand.nextInt(containerWidth - alphaWidth);
            // top ranges from offseti to offseti + containerHeight - alphaHeight - 1, so letters
            // stay below the box rows.
            int top = paddingTop + rand.nextInt(containerHeight - alphaHeight);

            // For each stored value lying in the tested ranges a fresh position is drawn. The loop
            // then goes on from the next entry, so a redrawn position is not tested against
            // earlier entries.
            for (int j = 0; j < o.size(); j++) {
                if (o.get(j) >= left && o.get(j) <= left + alphaLeft || o.get(j) >= top && o.get(j) <= alphaRight) {
                    left = rand.nextInt(containerWidth - alphaWidth);
                    top = paddingTop + rand.nextInt(containerHeight - alphaHeight);
                }
            }
            //A perdoret ndonje mepare (Nqs ere scan)
            if (o.contains(left)) {
                // An exact repeat is moved on by alphaLeft + 5; at 480 dpi that is 110 pixels.
                left += alphaLeft + 5;
            }
            if (o.contains(top)) {
                top += alphaRight + 5;
            }
            o.add(left);
            o.add(top);
            params.leftMargin = left;
            params.topMargin = top;
            params.width = method_called.convertToDp(25);
            params.height = method_called.convertToDp(30);
            bt.setLayoutParams(params);

            bt.setPadding(0, 0, 0, 0);
            bt.setAllCaps(false);
            bt.setBackgroundResource(R.drawable.test_buttons_white);
            bt.setGravity(Gravity.CENTER);
            // Placed letters are built but not added, so a reshuffle leaves them out. resetTest
            // clears usedLetters first, so a reset adds every letter.
            if(!usedLetters.contains(i)){
                letterContainer.addView(bt);
            }
        }
    }

    public void nextonclick() {
        // The mistake total starts over for the new sentence, so it can score again.
        gabimetTotalCount = 0;
        rendomnum = rand.nextInt((fjaletGjermanishtList.size()));
        //Funksion deri qysh nuk ka perseritur te rasti
        if (indexeperdorur.size() < fjaletGjermanishtList.size()) {
            while (indexeperdorur.contains(rendomnum)) {
                rendomnum = rand.nextInt(fjaletGjermanishtList.size());
            }
            indexeperdorur.add(rendomnum);
            // Disabled until every letter of the new sentence is placed.
            nextonclick.setEnabled(false);
            nextonclick.setAlpha(0.7f);
        } else {
            method_called.showPopup();
            method_called.show_toast(getString(R.string.skafjalme));
            return;
        }
        fotot_gabimeve.setImageResource(R.drawable.bashko_fjalet_tick);
        numrigabimeve = 0;
        gabimetTotal.setText(getString(R.string.gabimet) + " " + "0");
        gabimet.setText("0" + "/6");
        // Placed-letter ids are indexes into the old sentence, so they are dropped before the new
        // letters take ids from 0.
        usedLetters.clear();
        fjacount++;
        if (fjaletGjermanishtList.size() == fjacount) {
            return;
        }
        //Set the new sentence
        fjasha = fjaletGjermanishtList.get(rendomnum);
        fjalashqip = fjaletShqipList.get(rendomnum);
        fjashkronjat = splitWord(fjasha);
        tekstishqip.setText(fjalashqip);

        //Diskard the previous table
        grid.removeAllViews();
        letterContainer.removeAllViews();
        letterContainer.addView(grid);

        //Ofcourse if remove , dhe . empty any array
        shkronjat.clear();
        //And fill again for the new sentence
        for (int i = 0; i < fjasha.length(); i++) {
            if (fjasha.charAt(i) == ' ' || fjasha.charAt(i) == ','
            || fjasha.charAt(i) == '.' || fjasha.charAt(i) == '!' || fjasha.charAt(i) == '?') {
                continue;
            }
            shkronjat.add(fjasha.charAt(i));
        }

        // Rows come before letters; setUpContainerHeight updates offseti before the scatter.
        addFrameLayouts();
        setUpContainerHeight();
        addLettersToContainer();

        pytjet.setText(getString(R.string.pytjet) + " " + (fjacount + 1) + "/" + fjaletShqipList.size());

        if (fjacount < fjaletShqipList.size())
            actionBar.setUpAnswerPopup((ImageView) findViewById(R.id.showAnswer), fjasha);
    }

    /**
     * Called on ACTION_UP with the dragged letter. Locations are window pixels, and the tolerances
     * below are fixed pixel values that are not scaled by density.
     */
    private void checkIfCorrect(View view) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        boolean madhesia = false;
        int[] targetLoc = new int[2];
        int[] viewLoc = new int[2];
        view.getLocationInWindow(viewLoc);
        view.bringToFront();
        // The letter fills the first empty box it is dropped on that expects it, and no other.
        for (int i = 0; i < buttonatLart.size() && !madhesia; i++) {
            Button b = buttonatLart.get(i);
            b.getLocationInWindow(targetLoc);
            // The letter's center must lie from 50 left of the box's left edge to 70 right of it,
            // and from 30 above its top to 70 below. Example: a 60-wide letter at x 250 has its
            // center at 280, which matches a box at x 300, since 250 ≤ 280 ≤ 370.
            if (viewLoc[0] + width / 2 >= targetLoc[0] - 50 && viewLoc[0] + width / 2 <= targetLoc[0] + 70) {
                if (viewLoc[1] + height / 2 >= targetLoc[1] - 30 && viewLoc[1] + height / 2 <= targetLoc[1] + 70) {
                    if (view.getTag().equals(b.getTag()) && b.getText().length() == 0) {
                        madhesia = true;
                        // The dragged letter is hidden and its character is shown on the target
                        // instead. The letter's id (its index in shkronjat) is kept, so a
                        // reshuffle does not draw it again.
                        view.setVisibility(View.INVISIBLE);
                        b.setText(b.getTag().toString());
                        usedLetters.add(view.getId());
                        // Equality with the size of shkronjat marks the whole sentence as placed.
                        if (usedLetters.size() == shkronjat.size()) {
                            nextonclick.setEnabled(true);
                            nextonclick.setAlpha(1.0f);
                            if(gabimetTotalCount < 6) {//If not more than number of fails then add a point
                                numripikeve++;
                                piket.setText(getString(R.string.piket) + " " + numripikeve);
                            }
                        }
                    }
                }
            }

        }

        // No box took the letter, so the position and params saved at touch time are reapplied and
        // the miss is counted.
        if (!madhesia) {
            view.setX(xOrgine);
            view.setY(yOrgine);
            view.setLayoutParams(currentButton);
            incorrectAnswer();
        }
    }

    private void incorrectAnswer() {
        numrigabimeve++;
        gabimetTotalCount++;
        gabimetTotal.setText(getString(R.string.gabimet) + " " + gabimetTotalCount);
        gabimet.setText(numrigabimeve + " /6");
        if (numrigabimeve == 1) {
            // The bomb icon grows one step per mistake, from convertToDp(16) to convertToDp(21)
            // times the density ratio.
            int sizeBomb = method_called.convertToDp(16) * (metricsDensityDpi / metricsDensityDefault);
            changeBombSize(sizeBomb);
        }
        else if (numrigabimeve == 2) {
            int sizeBomb = method_called.convertToDp(17) * (metricsDensityDpi / metricsDensityDefault);
            changeBombSize(sizeBomb);
        }
        else if (numrigabimeve == 3) {
            int sizeBomb = method_called.convertToDp(18) * (metricsDensityDpi / metricsDensityDefault);
            changeBombSize(sizeBomb);
        }
        else if (numrigabimeve == 4) {
            int sizeBomb = method_called.convertToDp(19) * (metricsDensityDpi / metricsDensityDefault);
            changeBombSize(sizeBomb);
        }
        else if (numrigabimeve == 5) {
            int sizeBomb = method_called.convertToDp(20) * (metricsDensityDpi / metricsDensityDefault);
            changeBombSize(sizeBomb);
        }
        else if (numrigabimeve == 6) {
            int sizeBomb = method_called.convertToDp(21) * (metricsDensityDpi / metricsDensityDefault);
            changeBombSize(sizeBomb);
            // The sixth mistake rebuilds the same sentence, and the tick icon returns 700 ms
            // later.
            resetTest();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    fotot_gabimeve.setImageResource(R.drawable.bashko_fjalet_tick);
                }
            }, 700);
        }
    }

    private void changeBombSize(int size) {
        fotot_gabimeve.setImageResource(R.drawable.bomb);
        fotot_gabimeve.getLayoutParams().height = size;
        fotot_gabimeve.getLayoutParams().width = size;
        fotot_gabimeve.startAnimation(bomb_animacion);
    }

    /**
     * Keeps the sentence and gabimetTotalCount but clears usedLetters, so every letter is
     * scattered again and all boxes are rebuilt empty. grid is re-added last because
     * removeAllViews took it out.
     */
    private void resetTest() {
        //Diskard current shit
        grid.removeAllViews();
        letterContainer.removeAllViews();
        //Same procedure like the function who gives a new sentence
        usedLetters.clear();
        addFrameLayouts();
        addLettersToContainer();
        gabimet.setText("0" + "/6");
        numrigabimeve = 0;
        letterContainer.addView(grid);
    }

    private final class ChoiceTouchListener implements View.OnTouchListener {
        RelativeLayout.LayoutParams p;

        public ChoiceTouchListener() {
            p = new RelativeLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Raw screen coordinates keep the drag math independent of the moving view's own
            // position.
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();
            currentButton = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // The deltas keep the finger's offset from the letter's margins, so the letter
                // does not jump under the finger. The current x and y are saved for a snap-back.
                xDelta = X - lParams.leftMargin;
                yDelta = Y - lParams.topMargin;
                xOrgine = view.getX();
                yOrgine = view.getY();
                letterContainer.invalidate();
                // Returning true on ACTION_DOWN makes the view receive the following move and up
                // events.
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = X - xDelta;
                // The top margin is lowered by a further convertToDp(50), which keeps the letter
                // higher than the plain finger offset would put it.
                layoutParams.topMargin = Y - yDelta -
                        method_called.convertToDp(50);
                // Right and bottom margins are zeroed so that only left and top decide the
                // position.
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
                view.setLayoutParams(layoutParams);
                letterContainer.invalidate();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                checkIfCorrect(view);
                return true;
            }
            // Other actions, such as a cancel, are not consumed.
            return false;
        }
    }
    @Override
    public void onBackPressed() {
        // back_click is always reported first. The activity stays open only when an ad popup is
        // ready to show; when the ads are ready but no popup is, the counter is reset before
        // finishing.
        reklamat.back_click(this);
        if (reklamat.isReadyToShow()) {
            if(reklamat.popupi_gatshem()) {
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
}
