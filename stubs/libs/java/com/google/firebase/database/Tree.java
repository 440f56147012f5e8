// Part of the stand-in for Firebase Realtime Database (served by no registry): the database's in-memory
// tree and the value listeners attached to its queries, told on the main thread when their value changes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class Tree extends TreeMap<String, Object> {
    private final List<Listening> listening = new ArrayList<>();

    private static final class Listening {
        final Query query;
        final ValueEventListener listener;
        Object value;

        Listening(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    /** Attaches [listener] to [query]; like Firebase it is first told the current value. */
    synchronized void listen(Query query, ValueEventListener listener) {
        Listening l = new Listening(query, listener);
        listening.add(l);
        tell(l);
    }

    synchronized void stopListening(ValueEventListener listener) {
        listening.removeIf(l -> l.listener == listener);
    }

    /** After a write: tells each listener whose value the write changed. */
    synchronized void changed() {
        for (Listening l : listening) {
            if (!Objects.equals(l.value, l.query.read().getValue())) {
                tell(l);
            }
        }
    }

    private void tell(Listening l) {
        DataSnapshot snapshot = l.query.read();
        l.value = copy(snapshot.getValue());
        DataSnapshot copied = new DataSnapshot(snapshot.getKey(), l.value);
        new Handler(Looper.getMainLooper()).post(() -> l.listener.onDataChange(copied));
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        ((Map<String, Object>) value).forEach((k, v) -> copy.put(k, copy(v)));
        return copy;
    }
}
