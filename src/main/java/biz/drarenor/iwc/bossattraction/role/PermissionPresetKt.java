package biz.drarenor.iwc.bossattraction.role;

import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.bossattraction.v3.group.PermissionPreset;
import biz.drarenor.iwc.core.restful.security.group.entity.Role;

/**
 * Labels and codes of the permission presets (roles) a group member can be given.
 */
public final class PermissionPresetKt {

    /**
     * No instances; the class holds only static helpers.
     */
    private PermissionPresetKt() {
    }

    /**
     * The code of a member's own custom role, made from the given title (e.g. the member's e-mail).
     */
    public static String buildCustomCode(String roleTitle) {
        return ContextUtils.buildCustomCode(roleTitle);
    }

    public static String getRoleLabel(Role role) {
        return ContextUtils.getRoleLabel(role);
    }

    /**
     * The label of the preset's role; a preset with no role of its own is labelled as custom.
     */
    public static String getPresetLabel(PermissionPreset preset) {
        // A null role name is passed as an empty code, so the lookup never receives null.
        return ContextUtils.getRoleLabelByCode(preset.getRoleName() == null ? "" : preset.getRoleName());
    }
}
