/*
 * Orders notification messages by creation time, earliest first. compare casts both arguments, so
 * any object that is not a NotificationMessage fails with ClassCastException.
 */
package biz.drarenor.iwc.bossattraction.appmanager.jobs;

import biz.drarenor.iwc.core.restful.external.notification.model.NotificationMessage;

import java.util.Comparator;

public class MessageTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        NotificationMessage m1 = (NotificationMessage) o1;
        NotificationMessage m2 = (NotificationMessage) o2;
        return compareMessages(m1, m2);
    }

    public int compareMessages(NotificationMessage o1,
                               NotificationMessage o2) {
        // Long.compareTo returns a negative value when o1 was created earlier, e.g. 100 against
        // 200.
        Long i1 = o1.getCreateTime();
        Long i2 = o2.getCreateTime();
        return i1.compareTo(i2);
    }
}
