// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database, not on Maven
// Central): keeps the key and a copy of the value at one path of the in-process tree at one moment.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** The value as String, Boolean, Long, Double or a Map of them; null when nothing is there. */
    public Object getValue() {
        return ValueMapper.copy(value);
    }

    /** The value mapped to the class: a plain type, or an object filled through its setters or fields. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) ValueMapper.fromTree(value, valueType);
    }

    /** The children in key order; none for a leaf. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ValueMapper.children(value).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }
}
