/*
 * Drives a sign-up screen that collects a phone number with a country picker, an email and a
 * password, checks each field, and then submits a registration. Each onStart rebuilds the form
 * from registerInfo and each onStop copies the fields back into it, so input survives leaving the
 * screen, for example to read the terms page. Pressing Next hides the form behind a loading view
 * and validates it. An invalid form is shown again; a valid one passes an SMS permission check
 * before requestRegister sends the data through SignUpPresenter and hands the result to the
 * RegisterCallback. Social login results from onActivityResult go to the login module, whose
 * callbacks below either open LoadActivity or show an error.
 */
package biz.drarenor.iwc.bossattraction.controller.register;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.LoadActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.LoginManager;
import biz.drarenor.iwc.bossattraction.controller.WebViewFragment;
import biz.drarenor.iwc.bossattraction.controller.login.FacebookLoginManager;
import biz.drarenor.iwc.bossattraction.controller.login.SocialLoginInfo;
import biz.drarenor.iwc.bossattraction.controller.permission.PermissionHelper;
import biz.drarenor.iwc.bossattraction.settings.ValidationMessages;
import biz.drarenor.iwc.bossattraction.signup.CountryAdapter;
import biz.drarenor.iwc.bossattraction.signup.SignUpListener;
import biz.drarenor.iwc.bossattraction.signup.SignUpPresenter;
import biz.drarenor.iwc.bossattraction.widget.PreventableClickableSpan;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.account.LoginType;
import biz.drarenor.iwc.core.restful.account.model.ResetPasswordInfo;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;

import java.util.Locale;

/**
 * Registers itself as the login callback in loginWithSocial, so the onSuccess and onFailure
 * overrides further down receive that call's outcome.
 */
public class RegisterFragment extends BaseFragment implements
        LoginManager.LoginResultCallback,
        LoginManager.LoginCallback
{
    //region Variables, Constants
    private final int REQ_SOCIAL_LOGIN = 1000;

    /**
     * Holds Locale items; validateCellPhone casts the selected item to Locale, and the selection
     * is mirrored into countryCode.
     */
    private Spinner countrySpinner;
    private EditText cellPhoneInput;
    private TextView cellPhoneErrorView;
    private EditText emailInput;
    private TextView emailErrorView;
    private EditText passwordInput;
    private TextView passwordErrorView;
    private TextView passwordPromptView;
    private Button nextButton;

    /**
     * Phone, email and password fields in that order, filled at the end of setupInputFields.
     */
    private EditText inputFields[];
    /**
     * Filled by bindErrorViews and hidden as a group by clearErrorViews on each Next press.
     */
    private TextView errorViews[];
    private View contentScrollView;

    private RegisterCallback callback;
    private SignUpPresenter socialLogin;
    private FacebookLoginManager loginHelper;
    /**
     * Snapshot of the form, first read from the fragment arguments, then written by saveInput on
     * every stop and read back into the fields on every start.
     */
    private RegisterInfo registerInfo;
    /**
     * Locale string of the chosen country, seeded from registerInfo and updated by the spinner
     * listener; saveInput stores it back.
     */
    private String countryCode;

    private RegisterViews viewHolder;
    private boolean registering;

    /**
     * Created lazily on the first permission request and reused after that.
     */
    private SmsPermissionReceiver permissionReceiver;
    //endregion

    //region Fragment Callback Methods
    public static RegisterFragment newInstance(final RegisterInfo info, final RegisterCallback callback) {
        // The key must match the one initHelpers reads back in onCreate.
        final Bundle args = new Bundle();
        args.putSerializable("INTENT_SERIALIZABLE_DEFAULT_REGISTER_INFO", info);

        final RegisterFragment fragment = new RegisterFragment();
        // The callback lives only in a field, not in the arguments Bundle, so only this instance
        // carries it.
        fragment.setCallback(callback);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, so registerInfo and countryCode are ready when onStart fills
        // the form.
        initHelpers();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQ_SOCIAL_LOGIN:
                handleSocialLoginResult(resultCode, data);
                break;
            case 333:
                // request 333 answered with 234 continues to the load screen
                if (resultCode == 234) navigateToLoad();
                break;
            default:
                // Request codes other than the two handled above go to the Facebook login helper.
                loginHelper.onActivityResult(requestCode, resultCode, data);
                break;
        }

        // Runs after the switch for every request code, including the handled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleSocialLoginResult(final int resultCode, final Intent data){
        // Cancelled or failed sign-in screens are ignored and the form stays as it is.
        if (resultCode != Activity.RESULT_OK) return;

        final SocialLoginInfo info = (SocialLoginInfo) data.getSerializableExtra("INTENT_SERIALIZABLE_SOCIAL_LOGIN_RESULT_INFO");
        // Results under this request code are always sent on as a Google login.
        loginWithSocial(info, LoginType.Google);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_register_layout, container, false);
        // Looks up the third-party login and terms views once per inflated layout.
        viewHolder = new RegisterViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so listeners, texts and spinner selection are rebuilt each time the
        // fragment comes back, such as on return from the web page.
        hideEmptyLayout(getView());
    }

    @Override
    public void onStop() {
        // Must run while the views still exist, so the current text is kept for the next onStart.
        saveInput();
        super.onStop();
    }

    private void saveInput() {
        // Guards against a missing snapshot so the field values can always be stored.
        if (registerInfo == null) registerInfo = new RegisterInfo();
        registerInfo.setRegion(getCellPhoneText());
        registerInfo.setEmail(emailInput.getText().toString());
        // The password text is stored through setMobile and put back through getMobile in
        // setupInputFields, so the round trip restores the same field.
        registerInfo.setMobile(passwordInput.getText().toString());
        registerInfo.setLocale(countryCode);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.info_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the explanation item is handled here; any other item goes to the superclass.
        if (item.getItemId() != R.id.menu_explanation) return super.onOptionsItemSelected(item);

        showExplanationDialog();
        return true;
    }

    private void initHelpers() {
        setHasOptionsMenu(true);

        socialLogin = new SignUpPresenter();
        loginHelper = new FacebookLoginManager();
        // The arguments must hold a RegisterInfo, because getLocale is called on it right away.
        registerInfo = (RegisterInfo) getArguments().getSerializable("INTENT_SERIALIZABLE_DEFAULT_REGISTER_INFO");
        countryCode = registerInfo.getLocale();
    }

    private void hideEmptyLayout(final View view) {
        contentScrollView = view.findViewById(R.id.registerFragment_contentScrollView);

        // Order matters: the spinner and input fields must exist before validateForm below reads
        // them.
        setupActionBar();
        bindErrorViews(view);
        setupInputFields(view);
        setupNextButton(view);
        setupTermsLink();
        setupCountrySpinner(view);

        final CheckBox displayPasswordCheckBox = (CheckBox) view.findViewById(R.id.registerFragmentLayout_displayPasswordCheckBox);
        displayPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        // Starts masked each time; the listener is attached first, so an unchecked box hides the
        // text.
        displayPasswordCheckBox.setChecked(false);

        // A prefilled but incomplete form gets its check and error markers at once, and focus
        // moves to the first bad field.
        if (!registerInfo.isComplete()) validateForm();

        // The third-party login row is always hidden on this screen.
        hideThirdPartyLogin();
    }

    private void hideThirdPartyLogin() {
        viewHolder.thirdLoginLayout.setVisibility(View.GONE);
    }

    private void loginWithSocial(final SocialLoginInfo info, final LoginType loginType) {
        // The loading dialog is closed again by onSuccess or either onFailure callback.
        showLoading(activity.getString(R.string.login_loading));

        info.setProvider(loginType.toString());
        AppManager.getLoginModule().socialLogin(info.getAccessToken(), loginType, this);
    }

    private void setupTermsLink() {
        // The spans need LinkMovementMethod on the next line to receive clicks.
        viewHolder.agreeToTermsView.setText(createLoadingDialog());
        viewHolder.agreeToTermsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString createLoadingDialog() {
        final String terms = getString(R.string.terms_of_service);
        final String privacy = getString(R.string.privacy_policy);
        final String agreementPrompt = getString(R.string.registered_agree_to_terms_tip, terms, privacy);

        // Both labels must occur in the formatted prompt; indexOf returns -1 otherwise and setSpan
        // would throw. Only the first occurrence is made clickable.
        final int termsIndex = agreementPrompt.indexOf(terms);
        final int privacyIndex = agreementPrompt.indexOf(privacy);

        final SpannableString dialogText = new SpannableString(agreementPrompt);
        // Each span opens its URL in a WebViewFragment through openUrl.
        dialogText.setSpan(new PreventableClickableSpan() {
            @Override
            public void onTextClick(final View widget) {
                openUrl(getString(R.string.iwc_clause_url));
            }
        }, termsIndex, termsIndex + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogText.setSpan(new PreventableClickableSpan() {
            @Override
            public void onTextClick(final View widget) {
                openUrl(getString(R.string.iwc_privacy_url));
            }
        }, privacyIndex, privacyIndex + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return dialogText;
    }

    private void setupCountrySpinner(final View v) {
        countrySpinner = (Spinner) v.findViewById(R.id.fragment_register_cellphone_country_spinner);
        // The adapter's items are Locale objects, which the validation and request code depend on.
        final CountryAdapter adapter = new CountryAdapter(ViewUtils.projectName);
        countrySpinner.setAdapter(adapter);

        // Restores the saved country before the listener is attached.
        countrySpinner.setSelection(adapter.indexOfLocale(countryCode));
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Keeps countryCode in sync so saveInput stores the latest choice.
                countryCode = adapter.getLocale(position).toString();
            }
            @Override
            public void onNothingSelected(final AdapterView<?> parent) {}
        });
    }

    private void setupActionBar() {
        // The host activity must be an AppCompatActivity with a support action bar, or the cast or
        // the title call fails.
        final AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        appCompatActivity.getSupportActionBar().setTitle(activity.getString(R.string.fragment_register_name));
    }

    private void bindErrorViews(final View v) {
        cellPhoneErrorView = (TextView) v.findViewById(R.id.fragment_register_cellPhone_error_textView);
        emailErrorView = (TextView) v.findViewById(R.id.fragment_register_email_error_textView);
        passwordErrorView = (TextView) v.findViewById(R.id.fragment_register_password_error_textView);

        // Same order as inputFields: phone, email, password.
        errorViews = new TextView[] { cellPhoneErrorView, emailErrorView, passwordErrorView };
    }

    private void setupInputFields(final View v) {
        passwordPromptView = (TextView) v.findViewById(R.id.registerFragmentLayout_passwordPromptTextView);

        cellPhoneInput = (EditText) v.findViewById(R.id.fragment_register_cellPhone_editText);
        // Restores the trimmed phone text that saveInput stored.
        cellPhoneInput.setText(registerInfo.getRegion());
        cellPhoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // Each field is checked when focus leaves it, not on every keystroke.
                if (!hasFocus) validateCellPhone();
            }
        });
        cellPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
            @Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
            // Any edit removes the old check or error icon, so a stale result stays hidden until
            // the next check.
            @Override public void afterTextChanged(final Editable s) { cellPhoneInput.setCompoundDrawables(null, null, null, null); }
        });

        emailInput = (EditText) v.findViewById(R.id.fragment_register_email_editText);
        // The snapshot decides whether the email can be edited.
        emailInput.setEnabled(registerInfo.isEnabled());
        emailInput.setText(registerInfo.getEmail());
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (!hasFocus) validateEmail();
            }
        });
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
            @Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
            @Override public void afterTextChanged(final Editable s) { emailInput.setCompoundDrawables(null, null, null, null); }
        });

        passwordInput = (EditText) v.findViewById(R.id.fragment_register_password_editText);
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (!hasFocus) validatePassword();
                // The hint shows only while the password field has focus; INVISIBLE keeps its
                // space so the layout does not shift.
                setPasswordPromptVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
            @Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
            @Override public void afterTextChanged(final Editable s) { passwordInput.setCompoundDrawables(null, null, null, null); }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // Only the Done action is handled; others fall through to default handling.
                if (actionId != EditorInfo.IME_ACTION_DONE) return false;

                ViewUtils.hideKeyboard(passwordInput);
                // Moving focus to the root layout makes the password field lose focus, which
                // triggers its check in the focus listener.
                if (getView() != null) getView().findViewById(R.id.registerFragmentLayout_rootLayout).requestFocus();
                // Returning false lets the keyboard's default Done handling run as well.
                return false;
            }
        });
        // Set after the listeners are attached, so the restored text also clears any compound
        // icon.
        passwordInput.setText(registerInfo.getMobile());

        inputFields = new EditText[] { cellPhoneInput, emailInput, passwordInput };
    }

    private void setPasswordPromptVisibility(final int visibility) {
        if (passwordPromptView == null) return;
        passwordPromptView.setVisibility(visibility);
    }

    private void setupNextButton(final View v) {
        nextButton = (Button) v.findViewById(R.id.fragment_register_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) { onNextClicked(); }
        });
    }

    private void showExplanationDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_title_explanation)
                .setMessage(R.string.register_explanation_tip)
                .setPositiveButton(R.string.dialog_button_confirm, null);
        // The confirm button only closes the dialog, since it has no listener.
        builder.show();
    }
    //endregion

    private void onNextClicked() {
        // Analytics is recorded before validation, so every press counts, valid or not.
        AppManager.getAnalyticsModule().getRegisterModule().onNextStepClick();

        // Uses whichever view holds focus.
        ViewUtils.hideKeyboard(getActivity().getCurrentFocus());

        // The loading view replaces the form at once; showErrorForm brings the form back on bad
        // input or when the request finishes.
        resetFormView();

        clearErrorViews();

        // A valid form goes on to the permission check, and from there to the request.
        if (validateForm()) checkSmsPermission();
        else showErrorForm();
    }

    private void checkSmsPermission() {
        // If the permission is granted, registration starts at once; if denied, the user sees a
        // rationale or a direct request.
        if (PermissionHelper.getInstance().isReceiveSmsDenied()) {
            if (PermissionHelper.getInstance().shouldShowReceiveSmsRationale(getActivity())) {
                // The rationale dialog leads to registration whichever way it is closed.
                showPermissionRationale();
            } else {
                registerSmsReceiver();
                // The receiver is registered first so the result broadcast is not missed;
                // registration then runs from the receiver.
                PermissionHelper.getInstance().requestReceiveSmsPermission(getActivity(), 100);
            }
        } else {
            requestRegister();
        }
    }

    private void showPermissionRationale() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.allow_get_sms_receiver_permission)
                .setMessage(R.string.allow_get_sms_receiver_permission_message)
                .setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AlertDialog) dialog).setOnDismissListener(null);
                        requestRegister();
                    }
                })
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AlertDialog) dialog).setOnDismissListener(null);
                        registerSmsReceiver();
                        PermissionHelper.getInstance().requestReceiveSmsPermission(getActivity(), 100);
                    }
                })
        .setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Reached only when the dialog closes without a button, such as by back or an outside
            // tap; registration goes on without the permission.
            @Override
            public void onDismiss(DialogInterface dialog) {
                requestRegister();
            }
        });
        builder.show();
    }

    private void resetFormView() {
        // Posted to the UI thread so it is safe to call from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingView(getView());
                contentScrollView.setVisibility(View.GONE);
            }
        });
    }

    private void showErrorForm() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingView(getView());
                contentScrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    private boolean validateForm() {
        // All three are evaluated before the && below, so each field gets its own icon and error,
        // not just the first failure.
        final boolean isCellPhoneValid = validateCellPhone();
        final boolean isEmailValid = validateEmail();
        final boolean isPasswordValid = validatePassword();

        // Focus goes to the first invalid field in form order; a valid form keeps the current
        // focus.
        if (!isCellPhoneValid) cellPhoneInput.requestFocus();
        else if (!isEmailValid) emailInput.requestFocus();
        else if (!isPasswordValid) passwordInput.requestFocus();

        return isCellPhoneValid && isEmailValid && isPasswordValid;
    }

    private boolean validatePassword() {
        Drawable signalOK = getResources().getDrawable(R.mipmap.signal_correct, null);
        // setCompoundDrawables draws nothing unless bounds are set, so each icon is sized to its
        // minimum dimensions.
        signalOK.setBounds(0, 0, signalOK.getMinimumWidth(), signalOK.getMinimumHeight());

        Drawable signalError = getResources().getDrawable(R.mipmap.signal_error, null);
        signalError.setBounds(0, 0, signalError.getMinimumWidth(), signalError.getMinimumHeight());

        final String password = passwordInput.getText().toString();
        final String errorText = ValidationMessages.validatePassword(activity, password);

        // An empty message from ValidationMessages means the password passed.
        if (StringUtils.isEmpty(errorText)) {
            passwordInput.setCompoundDrawables(null, null, signalOK, null);
            passwordInput.setError(errorText);
            return true;

        } else {
            passwordInput.setError(errorText, signalError);
            passwordInput.setCompoundDrawables(null, null, signalError, null);
            return false;
        }
    }

    private boolean validateEmail() {
        Drawable signalOK = getResources().getDrawable(R.mipmap.signal_correct, null);
        signalOK.setBounds(0, 0, signalOK.getMinimumWidth(), signalOK.getMinimumHeight());

        Drawable signalError = getResources().getDrawable(R.mipmap.signal_error, null);
        signalError.setBounds(0, 0, signalError.getMinimumWidth(), signalError.getMinimumHeight());

        final String email = emailInput.getText().toString();
        final String errorText = ValidationMessages.validateEmail(activity, email);

        if (StringUtils.isEmpty(errorText)) {
            emailInput.setCompoundDrawables(null, null, signalOK, null);
            emailInput.setError(errorText);
            return true;

        } else {
            emailInput.setError(errorText, signalError);
            emailInput.setCompoundDrawables(null, null, signalError, null);
            return false;
        }
    }

    private boolean validateCellPhone() {
        Drawable signalOK = getResources().getDrawable(R.mipmap.signal_correct, null);
        signalOK.setBounds(0, 0, signalOK.getMinimumWidth(), signalOK.getMinimumHeight());

        Drawable signalError = getResources().getDrawable(R.mipmap.signal_error, null);
        signalError.setBounds(0, 0, signalError.getMinimumWidth(), signalError.getMinimumHeight());

        final String phone = getCellPhoneText();
        // The selected item must be a Locale; its string form picks the phone rules.
        final Locale locale = (Locale) countrySpinner.getSelectedItem();
        final String errorText = ValidationMessages.validateCellPhoneByLocale(activity, locale.toString(), phone);

        if (StringUtils.isEmpty(errorText)) {
            cellPhoneInput.setError(errorText);
            cellPhoneInput.setCompoundDrawables(null, null, signalOK, null);
            return true;

        } else {
            cellPhoneInput.setError(errorText, signalError);
            return false;
        }
    }

    private String getCellPhoneText() {
        // Trimmed here, so validation, saving and the request all see the same value without
        // surrounding spaces.
        return cellPhoneInput.getText().toString().trim();
    }

    private void requestRegister() {
        final String passwordText = passwordInput.getText().toString();

        final ResetPasswordInfo info = buildRegisterRequest(passwordText);
        // The raw password goes to signUp alongside the request object, whose password fields are
        // encoded.
        socialLogin.signUp(passwordText, info, new SignUpListener() {
            @Override
            public void onSuccess(final biz.drarenor.iwc.core.restful.account.model.RegisterInfo registerInfo) {
                showErrorForm();
                // The password is cleared on success, so the next saveInput does not keep it.
                passwordInput.setText("");
                saveRegisterResult(info, registerInfo);
            }

            @Override
            public void onError(final String message) {
                showErrorForm();
                // Shows the server message in a dialog with no title; the form remains so the user
                // can retry.
                showAlertDialog((String) null, message);
            }
        });
    }

    private ResetPasswordInfo buildRegisterRequest(final String password) {
        final ResetPasswordInfo info = new ResetPasswordInfo();
        // The Locale's string form, such as zh_TW, is sent as the phone country.
        info.setPhoneCountry(countrySpinner.getSelectedItem().toString());
        info.setUnitNumber(getFormattedCellPhone());
        info.setEmail(emailInput.getText().toString());
        info.setCountry(getDeviceInfo());
        // StringUtils.encode transforms the password before it is placed in the request.
        info.setPassword(StringUtils.encode(password));
        info.setPasswordConfirmation(StringUtils.encode(password.toLowerCase()));
        return info;
    }

    // Taiwanese numbers are sent with a leading 0
    private String getFormattedCellPhone() {
        final String userInput = getCellPhoneText();

        final String countryCode = Locale.TAIWAN.toString();
        final String selectedCode = countrySpinner.getSelectedItem().toString();
        // With zh_TW selected, 912345678 becomes 0912345678 and 0912345678 stays as it is; for any
        // other country the trimmed input is sent unchanged.
        return (countryCode.equals(selectedCode) && !userInput.startsWith("0")) ? "0" + userInput : userInput;
    }

    private void clearErrorViews() {
        // Only hides the views; their texts are not changed.
        for (TextView view : errorViews) {
            view.setVisibility(View.GONE);
        }
    }

    //region Getter & Setter
    public void setRegistering(boolean isRegistering) {
        this.registering = isRegistering;
    }

    private void openUrl(final String s) {
        replaceWithFragment(s);
    }

    private String getDeviceInfo() {
        return ViewUtils.getDeviceInfo((Context) activity);
    }

    private void saveRegisterResult(final ResetPasswordInfo info, final biz.drarenor.iwc.core.restful.account.model.RegisterInfo result) {
        callback.onRegistered(result);
    }

    private void registerSmsReceiver() {
        // One receiver instance is reused, so unregisterSmsReceiver can remove the same object.
        if (permissionReceiver == null) permissionReceiver = new SmsPermissionReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_PERMISSION_RESULT");
        // Listens only for local broadcasts with action ACTION_PERMISSION_RESULT.
        LocalBroadcastManager.getInstance(activity).registerReceiver(permissionReceiver, intentFilter);
    }

    private void unregisterSmsReceiver() {
        if (permissionReceiver == null) return;

        LocalBroadcastManager.getInstance(activity).unregisterReceiver(permissionReceiver);
    }

    private class SmsPermissionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registration goes on whatever the result; the receiver is then removed, so each
            // request triggers it once.
            requestRegister();
            unregisterSmsReceiver();
        }
    }

    public void setCallback(final RegisterCallback callback) {
        this.callback = callback;
    }
    //endregion

    //region LoginCallback
    @Override
    public void onSuccess() {
        // Social login succeeded: the loading dialog closes and the app moves on to the load
        // screen.
        dismissLoadingDialog();
        navigateToLoad();
    }

    @Override
    public void onFailure(final RestErrorType errorType) {
        dismissLoadingDialog();
        // The error type is turned into a readable message for the alert.
        showAlertDialog((String)null, ErrorMessages.getErrorMessage(activity, errorType));
    }

    @Override
    public void onFailure(final String message) {
        dismissLoadingDialog();
        showAlertDialog((String)null, message);
    }
    //endregion

    private void navigateToLoad() {
        // Starts LoadActivity with a fade, then finishes the host activity so back does not return
        // to registration.
        startActivity(new Intent(activity, LoadActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity.finish();
    }

    @Override
    protected void onFragmentShown() {
        // Records a screen view each time the fragment is shown.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Register Page");
    }

    private void replaceWithFragment(final String url) {
        // Replaces the register container with a web page and adds it to the back stack, so back
        // returns here and onStart rebuilds the form.
        getActivity().getSupportFragmentManager().beginTransaction().replace(
                R.id.activity_register_fragment_container,
                WebViewFragment.newInstance(url),
                "REGISTER_FRAGMENT_TAG"
        ).addToBackStack((String) null).commit();
    }

    public interface RegisterCallback {
        /**
         * Receives the server's RegisterInfo after a successful sign-up.
         */
        void onRegistered(final biz.drarenor.iwc.core.restful.account.model.RegisterInfo info);
    }
}
