/*
 * Base for push providers: subclasses decide when to register or unregister, and these helpers
 * build the server requests. Both requests carry the device UUID and the platform's numeric code.
 * Registration adds the provider token and reports back through the caller's callback, while
 * unregistration sends the login token and discards the result.
 */
package biz.drarenor.iwc.bossattraction.appmanager.push;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.core.restful.AccessToken2;
import biz.drarenor.iwc.core.restful.security.devicetoken.DeviceSettingsUpload;
import biz.drarenor.iwc.core.restful.security.devicetoken.DeviceTokenUpload;
import biz.drarenor.iwc.core.restful.security.devicetoken.devicebody.DeviceTokenBody;
import biz.drarenor.iwc.core.restful.security.devicetoken.devicebody.DeviceUuidBody;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

/**
 * Push notification registrar
 */
public abstract class PushNotifier {

    /**
     * Register user device to server.
     */
    public abstract void registerIfNeeded();

    /**
     * Register new device to server.
     */
    public abstract void register();

    /**
     * Unregister device from server.
     */
    public abstract void unregister();

    /**
     * Register push service provider.
     *
     * @param token token issued by service provider
     * @param platform provider code
     * @param callback receive remote call result
     */
    protected void registerDevice(String token, PushPlatform platform, ServiceRequest.ServiceCallback callback) {
        DeviceTokenUpload request = new DeviceTokenUpload(buildRegisterRequest(token, platform), callback);
        // The label passed to execute embeds the enum name, e.g. "DeviceRegisterFirebase".
        request.execute("DeviceRegister" + platform);
    }

    private DeviceTokenBody buildRegisterRequest(String token, PushPlatform platform) {
        DeviceTokenBody body = new DeviceTokenBody();
        body.setDeviceToken(token);
        // The UUID comes from the same helper and context as in buildUnregisterRequest, so both
        // requests name the same device.
        body.setDeviceUuid(ViewUtils.getDeviceUuid(AppApplication.getAppContext()));
        // The numeric code from PushPlatform, not the enum name, is what the server receives.
        body.setNotificationType(platform.getCode());
        return body;
    }

    /**
     * Unregister push service provider.
     *
     * @param platform provider code
     */
    protected void unregisterDevice(PushPlatform platform) {
        // Both callbacks are empty, so the caller never learns the outcome; subclasses clear their
        // own saved state without waiting for it.
        DeviceSettingsUpload request = new DeviceSettingsUpload(getAccessToken(), buildUnregisterRequest(platform), new ServiceRequest.ServiceCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(ServiceException error) {
            }
        });
        request.executeWithoutToken("DeviceUnregister" + platform);
    }

    private AccessToken2 getAccessToken() {
        return AppManager.getLoginModule().getToken();
    }

    private DeviceUuidBody buildUnregisterRequest(PushPlatform platform) {
        DeviceUuidBody body = new DeviceUuidBody();
        body.setNotificationType(platform.getCode());
        body.setDeviceUuid(ViewUtils.getDeviceUuid(AppApplication.getAppContext()));
        return body;
    }

    /**
     * Codes are sent as the notification type: QQ 0, Apple 1, Firebase 2; renumbering changes what
     * the server is told.
     */
    public enum PushPlatform
    {
        QQ(0),
        Apple(1),
        Firebase(2);

        private int code;

        PushPlatform(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
