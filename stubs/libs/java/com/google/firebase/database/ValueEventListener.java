// Stand-in for com.google.firebase.database (Firebase Realtime Database), which no registry serves
// (see the other files of this package): the listener of a node's value.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
