// Stand-in for Firebase's app object. The in-process stand-ins (database, storage, translate) need no
// set-up, so initializeApp only hands back an app object for the context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp(context.getApplicationContext());
    }
}
