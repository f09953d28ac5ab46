/*
 * Shows a month navigation bar with previous, next and description controls and hands every click
 * to a CollectionPresenter backed by a MonthPicker. The presenter calls back through onRefresh,
 * which redraws the title and button states and then posts a DataTimeChanged event on the shared
 * holder. Year and month are read from the presenter, so callers see the current month through
 * getCalendar, getYear, getMonth and getMonthIndex.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.MonthPicker;
import biz.drarenor.iwc.bossattraction.v3.event2.EventType;
import biz.drarenor.iwc.bossattraction.v3.items2.DateItem;
import biz.drarenor.iwc.bossattraction.v3.binding.PageNavigationViews;
import biz.drarenor.iwc.bossattraction.v3.basefragment.presenter.CollectionListener;
import biz.drarenor.iwc.bossattraction.v3.basefragment.presenter.CollectionPresenter;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

import java.util.Calendar;

public class MonthNavigationViewHolder extends BaseViewHolder<DateItem> implements CollectionListener {

    private PageNavigationViews views;
    private CollectionPresenter presenter;

    public MonthNavigationViewHolder(View itemView, boolean isExclusive) {
        super(itemView);

        views = new PageNavigationViews(itemView);
        // The holder passes itself as the CollectionListener, so the presenter's onRefresh
        // callbacks land back here.
        presenter = new CollectionPresenter(this, new MonthPicker(getContext(), isExclusive));

        bindListeners();
    }

    /**
     * Previous calls reset, next calls refresh and the description calls load; any other id also
     * calls load.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pageNavigation_previousImageView:
                    movePrevious();
                    break;
                case R.id.pageNavigation_descriptionTextView:
                    onDescriptionClicked();
                    break;
                case R.id.pageNavigation_nextImageView:
                    moveNext();
                    break;
                default:
                    onDescriptionClicked();
                    break;
            }
        }
    };

    /**
     * Ends with bindState so the title and buttons reflect the presenter before the first click,
     * without posting a date change.
     */
    private void bindListeners() {
        views.previousImageView.setOnClickListener(clickListener);
        views.nextImageView.setOnClickListener(clickListener);
        views.descriptionTextView.setOnClickListener(clickListener);

        bindState();
    }

    private void bindState() {
        bindTitle();
        bindButtons();
    }

    private void bindTitle() {
        views.descriptionTextView.setText(presenter.getText());
    }

    /**
     * Next is enabled by isEnabled and previous by isVisible, so the two buttons can differ in
     * state.
     */
    private void bindButtons() {
        views.nextImageView.setEnabled(presenter.isEnabled());
        views.previousImageView.setEnabled(presenter.isVisible());
    }

    private void moveNext() {
        presenter.refresh();
    }

    private void movePrevious() {
        presenter.reset();
    }

    private void onDescriptionClicked() {
        presenter.load();
    }

    private void notifyDateChanged() {

        HolderRegistry.getSharedHolder().post(new ValueHolder(EventType.DataTimeChanged));

    }

    @Override
    public void bindInfo(DateItem item) {

        // A null date leaves the presenter untouched and posts nothing.
        if (item.getDate() != null) {
            presenter.onDateSet(item.getDate());

            // Redraws the view and broadcasts the new date as soon as an item's date is applied.
            onRefresh();
        }
    }

    public Calendar getCalendar() {
        final Calendar calendar = Calendar.getInstance();
        // getLimit is a 1-based month and Calendar months are 0-based, so a limit of 3 gives index
        // 2, which is March, on day 1; the time fields keep their current values.
        calendar.set(presenter.getCount(), presenter.getLimit() - 1, 1);

        return calendar;
    }

    public int getYear() {
        return presenter.getCount();
    }

    public int getMonth() {
        return presenter.getLimit();
    }

    public int getMonthIndex() {
        return presenter.getLimit() - 1;
    }

    /**
     * Runs for both presenter callbacks and bindInfo, and each run posts a DataTimeChanged event.
     */
    @Override
    public void onRefresh() {
        // bind again
        bindState();

        notifyDateChanged();
    }
}
