/*
 * Shows a screen of word-category cards, each with a count of saved words, plus six online slots,
 * a create-list button and a search button. onCreate inflates the layout, binds every view in
 * getViewsById, starts the ReklamatPopupat helper and builds the header bar. Every category card
 * except the first opens its page through MethodCalled.hapeFaqen with a table name.
 * checkAllSavedCategory reads each of those tables through MyDatabaseHelper into the matching
 * label, and onResume repeats that refresh together with the Online_method slot layout. Back
 * presses and the first card both go through the same ReklamatPopupat checks before finishing or
 * starting AlfabetiActivity.
 */
package com.melnolin.mesogjuhet.Phrases.Fjalite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.Alfabeti.AlfabetiActivity;
import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Interfaces.PopupDismissListener;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.melnolin.mesogjuhet.Util.Online_method;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public class ActivityNumratDitetMuajt extends AppCompatActivity {

    /**
     * One card per word category. Every card except alfabetiAlfabetiButton opens its page through
     * method_called.hapeFaqen with a table name, while alfabetiAlfabetiButton starts
     * AlfabetiActivity through alfabetiButtonClick.
     */
    private CardView alfabetiAlfabetiButton, alfabetiNumratButton, alfabetiDitetButton, alfabetiMuajtButton, alfabetiNgjyratButton, alfabetiStinetButton, alfabetiMotiButton, alfabetiEmocionetButton, alfabetiSportiButton, alfabetiProfesionetButton, alfabetiTrupiButton, alfabetiObjektetButton, alfabetiMobiljetButton, alfabetiKafshetButton, alfabetiPijetButton, alfabetiPemetButton, alfabetiVeshjetButton, alfabetiNjerezitButton, alfabetiVeglatButton, alfabetiUshqimiButton, insektet_buton, natyraButton, komunikacioniButton;
    /**
     * Created in setUpAds during onCreate and then used by the header bar, onBackPressed and
     * alfabetiButtonClick. It is null until setUpAds runs, so code that runs before that call must
     * not dereference it.
     */
    private ReklamatPopupat reklamat;
    /**
     * Loaded once in getViewsById and passed to every setOnlineView call, so it has to be loaded
     * before the first of those calls.
     */
    private Animation hideButtonAnim;
    /**
     * Count labels. The first 22 pair with the category cards, one each, and the six
     * online_N_Saved labels pair with the online slots; checkSavedWord writes a number into each
     * one.
     */
    private TextView alfabetiNumratSavedText, alfabetiDitetSavedText, alfabetiMuajtSavedText, alfabetiNgjyratSavedText, alfabetiStinetSavedText, alfabetiMotiSavedText, alfabetiEmocionetSavedText, alfabetiSportiSavedText, alfabetiProfesionetSavedText, alfabetiTrupiSavedText, alfabetiObjektetSavedText, alfabetiMobiljetSavedText, alfabetiKafshetSavedText, alfabetiPijetSavedText, alfabetiPemetSavedText, alfabetiVeshjetSavedText, alfabetiNjerezitSavedText, alfabetiVeglatSavedText, alfabetiUshqimiSavedText, insektetSavedText, natyraSavedText, komunikacioniSavedText, online_1_Saved, online_2_Saved, online_3_Saved, online_4_Saved, online_5_Saved, online_6_Saved;
    /**
     * Supplies the table-existence checks and saved-word counts that checkSavedWord reads. It is
     * built with this activity as its context when the instance is created, which happens before
     * onCreate runs.
     */
    MyDatabaseHelper database = new MyDatabaseHelper(this);
    private MaterialButton createListButton, searchPhrase;

    // AFISHIMI I BUTONAVE ONLINE
    private MaterialCardView online_1_click, online_2_click, online_3_click, online_4_click, online_5_click, online_6_click;
    /**
     * Carries out every category navigation, the create-list action and the online search from
     * this screen; it is assigned in getViewsById.
     */
    MethodCalled method_called;
    Online_method online_method;
    /**
     * Views for the six online slots, numbered 1 to 6. Each container, delete card and text view
     * is passed to setOnlineView in a fixed order: all six containers, then the six delete cards,
     * then the six text views.
     */
    RelativeLayout relativ_1_add, relativ_2_add, relativ_3_add, relativ_4_add, relativ_5_add, relativ_6_add;
    CardView delete_1_add, delete_2_add, delete_3_add, delete_4_add, delete_5_add, delete_6_add;
    TextView text_1_add, text_2_add, text_3_add, text_4_add, text_5_add, text_6_add;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buttons_numrat_ditet_muajt);

        String title = getString(R.string.alfabetimain);
        setTitle(title);
        // Must follow setContentView, because findViewById searches the inflated layout and
        // returns null before it exists. This call also attaches the listeners and fills in the
        // counts.
        getViewsById();
        // Must run before the AppActionBar below, which receives reklamat. The listeners attached
        // in getViewsById only read reklamat once a click happens, so binding the views first does
        // not touch the null field.
        setUpAds();

        ImageButton backButton = findViewById(R.id.backButton);
        TextView activityTitleTextView = findViewById(R.id.activityTitle);
        ImageButton shareButton = findViewById(R.id.shareButton);
        ImageButton soundButton = findViewById(R.id.soundButton);

        // The instance is not kept in a field, so whatever it does must be set up in its
        // constructor, which receives the four header views, the title and reklamat.
        new AppActionBar(this, backButton, activityTitleTextView, title, reklamat, shareButton, soundButton);
    }


    /**
     * Binds all views, creates the helpers, lays out the online slots under the group "alfabeti",
     * and then attaches listeners and fills the counts. Those last two steps dereference the bound
     * fields, so they must stay at the end, after every findViewById.
     */
    private void getViewsById() {
        method_called = new MethodCalled(this);

        alfabetiAlfabetiButton = findViewById(R.id.alfabetiAlfabetiButton);
        alfabetiNumratButton = findViewById(R.id.alfabetiNumratButton);
        alfabetiDitetButton = findViewById(R.id.alfabetiDitetButton);
        alfabetiMuajtButton = findViewById(R.id.alfabetiMuajtButton);
        alfabetiNgjyratButton = findViewById(R.id.alfabetiNgjyratButton);
        alfabetiStinetButton = findViewById(R.id.alfabetiStinetButton);
        alfabetiMotiButton = findViewById(R.id.alfabetiMotiButton);
        alfabetiEmocionetButton = findViewById(R.id.alfabetiEmocionetButton);
        alfabetiSportiButton = findViewById(R.id.alfabetiSportiButton);
        alfabetiProfesionetButton = findViewById(R.id.alfabetiProfesionetButton);
        alfabetiTrupiButton = findViewById(R.id.alfabetiTrupiButton);
        alfabetiObjektetButton = findViewById(R.id.alfabetiObjektetButton);
        alfabetiMobiljetButton = findViewById(R.id.alfabetiMobiljetButton);
        alfabetiKafshetButton = findViewById(R.id.alfabetiKafshetButton);
        alfabetiPijetButton = findViewById(R.id.alfabetiPijetButton);
        alfabetiPemetButton = findViewById(R.id.alfabetiPemetButton);
        alfabetiVeshjetButton = findViewById(R.id.alfabetiVeshjetButton);
        alfabetiNjerezitButton = findViewById(R.id.alfabetiNjerezitButton);
        alfabetiVeglatButton = findViewById(R.id.alfabetiVeglatButton);
        alfabetiUshqimiButton = findViewById(R.id.alfabetiUshqimiButton);
        insektet_buton = findViewById(R.id.insektet_buton);
        natyraButton = findViewById(R.id.natyraButton);
        komunikacioniButton = findViewById(R.id.komunikacioniButton);

        alfabetiNumratSavedText = findViewById(R.id.alfabetiNumratSavedText);
        alfabetiDitetSavedText = findViewById(R.id.alfabetiDitetSavedText);
        alfabetiMuajtSavedText = findViewById(R.id.alfabetiMuajtSavedText);
        alfabetiNgjyratSavedText = findViewById(R.id.alfabetiNgjyratSavedText);
        alfabetiStinetSavedText = findViewById(R.id.alfabetiStinetSavedText);
        alfabetiMotiSavedText = findViewById(R.id.alfabetiMotiSavedText);
        alfabetiEmocionetSavedText = findViewById(R.id.alfabetiEmocionetSavedText);
        alfabetiSportiSavedText = findViewById(R.id.alfabetiSportiSavedText);
        alfabetiProfesionetSavedText = findViewById(R.id.alfabetiProfesionetSavedText);
        alfabetiTrupiSavedText = findViewById(R.id.alfabetiTrupiSavedText);
        alfabetiObjektetSavedText = findViewById(R.id.alfabetiObjektetSavedText);
        alfabetiMobiljetSavedText = findViewById(R.id.alfabetiMobiljetSavedText);
        alfabetiKafshetSavedText = findViewById(R.id.alfabetiKafshetSavedText);
        alfabetiPijetSavedText = findViewById(R.id.alfabetiPijetSavedText);
        alfabetiPemetSavedText = findViewById(R.id.alfabetiPemetSavedText);
        alfabetiVeshjetSavedText = findViewById(R.id.alfabetiVeshjetSavedText);
        alfabetiNjerezitSavedText = findViewById(R.id.alfabetiNjerezitSavedText);
        alfabetiVeglatSavedText = findViewById(R.id.alfabetiVeglatSavedText);
        alfabetiUshqimiSavedText = findViewById(R.id.alfabetiUshqimiSavedText);
        insektetSavedText = findViewById(R.id.insektetSavedText);
        natyraSavedText = findViewById(R.id.natyraSavedText);
        komunikacioniSavedText = findViewById(R.id.komunikacioniSavedText);

        online_1_Saved = findViewById(R.id.online_1_Saved);
        online_2_Saved = findViewById(R.id.online_2_Saved);
        online_3_Saved = findViewById(R.id.online_3_Saved);
        online_4_Saved = findViewById(R.id.online_4_Saved);
        online_5_Saved = findViewById(R.id.online_5_Saved);
        online_6_Saved = findViewById(R.id.online_6_Saved);

        createListButton = findViewById(R.id.createCategory);
        searchPhrase = findViewById(R.id.searchPhrase);
        method_called = new MethodCalled(this);

        // online_method must exist before the setOnlineView call below, and before onResume calls
        // setOnlineView again.
        online_method = new Online_method(this);
        // Sets the search button's label from code, replacing any text the layout gives it.
        searchPhrase.setText(R.string.kerko_fjale_tjera);

        relativ_1_add = findViewById(R.id.relativ_1_add);
        relativ_2_add = findViewById(R.id.relativ_2_add);
        relativ_3_add = findViewById(R.id.relativ_3_add);
        relativ_4_add = findViewById(R.id.relativ_4_add);
        relativ_5_add = findViewById(R.id.relativ_5_add);
        relativ_6_add = findViewById(R.id.relativ_6_add);

        delete_1_add = findViewById(R.id.delete_1_add);
        delete_2_add = findViewById(R.id.delete_2_add);
        delete_3_add = findViewById(R.id.delete_3_add);
        delete_4_add = findViewById(R.id.delete_4_add);
        delete_5_add = findViewById(R.id.delete_5_add);
        delete_6_add = findViewById(R.id.delete_6_add);

        text_1_add = findViewById(R.id.text_1_add);
        text_2_add = findViewById(R.id.text_2_add);
        text_3_add = findViewById(R.id.text_3_add);
        text_4_add = findViewById(R.id.text_4_add);
        text_5_add = findViewById(R.id.text_5_add);
        text_6_add = findViewById(R.id.text_6_add);

        online_1_click = findViewById(R.id.online_1_click);
        online_2_click = findViewById(R.id.online_2_click);
        online_3_click = findViewById(R.id.online_3_click);
        online_4_click = findViewById(R.id.online_4_click);
        online_5_click = findViewById(R.id.online_5_click);
        online_6_click = findViewById(R.id.online_6_click);

        // Loaded here because setOnlineView on the next line takes it as its last argument.
        hideButtonAnim = AnimationUtils.loadAnimation(this, R.anim.hide_buttonanim);
        // Lays out the six online slots for the group "alfabeti". The arguments are the six
        // containers, the six delete cards, the six text views and then the animation; onResume
        // repeats exactly this argument order.
        online_method.setOnlineView("alfabeti", relativ_1_add, relativ_2_add, relativ_3_add, relativ_4_add, relativ_5_add, relativ_6_add, delete_1_add, delete_2_add, delete_3_add, delete_4_add, delete_5_add, delete_6_add, text_1_add, text_2_add, text_3_add, text_4_add, text_5_add, text_6_add, hideButtonAnim);


        // Attaches the listeners only after every card and button field has been assigned, because
        // an unassigned field would be null when setOnClickListener is called on it.
        setUpClickListeners();
        checkAllSavedCategory();
    }

    /**
     * Refreshes all 28 count labels: 22 category tables and 6 online tables. Each table name here
     * must match the one that the matching card's listener passes to hapeFaqen. For example,
     * alfabetiSportiSavedText and alfabetiSportiButton both use "sportet", so the label shows the
     * count for the page that card opens.
     */
    public void checkAllSavedCategory() {
        checkSavedWord(alfabetiNumratSavedText, "numrat");
        checkSavedWord(alfabetiDitetSavedText, "ditet_e_javes");
        checkSavedWord(alfabetiMuajtSavedText, "muajt");
        checkSavedWord(alfabetiNgjyratSavedText, "ngjyrat");
        checkSavedWord(alfabetiStinetSavedText, "stinet");
        checkSavedWord(alfabetiMotiSavedText, "moti");
        checkSavedWord(alfabetiEmocionetSavedText, "emocionet");
        checkSavedWord(alfabetiSportiSavedText, "sportet");
        checkSavedWord(alfabetiProfesionetSavedText, "profesionet");
        checkSavedWord(alfabetiTrupiSavedText, "pjesetetrupit");
        checkSavedWord(alfabetiObjektetSavedText, "objektet");
        checkSavedWord(alfabetiMobiljetSavedText, "mobiljet");
        checkSavedWord(alfabetiKafshetSavedText, "kafshet");
        checkSavedWord(alfabetiPijetSavedText, "pijet");
        checkSavedWord(alfabetiPemetSavedText, "pemet");
        checkSavedWord(alfabetiVeshjetSavedText, "veshjet");
        checkSavedWord(alfabetiNjerezitSavedText, "njerezit");
        checkSavedWord(alfabetiVeglatSavedText, "veglat");
        checkSavedWord(alfabetiUshqimiSavedText, "ushqimi");
        checkSavedWord(insektetSavedText, "insektet");
        checkSavedWord(natyraSavedText, "natyra");
        checkSavedWord(komunikacioniSavedText, "komunikacioni");

        // The online labels use the pattern alfabeti_N_online for N from 1 to 6, the same table
        // names the online_N_click listeners pass to hapeFaqen.
        checkSavedWord(online_1_Saved, "alfabeti_1_online");
        checkSavedWord(online_2_Saved, "alfabeti_2_online");
        checkSavedWord(online_3_Saved, "alfabeti_3_online");
        checkSavedWord(online_4_Saved, "alfabeti_4_online");
        checkSavedWord(online_5_Saved, "alfabeti_5_online");
        checkSavedWord(online_6_Saved, "alfabeti_6_online");

    }


    /**
     * Shows the saved-word count for one table. If the table does not exist, the label is left
     * untouched and keeps whatever text the layout or an earlier refresh gave it.
     */
    public void checkSavedWord(TextView savedTextView, String tableName) {
        if (database.tableExists(tableName)) {
            int wordsCount = database.countSavedWordsByTable(tableName);
            // Adding the count to an empty string turns it into text. Passing the int directly to
            // setText would select the resource-id overload, which would look up a string resource
            // whose id equals the count, such as 5.
            savedTextView.setText("" + wordsCount);
        }
    }


    @Override
    protected void onResume() {
        // Runs each time the activity returns to the foreground, so the counts and online slots
        // are read again after another screen may have changed the tables. Android also calls
        // onResume right after onCreate, so on first display both refreshes run again immediately
        // after the ones in getViewsById.
        checkAllSavedCategory();
        online_method.setOnlineView("alfabeti", relativ_1_add, relativ_2_add, relativ_3_add, relativ_4_add, relativ_5_add, relativ_6_add, delete_1_add, delete_2_add, delete_3_add, delete_4_add, delete_5_add, delete_6_add, text_1_add, text_2_add, text_3_add, text_4_add, text_5_add, text_6_add, hideButtonAnim);
        super.onResume();
    }

    /**
     * Creates the single ReklamatPopupat instance with this activity and starts its banner. That
     * same instance is later used for back handling and for alfabetiButtonClick.
     */
    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    /**
     * Attaches one listener to each card and button. Each category listener passes a title from
     * string resources, its table name, the clicked view, false, this activity, false and the
     * group "alfabeti". The online listeners instead pass a literal title string, their
     * alfabeti_N_online table and true for both flags.
     */
    private void setUpClickListeners() {
        alfabetiAlfabetiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this card skips hapeFaqen and has no count label; it goes through the
                // ReklamatPopupat checks in alfabetiButtonClick instead.
                alfabetiButtonClick();
            }
        });

        alfabetiNumratButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.numrat);
                method_called.hapeFaqen(name, "numrat", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");

            }
        });

        alfabetiDitetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.ditet);
                method_called.hapeFaqen(name, "ditet_e_javes", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiMuajtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.muajt);
                method_called.hapeFaqen(name, "muajt", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiNgjyratButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.ngjyrat);
                method_called.hapeFaqen(name, "ngjyrat", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiStinetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.stinet);
                method_called.hapeFaqen(name, "stinet", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiMotiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.moti);
                method_called.hapeFaqen(name, "moti", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiEmocionetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.emocionet);
                method_called.hapeFaqen(name, "emocionet", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiSportiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.sporti);
                // The table here is "sportet", not a form of the card's name;
                // checkAllSavedCategory counts alfabetiSportiSavedText under the same string.
                method_called.hapeFaqen(name, "sportet", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiProfesionetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.profesionet);
                method_called.hapeFaqen(name, "profesionet", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiTrupiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title resource and the table name differ: pjeset_e_trupit gives the title,
                // and the table pjesetetrupit is the one counted for alfabetiTrupiSavedText.
                String name = getString(R.string.pjeset_e_trupit);
                method_called.hapeFaqen(name, "pjesetetrupit", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiObjektetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.objektet);
                method_called.hapeFaqen(name, "objektet", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiMobiljetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.mobiljet);
                method_called.hapeFaqen(name, "mobiljet", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiKafshetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.kafshet);
                method_called.hapeFaqen(name, "kafshet", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiPijetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.pijet);
                method_called.hapeFaqen(name, "pijet", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiPemetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title resource pemet_dhe_perimet pairs with the table "pemet", which is the
                // name alfabetiPemetSavedText is counted under.
                String name = getString(R.string.pemet_dhe_perimet);
                method_called.hapeFaqen(name, "pemet", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiVeshjetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.veshjet);
                method_called.hapeFaqen(name, "veshjet", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiNjerezitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.njerezit);
                method_called.hapeFaqen(name, "njerezit", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiVeglatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.veglat);
                method_called.hapeFaqen(name, "veglat", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        alfabetiUshqimiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.ushqimi);
                method_called.hapeFaqen(name, "ushqimi", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        insektet_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.insektet);
                // Unlike most cards, this field is named insektet_buton, and its label field is
                // insektetSavedText; both pair with the table "insektet".
                method_called.hapeFaqen(name, "insektet", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        natyraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.natyra);
                method_called.hapeFaqen(name, "natyra", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        komunikacioniButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getString(R.string.komunikacioni);
                method_called.hapeFaqen(name, "komunikacioni", v, false, ActivityNumratDitetMuajt.this, false, "alfabeti");
            }
        });

        // --------------------- ONLINE BUTONAT ----------------
        online_1_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is passed as a literal string rather than through getString, unlike
                // the category cards. The table alfabeti_1_online matches the one
                // checkAllSavedCategory counts for online_1_Saved, and the same pattern holds for
                // slots 2 to 6 below.
                method_called.hapeFaqen("alfabeti_1_title_online", "alfabeti_1_online", v, true, ActivityNumratDitetMuajt.this, true, "alfabeti");
            }
        });
        online_2_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen("alfabeti_2_title_online", "alfabeti_2_online", v, true, ActivityNumratDitetMuajt.this, true, "alfabeti");
            }
        });
        online_3_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen("alfabeti_3_title_online", "alfabeti_3_online", v, true, ActivityNumratDitetMuajt.this, true, "alfabeti");
            }
        });
        online_4_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen("alfabeti_4_title_online", "alfabeti_4_online", v, true, ActivityNumratDitetMuajt.this, true, "alfabeti");
            }
        });
        online_5_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen("alfabeti_5_title_online", "alfabeti_5_online", v, true, ActivityNumratDitetMuajt.this, true, "alfabeti");
            }
        });
        online_6_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen("alfabeti_6_title_online", "alfabeti_6_online", v, true, ActivityNumratDitetMuajt.this, true, "alfabeti");
            }
        });

        createListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener's callback has an empty body, so this screen does nothing when the
                // dismissal is reported. Counts on this screen change only when
                // checkAllSavedCategory runs again, for example in onResume.
                method_called.createListButton("alfabeti", new PopupDismissListener() {
                    @Override
                    public void onDissmissPopup() {

                    }
                });
            }
        });

        searchPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same group name, "alfabeti", that the online slots and every
                // hapeFaqen call use.
                method_called.searchCategoryOnline("alfabeti");
            }
        });

    }

    @Override
    public void onBackPressed() {
        // back_click is called on every back press before any check. After that, if reklamat is
        // not ready to show, the activity finishes at once. If it is ready and popupi_gatshem is
        // true, the popup is shown and the activity does not finish here. If it is ready but
        // popupi_gatshem is false, the counter is reset and the activity finishes.
        reklamat.back_click(this);
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                // The counter is reset only on the ready-but-no-popup path, just before the
                // activity finishes.
                reklamat.resetCounter();
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Uses the same three-way decision as onBackPressed, but the outcome is starting
     * AlfabetiActivity instead of finishing. Because finish is never called here, this activity
     * stays on the back stack under the new one.
     */
    public void alfabetiButtonClick() {
        Intent intent = new Intent(ActivityNumratDitetMuajt.this, AlfabetiActivity.class);
        // The intent is handed to cancel_add_x before any branch, so in the popup branch, where
        // this method starts nothing itself, reklamat has already received it.
        reklamat.cancel_add_x(intent);

        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                // startActivity is not called on this path; only the popup is shown.
                reklamat.show_popup();
            } else {
                // As in onBackPressed, the counter is reset only when reklamat is ready but
                // popupi_gatshem is false, and the activity is started right after.
                reklamat.resetCounter();
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }
}
