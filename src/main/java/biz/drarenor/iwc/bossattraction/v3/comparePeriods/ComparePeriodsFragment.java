/*
 * Hosts a pull-to-refresh list whose rows come from a presenter, acting as that presenter's
 * CompareView. onCreate builds the presenter and adapter, onCreateView inflates the layout and its
 * holders, onActivityCreated wires the list, shows loading and starts presenter.load, and
 * onDestroyView unregisters the presenter. Presenter callbacks then switch between loading, data,
 * error and failure states.
 */
package biz.drarenor.iwc.bossattraction.v3.comparePeriods;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.holder.RefreshListHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.BaseTabFragment;
import biz.drarenor.iwc.bossattraction.v3.comparePeriods.presenter.ComparePresenter;
import biz.drarenor.iwc.bossattraction.v3.comparePeriods.presenter.CompareView;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;

import java.util.List;

/**
 * Subclasses only supply the presenter through createPresenter; the list, refresh handling and
 * empty, error and data states live here.
 */
public abstract class ComparePeriodsFragment extends BaseTabFragment implements SwipeRefreshLayout.OnRefreshListener, CompareView {

	private ComparePresenter presenter;
	private CompareAdapter adapter;
	private RefreshListHolder layoutHolder;
	/**
	 * Built in onCreateView and returned through getEmptyHolder, so it is null until the view
	 * exists.
	 */
	protected OperationEmptyHolder compareHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = createPresenter(this);
		adapter = new CompareAdapter();
	}

	@Override
	protected OperationEmptyHolder getEmptyHolder() {
		return compareHolder;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.common_compare_period_fragment, null);
		layoutHolder = new RefreshListHolder(contentView);
		compareHolder = new OperationEmptyHolder(contentView);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// registerBus and showProgress use layoutHolder, so this must follow onCreateView, which
		// the fragment lifecycle guarantees.
		registerBus();
		showProgress(false);
		// load first calls back into showEmpty, then starts the data and currency requests.
		presenter.load();
	}

	@Override
	public void onDestroyView() {
		// Removes the presenter from the shared registry it joined in load, before the base
		// teardown runs.
		presenter.unregister();
		super.onDestroyView();
	}

	/**
	 * Attaches the adapter, a vertical linear layout manager and this fragment as the refresh
	 * listener.
	 */
	private void registerBus() {
		layoutHolder.recyclerView.setAdapter(adapter);
		layoutHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		layoutHolder.refreshLayout.setOnRefreshListener(this);
	}

	/**
	 * A pull to refresh keeps the list's spinner; the first load shows the loading view instead.
	 */
	private void showProgress(boolean refreshing) {
		layoutHolder.refreshLayout.setRefreshing(refreshing);
		if (!refreshing) {
			showLoadingView(getView());
		}
	}

	@Override
	public void onRefresh() {
		// Keeps the swipe spinner rather than the loading view, and refresh skips showEmpty, so
		// the old rows stay until new data or an error arrives.
		showProgress(true);
		presenter.refresh();
	}

	@Override
	public void showEmpty() {
		layoutHolder.refreshLayout.setRefreshing(false);
		hideLoadingView(getView());
		layoutHolder.recyclerView.setVisibility(View.GONE);
		showLoadingView(getView());
	}

	@Override
	public void showData(List<ItemInfo> data, boolean refreshing) {
		layoutHolder.refreshLayout.setRefreshing(refreshing);
		layoutHolder.recyclerView.setVisibility(View.VISIBLE);
		hideLoadingView(getView());
		hideEmptyView(getView());
		hideLoadingView(getView());

		// Clearing before adding replaces the whole list, and an empty list leaves the recycler
		// visible but with no rows.
		adapter.clear();
		adapter.addAll(data);
	}

	@Override
	public void showError(RestErrorType error) {
		layoutHolder.refreshLayout.setRefreshing(false);
		layoutHolder.recyclerView.setVisibility(View.GONE);
		showErrorState(getView(), error);
		hideLoadingView(getView());
		hideLoadingView(getView());
	}

	@Override
	public void showFailure() {
		layoutHolder.refreshLayout.setRefreshing(false);
		layoutHolder.recyclerView.setVisibility(View.GONE);
		showEmptyState(getView(), "");
		hideLoadingView(getView());
		hideEmptyView(getView());
	}

	@Override
	public void showMessage(RestErrorType error) {
		showErrorMessage(error);
	}

	@Override
	public String getCurrencyCode() {
		// The presenter compares this code with each currency map's base code, so a map for any
		// other code is ignored.
		return getCurrencyCode2();
	}

	@Override
	protected boolean isHomeAsUpEnabled() {
		return true;
	}

	/**
	 * The factory for the presenter, called once in onCreate with this
	 * fragment as the view.
	 */
	protected abstract ComparePresenter createPresenter(CompareView compareView);

	/**
	 * Both hooks are left empty, since the presenter receives its own bus events.
	 */
	@Override
	protected void onValueReceived(ValueHolder holder) {
	}

	@Override
	protected void onDataUpdated() {
	}
}
