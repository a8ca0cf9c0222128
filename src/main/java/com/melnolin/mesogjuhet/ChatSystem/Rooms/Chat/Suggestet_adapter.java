/*
 * Shows a list of suggested words. Tapping one appends it, after a space and with its case
 * unchanged, to the shared EditText and plays the shared scale animation. The list is held by
 * reference, so whoever supplies it controls what appears.
 */
package com.melnolin.mesogjuhet.ChatSystem.Rooms.Chat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolin.mesogjuhet.R;

import java.util.List;

public class Suggestet_adapter extends RecyclerView.Adapter<Suggestet_adapter.MyViewHolder> {
    Context context;
    EditText edit_text;
    Animation scale_animation;
    private List<String> sugeestetWord_list;

    public Suggestet_adapter(Context context, List<String> sugeestetWord_list, EditText ed, Animation anim) {
        this.context = context;
        this.sugeestetWord_list = sugeestetWord_list;
        this.edit_text = ed;
        this.scale_animation = anim;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sfida_chat_list_suggestword, parent, false);
        view.setBackgroundColor(Color.TRANSPARENT);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String sugestet_words = sugeestetWord_list.get(position);
        holder.sugestet_word.setText(sugestet_words);
        holder.sugestet_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike Fjalet_adapter, this does no lowercasing: tapping "Hallo" after "Ja"
                // gives "Ja Hallo", and an empty field becomes " Hallo"; the cursor then moves to
                // the end.
                edit_text.setText(edit_text.getText().toString() + " " + holder.sugestet_word.getText().toString());
                edit_text.setSelection(edit_text.getText().length());
                holder.sugestet_word.startAnimation(scale_animation);
            }
        });
    }


    @Override
    public int getItemCount() {
        return sugeestetWord_list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView sugestet_word;

        MyViewHolder(View view) {
            super(view);
            sugestet_word = view.findViewById(R.id.sugestet_word);
        }
    }
}
