/*
 * Lists sixteen illustrated word categories as cards and shows, under each card, how many slides
 * of that category are saved in the local database. Each category is identified by one table key
 * string. That key is used twice: in setUpClickListeners, where a card click hands it with a
 * localized title to method_called.hapeFaqenSlider, and in checkAllSavedCategory, where it is
 * passed to database.countSavedSlidesByTable. Counts are filled during onCreate and again on every
 * onResume, so they update after returning from a slider page. The back key runs the same reklamat
 * checks as the slider page before finishing.
 */
package com.melnolin.mesogjuhet.IlustrimeFoto;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;

public class SliderPage_kategory extends AppCompatActivity {

    /**
     * Sixteen clickable category cards; each is bound to exactly one table key in
     * setUpClickListeners.
     */
    private CardView pijetIlustrime, ushqimiIlustrime, pemetIlustrime, profesionetIlustrime, kafshetIlustrime,
            trupiIlustrime, motiIlustrime, sportiIlustrime, emocionetIlustrime,
            objektetIlustrime, veshjetIlustrime, mobiljetIlustrime, veglatIlustrime, komunikacion_click, natyra_click, insektet_click;
    /**
     * Count labels, one per card above; each is paired with the same table key as its card in
     * checkAllSavedCategory.
     */
    private TextView pijetIlustrimeSavedText, ushqimiIlustrimeSavedText, pemetIlustrimeSavedText, profesionetIlustrimeSavedText,
            kafshetIlustrimeSavedText, trupiIlustrimeSavedText, motiIlustrimeSavedText,
            sportiIlustrimeSavedText, emocionetIlustrimeSavedText, objektetIlustrimeSavedText,
            veshjetIlustrimeSavedText,mobiljetIlustrimeSavedText, veglatIlustrimeSavedText, komunikacionSavedText, natyraSavedText, insektetSavedText;
    /**
     * Shared by every checkSavedWord call to count saved rows per table.
     */
    MyDatabaseHelper database = new MyDatabaseHelper(this);
    MethodCalled method_called;

    private ReklamatPopupat reklamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buttons_ilustrime_me_foto);
        String title = getString(R.string.sliderimain);

       // Looks up the views, attaches the card listeners and fills the counts before any ad or
       // action bar setup happens.
       getViewsById();
       setUpAds();
       // Must come after setUpAds, because reklamat is passed in here and would still be null
       // otherwise.
       new AppActionBar(this,findViewById(R.id.backButton), findViewById(R.id.activityTitle), title,reklamat, findViewById(R.id.shareButton),findViewById(R.id.soundButton));

    }

    /**
     * Besides finding views, this also creates method_called, which the click listeners use later,
     * and then wires listeners and counts.
     */
    private void getViewsById(){
        method_called = new MethodCalled(this);
        pijetIlustrime = findViewById(R.id.pijetIlustrime);
        ushqimiIlustrime = findViewById(R.id.ushqimiIlustrime);
        pemetIlustrime = findViewById(R.id.pemetIlustrime);
        profesionetIlustrime = findViewById(R.id.profesionetIlustrime);
        kafshetIlustrime = findViewById(R.id.kafshetIlustrime);
        trupiIlustrime = findViewById(R.id.trupiIlustrime);
        motiIlustrime = findViewById(R.id.motiIlustrime);
        sportiIlustrime = findViewById(R.id.sportiIlustrime);
        emocionetIlustrime = findViewById(R.id.emocionetIlustrime);
        objektetIlustrime = findViewById(R.id.objektetIlustrime);
        veshjetIlustrime = findViewById(R.id.veshjetIlustrime);
        mobiljetIlustrime = findViewById(R.id.mobiljetIlustrime);
        veglatIlustrime = findViewById(R.id.veglatIlustrime);
        komunikacion_click = findViewById(R.id.komunikacion_click);
        natyra_click = findViewById(R.id.natyra_click);
        insektet_click = findViewById(R.id.insektet_click);

        pijetIlustrimeSavedText = findViewById(R.id.pijetIlustrimeSavedText);
        ushqimiIlustrimeSavedText = findViewById(R.id.ushqimiIlustrimeSavedText);
        pemetIlustrimeSavedText = findViewById(R.id.pemetIlustrimeSavedText);
        profesionetIlustrimeSavedText = findViewById(R.id.profesionetIlustrimeSavedText);
        kafshetIlustrimeSavedText = findViewById(R.id.kafshetIlustrimeSavedText);
        trupiIlustrimeSavedText = findViewById(R.id.trupiIlustrimeSavedText);
        motiIlustrimeSavedText = findViewById(R.id.motiIlustrimeSavedText);
        sportiIlustrimeSavedText = findViewById(R.id.sportiIlustrimeSavedText);
        emocionetIlustrimeSavedText = findViewById(R.id.emocionetIlustrimeSavedText);
        objektetIlustrimeSavedText = findViewById(R.id.objektetIlustrimeSavedText);
        veshjetIlustrimeSavedText = findViewById(R.id.veshjetIlustrimeSavedText);
        mobiljetIlustrimeSavedText = findViewById(R.id.mobiljetIlustrimeSavedText);
        veglatIlustrimeSavedText = findViewById(R.id.veglatIlustrimeSavedText);
        komunikacionSavedText = findViewById(R.id.komunikacionSavedText);
        natyraSavedText = findViewById(R.id.natyraSavedText);
        insektetSavedText = findViewById(R.id.insektetSavedText);

        // Both calls read the fields assigned above, so they have to stay after the last
        // findViewById.
        setUpClickListeners();
        checkAllSavedCategory();

    }



    /**
     * Each key here must match the key used by the same card in setUpClickListeners, otherwise the
     * badge would count a different table than the one the card opens. Some keys differ from the
     * view names: the trupi label uses "ilustrime_pjesetetrupit" and the sporti label uses
     * "ilustrime_sportet".
     */
    public void checkAllSavedCategory(){
        checkSavedWord(pijetIlustrimeSavedText,"ilustrime_pijet");
        checkSavedWord(ushqimiIlustrimeSavedText,"ilustrime_ushqimi");
        checkSavedWord(pemetIlustrimeSavedText,"ilustrime_pemet");
        checkSavedWord(profesionetIlustrimeSavedText,"ilustrime_profesionet");
        checkSavedWord(kafshetIlustrimeSavedText,"ilustrime_kafshet");
        checkSavedWord(trupiIlustrimeSavedText,"ilustrime_pjesetetrupit");
        checkSavedWord(motiIlustrimeSavedText,"ilustrime_moti");
        checkSavedWord(sportiIlustrimeSavedText,"ilustrime_sportet");
        checkSavedWord(emocionetIlustrimeSavedText,"ilustrime_emocionet");
        checkSavedWord(objektetIlustrimeSavedText,"ilustrime_objektet");
        checkSavedWord(veshjetIlustrimeSavedText,"ilustrime_veshjet");
        checkSavedWord(mobiljetIlustrimeSavedText,"ilustrime_mobiljet");
        checkSavedWord(veglatIlustrimeSavedText,"ilustrime_veglat");
        checkSavedWord(komunikacionSavedText,"ilustrime_komunikacioni");
        checkSavedWord(natyraSavedText,"ilustrime_natyra");
        checkSavedWord(insektetSavedText,"ilustrime_insektet");


    }

    /**
     * Runs one database count for the given table and writes it into the label. With sixteen calls
     * in checkAllSavedCategory, every refresh makes sixteen count queries.
     */
    public void checkSavedWord(TextView text, String category){
        int countRows = database.countSavedSlidesByTable(category);
        // The int is turned into a String before setText, because TextView.setText(int) would
        // treat the number as a string resource id rather than display it. For example, 3 saved
        // rows makes the label show "3".
        text.setText(""+countRows);
    }

    /**
     * Creates reklamat and starts its banner. AppActionBar and onBackPressed both rely on this
     * field being set here.
     */
    private void setUpAds(){
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    /**
     * Every listener follows the same pattern: it passes the table key, the localized category
     * title and the clicked view to hapeFaqenSlider. The title comes from string resources, so it
     * follows the device language, while the key stays fixed.
     */
    private void setUpClickListeners(){

        pijetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqenSlider("ilustrime_pijet", getString(R.string.pijet), v);
            }
        });

        ushqimiIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqenSlider("ilustrime_ushqimi", getString(R.string.ushqimi), v);
            }
        });

        pemetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqenSlider("ilustrime_pemet", getString(R.string.pemet_dhe_perimet), v);
            }
        });

        profesionetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqenSlider("ilustrime_profesionet", getString(R.string.profesionet), v);
            }
        });

        kafshetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqenSlider("ilustrime_kafshet", getString(R.string.kafshet), v);
            }
        });

        trupiIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The table key for this card is "ilustrime_pjesetetrupit", not a name based on
                // trupi. It must stay equal to the key counted for trupiIlustrimeSavedText.
                method_called.hapeFaqenSlider("ilustrime_pjesetetrupit", getString(R.string.pjeset_e_trupit), v);
            }
        });

        motiIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqenSlider("ilustrime_moti", getString(R.string.moti), v);
            }
        });

        sportiIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqenSlider("ilustrime_sportet", getString(R.string.sporti), v);
            }
        });

        emocionetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqenSlider("ilustrime_emocionet", getString(R.string.emocionet), v);
            }
        });

        objektetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqenSlider("ilustrime_objektet", getString(R.string.objektet), v);
            }
        });

        veshjetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqenSlider("ilustrime_veshjet", getString(R.string.veshjet), v);
            }
        });

        mobiljetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqenSlider("ilustrime_mobiljet", getString(R.string.mobiljet), v);
            }
        });

        veglatIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqenSlider("ilustrime_veglat", getString(R.string.veglat), v);
            }
        });

        komunikacion_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqenSlider("ilustrime_komunikacioni", getString(R.string.komunikacioni), v);

            }
        });

        natyra_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                method_called.hapeFaqenSlider("ilustrime_natyra", getString(R.string.natyra), v);

            }
        });

        insektet_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqenSlider("ilustrime_insektet", getString(R.string.insektet), v);


            }
        });

    }


    /**
     * Recounts every category each time the screen returns to the foreground. A slide saved or
     * unsaved on the page opened by a card is therefore reflected here. On first start the counts
     * are also read once in getViewsById, so they are queried twice.
     */
    @Override
    protected void onResume() {
        checkAllSavedCategory();
        super.onResume();
    }

    /**
     * back_click is always reported first. Only when isReadyToShow and popupi_gatshem are both
     * true does show_popup run, and in that case the activity is not finished here. When
     * isReadyToShow is true but popupi_gatshem is false, the counter is reset and the activity
     * finishes. Otherwise it finishes at once.
     */
    public void onBackPressed(){
       reklamat.back_click(SliderPage_kategory.this);
        if (reklamat.isReadyToShow()){
            if(reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }else {
                reklamat.resetCounter();
                finish();
            }
        }else{
            finish();
        }
    }


}
