/*
 * Reports a chosen news category; GaNewsCategoryTracker records it as a label.
 */
package biz.drarenor.iwc.bossattraction.appmanager.a;

public interface NewsCategoryTracker {
    void onCategoryChosen(String category);
}
