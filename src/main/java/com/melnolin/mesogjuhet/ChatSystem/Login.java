/*
 * Logs a user into the chat area by name, using Firebase Realtime Database. On start, a name saved
 * in shared preferences is reused; otherwise the button takes the typed name. Both paths point
 * userReference at users/<name>, add a one-time listener and write an empty string to that node.
 * When the listener answers and the name is not blank, the name is saved and CreateRoom opens. A
 * cancelled read re-enables the button.
 */
package com.melnolin.mesogjuhet.ChatSystem;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Login extends AppCompatActivity {
    private String userName;

    private Button login;
    private EditText editText;

    private FirebaseDatabase database;
    private DatabaseReference userReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sfida_login);

        setUpData();
        setUpButtonClick();
    }

    private void setUpData() {
        editText = findViewById(R.id.userName);
        login = findViewById(R.id.login);

        database = FirebaseDatabase.getInstance();
        // An empty default means no saved name, which skips the automatic login below.
        userName = getSharedPreferences("user_data", Context.MODE_PRIVATE).getString("user_name", "");

        if (!userName.equals("")) {
            userReference = database.getReference("users/" + userName);
            addEventListener();
            // The listener added above answers once; the write marks the user as present
            userReference.setValue("");
        }
    }

    private void setUpButtonClick() {
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userName = editText.getText().toString();

                // The regex rejects any name containing ., #, $, [, ] or /, which are characters
                // Firebase database paths cannot hold. Empty or rejected input does nothing and
                // shows no message.
                if (!userName.equals("") && !userName.matches(".*[.#$\\[\\]/].*")) {
                    // The button stays disabled until the listener answers; only onCancelled turns
                    // it back on.
                    login.setText("Logged in");
                    login.setEnabled(false);
                    userReference = database.getReference("users/" + userName);
                    addEventListener();
                    userReference.setValue("");
                }
            }
        });
    }

    private void addEventListener() {
        userReference.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // userName is the field, so this check sees the last assigned value. It is trimmed
                // only for the test, and the untrimmed name is what gets stored. A name made only
                // of spaces passes the button check and is written to the database, but it is not
                // saved and does not open CreateRoom here.
                if (!userName.trim().isEmpty()) {
                    SharedPreferences sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("user_name", userName).apply();

                    Intent intent = new Intent(Login.this, CreateRoom.class);
                    startActivity(intent);
                }
            }

            public void onCancelled(@NonNull DatabaseError error) {
                login.setText("Log in");
                login.setEnabled(true);
            }
        });
    }
}
