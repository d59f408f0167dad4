// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database, not on Maven
// Central): one in-process tree for the whole process (no server, no persistence). Keeps the tree and
// the listeners; every write changes the tree at once and then tells, on the main thread, each value
// listener whose path's value changed and each child listener whose path's children were added,
// changed or removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    /**
     * The whole database lives in this map for the life of the process; unlike Firebase, nothing
     * is sent to a server or kept across restarts.
     */
    private Map<String, Object> root = new TreeMap<>(ValueMapper.KEY_ORDER);
    private long lastPushTime;
    private int pushesThisMillisecond;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** A new child key: later keys sort after earlier ones. */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now <= lastPushTime) {
            pushesThisMillisecond++;
        } else {
            lastPushTime = now;
            pushesThisMillisecond = 0;
        }
        // Unlike Firebase push ids, which encode the time in a 64-character alphabet and add
        // random characters, these keys are a dash, 13 time digits and a 6-digit counter: two
        // pushes in millisecond 42 give -0000000000042000000 then -0000000000042000001, and if the
        // clock steps back the counter keeps climbing on the old time, so keys still grow.
        return String.format("-%013d%06d", lastPushTime, pushesThisMillisecond);
    }

    /** Each key of values may be a path below path; a null value deletes. */
    synchronized void write(List<String> path, Map<String, Object> values) {
        List<Object> before = new ArrayList<>();
        for (Registration registration : registrations) {
            before.add(read(registration.path));
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            List<String> target = new ArrayList<>(path);
            target.addAll(DatabaseReference.segments(entry.getKey()));
            Object newRoot = set(root, target, 0, entry.getValue());
            // The root is always a node; a plain value set on it is not kept.
            root = newRoot instanceof Map ? ValueMapper.children(newRoot) : new TreeMap<>(ValueMapper.KEY_ORDER);
        }
        List<Registration> current = new ArrayList<>(registrations);
        for (int i = 0; i < current.size(); i++) {
            Registration registration = current.get(i);
            Object after = read(registration.path);
            if (!Objects.equals(before.get(i), after)) {
                registration.changed(before.get(i), after);
            }
        }
    }

    synchronized void addListener(List<String> path, Object listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        registration.changed(null, read(path));
    }

    synchronized void removeListener(List<String> path, Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.path.equals(path)) {
                registrations.remove(i);
            }
        }
    }

    private Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ValueMapper.children(node).get(key);
        }
        return node;
    }

    /** The node after setting value at path[index..]; empty nodes are dropped, the root stays. */
    private static Object set(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> children = new TreeMap<>(ValueMapper.KEY_ORDER);
        if (node instanceof Map) {
            children.putAll(ValueMapper.children(node));
        }
        Object child = set(children.get(path.get(index)), path, index + 1, value);
        if (child == null) {
            children.remove(path.get(index));
        } else {
            children.put(path.get(index), child);
        }
        return children.isEmpty() && index > 0 ? null : children;
    }

    private final class Registration {
        final List<String> path;
        final Object listener;

        Registration(List<String> path, Object listener) {
            this.path = path;
            this.listener = listener;
        }

        void changed(Object before, Object after) {
            String key = path.isEmpty() ? null : path.get(path.size() - 1);
            if (listener instanceof ValueEventListener) {
                DataSnapshot snapshot = new DataSnapshot(key, after);
                post(() -> ((ValueEventListener) listener).onDataChange(snapshot));
                return;
            }
            ChildEventListener childListener = (ChildEventListener) listener;
            Map<String, Object> old = before instanceof Map ? ValueMapper.children(before) : Collections.emptyMap();
            Map<String, Object> now = after instanceof Map ? ValueMapper.children(after) : Collections.emptyMap();
            for (Map.Entry<String, Object> entry : old.entrySet()) {
                if (!now.containsKey(entry.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                    post(() -> childListener.onChildRemoved(snapshot));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> entry : now.entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                String previousKey = previous;
                if (!old.containsKey(entry.getKey())) {
                    post(() -> childListener.onChildAdded(snapshot, previousKey));
                } else if (!Objects.equals(old.get(entry.getKey()), entry.getValue())) {
                    post(() -> childListener.onChildChanged(snapshot, previousKey));
                }
                previous = entry.getKey();
            }
        }

        /** Delivered later on the main thread, unless the listener was removed by then. */
        private void post(Runnable event) {
            mainHandler.post(() -> {
                boolean registered;
                synchronized (FirebaseDatabase.this) {
                    registered = registrations.contains(this);
                }
                if (registered) {
                    event.run();
                }
            });
        }
    }
}
