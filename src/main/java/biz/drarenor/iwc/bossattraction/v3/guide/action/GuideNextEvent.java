/*
 * Event posted when a guide page's Next is pressed, tagged AppGuideNext and carrying the step
 * number Next was pressed on.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.action;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

public class GuideNextEvent extends ValueHolder {

    private int step;

    public GuideNextEvent(int step) {
        super(GuideEventType.AppGuideNext);

        this.step = step;
    }

    public int getStep() {
        return step;
    }
}
