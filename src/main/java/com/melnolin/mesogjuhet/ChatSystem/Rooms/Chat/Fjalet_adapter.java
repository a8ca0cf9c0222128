/*
 * Binds rows of Fjalet_model into a word strip for the chat composer: each row shows two words,
 * each with its amtare text beneath, and tapping a word appends it in lowercase to the shared
 * EditText. KategoriaAdapter creates a new instance every time a category is chosen. The EditText
 * and Animation come from that caller and are shared by every row.
 */
package com.melnolin.mesogjuhet.ChatSystem.Rooms.Chat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolin.mesogjuhet.R;

import java.util.List;

public class Fjalet_adapter extends RecyclerView.Adapter<Fjalet_adapter.MyViewHolder> {
    Context context;
    EditText editText;
    Animation scale_animation;
    /**
     * Held by reference; KategoriaAdapter clears and refills this same list object, so its
     * contents change under this adapter.
     */
    private List<Fjalet_model> fjalet_List;

    public Fjalet_adapter(Context context, List<Fjalet_model> fjalet_List, EditText ed, Animation anim) {
        this.context = context;
        this.fjalet_List = fjalet_List;
        this.editText = ed;
        this.scale_animation = anim;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sfida_chat_list_fjalet, parent, false);
        view.setBackgroundColor(Color.TRANSPARENT);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Fjalet_model rubrika_list = fjalet_List.get(position);
        holder.text1.setText(rubrika_list.gettext1());
        holder.text1_amtare.setText(rubrika_list.gettext1_amtare());
        holder.text2.setText(rubrika_list.gettext2());
        holder.text2_amtare.setText(rubrika_list.getText2_amtare());

        // Only text1 is appended, text1_amtare is for display. The text is read from the holder at
        // click time, so a recycled holder appends what it shows now. Example: field "ich bin",
        // tap "Hier" gives "ich bin hier"; an empty field becomes " hier", with a leading space.
        holder.relativi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText().toString() + " " + holder.text1.getText().toString().toLowerCase());
                // Moves the cursor to the end so typing continues after the appended word.
                editText.setSelection(editText.getText().length());
                holder.relativi1.startAnimation(scale_animation);
            }
        });

        // Same as the first slot, but uses text2.
        holder.relativi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText().toString() + " " + holder.text2.getText().toString().toLowerCase());
                editText.setSelection(editText.getText().length());
                holder.relativi2.startAnimation(scale_animation);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fjalet_List.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text1, text1_amtare, text2, text2_amtare;
        RelativeLayout relativi1, relativi2;

        MyViewHolder(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text1_amtare = view.findViewById(R.id.text1_amtare);
            text2 = view.findViewById(R.id.text2);
            text2_amtare = view.findViewById(R.id.text2_amtare);
            relativi1 = view.findViewById(R.id.relativi1);
            relativi2 = view.findViewById(R.id.relativi2);
        }
    }
}
