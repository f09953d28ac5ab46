/*
 * Holds the hierarchy, node, level and sort order for a GetHierarchyIndicator request. getData
 * folds these fields into one string used as the request's data value, and buildRequest copies
 * some of them into an IndicatorQuery.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.monitor;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.monitor.model.IndicatorQuery;

public class GetHierarchyIndicatorRequest extends FlaggedResult {

    private String hierarchyId, nodeId, nodeName;

    private int level, sortOrder;

    /**
     * The first operand is a String, so every + here is string concatenation. For example, "H",
     * "N1", "X", level 2 and sortOrder 3 give "HN1X23", and a null string field shows up as
     * "null".
     */
    @Override
    public Object getData() {
        return hierarchyId + nodeId + nodeName + level + sortOrder;
    }

    public GetHierarchyIndicatorRequest(String hierarchyId, String nodeId, String nodeName, int level, int sortOrder, boolean lazy) {
        super(RequestType.GetHierarchyIndicator, lazy);
        this.hierarchyId = hierarchyId;
        this.nodeId = nodeId;
        this.nodeName = nodeName;
        this.level = level;
        this.sortOrder = sortOrder;
    }

    public String getHierarchyId() {
        return hierarchyId;
    }

    public String getNodeId() {
        return nodeId;
    }
    public String getNodeName() {
        return nodeName;
    }
    public int getLevel() {
        return level;
    }
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Maps nodeId to menuId, nodeName to rootIndicatorId, level to year and sortOrder to month;
     * hierarchyId is not copied into the query.
     */
    public IndicatorQuery buildRequest(){
        IndicatorQuery model = new IndicatorQuery();
        model.setMenuId(this.nodeId);
        model.setRootIndicatorId(this.nodeName);
        model.setYear(this.level);
        model. setMonth(this.sortOrder);
        return  model;
    }
}
