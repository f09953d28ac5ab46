/*
 * Two page-limit markers, each with a fixed int: UpperLimit 0, LowerLimit 1.
 */
package biz.drarenor.iwc.bossattraction.request;

public enum PageLimit{
    UpperLimit(0),
    LowerLimit(1);

    private int value;

    PageLimit(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
