/*
 * Turns push notification messages into argument bundles, and bundles into the screen fragment
 * they should open. createBundleFor picks a builder from the message's category code. Each builder
 * starts from the open-app bundle and adds a page name plus page-specific keys parsed from the
 * message's JSON extra, then the shared extra, message id and group id. resolveFragment reads the
 * page name back and builds the matching fragment. It returns null when the page name is unknown
 * or when a group-scoped page fails the group check. Most group-scoped paths also switch the
 * SessionManager singleton to the group, and dated pages set its year and month counts first, so
 * resolving a bundle changes shared session state.
 */
package biz.drarenor.iwc.bossattraction.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.controller.currency.CurrencyFragment;
import biz.drarenor.iwc.bossattraction.controller.group.GroupInfoFragment;
import biz.drarenor.iwc.bossattraction.controller.material.MaterialContentFragment;
import biz.drarenor.iwc.bossattraction.controller.news2.NewsContentFragment;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.collaboration.CollaborationFragment;
import biz.drarenor.iwc.bossattraction.v3.group.GroupListFragment;
import biz.drarenor.iwc.bossattraction.v3.product.overview.ProductOverviewFragment;
import biz.drarenor.iwc.bossattraction.v3.receivable.ReceiptFragment;
import biz.drarenor.iwc.bossattraction.v3.compare.ShipmentFragment;
import biz.drarenor.iwc.bossattraction.maintain.SignedFragment;
import biz.drarenor.iwc.bossattraction.v3.chart.switchmap.StockFragment;
import biz.drarenor.iwc.bossattraction.v3.store.StoreFragment;
import biz.drarenor.iwc.bossattraction.v3.project.ProjectDetailFragment;
import biz.drarenor.iwc.core.restful.external.notification.model.NewsTitleItem;
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationMessage;
import biz.drarenor.iwc.core.restful.external.notification.model.ProjectIdHolder;
import biz.drarenor.iwc.core.restful.external.notification.model.YearMonth;
import biz.drarenor.iwc.core.util.StringUtils;

import com.google.gson.Gson;

import java.util.HashMap;

public class PageRouter {
    /**
     * Public, mutable, process-wide map that the static block seeds with keys 1 and 2, each mapped
     * to 0.
     */
    public static HashMap<Integer, Integer> pageFlags = new HashMap<>();

    static {
        pageFlags.put( 1, 0 );
        pageFlags.put( 2, 0 );
    }

    /**
     * Every page builder in this class starts from this bundle, so every routed bundle carries the
     * open-app action. With no page name added, it is also the result for unrecognised categories.
     */
    public static Bundle newOpenAppBundle() {
        Bundle bundle = new Bundle();
        bundle.putString( "KEY_ACTION_NAME", "ACTION_OPEN_APP" );
        return bundle;
    }

    // Maps a notification category code to the bundle that opens its page.
    public static Bundle createBundleFor(NotificationMessage message) {
        // Switching on a String throws NullPointerException when the category id is null, so the
        // message must carry one. Codes that share a page are grouped as fall-through cases; for
        // example "102008" falls into the project-detail group and yields a bundle whose page name
        // is PAGE_GROUP_PROJECT_DETAIL.
        String categoryId = message.getCategoryId();

        switch (categoryId) {
            case "001001":
            case "001002":
                return materialContentBundle( message );
            case "002001":
            case "002002":
                return newCurrencyContentBundle( message );
            case "004001":
                return newsContentBundle( message );
            case "003001":
                return groupListBundle( message );
            case "003002":
            case "101003":
                return groupDetailBundle( message );
            case "102001":
            case "102003":
                return groupProjectListBundle( message );
            case "102002":
            case "102005":
            case "102008":
            case "102009":
                return groupProjectDetailBundle( message );
            case "102006":
            case "102007":
                return internalOperationHomeBundle( message );

            case "103002":
            case "103004":
            case "103001":
            case "103003":
                return signedBundle( message );

            case "103007":
            case "103005":
            case "103006":
                return shipmentBundle( message );
            case "103009":
            case "103008":
            case "103010":
                return receiptBundle( message );
            case "103012":
            case "103011":
                return produceBundle( message );

            case "103013":
                return stockBundle( message );
            case "103015":
            case "103014":
            case "103016":
                return storeBundle( message );
        }

        // Any code not listed, such as "999999", gets the plain open-app bundle with no page name,
        // which resolveFragment sends to its default branch and so to null.
        return newOpenAppBundle();
    }

    /**
     * The year and month builders (this and the five below) differ only in the page name. The
     * extra must be JSON that Gson turns into a non-null YearMonth. Year and month are copied only
     * when both are non-empty, so an extra holding just one of them yields neither key, and the
     * fragment side then leaves the session counts alone.
     */
    public static Bundle produceBundle(NotificationMessage message) {
        Bundle bundle = newOpenAppBundle();
        bundle.putString( "KEY_PAGE_NAME", "PAGE_PRODUCE" );
        YearMonth yearMonth = new Gson().fromJson( message.getExtra(), YearMonth.class );
        if (!StringUtils.isEmpty( yearMonth.getYear() ) && !StringUtils.isEmpty( yearMonth.getMonth() )) {
            bundle.putString( "KEY_MONTH", yearMonth.getMonth() );
            bundle.putString( "KEY_YEAR", yearMonth.getYear() );
        }
        putCommonExtras( bundle, message );
        return bundle;
    }

    /**
     * Same year and month handling as produceBundle; reached by a single category code.
     */
    public static Bundle stockBundle(NotificationMessage message) {
        Bundle bundle = newOpenAppBundle();
        bundle.putString( "KEY_PAGE_NAME", "PAGE_STOCK" );
        YearMonth yearMonth = new Gson().fromJson( message.getExtra(), YearMonth.class );
        if (!StringUtils.isEmpty( yearMonth.getYear() ) && !StringUtils.isEmpty( yearMonth.getMonth() )) {
            bundle.putString( "KEY_MONTH", yearMonth.getMonth() );
            bundle.putString( "KEY_YEAR", yearMonth.getYear() );
        }
        putCommonExtras( bundle, message );
        return bundle;
    }

    /**
     * Same pattern, reached by three receipt codes.
     */
    public static Bundle receiptBundle(NotificationMessage message) {
        Bundle bundle = newOpenAppBundle();
        bundle.putString( "KEY_PAGE_NAME", "PAGE_RECEIPT" );
        YearMonth yearMonth = new Gson().fromJson( message.getExtra(), YearMonth.class );
        if (!StringUtils.isEmpty( yearMonth.getYear() ) && !StringUtils.isEmpty( yearMonth.getMonth() )) {
            bundle.putString( "KEY_MONTH", yearMonth.getMonth() );
            bundle.putString( "KEY_YEAR", yearMonth.getYear() );
        }
        putCommonExtras( bundle, message );
        return bundle;
    }

    /**
     * Same pattern, reached by three store codes.
     */
    public static Bundle storeBundle(NotificationMessage message) {
        Bundle bundle = newOpenAppBundle();
        bundle.putString( "KEY_PAGE_NAME", "PAGE_STORE" );
        YearMonth yearMonth = new Gson().fromJson( message.getExtra(), YearMonth.class );
        if (!StringUtils.isEmpty( yearMonth.getYear() ) && !StringUtils.isEmpty( yearMonth.getMonth() )) {
            bundle.putString( "KEY_MONTH", yearMonth.getMonth() );
            bundle.putString( "KEY_YEAR", yearMonth.getYear() );
        }
        putCommonExtras( bundle, message );
        return bundle;
    }

    /**
     * Same pattern, reached by three shipment codes.
     */
    public static Bundle shipmentBundle(NotificationMessage message) {
        Bundle bundle = newOpenAppBundle();
        bundle.putString( "KEY_PAGE_NAME", "PAGE_SHIPMENT" );
        YearMonth yearMonth = new Gson().fromJson( message.getExtra(), YearMonth.class );
        if (!StringUtils.isEmpty( yearMonth.getYear() ) && !StringUtils.isEmpty( yearMonth.getMonth() )) {
            bundle.putString( "KEY_MONTH", yearMonth.getMonth() );
            bundle.putString( "KEY_YEAR", yearMonth.getYear() );
        }
        putCommonExtras( bundle, message );
        return bundle;
    }

    /**
     * Same pattern, reached by four signed codes.
     */
    public static Bundle signedBundle(NotificationMessage message) {
        Bundle bundle = newOpenAppBundle();
        bundle.putString( "KEY_PAGE_NAME", "PAGE_SIGNED" );
        YearMonth yearMonth = new Gson().fromJson( message.getExtra(), YearMonth.class );
        if (!StringUtils.isEmpty( yearMonth.getYear() ) && !StringUtils.isEmpty( yearMonth.getMonth() )) {
            bundle.putString( "KEY_MONTH", yearMonth.getMonth() );
            bundle.putString( "KEY_YEAR", yearMonth.getYear() );
        }
        putCommonExtras( bundle, message );
        return bundle;
    }

    /**
     * The extra must parse to a non-null NewsTitleItem. Id and title go under their own keys,
     * which getNewsId and getNewsTitle later read with an empty-string default.
     */
    public static Bundle newsContentBundle(NotificationMessage message) {
        Bundle bundle = newOpenAppBundle();
        bundle.putString( "KEY_PAGE_NAME", "PAGE_NEWS_CONTENT" );
        NewsTitleItem newsTitleItem = new Gson().fromJson( message.getExtra(), NewsTitleItem.class );
        bundle.putString( "KEY_NEWS_ID", newsTitleItem.getNewsId() );
        bundle.putString( "KEY_NEWS_TITLE", newsTitleItem.getNewsTitle() );
        putCommonExtras( bundle, message );
        return bundle;
    }

    /**
     * Carries only the page name and common extras. resolveFragment has no case for
     * PAGE_INTERNAL_OPERATION_HOME, so this bundle resolves to null there.
     */
    public static Bundle internalOperationHomeBundle(NotificationMessage message) {
        Bundle bundle = newOpenAppBundle();
        bundle.putString( "KEY_PAGE_NAME", "PAGE_INTERNAL_OPERATION_HOME" );
        putCommonExtras( bundle, message );
        return bundle;
    }

    /**
     * Common extras go in before the project id; the keys differ, so the order changes nothing.
     * The extra must parse to a non-null ProjectIdHolder. For the list page, resolveFragment does
     * not read the project id back.
     */
    public static Bundle groupProjectListBundle(NotificationMessage message) {
        Bundle bundle = newOpenAppBundle();
        bundle.putString( "KEY_PAGE_NAME", "PAGE_GROUP_PROJECT_LIST" );
        putCommonExtras( bundle, message );
        ProjectIdHolder messageExtra = new Gson().fromJson( message.getExtra(), ProjectIdHolder.class );
        bundle.putString( "KEY_PROJECT_ID", messageExtra.getProjectId() );
        return bundle;
    }

    /**
     * Same parsing as the list builder. Here resolveFragment reads the project id back and passes
     * it to ProjectDetailFragment.
     */
    public static Bundle groupProjectDetailBundle(NotificationMessage message) {
        Bundle bundle = newOpenAppBundle();
        bundle.putString( "KEY_PAGE_NAME", "PAGE_GROUP_PROJECT_DETAIL" );
        putCommonExtras( bundle, message );
        ProjectIdHolder messageExtra = new Gson().fromJson( message.getExtra(), ProjectIdHolder.class );
        bundle.putString( "KEY_PROJECT_ID", messageExtra.getProjectId() );
        return bundle;
    }

    /**
     * The group page depends on KEY_GROUP_ID from putCommonExtras. Without a group uuid that key
     * is absent, and the group id later resolves to an empty string.
     */
    public static Bundle groupDetailBundle(NotificationMessage message) {
        Bundle bundle = newOpenAppBundle();
        bundle.putString( "KEY_PAGE_NAME", "PAGE_GROUP_DETAIL" );
        putCommonExtras( bundle, message );
        return bundle;
    }

    public static Bundle groupListBundle(NotificationMessage message) {
        Bundle bundle = newOpenAppBundle();
        bundle.putString( "KEY_PAGE_NAME", "PAGE_GROUP_LIST" );
        putCommonExtras( bundle, message );
        return bundle;
    }

    /**
     * Nothing is parsed here: the raw extra stored by putCommonExtras is later passed to
     * MaterialContentFragment as its id.
     */
    public static Bundle materialContentBundle(NotificationMessage message) {
        Bundle bundle = newOpenAppBundle();
        bundle.putString( "KEY_PAGE_NAME", "PAGE_MATERIAL_CONTENT" );
        putCommonExtras( bundle, message );
        return bundle;
    }

    /**
     * Likewise, the raw extra text later becomes the currency code.
     */
    public static Bundle newCurrencyContentBundle(NotificationMessage message) {
        Bundle bundle = newOpenAppBundle();
        bundle.putString( "KEY_PAGE_NAME", "PAGE_CURRENCY_CONTENT" );
        putCommonExtras( bundle, message );
        return bundle;
    }

    /**
     * Shared by every page builder. The group id is stored only when the group uuid is non-empty,
     * so getGroupId returns "" for both a missing and an empty uuid.
     */
    private static void putCommonExtras(Bundle bundle, NotificationMessage message) {
        bundle.putString( "KEY_EXTRA", message.getExtra() );
        bundle.putString( "KEY_MESSAGE_ID", message.getMsgId() );
        if (!StringUtils.isEmpty( message.getGroupUuid() ))
            bundle.putString( "KEY_GROUP_ID", message.getGroupUuid() );
    }

    /**
     * Bundle.getString with a default returns "" when the key is missing or mapped to null, so
     * these getters never hand callers null.
     */
    public static String getGroupId(Bundle bundle) {
        return bundle.getString( "KEY_GROUP_ID", "" );
    }

    public static String getProjectId(Bundle bundle) {
        return bundle.getString( "KEY_PROJECT_ID", "" );
    }

    public static String getNewsId(Bundle bundle) {
        return bundle.getString( "KEY_NEWS_ID", "" );
    }

    public static String getNewsTitle(Bundle bundle) {
        return bundle.getString( "KEY_NEWS_TITLE", "" );
    }

    /**
     * Returns the notify module's next notification id; the group id argument plays no part in the
     * result.
     */
    public static int resolveUserIndex(String groupId) {
        return AppManager.getNotifyModule().nextNotificationId();
    }

    /**
     * Goes from message straight to fragment through both routing steps. It can return null
     * wherever resolveFragment does.
     */
    public static Fragment createFragment(NotificationMessage message) {
        return resolveFragment( createBundleFor( message ) );
    }

    /**
     * The group id is read once up front. It is "" when the message had no group uuid, and the
     * isGroupIdPresent check on it decides whether group-scoped pages are built. A bundle without
     * a page name matches no case under the "default" fallback and returns null.
     */
    public static BaseFragment resolveFragment(Bundle bundle) {
        String groupId = getGroupId( bundle );
        switch (bundle.getString( "KEY_PAGE_NAME", "default" )) {
            case "PAGE_SIGNED":
                return signedFragment( groupId, bundle );
            case "PAGE_SHIPMENT":
                return shipmentFragment( groupId, bundle );
            case "PAGE_RECEIPT":
                return receiptFragment( groupId, bundle );
            case "PAGE_PRODUCE":
                return produceFragment( groupId, bundle );
            case "PAGE_STOCK":
                return stockFragment( groupId, bundle );
            case "PAGE_STORE":
                return storeFragment( groupId, bundle );
            case "PAGE_CURRENCY_CONTENT":
                // Currency and material pages take the raw JSON extra text as their argument
                // rather than a parsed field.
                return CurrencyFragment.newInstanceForCode( bundle.getString( "KEY_EXTRA", "" ) );
            case "PAGE_MATERIAL_CONTENT":
                return MaterialContentFragment.newInstanceById( bundle.getString( "KEY_EXTRA", "" ) );
            case "PAGE_GROUP_LIST":
                // The group list needs no group check and does not use the group id.
                return GroupListFragment.newInstance();
            case "PAGE_GROUP_DETAIL":
                // Group detail checks the group id but, unlike the project pages, does not switch
                // the session user.
                if (!AppManager.getUserProfileModule().isGroupIdPresent( groupId )) {
                    return null;
                }
                return GroupInfoFragment.newInstance( groupId );
            case "PAGE_GROUP_PROJECT_LIST":
                if (!AppManager.getUserProfileModule().isGroupIdPresent( groupId )) {
                    return null;
                }
                // The session is switched to the group before the collaboration fragment is
                // created.
                SessionManager.getInstance().switchUser( groupId );
                return CollaborationFragment.registerEvents();

            case "PAGE_GROUP_PROJECT_DETAIL":
                if (!AppManager.getUserProfileModule().isGroupIdPresent( groupId )) {
                    return null;
                }
                // An empty project id is passed when the bundle has no project key; the final
                // false is passed through unchanged.
                return ProjectDetailFragment.newInstance( groupId, getProjectId( bundle ), false );
            case "PAGE_NEWS_CONTENT":
                // No group check is needed here; title and id each default to "" if absent.
                return NewsContentFragment.newInstanceByNewsId( getNewsTitle( bundle ), getNewsId( bundle ) );

            default:
                return null;
        }
    }

    /**
     * The dated fragment builders (this and the five below) share one sequence. Each returns null
     * unless the group passes isGroupIdPresent, then applies year and month, then switches the
     * session user, then creates the fragment. In all six, counts are set before the user switch.
     */
    public static BaseFragment signedFragment(String groupId, Bundle bundle) {
        if (!AppManager.getUserProfileModule().isGroupIdPresent( groupId )) {
            return null;
        }

        String year = bundle.getString( "KEY_YEAR", "" );
        String month = bundle.getString( "KEY_MONTH", "" );
        // Both values must be non-empty to be applied. Integer.parseInt throws
        // NumberFormatException unless each is a plain decimal integer: "03" parses to 3, but
        // "Mar" throws. Every dated page sets its counts under the InternalOperation session type.
        if (!StringUtils.isEmpty( year ) && !StringUtils.isEmpty( month )) {
            SessionManager.getInstance().setCounts( SessionManager.SessionType.InternalOperation, Integer.parseInt( year ), Integer.parseInt( month ) );
        }

        SessionManager.getInstance().switchUser( groupId );

        return SignedFragment.registerEvents();
    }

    public static BaseFragment shipmentFragment(String groupId, Bundle bundle) {
        if (!AppManager.getUserProfileModule().isGroupIdPresent( groupId )) {
            return null;
        }

        String year = bundle.getString( "KEY_YEAR", "" );
        String month = bundle.getString( "KEY_MONTH", "" );
        // Same checks and parsing as signedFragment.
        if (!StringUtils.isEmpty( year ) && !StringUtils.isEmpty( month )) {
            SessionManager.getInstance().setCounts( SessionManager.SessionType.InternalOperation, Integer.parseInt( year ), Integer.parseInt( month ) );
        }

        SessionManager.getInstance().switchUser( groupId );
        return ShipmentFragment.registerEvents();
    }

    public static BaseFragment receiptFragment(String groupId, Bundle bundle) {
        if (!AppManager.getUserProfileModule().isGroupIdPresent( groupId )) {
            return null;
        }

        String year = bundle.getString( "KEY_YEAR", "" );
        String month = bundle.getString( "KEY_MONTH", "" );
        if (!StringUtils.isEmpty( year ) && !StringUtils.isEmpty( month )) {
            SessionManager.getInstance().setCounts( SessionManager.SessionType.InternalOperation, Integer.parseInt( year ), Integer.parseInt( month ) );
        }

        SessionManager.getInstance().switchUser( groupId );
        // Unlike the other dated pages, the receipt page is built with an explicit section, here
        // Summary.
        return ReceiptFragment.newInstance( ReceiptFragment.Section.Summary );
    }

    public static BaseFragment produceFragment(String groupId, Bundle bundle) {
        if (!AppManager.getUserProfileModule().isGroupIdPresent( groupId )) {
            return null;
        }

        String year = bundle.getString( "KEY_YEAR", "" );
        String month = bundle.getString( "KEY_MONTH", "" );
        // Same year and month handling as the other dated builders.
        if (!StringUtils.isEmpty( year ) && !StringUtils.isEmpty( month )) {
            SessionManager.getInstance().setCounts( SessionManager.SessionType.InternalOperation, Integer.parseInt( year ), Integer.parseInt( month ) );
        }

        SessionManager.getInstance().switchUser( groupId );
        return ProductOverviewFragment.registerEvents();
    }

    public static BaseFragment stockFragment(String groupId, Bundle bundle) {
        if (!AppManager.getUserProfileModule().isGroupIdPresent( groupId )) {
            return null;
        }

        String year = bundle.getString( "KEY_YEAR", "" );
        String month = bundle.getString( "KEY_MONTH", "" );
        if (!StringUtils.isEmpty( year ) && !StringUtils.isEmpty( month )) {
            SessionManager.getInstance().setCounts( SessionManager.SessionType.InternalOperation, Integer.parseInt( year ), Integer.parseInt( month ) );
        }

        SessionManager.getInstance().switchUser( groupId );
        // The stock page uses the create factory; the rest of the sequence matches its siblings.
        return StockFragment.create();
    }

    public static BaseFragment storeFragment(String groupId, Bundle bundle) {
        if (!AppManager.getUserProfileModule().isGroupIdPresent( groupId )) {
            return null;
        }

        String year = bundle.getString( "KEY_YEAR", "" );
        String month = bundle.getString( "KEY_MONTH", "" );
        // Same year and month handling; a blank year or month leaves the counts as they were.
        if (!StringUtils.isEmpty( year ) && !StringUtils.isEmpty( month )) {
            SessionManager.getInstance().setCounts( SessionManager.SessionType.InternalOperation, Integer.parseInt( year ), Integer.parseInt( month ) );
        }

        SessionManager.getInstance().switchUser( groupId );
        return StoreFragment.registerEvents();
    }

}
