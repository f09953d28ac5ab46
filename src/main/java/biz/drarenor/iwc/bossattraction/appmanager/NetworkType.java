/*
 * Network kinds for checkNetwork; toString returns the label compared with network type names.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

public enum NetworkType {
    WIFI("WIFI"),
    MOBILE("MOBILE"),
    ALL("ALL");

    private String label;

    NetworkType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
