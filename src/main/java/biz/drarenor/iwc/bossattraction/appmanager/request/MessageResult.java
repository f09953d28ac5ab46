/*
 * Adds a fixed text message to a FlaggedResult; concrete subclasses supply the actual result types
 * that carry it.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request;

public abstract class MessageResult extends FlaggedResult {
    private String message;

    public MessageResult(Object requestData, boolean flag, String message) {
        super(requestData, flag);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
