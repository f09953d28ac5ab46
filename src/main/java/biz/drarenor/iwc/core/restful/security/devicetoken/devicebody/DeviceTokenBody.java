/*
 * Request body that DeviceTokenUpload turns into JSON with the keys deviceToken, deviceUuid and
 * notificationType. It has setters only, so in this code its values are read solely through Gson
 * serialization. A notificationType that is never set goes out as 0.
 */
package biz.drarenor.iwc.core.restful.security.devicetoken.devicebody;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceTokenBody implements Serializable {

    @SerializedName("deviceToken")
    private String deviceToken;
    @SerializedName("deviceUuid")
    private String deviceUuid;
    @SerializedName("notificationType")
    private int notificationType;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }
}
