package biz.drarenor.iwc.core.restful.financial.snapshot.entry;

/**
 * The detail shown by one period row: a name and the amount (as text) of that entry.
 */
public interface PeriodDetail {
    String getName();

    /**
     * Returns the amount as text, despite its name.
     */
    String getCode();
}
