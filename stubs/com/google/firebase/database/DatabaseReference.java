/*
 * Stand-in for Firebase Realtime Database's reference (see FirebaseDatabase): one path of the
 * in-memory tree, written and listened to at once, on the caller's thread.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

public class DatabaseReference {
    static final Gson gson = new Gson();
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** A child under a new key; keys made later sort after earlier ones. */
    public DatabaseReference push() {
        // Eight-digit counts, unlike Firebase's longer time-based push keys.
        return child(String.format("%08d", database.pushed++));
    }

    /** Replaces what is at this path with the object's fields, then tells the listeners at or above it. */
    public void setValue(Object value) {
        String[] keys = path.split("/");
        JsonObject parent = database.root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(parent.get(keys[i]) instanceof JsonObject)) {
                parent.add(keys[i], new JsonObject());
            }
            parent = parent.getAsJsonObject(keys[i]);
        }
        parent.add(keys[keys.length - 1], gson.toJsonTree(value));
        for (Map.Entry<String, ValueEventListener> listener : new ArrayList<>(database.listeners)) {
            // Listeners below the path are not told, unlike Firebase.
            if ((path + "/").startsWith(listener.getKey() + "/")) {
                listener.getValue().onDataChange(new DatabaseReference(database, listener.getKey()).snapshot());
            }
        }
    }

    /** Tells the listener what is here now, and again after every change at or below this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        listener.onDataChange(snapshot());
        return listener;
    }

    private DataSnapshot snapshot() {
        JsonElement node = database.root;
        for (String key : path.split("/")) {
            node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
        }
        return new DataSnapshot(node == null ? null : node.deepCopy());
    }
}
