/*
 * Builds one radio button per supported language at runtime, checks the one matching the stored
 * setting, and listens for changes. A choice that differs from the stored value is saved through
 * the settings module. The task is then cleared and restarted at LauncherActivity, and the current
 * activity is finished. Two parallel arrays give each button its label and its stored value by
 * index.
 */
package biz.drarenor.iwc.bossattraction.controller.language;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import biz.drarenor.iwc.bossattraction.LauncherActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.tabs.TabId;

/**
 * Language setting: follow the system, or one of the app's languages. The choice is stored as
 * "Sys" or a locale string such as "zh_TW", which BaseActivity applies to every screen; the app is
 * then started again from the launcher so all screens use it.
 */
public class LanguageFragment extends BaseToolbarFragment {

    /**
     * Index i here pairs with index i of LANGUAGE_NAMES; both arrays must keep the same length and
     * order, since setupChoices reads them together.
     */
    private static final String[] LANGUAGE_VALUES = {"Sys", "zh_TW", "zh_CN", "en_US"};
    private static final int[] LANGUAGE_NAMES = {
            R.string.language_system, R.string.language_zh_tw, R.string.language_zh_cn, R.string.language_en_us
    };

    public static LanguageFragment newInstance() {
        Bundle args = new Bundle();
        LanguageFragment fragment = new LanguageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.language_fragment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(getString(R.string.language_setting));
        setupChoices();
    }

    private void setupChoices() {
        RadioGroup group = (RadioGroup) contentView.findViewById(R.id.languageFragment_radioGroup);
        // Clearing first means that building the choices again on the same group never duplicates
        // buttons.
        group.removeAllViews();
        String current = AppManager.getSettingsModule().getLanguage();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < LANGUAGE_VALUES.length; i++) {
            RadioButton button = (RadioButton) inflater.inflate(R.layout.language_item, group, false);
            // Each button gets its own generated id, since RadioGroup checks buttons and reports
            // the checked one by id.
            button.setId(View.generateViewId());
            button.setText(LANGUAGE_NAMES[i]);
            // The tag carries the stored value, so the listener can read it back from the checked
            // view.
            button.setTag(LANGUAGE_VALUES[i]);
            group.addView(button);
            // A stored value that is not in the list, including a null setting, leaves no button
            // checked.
            if (LANGUAGE_VALUES[i].equals(current)) {
                group.check(button.getId());
            }
        }
        // The listener is attached after the initial check, so restoring the current choice does
        // not call applyLanguage.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View checked = group.findViewById(checkedId);
                // A cleared group reports -1, which finds no view, so nothing is applied.
                if (checked != null) {
                    applyLanguage((String) checked.getTag());
                }
            }
        });
    }

    private void applyLanguage(String value) {
        // Choosing the language that is already stored does nothing, so no restart happens.
        if (value.equals(AppManager.getSettingsModule().getLanguage())) return;
        AppManager.getSettingsModule().setLanguage(value);

        Intent intent = new Intent(activity, LauncherActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so no screen is
        // left using the old language.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.finish();
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }
}
