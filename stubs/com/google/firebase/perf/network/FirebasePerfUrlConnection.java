/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf, not served
 * here): opens the URL without recording a trace.
 */
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {
    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
