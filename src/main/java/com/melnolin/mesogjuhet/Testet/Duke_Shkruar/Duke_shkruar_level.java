/*
 * Runs a spelling quiz. Each question's text is shown, and the expected answer plus four random
 * alphabet letters are shuffled into letter buttons that build the typed answer. Questions and
 * answers come from two string lists in the launching intent, or else from the database for a
 * level key. Continue stores the typed answer and shows a right/wrong panel; closing that panel
 * advances counter and rebuilds the buttons. After the last question, a results dialog scores the
 * stored answers and animates the saved progress. counter is shared state that indexes question,
 * answersList and rightA.
 */
package com.melnolin.mesogjuhet.Testet.Duke_Shkruar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.gridlayout.widget.GridLayout;

import com.melnolin.mesogjuhet.Alfabeti.Model.Alfabeti;
import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.ProgressBarAnimation;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Testet.Duke_Shkruar.Model.DukeShkruarItem;
import com.melnolin.mesogjuhet.Testet.Testet_Popup;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Duke_shkruar_level extends AppCompatActivity {
    MaterialButton continueButton;
    /**
     * Ranges from 0 to question.size(); when it equals the size, every question is answered, and
     * both Button_String and continueButtonClick check for that.
     */
    private int counter=0;// e mban pozicionin gjate spjegimit te pyjeteve aktuale
    /**
     * Holds the letters of the current answer plus the distractors, after shuffling; index i is
     * the letter shown on button i.
     */
    private ArrayList<Character> fjala_char;
    /**
     * Set in Button_String from the screen density, in pixels.
     */
    int margin_button = 0, button_pixel=0 ;
    private Intent getI;
    private AppActionBar appActionBar;

    private ArrayList<String> question,answersList;

    private EditText ansInput;
    ImageView close_popup;
    LinearLayout e_pasakte_container,e_sakte_container;
    TextView pergjigja_e_dhene,pergjigja_e_duhur;
    RelativeLayout relativi_pytje_status;//li8n te gjithe layout ku jane te pergjigjet
    private TextView albQuestion;
    MethodCalled method_called;
    GridLayout grid_button;
    /**
     * Stack of the tags of the tapped buttons, in tap order. Each entry matches one character
     * appended to ansInput, so remove_char can pop the last one to undo it.
     */
    private ArrayList<Integer> num_butoni_invizible;
    private ArrayList<Button> buttons_array;
    private ArrayList<com.melnolin.mesogjuhet.Alfabeti.Model.Alfabeti> array_alfabeti;

    List<DukeShkruarItem> model;
    public MyDatabaseHelper database;

    /**
     * Sized to answersList in onCreate; checkAnswer fills slot counter, and any slot never
     * answered stays null.
     */
    private String rightA[]; // per te ruajtur pergjigjet e dhena
    private com.melnolin.mesogjuhet.ReklamatPopupat reklamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_duke_shkruar_level);
        getI=getIntent();
        setUpAds();
        getViewsById();
        createArrayLists();
        // database is created in getViewsById, so that call must come first; the empty list from
        // createArrayLists is replaced here.
        array_alfabeti=database.getAlfabetiList();
        checkIfFromPhrases();
        albQuestion.setText(question.get(counter));
        // Sized only after checkIfFromPhrases has filled the lists, so its length follows
        // answersList.
        rightA=new String[answersList.size()];
        Button_String();

        continueButtonListener();

        appActionBar = new AppActionBar(this,findViewById(R.id.backButton),
                findViewById(R.id.activityTitle),
                getI.getStringExtra("titleName"),
                reklamat,
                findViewById(R.id.shareButton),
                findViewById(R.id.soundButton));

        // Only the first answer is set here; each later answer is set when the result panel is
        // closed.
        appActionBar.setUpAnswerPopup(findViewById(R.id.showAnswer),answersList.get(0));
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    private void getViewsById(){
        database = new MyDatabaseHelper(this);
        method_called=new MethodCalled(this);
        ansInput=findViewById(R.id.answerInput);
        relativi_pytje_status=findViewById(R.id.relativi_pytje_status);
        e_pasakte_container=findViewById(R.id.e_pasakte_container);
        e_sakte_container=findViewById(R.id.e_sakte_container);
        pergjigja_e_dhene=findViewById(R.id.pergjigja_e_dhene);
        pergjigja_e_duhur=findViewById(R.id.pergjigja_e_duhur);
        continueButton=findViewById(R.id.continueButton);
        close_popup=findViewById(R.id.close_popup);

        grid_button= findViewById(R.id.grid_button);
        albQuestion=findViewById(R.id.albQuestion);

    }

    private void createArrayLists(){
        fjala_char=new ArrayList<>(); // kjo e ruan fjalen per ta shperndare ne butona()
        buttons_array=new ArrayList<>();
        num_butoni_invizible=new ArrayList<>();
        array_alfabeti=new ArrayList<>();
        question=new ArrayList<>();
        answersList=new ArrayList<>();
    }

    /**
     * When the intent carries "fjalet_amtare", both lists come from intent extras and pair by
     * index. Otherwise the items for the "LEVELS" key are loaded and added in the same order, so
     * question i always pairs with answer i.
     */
    private void checkIfFromPhrases() {
        if (getI.getStringArrayListExtra("fjalet_amtare")!=null){
            question=getI.getStringArrayListExtra("fjalet_amtare");
            answersList=getI.getStringArrayListExtra("fjalet_e_huaja");
        }
        else{
            model=database.getDukeShkruarItem(getI.getStringExtra("LEVELS"));
            for (DukeShkruarItem item : model) {
                answersList.add(item.getAnswer());
                question.add(item.getQuestion());
            }
        }
    }

    private void continueButtonListener() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueButtonClick();
            }
        });
    }

    /**
     * Undoes the last letter tap: the button whose tag was pushed last becomes visible again and
     * one character is cut from the input. With no recorded taps it does nothing.
     */
    public void remove_char(View view){
        if (num_butoni_invizible.isEmpty()==false) {
            buttons_array.get(num_butoni_invizible.get(num_butoni_invizible.size()-1)).setVisibility(View.VISIBLE);
            ansInput.setText(ansInput.getText().toString().substring(0, ansInput.getText().toString().length() - 1));
            num_butoni_invizible.remove(num_butoni_invizible.size()-1);
        }
    }

    //funksion qe vendos butonat e sakte
    public void Button_String(){
        // Clears the state of the previous question before new buttons are built.
        num_butoni_invizible.clear();
        buttons_array.clear();
        grid_button.removeAllViews();   // largoj te gjitha butonat qe kan qene
        grid_button.setColumnCount(5);

        fjala_char.clear();
        final float scale = getResources().getDisplayMetrics().density;
        // Converts dp to pixels and rounds to the nearest: at density 2.0, 45 dp gives (int)(90 +
        // 0.5) = 90 px and the 5 dp margin gives 10 px.
        button_pixel= (int) (45 * scale + 0.5f);
        margin_button= (int) (5 * scale + 0.5f);


        // After the last question, counter equals the size; returning here leaves the grid empty
        // and avoids reading past the end of answersList.
        if (counter==answersList.size()) {
            return;
        }
        String str = answersList.get(counter);
        String str2;
        // Shuffling and then taking the first four entries picks random distractor letters; the
        // alphabet list needs at least four entries. For the answer "CAT", this gives seven
        // characters, so seven buttons fill two rows of the five-column grid.
        Collections.shuffle(array_alfabeti);
        str2 = str + array_alfabeti.get(0).getShkronja();
        str2 = str2 +array_alfabeti.get(1).getShkronja();
        str2 = str2 +array_alfabeti.get(2).getShkronja();
        str2 = str2 + array_alfabeti.get(3).getShkronja();

        for (char ch: str2.toCharArray()) {
            fjala_char.add(ch);
        }
        LinearLayout.LayoutParams param_buttoni = new LinearLayout.LayoutParams (
                button_pixel,
                button_pixel

        );
        param_buttoni.setMargins(margin_button, margin_button,margin_button,margin_button);
        // Shuffled before the buttons are made, so the letters of the answer are not in order and
        // tag i still matches list index i.
        Collections.shuffle(fjala_char);
        for(int i =0;i<fjala_char.size();i++){

            Button butoni=new Button(this);
            // A space in a multi-word answer is shown as "_", and tapping it appends a real space
            // instead.
            if (!fjala_char.get(i).toString().equals(" ")){
                butoni.setText(fjala_char.get(i).toString());
            }
            else{
                butoni.setText("_");
            }
            // The tag equals the button's position in buttons_array, which is how remove_char
            // finds the button to show again.
            butoni.setTag(i);
            // All buttons share this one LayoutParams object.
            butoni.setLayoutParams(param_buttoni);
            butoni.setBackgroundResource(R.drawable.test_buttons);
            butoni.setTextColor(this.getResources().getColor(R.color.titleColor));

            buttons_array.add(butoni);

            butoni.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!butoni.getText().toString().equalsIgnoreCase("_")) {
                        // Each letter tap upper-cases the whole input; the check in
                        // continueButtonClick ignores case, so this does not change the score.
                        ansInput.setText((ansInput.getText().toString() + butoni.getText().toString()).toUpperCase());
                    }else{
                        ansInput.setText(ansInput.getText().toString() + " ");
                    }
                    //zaptim cila buton eshte klikuar qe ta largoj me lehte
                    num_butoni_invizible.add(Integer.parseInt(butoni.getTag().toString()));
                    // INVISIBLE rather than GONE keeps the button's cell in the grid, so the other
                    // buttons do not shift.
                    butoni.setVisibility(View.INVISIBLE);
                }
            });

            grid_button.addView(butoni);
        }
    }

    /**
     * Asks the ad helper first: if it is ready and its popup is ready, the popup is shown and the
     * activity stays open. In every other case the activity finishes, and the counter is reset
     * when the helper was ready but its popup was not.
     */
    @Override
    public void onBackPressed() {
        reklamat.back_click(this);
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                finish();
            }
        } else {
            finish();
        }
    }

    //qellimi per te ruajtur pergjigjet e sakta/gabuara -id
    public void checkAnswer(String answer) {
        // Stores the raw, untrimmed text; calling it again for the same counter overwrites the
        // slot.
        rightA[counter]=answer;
    }

    public void continueButtonClick() {
        // Reached when every question has already been answered.
        if (counter==question.size()){// nejse kur je pytja e fundit e bjen counter=question.size() atehere nusheh me klikuar dot shfaqja e tinhit per  per te marr pergjigjen
            method_called.show_toast(getString(R.string.nuk_ka_pytje));
        }else{
            // Input that is empty or only whitespace shows a toast and records nothing.
            if (ansInput.getText().toString().trim()!=null && !ansInput.getText().toString().trim().isEmpty()){
                checkAnswer(ansInput.getText().toString());
                // s is captured for use inside the close listener.
                final int s = question.size();
                // The letter buttons are disabled while the result panel is up; Button_String
                // later builds new, enabled ones.
                for (Button butoni : buttons_array){
                    butoni.setEnabled(false);
                }
                if(counter<s) {
                    relativi_pytje_status.setVisibility(View.VISIBLE);
                    continueButton.setEnabled(false);
                    continueButton.setVisibility(View.INVISIBLE);
                    // A case-insensitive match on the untrimmed input: "cat" matches "CAT", but
                    // "CAT " does not.
                    if (ansInput.getText().toString().equalsIgnoreCase(answersList.get(counter))) {
                        e_pasakte_container.setVisibility(View.GONE);
                        e_sakte_container.setVisibility(View.VISIBLE);
                        pergjigja_e_duhur.setText(answersList.get(counter));
                    } else {
                        // A wrong answer shows both containers, so the typed answer appears next
                        // to the expected one.
                        e_pasakte_container.setVisibility(View.VISIBLE);
                        e_sakte_container.setVisibility(View.VISIBLE);
                        pergjigja_e_duhur.setText(answersList.get(counter));
                        pergjigja_e_dhene.setText(ansInput.getText().toString());
                    }
                    // This is the only place counter advances. It is incremented before
                    // Button_String so the new buttons belong to the next answer; when counter
                    // reaches s, Button_String returns with an empty grid and the results dialog
                    // opens.
                    close_popup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            relativi_pytje_status.setVisibility(View.GONE);
                            continueButton.setEnabled(true);
                            continueButton.setVisibility(View.VISIBLE);
                            counter++;
                            ansInput.setText("");
                            Button_String();
                            if (counter == s) {// kur num e i pytjeve eshte i barabart me me counterin
                                showPopUp(rightA);
                            }else {
                                albQuestion.setText(question.get(counter));
                                if (counter<question.size()) {
                                    appActionBar.setUpAnswerPopup(findViewById(R.id.showAnswer), answersList.get(counter));
                                }
                            }
                        }
                    });
                }
            }else{
                method_called.show_toast(getString(R.string.fusha_nukduhet_tejete_ezbrazet));
            }
        }
    }

    /**
     * Testet_Popup receives the stored answers and the expected answers, and it is used as the
     * adapter of the result list.
     */
    public void showPopUp(String[] userAnswers){
        Testet_Popup customAdapter = new Testet_Popup(this,userAnswers,answersList,null);
        final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.popup_test_result);
        MaterialButton b_toHome=dialog.findViewById(R.id.back);
        MaterialButton b_reTry=dialog.findViewById(R.id.perseri);
        ListView l_view=dialog.findViewById(R.id.answerList);
        FrameLayout progressBar=dialog.findViewById(R.id.progressBar);
        TextView perqindja=dialog.findViewById(R.id.perqindja);
        // The dialog cannot be cancelled, so the user must leave through one of its two buttons.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.CENTER;
        param.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(param);
        // Fills the whole screen, on a translucent theme with no title.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.show();
        l_view.setAdapter(customAdapter);
        // Waits 1000 ms after the dialog is shown. Element 0 of getProgress becomes the target of
        // setProgres, and element 1 becomes the end of fromTo.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int progres_hyres=(int) customAdapter.getProgress()[0];
                int progress_dal=(int) customAdapter.getProgress()[1];
                int[] fromTo=new int[2];
                fromTo[0]=0;
                fromTo[1]=progress_dal;

                // Progress is saved under the level key with "_dukeShkruar" appended.
                String ruajtja_progresit_key=getI.getStringExtra("LEVELS")+"_dukeShkruar";
                new ProgressBarAnimation(getApplicationContext(),ruajtja_progresit_key,progressBar,perqindja,fromTo).setProgres(0,progres_hyres);
            }
        }, 1000);

        // Follows the same ad logic as the back button, but the finish() call after the branches
        // runs in every case, so the activity closes even when the ad popup is shown.
        b_toHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reklamat.back_click(Duke_shkruar_level.this);
                if (reklamat.isReadyToShow()) {
                    if (reklamat.popupi_gatshem()) {
                        reklamat.show_popup();
                    } else {
                        reklamat.resetCounter();
                        finish();
                    }
                } else {
                    finish();
                }
                finish();
            }
        });

        // Follows the same ad logic, then finishes and relaunches with the same intent, so the
        // quiz reloads from the same source with new shuffles.
        b_reTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reklamat.back_click(Duke_shkruar_level.this);
                if (reklamat.isReadyToShow()) {
                    if (reklamat.popupi_gatshem()) {
                        reklamat.show_popup();
                    } else {
                        reklamat.resetCounter();
                        finish();
                    }
                } else {
                    finish();
                }
                finish();
                startActivity(getIntent());
            }
        });
    }

}
