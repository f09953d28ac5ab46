/*
 * Serves notification events: loading the notification list, marking messages read, and reading or
 * updating the user's notification settings. onReceiveEvent dispatches by request type. List and
 * setting reads go through requestWithCache with a CacheLoadingHandler, while the settings update
 * is sent as a plain request whose result a CacheResultHandler receives. Marking read changes the
 * cached list in place, delivers it again as a list result, and queues a SendRequestJob for the
 * server. Every NotificationListCache is created new on each call, and the class holds no fields
 * of its own.
 */
package biz.drarenor.iwc.bossattraction.request.notification2;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.jobs.SendRequestJob;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.NotificationListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.SendNotificationListResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.SetUserNotificationSettingRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.SetUserNotificationSettingResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.UpdateNotificationReadRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.UserNotificationSettingRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.UserNotificationSettingResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.cache.NotificationListCache;
import biz.drarenor.iwc.bossattraction.request.notification.UserNotificationSettingTask;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.core.restful.external.notification.NotificationListEndpoint;
import biz.drarenor.iwc.core.restful.external.notification.model.MessageIdRequest;
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationList;
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationMessage;
import biz.drarenor.iwc.core.restful.account4.GetUserNotificationSettingResponse;
import biz.drarenor.iwc.core.restful.account.UpdateNotificationSettingRequest;
import biz.drarenor.iwc.core.restful.account3.CategorySettings;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;

import java.util.List;

public class NotificationHandler extends BaseRequestHandler {

    @Override
    public void onReceiveEvent(FlaggedResult event) {
        final RequestType requestType = event.getRequestType();
        // Unmatched request types are ignored, and each cast relies on the request type matching
        // the event's class.
        if(requestType == RequestType.GetNotificationList) {
            handleNotificationList((NotificationListRequest) event);
        } else if(requestType == RequestType.UpdateNotificationRead) {
            updateNotificationRead((UpdateNotificationReadRequest) event);
        } else if(requestType == RequestType.GetUserNotificationSetting) {
            getUserNotificationSetting((UserNotificationSettingRequest) event);
        } else if(requestType == RequestType.SetUserNotificationSetting) {
            setUserNotificationSetting((SetUserNotificationSettingRequest) event);
        }
    }

    private void setUserNotificationSetting(final SetUserNotificationSettingRequest event) {
        final CacheResultHandler<String> handler = new CacheResultHandler<>(
            new SetUserNotificationSettingResult(), event.getData());

        sendNotificationSetting(event.getSetting(), handler);
    }

    /**
     * Unlike the reads, this sends the request directly rather than through requestWithCache; the
     * response string goes straight to the handler, and failures are mapped through ErrorMapper
     * first.
     */
    private void sendNotificationSetting(CategorySettings settings,
                                         final CacheResultHandler<String> handler) {

        final UpdateNotificationSettingRequest request =
            new UpdateNotificationSettingRequest(settings);

        request.setCallback(new ServiceCallback<String>() {
            @Override
            public void onSuccess(String data) {
                handler.onSuccess(data);
            }

            @Override
            public void onError(ServiceException e) {
                handler.onError(ErrorMapper.fromServiceException(e));
            }
        });

        request.execute(request.getRequestTag());
    }

    private void getUserNotificationSetting(final UserNotificationSettingRequest event) {
        // With the flag set, cancel is called on a separate task instance before the handler is
        // built; the request itself later uses another new task.
        if(event.getFlag()) {
            final UserNotificationSettingTask task = new UserNotificationSettingTask();
            task.cancel();
        }

        final CacheLoadingHandler<CategorySettings> loadingHandler = new CacheLoadingHandler<>(
            new UserNotificationSettingResult(), event.getData());

        sendUserNotificationSettingRequest(loadingHandler);
    }

    private void sendUserNotificationSettingRequest(
        final CacheLoadingHandler<CategorySettings> loadingHandler) {

        final UserNotificationSettingTask task = new UserNotificationSettingTask();
        requestWithCache(
            task,
            new GetUserNotificationSettingResponse(),
            loadingHandler);
    }

    private void handleNotificationList(final NotificationListRequest request) {
        // With the flag set, cancel is first called on a new list cache through
        // clearNotificationCache.
        if(request.getFlag()) {
            clearNotificationCache();
        }

        // Unlike the other loading handlers here, this one is built without the event's data.
        final CacheLoadingHandler<NotificationList> loadingHandler = new CacheLoadingHandler<>(
            new SendNotificationListResult());

        fetchNotifications(loadingHandler);
    }

    private void updateNotificationRead(UpdateNotificationReadRequest event) {
        markRead(event.getNotificationIds());
    }

    /**
     * Takes any listener; handleNotificationList passes a loading handler that sends a list
     * result.
     */
    public void fetchNotifications(CacheLoadListener<NotificationList> loadListener) {
        requestWithCache(createNotificationCache(), new NotificationListEndpoint(), loadListener);
    }

    public NotificationListCache createNotificationCache() {
        return new NotificationListCache();
    }

    /**
     * Only calls cancel on a fresh cache instance, so its effect is whatever
     * NotificationListCache.cancel does.
     */
    public void clearNotificationCache() {
        createNotificationCache().cancel();
    }

    /**
     * The local update comes first: the cached list is changed and stored, and, when a list was
     * cached, delivered again as a list result, all before the server job is queued here. The list
     * is stored back even when loadValue returned null.
     */
    public void markRead(List<String> ids) {

        final MessageIdRequest request = buildListRequest(ids);

        final NotificationListCache cache = createNotificationCache();
        NotificationList data = cache.loadValue();

        markItemsRead(data, ids);

        cache.storeValue(data);

        // trigger load finished
        if(data != null) {
            // A new loading handler is used just to deliver the updated list as a
            // SendNotificationListResult.
            new CacheLoadingHandler<>(new SendNotificationListResult()).onSuccess(data);
        }

        AppManager.getJobModule().addJob(new SendRequestJob(request));
    }

    private void markItemsRead(NotificationList data, List<String> ids) {
        // No cached list or no messages means nothing to mark; otherwise ids must be non-null.
        if(data == null || !data.hasMessages()) {
            return;
        }

        for(NotificationMessage message : data.getMessages()) {
            // Matching messages are set read and the rest are left as they are, never set unread:
            // with ids a and c and messages a, b, c, only a and c change. contains scans the id
            // list once for every message.
            if(ids.contains(message.getMsgId())) {
                message.setRead(true);
            }
        }
    }

    private MessageIdRequest buildListRequest(List<String> ids) {
        MessageIdRequest request = new MessageIdRequest();
        request.setMessageIdList(ids);

        return request;
    }
}
