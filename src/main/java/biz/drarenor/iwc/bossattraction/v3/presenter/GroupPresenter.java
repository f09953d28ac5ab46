/*
 * Drives the finance-unlock flow for the current account's group. requestGroupInfo posts a
 * group-info request, and the bus subscriber routes the returned GroupInfoTask to
 * applyGroupEntity, which adds the group to the password module and shows or hides loading.
 * selectGroup and refreshGroup post a SubjectValueRequest that carries the password as its decrypt
 * key. Only the result whose id matches the last request is handled, and on success the password
 * is stored and a finance refresh event is posted. pendingRequestId and financePassword are shared
 * across these calls, and register must run before any result can reach the presenter.
 */
package biz.drarenor.iwc.bossattraction.v3.presenter;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.accountsetup.AccountItem;
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType;
import biz.drarenor.iwc.bossattraction.appmanager.event.FinancePasswordStatusEvent;
import biz.drarenor.iwc.bossattraction.appmanager.event.FinanceRefreshDataEvent;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GetGroupInfoRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GroupInfoTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectValueRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectValueResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupPeriodRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupRef;
import biz.drarenor.iwc.core.restful.financial.subject.model.PeriodSpec;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupPresenter {

    /**
     * These are the callbacks the presenter drives. Every call comes from a bus handler that runs
     * on the main thread, so implementations may touch views directly.
     */
    public interface GroupPresenterView {
        void showLoading();
        void showEmpty(RestErrorType errorType);
        void hideLoading();
        void showError(RestErrorType error);
        void onFinanceUnlocked();
        void onGroupSelected();
        void onPasswordRequired();
    }

    /**
     * Holds the hash of the last SubjectValueRequest sent, and results with any other id are
     * dropped, so a newer request makes replies to older ones be ignored. It is compared with
     * equals because Integer identity only holds inside the small cached range.
     */
    private Integer pendingRequestId = -1;
    /**
     * Holds the password from the latest selectGroup call. refreshGroup reuses it, and it is saved
     * into the password module once a matching result succeeds.
     */
    private String financePassword = "";

    private GroupPresenterView view;
    public GroupPresenter(GroupPresenterView view) {
        this.view = view;
    }

    /**
     * Checks isRegistered first, so repeated calls still leave a single subscription.
     */
    public void register() {
        if(!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber);
        }
    }

    public void unregister() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber);
    }

    /**
     * Runs on the main thread. The tag from getValue picks the handler, and each cast assumes the
     * tag is carried only by its matching class; otherwise a ClassCastException is thrown. Events
     * with other tags are ignored.
     */
    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder event) {
            Object value = event.getValue();
            if (event.getValue() == RequestType.GroupInfoResult) {
                GroupPresenter.this.handleGroupInfoResult((GroupInfoTask) event);

            } else if(event.getValue() == RequestType.GetSubjectValueResult) {
                GroupPresenter.this.handleSubjectValueResult((SubjectValueResult)event);

            } else if(value == EventType.FINANCE_PASSWORD_STATUS) {
                GroupPresenter.this.handleFinancePasswordStatus((FinancePasswordStatusEvent)event);
            }
        }
    };

    private void handleGroupInfoResult(GroupInfoTask task) {
        // HasData and ErrorWithCache both carry usable group data, so each is applied. Empty and
        // Error go to showEmpty with EMPTY or with the task's own error, and other states are
        // ignored.
        switch(task.getState()) {
            case HasData:
            case ErrorWithCache:
                applyGroupEntity(task.getData());
                break;
            case Empty:
                view.showEmpty(RestErrorType.EMPTY);
                break;
            case Error:
                view.showEmpty(task.getError());
                break;
            default:
                break;
        }
    }

    private void handleSubjectValueResult(SubjectValueResult result) {
        //Check whether the result belongs to this feature's request
        if(!pendingRequestId.equals(result.getRequestId())) {
            return;
        }

        // HasData and Empty both count as success: the password is saved under the result's
        // subject code, then the view is told and a finance refresh is posted.
        switch(result.getState()) {
            case HasData:
            case Empty:
                AppManager.getPasswordModule().setPassword(result.getSubjectCode(), financePassword);
                view.onFinanceUnlocked();
                postGroupRefresh();
                break;
            case ErrorWithCache:
            case Error:
                // A password error sends the view to onGroupSelected instead of showing the error;
                // other failures go to showError.
                if (AppManager.getPasswordModule().isPasswordError(result.getError())) {
                    view.onGroupSelected();
                } else {
                    view.showError(result.getError());
                }
                break;
            default:
                break;
        }
    }

    private void handleFinancePasswordStatus(FinancePasswordStatusEvent event) {
        // Status events for other accounts are ignored; the event text is compared with the
        // current account.
        if(!getCurrentAccount().equals(event.getText())) return;

        // Only codes 1 and 2 trigger a view callback, and any other code is ignored.
        switch (event.getCode()) {
            case 1:
                view.onGroupSelected();
                break;
            case 2:
                view.onPasswordRequired();
                break;
            default:
                break;
        }
    }

    private String getCurrentAccount() {
        return SessionManager.getInstance().getCurrentAccount();
    }

    /**
     * The reply arrives later tagged GroupInfoResult and is handled in handleGroupInfoResult.
     */
    public void requestGroupInfo(boolean isForce) {
        HolderRegistry.getSharedHolder().post(new GetGroupInfoRequest(isForce, getCurrentAccount()));
    }

    private void applyGroupEntity(GroupEntity group) {
        // Checked before addAccount, so hadPassword tells whether this group was already known
        // before this call.
        boolean hadPassword = AppManager.getPasswordModule().hasAccount(group.getGroupUuid());
        AppManager.getPasswordModule().addAccount(group);
        // With a valid password for the current account, loading ends, and a refresh is posted
        // only for a group that was not known before. Without a valid password, loading is shown.
        if (AppManager.getPasswordModule().hasValidPassword(getCurrentAccount())) {
            view.hideLoading();
            if(!hadPassword) {
                postGroupRefresh();
            }
        } else {
            view.showLoading();
        }
    }

    public void selectGroup(String groupUuid, String password) {
        // Kept so that a later refreshGroup can resend the same password.
        financePassword = password;
        sendGroupRequest(groupUuid, password);
    }

    public void refreshGroup(String groupUuid) {
        sendGroupRequest(groupUuid, financePassword);
    }

    private void sendGroupRequest(String groupUuid, String password) {
        SubjectValueRequest request = new SubjectValueRequest(
                groupUuid,
                buildFinancialRequest(groupUuid, password),
                true);
        // Set before posting, so the id is already in place even if the result is delivered before
        // post returns.
        pendingRequestId = request.computeHash();
        HolderRegistry.getSharedHolder().post(request);
    }

    private GroupPeriodRequest buildFinancialRequest(String groupUuid, String password) {
        // The period is the group's finance year and month. findUser must find the uuid, because a
        // null group would fail at getFinanceYear.
        GroupEntity group = SessionManager.getInstance().findUser(groupUuid);
        GroupPeriodRequest result = new GroupPeriodRequest();
        PeriodSpec period = new PeriodSpec();
        period.setYear(group.getFinanceYear());
        period.setMonth(group.getFinanceMonth());
        // Each list is an anonymous ArrayList subclass that holds a single element.
        result.setPeriods(new ArrayList<PeriodSpec>() {
            {
                add(period);
            }

        });
        result.setSingle(false);
        result.setQuarter(false);

        GroupRef groupRef = new GroupRef();
        // The group reference carries the current account as its uuid and the password as its
        // decrypt key.
        groupRef.setGroupUuid(getCurrentAccount());
        groupRef.setDecryptKey(password);

        result.setGroupList(new ArrayList<GroupRef>() {
            {
                add(groupRef);
            }
        });

        result.setSubjectIds(new ArrayList<String>() {
            {
                add(AccountItem.Asset.getCode());
            }
        });
        return result;
    }

    private void postGroupRefresh() {
       HolderRegistry.getSharedHolder().post(new FinanceRefreshDataEvent());
    }
}
