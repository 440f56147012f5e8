// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database is served by
// no registry): a path in the in-memory tree of FirebaseDatabase; writes land in that tree and are
// reported to the listeners whose value they change.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {
    DatabaseReference(Tree root, List<String> path) {
        super(root, path, null, null, false);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                childPath.add(segment);
            }
        }
        return new DatabaseReference(root, childPath);
    }

    @SuppressWarnings("unchecked")
    public Task<Void> updateChildren(Map<String, Object> update) {
        synchronized (root) {
            Map<String, Object> node = root;
            for (String segment : path) {
                Object child = node.get(segment);
                if (!(child instanceof Map)) {
                    child = new TreeMap<String, Object>();
                    node.put(segment, child);
                }
                node = (Map<String, Object>) child;
            }
            node.putAll(update);
        }
        root.changed();
        return Tasks.forResult(null);
    }
}
