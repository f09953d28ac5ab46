/*
 * Kinds of message-list event; MessageItemClick is the tag every MessageClickEvent carries.
 */
package biz.drarenor.iwc.bossattraction.controller.event;

public enum MessageEventType {
    MessageItemClick
}
