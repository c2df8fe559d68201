// Stand-in for a Cloud Firestore collection (not served by any registry here): it keeps each added
// document in memory, in the order added.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionReference {

    private final List<Map<String, Object>> documents = new ArrayList<>();

    public synchronized void add(Map<String, ?> data) {
        documents.add(new HashMap<>(data));
    }

    /** The documents added so far; the real store reads them back through a query. */
    public synchronized List<Map<String, Object>> documents() {
        return new ArrayList<>(documents);
    }
}
