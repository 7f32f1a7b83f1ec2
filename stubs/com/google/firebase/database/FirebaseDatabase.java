/*
 * Stand-in for Firebase Realtime Database, a server that can't be had here: a small working
 * in-memory database, one for the process. Data is kept as a JSON tree; Gson maps objects to it.
 */
package com.google.firebase.database;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    final JsonObject root = new JsonObject();
    /** Each listener with the path it listens on. */
    final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();
    /** How many keys push has made. */
    int pushed;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
