/*
 * Runs a listening quiz in which each answer is spoken aloud and the user rebuilds it by tapping
 * shuffled letter buttons. Questions and answers come either from the database for a level or from
 * two string lists in the launching intent, and counter indexes both lists together. Each tap
 * appends a character to ansInput and pushes that button's index onto num_butoni_invizible, so
 * remove_char can undo taps in reverse order. continueButtonClick stores the typed answer in
 * rightA and shows a status panel. Closing that panel advances counter and rebuilds the buttons,
 * and after the last question showPopUp displays the scored results.
 */
package com.melnolin.mesogjuhet.Testet.Duke_Ndegjuar;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.melnolin.mesogjuhet.Testet.Duke_Ndegjuar.Model.DukeNdegjuarItem;
import com.melnolin.mesogjuhet.Testet.Testet_Popup;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Duke_ndegjuar_level extends AppCompatActivity {
    /* This algorithm will fill the Edit Text box by using current choosed answer char
     * */
    private int counter = 0;
    /**
     * Launching intent, kept so that showPopUp can read the "LEVELS" extra when it builds the
     * progress key.
     */
    private Intent intent;
    private ArrayList<String> question;
    /**
     * Holds the answer submitted for each question, at the same index as answersList. It is sized
     * in onCreate after the lists are loaded.
     */
    private String[] rightA;

    MethodCalled method_called;

    private TextView questionNumber;

    private ArrayList<String> answersList;
    private ArrayList<Alfabeti> array_alfabeti;
    private AppActionBar appActionBar;
    public MyDatabaseHelper database;

    //Declare variable for volume keys
    private AudioManager volumeManager;
    private ReklamatPopupat reklamat;
    MaterialButton continueButton;
    LinearLayout e_sakte_container, e_pasakte_container;
    RelativeLayout relativi_pytje_status;
    TextView pergjigja_e_duhur, pergjigja_e_dhene;
    ImageView close_popup;
    private ArrayList<Character> fjala_char;
    private ArrayList<Button> buttons_array;
    private Animation animation;//nira per animim te audio buttonave


    GridLayout grid_button;
    /**
     * Stack of buttons_array indexes hidden by taps, in tap order. Each tap adds exactly one
     * character to ansInput, so the stack's size matches the number of characters the buttons have
     * typed.
     */
    private ArrayList<Integer> num_butoni_invizible;
    private EditText ansInput;

    /**
     * Letter button side and margin in pixels, recomputed from dp on every Button_String call.
     */
    int button_pixel = 0;
    int margin_button = 0;

    List<DukeNdegjuarItem> model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_duke_ndegjuar_level);
        intent = getIntent();

        setUpAds(); //setup Ads

        animation = AnimationUtils.loadAnimation(this, R.anim.animation);

        // Order matters here: getViewsById creates the database helper used below, and the lists
        // must exist before checkIfFromPhrases adds to them.
        getViewsById(); //find views and initialize them
        createArrayLists(); //create the empty lists
        checkIfFromPhrases();
        // Replaces the empty list made in createArrayLists. Button_String reads its first four
        // entries after shuffling, so it must hold at least four letters.
        array_alfabeti = database.getAlfabetiList();

        // Assumes at least one question has been loaded, because an empty list throws at index 0.
        questionNumber.setText(question.get(0));

        // Sized only now, after loading, so that every question index has a slot.
        rightA = new String[answersList.size()];
        Button_String();

        continueButtonListener();

        appActionBar = new AppActionBar(this,
                (ImageButton) findViewById(R.id.backButton),
                (TextView) findViewById(R.id.activityTitle),
                intent.getStringExtra("titleName"),
                reklamat, (ImageButton) findViewById(R.id.shareButton),
                (ImageButton) findViewById(R.id.soundButton));

        // The answer-reveal popup starts on the first answer and is re-pointed at each later one
        // by the close_popup handler.
        appActionBar.setUpAnswerPopup((ImageView) findViewById(R.id.showAnswer), answersList.get(0));
    }

    /*
     * ads
     * */
    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    /*
     * Method called for setting up views
     * */
    private void getViewsById() {
        volumeManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        database = new MyDatabaseHelper(this);
        method_called = new MethodCalled(this);

        ansInput = findViewById(R.id.answerInput);
        relativi_pytje_status = findViewById(R.id.relativi_pytje_status);
        e_pasakte_container = findViewById(R.id.e_pasakte_container);
        e_sakte_container = findViewById(R.id.e_sakte_container);
        pergjigja_e_dhene = findViewById(R.id.pergjigja_e_dhene);
        pergjigja_e_duhur = findViewById(R.id.pergjigja_e_duhur);
        continueButton = findViewById(R.id.continueButton);
        close_popup = findViewById(R.id.close_popup);

        questionNumber = findViewById(R.id.questionNumber);
        grid_button = findViewById(R.id.grid_button);
    }

    /*
     * method called for setting up all the arrays
     * */
    private void createArrayLists() {
        answersList = new ArrayList<>();
        question = new ArrayList<>();
        fjala_char = new ArrayList<>();
        buttons_array = new ArrayList<Button>();
        num_butoni_invizible = new ArrayList<>();
        array_alfabeti = new ArrayList<>();
    }

    /*
     * CheckIf Activity is Called from Phrases [Fjali] or from database
     * */
    private void checkIfFromPhrases() {
        // Without the "fjalet_amtare" extra, the items for the "LEVELS" extra are loaded from the
        // database, and each item supplies one question and its answer in the same order.
        if (intent.getStringArrayListExtra("fjalet_amtare") == null) {
            model = database.getDukeNdegjuarItem(intent.getStringExtra("LEVELS"));
            for (DukeNdegjuarItem data : model) {
                answersList.add(data.getAnswer());
                question.add(data.getQuestion());
            }
        } else {
            // Both lists come straight from the intent. They need equal lengths, because counter
            // indexes them together.
            question = intent.getStringArrayListExtra("fjalet_amtare");
            answersList = intent.getStringArrayListExtra("fjalet_e_huaja");
        }
    }

    /*
     * continue Button listener
     * */
    private void continueButtonListener() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueButtonClick();
            }
        });
    }

    /**-------------------------------------------------------------------------------------------------------------
     * Removes the last entered char from the EditText and shows its button again
     ---------------------------------------------------------------------------------------------------------------*/
    public void remove_char(View v) {
        /*
         * Made this clause to avoid OutOfRange Exception
         */

        if (!(num_butoni_invizible.isEmpty())) {
            // The last pushed index is the most recently tapped button. That button is shown again
            // and one trailing character is cut off, which keeps undo in step with the taps.
            buttons_array.get(num_butoni_invizible.get(num_butoni_invizible.size() - 1)).setVisibility(View.VISIBLE);
            ansInput.setText(ansInput.getText().toString().substring(0, ansInput.getText().toString().length() - 1));
            /*
             *After each removing the index of buttons_array which is been removed from the EditText
             * we remove it from the array(num_butoni_invizible)
             */
            num_butoni_invizible.remove(num_butoni_invizible.size() - 1);
        }
    }

    /*
     *This method is used to create string for button showing
     */
    public void Button_String() {
        //Clears all array for new answers
        num_butoni_invizible.clear();
        buttons_array.clear();

        // Old buttons are dropped so that each question gets a fresh, enabled set.
        grid_button.removeAllViews();
        grid_button.setColumnCount(5);
        fjala_char.clear();

        float scale = getResources().getDisplayMetrics().density;

        //dimensione te bitonave
        button_pixel = (int) (45 * scale + 0.5f);
        margin_button = (int) (5 * scale + 0.5f);

        // After the last question the lists and grid stay empty, and no letters are drawn.
        if (counter == answersList.size()) {
            return;
        }
        String answer = answersList.get(counter);
        Collections.shuffle(array_alfabeti);

        // Appends four random alphabet letters as decoys. A five-letter answer therefore yields
        // nine buttons, which fill two rows of the five-column grid.
        answer = answer + array_alfabeti.get(0).getShkronja() + array_alfabeti.get(1).getShkronja() + array_alfabeti.get(2).getShkronja() + array_alfabeti.get(3).getShkronja();
        for (char c : answer.toCharArray()) {
            fjala_char.add(c);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(button_pixel, button_pixel);
        lp.setMargins(margin_button, margin_button, margin_button, margin_button);

        Collections.shuffle(fjala_char);
        for (int i = 0; i < fjala_char.size(); i++) {
            Button char_button = new Button(this);
            // A space is shown as "_" so that its button has a visible label.
            if (!fjala_char.get(i).toString().equals(" "))
                char_button.setText(fjala_char.get(i).toString());
            else
                char_button.setText("_");
            // The tag equals this button's index in buttons_array, because buttons are added in
            // the same order as i. remove_char relies on this.
            char_button.setTag(i);
            char_button.setLayoutParams(lp);
            char_button.setBackgroundResource(R.drawable.test_buttons);
            char_button.setTextColor(getResources().getColor(R.color.titleColor));
            buttons_array.add(char_button);


            char_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A letter is appended and the whole text is uppercased. An underscore button
                    // appends a real space instead, so the typed text can match an answer that
                    // contains spaces.
                    if (!char_button.getText().toString().equalsIgnoreCase("_")) {
                        ansInput.setText((ansInput.getText().toString() + char_button.getText().toString()).toUpperCase());
                    } else {
                        ansInput.setText(ansInput.getText().toString() + " ");
                    }
                    //adding index of clicked button in buttons_array
                    num_butoni_invizible.add(Integer.parseInt(char_button.getTag().toString()));
                    //hiding the clicked button

                    char_button.setVisibility(View.INVISIBLE);
                }

            });
            grid_button.addView(char_button);
        }
    }

    @Override
    public void onBackPressed() {
        // If the ad helper is ready and its popup is ready, the popup is shown and the activity
        // stays open. Otherwise the activity finishes, and the counter is reset first when only
        // the popup was not ready.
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

    //Audio button sound make
    public void makeSound(View view) {
        // Past the last question there is no answer left to speak.
        if (counter == answersList.size()) {
            return;
        }

        method_called.checkVolumeLevel();
        view.startAnimation(animation);
        // Speaks the current answer itself, so the user hears the word they have to assemble.
        method_called.textToSpeach(answersList.get(counter));
    }

    //stores the given answer for the current question
    public void checkAnswer(String ans) {
        // Only records the answer; the comparison happens in continueButtonClick.
        rightA[counter] = ans;
    }

    /*
     * Continue Button click listener
     * */
    public void continueButtonClick() {
        // After the final question the toast appears and nothing else happens.
        if (counter == answersList.size()) {
            method_called.show_toast(getApplicationContext().getString(R.string.skafjalme));
            return;
        }

        // Blank or whitespace-only input is rejected before anything is stored.
        if (ansInput.getText().toString().trim() == null || ansInput.getText().toString().trim().isEmpty()) {
            method_called.show_toast(getApplicationContext().getString(R.string.fusha_nukduhet_tejete_ezbrazet));
            return;
        }
        checkAnswer(ansInput.getText().toString());
        final int total = answersList.size();

        // Letter buttons are disabled so the answer cannot change while the status panel is shown.
        // Button_String later replaces them with enabled ones.
        for (Button b : buttons_array) {
            b.setEnabled(false);
        }

        if (counter < total) {
            relativi_pytje_status.setVisibility(View.VISIBLE);
            continueButton.setEnabled(false);
            continueButton.setVisibility(View.INVISIBLE);
            
            // Case is ignored because taps uppercase the input. For example, the answer "Mace"
            // matches the typed text "MACE".
            if (ansInput.getText().toString().equalsIgnoreCase(answersList.get(counter))) {
                e_pasakte_container.setVisibility(View.GONE);
                e_sakte_container.setVisibility(View.VISIBLE);
                pergjigja_e_duhur.setText(answersList.get(counter));
            } else {
                // On a wrong answer both containers are shown, giving the correct answer and the
                // user's answer side by side.
                e_pasakte_container.setVisibility(View.VISIBLE);
                e_sakte_container.setVisibility(View.VISIBLE);
                pergjigja_e_duhur.setText(answersList.get(counter));
                pergjigja_e_dhene.setText(ansInput.getText().toString());
            }

            // A new listener is set for each question and replaces the previous one, and it
            // captures total. Advancing happens only here, so counter is unchanged until the panel
            // is closed.
            close_popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    relativi_pytje_status.setVisibility(View.GONE);
                    continueButton.setEnabled(true);
                    continueButton.setVisibility(View.VISIBLE);

                    // The question text is updated only while counter is in range, which avoids
                    // reading past the end of the list after the last question.
                    counter++;
                    if (counter < total) {
                        questionNumber.setText(question.get(counter));
                    }
                    ansInput.setText("");
                    Button_String();

                    // When the last question has been closed, the stored answers go to the result
                    // popup. Otherwise the reveal popup is moved to the new answer.
                    if (counter == total) {
                        showPopUp(rightA);
                    } else {
                        if (counter < question.size()) {
                            appActionBar.setUpAnswerPopup((ImageView) findViewById(R.id.showAnswer), answersList.get(counter));
                        }
                    }
                }
            });
        }

    }

    /*
     * Method for showing Result Popup
     * */
    public void showPopUp(String[] userAnswer) {
        // The adapter compares the user's answers with answersList to fill the result list and to
        // supply the progress values.
        final Testet_Popup adapter = new Testet_Popup(this, userAnswer, answersList, null);

        final Dialog dialog = new Dialog(Duke_ndegjuar_level.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.popup_test_result);

        MaterialButton back = dialog.findViewById(R.id.back);
        MaterialButton perseri = dialog.findViewById(R.id.perseri);
        ListView answerList = dialog.findViewById(R.id.answerList);
        final FrameLayout progressBar = (FrameLayout) dialog.findViewById(R.id.progressBar);
        TextView perqindja = (TextView) dialog.findViewById(R.id.perqindja);

        // Back does not cancel the dialog; its two buttons are the only ways out.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        //set popup width to full
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();

        answerList.setAdapter(adapter);

        // The progress animation starts one second after the dialog is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // pct pairs zero with the second progress value, and the first value is passed to
                // setProgres. Progress is stored under the level name plus "_dukeNdegjuar".
                final int[] pct = {0, (int) adapter.getProgress()[1]};
                ProgressBarAnimation progressBarAnimation = new ProgressBarAnimation(getApplicationContext(), intent.getStringExtra("LEVELS") + "_dukeNdegjuar", progressBar, perqindja, pct);
                progressBarAnimation.setProgres(0, (int) adapter.getProgress()[0]);
            }
        }, 1000);

        // Runs the same ad check as onBackPressed before closing the dialog and the activity.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reklamat.back_click(Duke_ndegjuar_level.this);
                if (reklamat.isReadyToShow()) {
                    if (reklamat.popupi_gatshem()) {
                        reklamat.show_popup();
                    } else {
                        reklamat.resetCounter();
                        dialog.dismiss();
                        finish();
                    }
                } else {
                    dialog.dismiss();
                    finish();
                }
                dialog.dismiss();
                finish();
            }
        });

        // Runs the same ad check, then relaunches this activity with its original intent so the
        // level starts again.
        perseri.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reklamat.back_click(Duke_ndegjuar_level.this);
                if (reklamat.isReadyToShow()) {
                    if (reklamat.popupi_gatshem()) {
                        reklamat.show_popup();
                    } else {
                        reklamat.resetCounter();
                        dialog.dismiss();
                        finish();
                    }
                } else {
                    dialog.dismiss();
                    finish();
                }
                dialog.dismiss();
                finish();
                startActivity(getIntent());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume-up is handled here only while the media stream is not muted. It raises
        // STREAM_MUSIC and shows the system volume UI; every other key, and volume-up at zero,
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (volumeManager != null && volumeManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                volumeManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
