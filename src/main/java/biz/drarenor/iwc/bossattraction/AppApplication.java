/*
 * Starts the app process: it loads the native library and SDKs, registers every feature module in
 * AppManager, wires session and auth, picks the server environment and its certificate, starts the
 * REST engine, and installs a crash handler that relaunches the app once. Most steps fetch modules
 * back from AppManager, so registration must come first. The static appContext is set before that
 * because AppManager and the restart intent both use it. A crash counter kept in shared
 * preferences carries the restart decision across process deaths.
 */
package biz.drarenor.iwc.bossattraction;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;
import android.support.multidex.MultiDexApplication;

import biz.drarenor.iwc.bossattraction.appmanager.AnalyticsAppManager;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.GroupPermissionModule;
import biz.drarenor.iwc.bossattraction.appmanager.JobModule;
import biz.drarenor.iwc.bossattraction.appmanager.LoginManager;
import biz.drarenor.iwc.bossattraction.appmanager.ModuleType;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkManager;
import biz.drarenor.iwc.bossattraction.appmanager.NetworkType;
import biz.drarenor.iwc.bossattraction.appmanager.NotificationHelper;
import biz.drarenor.iwc.bossattraction.appmanager.SettingsManager;
import biz.drarenor.iwc.bossattraction.appmanager.SharedPreferenceAppManager;
import biz.drarenor.iwc.bossattraction.appmanager.SmsAppManager;
import biz.drarenor.iwc.bossattraction.appmanager.UserProfileAppManager;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager2;
import biz.drarenor.iwc.bossattraction.appmanager.cache.ResponseCache;
import biz.drarenor.iwc.bossattraction.appmanager.certification.CertificationManager;
import biz.drarenor.iwc.bossattraction.appmanager.crashreport.CrashReportJob;
import biz.drarenor.iwc.bossattraction.appmanager.password.PasswordManager;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.network.DigiClientConfig;
import biz.drarenor.iwc.core.config.EnvironmentConfig;
import biz.drarenor.iwc.core.restful.AuthManager;
import biz.drarenor.iwc.core.restful.SessionStore;
import biz.drarenor.iwc.imagehandler.ImageHandlerFactory;
import biz.drarenor.iwc.imagehandler.ImageLibrary;
import biz.drarenor.iwc.restfulengine.RestfulEngine;
import biz.drarenor.iwc.restfulengine.runner.ResponseUtils;

import com.crashlytics.android.Crashlytics;
import com.facebook.j;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

public class AppApplication extends MultiDexApplication {
	private Handler handler = new Handler();
	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Any environment without its own case keeps the initial certificate name. Developer and
	 * Dev_Public share the dev certificate, and Beta is the only one that uses the .biz
	 * certificate.
	 */
	public static String getCertificateName(EnvironmentConfig.ServiceType env) {
		String certName = "drarenor.com.cer";
		switch (env) {
			case Developer:
				certName = "drarenor_dev.cer";
				break;
			case Dev_Public:
				certName = "drarenor_dev.cer";
				break;
			case Beta:
				certName = "drarenor.biz.cer";
				break;
			case Pre_PRD:
				certName = "drarenor.com.cer";
				break;
			case PRD:
				certName = "drarenor.com.cer";
				break;
		}
		return certName;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.loadLibrary("DigiJNI");
		j.a(this);
		com.google.firebase.a_2.a(this);
		Fabric.with(this, new Crashlytics());
		appContext = this.getApplicationContext();
		initManagers();
		initRestfulCore();
		initServerConfig();
		initEventHandlers();
		installCrashHandler();
		AppManager.getNetworkModule().checkNetwork(NetworkType.ALL);
		AppManager.getNotifyModule().clearAll();
        AppSetup.initFlurry(this);
	}

	private void installCrashHandler() {
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				FirebaseCrash.report(ex);
				Crashlytics.logException(ex);
				// The count is stored before branching. A first crash moves it from 0 to 1, which
				// reports the crash, schedules a relaunch and kills the process. The next crash,
				// whenever it happens, reaches 2: the pending alarm is cancelled, the key is
				// removed so the count starts over, and the system's handler takes over.
				int crashRetryCount = getCrashRetryCount();
				crashRetryCount++;
				setCrashRetryCount(crashRetryCount);
				if (crashRetryCount >= 2) {
					cancelRestartAlarm();
					clearCrashRetryCount();
					defaultHandler.uncaughtException(thread, ex);
				} else {
					reportCrash(ex);
					scheduleRestart();
					exitProcess();
				}
				ex.printStackTrace();
			}
		});
	}

	private int getCrashRetryCount() {
		return AppManager.getSharedPreferenceModule().getPreferences()
				.getInt("CRASH_RETRY_COUNT_PREFERENCE_KEY", 0);
	}

	private void setCrashRetryCount(int retryCount) {
		// commit writes synchronously, so the new count is on disk before exitProcess kills the
		// process.
		AppManager.getSharedPreferenceModule().getPreferences().edit()
				.putInt("CRASH_RETRY_COUNT_PREFERENCE_KEY", retryCount)
				.commit();
	}

	private void clearCrashRetryCount() {
		AppManager.getSharedPreferenceModule().getPreferences().edit()
				.remove("CRASH_RETRY_COUNT_PREFERENCE_KEY")
				.commit();
	}

	private void cancelRestartAlarm() {
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.cancel(createRestartIntent());
	}

	private void reportCrash(Throwable ex) {
		AppManager.getJobModule().addJob(new CrashReportJob(ex));
	}

	public void scheduleRestart() {
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake the device, so the relaunch fires about 2
		// seconds later, or at the next wake.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000L,
				createRestartIntent());
	}

	private PendingIntent createRestartIntent() {
		Intent intent = new Intent(appContext, LauncherActivity.class);
		// Request code 0 and the same LauncherActivity intent make this match the alarm set by
		// scheduleRestart, which lets cancelRestartAlarm remove that alarm.
		return PendingIntent.getActivity(getApplicationContext(), 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Waits 500 ms, then kills its own pid. System.exit(1) follows as a second way to end the
	 * process.
	 */
	private void exitProcess() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Process.killProcess(Process.myPid());
		System.exit(1);
	}

	private void initManagers() {
		AppManager.getInstance().setContext(appContext);
		registerManagers();
	}

	/**
	 * Each module is registered under its ModuleType key. The static accessors used elsewhere,
	 * such as getSharedPreferenceModule for the crash counter, depend on these entries.
	 */
	private void registerManagers() {
		AppManager.getInstance().registerModule(ModuleType.Network, new NetworkManager());
		AppManager.getInstance().registerModule(ModuleType.Login, new LoginManager(this));
		AppManager.getInstance().registerModule(ModuleType.Settings, new SettingsManager());
		AppManager.getInstance().registerModule(ModuleType.Notify, new NotificationHelper());
		AppManager.getInstance().registerModule(ModuleType.UserProfile, new UserProfileAppManager(this));
		AppManager.getInstance().registerModule(ModuleType.GroupPermission, new GroupPermissionModule());
		AppManager.getInstance().registerModule(ModuleType.Sms, new SmsAppManager());
		AppManager.getInstance().registerModule(ModuleType.Analytics, new AnalyticsAppManager());
		AppManager.getInstance().registerModule(ModuleType.Job, new JobModule());
		AppManager.getInstance().registerModule(ModuleType.Cache, new ResponseCache(this));
		AppManager.getInstance().registerModule(ModuleType.WebService, AppManager2.getInstance());
		AppManager.getInstance().registerModule(ModuleType.Certification, new CertificationManager(this));
		AppManager.getInstance().registerModule(ModuleType.SharedPreference, new SharedPreferenceAppManager());
		AppManager.getInstance().registerModule(ModuleType.Password, new PasswordManager());
	}

	private void initServerConfig() {
		String typeStr = getString(R.string.service_type);
		// valueOf is case-sensitive and throws IllegalArgumentException if the string resource
		// does not exactly name a ServiceType constant. That exception would abort onCreate before
		// the crash handler is installed.
		EnvironmentConfig.ServiceType env = EnvironmentConfig.ServiceType.valueOf(typeStr);
		EnvironmentConfig.setEnvironment(env);
		EnvironmentConfig.setCredentials(new DigiClientConfig());
		configureRestful(env);
		initRestfulEngine(env);
	}

	private void configureRestful(EnvironmentConfig.ServiceType env) {
		String certName = getCertificateName(env);
		// A downloaded certificate file takes precedence over the bundled asset chosen by
		// environment.
		if (AppManager.getCertificationModule().needsDownload()) {
			String downloadCertPath = AppManager.getCertificationModule().getCertificatePath();
			ResponseUtils.setCaFilePath(downloadCertPath);
		} else {
			ResponseUtils.setCaAssetName(certName);
		}
	}

	private void initRestfulEngine(final EnvironmentConfig.ServiceType env) {
		// Only Dev_Public passes the extra false flag. Any exception, including one from building
		// the SSL socket factory, is printed and startup continues.
		try {
			if (env == EnvironmentConfig.ServiceType.Dev_Public) {
				RestfulEngine.init(this, RestfulEngine.RunnerType.Volley, AppSetup.createSslSocketFactory(this), false);
			} else {
				RestfulEngine.init(this, RestfulEngine.RunnerType.Volley, AppSetup.createSslSocketFactory(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initEventHandlers() {
		HolderRegistry.getSharedHolder().register(AppManager.getWebServiceModule());
		HolderRegistry.getSharedHolder().register(AppManager.getUserProfileModule());
	}

	private void initRestfulCore() {
		// SessionStore needs the Login module and AuthManager needs the Certification module, so
		// both must already be registered.
		SessionStore.getInstance();
		SessionStore.init(appContext, AppManager.getLoginModule());
		AuthManager.getInstance();
		AuthManager.init(AppManager.getCertificationModule());
		ImageHandlerFactory.init(ImageLibrary.Glide);
	}
}
