package biz.drarenor.iwc.bossattraction.controller.companylist;

/**
 * The declaration order is the display order that findSectionIndex relies on. Company sections
 * point to their title section as parent.
 */
public enum CompanySection {
    TaiwanTitle(null),
    TaiwanCompany(TaiwanTitle),
    ChinaTitle(null),
    ChinaCompany(ChinaTitle),
    /**
     * Other has no parent, so removing it never removes a title.
     */
    Other(null);



    private CompanySection(CompanySection parent) {
        this.parent = parent;
    }

    private CompanySection parent;

    public CompanySection getParent() {
        return parent;
    }

    public interface HasSection {
        CompanySection getSection();
    }
}
