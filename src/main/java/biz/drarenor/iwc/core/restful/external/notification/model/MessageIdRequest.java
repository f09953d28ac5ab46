/*
 * Request body listing message ids under messageIdList; PostNotificationEndpoint serializes it as
 * its POST body.
 */
package biz.drarenor.iwc.core.restful.external.notification.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MessageIdRequest implements Serializable {
    @SerializedName("messageIdList") public List<String> messageIdList;

    public void setMessageIdList(List<String> messageIdList) {
        this.messageIdList = messageIdList;
    }

}
