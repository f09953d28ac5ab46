/*
 * Hosts three receipt sub-screens (summary, receivable condition and target comparison) in a child
 * container, switched by three tab views. The starting section comes from the fragment arguments:
 * onActivityCreated simulates a click on the matching tab, which runs the same listener as a user
 * tap, and that listener replaces the child fragment. The fragment registers on the shared bus in
 * onCreateView and unregisters in onDestroyView. While registered, permission updates for the
 * current id re-evaluate the edit menu item. The edit item's visibility depends on both the
 * current section and a permission check, so it is refreshed after every tab change.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType;
import biz.drarenor.iwc.bossattraction.appmanager.event.PermissionsUpdateEvent;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionGroup;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.GroupTabFragment;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.receivable.ReceiptOverviewFragment;
import biz.drarenor.iwc.bossattraction.v3.receivable.holder.ReceiptOverviewHolder;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that switches between receipt summary, receivable condition and target comparison
 */
public class ReceiptFragment extends GroupTabFragment implements MainEventListener<ValueHolder> {

    /**
     * Its names are stored in the arguments bundle as strings and read back with Section.valueOf.
     */
    public enum Section{
        Summary,
        Receivable_Condition,
        CompareTarget
    }

    private ReceiptOverviewHolder binding;
    private MenuItem editMenuItem;

    private Section currentSection;

    public static ReceiptFragment newInstance(Section function){
        Bundle args = new Bundle();
        // A null section is stored as Summary, so the arguments always hold a valid section name.
        args.putString("ASSIGN_FUNCTION_KEY", (function != null ? function : Section.Summary).name());

        ReceiptFragment instance = new ReceiptFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Reads the starting section from the arguments, falling back to Summary if the key is
     * missing. A name that matches no constant makes valueOf throw IllegalArgumentException.
     */
    private Section unregisterEvents(){
        String value = getArguments().getString("ASSIGN_FUNCTION_KEY", Section.Summary.name());
        return  Section.valueOf(value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //必須先加入監聽bus的名單 才能自動修改
        HolderRegistry.getSharedHolder().register(this);

        contentView = inflater.inflate(R.layout.receipt_fragment, container, false);
        binding = new ReceiptOverviewHolder(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createGroupApi();
        onPermissionsChanged();

        // The callback is null, so the result of this request is not handled here.
        AppManager.getGroupPermissionFor(getCurrentAppId()).requestPermissions((PermissionCallback) null);

        showDropdownMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_maintain, menu);

        editMenuItem = menu.findItem(R.id.action_edit);
        // Needed here because the menu may be created after onActivityCreated, when editMenuItem
        // was still null.
        createGroupApi();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_edit){
            createDropdownMenu();
            return true;
        }
        else{
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns early until the options menu exists. After that, the item is shown only outside
     * Receivable_Condition and only when registerEvents grants permission. Its title depends on
     * whether the group is active.
     */
    private void createGroupApi() {
        if (editMenuItem == null)
            return;

        editMenuItem.setVisible(currentSection != Section.Receivable_Condition && registerEvents());

        if(isGroupActive()){
            editMenuItem.setTitle(R.string.set_target);
        }
        else{
            editMenuItem.setTitle(R.string.maintain);
        }
    }

    /**
     * The permission tested depends on whether the group is active: a single code when it is, or
     * any permission in EDIT_RECEIPT when it is not.
     */
    protected boolean registerEvents(){
        if(isGroupActive()){
            return AppManager.getGroupPermissionFor(getCurrentAppId()).hasPermission("0000200079");
        }
        else{
            return AppManager.getGroupPermissionFor(getCurrentAppId()).hasAnyPermission(PermissionGroup.EDIT_RECEIPT);
        }
    }

    @Override
    protected boolean isHomeAsUpEnabled(){
        return true;
    }

    @Override
    protected boolean showsGroupMenu(){
        return false;
    }

    private void createDropdownMenu(){
        // The edit action pushes the maintain screen whatever the current section is; the menu
        // item's visibility is the only gate.
        pushFragment(InternalMaintainRootFragment.newInstance());
    }

    /**
     * Each performClick goes through tabClickListener, which marks the tab selected and loads the
     * section, so the first display uses the same path as a user tap.
     */
    private void showDropdownMenu(){
        switch (unregisterEvents()){
            case Summary:
                binding.overviewText.performClick();
                break;
            case Receivable_Condition:
                binding.conditionText.performClick();
                break;
            case CompareTarget:
                binding.targetCompareText.performClick();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, matching the register call in onCreateView.
        HolderRegistry.getSharedHolder().unregister(this);
        super.onDestroyView();
    }

    private void onPermissionsChanged(){
        binding.overviewText.setOnClickListener(tabClickListener);
        binding.conditionText.setOnClickListener(tabClickListener);
        binding.targetCompareText.setOnClickListener(tabClickListener);
    }

    /**
     * Clicking the tab that is already shown does nothing, so the child fragment is not recreated.
     */
    private void showSection(Section section){
        if(currentSection == section)
            return;

        currentSection = section;

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        Fragment targetFragment = createSectionFragment(section);
        // The new section fragment replaces whatever is in the container, so only one section
        // fragment is attached at a time.
        transaction.replace(binding.container.getId(), targetFragment);
        transaction.commit();
    }

    private Fragment createSectionFragment(Section section){
        switch (section){
            case Summary:
                return ReceiptOverviewFragment.newInstance();
            case Receivable_Condition:
                return ReceivableConditionFragment.newInstance();
            case CompareTarget:
                return CompareTargetFragment.newInstance();
            default:
                return null;
        }
    }

    //-------------- implement MainEventListener --------------//
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ValueHolder valueHolder) {
        if(valueHolder.getValue() == EventType.PERMISSIONS_UPDATE){
            onPermissionsUpdated((PermissionsUpdateEvent)valueHolder);
        }
    }

    private void onPermissionsUpdated(PermissionsUpdateEvent event){
        // Events for any other id are ignored.
        if(!event.getUserId().equals(getCurrentAppId()))
            return;

        createGroupApi();
    }
    //-------------- end implement MainEventListener --------------//

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    /**
     * Clears the selected state on all three tabs before selecting the clicked one, so exactly one
     * tab appears selected.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            binding.conditionText.setSelected(false);
            binding.overviewText.setSelected(false);
            binding.targetCompareText.setSelected(false);

            v.setSelected(true);
            switch (v.getId()){
                case R.id.receiptFragment_overviewTextView:
                    showSection(Section.Summary);
                    break;
                case R.id.receiptFragment_receivableConditionTextView:
                    showSection(Section.Receivable_Condition);
                    break;
                case R.id.receiptFragment_targetCompareTextView:
                    showSection(Section.CompareTarget);
                    break;
            }

            //titles also changed
            createGroupApi();
        }
    };

}
