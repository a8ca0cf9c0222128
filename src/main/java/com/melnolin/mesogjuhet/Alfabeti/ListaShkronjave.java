/*
 * Turns each letter record into a row that shows the letter and a sound button. Tapping the button
 * calls the volume check, plays the shared animation on the button and passes the letter text to
 * the speech helper. All rows share the same animation and helper.
 */
package com.melnolin.mesogjuhet.Alfabeti;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Alfabeti.Model.Alfabeti;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.Util.MethodCalled;

import java.util.List;

public class ListaShkronjave extends ArrayAdapter<Alfabeti> {
    private final Activity context;
    List<Alfabeti> list;
    MethodCalled method_called;
    private Animation animation;

    public ListaShkronjave(Activity context, List<Alfabeti> list) {
        // This layout id is not used for rows, because getView inflates its own row layout.
        super(context, R.layout.lista_fjalit_gramatika_numrat, list);
        this.context = context;
        this.list = list;
        this.animation = AnimationUtils.loadAnimation(context, R.anim.animation);
        method_called = new MethodCalled(context);
    }

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view passed in is ignored, so
        // nothing carries over from a previously shown row.
        View rowView = inflater.inflate(R.layout.list_alfabeti_single, null, true);

        TextView shkronja = (TextView) rowView.findViewById(R.id.shkronja);
        ImageButton soundButton = (ImageButton) rowView.findViewById(R.id.soundButton);
        soundButton.setImageDrawable(context.getResources().getDrawable(R.drawable.audio));

        soundButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                method_called.checkVolumeLevel();
                view.startAnimation(ListaShkronjave.this.animation);
                // position is captured when the row is built, so the click reads whatever entry is
                // at that index in the list when it is clicked.
                method_called.textToSpeach(list.get(position).getShkronja());
            }
        });

        shkronja.setText(list.get(position).getShkronja());

        return rowView;
    }
}
