/*
 * Result holder for a contract deletion, typed as a String resource and tagged
 * DeleteContractActualResult; it adds no state of its own.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.contract;

import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;

public class DeleteContractResponse extends Resource<String> {
    public DeleteContractResponse() {
        super(RequestType.DeleteContractActualResult);
    }
}
