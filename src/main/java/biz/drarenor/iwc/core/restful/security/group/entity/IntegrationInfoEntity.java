/*
 * Read-only record of one ERP integration link, whose client number
 * GroupEntity.hasIntegrationClient compares with a requested one.
 */
package biz.drarenor.iwc.core.restful.security.group.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IntegrationInfoEntity implements Serializable {

    @SerializedName("integrationErpClient")
    private String integrationErpClient;

    public String getIntegrationErpClient() {
        return integrationErpClient;
    }
}
