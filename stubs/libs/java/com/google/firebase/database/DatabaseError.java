// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database is served by no
// registry): a failed read, with its message.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
