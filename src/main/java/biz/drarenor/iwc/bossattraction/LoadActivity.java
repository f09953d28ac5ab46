/*
 * Loading screen that finishes sign-in. For a logged-in user it requests default-group permissions
 * and fetches user info on a worker thread, then refreshes groups. When the GROUP_LIST event
 * arrives it fetches the user profile on another thread before opening HomeActivity, and any
 * failure leads to WelcomeActivity. Worker callbacks only post integer codes to a main-thread
 * Handler, which does the UI work. onDestroy copies dataLoaded into the login module's
 * load-success flag, which LauncherActivity reads, and a local "login_require" broadcast returns
 * to LauncherActivity at any point.
 */
package biz.drarenor.iwc.bossattraction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.RestCallback;
import biz.drarenor.iwc.bossattraction.appmanager.ResultCallback;
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType;
import biz.drarenor.iwc.bossattraction.appmanager.event.GroupListEvent;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.contact.ContactDialogFragment;
import biz.drarenor.iwc.bossattraction.controller.welcome.WelcomeActivity;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.security.permissions.permissiondata.PermissionsResponse;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;
import biz.drarenor.iwc.restfulengine.ServiceException;

import com.flurry.android.FlurryAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadActivity extends BaseActivity {

	/**
	 * Set true only by finishLoginToHome; every other exit leaves it false and is recorded as a
	 * failed load.
	 */
	public boolean dataLoaded;

	/**
	 * Built once and reused, so later shows keep whatever dismiss listener the last button click
	 * installed.
	 */
	private AlertDialog formatErrorDialog;

	/**
	 * Replaces the dialog's dismiss listener before a button closes it, so choosing a button does
	 * not also trigger the redirect to WelcomeActivity.
	 */
	private class NoOpDismissListener implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 注册选则组别事件接收器
		registerEventListener();
		// 注册未登入事件接收器
		registerLoginReceiver();

		setContentView(R.layout.load_activity);
		// 显示返回消息
		showIntentMessage();

		if (AppManager.getLoginModule().isLoggedIn()) {
			// 检查并进入首页 已登入情况
			checkSession();
		} else {
			// 返回 WelcomeActivity
			goToWelcome();
		}
	}

	@Override
	protected void onDestroy() {
		if (!dataLoaded) {
			// 未加载完成记录 logstr
			AppManager.getLoginModule().logError("Load Load Data Not Success");
		}
		// Written on every destroy, so leaving by any path other than finishLoginToHome stores
		// false for LauncherActivity's check.
		AppManager.getLoginModule().setLoadDataSuccess(dataLoaded);

		super.onDestroy();

		// 移除 事件接收器
		unregisterEventListener();

		unregisterLoginReceiver();
	}

	/**
	 * Event listener section
	 */

	private void registerEventListener() {
		// The check avoids registering the listener twice.
		if (!HolderRegistry.getSharedHolder()
				.containsListener(eventListener)) {
			HolderRegistry.getSharedHolder().register(eventListener);
		}
	}

	private void unregisterEventListener() {
		HolderRegistry.getSharedHolder().unregister(eventListener);
	}

	/**
	 * Broadcast receiver section
	 */

	private BroadcastReceiver loginRequiredReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 返回 LauncherActivity
			LoadActivity.this.startActivity(new Intent(LoadActivity.this, LauncherActivity.class));
			finish();
		}
	};

	private void registerLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		// Only this action is received, and only through LocalBroadcastManager, so the broadcast
		// must come from inside the app's own process.
		filter.addAction("login_require");
		LocalBroadcastManager.getInstance(this).registerReceiver(loginRequiredReceiver, filter);
	}

	private void unregisterLoginReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginRequiredReceiver);
	}

	private String getIntentMessage() {
		String message = "";

		if (getIntent() != null) {
			// Returns null when the extra is absent; the empty string is returned only when there
			// is no intent.
			message = getIntent().getStringExtra("INTENT_STRING_MESSAGE");
		}

		return message;
	}

	private void showIntentMessage() {

		String message = getIntentMessage();

		TextView textView = (TextView) findViewById(R.id.loadActivity_messageTextView);

		// The message view changes only for a non-empty message; otherwise it keeps its layout
		// visibility.
		if (!StringUtils.isEmpty(message)) {

			textView.setText(message);
			textView.setVisibility(View.VISIBLE);
		}
	}

	// 进入 WelcomeActivity
	private void goToWelcome() {

		// Shared exit for all failures: it logs, opens WelcomeActivity with the open-login extra
		// set to true and NO_HISTORY, which keeps it off the back stack once left, and then
		// finishes.
		AppManager.getLoginModule().logError("Load Activity Load Fail");
		Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
		welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		welcomeIntent.putExtra("INTENT_BOOLEAN_OPEN_LOGIN", true);
		startActivity(welcomeIntent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		finish();
	}

	/**
	 * Session section
	 */

	// 检查 session
	private void checkSession() {
		// A permission failure goes to WelcomeActivity; success starts UserInfoLoader on a new
		// thread with the Handler.
		AppManager.getDefaultGroupPermission().requestPermissions(new PermissionCallback() {

			@Override
			public void onSuccess(PermissionsResponse response) {
				// 开启 执行续读程式
				new Thread(new UserInfoLoader(handler)).start();
			}

			@Override
			public void onFailure(ServiceException ex) {

				goToWelcome();
			}
		});
	}

	// 读取 用户信息
	private class UserInfoLoader implements RestCallback, Runnable {
		/**
		 * Main-thread Handler; the callbacks only send codes so that UI work happens on the main
		 * thread: 6 on success, 7 on a service error.
		 */
		private Handler handler;

		public UserInfoLoader(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// 载入 用户信息
			AppManager.getUserProfileModule().fetchUserInfo(this);
		}

		@Override
		public void onResponse(AccountInfo accountInfo) {

			handler.sendEmptyMessage(6);
		}

		@Override
		public void onServiceError(ServiceException ex) {

			handler.sendEmptyMessage(7);

			FlurryAgent.onError(ex.getClass().getSimpleName(), ex.getMessage(), ex);
			ex.printStackTrace();
		}
	}

	// 处理 用户信息
	private void handleUserInfo(AccountInfo accountInfo) {
		// A non-null account requests a group refresh; the load then continues only when a
		// GROUP_LIST event reaches onGroupListEvent.
		if (accountInfo != null) {

			// 设置 已加载标记
			AppManager.getUserProfileModule().refreshGroups(true);

		} else {

			goToWelcome();
			Toast.makeText(this, getResources().getText(R.string.user_profile_query_error), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Startup loader
	 */

	// 启动 执行序
	private class StartupLoader implements ResultCallback, Runnable {

		/**
		 * Codes posted: 4 on start, 1 on result, 3 on error and 5 when offline.
		 */
		private Handler handler;

		public StartupLoader(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {

			// Offline skips the profile fetch: code 5 opens HomeActivity directly and counts as a
			// successful load.
			if (NetworkManager.connected) {

				// 加载 用户信息
				AppManager.getUserProfileModule().fetchUserProfile(this);

			} else {

				// 无网络时直接进入首页
				handler.sendEmptyMessage(5);
			}
		}

		@Override
		public void onResult(boolean result, UserSettings userProfileEntity) {

			// The result arguments are not passed on; case 1 reads the profile again from the user
			// profile module.
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onError(Exception exception) {

			handler.sendEmptyMessage(3);

			FlurryAgent.onError(exception.getClass().getSimpleName(), exception.getMessage(), exception);
			exception.printStackTrace();
		}

		@Override
		public void onStart() {
			handler.sendEmptyMessage(4);
		}
	}

	// 处理结果
	private void onProfileResult(boolean fromRemote, UserSettings userProfileEntity) {
		// A null profile, including one whose read threw, sends the user to WelcomeActivity with
		// an error toast.
		if (userProfileEntity == null) {
			goToWelcome();
			Toast.makeText(this, getResources().getText(R.string.user_profile_query_error), Toast.LENGTH_LONG).show();
			return;
		}

		try {
			// loadUserInfo only acts as a check here: if it throws, the user goes to
			// WelcomeActivity instead of home.
			AppManager.getUserProfileModule().loadUserInfo();
			finishLoginToHome();

		} catch (RequestServiceFirstException e) {
			e.printStackTrace();
			goToWelcome();
		}
	}

	/**
	 * Created on the main thread along with the activity, so the no-argument constructor binds it
	 * to the main looper and every case runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Code 1 means the profile was fetched, so it is read back and onProfileResult
				// either finishes the load or fails it.
				case 1:
					try {
						onProfileResult(false, AppManager.getUserProfileModule().loadUserProfile());
					} catch (RequestServiceFirstException e) {
						onProfileResult(false, null);
					}
					break;
				case 2:
					try {
						onProfileResult(true, AppManager.getUserProfileModule().loadUserProfile());
					} catch (RequestServiceFirstException e) {
						onProfileResult(false, null);
					}
					try {
						onProfileResult(false, AppManager.getUserProfileModule().loadUserProfile());
					} catch (RequestServiceFirstException e) {
						onProfileResult(false, null);
					}
					break;
				case 3:
					goToWelcome();
					break;
				// Code 4 comes from StartupLoader.onStart and shows the format-error dialog.
				case 4:
					// 启动 执行序 -> onStart
					createLoadingDialog();
					break;
				case 5:
					finishLoginToHome();
					break;
				// Code 6 means the user info was fetched; a read that throws is treated as a
				// missing account.
				case 6:
					try {
						handleUserInfo(AppManager.getUserProfileModule().loadUserInfo());
					} catch (RequestServiceFirstException e) {
						handleUserInfo(null);
					}
					break;
				case 7:
					goToWelcome();
					break;
			}
		}
	};

	// 监听 选择组别事件
	private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {

		@Subscribe(threadMode = ThreadMode.MAIN)
		@Override
		public void onEventReceived(ValueHolder valueHolder) {

			Object c = valueHolder.getValue();

			// Only GROUP_LIST events matter here, and the cast requires such an event to be a
			// GroupListEvent.
			if (c == EventType.GROUP_LIST) {
				onGroupListEvent((GroupListEvent) valueHolder);
			}
		}
	};

	// 组别事件
	private void onGroupListEvent(GroupListEvent event) {
		// A true flag starts StartupLoader on a new thread; any other flag ends at
		// WelcomeActivity.
		if (event.getFlag() == true) {
			// 选择 默认组别完成
			new Thread(new StartupLoader(handler)).start();

		} else {
			// 选择 默认组别失败
			goToWelcome();
		}
	}

	// 完成 登入到首页
	private void finishLoginToHome() {
		// 设置 加载完成
		this.dataLoaded = true;

		Intent homeIntent = new Intent(this, HomeActivity.class);
		homeIntent.putExtra("FROM_LOGIN", true);
		startActivity(homeIntent);
		finish();
	}

	/**
	 * Dialog section
	 */

	// 创建 对话框
	protected AlertDialog createLoadingDialog() {

		if (formatErrorDialog == null) {
			formatErrorDialog = new AlertDialog.Builder(this).setMessage(R.string.user_profile_format_error)
					.setNegativeButton(R.string.restore_default, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Installed before the button's automatic dismiss, so restoring the
							// default profile goes home rather than to WelcomeActivity.
							formatErrorDialog.setOnDismissListener(new NoOpDismissListener());

							AppManager.getUserProfileModule().resetToDefaultProfile();
							finishLoginToHome();
						}
					}).setPositiveButton(R.string.contact_customer_service, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Same swap, so the contact dialog, not the dismiss redirect, decides
							// what follows.
							formatErrorDialog.setOnDismissListener(new NoOpDismissListener());

							createProgressDialog();
						}
					}).create();

			// Outside taps cannot dismiss the dialog, so they cannot trigger the redirect.
			formatErrorDialog.setCanceledOnTouchOutside(false);

			// Default dismiss path: closing the dialog without a button sends the user to
			// WelcomeActivity.
			formatErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					goToWelcome();
				}
			});
		}

		formatErrorDialog.show();

		return formatErrorDialog;
	}

	protected void createProgressDialog() {
		ContactDialogFragment fragment = ContactDialogFragment.newInstance();
		// Closing the contact dialog always ends at WelcomeActivity.
		fragment.setListener(new ContactDialogFragment.ContactDialogListener() {

			@Override
			public void onDismissed() {
				goToWelcome();
			}
		});
		fragment.show(getSupportFragmentManager(), "ContactCustomerDialogFragment");
	}
}
