// Stand-in for Firebase's FirebaseInstanceId: the app instance's push token, made in memory (a
// random id) on first request and dropped by deleteInstanceId; nothing reaches a server.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * The current token, made on first request.
     */
    public synchronized String e() {
        // Made at once; Firebase's real call returns null until one is fetched.
        if (token == null) {
            newToken();
        }
        return token;
    }

    /**
     * Drops the instance id and its token; the next request makes a new one.
     */
    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }

    synchronized String newToken() {
        token = UUID.randomUUID().toString().replace("-", "");
        return token;
    }
}
