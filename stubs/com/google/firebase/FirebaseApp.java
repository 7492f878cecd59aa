// Stand-in for Firebase's FirebaseApp (Firebase is not served by any reachable registry).
// Only keeps an in-process list of "initialised" apps; it connects to nothing.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseApp {
    private static final List<FirebaseApp> APPS = new ArrayList<>();

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static List<FirebaseApp> getApps(Context context) {
        synchronized (APPS) {
            return Collections.unmodifiableList(new ArrayList<>(APPS));
        }
    }

    /** Initialises the app for the application context once; later calls return that app. */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (APPS) {
            if (APPS.isEmpty()) {
                Context app = context.getApplicationContext();
                APPS.add(new FirebaseApp(app != null ? app : context));
            }
            return APPS.get(0);
        }
    }
}
