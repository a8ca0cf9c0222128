/*
 * Binds chat entries to RecyclerView rows, where each entry is one string holding the message text
 * and the sender's name joined by "__". onBindViewHolder splits the entry and compares the sender
 * with the name given to the constructor: a match puts the message on the right with the "me"
 * background and hides the name, and any other sender goes on the left with the name shown. The
 * list is stored by reference, not copied, so getItemCount follows whatever the caller's list
 * holds.
 */
package com.melnolin.mesogjuhet.ChatSystem.Rooms.Chat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolin.mesogjuhet.R;

import java.util.List;

public class Chat_adapter extends RecyclerView.Adapter<Chat_adapter.MyViewHolder> {

    private List<String> chatList;
    /**
     * Shared field overwritten on every bind; it is only meaningful during the current
     * onBindViewHolder call.
     */
    String[] name_split;
    String my_name;
    Context context;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView chat_string,emri_personit;
        RelativeLayout relativi;
        MyViewHolder(View view) {
            super(view);
            chat_string=(TextView)view.findViewById(R.id.chat_string);
            emri_personit=(TextView)view.findViewById(R.id.emri_personit);
            relativi=(RelativeLayout)view.findViewById(R.id.relativi); }
    }

    public Chat_adapter(Context con, List<String> chatL,String myName) {
        context=con;
        chatList=chatL;
        my_name=myName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sfida_chat_list_biseda_personat, parent, false);
        // Makes the row itself transparent, so only the message bubble drawables set in
        // onBindViewHolder are visible.
        itemView.setBackgroundColor(Color.parseColor("#00000000"));
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The limit of 2 splits at the first "__" only: "hi__Ana" gives ["hi", "Ana"] and
        // "a__b__c" gives ["a", "b__c"]. Each entry must contain "__", because an entry without it
        // yields a single element and reading index 1 throws.
        name_split=chatList.get(position).split("__",2);
        holder.chat_string.setText(name_split[0]);
        holder.emri_personit.setText(name_split[1]);

        // Rows are recycled, so the other branch restores the name, gravity and background.
        if(name_split[1].equalsIgnoreCase(my_name)){
            holder.emri_personit.setVisibility(View.GONE);
            holder.relativi.setGravity(Gravity.RIGHT);
            holder.chat_string.setBackgroundResource(R.drawable.chat_background_me);
        }
        else{
            holder.emri_personit.setVisibility(View.VISIBLE);
            holder.relativi.setGravity(Gravity.LEFT);
            holder.chat_string.setBackgroundResource(R.drawable.chat_background_tjeter);
        }
    }

    @Override
    public int getItemCount() {
        return chatList.size();  }
}
