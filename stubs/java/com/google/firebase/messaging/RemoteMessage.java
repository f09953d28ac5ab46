// Stand-in for Firebase Cloud Messaging's RemoteMessage: one message as the service hands it to
// FirebaseMessagingService.onMessageReceived, with its sender, data payload and optional
// notification payload.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * @param data         null for no data payload
     * @param notification null for no notification payload
     */
    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<String, String>(data));
        this.notification = notification;
    }

    /**
     * The sender.
     */
    public String a() {
        return from;
    }

    /**
     * The data payload; empty when there is none.
     */
    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The body text.
         */
        public String a() {
            return body;
        }
    }
}
