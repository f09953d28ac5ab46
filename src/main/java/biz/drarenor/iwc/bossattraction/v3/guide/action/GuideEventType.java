/*
 * Names the guide events posted on the shared holder; each value tags a ValueHolder so receivers
 * can tell them apart.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.action;

public enum GuideEventType {
    AppGuideSkip, AppGuideNext, CloseWorkingCircleGuide,
    InviteGroupMemberGotIt, ShowGuideWorkingCircle;
}
