/*
 * Three news click callbacks, recorded as events by GaNewsClickTracker.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a;

public interface NewsClickTracker {
    void onIndustryClick();
    void onFollowCompanyClick();
    void onRecommendNewsClick();
}
