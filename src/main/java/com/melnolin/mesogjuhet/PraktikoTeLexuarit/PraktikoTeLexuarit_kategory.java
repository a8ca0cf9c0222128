/*
 * Shows a menu of reading-practice categories plus up to six user-written stories, and opens a
 * reading screen for whichever story the user picks. Each category button stores a category key
 * and opens a dialog listing the first three stories read from the database under that key, while
 * a user story row reads its own table. Both paths fill the shared fields paragrafi, tregimiTitle
 * and pageName, and hapeFaqen copies them into an Intent for PraktikoTeLexuarit_level. A new story
 * is written into a free Tregimi table, after which checkDatabase reveals the matching row and
 * wires its delete button. Leaving the screen and opening a story both go through the
 * ReklamatPopupat checks first.
 */
package com.melnolin.mesogjuhet.PraktikoTeLexuarit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Interfaces.Insert;
import com.melnolin.mesogjuhet.PraktikoTeLexuarit.Model.PraktikoTeLexuaritItem;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.Constants;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

/**
 * The click handlers communicate only through the fields below, so any new entry point must set
 * paragrafi, tregimiTitle and pageName before it calls hapeFaqen.
 */
public class PraktikoTeLexuarit_kategory extends AppCompatActivity {
    /**
     * One helper serves every read, table creation, insert and table deletion on this screen.
     */
    MyDatabaseHelper database = new MyDatabaseHelper(this);
    /**
     * Slot n in each of these three groups (delete card, title text, row layout) belongs to table
     * Tregimin, e.g. delete_3_add, text_3_add and relativ_3_add all serve Tregimi3.
     */
    CardView delete_1_add, delete_2_add, delete_3_add, delete_4_add, delete_5_add, delete_6_add;;
    TextView text_1_add, text_2_add, text_3_add, text_4_add, text_5_add,text_6_add;
    RelativeLayout relativ_1_add, relativ_2_add, relativ_3_add, relativ_4_add ,relativ_5_add , relativ_6_add;
    /**
     * kategoria holds the key of the last category button pressed; tregimiTitle and pageName,
     * together with paragrafi, are read by hapeFaqen when it builds the Intent.
     */
    private String kategoria, tregimiTitle, pageName;
    private String paragrafi;
    private CardView teperditshmePraktiko, nepunePraktiko, neshkollePraktiko, tregimePraktiko;
    private CardView nerrugePraktiko, nespitalPraktiko, nedyqanPraktiko, historiPraktiko, sportiPraktiko;
    private MaterialCardView online_1_click,online_2_click,online_3_click;
    private MaterialCardView online_4_click,online_5_click,online_6_click;
    /**
     * Loaded once in getViewsById and reused by every delete button to animate the row it hides.
     */
    private Animation hideButtonAnim;
    MaterialButton createStory;
    MethodCalled method_called;
    /**
     * Created in setUpAds and used by onBackPressed, hapeFaqen and the action bar, so it has to
     * exist before any of them run.
     */
    private ReklamatPopupat reklamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buttons_praktiko_te_lexuarit);
        setTitle(getString(R.string.praktikotelexuaritmain));

        getViewsById();
        setUpAds();

        // Built after setUpAds so that the action bar receives a non-null reklamat.
        new AppActionBar(
                this,
                findViewById(R.id.backButton),
                findViewById(R.id.activityTitle),
                getString(R.string.praktikotelexuaritmain),
                reklamat,
                findViewById(R.id.shareButton),
                findViewById(R.id.soundButton)
        );

    }

    private void getViewsById(){
        method_called = new MethodCalled(this);

        teperditshmePraktiko = findViewById(R.id.teperditshmePraktiko);
        nepunePraktiko = findViewById(R.id.nepunePraktiko);
        neshkollePraktiko = findViewById(R.id.neshkollePraktiko);
        tregimePraktiko = findViewById(R.id.tregimePraktiko);
        nerrugePraktiko = findViewById(R.id.nerrugePraktiko);
        nespitalPraktiko = findViewById(R.id.nespitalPraktiko);
        nedyqanPraktiko = findViewById(R.id.nedyqanPraktiko);
        historiPraktiko = findViewById(R.id.historiPraktiko);
        sportiPraktiko = findViewById(R.id.sportiPraktiko);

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


        hideButtonAnim = AnimationUtils.loadAnimation(this, R.anim.hide_buttonanim);
        createStory = findViewById(R.id.createStory);

        // Runs only after all the lookups above, since checkDatabase touches the slot views and
        // delete cards; on first launch it runs a second time from onResume.
        checkDatabase();
        setUpClickListeners();
    }

    @Override
    protected void onResume() {
        // Refreshes the slots every time the screen comes to the front, so the rows match the
        // tables that exist at that moment.
        checkDatabase();
        super.onResume();
    }

    /**
     * Reveals each slot whose Tregimi table exists and binds all six delete buttons, each call
     * replacing the previous delete listeners rather than adding to them. It only ever sets rows
     * VISIBLE, so a row whose table is absent keeps whatever visibility it already had.
     */
    public void checkDatabase(){

        // Example: if only Tregimi2 and Tregimi5 exist, rows 2 and 5 are shown with their stored
        // titles and the other four rows are left untouched.
        if (database.tableExists("Tregimi1")) storyCreated(relativ_1_add,text_1_add,"Tregimi1");
        if (database.tableExists("Tregimi2")) storyCreated(relativ_2_add,text_2_add,"Tregimi2");
        if (database.tableExists("Tregimi3")) storyCreated(relativ_3_add,text_3_add,"Tregimi3");
        if (database.tableExists("Tregimi4")) storyCreated(relativ_4_add,text_4_add,"Tregimi4");
        if (database.tableExists("Tregimi5")) storyCreated(relativ_5_add,text_5_add,"Tregimi5");
        if (database.tableExists("Tregimi6")) storyCreated(relativ_6_add,text_6_add,"Tregimi6");

        // Each delete handler hides its row at once and drops the whole table, so tableExists
        // reports false for that slot on the next checkDatabase.
        delete_1_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativ_1_add.startAnimation(hideButtonAnim);
                relativ_1_add.setVisibility(View.GONE);
                database.deleteTable("Tregimi1");
            }
        });
        delete_2_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativ_2_add.startAnimation(hideButtonAnim);
                relativ_2_add.setVisibility(View.GONE);
                database.deleteTable("Tregimi2");
            }
        });
        delete_3_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativ_3_add.startAnimation(hideButtonAnim);
                relativ_3_add.setVisibility(View.GONE);
                database.deleteTable("Tregimi3");
            }
        });
        delete_4_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativ_4_add.startAnimation(hideButtonAnim);
                relativ_4_add.setVisibility(View.GONE);
                database.deleteTable("Tregimi4");
            }
        });
        delete_5_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativ_5_add.startAnimation(hideButtonAnim);
                relativ_5_add.setVisibility(View.GONE);
                database.deleteTable("Tregimi5");
            }
        });
        delete_6_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativ_6_add.startAnimation(hideButtonAnim);
                relativ_6_add.setVisibility(View.GONE);
                database.deleteTable("Tregimi6");
            }
        });

    }

    /**
     * Shows one saved story's row, sets its title and binds the row to open that story; the table
     * must hold at least one row because entry 0 is read without a size check.
     */
    public void storyCreated(RelativeLayout relativ, TextView text,String tregimi){
        relativ.setVisibility(View.VISIBLE);
        text.setText(database.getTitlePraktikoTeLexuarit(tregimi));

        // The list is captured by the click listener below, so each row keeps its own story even
        // though every call overwrites the shared fields.
        List<PraktikoTeLexuaritItem> faqe1 = database.getPraktikoTeLexuarit(tregimi);
        // These assignments run on every refresh, so after checkDatabase the fields hold the story
        // of the last existing slot until a click sets them again.
        paragrafi = faqe1.get(0).getParagrafi();
        tregimiTitle = faqe1.get(0).getEmri();
        pageName = faqe1.get(0).getEmri();

        relativ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the story belonging to this entry, not the last one loaded
                paragrafi = faqe1.get(0).getParagrafi();
                tregimiTitle = faqe1.get(0).getEmri();
                // pageName takes the story title here, whereas category stories keep the category
                // label as pageName.
                pageName = faqe1.get(0).getEmri();
                hapeFaqen();
            }
        });
    }

    /**
     * Banner loading starts here, and this same instance is used later for the back-press and
     * open-story checks.
     */
    private void setUpAds(){
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    /**
     * Binds the nine category cards and the create button; each category handler only sets its key
     * and label and opens the choice dialog.
     */
    private void setUpClickListeners() {
        teperditshmePraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teperditshmeButtonClick();
            }
        });

        nepunePraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nepuneButtonClick();
            }
        });

        neshkollePraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neShkolleButtonClick();
            }
        });

        tregimePraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perrallaButtonClick();
            }
        });

        nerrugePraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neudhetimButtonClick();
            }
        });

        nespitalPraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neSpitalButtonClick();
            }
        });

        nedyqanPraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neDyqanButtonClick();
            }
        });

        historiPraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historiButtonClick();
            }
        });

        sportiPraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sportiButtonClick();
            }
        });

        createStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createStoryPopup();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // back_click is called on every back press, before deciding whether to finish.
        reklamat.back_click(PraktikoTeLexuarit_kategory.this);
        // The activity finishes unless reklamat reports both isReadyToShow and popupi_gatshem, in
        // which case show_popup is called and the activity stays open; resetCounter runs only when
        // isReadyToShow is true but popupi_gatshem is false.
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                finish();
            }
        }else finish();
    }

    /**
     * Each category handler sets kategoria to the key naming the table that showPopUp reads, then
     * sets pageName to the category label.
     */
    public void teperditshmeButtonClick() {
        kategoria = "te_lexuarit_te_perditshme";
        // Setting pageName after opening the dialog still works because the dialog's buttons can
        // only be pressed after this method returns.
        showPopUp(kategoria);
        pageName = getString(R.string.te_lexuarit_te_perditshme);
    }
    public void nepuneButtonClick() {
        kategoria = "te_lexuarit_ne_pune";
        showPopUp(kategoria);
        pageName = getString(R.string.te_lexuarit_ne_pune);
    }
    public void neShkolleButtonClick() {
        kategoria = "te_lexuarit_ne_shkolle";
        showPopUp(kategoria);
        pageName = getString(R.string.te_lexuarit_ne_shkolle);
    }
    public void perrallaButtonClick() {
        kategoria = "te_lexuarit_perralla";
        showPopUp(kategoria);
        pageName = getString(R.string.te_lexuarit_perralla);
    }
    public void neudhetimButtonClick() {
        kategoria = "te_lexuarit_ne_udhetim";
        showPopUp(kategoria);
        pageName = getString(R.string.te_lexuarit_ne_udhetim);
    }
    public void neSpitalButtonClick() {
        kategoria = "te_lexuarit_ne_spital";
        showPopUp(kategoria);
        pageName = getString(R.string.te_lexuarit_ne_spital);
    }
    public void neDyqanButtonClick() {
        kategoria = "te_lexuarit_ne_dyqan";
        showPopUp(kategoria);
        // The label for this key comes from the te_lexuarit_shoping string.
        pageName = getString(R.string.te_lexuarit_shoping);
    }
    public void historiButtonClick() {
        kategoria = "te_lexuarit_histori";
        showPopUp(kategoria);
        pageName = getString(R.string.te_lexuarit_histori);
    }
    public void sportiButtonClick() {
        kategoria = "te_lexuarit_sporti";
        showPopUp(kategoria);
        pageName = getString(R.string.te_lexuarit_sporti);
    }

    /**
     * Builds the reading-screen Intent from the shared fields, so callers must have set paragrafi,
     * tregimiTitle and pageName first.
     */
    private void hapeFaqen() {
        Intent intent = new Intent(this, PraktikoTeLexuarit_level.class);
        intent.putExtra("titulli", pageName);
        intent.putExtra("paragrafi", paragrafi);
        intent.putExtra("tregimiTitle", tregimiTitle);

        // The Intent is handed to reklamat before the checks below, so when show_popup runs, this
        // method does not start the activity itself.
        reklamat.cancel_add_x(intent);

        // Same decision as onBackPressed: startActivity is skipped only when isReadyToShow and
        // popupi_gatshem are both true.
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                startActivity(intent);
            }
        }else startActivity(intent);
    }

    /**
     * Opens a full-width dialog listing the first three stories of the table named tableName; that
     * table must hold at least three rows, since indices 0 to 2 are read without a size check.
     */
    public void showPopUp(String tableName) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_zgjidhe_tregimin);
        dialog.show();
        Window window = dialog.getWindow();
        if(window != null){
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Rows are used in list order: entry 0 fills the first button, entry 1 the second and
        // entry 2 the third, and any further rows are not shown.
        List<PraktikoTeLexuaritItem> faqe1 = database.getPraktikoTeLexuarit(tableName);
        Button tregimi1 = dialog.findViewById(R.id.tregimi1);
        Button tregimi2 = dialog.findViewById(R.id.tregimi2);
        Button tregimi3 = dialog.findViewById(R.id.tregimi3);

        tregimi1.setText(faqe1.get(0).getEmri());
        tregimi2.setText(faqe1.get(1).getEmri());
        tregimi3.setText(faqe1.get(2).getEmri());

        // Each button copies its story's text and title into the shared fields, dismisses the
        // dialog, then opens the reader; pageName stays the category label set by the button
        // handler.
        tregimi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paragrafi = faqe1.get(0).getParagrafi();
                tregimiTitle = faqe1.get(0).getEmri();
                dialog.dismiss();
                hapeFaqen();
            }
        });
        tregimi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paragrafi = faqe1.get(1).getParagrafi();
                tregimiTitle = faqe1.get(1).getEmri();
                dialog.dismiss();
                hapeFaqen();
            }
        });
        tregimi3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paragrafi = faqe1.get(2).getParagrafi();
                tregimiTitle = faqe1.get(2).getEmri();
                dialog.dismiss();
                hapeFaqen();
            }
        });
    }

    /**
     * Collects a title and a story text in a dialog and, on finish, stores them as one row in the
     * table whose name findFreeTable returns from Constants.tregimetList.
     */
    public void createStoryPopup(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_krijo_tregim);
        dialog.show();

        EditText title = dialog.findViewById(R.id.title);
        MultiAutoCompleteTextView storyInput = dialog.findViewById(R.id.storyInput);
        MaterialButton finishStory = dialog.findViewById(R.id.finishStory);

        finishStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A free table name is looked up before the fields are checked, so when null comes
                // back the no-space toast appears even if both fields are empty.
                String tregimiName = database.findFreeTable(Constants.tregimetList);

                if (tregimiName == null) {
                    method_called.show_toast(getString(R.string.nuk_mund_te_shtoni_fshini));
                } else {

                    // Lengths are checked before trimming, so a title of three spaces passes this
                    // check and is saved as an empty string.
                    if (title.length() < 1 || storyInput.length() < 1){
                        method_called.show_toast(getString(R.string.plotsoni_fushat));
                    }else {
                        // The table is created only after both checks pass, so a rejected attempt
                        // leaves no table behind for checkDatabase to show.
                        database.createTablePraktikoTeLexuarit(tregimiName);
                        PraktikoTeLexuaritItem tregimi = new PraktikoTeLexuaritItem();

                        tregimi.setEmri(title.getText().toString().trim());
                        tregimi.setParagrafi(storyInput.getText().toString().trim());

                        // The dialog stays open until onInsertComplete fires; the insert itself is
                        // carried out by the database helper.
                        database.insertPraktikoTeLexuarit(tregimi, tregimiName, new Insert() {
                            @Override
                            public void onInsertComplete() {
                                // checkDatabase now finds the new table, shows its row with the
                                // saved title and rebinds the delete buttons.
                                checkDatabase();
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        });

        // After the dialog has been shown, its width is forced to fill the screen, while its
        // height fits the content.
        Window window = dialog.getWindow();
        if(window != null){
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

}
