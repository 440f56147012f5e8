// Stand-in for com.google.firebase.database.DatabaseException (Firebase Realtime Database is served by
// no registry).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
