/*
 * Turns an incoming notification message into a job for the com.birbit job queue, choosing the job
 * by the message's category id. Most branches first act on the side: they parse the message
 * content with Gson into a group, month and year payload or a group and project payload. They then
 * either drop cached data for that group and period or post refresh requests on the shared holder.
 * Nearly every branch returns a NotificationMessageJob wrapping the same message; "000000" yields
 * an AppNotificationJob, "101004" an OtherDeviceLoginJob, and a null message or category yields
 * null.
 */
package biz.drarenor.iwc.bossattraction.appmanager.task;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.statement.FinancialStatementExistRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectDetailRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.projectlog.GroupProjectListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.jobs.AppNotificationJob;
import biz.drarenor.iwc.bossattraction.appmanager.jobs.NotificationMessageJob;
import biz.drarenor.iwc.bossattraction.appmanager.jobs.OtherDeviceLoginJob;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.collection.CollectionHandler;
import biz.drarenor.iwc.bossattraction.handler.contract.ContractEventHandler;
import biz.drarenor.iwc.bossattraction.inventory.InventoryEventHandler;
import biz.drarenor.iwc.bossattraction.product.ProductEventHandler;
import biz.drarenor.iwc.bossattraction.query.CompanyRefreshAction;
import biz.drarenor.iwc.bossattraction.query.TurnoverBossService;
import biz.drarenor.iwc.bossattraction.e.snapshot.SnapshotRequestHandler;
import biz.drarenor.iwc.bossattraction.e.store.StoreRequestHandler;
import biz.drarenor.iwc.core.restful.external.notification.model.GroupMonthYear;
import biz.drarenor.iwc.core.restful.external.notification.model.GroupProjectRequest;
import biz.drarenor.iwc.core.restful.external.notification.model.GroupRequest;
import biz.drarenor.iwc.core.restful.external.notification.model.MessageBody;
import biz.drarenor.iwc.core.util.ViewUtils;

import com.birbit.android.jobqueue.Job;
import com.google.gson.Gson;

public class JobFactory {

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static JobFactory instance;
    /**
     * Used only by handleFinanceStatus; the other parsing methods each build a new Gson per call.
     */
    private Gson gson = new Gson();

    public static JobFactory getInstance() {
        if (instance == null) {
            instance = new JobFactory();
        }
        return instance;
    }

    // Maps a notification's category id to the job that handles it.
    public Job createJob(MessageBody message) {
        // Both checks come before the switch, because switching on a null String would throw; the
        // caller gets null instead of a job.
        if (message == null || message.getCategoryId() == null) {
            return null;
        }

        String categoryId = message.getCategoryId();
        // A String switch compares ids with equals, and stacked cases share one handler. For
        // example, "103013" goes to syncCustomer, which clears the cross-group snapshot cache and
        // that group's inventory data, then returns a NotificationMessageJob.
        switch (categoryId) {
            case "000000":
                // Only the body, not the whole message, is passed on, and it is used as the job
                // name.
                return createJobForName(message.getBody());
            case "000001":
                return syncNow(message);
            case "001002":
            case "001001":
            case "002002":
            case "002001":
                return new NotificationMessageJob(message);
            case "003001":
                return handleGroupList(message);
            case "003002":
            case "003004":
            case "003005":
                return handleEmpty(message);
            case "101003":
                return handleFinanceStatus(message);
            case "102001":
            case "102003":
            case "102004":
                return handleAccount(message);
            case "102006":
                return clearPermissions(message);
            case "102007":
                return clearCache(message);
            case "102002":
                return handleGroupsAndRequest(message);
            case "103001":
            case "103002":
            case "103003":
            case "103004":
                return syncCheck(message);
            case "103005":
            case "103006":
            case "103007":
                return syncInvoice(message);
            case "103008":
            case "103009":
            case "103010":
                return syncPurchase(message);
            case "103012":
            case "103011":
                return syncOrder(message);
            case "103013":
                return syncCustomer(message);
            case "103014":
            case "103015":
            case "103016":
                return syncLedger(message);
            case "101004":
                return handlePermissions(message);
        }

        // Any category not matched above still gets the generic notification job, so unknown ids
        // are not dropped.
        return new NotificationMessageJob(message);
    }

    /**
     * The six sync methods share one pattern: they read a group uuid, year and month from the
     * content, clear the cross-group snapshot cache first, clear one handler's data for that
     * group, then return the generic job. Here the store cache is cleared for that group, year and
     * month.
     */
    private Job syncLedger(MessageBody message) {
        GroupMonthYear groupMonthYear = new Gson().fromJson(message.getContent(), GroupMonthYear.class);
        SnapshotRequestHandler.clearCrossGroupCache();
        StoreRequestHandler.clearStoreCache(groupMonthYear.getGroupUuid(), groupMonthYear.getYear(), groupMonthYear.getMonth());
        return new NotificationMessageJob(message);
    }

    /**
     * Clears by group alone, with no year or month, because deleteGroup takes only the group uuid.
     */
    private Job syncCustomer(MessageBody message) {
        GroupMonthYear groupMonthYear = new Gson().fromJson(message.getContent(), GroupMonthYear.class);
        SnapshotRequestHandler.clearCrossGroupCache();
        InventoryEventHandler.deleteGroup(groupMonthYear.getGroupUuid());
        return new NotificationMessageJob(message);
    }

    /**
     * Also clears by group alone, through ProductEventHandler.
     */
    private Job syncOrder(MessageBody message) {
        GroupMonthYear groupMonthYear = new Gson().fromJson(message.getContent(), GroupMonthYear.class);
        SnapshotRequestHandler.clearCrossGroupCache();
        ProductEventHandler.deleteGroup(groupMonthYear.getGroupUuid());
        return new NotificationMessageJob(message);
    }

    /**
     * Drops the turnover caches for that group, year and month.
     */
    private Job syncInvoice(MessageBody message) {
        GroupMonthYear groupMonthYear = new Gson().fromJson(message.getContent(), GroupMonthYear.class);
        SnapshotRequestHandler.clearCrossGroupCache();
        TurnoverBossService.clearTurnoverCaches(groupMonthYear.getGroupUuid(), groupMonthYear.getYear(), groupMonthYear.getMonth());
        return new NotificationMessageJob(message);
    }

    /**
     * Drops CollectionHandler's stored data for that group, year and month.
     */
    private Job syncPurchase(MessageBody message) {
        GroupMonthYear groupMonthYear = new Gson().fromJson(message.getContent(), GroupMonthYear.class);
        SnapshotRequestHandler.clearCrossGroupCache();
        CollectionHandler.clearStoredData(groupMonthYear.getGroupUuid(), groupMonthYear.getYear(), groupMonthYear.getMonth());
        return new NotificationMessageJob(message);
    }

    /**
     * Drops ContractEventHandler's cache for that group, year and month.
     */
    private Job syncCheck(MessageBody message) {
        GroupMonthYear groupMonthYear = new Gson().fromJson(message.getContent(), GroupMonthYear.class);
        SnapshotRequestHandler.clearCrossGroupCache();
        ContractEventHandler.clearCache(groupMonthYear.getGroupUuid(), groupMonthYear.getYear(), groupMonthYear.getMonth());
        return new NotificationMessageJob(message);
    }

    private Job syncNow(MessageBody message) {
        // The profile is refreshed only while a user is logged in; the notification job is
        // returned either way.
        if (AppManager.getLoginModule().isLoggedIn()) {
            AppManager.getUserProfileModule().refreshUserProfile();
        }
        return new NotificationMessageJob(message);
    }

    private Job clearPermissions(MessageBody message) {
        // Calls recordTurnoverByKey on a new TurnoverBossService, and the message content is never
        // read.
        new TurnoverBossService().recordTurnoverByKey("");
        return new NotificationMessageJob(message);
    }

    private Job clearCache(MessageBody message) {
        // Refreshes through a new CompanyRefreshAction, again without reading the message content.
        new CompanyRefreshAction().refresh("");
        return new NotificationMessageJob(message);
    }

    private Job handleGroupsAndRequest(MessageBody message) {
        // The content must parse as a GroupProjectRequest carrying both a group uuid and a project
        // id.
        GroupProjectRequest groupProjectRequest =
                new Gson().fromJson(message.getContent(), GroupProjectRequest.class);
        String groupUuid = groupProjectRequest.getGroupUuid();
        String projectId = groupProjectRequest.getProjectId();
        // Posts two requests on the shared holder, the group's project list first and the named
        // project's detail second, both with their flag set to true.
        HolderRegistry.getSharedHolder().post(new GroupProjectListRequest(groupUuid, true));
        HolderRegistry.getSharedHolder().post(new ProjectDetailRequest(true, groupUuid, projectId));
        return new NotificationMessageJob(message);
    }

    private Job handleAccount(MessageBody message) {
        GroupProjectRequest groupProjectRequest =
                new Gson().fromJson(message.getContent(), GroupProjectRequest.class);
        String groupUuid = groupProjectRequest.getGroupUuid();
        // Like handleGroupsAndRequest, but only the project list request is posted, and any
        // project id in the content is ignored.
        HolderRegistry.getSharedHolder().post(new GroupProjectListRequest(groupUuid, true));
        return new NotificationMessageJob(message);
    }

    private Job handleEmpty(MessageBody message) {
        // No side effect: these categories only need the generic notification job.
        return new NotificationMessageJob(message);
    }

    private Job handleGroupList(MessageBody message) {
        // Posts a flagged group-list request, and the message content is not parsed.
        HolderRegistry.getSharedHolder().post(new FlaggedResult(RequestType.RequestGroupList, true));
        return new NotificationMessageJob(message);
    }

    private Job handleFinanceStatus(MessageBody message) {
        GroupRequest groupRequest = gson.fromJson(message.getContent(), GroupRequest.class);
        // Asks whether a financial statement exists for the group in the content, passing
        // ViewUtils.getCurrent() converted to a String along with a flag of true.
        HolderRegistry.getSharedHolder().post(
                new FinancialStatementExistRequest(true, groupRequest.getGroupUuid(), String.valueOf(ViewUtils.getCurrent()))
        );
        return new NotificationMessageJob(message);
    }

    /**
     * Also reached from createJob for category "000000", with the message body as the name.
     */
    public Job createJobForName(String jobName) {
        return new AppNotificationJob(jobName);
    }

    private Job handlePermissions(MessageBody message) {
        // Only the body reaches OtherDeviceLoginJob, not the category or content.
        return new OtherDeviceLoginJob(message.getBody());
    }

}
