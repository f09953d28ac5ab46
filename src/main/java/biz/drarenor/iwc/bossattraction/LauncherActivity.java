/*
 * Entry screen that decides where the app goes at launch. onCreate registers a bus listener,
 * installs the SSL factory in RestfulEngine and builds an AppUpdater. Each onResume either runs
 * the update check or goes straight to checkAndProceed. checkAndProceed then opens LoadActivity,
 * HomeActivity or WelcomeActivity, or asks for a group refresh whose GROUP_LIST event re-enters it
 * with checkReload false. The needsLogin flag is shared by onResume, the forced-update callback
 * and the listener, and it decides whether the next resume checks for updates again.
 */
package biz.drarenor.iwc.bossattraction;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.update.AppUpdater;
import biz.drarenor.iwc.bossattraction.controller.update.UpdateCallback;
import biz.drarenor.iwc.bossattraction.controller.welcome.WelcomeActivity;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.service.download.DownloadState;
import biz.drarenor.iwc.bossattraction.service.download.DownloadTask;
import biz.drarenor.iwc.bossattraction.ui.dialog.UpdateDialog;
import biz.drarenor.iwc.core.restful.AuthManager;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.version.model.VersionInfo;
import biz.drarenor.iwc.dispatcher.api.BackgroundEventListener;
import biz.drarenor.iwc.restfulengine.RestfulEngine;
import biz.drarenor.iwc.restfulengine.ServiceException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LauncherActivity extends BaseActivity {

	private UpdateDialog loadingDialog2;
	private AppUpdater loginController;

	/**
	 * True at start so the first connected resume checks for updates; a forced update and the
	 * install-unknown-apps event set it again.
	 */
	private boolean needsLogin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.load_activity);

		initialize();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so AuthManager is initialised with the certification module before
		// any routing.
		createLoadingDialog();

		// 检查是否需要更新
		if (needsLogin && NetworkManager.connected) {

			showLogin();

			// Cleared so later resumes skip the update check until something sets the flag again.
			needsLogin = false;

		} else {

			checkAndProceed(true);
		}
	}

	private void createLoadingDialog() {
		// 初始化 授权管理器
		AuthManager.init(AppManager.getCertificationModule());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 移除接收器
		unregisterEventListener();
	}

	// 注册事件监听器
	private void createProgressDialog() {
		// The check keeps the listener from being registered twice on the shared holder.
		if (!HolderRegistry.getSharedHolder()
				.containsListener(eventListener)) {
			HolderRegistry.getSharedHolder().register(eventListener);
		}
	}

	private void unregisterEventListener() {
		HolderRegistry.getSharedHolder().unregister(eventListener);
	}

	// 更新下载进度
	private void updateDownloadProgress(DownloadTask downloadTask) {
		int progress = downloadTask.getProgress();
		// A progress of -1 is not forwarded, which leaves the inherited progress display as it
		// was.
		if (progress != -1) {
			updateProgress(progress);
		}
	}

	// 初始化
	private void initialize() {
		// 注册事件监听器
		createProgressDialog();
		// 初始化 SSL
		initSslFactory();
		// 创建版本更新控制器
		loginController = new AppUpdater(this);
	}

	// 初始化 SSL 连接
	private void initSslFactory() {
		try {
			RestfulEngine.setSslSocketFactory(AppSetup
					.createSslSocketFactory(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 检查版本更新
	private void showLogin() {

		// No update and a failed check both continue the launch; an optional update shows a
		// cancellable dialog, and a forced one shows a dialog without cancel handling and re-arms
		// needsLogin.
		loginController.checkForUpdate(new UpdateCallback() {
			@Override
			public void onNoUpdateAvailable() {

				checkAndProceed(true);
			}

			@Override
			public void onUpdateAvailable(VersionInfo versionInfo,
					AppUpdater.MarketSource marketSource) {

				showLoginDialog(versionInfo, marketSource, false);
			}

			@Override
			public void onForceUpdateAvailable(VersionInfo versionInfo,
					AppUpdater.MarketSource marketSource) {

				showLoginDialog(versionInfo, marketSource, true);

				needsLogin = true;
			}

			@Override
			public void onUpdateFailed(ServiceException e) {

				checkAndProceed(true);
			}
		});
	}

	// 升级对话框
	private void showLoginDialog(final VersionInfo versionInfo,
			final AppUpdater.MarketSource marketSource,
			final boolean forceUpdate) {

		// Keeps a second update prompt from stacking on one that is already showing.
		if (loadingDialog2 != null && loadingDialog2.isShowing()) {

			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				loadingDialog2 = loginController.createUpdateDialog(
						LauncherActivity.this, versionInfo, marketSource,
						forceUpdate);

				// Only an optional update can be cancelled into the normal launch path; a
				// forced-update dialog has no cancel listener, so the launcher stays where it is.
				if (!forceUpdate) {

					loadingDialog2
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {

									checkAndProceed(true);
								}
							});
				}

				loadingDialog2.show();
			}
		});
	}

	// 检查并继续
	private void checkAndProceed(boolean checkReload) {
		// 取得用户信息
		AccountInfo accoutInfoEntity = null;
		UserSettings userProfileEntity = null;

		// If loadUserInfo throws, both values stay null; if only loadUserProfile throws, the
		// account is kept but the profile is null, and either way the welcome branch below is
		// taken.
		try {
			accoutInfoEntity = AppManager.getUserProfileModule()
					.loadUserInfo();
			userProfileEntity = AppManager.getUserProfileModule()
					.loadUserProfile();
		} catch (RequestServiceFirstException e) {
			e.printStackTrace();
		}

		boolean proceedToHome = AppManager.getLoginModule().isLoggedIn()
				&& AppManager.getLoginModule().isLoadDataSuccess()
				&& AppManager.getDefaultGroupPermission().hasPermissions()
				&& accoutInfoEntity != null && userProfileEntity != null;

		if (proceedToHome) {
			// Outdated user info sends the user to LoadActivity, which starts with no transition
			// animation.
			if (AppManager.getUserProfileModule().isUserInfoVersionOutdated()) {
				// 进入 LoadActivity
				goToLoad();
				finish();

			} else {
				// With checkReload true and cached groups, the activity does not finish: it asks
				// for a group refresh and waits for the GROUP_LIST event, which calls
				// checkAndProceed(false) and so reaches HomeActivity if the other checks still
				// pass.
				if (checkReload
						&& AppManager.getUserProfileModule().hasCachedGroups()) {
					// 设置重新加载
					setLoadedFlag();

				} else {
					// 进入 HomeActivity
					goToHome();
					finish();
				}
			}

		} else {

			// 进入 WelcomeActivity
			if (!AppManager.getLoginModule().isLoggedIn()) {
				redirectToWelcome("Launch Not Login");

			} else if (!AppManager.getLoginModule().isLoadDataSuccess()) {
				redirectToWelcome("Launch Login Data Not Success");

			} else if (!AppManager.getDefaultGroupPermission()
					.hasPermissions()) {
				redirectToWelcome("Launch Permission Not Exist");

			} else if (accoutInfoEntity == null) {
				redirectToWelcome("Launch UserInfoEntity Null");

			} else if (userProfileEntity == null) {
				redirectToWelcome("Launch UserProfileEntity Null");
			}

			finish();
		}
	}

	// 设置 重新加载标示位
	private void setLoadedFlag() {
		AppManager.getUserProfileModule().refreshGroups(true);
	}

	// 进入 WelcomeActivity
	private void redirectToWelcome(String logStr) {

		AppManager.getLoginModule().logError(logStr);
		startActivity(new Intent(this, WelcomeActivity.class));
	}

	// 进入载入画面
	private void goToLoad() {
		Intent loadIntent = new Intent(this, LoadActivity.class);
		startWithExtras(loadIntent, false);
	}

	// 进入首页面
	private void goToHome() {
		Intent homeIntent = new Intent(this, HomeActivity.class);
		startWithExtras(homeIntent, true);
	}

	private void startWithExtras(Intent intent, boolean forward) {
		// Extras from the launching intent are copied on, so data handed to the launcher reaches
		// HomeActivity or LoadActivity.
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);

		// HomeActivity gets the slide-in transition; LoadActivity gets none (0, 0).
		if (forward) {
			overridePendingTransition(R.anim.sliding_in_right,
					R.anim.sliding_out_right);
		} else {
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Registered in onCreate and removed in onDestroy; the annotation delivers events on the main
	 * thread.
	 */
	private BackgroundEventListener<ValueHolder> eventListener = new BackgroundEventListener<ValueHolder>() {
		@Subscribe(threadMode = ThreadMode.MAIN)
		@Override
		public void onEventReceived(ValueHolder message) {
			Object c = message.getValue();
			// Values are compared by identity, so the holder must carry these exact constant
			// objects; progress and failure events are cast to DownloadTask, so the message itself
			// must be one.
			if (c == DownloadState.NEED_ENABLE_INSTALL_UNKNOWN_APP) {
				// Makes the next resume run the update check again.
				needsLogin = true;
			} else if (c == DownloadState.DOWNLOAD_START) { // 下载开始
				// 弹出 下载 Dialog
				showProgressDialog(
						getString(R.string.downloading_new_app),
						false
				);
			} else if (c == DownloadState.DOWNLOAD_FINISHED) { // 下载完成 关闭
				dismissProgressDialog();
			} else if (c == DownloadState.DOWNLOAD_PROGRESS_CHANGE) { // 更新进度条
				DownloadTask downloadTask = (DownloadTask) message;
				updateDownloadProgress(downloadTask);
			} else if (c == DownloadState.DOWNLOAD_FAIL) { // 下载失败
				dismissProgressDialog();
				// showDialog receives an empty string and the task's URL.
				showDialog("", ((DownloadTask) message).getUrl());
			} else if (c == EventType.GROUP_LIST) {
				// Ends the wait started by setLoadedFlag; passing false stops the refresh from
				// being requested again.
				checkAndProceed(false);
			}
		}
	};
}
