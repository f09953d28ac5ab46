/*
 * Registers the device's Firebase token with the server, acting only in the process whose name
 * equals the app package. A boolean in shared preferences records a successful registration.
 * registerIfNeeded calls register only when logged in and the flag is unset. register sets the
 * flag after the server accepts the token. unregister clears it, sends the unregister request and
 * deletes the instance ID.
 */
package biz.drarenor.iwc.bossattraction.appmanager.push;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.settings.NoopHelper;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class FirebaseNotifier extends PushNotifier {

	private static final String BOOLEAN_FIRE_BASE_REGISTER_SUCCESS = "BOOLEAN_FIRE_BASE_REGISTER_SUCCESS";


	/**
	 * Returns the stored success flag, false when nothing was ever saved.
	 */
	public static boolean createService() {
		return AppManager.getSharedPreferenceModule()
				.getSharedPreferences()
				.getBoolean(BOOLEAN_FIRE_BASE_REGISTER_SUCCESS, false);
	}

	public static void setRegistered(boolean isSuccess) {
		AppManager.getSharedPreferenceModule()
				.getSharedPreferences()
				.edit()
				.putBoolean(BOOLEAN_FIRE_BASE_REGISTER_SUCCESS, isSuccess)
				.commit();
	}

	private boolean isSelfPackage(){
		String name = ViewUtils.getProcessName();
		if(StringUtils.isEmpty(name)){
			return false;
		}

		// Any process name other than exactly the package name, compared ignoring case, returns
		// false.
		if(name.equalsIgnoreCase(AppApplication.getAppContext().getPackageName())){
			return true;
		}

		return false;
	}

	@Override
    public void registerIfNeeded() {
		if (!isSelfPackage()) {
			return;
		}

		if(AppManager.getLoginModule().isLoggedIn() && !createService()){
			this.register();
		}
    }

    @Override
    public void register() {
		if (!isSelfPackage()) {
			return;
		}

		NoopHelper.doNothing("FireBaseNotificationManager", "==========register=============");
		GoogleApiAvailability api = GoogleApiAvailability.getInstance();
		// A nonzero result from this call ends registration before any token is read.
		int errCode = api.a(AppApplication.getAppContext());
		// 0 means Google Play services are available
		if (errCode != 0) {
			NoopHelper.doNothing("FireBaseNotificationManager", "google play not success");
			return;
		}

		if (!AppManager.getLoginModule().isLoggedIn()) {
			return;
		}

		String fireBaseToken = FirebaseInstanceId.getInstance().e();
		NoopHelper.doNothing("FireBaseNotificationManager", "token : " + fireBaseToken);

		// An empty token sends nothing and leaves the flag false, so a later registerIfNeeded
		// tries again.
		if (!StringUtils.isEmpty(fireBaseToken)) {
			this.registerDevice(fireBaseToken, PushPlatform.Firebase, new ServiceRequest.ServiceCallback() {
				@Override
				public void onSuccess(Object result) {
					NoopHelper.doNothing("FireBaseNotificationManager", "register service success");
					FirebaseNotifier.setRegistered(true);
				}

				@Override
				public void onError(ServiceException error) {
					NoopHelper.doNothing("FireBaseNotificationManager", "register service fail");
				}
			});
		}
    }

    @Override
    public void unregister() {
		if (!isSelfPackage()) {
			return;
		}

		NoopHelper.doNothing("FireBaseNotificationManager", "==========unregister=============");
		GoogleApiAvailability api = GoogleApiAvailability.getInstance();
		int errCode = api.a(AppApplication.getAppContext());
		// 0 means Google Play services are available
		if (errCode != 0) {
			NoopHelper.doNothing("FireBaseNotificationManager", "google play not success");
			return;
		}

		String fireBaseToken = FirebaseInstanceId.getInstance().e();
		NoopHelper.doNothing("FireBaseNotificationManager", "token : " + fireBaseToken);
		// The flag is cleared before the token check, so even without a token the next logged-in
		// registerIfNeeded registers again.
		this.setRegistered(false);
		if (!StringUtils.isEmpty(fireBaseToken)) {
			this.unregisterDevice(PushPlatform.Firebase);
		}
		// An IOException is printed and ignored; the flag change and server request above are
		// already done.
		try {
			FirebaseInstanceId.getInstance().deleteInstanceId();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
}
