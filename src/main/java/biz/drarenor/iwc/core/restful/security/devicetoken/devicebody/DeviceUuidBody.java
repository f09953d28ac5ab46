/*
 * Request body for DeviceSettingsUpload, serialized by Gson with the keys deviceUuid and
 * notificationType. It has setters only, and an unset notificationType is sent as 0.
 */
package biz.drarenor.iwc.core.restful.security.devicetoken.devicebody;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceUuidBody implements Serializable {

    @SerializedName("deviceUuid")
    private String deviceUuid;
    @SerializedName("notificationType")
    private int notificationType;

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }
}
