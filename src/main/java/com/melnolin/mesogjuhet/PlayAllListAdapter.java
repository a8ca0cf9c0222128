package com.melnolin.mesogjuhet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolin.mesogjuhet.Model.PhrasesJSON;

import java.util.List;

public class PlayAllListAdapter extends RecyclerView.Adapter<PlayAllListAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private PlayAllListAdapter.ItemClickListener mClickListener;
    List<PhrasesJSON> phrasesList;

    // data is passed into the constructor
    public PlayAllListAdapter(Context context, List<PhrasesJSON> phrasesList) {

        this.mInflater = LayoutInflater.from(context);
        // The list is kept by reference, not copied, so changes the caller makes need a notify
        // call before the rows update.
        this.phrasesList = phrasesList;
    }

    // inflates the row layout from xml when needed
    @Override
    public PlayAllListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_playall_single, parent, false);
        return new PlayAllListAdapter.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(PlayAllListAdapter.ViewHolder holder, final int position) {
        // shqip holds the native word and gjermanisht the foreign word, whatever the foreign
        // language is.
        holder.shqip.setText(phrasesList.get(position).getNativeW());
        holder.gjermanisht.setText(phrasesList.get(position).getForeignW());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return phrasesList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView shqip, gjermanisht;

        ViewHolder(View itemView) {
            super(itemView);

            shqip = itemView.findViewById(R.id.nativeWord);
            gjermanisht = itemView.findViewById(R.id.foreignWord);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The click is ignored when no listener is set; the position can be NO_POSITION (-1)
            // while the adapter is updating.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(PlayAllListAdapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
