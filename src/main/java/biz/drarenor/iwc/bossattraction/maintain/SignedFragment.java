/*
 * Hosts two child screens for a group's signed contracts in one container, chosen by two tab
 * texts. Tab taps and the restore step in onActivityCreated both go through one listener, which
 * updates the tabs' selected state and calls showSection. showSection replaces the child fragment
 * and records the chosen section in a field that outlives the view. The nested
 * ComparePeriodFragment sets up the shared comparison screen for signed contracts only.
 */
package biz.drarenor.iwc.bossattraction.maintain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.basefragment.GroupTabFragment;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.v3.comparePeriods.ComparePeriodsFragment;
import biz.drarenor.iwc.bossattraction.v3.comparePeriods.presenter.ComparePresenter;
import biz.drarenor.iwc.bossattraction.v3.comparePeriods.presenter.CompareView;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.DetailSection;
import biz.drarenor.iwc.bossattraction.v3.signed.holder.OverviewHolder;
import biz.drarenor.iwc.bossattraction.v3.signed.presenter.SignedOverviewPresenter;
import biz.drarenor.iwc.core.restful.RestErrorType;

/**
 * The signed contracts page of a group: switches between the overview and the comparison with
 * the same period of last year.
 */
public class SignedFragment extends GroupTabFragment {
    /**
     * Refers to views of the current contentView and is rebuilt in each onCreateView.
     */
    private OverviewHolder binding;
    /**
     * Null until a tab is first shown; a null section restores as the overview.
     */
    private Section section;

    public static SignedFragment newInstance() {
        Bundle args = new Bundle();

        SignedFragment fragment = new SignedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the same new instance as newInstance and registers nothing itself.
     */
    public static SignedFragment registerEvents() {
        return newInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.signed_fragment, container, false);
        binding = new OverviewHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here because binding exists only after onCreateView.
        binding.overviewText.setOnClickListener(tabClickListener);
        binding.samePeriodCompareText.setOnClickListener(tabClickListener);

        // The section outlives the view, so a rebuilt view shows the section shown before.
        if (section == Section.ComparePeriods) {
            // performClick runs the tab listener, so the tab highlight and the child fragment are
            // set the same way a user tap sets them.
            binding.samePeriodCompareText.performClick();
        } else {
            binding.overviewText.performClick();
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Exactly one of the two tabs ends up selected.
            binding.overviewText.setSelected(v == binding.overviewText);
            binding.samePeriodCompareText.setSelected(v == binding.samePeriodCompareText);
            showSection(v == binding.samePeriodCompareText ? Section.ComparePeriods : Section.Summary);
        }
    };

    private void showSection(Section section) {
        // The shown section is not replaced again, unless the view was rebuilt without it.
        if (this.section == section && getChildFragmentManager().findFragmentById(binding.fragmentContainer.getId()) != null) {
            return;
        }
        // For example, tapping the compare tab twice in a row commits only one transaction.
        this.section = section;
        Fragment fragment = section == Section.ComparePeriods
                ? ComparePeriodFragment.newInstance()
                : SignedOverviewFragment.newInstance();
        // replace drops whatever child is in the container, and commit is asynchronous, so the new
        // child attaches later on the main thread rather than on return.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(binding.fragmentContainer.getId(), fragment);
        transaction.commit();
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean showsGroupMenu() {
        return false;
    }

    /**
     * Summary shows SignedOverviewFragment and ComparePeriods shows ComparePeriodFragment.
     */
    public enum Section {
        Summary,
        ComparePeriods
    }

    /**
     * Signed contracts of this year against the same months of last year.
     */
    public static class ComparePeriodFragment extends ComparePeriodsFragment {

        public static ComparePeriodFragment newInstance() {
            Bundle bundle = new Bundle();
            ComparePeriodFragment fragment = new ComparePeriodFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        protected DetailSection[] getSections() {
            // Only the Signed section is compared on this screen.
            return new DetailSection[]{DetailSection.Signed};
        }

        @Override
        protected ExampleType getExampleType() {
            return ExampleType.SignedComparePeriod;
        }

        @Override
        protected ComparePresenter createPresenter(CompareView view) {
            // SignedOverviewPresenter supplies the data to the shared compare view.
            return new SignedOverviewPresenter(view);
        }

        @Override
        public void showMessage(RestErrorType error) {
            showErrorMessage(error);
        }

        public String getTitle() {
            // The title is the currency code rather than a text label.
            return getCurrencyCode();
        }

        @Override
        protected void onFragmentShown() {
            // Records an analytics screen view under this name each time the child is shown.
            AppManager.getAnalyticsModule().getPageModule().trackScreen("Signed Compare Periods");
        }

        @Override
        public TabId getTabId() {
            return null;
        }

        @Override
        public Object getTab() {
            return null;
        }
    }
}
