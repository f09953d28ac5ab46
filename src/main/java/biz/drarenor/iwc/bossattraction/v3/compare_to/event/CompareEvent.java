/*
 * Compare-screen event values, posted wrapped in a ValueHolder on the shared holder.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.event;

public enum CompareEvent {
    SelectComapreDateClick
}
