/*
 * Result holder for a contract save, typed as a String resource and tagged
 * SaveContractActualResult; it adds no state of its own.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.contract;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;

public class SaveContractResponse extends Resource<String> {
    public SaveContractResponse() {
        super(RequestType.SaveContractActualResult);
    }
}
