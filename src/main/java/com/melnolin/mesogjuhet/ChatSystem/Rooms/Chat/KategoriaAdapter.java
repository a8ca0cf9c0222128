/*
 * Lists category rows of two buttons each; tapping a button loads the asset JSON named by its tag,
 * turns the entries into Fjalet_model pairs and shows them in a separate words RecyclerView
 * through a new Fjalet_adapter. The constructor configures that words view once, not on each tap.
 * fjalet_List is a single list reused across taps, cleared and refilled each time. The rotation of
 * open_fjalet and its "clicked" tag mark the strip as open.
 */
package com.melnolin.mesogjuhet.ChatSystem.Rooms.Chat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolin.mesogjuhet.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KategoriaAdapter extends RecyclerView.Adapter<KategoriaAdapter.MyViewHolder> {
    Context context;
    RecyclerView fjalet_View;
    EditText edit_text;
    Animation scale_animation;
    LinearLayoutManager mLayoutManager;
    ImageView open_fjalet;
    /**
     * Owned by this adapter and passed by reference to each new Fjalet_adapter; getkategorit
     * clears and refills it.
     */
    List<Fjalet_model> fjalet_List;
    private List<Kategorit_model> kategoria_List;
    private Fjalet_adapter fjalet_adapter;

    public KategoriaAdapter(Context context, List<Kategorit_model> kategoria_List, RecyclerView mView, EditText ed, ImageView img, Animation anim) {
        this.context = context;
        this.kategoria_List = kategoria_List;
        this.fjalet_View = mView;
        this.fjalet_List = new ArrayList<>();
        this.edit_text = ed;
        this.open_fjalet = img;
        this.scale_animation = anim;

        mLayoutManager = new LinearLayoutManager(context.getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Sets a horizontal layout manager on the words view passed in, so this constructor
        // changes a view owned by its caller.
        fjalet_View.setLayoutManager(mLayoutManager);
        fjalet_View.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sfida_chat_list_kategorit, parent, false);
        view.setBackgroundColor(Color.TRANSPARENT);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Kategorit_model kategoria_model = kategoria_List.get(position);
        holder.button1.setText(kategoria_model.getbutton1());
        // The tag holds the asset and key name, separate from the visible label, so the label text
        // can differ from the file that is loaded.
        holder.button1.setTag(kategoria_model.getButton1_string());
        holder.button2.setText(kategoria_model.getbutton2());
        holder.button2.setTag(kategoria_model.getButton2_string());


        holder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tag at click time, so a recycled holder loads the category it
                // currently shows.
                getkategorit(holder.button1.getTag().toString());
                holder.button1.startAnimation(scale_animation);
            }
        });
        holder.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getkategorit(holder.button2.getTag().toString());
                holder.button2.startAnimation(scale_animation);
            }
        });
    }

    /**
     * Reads assets/<folderi>.json into a byte buffer sized by available() and decodes it as UTF-8;
     * on IOException it prints the trace and returns null.
     */
    public String loadJSONFromAsset_kategorit(String folderi) {
        String json;
        try {
            InputStream is = context.getAssets().open(folderi + ".json");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void getkategorit(String fajlli) {
        try {
            // The file and its top-level array share one name: tag "x" loads x.json and reads its
            // "x" array, and each element needs "gjermanisht" and "shqip" strings.
            JSONObject obj = new JSONObject(loadJSONFromAsset_kategorit(fajlli));
            JSONArray objArray = obj.getJSONArray(fajlli);
            String gjermanisht, shqip;
            // Hold the even-index entry until its odd-index partner arrives.
            String gjermanisht1 = null, shqip1 = null;
            fjalet_List.clear();

            // Fjalet ruhen ne cifte: elementi cift mbahet, elementi tek e plotson modelin
            for (int i = 0; i < objArray.length(); i++) {
                JSONObject word;

                word = objArray.getJSONObject(i);
                // Example: entries A, B, C, D give rows (A,B) and (C,D). With a fifth entry E, it
                // is held in gjermanisht1 and shqip1 but no row is added, because only odd indexes
                // add a row.
                if (i % 2 == 1) {
                    gjermanisht = word.getString("gjermanisht");
                    shqip = word.getString("shqip");

                    Fjalet_model rubrika_list1 = new Fjalet_model(gjermanisht1, shqip1, gjermanisht, shqip);
                    fjalet_List.add(rubrika_list1);
                } else {
                    gjermanisht1 = word.getString("gjermanisht");
                    shqip1 = word.getString("shqip");
                }
            }
        } catch (JSONException e) {
            // A malformed entry stops the loop there; rows built before it stay in the list, and
            // the strip is still opened below.
            e.printStackTrace();
        }

        // Runs even after a parse error: the arrow turns 180 degrees over 300 ms, the tag becomes
        // "clicked" and the words view is made visible.
        open_fjalet.animate().rotation(180).setDuration(300);
        open_fjalet.setTag("clicked");
        fjalet_View.setVisibility(View.VISIBLE);

        // A new adapter is made on every tap in place of the previous one; it shares fjalet_List,
        // edit_text and scale_animation with this adapter.
        fjalet_adapter = new Fjalet_adapter(context, fjalet_List, edit_text, scale_animation);
        fjalet_View.setAdapter(fjalet_adapter);
        fjalet_adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return kategoria_List.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        Button button1, button2;

        MyViewHolder(View view) {
            super(view);
            button1 = view.findViewById(R.id.button1);
            button2 = view.findViewById(R.id.button2);
        }
    }
}
