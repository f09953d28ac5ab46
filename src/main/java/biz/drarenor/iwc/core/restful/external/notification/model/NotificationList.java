package biz.drarenor.iwc.core.restful.external.notification.model;

import biz.drarenor.iwc.core.restful.Validatable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Notifications as received under the key msgList; the list may be null.
 */
public class NotificationList implements Validatable, Serializable {
    @SerializedName("msgList") private List<NotificationMessage> messages;

    public NotificationList() {

    }

    public List<NotificationMessage> getMessages() {
        return this.messages;
    }

    public boolean hasMessages() {
        // Null and empty both count as having no messages.
        return this.messages != null && this.messages.size() > 0;
    }

    public int countUnread() {
        // Returns 0 early so a null list is never iterated.
        if (this.hasMessages() == false) {
            return 0;
        }

        int unread = 0;
        for (NotificationMessage message : this.messages) {
            // Counts only messages whose read flag is false.
            if (message.isRead() == false) {
                unread++;
            }
        }

        return unread;
    }

    @Override
    public boolean isValid() {
        // True only when there are no messages.
        return this.messages == null || this.messages.isEmpty();
    }
}
