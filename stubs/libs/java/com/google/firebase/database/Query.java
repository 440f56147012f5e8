// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database is served by no registry):
// reads a node of the in-memory tree, optionally only the children whose field equals a value, once
// or each time it changes.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Walks path through the in-memory Tree and, after equalTo, keeps children whose orderBy field
 * matches (null if none). Unlike Firebase, get() returns an already completed Task and a second
 * orderByChild replaces the first instead of throwing.
 */
public class Query {
    final Tree root;
    final List<String> path;
    private final String orderBy;
    private final Object equalTo;
    private final boolean filtered;

    Query(Tree root, List<String> path, String orderBy, Object equalTo, boolean filtered) {
        this.root = root;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.filtered = filtered;
    }

    public Query orderByChild(String childKey) {
        return new Query(root, path, childKey, null, false);
    }

    public Query equalTo(boolean value) {
        return new Query(root, path, orderBy, value, true);
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(read());
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        root.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        root.stopListening(listener);
    }

    DataSnapshot read() {
        synchronized (root) {
            Object value = root;
            for (String segment : path) {
                value = value instanceof Map ? ((Map<?, ?>) value).get(segment) : null;
            }
            if (filtered && value instanceof Map) {
                TreeMap<String, Object> matching = new TreeMap<>();
                for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                    Object field = child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
                    if (Objects.equals(field, equalTo)) {
                        matching.put(String.valueOf(child.getKey()), child.getValue());
                    }
                }
                value = matching.isEmpty() ? null : matching;
            }
            String key = path.isEmpty() ? null : path.get(path.size() - 1);
            return new DataSnapshot(key, value);
        }
    }
}
