/*
 * Turns a ProjectLog into readable text in two styles: buildLogMessage heads each entry with the
 * object name in brackets, buildLogLine with a dash and the acting user's name. Both dispatch on
 * the action type to builders of the same shape and fall back to a generic data-updated text for
 * any other type. It also picks the read-state color and the badge background for a level number.
 */
package biz.drarenor.iwc.bossattraction.settings;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectLog;
import biz.drarenor.iwc.core.util.StringUtils;

/**
 * Builds and styles the display text for project logs.
 */
public class ProjectLogFormatter {

    /**
     * Read entries get the red color, unread ones grey.
     */
    public static int getIndicatorColor(Context context, boolean readStatus) {
        if (readStatus) {
            return context.getResources().getColor(R.color.mainColor_red1D);
        } else {
            return context.getResources().getColor(R.color.mainColor_grey88);
        }
    }

    /**
     * Action types other than these four get the bracketed object name with the generic
     * data-updated text.
     */
    public static String buildLogMessage(Context context, ProjectLog projectLog) {
        if (projectLog.getActionType() == ProjectLog.ActionType.Update) {
            return buildUpdateLog(context, projectLog);

        } else if (projectLog.getActionType() == ProjectLog.ActionType.Create) {
            return buildCreateLog(context, projectLog);

        } else if (projectLog.getActionType() == ProjectLog.ActionType.StatusSwitch) {
            return buildStatusSwitchLog(context, projectLog);

        } else if (projectLog.getActionType() == ProjectLog.ActionType.Delete) {
            return buildDeleteLog(context, projectLog);

        } else {

            return "[" + projectLog.getObjectName() + "] : " +
                    context.getString(R.string.data_updated);
        }
    }

    private static String buildUpdateLog(Context context, ProjectLog projectLog) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(projectLog.getObjectName());
        builder.append("] : ");

        boolean hasContent = false;

        // equals is called on the original name, so it must not be null; the rename text appears
        // only when the original and final names differ.
        if (!projectLog.getObjectNameOriginal()
                .equals(projectLog.getObjectNameFinal())) {

            builder.append(
                    context.getString(R.string.project_rename_log,
                            projectLog.getObjectNameOriginal(),
                            projectLog.getObjectNameFinal()
                    )
            );

            hasContent = true;
        }

        if (!StringUtils.isEmpty(projectLog.getActionInfo())) {

            // The comma goes only between parts, giving rename text, ", ", then the action info;
            // with neither part the generic updated text is used instead.
            if (hasContent) builder.append(", ");

            builder.append(projectLog.getActionInfo());

            hasContent = true;
        }

        if (!hasContent) {
            builder.append(context.getString(R.string.data_updated));
        }

        return builder.toString();
    }

    private static String buildCreateLog(Context context, ProjectLog projectLog) {
        // The target word (project, task or empty) is joined straight onto the action text with no
        // separator, as "[Plan] : " plus the project word plus the created text.
        return "[" + projectLog.getObjectName() + "] : " + describeTarget(context, projectLog) +
                context.getString(ProjectLog.ActionType.Create.getStringResId());
    }

    private static String buildStatusSwitchLog(Context context, ProjectLog projectLog) {
        // Status switches carry no target word, only the action text.
        return "[" + projectLog.getObjectName() + "] : " +
                context.getString(ProjectLog.ActionType.StatusSwitch.getStringResId());
    }

    private static String buildDeleteLog(Context context, ProjectLog projectLog) {
        return "[" + projectLog.getObjectName() + "] : " + describeTarget(context, projectLog) +
                context.getString(ProjectLog.ActionType.Delete.getStringResId());
    }

    public static String buildLogLine(Context context, ProjectLog projectLog) {

        if (projectLog.getActionType() == ProjectLog.ActionType.Update) {
            return buildUpdateLine(context, projectLog);

        } else if (projectLog.getActionType() == ProjectLog.ActionType.Create) {
            return buildCreateLine(context, projectLog);

        } else if (projectLog.getActionType() == ProjectLog.ActionType.StatusSwitch) {
            return buildStatusSwitchLine(context, projectLog);

        } else if (projectLog.getActionType() == ProjectLog.ActionType.Delete) {
            return buildDeleteLine(context, projectLog);

        } else {
            // Same fallback as buildLogMessage, but led by " - " and the object name instead of
            // the user name.
            return " - " + projectLog.getObjectName() + " : " +
                    context.getString(R.string.data_updated);
        }
    }

    private static String buildUpdateLine(Context context, ProjectLog projectLog) {

        StringBuilder builder = new StringBuilder();

        builder.append(" - ");
        // Lines name the user who acted, where messages name the object.
        builder.append(projectLog.getUserName());
        builder.append(" : ");

        boolean hasContent = false;

        // Follows the same rename and action-info rules as buildUpdateLog; change both together so
        // the two styles stay consistent.
        if (!projectLog.getObjectNameOriginal()
                .equals(projectLog.getObjectNameFinal())) {

            builder.append(context.getString(R.string.project_rename_log,
                    projectLog.getObjectNameOriginal(),
                    projectLog.getObjectNameFinal()
            ));

            hasContent = true;
        }

        if (!StringUtils.isEmpty(projectLog.getActionInfo())) {

            if (hasContent) {
                builder.append(", ");
            }

            builder.append(projectLog.getActionInfo());

            hasContent = true;
        }

        if (!hasContent) {
            builder.append(context.getString(R.string.data_updated));
        }

        return builder.toString();
    }

    private static String buildDeleteLine(Context context, ProjectLog projectLog) {
        return " - " + projectLog.getUserName() + " : " + describeTarget(context, projectLog) +
                context.getString(ProjectLog.ActionType.Delete.getStringResId());
    }

    private static String buildStatusSwitchLine(Context context, ProjectLog projectLog) {
        return " - " + projectLog.getUserName() + " : " +
                context.getString(ProjectLog.ActionType.StatusSwitch.getStringResId());
    }

    private static String buildCreateLine(Context context, ProjectLog projectLog) {
        return " - " + projectLog.getUserName() + " : " + describeTarget(context, projectLog) +
                context.getString(ProjectLog.ActionType.Create.getStringResId());
    }

    private static String describeTarget(Context context, ProjectLog projectLog) {

        // Checked in order, so a log flagged as both project and task reads as project; neither
        // flag gives an empty word.
        if (projectLog.isProjectLog()) {
            return context.getString(R.string.project);

        } else if (projectLog.isTaskLog()) {
            return context.getString(R.string.task);

        } else {
            return "";
        }
    }

    public static int getBadgeDrawableOval(int level) {

        // Levels 0, 1 and 3 have their own backgrounds; 2 and every other value use the blue one.
        switch (level) {
            case 0:
                return R.drawable.oval_bg_greenaf;

            case 1:
                return R.drawable.oval_bg_yellow40;

            case 3:
                return R.drawable.oval_bg_purpleaf;

            default:
                return R.drawable.oval_bg_blued1;
        }
    }

    public static int getBadgeDrawableCorner(int level) {

        // Uses the same level mapping as getBadgeDrawableOval, so the two need to change together.
        switch (level) {
            case 0:
                return R.drawable.corner_2dp_bg_greenaf;

            case 1:
                return R.drawable.corner_2dp_bg_yellow40;

            case 3:
                return R.drawable.corner_2dp_bg_purpleaf;

            default:
                return R.drawable.corner_2dp_bg_blued1;
        }
    }
}
