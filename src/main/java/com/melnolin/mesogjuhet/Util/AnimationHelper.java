/*
 * Static helpers that either start a fade on a view and set its final visibility, or load an app
 * animation resource and return it unstarted for the caller to start.
 */
package com.melnolin.mesogjuhet.Util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melnolin.mesogjuhet.R;

public class AnimationHelper {
    // Fade in
    public static void fadeIn(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
        // Visibility is set right after the fade starts, so the view is shown while the fade-in
        // plays.
        view.setVisibility(View.VISIBLE);
    }

    // Fade out
    public static void fadeOut(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out));
        // INVISIBLE keeps the view's space in the layout, unlike GONE, so nearby views do not
        // shift when it fades out.
        view.setVisibility(View.INVISIBLE);
    }

    // Scale animation
    public static Animation scaleAnimation(Context c){
       // Each call loads a new Animation object from the resource, so callers get separate
       // instances.
       return AnimationUtils.loadAnimation(c, R.anim.animation);
    }

    // Fade out animation
    public static Animation fadeOutAnimation(Context c){
        return AnimationUtils.loadAnimation(c, R.anim.hide_buttonanim);
    }

    public static Animation fadeInAnimation(Context c){
        return AnimationUtils.loadAnimation(c, R.anim.show_buttonanim);
    }

    public static Animation textViewAnimation(Context c){
        return AnimationUtils.loadAnimation(c, R.anim.textview_animation);
    }

    public static Animation shakeButtonAnimation(Context c){
        return AnimationUtils.loadAnimation(c, R.anim.blink_button_animation);
    }

    public static Animation scrollListAnimation(Context c){
        return AnimationUtils.loadAnimation(c, R.anim.scroll_list_animation);
    }
}
