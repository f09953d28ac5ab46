/*
 * Orders ProjectLog entries for sorting through the raw Comparator interface by casting both
 * arguments and delegating to compareProjects.
 */
package biz.drarenor.iwc.bossattraction.v3.project;

import biz.drarenor.iwc.core.restful.external.project.entity.ProjectLog;

import java.util.Comparator;

public class ProjectComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be ProjectLog instances, or the casts throw ClassCastException.
        return compareProjects((ProjectLog) lhs, (ProjectLog) rhs);
    }

    // Newest log first, then by log type descending, then by object name ascending
    public int compareProjects(ProjectLog lItem, ProjectLog rItem) {
        int result;
        // The operands are swapped, so lItem time 200 against rItem 100 gives -1 and lItem sorts
        // first.
        result = new Long(rItem.getLogTime()).compareTo(new Long(lItem.getLogTime()));
        if (result != 0) {
            return result;
        }

        result = rItem.getLogType().compareTo(lItem.getLogType());
        if (result != 0) {
            return result;
        }

        result = lItem.getObjectName().compareTo(rItem.getObjectName());
        return result;
    }
}
