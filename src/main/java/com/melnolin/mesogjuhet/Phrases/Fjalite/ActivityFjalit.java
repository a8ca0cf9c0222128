/*
 * Shows the phrase section's category screen: thirteen fixed category cards and six online slots,
 * with labels that can show how many entries each category's database table holds. onCreate
 * inflates the layout, binds every view and helper in getViewsById, starts the banner ad, then
 * builds the action bar around that ad helper. Each card click passes a display title and a table
 * name to MethodCalled.hapeFaqen, and the "fjalit" key tags this section in every helper call.
 * onResume rebuilds the online slots and recounts every table. Back presses go through the ad
 * helper, which decides whether a popup is shown or the activity finishes.
 */
package com.melnolin.mesogjuhet.Phrases.Fjalite;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Interfaces.PopupDismissListener;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.melnolin.mesogjuhet.Util.Online_method;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds view references as fields because getViewsById assigns them and the listeners, onResume
 * and the count refresh all read them later.
 */
public class ActivityFjalit extends AppCompatActivity {
    /**
     * The thirteen fixed category cards; each opens the table that checkAllSavedCategory counts
     * for its matching label.
     */
    private CardView dailyWordsButton, houseWordsButton, schoolWordsButton,
            workWordsButton, streetWordsButton, hospitalWordsButton,
            nedyqanButton, sportiButton, kohaWordsButton, otherWordsButton, ndjenjatButton,komunikimi_CardView,restaurantCardView;
    /**
     * Created in setUpAds; it is also handed to AppActionBar and consulted on every back press, so
     * it must be set before either runs.
     */
    private ReklamatPopupat reklamat;

    /**
     * Count labels; checkSavedWord writes a number into one only when its table exists, otherwise
     * the label keeps whatever the layout gave it.
     */
    private TextView dailyWordsSavedText, houseWordsSavedText, schoolWordsSavedText,
            workWordsSavedText, streetWordsSavedText, hospitalWordsSavedText, nedyqanSavedText,
            kohaWordsSavedText, sportiSavedText, otherWordsSavedText, komunikimiSavedText, ndjenjatSavedText,restaurantSavedText,
            online_1_Saved,online_2_Saved,online_3_Saved,online_4_Saved,online_5_Saved,online_6_Saved;

    /**
     * Built as a field initializer with the activity as its context, so it exists before onCreate
     * and is reused for every count refresh.
     */
    MyDatabaseHelper database = new MyDatabaseHelper(this);
    MaterialButton createListButton,searchPhrase;

    /**
     * Online slot cards; card N opens table "fjalit_N_online", the same table whose count goes to
     * online_N_Saved.
     */
    private MaterialCardView online_1_click,online_2_click,online_3_click,online_4_click,online_5_click,online_6_click;
    MethodCalled method_called;
    Online_method online_method;
    /**
     * The six rows, delete cards and text labels are passed in slot order, 1 through 6, to
     * setOnlineView on create and on every resume.
     */
    RelativeLayout relativ_1_add,relativ_2_add,relativ_3_add,relativ_4_add,relativ_5_add,relativ_6_add;
    CardView delete_1_add,delete_2_add,delete_3_add,delete_4_add,delete_5_add,delete_6_add;
    TextView text_1_add,text_2_add,text_3_add,text_4_add,text_5_add,text_6_add;
    /**
     * Loaded once in getViewsById and reused in each setOnlineView call.
     */
    private Animation hideButtonAnim;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before getViewsById, since findViewById can only find views after the layout
        // is inflated.
        setContentView(R.layout.buttons_fjalit);
        String theTitle = getString(R.string.fjalitmain);

        // getViewsById only needs the layout, but setUpAds must run before the AppActionBar line,
        // because reklamat is passed into it and would otherwise still be null.
        getViewsById();
        setUpAds();
        // Hands the back, title, share and sound buttons plus the ad helper to AppActionBar; the
        // instance is not kept, so the activity holds no reference to it.
        new AppActionBar(this,(ImageButton) findViewById(R.id.backButton),(TextView) findViewById(R.id.activityTitle),
                theTitle,reklamat,(ImageButton) findViewById(R.id.shareButton),(ImageButton) findViewById(R.id.soundButton));
    }

    /**
     * Binds views, fills the counts, builds the online slots and attaches listeners, in that
     * order; the listeners come last because their handlers read cards and method_called assigned
     * above.
     */
    private void getViewsById () {
        // Both helpers are created before any listener or onResume can use them; onResume relies
        // on online_method being set here first.
        method_called = new MethodCalled(this);

        online_method= new Online_method(this);

        dailyWordsButton = findViewById(R.id.dailyWordsButton);
        houseWordsButton = findViewById(R.id.houseWordsButton);
        schoolWordsButton = findViewById(R.id.schoolWordsButton);
        workWordsButton = findViewById(R.id.workWordsButton);
        streetWordsButton = findViewById(R.id.streetWordsButton);
        hospitalWordsButton = findViewById(R.id.hospitalWordsButton);
        restaurantCardView = findViewById(R.id.restaurantCardView);
        nedyqanButton = findViewById(R.id.nedyqanButton);
        kohaWordsButton = findViewById(R.id.kohaWordsButton);
        sportiButton = findViewById(R.id.sportiButton);
        otherWordsButton = findViewById(R.id.otherWordsButton);
        komunikimi_CardView = findViewById(R.id.komunikimi_CardView);
        ndjenjatButton = findViewById(R.id.ndjenjatButton);

        dailyWordsSavedText = findViewById(R.id.dailyWordsSavedText);
        houseWordsSavedText = findViewById(R.id.houseWordsSavedText);
        schoolWordsSavedText = findViewById(R.id.schoolWordsSavedText);
        workWordsSavedText = findViewById(R.id.workWordsSavedText);
        streetWordsSavedText = findViewById(R.id.streetWordsSavedText);
        hospitalWordsSavedText = findViewById(R.id.hospitalWordsSavedText);
        restaurantSavedText = findViewById(R.id.restaurantSavedText);
        nedyqanSavedText = findViewById(R.id.nedyqanSavedText);
        kohaWordsSavedText = findViewById(R.id.kohaWordsSavedText);
        sportiSavedText = findViewById(R.id.sportiSavedText);
        otherWordsSavedText = findViewById(R.id.otherWordsSavedText);
        komunikimiSavedText = findViewById(R.id.komunikimiSavedText);
        ndjenjatSavedText = findViewById(R.id.ndjenjatSavedText);

        online_1_Saved=findViewById(R.id.online_1_Saved);
        online_2_Saved=findViewById(R.id.online_2_Saved);
        online_3_Saved=findViewById(R.id.online_3_Saved);
        online_4_Saved=findViewById(R.id.online_4_Saved);
        online_5_Saved=findViewById(R.id.online_5_Saved);
        online_6_Saved=findViewById(R.id.online_6_Saved);

        createListButton= findViewById(R.id.createCategory);
        searchPhrase= findViewById(R.id.searchPhrase);
        // The search button's label is set from code, which overrides any text the layout gives
        // it.
        searchPhrase.setText(R.string.kerko_fjali_tjera);

        // Runs as soon as all count labels are bound; the online rows below are not needed for
        // counting.
        checkAllSavedCategory();

        relativ_1_add= findViewById(R.id.relativ_1_add);
        relativ_2_add= findViewById(R.id.relativ_2_add);
        relativ_3_add= findViewById(R.id.relativ_3_add);
        relativ_4_add= findViewById(R.id.relativ_4_add);
        relativ_5_add= findViewById(R.id.relativ_5_add);
        relativ_6_add= findViewById(R.id.relativ_6_add);
        delete_1_add=findViewById(R.id.delete_1_add);
        delete_2_add=findViewById(R.id.delete_2_add);
        delete_3_add=findViewById(R.id.delete_3_add);
        delete_4_add=findViewById(R.id.delete_4_add);
        delete_5_add=findViewById(R.id.delete_5_add);
        delete_6_add=findViewById(R.id.delete_6_add);
        text_1_add= findViewById(R.id.text_1_add);
        text_2_add= findViewById(R.id.text_2_add);
        text_3_add=findViewById(R.id.text_3_add);
        text_4_add= findViewById(R.id.text_4_add);
        text_5_add= findViewById(R.id.text_5_add);
        text_6_add= findViewById(R.id.text_6_add);
        online_1_click=findViewById(R.id.online_1_click);
        online_2_click=findViewById(R.id.online_2_click);
        online_3_click=findViewById(R.id.online_3_click);
        online_4_click=findViewById(R.id.online_4_click);
        online_5_click=findViewById(R.id.online_5_click);
        online_6_click=findViewById(R.id.online_6_click);

        hideButtonAnim = AnimationUtils.loadAnimation(this, R.anim.hide_buttonanim);


        // "fjalit" selects this section's online slots; the same call repeats in onResume.
        online_method.setOnlineView("fjalit", relativ_1_add,relativ_2_add,relativ_3_add,relativ_4_add,relativ_5_add,relativ_6_add,
                delete_1_add,delete_2_add,delete_3_add,delete_4_add,delete_5_add,delete_6_add,
                text_1_add,text_2_add,text_3_add,text_4_add,text_5_add,text_6_add,hideButtonAnim);

        setUpClickListeners();
    }

    /**
     * Pairs each label with its table name. The thirteen fixed names must match the table names in
     * setUpClickListeners, and the six online names follow the "fjalit_N_online" pattern, so each
     * label counts the table its card opens.
     */
    public void checkAllSavedCategory() {
        checkSavedWord(dailyWordsSavedText, "fjalet_te_perditshme");
        checkSavedWord(houseWordsSavedText, "fjalet_ne_shtepi");
        checkSavedWord(schoolWordsSavedText, "fjalet_ne_shkolle");
        checkSavedWord(workWordsSavedText, "fjalet_ne_pune");
        checkSavedWord(streetWordsSavedText, "fjalet_ne_rruge");
        checkSavedWord(hospitalWordsSavedText, "fjalet_ne_spital");
        checkSavedWord(restaurantSavedText, "fjalet_ne_restaurant");
        // The shop card's label counts "fjalet_ne_market", the same table nedyqanButton opens.
        checkSavedWord(nedyqanSavedText, "fjalet_ne_market");
        checkSavedWord(kohaWordsSavedText, "fjalet_koha");
        checkSavedWord(sportiSavedText, "fjalet_sporti");
        checkSavedWord(otherWordsSavedText, "fjalet_te_tjera");
        checkSavedWord(komunikimiSavedText, "fjalet_komunikimi");
        checkSavedWord(ndjenjatSavedText, "fjalet_ndjenjat");

        // Online slot tables are counted the same way; a slot whose table was never created keeps
        // its layout text.
        checkSavedWord(online_1_Saved, "fjalit_1_online");
        checkSavedWord(online_2_Saved, "fjalit_2_online");
        checkSavedWord(online_3_Saved, "fjalit_3_online");
        checkSavedWord(online_4_Saved, "fjalit_4_online");
        checkSavedWord(online_5_Saved, "fjalit_5_online");
        checkSavedWord(online_6_Saved, "fjalit_6_online");
    }

    /**
     * Writes a table's saved-entry count into the label when the table exists, and does nothing
     * otherwise; for example, a table holding 3 rows makes the label read "3".
     */
    public void checkSavedWord(TextView number,String checkDatabaseTable) {
        if (database.tableExists(checkDatabaseTable)) {
            // Concatenating with "" turns the count into a String, so setText gets text rather
            // than a bare int, which it would read as a string resource id.
            number.setText(""+database.countSavedWordsByTable(checkDatabaseTable));
        }
    }

    /**
     * Rebuilds the online slots and recounts every table whenever the activity comes back to the
     * foreground; because onResume also follows onCreate, both run twice on first launch.
     */
    @Override
    protected void onResume() {
        online_method.setOnlineView("fjalit", relativ_1_add,relativ_2_add,relativ_3_add,relativ_4_add,relativ_5_add,relativ_6_add,
                delete_1_add,delete_2_add,delete_3_add,delete_4_add,delete_5_add,delete_6_add,
                text_1_add,text_2_add,text_3_add,text_4_add,text_5_add,text_6_add,hideButtonAnim);
        checkAllSavedCategory();
        super.onResume();
    }

    /**
     * Creates the ad helper and starts its banner; it has to run before the action bar is built
     * and before any back press.
     */
    private void setUpAds(){
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    /**
     * Every fixed card passes a localized title from getString, its table name, the clicked view,
     * false, the activity, false and "fjalit"; every online card passes a literal title key, its
     * online table, and true for both flags.
     */
    private void setUpClickListeners(){

        dailyWordsButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                method_called.hapeFaqen(getString(R.string.fjalite_te_perditshme), "fjalet_te_perditshme",view,false,ActivityFjalit.this,false,"fjalit");

            }
        }));

        houseWordsButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                method_called.hapeFaqen(getString(R.string.fjalite_ne_shtepi), "fjalet_ne_shtepi",view,false,ActivityFjalit.this,false,"fjalit");

            }
        }));

        schoolWordsButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                method_called.hapeFaqen(getString(R.string.fjalite_ne_shkolle), "fjalet_ne_shkolle",view,false,ActivityFjalit.this,false,"fjalit");
            }
        }));

        workWordsButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                method_called.hapeFaqen(getString(R.string.fjalite_ne_pune), "fjalet_ne_pune",view,false,ActivityFjalit.this,false,"fjalit");

            }
        }));

        streetWordsButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                method_called.hapeFaqen(getString(R.string.fjalite_ne_rruge), "fjalet_ne_rruge",view,false,ActivityFjalit.this,false,"fjalit");

            }
        }));

        hospitalWordsButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                method_called.hapeFaqen(getString(R.string.fjalite_ne_spital), "fjalet_ne_spital",view,false,ActivityFjalit.this,false,"fjalit");
            }
        }));

        restaurantCardView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                method_called.hapeFaqen(getString(R.string.fjalite_ne_restaurant), "fjalet_ne_restaurant",view,false,ActivityFjalit.this,false,"fjalit");
            }
        }));

        nedyqanButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The title comes from the "dyqan" string, but the table is "fjalet_ne_market",
                // matching checkAllSavedCategory.
                method_called.hapeFaqen(getString(R.string.fjalite_ne_dyqan), "fjalet_ne_market",view,false,ActivityFjalit.this,false,"fjalit");
            }
        }));

        kohaWordsButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                method_called.hapeFaqen(getString(R.string.fjalite_koha), "fjalet_koha",view,false,ActivityFjalit.this,false,"fjalit");
            }
        }));

        sportiButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                method_called.hapeFaqen(getString(R.string.fjalite_sporti), "fjalet_sporti",view,false,ActivityFjalit.this,false,"fjalit");
            }
        }));

        otherWordsButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                method_called.hapeFaqen(getString(R.string.fjalite_te_tjera), "fjalet_te_tjera",view,false,ActivityFjalit.this,false,"fjalit");
            }
        }));

        komunikimi_CardView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                method_called.hapeFaqen(getString(R.string.fjalite_komunikimi), "fjalet_komunikimi",view,false,ActivityFjalit.this,false,"fjalit");
            }
        }));

        ndjenjatButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                method_called.hapeFaqen(getString(R.string.fjalite_ndjenjat), "fjalet_ndjenjat",view,false,ActivityFjalit.this,false,"fjalit");
            }
        }));

        online_1_click.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For online slots the title is the literal "fjalit_N_title_online" rather than a
                // resolved resource string.
                method_called.hapeFaqen("fjalit_1_title_online","fjalit_1_online",view,true,ActivityFjalit.this,true,"fjalit");
            }
        }));

        online_2_click.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                method_called.hapeFaqen("fjalit_2_title_online","fjalit_2_online",view,true,ActivityFjalit.this,true,"fjalit");
            }
        }));

        online_3_click.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                method_called.hapeFaqen("fjalit_3_title_online","fjalit_3_online",view,true,ActivityFjalit.this,true,"fjalit");
            }
        }));

        online_4_click.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                method_called.hapeFaqen("fjalit_4_title_online","fjalit_4_online",view,true,ActivityFjalit.this,true,"fjalit");
            }
        }));

        online_5_click.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                method_called.hapeFaqen("fjalit_5_title_online","fjalit_5_online",view,true,ActivityFjalit.this,true,"fjalit");
            }
        }));

        online_6_click.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                method_called.hapeFaqen("fjalit_6_title_online","fjalit_6_online",view,true,ActivityFjalit.this,true,"fjalit");
            }
        }));

        createListButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dismiss callback is empty, so closing the popup triggers no action on this
                // screen.
                method_called.createListButton("fjalit", new PopupDismissListener() {
                    @Override
                    public void onDissmissPopup() {

                    }
                });
            }
        }));

        searchPhrase.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Search runs through the helper with the same section key used for the online
                // slots.
                method_called.searchCategoryOnline("fjalit");
            }
        }));
    }

    /**
     * Replaces the default back behavior; back_click runs first on every press.
     */
    @Override
    public void onBackPressed() {
        reklamat.back_click(this);
        // If the helper reports it is ready and the popup is prepared, the popup is shown and the
        // activity stays open; if it is ready but the popup is not, the counter is reset and the
        // activity finishes; if it is not ready, the activity just finishes.
        if (reklamat.isReadyToShow()){
            if (reklamat.popupi_gatshem()){
            reklamat.show_popup();}
            else {
                reklamat.resetCounter();
                finish();
            }
        } else {
            finish();
        }
    }
}
