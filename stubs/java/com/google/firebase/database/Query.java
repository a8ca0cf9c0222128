// Stand-in for the Firebase Realtime Database query: a path of the in-process tree (see FirebaseDatabase)
// with an optional orderByChild / equalTo / limitToLast, and the listener calls the app makes.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final List<String> path;
    private final String orderBy;
    private final String equalTo;
    private final int limit;

    Query(List<String> path, String orderBy, String equalTo, int limit) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limit = limit;
    }

    /**
     * A second call replaces the ordering child here; Firebase throws IllegalArgumentException
     * when orderBy calls are combined.
     */
    public Query orderByChild(String child) {
        return new Query(path, child, equalTo, limit);
    }

    /** Keeps the children whose ordering child holds exactly this String. */
    public Query equalTo(String value) {
        return new Query(path, orderBy, value, limit);
    }

    /**
     * A count of zero or less is stored and later means no limit in view; Firebase throws
     * IllegalArgumentException for a limit that is not positive.
     */
    public Query limitToLast(int count) {
        return new Query(path, orderBy, equalTo, count);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.unlisten(this, listener);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** What this query sees of the tree: the node itself, or its matching children in query order. */
    Object view(Object root) {
        Object node = FirebaseDatabase.get(root, path);
        if (orderBy == null && limit == 0) {
            return node;
        }
        if (!(node instanceof Map)) {
            return null;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
            Object by = orderBy == null ? null : FirebaseDatabase.get(child.getValue(), FirebaseDatabase.split(orderBy));
            if (equalTo == null || equalTo.equals(by)) {
                children.add(child);
            }
        }
        if (orderBy != null) {
            // stable sort: children with equal values keep their key order
            children.sort((a, b) -> compare(FirebaseDatabase.get(a.getValue(), FirebaseDatabase.split(orderBy)),
                    FirebaseDatabase.get(b.getValue(), FirebaseDatabase.split(orderBy))));
        }
        if (limit > 0 && children.size() > limit) {
            children = children.subList(children.size() - limit, children.size());
        }
        if (children.isEmpty()) {
            return null;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            result.put(child.getKey(), child.getValue());
        }
        return result;
    }

    /** Order of child values: missing, booleans, numbers, strings, nodes. */
    private static int compare(Object a, Object b) {
        int rank = rank(a) - rank(b);
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }
}
