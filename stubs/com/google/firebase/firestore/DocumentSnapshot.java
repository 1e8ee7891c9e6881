/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an
 * in-memory document store in this process that stores, queries and notifies snapshot listeners,
 * answering through play-services-tasks' Task.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public boolean contains(String field) {
        return get(field) != null;
    }

    @SuppressWarnings("unchecked")
    public Object get(String field) {
        Object value = data;
        for (String part : field.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<String, Object>) value).get(part);
        }
        return value;
    }

    public Long getLong(String field) {
        Object value = get(field);
        // A value of another type gives null in this stub, unlike Firestore, which throws a
        // RuntimeException; the same holds for getDouble, getString and getBoolean.
        return value instanceof Number ? ((Number) value).longValue() : null;
    }

    public Double getDouble(String field) {
        Object value = get(field);
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    public String getString(String field) {
        Object value = get(field);
        return value instanceof String ? (String) value : null;
    }

    public Boolean getBoolean(String field) {
        Object value = get(field);
        return value instanceof Boolean ? (Boolean) value : null;
    }
}
