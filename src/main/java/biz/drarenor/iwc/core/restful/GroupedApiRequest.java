/*
 * Request base that adds a Group header, taken from the constructor, on top of every header the
 * base class sends.
 */
package biz.drarenor.iwc.core.restful;

import java.util.Map;

/*
	Adds a Group header to every request.
*/

public abstract class GroupedApiRequest<resultData> extends ApiRequest<resultData> {
    protected String group;

    public GroupedApiRequest(String group) {
        this.group = group;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Group", group);
        return headers;
    }

    public String getGroup() {
        return group;
    }
}
