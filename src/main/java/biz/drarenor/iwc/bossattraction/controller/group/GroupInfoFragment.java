/*
 * Shows a loading view while one group's info is requested through the shared event holder, then
 * reacts to the result for that same group id. When the activity is created, the fragment
 * registers with the holder, shows the loading view and posts the request; results arrive on the
 * main thread through onEventReceived, and results for other group ids are dropped. A
 * permission-denied error or an empty result shows a "not in group" empty state, other errors show
 * an empty state with a retry button, and any result carrying data hands over to the group detail
 * fragment. Registration in onActivityCreated is paired with unregistration in onDestroyView.
 */
package biz.drarenor.iwc.bossattraction.controller.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.RetryListener;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GetGroupInfoRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GroupInfoTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.PopBackStackFragmentAction;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupInfoFragment extends BaseFragment implements RetryListener, MainEventListener<ValueHolder> {

    /**
     * The id is stored under the same key that getGroupId reads, so the two strings must stay
     * identical.
     */
    public static GroupInfoFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        args.putSerializable("GROUP_ID_ARGUMENT_KEY", groupId);
        GroupInfoFragment fragment = new GroupInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.get_group_info_fragment, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering comes before the request is posted, so a listener is in place when the
        // result event is sent.
        HolderRegistry.getSharedHolder().register(this);
        showLoadingView(getView());

        loadGroupInfo();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops result events from reaching the fragment after its view is
        // gone.
        HolderRegistry.getSharedHolder().unregister(this);
        super.onDestroyView();
    }

    /**
     * Reads the id stored by newInstance; getArguments is non-null only when the fragment was
     * built that way.
     */
    private String getGroupId() {
        return getArguments().getString("GROUP_ID_ARGUMENT_KEY", "");
    }

    private void loadGroupInfo() {
        HolderRegistry.getSharedHolder().post(new GetGroupInfoRequest(false, getGroupId()));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ValueHolder eventHolder) {
        // Every ValueHolder posted to the holder reaches this method; only GroupInfoResult events
        // are handled, and the cast relies on those events being GroupInfoTask instances.
        if (eventHolder.getValue() == RequestType.GroupInfoResult) {
            handleGroupInfoResult((GroupInfoTask) eventHolder);
        }
    }

    private void handleGroupInfoResult(GroupInfoTask holder) {
        // Results for other groups are ignored, so a request made elsewhere for a different id
        // cannot change this screen.
        if (!holder.getGroupId().equals(getGroupId())) return;

        switch (holder.getState()) {
            case Error:
                // A permission-denied error is shown the same way as an empty result, not as a
                // retryable error.
                if (holder.getError() == RestErrorType.PERMISSION_DENIED) {
                    showNotInGroup();
                } else {
                    showError(holder.getError());
                }
                break;
            case Empty:
                showNotInGroup();
                break;
            case HasData:
            // Cached data is shown even while a reload is running or after it failed.
            case CacheWithLoading:
            case ErrorWithCache:
                showGroupDetail(holder.getData());
                break;
            // Any other state leaves the loading view as it is.
            default:
        }
    }

    private void showGroupDetail(GroupEntity group) {
        // The back-stack pop is posted before the fragment event for the detail screen.
        HolderRegistry.getSharedHolder().post(new PopBackStackFragmentAction(getActivity()));
        postFragmentEvent("GroupDetailFragment", GroupDetailFragment.newInstance(group));
    }

    private void showNotInGroup() {
        hideLoadingView(getView());
        showEmptyState(getView(), getString(R.string.you_not_in_group));
    }

    protected void showError(RestErrorType error) {
        hideLoadingView(getView());
        // Passing this as the retry listener makes the retry button call onRetry.
        showEmptyState(getView(), ErrorMessages.getErrorMessage(activity, error), getString(R.string.retry), this);
    }

    @Override
    public void onRetry() {
        // Reverses what showError did, then repeats the same request for the same group id.
        showLoadingView(getView());
        hideEmptyState(getView());
        loadGroupInfo();
    }
}
