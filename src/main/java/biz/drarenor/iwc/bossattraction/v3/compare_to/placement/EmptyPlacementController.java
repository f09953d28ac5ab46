package biz.drarenor.iwc.bossattraction.v3.compare_to.placement;

/**
 * Controller used when the placement has no known comparison type: no navigation, zero period and
 * a null title.
 */
public class EmptyPlacementController extends CompareModel {
    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void goForward() {
    }

    @Override
    public boolean canGoForward() {
        return false;
    }

    @Override
    public void goBack() {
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
    public int getDaysInMonth() {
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
