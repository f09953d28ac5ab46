/*
 * Lets the signed-in user change their password using three password fields, each paired with a
 * TextInputLayout that shows its error. Tapping the save menu item clears old errors, hides the
 * keyboard and validates the fields. Only valid input is sent through
 * AccountHandler.changePassword, together with the serviceCallback field. Each callback outcome
 * moves onto the UI thread and hides the loading view. It then opens a success dialog, marks the
 * current password as wrong, or shows a toast, and closing the success dialog logs the user out.
 */
package biz.drarenor.iwc.bossattraction.controller.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.request.account2.AccountCallback;
import biz.drarenor.iwc.bossattraction.request.account2.AccountHandler;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.core.util.AccountValidator;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;

public class ChangePasswordFragment extends BaseToolbarFragment {
  /**
   * Set in onCreate from getActivity(). It is used for string lookups, the dialog builder and
   * runOnUiThread in the callbacks, so it has to be set before submit can run.
   */
  private Activity activity3;

  private TextInputLayout currentPwdLayout;
  private TextInputLayout newPwdLayout;
  private TextInputLayout checkPwdLayout;
  /**
   * Index-aligned with edits in the order current, new, check: layouts[i] shows the error for
   * edits[i]. validateInputs relies on that pairing.
   */
  private TextInputLayout[] layouts;

  private AccountHandler passwordService = new AccountHandler();

  private EditText currentPwdEdit;
  private EditText newPwdEdit;
  private EditText checkPwdEdit;
  private EditText[] edits;

  public static ChangePasswordFragment newInstance() {
    Bundle args = new Bundle();
    ChangePasswordFragment fragment = new ChangePasswordFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    createLoadingDialog();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
      @Nullable final Bundle savedInstanceState) {
    // Inflated without a parent and kept in contentView, which the keyboard, loading-view and
    // callback code all use.
    contentView = inflater.inflate(R.layout.fragment_changepassword_layout, null, false);
    hideEmptyLayout(contentView);

    return contentView;
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setToolbarTitle(getString(R.string.fragment_change_password_name));
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.setting_save, menu);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_save:
        submit();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void createLoadingDialog() {
    activity3 = getActivity();
  }

  /**
   * Looks up the three layouts and three edit texts in the inflated view and fills both arrays.
   * This must happen before any save tap, because submit and validateInputs read the arrays.
   */
  private void hideEmptyLayout(View view) {
    currentPwdLayout = (TextInputLayout) view
        .findViewById(R.id.fragment_changePassword_currentPwd_inputLayout);
    newPwdLayout = (TextInputLayout) view
        .findViewById(R.id.fragment_changePassword_newPwd_inputLayout);
    checkPwdLayout = (TextInputLayout) view
        .findViewById(R.id.fragment_changePassword_checkPwd_inputLayout);

    layouts = new TextInputLayout[] { currentPwdLayout, newPwdLayout, checkPwdLayout };

    currentPwdEdit = (EditText) view.findViewById(R.id.fragment_changePassword_currentPwd_editText);
    newPwdEdit = (EditText) view.findViewById(R.id.fragment_changePassword_newPwd_editText);
    checkPwdEdit = (EditText) view.findViewById(R.id.fragment_changePassword_checkPwd_editText);

    edits = new EditText[] { currentPwdEdit, newPwdEdit, checkPwdEdit };
  }

  private void submit() {
    // Errors from a previous tap are cleared first, so validateInputs can use isErrorEnabled on
    // the check field to tell whether this pass has already flagged it.
    clearErrors();
    hideKeyboard();

    if (validateInputs()) {
      // The loading view is shown while the request runs, and every callback hides it again.
      showLoadingView(contentView);
      passwordService.changePassword(getCurrentPassword(), getNewPassword(), serviceCallback);
    }
  }

  private String getCurrentPassword() {
    return currentPwdEdit.getText().toString();
  }

  private String getNewPassword() {
    return newPwdEdit.getText().toString();
  }

  private String getCheckPassword() {
    return checkPwdEdit.getText().toString();
  }

  /**
   * Flags every field that fails AccountValidator.isValidPassword rather than stopping at the
   * first one. It then compares the new and check values only if the check field has no error yet.
   * Example: if both pass validation but differ by one character, the check field alone gets the
   * mismatch error; if the check value is itself invalid, only its invalid-password error shows.
   * Returns false if any error was set.
   */
  private boolean validateInputs() {
    boolean status = true;
    for (int i = 0; i < edits.length; i++) {
      if (!AccountValidator.isValidPassword(edits[i].getText().toString())) {
        String error = activity3.getString(R.string.error_invalid_password);
        layouts[i].setErrorEnabled(true);
        layouts[i].setError(error);
        status = false;
      }
    }
    if (!checkPwdLayout.isErrorEnabled() && !getNewPassword().equals(getCheckPassword())) {
      String error = activity3.getString(R.string.error_password_different);
      checkPwdLayout.setErrorEnabled(true);
      checkPwdLayout.setError(error);
      status = false;
    }

    return status;
  }

  private void clearErrors() {
    for (TextInputLayout layout : layouts) {
      layout.setErrorEnabled(false);
      layout.setError(null);
    }
  }

  private void hideKeyboard() {
    ViewUtils.hideKeyboard(contentView);
  }

  /**
   * Each method posts its work with runOnUiThread, so view changes run on the UI thread whatever
   * thread AccountHandler calls back on.
   */
  private AccountCallback serviceCallback = new AccountCallback() {
    @Override
    public void onSuccess() {
      activity3.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          hideLoadingView(contentView);
          showSuccessDialog();
        }
      });
    }

    // The message goes on the current-password field, and the typed values stay in the form.
    @Override
    public void onUnauthorized() {
      activity3.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          hideLoadingView(contentView);
          currentPwdLayout.setError(activity3.getString(R.string.error_incorrect_password));
        }
      });
    }

    @Override
    public void onError(final ServiceException e) {
      activity3.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(activity3, R.string.error_change_password_fail, Toast.LENGTH_SHORT).show();
          hideLoadingView(contentView);
        }
      });
    }
  };

  /**
   * The confirm button has no listener of its own, so pressing it only closes the dialog. Any
   * dismissal, by that button or otherwise, runs the listener that logs out through the login
   * module.
   */
  private void showSuccessDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity3);
    builder.setMessage(activity3.getString(R.string.change_password_success_tip))
        .setPositiveButton(R.string.dialog_button_confirm, null);
    AlertDialog dialog = builder.create();

    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(final DialogInterface dialog) {
        AppManager.getLoginModule().logoutWithTag("Change PassWord Success");
      }
    });
    dialog.show();
  }


  @Override
  protected void onFragmentShown() {
    // Reports the screen name to analytics each time the fragment is shown.
    AppManager.getAnalyticsModule().getPageModule().trackScreen("Change Password");
  }

  @Override
  public boolean isTabVisible() {
    return true;
  }

  @Override
  protected boolean isHomeAsUpEnabled() {
    return true;
  }

  /**
   * No tab id or tab object is tied to this screen; both getters return null.
   */
  @Override
  public TabId getTabId() {
    return null;
  }

  @Override
  public Object getTab() {
    return null;
  }
}
