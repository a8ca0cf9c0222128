// Stand-in for the Firebase Realtime Database: a small working database inside the app process.
// One JSON-like tree is shared by every getInstance(); it starts from the classpath resource
// database/seed.json (the moderated shared lists under admin/) and holds whatever the app writes.
// Paths split on "/" with empty segments dropped; keys that are whole numbers sort numerically before
// the others. Listeners get their first event when attached (also for a missing node) and one more for
// every write that changes what they see; child listeners get added/changed/removed per child. Every
// event is posted to the main thread in write order, and none reaches a listener after its removal.
// The tree and the listeners belong to the running Application: a new Application (a fresh app start,
// e.g. the next Robolectric test) starts again from the seed.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };
    private static final List<Registration> registrations = new ArrayList<>();
    private static Object root;
    private static Object process = new Object();
    private static long lastPushTime;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        synchronized (registrations) {
            Object app = ActivityThread.currentApplication();
            if (app != process) {
                process = app;
                registrations.clear();
                root = loadSeed();
            }
        }
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        if (path.matches("(?s).*[.#$\\[\\]].*")) {
            throw new DatabaseException("Invalid Firebase Database path: " + path);
        }
        return new DatabaseReference(split(path));
    }

    /** The time in ms, kept above the last one, as 15 digits after "-": not a whole number, so keys sort as text. */
    static synchronized String nextPushKey() {
        // Firebase's own push keys are 20 characters built from the time and random characters.
        // This stub gives "-" and 15 decimal digits of milliseconds instead, so key length and
        // characters differ, though keys still sort in push order.
        lastPushTime = Math.max(lastPushTime + 1, System.currentTimeMillis());
        return String.format(Locale.US, "-%015d", lastPushTime);
    }

    private static final class Registration {
        final Query query;
        final Object listener;
        Object seen;
        boolean active = true;

        Registration(Query query, Object listener, Object seen) {
            this.query = query;
            this.listener = listener;
            this.seen = seen;
        }
    }

    static void listen(Query query, Object listener, boolean once) {
        synchronized (registrations) {
            Object view = query.view(root);
            Registration reg = new Registration(query, listener, view);
            if (!once) {
                registrations.add(reg);
            }
            if (listener instanceof ChildEventListener) {
                report(reg, null, view);
            } else {
                DataSnapshot snapshot = new DataSnapshot(query.key(), view);
                // No listener here ever gets onCancelled, while Firebase calls it when a read is
                // refused, for example by security rules.
                post(reg, () -> ((ValueEventListener) listener).onDataChange(snapshot));
            }
        }
    }

    static void unlisten(Query query, Object listener) {
        synchronized (registrations) {
            for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
                Registration reg = it.next();
                if (reg.listener == listener && reg.query.path.equals(query.path)) {
                    reg.active = false;
                    it.remove();
                }
            }
        }
    }

    static void write(List<String> path, Object value) {
        synchronized (registrations) {
            root = put(root, path, 0, value);
            for (Registration reg : new ArrayList<>(registrations)) {
                Object view = reg.query.view(root);
                if (Objects.equals(view, reg.seen)) {
                    continue;
                }
                Object before = reg.seen;
                reg.seen = view;
                if (reg.listener instanceof ChildEventListener) {
                    report(reg, before, view);
                } else {
                    DataSnapshot snapshot = new DataSnapshot(reg.query.key(), view);
                    post(reg, () -> ((ValueEventListener) reg.listener).onDataChange(snapshot));
                }
            }
        }
    }

    /** Posts the child events that turn the children of before into those of after. */
    private static void report(Registration reg, Object before, Object after) {
        ChildEventListener listener = (ChildEventListener) reg.listener;
        Map<String, Object> old = children(before), now = children(after);
        for (Map.Entry<String, Object> child : old.entrySet()) {
            if (!now.containsKey(child.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                post(reg, () -> listener.onChildRemoved(snapshot));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> child : now.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
            String previousKey = previous;
            if (!old.containsKey(child.getKey())) {
                post(reg, () -> listener.onChildAdded(snapshot, previousKey));
            } else if (!old.get(child.getKey()).equals(child.getValue())) {
                post(reg, () -> listener.onChildChanged(snapshot, previousKey));
            }
            previous = child.getKey();
        }
    }

    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
    }

    private static void post(Registration reg, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (reg.active) {
                event.run();
            }
        });
    }

    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    static Object get(Object node, List<String> path) {
        for (String segment : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    /** Returns node with value stored at path (from index i); nodes left with no children vanish. */
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        Object child = put(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            copy.remove(path.get(i));
        } else {
            copy.put(path.get(i), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9e18 ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) {
                    // Keys are stored as given. Firebase rejects map keys containing . # $ [ or ]
                    // with a DatabaseException, a check this stub does not make.
                    node.put(String.valueOf(e.getKey()), child);
                }
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i));
                if (child != null) {
                    node.put(String.valueOf(i), child);
                }
            }
        } else {
            // Firebase also stores plain Java objects through their public fields and getters;
            // this stub throws for any type not handled above.
            throw new IllegalArgumentException("Cannot store a " + value.getClass().getName());
        }
        return node.isEmpty() ? null : node;
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long n = Long.parseLong(key);
        return n == (int) n ? (int) n : null;
    }

    private static Object loadSeed() {
        try (InputStream in = FirebaseDatabase.class.getClassLoader().getResourceAsStream("database/seed.json")) {
            return in == null ? null
                    : normalize(fromJson(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException("database/seed.json", e);
        }
    }

    private static Object fromJson(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(fromJson(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
