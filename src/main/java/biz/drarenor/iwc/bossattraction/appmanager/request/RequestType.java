/*
 * Lists the request and result event types the app exchanges. A constant built with a handler
 * class is a request routed to that handler. A constant built without one is a result or notice,
 * and its getResponseClass returns null. Most request constants are followed directly by the
 * result constant that answers them, though UpdateNotificationRead and UpdateProjectRead have
 * none. A FlaggedResult whose value is one of these constants exposes it through getRequestType.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request;

import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.request.account2.AccountHandler;
import biz.drarenor.iwc.bossattraction.collection.CollectionHandler;
import biz.drarenor.iwc.bossattraction.handler.contract.ContractEventHandler;
import biz.drarenor.iwc.bossattraction.currency.filter.CurrencyManager;
import biz.drarenor.iwc.bossattraction.handler.dupont.DupontRequestHandler;
import biz.drarenor.iwc.bossattraction.group.GroupRequestHandler;
import biz.drarenor.iwc.bossattraction.indicator.FinancialIndicatorHandler;
import biz.drarenor.iwc.bossattraction.inventory.InventoryEventHandler;
import biz.drarenor.iwc.bossattraction.notification.MaterialNotificationService;
import biz.drarenor.iwc.bossattraction.e.mgmtscore.MgmtScoreHandler;
import biz.drarenor.iwc.bossattraction.monitor.handler.MonitorRequestHandler;
import biz.drarenor.iwc.bossattraction.news.handler.NewsRequestHandler;
import biz.drarenor.iwc.bossattraction.request.notification2.NotificationHandler;
import biz.drarenor.iwc.bossattraction.request.order2.OrderHandler;
import biz.drarenor.iwc.bossattraction.product.ProductEventHandler;
import biz.drarenor.iwc.bossattraction.e.project.ProjectService;
import biz.drarenor.iwc.bossattraction.query.CompanyListHandler;
import biz.drarenor.iwc.bossattraction.query.TurnoverBossService;
import biz.drarenor.iwc.bossattraction.e.snapshot.SnapshotRequestHandler;
import biz.drarenor.iwc.bossattraction.request.statement.FinancialStatementService;
import biz.drarenor.iwc.bossattraction.e.store.StoreRequestHandler;
import biz.drarenor.iwc.bossattraction.e.subject.SubjectHandler;
import biz.drarenor.iwc.bossattraction.request.warning.FinancialWarningService;

/**
 * Declaration order fixes each constant's ordinal, so inserting a constant shifts the ordinal of
 * every later one; this matters to any code that stores or compares ordinals or iterates values().
 */
public enum RequestType {
    /**
     * NotificationHandler serves the four notification requests in this block, while
     * SendNotificationList and the two setting results carry no handler.
     */
    GetNotificationList(NotificationHandler.class),
    SendNotificationList,

    /**
     * UpdateNotificationRead has no paired result constant, so no type of its own reports its
     * outcome.
     */
    UpdateNotificationRead(NotificationHandler.class),

    GetUserNotificationSetting(NotificationHandler.class),

    GetUserNotificationSettingResult,

    SetUserNotificationSetting(NotificationHandler.class),

    SetUserNotificationSettingResult,

    /**
     * Results here use either a Send prefix or a Result suffix depending on the feature, so a
     * result's name cannot be derived mechanically from its request's name.
     */
    GetMgmtScoreRankByIndustryAllArea(MgmtScoreHandler.class),

    SendMgmtScoreRankByIndustryAllArea,

    GetMgmtScoreRank(MgmtScoreHandler.class),

    SendMgmtScoreRank,

    /**
     * FinancialIndicatorHandler handles six request types in this block, from GetIndicatorList
     * through GetIndicatorValue, including GetAccountTrendingList.
     */
    GetIndicatorList(FinancialIndicatorHandler.class),

    SendIndicatorList,

    GetIndicatorCompare(FinancialIndicatorHandler.class),

    GetIndicatorCompareResult,

    GetIndicatorTrendingData(FinancialIndicatorHandler.class),

    GetIndicatorTrendingDataResult,

    GetAccountTrendingList(FinancialIndicatorHandler.class),

    GetAccountTrendingListResult,

    GetIndicatorCompareIndustry(FinancialIndicatorHandler.class),

    SendIndicatorCompareIndustry,

    GetIndicatorValue(FinancialIndicatorHandler.class),

    GetIndicatorValueResult,

    /**
     * Public subject requests are separate constants with their own results but share
     * SubjectHandler with the non-public ones, five SubjectHandler requests in all.
     */
    GetSubjectValue(SubjectHandler.class),

    GetSubjectValueResult,

    GetPublicSubjectValue(SubjectHandler.class),

    GetPublicSubjectValueResult,

    GetSubjectList(SubjectHandler.class),

    GetSubjectListResult,

    GetSubjectTrend(SubjectHandler.class),

    GetSubjectTrendResult,

    GetPublicSubjectTrend(SubjectHandler.class),

    GetPublicSubjectTrendResult,

    /**
     * Material and currency each get a list request and a disable request, every one paired with
     * its own Result constant.
     */
    GetMaterialList(MaterialNotificationService.class),

    GetMaterialListResult,

    DisableMaterialNotifications(MaterialNotificationService.class),

    DisableMaterialNotificationsResult,

    GetCurrencyList(CurrencyManager.class),

    GetCurrencyListResult,

    DisableCurrencyNotifications(CurrencyManager.class),

    DisableCurrencyNotificationsResult,

    /**
     * GetProjectDetail is only the first ProjectService request; more follow further down from
     * UpdateProjectRead onward, so one handler's types are spread across the enum.
     */
    GetProjectDetail(ProjectService.class),

    GetProjectDetailResult,

    GetDupontStatement(DupontRequestHandler.class),

    SendDupontStatement,

    /**
     * GetIDupontTrial is answered by SendDupontTrial, and both Dupont requests go to
     * DupontRequestHandler.
     */
    GetIDupontTrial(DupontRequestHandler.class),

    SendDupontTrial,

    GetFinancialStatementExist(FinancialStatementService.class),

    SendFinancialStatementExist,

    GetFinancialWarningList(FinancialWarningService.class),

    GetFinancialWarningListResult,

    /**
     * TurnoverBossService handles six requests here, covering monthly targets, profit comparison,
     * assigned turnover and date revenue, each with its own result.
     */
    GetTargetMonthlyTurnover(TurnoverBossService.class),
    SendTargetMonthlyTurnover,

    SaveTargetMonthlyTurnover(TurnoverBossService.class),
    SaveTargetMonthlyTurnoverResult,

    GetProfitCompare(TurnoverBossService.class),
    GetProfitCompareResult,

    GetAssignMonthlyTurnover(TurnoverBossService.class),
    GetAssignMonthlyTurnoverResult,

    SaveAssignDateRevenue(TurnoverBossService.class),
    SaveAssignDateRevenueResult,

    GetCompareTurnoverTarget(TurnoverBossService.class),
    GetCompareTurnoverTargetResult,

    //合約分析相關
    GetMonthlyContract(ContractEventHandler.class),
    /**
     * Each ContractEventHandler request in this block, from GetMonthlyContract through
     * DeleteContractActual, is paired with a Result constant on the following line.
     */
    GetMonthlyContractResult,

    GetContractCompare(ContractEventHandler.class),
    GetContractCompareResult,

    GetContractTarget(ContractEventHandler.class),
    GetContractTargetResult,

    SaveContractActual(ContractEventHandler.class),
    SaveContractActualResult,

    DeleteContractActual(ContractEventHandler.class),
    DeleteContractActualResult,

    //下鑽至商店
    GetStoreTarget(StoreRequestHandler.class),
    /**
     * StoreRequestHandler serves three requests: target, compare and monthly store data.
     */
    GetStoreTargetResult,

    GetStoreCompare(StoreRequestHandler.class),
    GetStoreCompareResult,

    GetMonthlyStore(StoreRequestHandler.class),
    GetMonthlyStoreResult,

    //實況資訊相關
    GetSnapshotOverview(SnapshotRequestHandler.class),
    GetSnapshotOverviewResult,

    /**
     * CheckCrossGroupPermission is a request like the snapshot reads and is routed to the same
     * SnapshotRequestHandler.
     */
    GetCrossGroupSnapshot(SnapshotRequestHandler.class),
    GetCrossGroupSnapshotResult,

    CheckCrossGroupPermission(SnapshotRequestHandler.class),
    CheckCrossGroupPermissionResult,

    //應收帳款query
    GetOverdue(CollectionHandler.class),
    /**
     * CollectionHandler serves five requests; SaveAssignDateReceipt parallels
     * SaveAssignDateRevenue but goes to a different handler.
     */
    GetOverdueResult,

    GetCompareCollectionTarget(CollectionHandler.class),
    GetCompareCollectionTargetResult,

    GetCollectionQuery(CollectionHandler.class),
    GetCollectionQueryResult,

    GetCollectionTarget(CollectionHandler.class),
    GetCollectionTargetResult,

    SaveAssignDateReceipt(CollectionHandler.class),
    SaveAssignDateReceiptResult,

    /**
     * Product requests go to ProductEventHandler and the five inventory requests after them to
     * InventoryEventHandler.
     */
    GetProductOverdue(ProductEventHandler.class),
    GetProductOverdueResult,

    GetProductUnfinished(ProductEventHandler.class),
    GetProductUnfinishedResult,

    GetProductTrend(ProductEventHandler.class),
    GetProductTrendResult,

    GetInventory(InventoryEventHandler.class),
    GetInventoryResult,

    GetInventoryDetail(InventoryEventHandler.class),
    GetInventoryDetailResult,

    GetInventoryCategoryTrend(InventoryEventHandler.class),
    GetInventoryCategoryTrendResult,

    GetInventoryTrend(InventoryEventHandler.class),
    GetInventoryTrendResult,

    GetInventoryCategoryList(InventoryEventHandler.class),
    GetInventoryCategoryListResult,

    /**
     * Group results do not all end in Result; TransferSearchUserResult, GroupInfoResult,
     * GroupUserListResult, TransferGroupRoleList and ExitGroupResultEvent are the answers to their
     * preceding requests.
     */
    RequestSearchUser(GroupRequestHandler.class),
    TransferSearchUserResult,

    CreateGroup(GroupRequestHandler.class),
    CreateGroupResult,

    EditGroupInfo(GroupRequestHandler.class),
    EditGroupInfoResult,

    GetGroupInfo(GroupRequestHandler.class),
    GroupInfoResult,

    RequestGroupList(GroupRequestHandler.class),
    RequestGroupListResult,

    RequestInviteGroupMember(GroupRequestHandler.class),
    TransferInviteGroupMemberResult,

    InviteGroupMember(GroupRequestHandler.class),
    InviteGroupMemberResult,

    AnswerGroupInvite(GroupRequestHandler.class),
    AnswerGroupInviteResult,

    RequestGroupUserList(GroupRequestHandler.class),
    GroupUserListResult,

    RequestGroupRoleList(GroupRequestHandler.class),
    TransferGroupRoleList,

    RemoveGroupMember(GroupRequestHandler.class),
    RemoveGroupMemberResult,

    EditGroupMemberRole(GroupRequestHandler.class),
    EditGroupMemberRoleResult,

    ExitGroupEvent(GroupRequestHandler.class),
    ExitGroupResultEvent,

    DeleteGroup(GroupRequestHandler.class),
    DeleteGroupResult,

    CreateGroupRole(GroupRequestHandler.class),
    CreateGroupRoleResult,

    GetGroupRolePermissionList(GroupRequestHandler.class),
    GetGroupRolePermissionListResult,

    GetAllGroupUserList(GroupRequestHandler.class),
    GetAllGroupUserListResult,

    GetGroupMenuPermissionList(GroupRequestHandler.class),
    GetGroupMenuPermissionListResult,

    SetGroupMenuPermission(GroupRequestHandler.class),
    SetGroupMenuPermissionResult,

    /**
     * CompanyListHandler serves the industry list, the companies within an industry and company
     * search.
     */
    GetIWCIndustryList(CompanyListHandler.class),
    GetIWCIndustryListResult,

    GetIndustryCompanyList(CompanyListHandler.class),
    GetIndustryCompanyListResult,

    SearchCompany(CompanyListHandler.class),
    SearchCompanyResult,

    /**
     * UpdateProjectRead has no result constant, like UpdateNotificationRead.
     */
    UpdateProjectRead(ProjectService.class),

    RequestGroupProjectList(ProjectService.class),
    RequestGroupProjectListResult,

    UpdateGroupProject(ProjectService.class),
    UpdateGroupProjectResult,

    /**
     * WebserviceEventType is built without a handler and is not preceded by a request, so
     * getResponseClass returns null for it.
     */
    WebserviceEventType,

    RequestProjectLogList(ProjectService.class),
    RequestProjectLogListResult,

    GetProjectTaskLogList(ProjectService.class),
    GetProjectTaskLogListResult,

    UpdateProjectStatus(ProjectService.class),
    UpdateProjectStatusResult,

    RequestNewsList(NewsRequestHandler.class),
    RequestNewsListResult,

    RequestNewsListById(NewsRequestHandler.class),
    RequestNewsListByIdResult,
    RequestIndustryKeyword(NewsRequestHandler.class),
    RequestIndustryKeywordResult,

    RequestCustomNewsCategoryList(NewsRequestHandler.class),
    RequestCustomNewsCategoryListResult,

    RequestCustomNewsCategoryDetail(NewsRequestHandler.class),
    /**
     * RequestCustomNewsCategoryDetail is answered by RequestCustomNewsDetailResult, whose name
     * drops Category.
     */
    RequestCustomNewsDetailResult,

    UpdateCustomNewsCategory(NewsRequestHandler.class),
    UpdateCustomNewsCategoryResult,

    RecordNewsRead(NewsRequestHandler.class),
    RecordNewsReadResult,

    // 銷貨單詳列表
    GetOrderList(OrderHandler.class),
    GetOrderListResult,

    // 獲取 Monitor menu 清單
    GetMonitorMenuList(MonitorRequestHandler.class),
    GetMonitorMenuListResult,

    // 取得主選單資訊
    GetMonitorRootIndicatorList(MonitorRequestHandler.class),
    GetMonitorRootIndicatorListResult,

    // 取得子層級資訊
    GetHierarchyIndicator(MonitorRequestHandler.class),
    GetHierarchyIndicatorResult,

    /**
     * MonitorRequestHandler serves five requests in all, counting the three above and the two
     * here.
     */
    GetMonitorIndicatorTrend(MonitorRequestHandler.class),
    GetMonitorIndicatorTrendResult,

    GetMonitorNewestTime(MonitorRequestHandler.class),
    GetMonitorNewestTimeResult,

    /**
     * Both cellphone requests go to AccountHandler; the last result is spelled
     * ChangeUserCellPhoneResult with a capital P, and the semicolon after it ends the constant
     * list.
     */
    ChangeUserCellphoneSms(AccountHandler.class),
    ChangeUserCellphoneSmsResult,

    ChangeUserCellphone(AccountHandler.class),
    ChangeUserCellPhoneResult;

    /**
     * Stays null for every constant built with the no-argument constructor and is set only by the
     * other constructor.
     */
    private Class<? extends BaseRequestHandler> responseClass;

    /**
     * Used by the result and notice constants, leaving responseClass null.
     */
    RequestType() {
    }

    /**
     * Takes a raw Class, so the compiler does not check the argument against the bound on
     * responseClass.
     */
    RequestType(Class responseClass) {
        this.responseClass = responseClass;
    }

    /**
     * Returns null for result types, so callers that look up a handler must check for null first.
     */
    public Class<? extends BaseRequestHandler> getResponseClass() {
        return responseClass;
    }
}
