/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an
 * in-memory document store in this process that stores, queries and notifies snapshot listeners,
 * answering through play-services-tasks' Task. It starts with the documents of the JSON file that
 * the system property "firebase.firestore.file" names, if any: an object of document path to fields.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    /** The application (the process) the instance belongs to: each process starts empty. */
    private static Object owner;
    /** Document data by full path ("users/u1/misc/2024-01-01"). */
    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        Object application = android.app.ActivityThread.currentApplication();
        if (instance == null || owner != application) {
            instance = new FirebaseFirestore();
            owner = application;
            String file = System.getProperty("firebase.firestore.file");
            if (file != null) {
                instance.load(file);
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private void load(String file) {
        try {
            JSONObject paths = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), "UTF-8"));
            for (Iterator<String> it = paths.keys(); it.hasNext(); ) {
                String path = it.next();
                write(path, (Map<String, Object>) fromJson(paths.getJSONObject(path)), false, false);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load " + file, e);
        }
    }

    private static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, fromJson(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(fromJson(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public DocumentReference document(String path) {
        return new DocumentReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** A copy of the document down to its nested maps and lists, as a snapshot is. */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : (Map<String, Object>) toStored(data);
    }

    synchronized List<String> childPaths(String collectionPath) {
        List<String> paths = new ArrayList<>();
        for (String path : documents.keySet()) {
            int slash = path.lastIndexOf('/');
            if (slash > 0 && path.substring(0, slash).equals(collectionPath)) {
                paths.add(path);
            }
        }
        return paths;
    }

    /** Applies one write; merge keeps fields not named. Returns false for an update of nothing. */
    synchronized boolean write(String path, Map<String, Object> data, boolean merge, boolean mustExist) {
        Map<String, Object> current = documents.get(path);
        if (mustExist && current == null) {
            return false;
        }
        Map<String, Object> next = merge && current != null ? new HashMap<>(current) : new HashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            put(next, mustExist ? entry.getKey().split("\\.") : new String[]{entry.getKey()}, entry.getValue());
        }
        documents.put(path, next);
        return true;
    }

    synchronized void remove(String path) {
        documents.remove(path);
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> target, String[] fieldPath, Object value) {
        for (int i = 0; i < fieldPath.length - 1; i++) {
            Object child = target.get(fieldPath[i]);
            Map<String, Object> map = child instanceof Map ? new HashMap<>((Map<String, Object>) child) : new HashMap<>();
            target.put(fieldPath[i], map);
            target = map;
        }
        String field = fieldPath[fieldPath.length - 1];
        if (value instanceof FieldValue) {
            Object old = target.get(field);
            // A stored Double is cut to a whole number before adding here, unlike Firestore, which
            // adds in floating point when the field holds a double.
            target.put(field, (old instanceof Number ? ((Number) old).longValue() : 0L) + ((FieldValue) value).increment);
        } else {
            target.put(field, toStored(value));
        }
    }

    /** Numbers are kept the way Firestore returns them: whole numbers as Long, others as Double. */
    @SuppressWarnings("unchecked")
    static Object toStored(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), toStored(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(toStored(item));
            }
            return list;
        }
        return value;
    }

    /** Snapshot listeners hear about every write, on the main thread as in Firestore. */
    void notifyListeners() {
        // Every registered listener reruns on every write, even when its document or query results
        // did not change, whereas Firestore calls only the listeners whose results changed.
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable listener : listeners) {
            handler.post(listener);
        }
    }
}
