/*
 * Shows a full-screen popup with a horizontal list of phrases that reads each phrase's foreign
 * text aloud, one after another, through MethodCalled's text-to-speech. playAllIndex maps playback
 * steps to list positions, and shuffle either permutes it or restores the identity order. After
 * play is pressed, a Handler loop polls every two seconds and calls tjetra_fjale once speech is
 * idle. The loop advances only while playAllListAutomatic is false and stops rescheduling once the
 * popup is gone. showPopup must run first, since it builds the index, the views and the window
 * that the other methods use.
 */
package com.melnolin.mesogjuhet.Popup;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.PlayAllListAdapter;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.Util.AnimationHelper;
import com.melnolin.mesogjuhet.Util.MethodCalled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayAllPhrasesPopup {
    /**
     * Works as a pause flag for the polling loop: while it is true the loop keeps ticking but
     * never advances. Play sets it false; pause, reaching the end of the list and dismissal set it
     * true.
     */
    boolean playAllListAutomatic;
    ImageView playAllButton;
    RecyclerView playAllmRecyclerView;
    int playButtonImage, pauseButtonImage, shuffleButtonImage, unShuffleButtonImage;
    private boolean allTextIsPlaying = false, playAllShuffled = false;
    private int playAllStep = 0;
    /**
     * playAllIndex maps playback steps to phrase positions. It is the identity order until shuffle
     * is turned on. playAllStep is the current step within it.
     */
    private List<Integer> playAllIndex = new ArrayList<>();
    private PopupWindow popUpWindow;
    private Activity context;
    private List<PhrasesJSON> phrasesList;
    MethodCalled method_called;
    /**
     * Holds the step that was current when shuffle was turned on, so that turning shuffle off can
     * return playAllStep to it.
     */
    int playAllCurrentIndex = 0;
    private MediaPlayer mediaPlayer;
    /**
     * Created on the constructing thread's looper, so the polling runnable runs on that thread,
     * which is the UI thread when built from an Activity.
     */
    private final Handler handler = new Handler();


    public PlayAllPhrasesPopup(Activity context, List<PhrasesJSON> phrasesList, boolean playAllListAutomatic) {
        this.context = context;
        this.phrasesList = phrasesList;
        this.playAllListAutomatic = playAllListAutomatic;
        method_called = new MethodCalled(context);
        // Drawable ids are resolved by name once here; getIdentifier yields 0 for a name it cannot
        // find.
        playButtonImage = context.getResources().getIdentifier("@drawable/play_button", null, context.getPackageName());
        pauseButtonImage = context.getResources().getIdentifier("@drawable/pause_button", null, context.getPackageName());
        shuffleButtonImage = context.getResources().getIdentifier("@drawable/shuffle_icon", null, context.getPackageName());
        unShuffleButtonImage = context.getResources().getIdentifier("@drawable/unshuffle_button", null, context.getPackageName());
    }

    public void showPopup() {
        // Rebuilt on every show, so a shuffle from an earlier showing is discarded: four phrases
        // give [0, 1, 2, 3].
        this.playAllIndex.clear();
        for (int i = 0; i < this.phrasesList.size(); i++) {
            playAllIndex.add(i);
        }

        // The popup is given the full display size in pixels.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // This separately inflated layout only serves as the view passed to showAtLocation below.
        RelativeLayout anker = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_play_te_gjitha_fjalite, null);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popupView = (ViewGroup) inflater.inflate(R.layout.popup_play_te_gjitha_fjalite, null);

        this.playAllButton = (ImageView) popupView.findViewById(R.id.playAllButton);
        playAllButton.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(),playButtonImage,null));
        ImageView shuffleButton = (ImageView) popupView.findViewById(R.id.shuffleList);
        shuffleButton.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(),shuffleButtonImage,null));
        RelativeLayout closeButton = popupView.findViewById(R.id.closePlayAll);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        playAllmRecyclerView = (RecyclerView) popupView.findViewById(R.id.wordList);
        playAllmRecyclerView.setLayoutManager(horizontalLayoutManager);
        PlayAllListAdapter adapter = new PlayAllListAdapter(this.context, this.phrasesList);
        playAllmRecyclerView.setAdapter(adapter);

        playAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationHelper.scaleAnimation(context);
                v.startAnimation(animation);

                method_called.checkVolumeLevel();

                // With no phrases the press does nothing beyond the animation and the volume
                // check.
                if (!phrasesList.isEmpty()) {
                    playAllListAutomatic = false;
                    allTextIsPlaying = !allTextIsPlaying;

                    if (allTextIsPlaying) {
                        // Speech starts only if the engine exists and is idle; otherwise the
                        // toggle is undone so the next press tries again instead of acting as
                        // pause.
                        if (method_called.getTextToSpeach() != null && !method_called.getTextToSpeach().isSpeaking()) {
                            playAllListAutomatic = false;
                            playAllButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), pauseButtonImage, null));
                            // The first phrase goes through playAllIndex like the next ones, so
                            // after a shuffle it is the first item of the shuffled order.
                            method_called.textToSpeach(phrasesList.get(playAllIndex.get(playAllStep)).getForeignW());
                            isTTSSpeaking();
                        } else {
                            allTextIsPlaying = false;
                        }
                    } else {

                        // Pausing keeps playAllStep, so a later play resumes from that same step;
                        // setting the pause flag leaves the loop running but idle.
                        playAllButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), playButtonImage, null));
                        playAllListAutomatic = true;
                        method_called.getTextToSpeach().stop();
                    }
                }
            }
        });
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On shuffle, the current step is remembered and the order is permuted. On
                // unshuffle, that remembered step is restored over any progress made meanwhile:
                // shuffling at step 3, advancing to 5 and then unshuffling returns to step 3 in
                // list order.
                playAllShuffled = !playAllShuffled;
                if (playAllShuffled) {
                    shuffleButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), unShuffleButtonImage, null));
                    playAllCurrentIndex = playAllStep;
                    Collections.shuffle(playAllIndex);
                } else {

                    shuffleButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), shuffleButtonImage, null));
                    playAllStep = playAllCurrentIndex;
                    playAllIndex.clear();
                    for (int i = 0; i < phrasesList.size(); i++) {
                        playAllIndex.add(i);
                    }
                }

            }
        });


        // The focusable flag lets the popup take touch and key input, so a back press or an
        // outside touch can dismiss it.
        popUpWindow = new PopupWindow(popupView, width, height, true);
        popUpWindow.showAtLocation(anker, Gravity.CENTER, 0, 0);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpWindow.dismiss();
                popUpWindow = null;
            }
        });
        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reset so that a later showPopup starts at the first phrase, unshuffled and
                // paused.
                allTextIsPlaying =  false;
                playAllStep = 0;
                playAllShuffled = false;
                playAllListAutomatic = true;

                if (mediaPlayer != null) {
                        try {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

        });
    }

    /**
     * Dismissing fires the window's dismiss listener, and clearing the field makes the polling
     * loop exit at its next tick.
     */
    public void dismissPopup() {
        if (popUpWindow != null) {
            popUpWindow.dismiss();
            popUpWindow = null;
        }
    }
    /**
     * Has an effect only after showPopup has created the window; PopupWindow keeps a single
     * dismiss listener, so this one takes the place of the one showPopup installs.
     */
    public void setOnPopupDismissListener(PopupWindow.OnDismissListener listener) {
        if (popUpWindow != null) {
            popUpWindow.setOnDismissListener(listener);
        }
    }

    /**
     * Checks every 2 seconds and, once speech has stopped, moves to the next phrase unless
     * playback is paused. The runnable reposts itself while the popup is showing; each press of play drops the loop
     * posted before, so one loop at most moves through the list.
     */
    public void isTTSSpeaking() {
        // Removes every pending callback on this handler, so repeated presses of play never leave
        // two loops advancing the list.
        handler.removeCallbacksAndMessages(null);
        final int delay = 2000; // 2 seconds
        handler.postDelayed(new Runnable() {
            public void run() {
                // Ends the loop without reposting once the popup is closed or its field has been
                // cleared.
                if (popUpWindow == null || !popUpWindow.isShowing()) {
                    return;
                }
                // Move on to the next phrase once speech has finished
                if (!method_called.getTextToSpeach().isSpeaking()) {
                    if (!playAllListAutomatic) {
                        tjetra_fjale();
                    }
                }
                // Reposts on every tick while the popup shows, whether or not it advanced.
                handler.postDelayed(this, delay);
            }

        }, delay);
    }

    /**
     * Moves one step through playAllIndex and speaks that phrase; after the last step it wraps to
     * step 0 and pauses. With three phrases, steps 0, 1 and 2 are spoken, and the next call
     * reaches 3, which equals the size, so playback stops and the list scrolls back to position 0.
     */
    public void tjetra_fjale() {
        playAllStep++;
        if (playAllStep == phrasesList.size()) {
            playAllButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), playButtonImage, null));
            playAllStep = 0;
            allTextIsPlaying = false;
            playAllListAutomatic = true;
            playAllmRecyclerView.scrollToPosition(0);
        } else {
            // Scrolls to the phrase's list position, which differs from the step number once the
            // order is shuffled.
            playAllmRecyclerView.scrollToPosition(playAllIndex.get(playAllStep));
            method_called.textToSpeach(phrasesList.get(playAllIndex.get(playAllStep)).getForeignW());
        }
    }
}
