/*
 * Adapts the three parallel lists into rows that show a saved word in two languages, with a button
 * that plays its audio. The row count comes from the alb list given to the superclass. getView
 * reuses each row through MyHolder and fills the two texts by position. On a tap, it runs the
 * Method_called call, animates the button, and resolves the audio string as a raw resource name
 * for a MediaPlayer that releases itself when playback ends.
 */
package com.melnolin.mesogjuhet.Te_Ruajturat;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.R;

import java.util.ArrayList;

public class TeRuajturat_level extends ArrayAdapter<String> {

    private final Activity context;
    /**
     * The lists are kept as the references passed in, and ger and audio are read at alb's
     * positions.
     */
    ArrayList<String> alb, ger, audio;

    private Animation animation;
    Method_called method_called;

    public TeRuajturat_level(Activity context,
                         ArrayList<String> alb, ArrayList<String> ger, ArrayList audio) {


        // Passing alb makes getCount equal to alb.size(). The layout passed here is not the one
        // getView inflates.
        super(context, R.layout.lista_fjalit_gramatika_numrat, alb);
        this.context = context;
        this.alb = alb;
        this.ger = ger;
        this.audio = audio;

        // Loaded once and shared by every row's button.
        this.animation = AnimationUtils.loadAnimation(context, R.anim.animation);
        method_called = new Method_called(context);
    }

    @Override
    public View getView(final int position,  View view,  ViewGroup parent) {

        MyHolder holder;

        // Holder pattern: the layout is inflated only for new rows, and recycled rows reuse their
        // cached views through the tag.
        if (view == null) {

             // With a null root the attach flag has no effect, so the row keeps no parent layout
             // params from inflation.
             view = context.getLayoutInflater().inflate(R.layout.list_te_ruajturat, null, true);

             holder = new MyHolder(view);
            view.setTag(holder);


        } else {

            holder = (MyHolder) view.getTag();
        }

        // Reset on every bind, since a recycled view may still carry an earlier state.
        holder.btn.setImageDrawable(context.getResources().getDrawable(R.drawable.audio));
        holder.albTitle.setText(alb.get(position));
        holder.gerTitle.setText(ger.get(position));


        // A fresh listener on every bind captures this row's position, so a recycled view plays
        // the current row's audio.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                method_called.rrite_volumin();

                v.startAnimation(animation);


                // the saved audio name is looked up as a raw resource
                String id = audio.get(position);

                // getIdentifier returns 0 when no raw resource has that name. MediaPlayer.create
                // then returns null, and the resulting exception from start is caught below.
                int resID = context.getResources().getIdentifier(id, "raw", context.getPackageName());

                MediaPlayer mp = MediaPlayer.create(context, resID);

                try {
                    mp.start();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Releasing on completion frees the player, since no reference to it
                            // is kept elsewhere.
                            mediaPlayer.reset();
                            mediaPlayer.release();
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        return view;
    }

    /**
     * Caches the row's views once per inflated view so that getView does not search for them
     * again.
     */
    class MyHolder {

        TextView albTitle, gerTitle;
         ImageButton btn;
         LinearLayout show;

        MyHolder( View v) {

            albTitle = v.findViewById(R.id.answer);
            gerTitle = v.findViewById(R.id.ger_w);
            btn = v.findViewById(R.id.soundButton);
            show = v.findViewById(R.id.show);
        }
    }

}
