/*
 * Builds a GetMaterialList request whose FlaggedResult flag comes straight from the includeSku
 * argument; the class holds no other state.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.material;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class GetMaterialListRequest extends FlaggedResult {

    public GetMaterialListRequest(boolean includeSku) {
        super(RequestType.GetMaterialList, includeSku);
    }
}
