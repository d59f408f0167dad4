// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database, not on Maven
// Central): the in-process tree has no access rules and no network, so no listener is ever cancelled
// and none is made.
package com.google.firebase.database;

public final class DatabaseError {

    private DatabaseError() {
    }
}
