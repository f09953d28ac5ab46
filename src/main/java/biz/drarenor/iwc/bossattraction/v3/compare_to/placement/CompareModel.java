package biz.drarenor.iwc.bossattraction.v3.compare_to.placement;

/**
 * A selected period (a month or a quarter) that can be stepped to the next or previous period or
 * picked in a dialog. Subclasses call notifyChanged after every change, which reaches the
 * listener.
 */
public abstract class CompareModel {

    private CompareListener listener;

    /**
     * Only one listener is kept; a new one replaces the old.
     */
    public void setListener(CompareListener listener) {
        this.listener = listener;
    }

    protected void notifyChanged() {
        // Until a listener is set, changes notify no one.
        if (listener != null) {
            listener.onDateChanged();
        }
    }

    public abstract boolean hasNext();

    public abstract void next();

    public abstract boolean hasPrevious();

    public abstract void previous();

    public abstract int getYear();

    /**
     * 1-based month; a model that selects no month (quarters) reports 0.
     */
    public int getMonth() {
        return 0;
    }

    /**
     * The quarter (1-4) that holds the selected month, e.g. month 5 gives 2.
     */
    public int getQuarter() {
        // Integer division, e.g. month 5 gives 7/3 = 2 and month 12 gives 4; month 0 gives 2/3 =
        // 0, not a quarter.
        return (getMonth() + 2) / 3;
    }

    public abstract String getTitle();

    public abstract void showPicker();

    public interface CompareListener {
        void onDateChanged();
    }
}
