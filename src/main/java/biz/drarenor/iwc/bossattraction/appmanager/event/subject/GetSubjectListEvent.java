package biz.drarenor.iwc.bossattraction.appmanager.event.subject;

/**
 * Request for the account subject list of one subject, as the subject handler reads it.
 */
public interface GetSubjectListEvent {
    String getSubjectCode();
    String getSubjectName();
    boolean isForceRefresh();
    /**
     * Boxed Integer, so it may be null; unboxing a null throws.
     */
    Integer computeHash();
}
