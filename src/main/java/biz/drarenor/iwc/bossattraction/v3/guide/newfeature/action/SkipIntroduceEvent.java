/*
 * Bus event asking the introduction to end, tagged with
 * IntroduceNewFeatureActivity.FeatureAction.Skip so receivers can match it by that value.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.newfeature.action;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.guide.IntroduceNewFeatureActivity;

public class SkipIntroduceEvent extends ValueHolder {
    public SkipIntroduceEvent() {
        super(IntroduceNewFeatureActivity.FeatureAction.Skip);
    }
}
