/*
 * Names sets of permission codes; the permission manager's hasAnyPermission treats a role as
 * holding a group when its role list contains any one code.
 */
package biz.drarenor.iwc.bossattraction.appmanager.permission;

public enum PermissionGroup {
    EDIT_RECEIPT(new String[] {"0000200079", "0000200081", "0000200083", "0000200091"}),
    EDIT_SHIPMENT(new String[] {"0000200039", "0000200017"}),
    EDIT_STORE(new String[] {"0000200121"}),
    EDIT_SIGNED(new String[] {"0000200074", "0000200076"});


    private String[] codes;

    private PermissionGroup(String[] codes) {
        this.codes = codes;
    }

    public String[] getCodes() {
        return codes;
    }
}
