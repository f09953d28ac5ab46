/*
 * Lets the user pick one company from lists split into one tab per data region they are permitted
 * to see, and hands the pick to a listener when Yes is tapped. Each tab owns a
 * CompanyChoicePresenter that loads and filters its own list. The dialog is the view for the
 * current presenter only: each tab switch detaches the previous presenter and attaches the new
 * one. Title and filter must be set before the dialog is shown, because both are read while the
 * dialog is being built.
 */
package biz.drarenor.iwc.bossattraction.controller.company2;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.controller.setting2.KeywordComparator;
import biz.drarenor.iwc.bossattraction.controller.choice.filter.CompanyFilter;
import biz.drarenor.iwc.bossattraction.network.model.company.CompanyInfo;
import biz.drarenor.iwc.bossattraction.settings.PlacementHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompanyChoiceDialog extends DialogFragment
        implements View.OnClickListener, CompanyChoicePresenter.CompanyChoiceView {

    /**
     * Receives the company picked on Yes, with its country already set to the region key of the
     * tab it came from.
     */
    public interface OnCompanySelectedListener {
        void onCompanySelected(CompanyInfo company);
    }

    private OnCompanySelectedListener listener;
    private String title;
    /**
     * Presenter of the visible tab, kept in step with the selected tab by selectTab.
     */
    private CompanyChoicePresenter currentPresenter;
    /**
     * Presenters in tab order, so a tab's position indexes this list directly.
     */
    private List<CompanyChoicePresenter> presenters;
    private CompanyFilter filter;
    /**
     * Argument from newInstance, passed to every presenter as its category, not as its region.
     */
    private String industry;

    /**
     * The argument goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment; onCreate reads it back under the same key.
     */
    public static CompanyChoiceDialog newInstance(String category) {

        final CompanyChoiceDialog dialog = new CompanyChoiceDialog();
        final Bundle args = new Bundle();
        args.putString("BUNDLE_STRING_INDUSTRY", category);
        dialog.setArguments(args);
        return dialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before createPresenters, which passes it to every presenter.
        industry = getArguments().getString("BUNDLE_STRING_INDUSTRY");
        // The list is empty if the user has permission for no region; then no presenter is chosen.
        presenters = createPresenters();
        currentPresenter = presenters.isEmpty() ? null : presenters.get(0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_company_choice, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first presenter is attached here because attaching calls showLoading and the other
        // callbacks at once, and those use getView(), which exists only after onCreateView. The
        // tab listener is registered after the tabs are added, so building the tabs attaches no
        // presenter.
        if (!presenters.isEmpty()) {
            selectTab(0);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching lets a load that finishes after the view is gone find no view; the presenter
        // skips every show call while its view is null.
        if (currentPresenter != null) {
            currentPresenter.detachView();
        }
        super.onDestroyView();
    }

    private void setupViews(View view) {
        setupTitle(view);
        setupTabs(view);
        setupRecyclerView(view);
        view.findViewById(R.id.dialog_fragment_company_choice_textview_yes).setOnClickListener(this);
        view.findViewById(R.id.dialog_fragment_company_choice_textview_cancel).setOnClickListener(this);
    }

    private void setupTitle(View view) {
        // The title is read only here, so setTitle after the view is built does not change the
        // shown text.
        final TextView titleTextView = (TextView) view.findViewById(R.id.dialog_fragment_company_choice_tab_textview_title);
        titleTextView.setText(this.title);
    }

    private void setupTabs(View view) {
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.dialog_fragment_company_choice_tab_layout_title);
        // One tab per presenter, labelled from the presenter's region key and in list order, so
        // tab position equals list index in selectTab.
        tabLayout.removeAllTabs();
        for(CompanyChoicePresenter presenter : presenters) {
            DataRegion region = DataRegion.fromLocale(presenter.getIndustry());
            tabLayout.addTab(tabLayout.newTab().setText(region.getTitleRes()));
        }
        // Only a new selection switches presenters; reselecting the current tab does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    private void setupRecyclerView(View view) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //Add a listener to control whether the footer divider shows
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_fragment_company_choice_recyclerview_content);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when the scroll state changes. With 10 rows, position 9 fully
                // visible hides the divider and any other position shows it.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    setFooterDividerVisibility(View.GONE);
                } else {
                    setFooterDividerVisibility(View.VISIBLE);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_fragment_company_choice_textview_yes:
                confirmSelection();
                break;
            case R.id.dialog_fragment_company_choice_textview_cancel:
                dismissDialog();
                break;
            default:
                break;
        }
    }

    private void dismissDialog() {
        dismiss();
    }

    private void confirmSelection() {
        // With no presenter there is nothing to pick, so the dialog just closes.
        if (currentPresenter == null) {
            dismiss();
            return;
        }
        DataRegion dataRegion = DataRegion.fromLocale(currentPresenter.getIndustry());
        // Null when the tab has not loaded or its list is empty; the listener is then skipped, but
        // the dialog still closes.
        CompanyInfo company = currentPresenter.getSelectedItem();
        if (company != null && listener != null) {
            // Stamps the company with the tab's region key, which is what the presenter's
            // getIndustry returns.
            company.setCountry(currentPresenter.getIndustry());
            listener.onCompanySelected(company);
        }
        dismiss();
    }

    /**
     * The old presenter is detached first so that its pending load cannot update panels that now
     * belong to another tab. The filter is passed on every switch, but a presenter applies it only
     * when its list is built, so a tab that is already loaded keeps its earlier filtering.
     */
    private void selectTab(int index) {
        if (currentPresenter != null) {
            currentPresenter.detachView();
        }
        currentPresenter = presenters.get(index);
        currentPresenter.setFilter(filter);
        currentPresenter.attachView(this);
    }

    /**
     * Takes every region key except All, orders them with KeywordComparator against the default
     * region, and skips regions whose id the default group permission refuses. Runs from onCreate,
     * so getActivity() is already set.
     */
    private List<CompanyChoicePresenter> createPresenters() {
        List<CompanyChoicePresenter> presenters = new ArrayList<CompanyChoicePresenter>();
        List<String> regions = DataRegion.localesExcept(DataRegion.All);
        Collections.sort(regions, new KeywordComparator(PlacementHelper.getDefaultRegion()));
        for(String regionKey : regions) {
            DataRegion dataRegion = DataRegion.fromLocale(regionKey);
            if (!AppManager.getDefaultGroupPermission().hasPermission(dataRegion.getId())) {
                continue;
            }
            CompanyChoicePresenter presenter = new CompanyChoicePresenter(getActivity(), this.industry, regionKey);
            presenters.add(presenter);
        }
        return presenters;
    }

    @Override
    public void showList(SingleChoiceAdapter adapter) {
        getView().findViewById(R.id.dialog_fragment_company_choice_layout_content).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.dialog_fragment_company_choice_layout_loading_content).setVisibility(View.GONE);
        getView().findViewById(R.id.dialog_fragment_company_choice_layout_empty_content).setVisibility(View.GONE);
        final RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.dialog_fragment_company_choice_recyclerview_content);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showLoading() {
        getView().findViewById(R.id.dialog_fragment_company_choice_layout_content).setVisibility(View.GONE);
        getView().findViewById(R.id.dialog_fragment_company_choice_layout_loading_content).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.dialog_fragment_company_choice_layout_empty_content).setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        getView().findViewById(R.id.dialog_fragment_company_choice_layout_content).setVisibility(View.GONE);
        getView().findViewById(R.id.dialog_fragment_company_choice_layout_loading_content).setVisibility(View.GONE);
        getView().findViewById(R.id.dialog_fragment_company_choice_layout_empty_content).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.dialog_fragment_company_choice_empty_button).setVisibility(View.GONE);
        final TextView view = (TextView)getView().findViewById(R.id.dialog_fragment_company_choice_textview_empty_message);
        view.setText(getActivity().getResources().
                getString(R.string.fragment_attention_setting_nochoice));
    }

    @Override
    public void showError(String message) {
        getView().findViewById(R.id.dialog_fragment_company_choice_layout_content).setVisibility(View.GONE);
        getView().findViewById(R.id.dialog_fragment_company_choice_layout_loading_content).setVisibility(View.GONE);
        getView().findViewById(R.id.dialog_fragment_company_choice_layout_empty_content).setVisibility(View.VISIBLE);
        final TextView view = (TextView)getView().findViewById(R.id.dialog_fragment_company_choice_textview_empty_message);
        view.setText(message);
        final Button button = (Button) getView().findViewById(R.id.dialog_fragment_company_choice_empty_button);
        button.setVisibility(View.GONE);
    }

    private void setFooterDividerVisibility(int visibility) {
        View dividerView = getView().findViewById(R.id.dialog_fragment_company_choice_view_footer_divider);
        dividerView.setVisibility(visibility);
    }

    /**
     * Read on each selectTab, so it must be set before the first tab is attached.
     */
    public void setFilter(CompanyFilter filter) {
        this.filter = filter;
    }

    /**
     * May stay null; confirmSelection then closes without reporting.
     */
    public void setListener(OnCompanySelectedListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
