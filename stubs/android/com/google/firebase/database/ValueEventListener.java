// Stand-in for com.google.firebase.database.ValueEventListener (Firebase Realtime Database, not on Maven
// Central): told the value at its path once when added and again after every change there.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
