// Stand-in for com.google.firebase.database.ChildEventListener (Firebase Realtime Database, not on Maven
// Central): told of every child at its path once when added, then of each child added, changed or
// removed there, with the key of the child before it.
package com.google.firebase.database;

public interface ChildEventListener {

    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
