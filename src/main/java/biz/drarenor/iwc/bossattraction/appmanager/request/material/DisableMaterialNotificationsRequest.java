/*
 * Carries a list of material codes as a FlaggedResult of type DisableMaterialNotifications. The
 * constructor always sets the flag to true, and the list reference is stored exactly as passed in.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.material;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

import java.util.List;

public class DisableMaterialNotificationsRequest extends FlaggedResult {

    private List<String> materialCodes;

    public List<String> getMaterialCodes() {
        return materialCodes;
    }

    public DisableMaterialNotificationsRequest(List<String> materialCodes) {
        super(RequestType.DisableMaterialNotifications, true);
        this.materialCodes = materialCodes;
    }
}
