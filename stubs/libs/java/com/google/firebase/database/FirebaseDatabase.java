// Stand-in for com.google.firebase.database.FirebaseDatabase: Firebase Realtime Database is served by no
// registry, so this one database lives in memory, for the life of the process.
package com.google.firebase.database;

import java.util.ArrayList;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Tree root = new Tree();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(root, new ArrayList<>()).child(path);
    }
}
