/*
 * Turns an account plan into the text, colours, backgrounds and visibilities for a plan entry in a
 * home list, reporting view type 3. The constructor maps the plan to an EditionType once, and a
 * null plan gives the default edition, so every getter switches on that stored edition. Getters
 * that need resources take a Context, while the colour and background getters return resource ids
 * for the caller to resolve.
 */
package biz.drarenor.iwc.bossattraction.controller.home.item;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.purchase.EditionType;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.util.Date;

public class PlanItem implements ItemInfo {
    private EditionType edition;
    private AccountInfo plan;
    private boolean showExpiry;
    private View.OnClickListener clickListener;

    public PlanItem(AccountInfo plan, boolean showExpiry, View.OnClickListener clickListener) {
        this.plan = plan;
        this.showExpiry = showExpiry;

        if (plan == null) {
            edition = EditionType.defaultType();
        } else {
            edition = EditionType.fromServiceInfo(plan);
        }

        this.clickListener = clickListener;
    }

    /**
     * Only Trial and Professional use their own title, and every other edition shows the free
     * edition name.
     */
    public String getPlanName(Context context) {
        int resId;
        switch (edition) {
            case Trial:
            case Professional:
                resId = edition.getTitleResId();
                break;
            default:
                resId = R.string.free_edition;
                break;
        }
        return context.getString(resId);
    }

    public String getExpiryText(Context context) {
        // A null plan gives empty text. Otherwise the expiry value is read as epoch milliseconds,
        // formatted, and followed by the maturity string.
        return plan == null ? "" : DisplayFormat.formatDate(new Date(plan.getExpiredDate()))
                + context.getString(R.string.maturity);
    }

    public String getActionText(Context context) {
        int resId;
        switch (edition) {
            case Professional:
                // Professional plans are offered renewal, and all others see the pricing plan
                // link.
                resId = R.string.renewal;
                break;
            case Trial:
            default:
                resId = R.string.view_pricing_plan;
                break;
        }
        return context.getString(resId);
    }

    public int getActionTextColor(Context context) {
        int colorRes;
        switch (edition) {
            case Professional:
                colorRes = R.color.mainColor_grey44;
                break;
            case Trial:
            default:
                colorRes = R.color.white;
        }
        // Unlike getPlanColor, this resolves the colour to an ARGB value.
        return context.getResources().getColor(colorRes);
    }

    /**
     * Returns a colour resource id, not a resolved colour.
     */
    public int getPlanColor() {
        int colorRes;
        switch (edition) {
            case Professional:
                colorRes = R.color.mainColor_blueF7;
                break;
            case Trial:
            default:
                colorRes = R.color.mainColor_orangeFF9D00;
        }
        return colorRes;
    }

    public int getPlanBackground() {
        int bgRes;
        switch (edition) {
            case Professional:
                bgRes = R.drawable.selector_corner_bg_blue75;
                break;
            default:
                bgRes = R.drawable.selector_corner_bg_browne00;
        }
        return bgRes;
    }

    public int getBadgeVisibility() {
        // Hidden for the editions declared at positions 0, 1 and 3
        switch (edition.ordinal()) {
            case 0:
            case 1:
            case 3:
                return View.GONE;
            default:
                return View.VISIBLE;
        }
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getTrialVisibility() {
        switch (edition) {
            case Professional:
            case Trial:
                return View.VISIBLE;
            default:
                return View.GONE;
        }
    }

    public int getExpiryVisibility() {
        // Controlled only by the constructor flag, not by whether a plan exists.
        return showExpiry ? View.VISIBLE : View.GONE;
    }

    @Override
    public int getItemViewType() {
        return 3;
    }
}
