/*
 * Hosts a WebViewFragment for the URL in INTENT_STRING_URL and uses INTENT_STRING_TITLE as the
 * action bar title when that is non-empty. Each fragment shown is added to the back stack, and
 * back and Up both pop it until only the first remains, after which the activity finishes.
 */
package biz.drarenor.iwc.bossattraction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import biz.drarenor.iwc.bossattraction.controller.WebViewFragment;
import biz.drarenor.iwc.core.util.StringUtils;

/**
 * 本類別為顯示網頁Fragment的Activity
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);

		// 設定標題
		String titleStr = createProgressDialog();
		if (!StringUtils.isEmpty(titleStr)) {
			getSupportActionBar().setTitle(titleStr);
		}

		// The Up arrow shown here is handled in onOptionsItemSelected as a back press.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		showFragment("WebView", WebViewFragment.newInstance(createLoadingDialog()));
	}

	private String createLoadingDialog() {
		return getIntent().getStringExtra("INTENT_STRING_URL");
	}

	private String createProgressDialog() {
		return getIntent().getStringExtra("INTENT_STRING_TITLE");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		FragmentManager fragmentManager = getSupportFragmentManager();

		// With only the first fragment on the stack (count 1), popping would leave the container
		// empty, so the activity finishes instead.
		if (fragmentManager.getBackStackEntryCount() > 1) {
			// 若有Fragment可以返回，去掉現有的Fragment，Restore可以用的Fragment
			fragmentManager.popBackStack();
			// Applies the pop right away instead of leaving it queued.
			fragmentManager.executePendingTransactions();
		} else {
			finish();
		}
	}

	protected void showFragment(String tag, Fragment newFragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.replace(R.id.webActivity_fragmentContainer, newFragment);

		transaction.addToBackStack(tag);
		transaction.commit();
	}
}
