/*
 * A pager tab entry of the project type whose title comes from the application's project-status
 * string resource.
 */
package biz.drarenor.iwc.bossattraction.v3.collaboration;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.compare_to.TabItem;

public class ProjectTabItem implements TabItem {

    private String label;

    public ProjectTabItem(String label) {
        this.label = label;
    }
    @Override
    public TabType getType() {
        return TabType.Project;
    }

    @Override
    public String getTitle() {
        // Resolves the string through the application context on each call rather than caching it.
        return AppApplication.getAppContext().getString(R.string.project_status);
    }
}
