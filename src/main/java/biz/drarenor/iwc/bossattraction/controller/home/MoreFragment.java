/*
 * Builds and shows the Home tab's "More" menu as a RecyclerView list whose rows open other
 * fragments, dial a number, share the app or log out. The adapter is made in onCreate, the list is
 * wired and filled in onActivityCreated, and every later refresh rebuilds the whole item list. On
 * each resume the fragment fetches the user info, which rebuilds the list on the UI thread, and
 * posts an order-list request on the shared event bus. That request's result comes back through
 * eventListener and sets loginRequired, which the member row reads on the next rebuild.
 */
package biz.drarenor.iwc.bossattraction.controller.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.RestCallback;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.order.OrderListRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.AboutUsFragment;
import biz.drarenor.iwc.bossattraction.controller.wishingwell.FeedbackViewHolder;
import biz.drarenor.iwc.bossattraction.controller.home.adapter.HomeMenuAdapter;
import biz.drarenor.iwc.bossattraction.controller.home.item.BannerItem;
import biz.drarenor.iwc.bossattraction.controller.home.item.DividerItem;
import biz.drarenor.iwc.bossattraction.controller.home.item.PlanItem;
import biz.drarenor.iwc.bossattraction.controller.profile.UserInfoFragment;
import biz.drarenor.iwc.bossattraction.controller.qrcode.QrShareFragment;
import biz.drarenor.iwc.bossattraction.controller.language.LanguageFragment;
import biz.drarenor.iwc.bossattraction.request.order2.OrderHandler;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.tabs.home.HomeTabType;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.guide.intro.WebIntroFragment;
import biz.drarenor.iwc.bossattraction.v3.notification.NotificationSettingFragment;
import biz.drarenor.iwc.bossattraction.v3.orderlist.ProfessionalIntroduceFragment;
import biz.drarenor.iwc.bossattraction.v3.version.update.AppUpdateFragment;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.security.orders.orderdata.OrderListResponse;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.BackgroundEventListener;
import biz.drarenor.iwc.restfulengine.ServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreFragment extends BaseToolbarFragment {

    /**
     * Set only from an order-list result that has data: true when OrderHandler finds no order
     * permission. Error results leave it unchanged, and it starts false, so the first build passes
     * false to PlanItem.
     */
    private boolean loginRequired = false;
    private HomeMenuAdapter adapter;
    /**
     * Subscribed on the main thread, so the handler can touch the adapter directly. It is
     * registered in onActivityCreated and removed in onDestroyView.
     */
    private BackgroundEventListener<ValueHolder> eventListener = new BackgroundEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder data) {
            // The bus carries other ValueHolder values too. Only GetOrderListResult is handled,
            // and that value is what the cast to a Resource of OrderListResponse relies on.
            if (data.getValue() == RequestType.GetOrderListResult) {
                onOrderListResult((Resource<OrderListResponse>) data);
            }
        }
    };

    /**
     * Reports HomeTabType.More through getHomeTabType, while getTabId reports the Home tab itself.
     */
    @Override
    public Object getTab() {
        return getHomeTabType();
    }

    public static MoreFragment newInstance() {
        Bundle args = new Bundle();
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public TabId getTabId() {
        return TabId.Home;
    }

    public HomeTabType getHomeTabType() {
        return HomeTabType.More;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before any view exists, so setupRecyclerView and refreshItems later find a non-null
        // adapter.
        createAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_more_layout, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered before onResume posts the first order-list request, so that request's result
        // reaches the listener.
        registerEventBus();
        setupRecyclerView(contentView);
        // The first build uses loginRequired false and whatever user info is already loaded;
        // onResume then fetches newer data.
        refreshItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Despite the name, this fetches the user info once per resume and rebuilds the list when
        // it arrives. Service errors are ignored, which leaves the current list in place.
        registerDataChangeListener();
        // Each resume asks for the order list again; the answer arrives later through
        // eventListener.
        postLoadEvent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerEventBus, so results no longer reach a fragment without a view. A new
        // view registers the listener again.
        unregisterEventBus();
    }


    private void registerEventBus() {
        // The isRegistered check keeps a repeated onActivityCreated from registering the same
        // listener twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }


    private void onOrderListResult(Resource<OrderListResponse> resource) {
        // Only HasData updates loginRequired. Empty is shown as an error, like Error and
        // ErrorWithCache, and any other state is ignored.
        switch (resource.getState()) {
            case HasData:
                OrderListResponse data = resource.getData();
                onLoginCheck(data);
                break;
            case Empty:
            case Error:
            case ErrorWithCache:
                showErrorMessage(resource.getError());
                break;
            default:
                break;
        }
    }

    private void registerDataChangeListener() {
        AppManager
                .getUserProfileModule()
                .fetchUserInfo(new RestCallback() {
                    @Override
                    public void onResponse(final AccountInfo accountInfo) {
                        // The callback is not assumed to run on the UI thread, so the rebuild is
                        // posted there, because refreshItems changes the adapter.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshItems();
                            }
                        });
                    }

                    @Override
                    public void onServiceError(ServiceException exception) {

                    }
                });
    }

    private void postLoadEvent() {
        OrderListRequest request = new OrderListRequest(true);
        HolderRegistry.getSharedHolder().post(request);
    }


    private void onLoginCheck(OrderListResponse data) {
        // Permission is judged from the response alone. The result is inverted, so loginRequired
        // is true exactly when OrderHandler finds no order permission.
        loginRequired = !OrderHandler.hasOrderPermission(data);
        refreshItems();
    }

    private void createAdapter() {
        adapter = new HomeMenuAdapter(activity);
    }

    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.moreFragment_recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
        // Lets the pool keep up to 50 spare views of view type 0 instead of RecyclerView's default
        // of 5.
        recycledViewPool.setMaxRecycledViews(0, 50);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces every item rather than diffing, so each call rebuilds all rows from the current
     * loginRequired, cached user and language setting.
     */
    private void refreshItems() {
        List<ItemInfo> items = buildItems();
        adapter.clearItems();
        adapter.addItems(items);
    }

    /**
     * List order is screen order: divider, member plan, profile, the optional customer service
     * row, then feedback through logout.
     */
    private List<ItemInfo> buildItems() {
        List<ItemInfo> list = new ArrayList<>();
        list.add(createHeaderItem());
        ItemInfo member = createMemberItem();
        if (member != null) {
            list.add(member);
        }
        list.add(createProfileItem());
        // Example: a setting of zh_TW (Locale.TAIWAN) adds the service row. With Sys, a system
        // language starting zh_CN omits the row and en_US keeps it. Any other setting, zh_CN
        // included, omits it.
        String lanTag = AppManager.getSettingsModule().getLanguage();
        // Customer service is listed for Taiwanese, or for the system language when the device is not set to mainland China
        if (Locale.TAIWAN.toString().equals(lanTag) ||
                ("Sys".equals(lanTag) &&
                        !ViewUtils.getSystemLanguage((Context) activity).startsWith(Locale.CHINA.toString()))) {
            list.add(createServiceItem());
        }
        list.add(createFeedbackItem());
        list.add(createLanguageItem());
        list.add(createNotificationItem());
        list.add(createShareItem());
        list.add(createQrCodeItem());
        list.add(createIntroItem());
        list.add(createUpdateItem());
        list.add(createAboutItem());
        list.add(createLogoutItem());
        return list;
    }

    private ItemInfo createHeaderItem() {
        return new DividerItem();
    }

    private ItemInfo createMemberItem() {
        // The user is read once here for display and again at click time. When loading fails,
        // getCurrentUser gives null and the click does nothing.
        return new PlanItem(getCurrentUser(), loginRequired, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentUser() == null) {
                    return;
                }
                postFragmentEvent(ProfessionalIntroduceFragment.newInstance());
            }
        });
    }

    private ItemInfo createProfileItem() {
        return new BannerItem(R.mipmap.icon_more_profile, R.string.user_information, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent(UserInfoFragment.newInstance());
            }
        });
    }

    private ItemInfo createServiceItem() {
        return new BannerItem(R.mipmap.icon_more_customer_service, R.string.customer_service_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + activity.getString(R.string.customer_service_phone)));
                startActivity(intent);
            }
        });
    }

    private ItemInfo createLanguageItem() {
        BannerItem result = new BannerItem(R.mipmap.icon_more_language, R.string.language_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent("LangFragment", LanguageFragment.newInstance());
            }
        });
        // Only the language and intro rows get this horizontal offset of padding_small; the logout
        // row gets a vertical offset instead.
        result.setOffsetX(activity.getResources().getDimension(R.dimen.padding_small));
        return result;
    }

    private ItemInfo createNotificationItem() {
        return new BannerItem(R.mipmap.icon_more_notification, R.string.notification_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent(new NotificationSettingFragment());
            }
        });
    }

    private ItemInfo createShareItem() {
        return new BannerItem(R.mipmap.icon_more_share, R.string.share_app, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
                // The chooser shows the app picker every time, titled with the share_app string.
                startActivity(Intent.createChooser(shareIntent, getActivity().getResources().getString(R.string.share_app)));
            }
        });
    }

    private String getShareText() {
        String appUrl = getString(R.string.share_app_url);
        // The download URL is passed as a format argument, so it appears only where
        // share_app_content has a placeholder for it.
        return getString(R.string.share_app_content, appUrl);
    }

    private ItemInfo createQrCodeItem() {
        return new BannerItem(R.mipmap.icon_more_qrcode, R.string.app_download_qr_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent("QrShareFragment", QrShareFragment.newInstance());
            }
        });
    }

    private ItemInfo createFeedbackItem() {
        return new BannerItem(R.mipmap.icon_more_feedback, R.string.feedback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent(FeedbackViewHolder.newInstance());
            }
        });
    }

    private ItemInfo createIntroItem() {
        BannerItem result = new BannerItem(R.mipmap.icon_more_web_introduce, R.string.web_inroduece_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent(WebIntroFragment.newInstance());
            }
        });
        result.setOffsetX(activity.getResources().getDimension(R.dimen.padding_small));
        return result;
    }

    private ItemInfo createUpdateItem() {
        return new BannerItem(R.mipmap.icon_more_update, R.string.update_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent(AppUpdateFragment.newInstance());
            }
        });
    }

    private ItemInfo createAboutItem() {
        return new BannerItem(R.mipmap.icon_more_about, R.string.about_us, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent("AboutUsFragment", AboutUsFragment.newInstance());
            }
        });
    }

    private ItemInfo createLogoutItem() {
        BannerItem result = new BannerItem(R.mipmap.icon_more_logout, R.string.logout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The cancel button has no listener, so it only closes the dialog. Logout happens
                // only through the positive button.
                builder.setMessage(R.string.logout_tip).setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppManager.getLoginModule().logoutWithTag("More Logout Manually");
                            }
                        });
                builder.show();
            }
        });
        result.setOffsetY(activity.getResources().getDimension(R.dimen.padding_normal));
        return result;
    }

    /**
     * Returns null instead of throwing when the profile module raises
     * RequestServiceFirstException. Callers must handle a missing user: PlanItem receives null and
     * the member click returns early.
     */
    private AccountInfo getCurrentUser() {
        try {
            return AppManager.getUserProfileModule().loadUserInfo();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    protected void onFragmentShown() {
        // Records the screen under the fixed name "Personal Settings" whenever the base class
        // reports the fragment as shown.
        AppManager.getAnalyticsModule()
                .getPageModule()
                .trackScreen("Personal Settings");
    }

    @Override
    public String getClassName() {
        return "HomeRootTag";
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return false;
    }
}
