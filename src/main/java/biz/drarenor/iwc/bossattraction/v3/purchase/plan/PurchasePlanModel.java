/*
 * Holds the state of the plan purchase screen. That state is the account, a default order picked
 * from an order list, two values the user can override, a group summary and the current
 * PriceDisplay. setTimeLength, setNum and reset recompute the price through ScheduleCalculator
 * from the current time, while setPriceDisplay lets a caller install another display, such as an
 * order-based one. Call setUser before setPlanSource, because picking the plan calls getUserType,
 * which throws when no user is set. Most getters fall back to fixed defaults when the plan, group
 * or overrides are absent.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase.plan;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.e.allocation.ScheduleCalculator;
import biz.drarenor.iwc.bossattraction.e.allocation.ScheduleCalculator.Schedule;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.bossattraction.v3.purchase.EditionType;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.EmailHolder;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupUserSummaryEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.UserSummary;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderDetail;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderListResponse;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PurchasePlanModel {

    private AccountInfo user;
    private OrderDetail plan;
    /**
     * A value of -1 means there is no override; the getters then fall back to the plan's value or
     * a fixed default.
     */
    private int timeLength = -1;
    private int num = -1;
    /**
     * Starts with a null-schedule display, so the price getters return "-" until the first refresh
     * or setPriceDisplay.
     */
    private PriceDisplay priceDisplay = new CalculatedPriceDisplay(null);
    private GroupUserSummaryEntity group;
    private String groupName;

    public void setUser(AccountInfo user) {
        this.user = user;
    }

    public void setPlanSource(OrderListResponse source) {
        plan = findDefaultPlan(source);
    }

    /**
     * Clears both overrides and recomputes, so the price follows the plan's own values again.
     */
    public void reset() {
        timeLength = -1;
        num = -1;
        refreshPrice();
    }

    /**
     * Returns the first order that is not free and is paid; when the user is Professional, that
     * order must also not be disabled. A null or empty list, or no matching order, gives null. The
     * response object itself must be non-null.
     */
    private OrderDetail findDefaultPlan(OrderListResponse orderList) {
        if (orderList.getOrderList() == null || orderList.getOrderList().isEmpty()) {
            return null;
        }
        for (OrderDetail orderDetail : orderList.getOrderList()) {
            if (!orderDetail.isFree() && orderDetail.isPaid()
                    && (getUserType() != EditionType.Professional || !orderDetail.isDisabled())) {
                return orderDetail;
            }
        }
        return null;
    }

    /**
     * The override wins; otherwise the plan's account max count is used, or 3 with no plan. For
     * example, with no override and a plan max count of 5, the result is 5.
     */
    public int getTimeLength() {
        if (timeLength != -1) {
            return timeLength;
        }
        if (plan == null) {
            return 3; // default member count
        } else {
            return plan.getAccountMaxCount();
        }
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
        refreshPrice();
    }

    /**
     * The override wins; otherwise the plan's period is used, or 1 with no plan.
     */
    public int getNum() {
        if (num != -1) {
            return num;
        }
        if (plan == null) {
            return 1; // default period
        } else {
            return plan.getPeriod();
        }
    }

    public void setNum(int num) {
        this.num = num;
        refreshPrice();
    }

    /**
     * The price is computed from the current clock time, so two refreshes can differ across a date
     * boundary. Any display installed by setPriceDisplay is replaced.
     */
    public void refreshPrice() {
        Schedule schedule = ScheduleCalculator.calculateSchedule(buildProfessionalInfo(),
                Calendar.getInstance().getTimeInMillis(),
                getTimeLength(),
                getNum());

        priceDisplay = new CalculatedPriceDisplay(schedule);
    }

    public EditionType getUserType() {
        if (user == null) {
            throw new RuntimeException("need set user info");
        }
        return EditionType.fromServiceInfo(user);
    }

    /**
     * Gives null when no user is set or the user is not Professional. On the Professional path a
     * plan is required, because its amount and dates are read.
     */
    public Schedule buildProfessionalInfo() {

        if (user == null) {
            return null;
        }
        if (EditionType.fromServiceInfo(user) != EditionType.Professional) {
            return null;
        }
        Schedule result = new Schedule();
        result.setTier(Integer.valueOf(user.getOrderUserLimit()));
        result.setBase(plan.getRealAmount().longValue());
        result.setStart(plan.getStartDate());
        result.setEnd(plan.getExpiredDate());
        return result;
    }

    /**
     * The inverse of isPlanChanged once a Professional user is set; with no user, or a user who is
     * not Professional, the answer is true.
     */
    public boolean isNoChange() {
        if (user == null) {
            return true;
        }
        if (EditionType.fromServiceInfo(user) != EditionType.Professional) {
            return true;
        }
        return getTimeLength() == user.getOrderUserLimit();
    }

    public String getPrice() {
        return priceDisplay.getPrice();
    }


    public String getExpireDate() {
        return priceDisplay.getDate();
    }

    public String getUserName() {
        return user.getEmail();
    }

    public String getUserAccount() {
        if (ContextUtils.isEmptyValue(user.getCellphone())) {
            return "";
        }
        return user.getCellphone();
    }

    /**
     * These plan getters return "" (or -1 for status) when no plan is set, and the code and note
     * getters also return "" when the value is empty.
     */
    public String getPlanTitle() {
        if (plan == null) {
            return "";
        }
        return plan.getBuyerName();
    }

    public String getPlanSubtitle() {
        if (plan == null) {
            return "";
        }
        return plan.getDeliveryAddress();
    }

    public int getPlanStatus() {
        if (plan == null) {
            return -1;
        }
        return plan.getInvoiceType();
    }

    public String getPlanCode() {
        if (plan == null || ContextUtils.isEmptyValue(plan.getCompanyName())) {
            return "";
        }
        return plan.getCompanyName();
    }

    public String getPlanNote() {
        if (plan == null || ContextUtils.isEmptyValue(plan.getUnitNumber())) {
            return "";
        }
        return plan.getUnitNumber();
    }

    public boolean hasPayable() {
        return priceDisplay.hasPayable();
    }

    /**
     * For a Professional user whose time length differs from their order limit, returns the tier
     * threshold; otherwise returns the display's discount string. For example, with a limit of 3
     * and a time length set to 5, it shows the threshold for 5.
     */
    public String getDisplayPrice() {
        if (EditionType.fromServiceInfo(user) == EditionType.Professional
                && user != null
                && getTimeLength() != user.getOrderUserLimit()) {
            return getProfessionalPriceText();
        }
        return priceDisplay.getDiscount();

    }

    public boolean isPlanChanged() {
        if (user == null) {
            return false;
        }
        if (EditionType.fromServiceInfo(user) != EditionType.Professional) {
            return false;
        }
        return getTimeLength() != user.getOrderUserLimit();
    }

    public String getPayable() {
        return priceDisplay.getPayable();
    }

    public boolean isProfessional() {
        if (user == null) {
            return false;
        }
        return EditionType.fromServiceInfo(user) == EditionType.Professional;
    }

    /**
     * The plan base and expired date both fall back to "-" when no plan is set.
     */
    public String getExpiredTip(Context context) {
        String base = "-";
        String expiredDate = "-";
        if (plan != null) {
            base = ContextUtils.describePlanBase(context, plan);
            expiredDate = DisplayFormat.formatDateOrDash(plan.getExpiredDate());
        }
        return context.getString(R.string.old_professional_expired_date_tip,
                base,
                expiredDate);
    }

    public boolean isNotProfessional() {
        if (user == null) {
            return false;
        }
        return EditionType.fromServiceInfo(user) != EditionType.Professional;
    }

    public void setPriceDisplay(PriceDisplay display) {
        priceDisplay = display;
    }

    public GroupUserSummaryEntity getGroup() {
        return group;
    }

    public void setGroup(GroupUserSummaryEntity group) {
        this.group = group;
    }

    /**
     * Counts 1 when no group has been set.
     */
    public int getMemberCount() {
        if (group == null) {
            return 1;
        }
        return group.getUserCount();
    }

    public void setGroupName(String name) {
        groupName = name;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Emails of the group's invited non-Iwc users, or an empty list when no group is set;
     * getGroupOwnerNames returns the accounts of all the group's users in the same way.
     */
    public List<String> getGroupMemberNames() {
        List<String> results = new ArrayList<>();
        if (group == null) {
            return results;
        }
        for (EmailHolder emailHolder : group.getInvitedNonIwcUsers()) {
            results.add(emailHolder.getEmail());
        }
        return results;
    }

    public List<String> getGroupOwnerNames() {
        List<String> results = new ArrayList<>();
        if (group == null) {
            return results;
        }
        for (UserSummary userSummary : group.getUsers()) {
            results.add(userSummary.getUserAccount());
        }
        return results;
    }

    public boolean isUpgradable() {
        return priceDisplay.isUpgradable();
    }

    public String getExpiryText() {
        return priceDisplay.getExpiryText();
    }

    public boolean isRenewable() {
        return priceDisplay.isRenewable();
    }

    /**
     * The threshold of the tier that matches the current time length, prefixed with "NT$ ".
     */
    public String getProfessionalPriceText() {
        String price = DisplayFormat.concatWithAmount("NT$ ", ScheduleCalculator.getTier(getTimeLength()).getThreshold());
        return price;
    }

    /**
     * Puts the tier's rate and a fixed "10%" into the year-price string resource.
     */
    public String getYearPriceText() {
        String price = DisplayFormat.concatWithAmount("NT$ ", ScheduleCalculator.getTier(getTimeLength()).getRate());
        return AppApplication.getAppContext().getString(R.string.profession_price_year, price, "10%");
    }
}
