/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): an
 * in-memory document store in this process that stores, queries and notifies snapshot listeners,
 * answering through play-services-tasks' Task.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query {
    public enum Direction {ASCENDING, DESCENDING}

    final FirebaseFirestore firestore;
    final String path;
    private final List<Predicate<DocumentSnapshot>> filters = new ArrayList<>();
    private final List<String> orderFields = new ArrayList<>();
    private final List<Direction> orderDirections = new ArrayList<>();
    private int limit = -1;
    private DocumentSnapshot startAfter;

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(firestore, path);
        query.filters.addAll(filters);
        query.orderFields.addAll(orderFields);
        query.orderDirections.addAll(orderDirections);
        query.limit = limit;
        query.startAfter = startAfter;
        return query;
    }

    private Query where(String field, Predicate<Integer> accept, Object value) {
        Query query = copy();
        Object wanted = FirebaseFirestore.toStored(value);
        query.filters.add(document -> {
            Object actual = document.get(field);
            // A null value matches nothing here, whereas Firestore's whereEqualTo with null finds
            // documents whose field holds null.
            return actual != null && wanted != null && comparable(actual, wanted) && accept.test(compare(actual, wanted));
        });
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, c -> c == 0, value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, c -> c >= 0, value);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return where(field, c -> c <= 0, value);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderFields.add(field);
        query.orderDirections.add(direction);
        return query;
    }

    public Query limit(long limit) {
        Query query = copy();
        // Zero or negative limits are accepted here, zero giving no documents and a negative value
        // no limit, unlike Firestore, which throws IllegalArgumentException unless the limit is
        // positive.
        query.limit = (int) limit;
        return query;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = copy();
        query.startAfter = snapshot;
        return query;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return ListenerRegistration.register(firestore, () -> listener.onEvent(run(), null));
    }

    private QuerySnapshot run() {
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        for (String documentPath : firestore.childPaths(path)) {
            Map<String, Object> data = firestore.read(documentPath);
            QueryDocumentSnapshot snapshot = new QueryDocumentSnapshot(new DocumentReference(firestore, documentPath), data);
            boolean keep = true;
            for (Predicate<DocumentSnapshot> filter : filters) {
                keep &= filter.test(snapshot);
            }
            // Like Firestore, ordering by a field leaves out documents without it.
            for (String field : orderFields) {
                keep &= snapshot.get(field) != null;
            }
            if (keep) {
                matches.add(snapshot);
            }
        }
        Collections.sort(matches, this::order);
        if (startAfter != null) {
            int from = 0;
            while (from < matches.size() && order(matches.get(from), startAfter) <= 0) {
                from++;
            }
            matches = new ArrayList<>(matches.subList(from, matches.size()));
        }
        if (limit >= 0 && matches.size() > limit) {
            matches = new ArrayList<>(matches.subList(0, limit));
        }
        return new QuerySnapshot(matches);
    }

    private int order(DocumentSnapshot a, DocumentSnapshot b) {
        for (int i = 0; i < orderFields.size(); i++) {
            int c = compare(a.get(orderFields.get(i)), b.get(orderFields.get(i)));
            if (c != 0) {
                return orderDirections.get(i) == Direction.DESCENDING ? -c : c;
            }
        }
        return a.getId().compareTo(b.getId());
    }

    private static boolean comparable(Object a, Object b) {
        return (a instanceof Number && b instanceof Number) || a.getClass() == b.getClass();
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        // Values of different types are ordered by class name here, whereas Firestore uses its own
        // fixed order of value types.
        return a.getClass().getName().compareTo(b.getClass().getName());
    }
}
