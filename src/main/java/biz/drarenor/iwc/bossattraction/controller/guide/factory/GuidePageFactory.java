/*
 * Makes one guide page view for the given activity. The guide activity calls it once per
 * configured page.
 */
package biz.drarenor.iwc.bossattraction.controller.guide.factory;

import android.app.Activity;
import android.view.View;

public interface GuidePageFactory {

    View createView(Activity activity);

}
