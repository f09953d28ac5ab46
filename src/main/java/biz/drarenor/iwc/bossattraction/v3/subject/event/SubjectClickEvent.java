/*
 * Bus event typed SubjectClick that carries the tapped subject's SubjectValue, so listeners can
 * tell it apart and read the subject.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.restful.financial.subject.model.SubjectValue;

public class SubjectClickEvent extends ValueHolder {

    private SubjectValue subject;

    public SubjectClickEvent(SubjectValue subject) {
        super(EventType.SubjectClick);
        this.subject = subject;
    }

    public SubjectValue getSubject() {
        return subject;
    }
}
