/*
 * Event of type CompareCompanySettingCheckChange carrying a setting's name and its new check box
 * state. The setting row posts one on every check box click, and both values are fixed when the
 * event is built.
 */
package biz.drarenor.iwc.bossattraction.v3.search.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class CompareSettingCheckEvent extends ValueHolder {
    private String companyName;
    private boolean checked;

    public CompareSettingCheckEvent(String companyName, boolean checked) {
        super(EventType.CompareCompanySettingCheckChange);
        this.companyName = companyName;
        this.checked = checked;
    }

    public String getCompanyName() {
        return companyName;
    }

    public boolean isChecked() {
        return checked;
    }
}
