/*
 * A do-nothing CompareModel, built when the placement is neither a company nor an industry
 * comparison. It reports no next or previous period, returns 0 for year, month and quarter,
 * returns a null title, and ignores navigation and picker calls.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.placement;

public class EmptyPlacementController extends CompareModel {
    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public void next() {
    }

    @Override
    public boolean hasPrevious() {
        return false;
    }

    @Override
    public void previous() {
    }

    @Override
    public int getYear() {
        return 0;
    }

    @Override
    public int getMonth() {
        return 0;
    }

    @Override
    public int getQuarter() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void showPicker() {
    }
}
