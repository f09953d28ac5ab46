/*
 * Carries a clicked notification message on the shared bus, tagged with MessageItemClick through
 * ValueHolder so subscribers can tell it apart; MessageViewHolder posts one on each row tap.
 */
package biz.drarenor.iwc.bossattraction.controller.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationMessage;

public class MessageClickEvent extends ValueHolder<MessageEventType> {
    private NotificationMessage message;

    public MessageClickEvent(NotificationMessage message) {
        super(MessageEventType.MessageItemClick);
        this.message = message;
    }

    public NotificationMessage getMessage() {
        return message;
    }
}
