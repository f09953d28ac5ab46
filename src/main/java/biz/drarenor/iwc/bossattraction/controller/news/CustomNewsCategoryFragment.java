/*
 * Keeps the category taken from its arguments and fills the two inputs from it on first creation.
 * On the confirm action it validates the inputs, writes them into the category and posts an
 * UpdateCustomNewsCategoryRequest on the shared holder. The answer arrives later as a ValueHolder
 * at eventSubscriber, which passes update results to handleSaveResult. The subscriber is
 * registered in onCreate and unregistered in onDestroy, so it listens for the fragment's whole
 * life and not only while the view exists.
 */
package biz.drarenor.iwc.bossattraction.controller.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.news.CustomNewsCategoryListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.news.UpdateCustomNewsCategoryRequest;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.news.events.NewsCategoryEvent;
import biz.drarenor.iwc.bossattraction.controller.news.events.NewsEventType;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategory;
import biz.drarenor.iwc.core.restful.external.news2.KeywordCategoryId;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Editor of a custom news category: its name and the keywords (one per line, or separated by
 * commas) that pick its news. Saving sends the category to the server, refreshes the custom
 * category list and goes back; a category that was not selected in the picker is selected once it
 * is saved.
 */
public class CustomNewsCategoryFragment extends BaseToolbarFragment {

    /**
     * Argument keys: newInstance writes them and onCreate reads them back.
     */
    private static final String CATEGORY_ARGUMENT_KEY = "CUSTOM_NEWS_CATEGORY_ARGUMENT_KEY";
    private static final String ENABLED_ARGUMENT_KEY = "CUSTOM_NEWS_CATEGORY_ENABLED_ARGUMENT_KEY";

    /**
     * Edited in place: save writes the name and keywords into it, and a successful save sets its
     * id.
     */
    private KeywordCategory category;
    /**
     * Whether the category was already selected in the picker; when false, a successful save also
     * posts a selection event.
     */
    private boolean enabled;
    private EditText nameInput;
    private EditText keywordsInput;

    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder data) {
            // Every ValueHolder on the shared holder arrives here. Only update results are
            // handled, and the cast assumes such holders are Resource<KeywordCategoryId>.
            if (data.getValue() == RequestType.UpdateCustomNewsCategoryResult) {
                handleSaveResult((Resource<KeywordCategoryId>) data);
            }
        }
    };

    /**
     * category is the one to edit, or a new empty one; enabled tells whether it is selected in the
     * picker.
     */
    public static CustomNewsCategoryFragment newInstance(KeywordCategory category, boolean enabled) {
        Bundle args = new Bundle();
        args.putSerializable(CATEGORY_ARGUMENT_KEY, category);
        args.putBoolean(ENABLED_ARGUMENT_KEY, enabled);

        CustomNewsCategoryFragment fragment = new CustomNewsCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = (KeywordCategory) getArguments().getSerializable(CATEGORY_ARGUMENT_KEY);
        // A missing argument starts a new, empty category, so later code never sees a null
        // category.
        if (category == null) {
            category = new KeywordCategory();
        }
        enabled = getArguments().getBoolean(ENABLED_ARGUMENT_KEY, false);
        // Registering only when not yet registered keeps the subscriber from being added twice.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.custom_news_category_fragment, container, false);
        nameInput = (EditText) contentView.findViewById(R.id.customNewsCategory_nameEditText);
        keywordsInput = (EditText) contentView.findViewById(R.id.customNewsCategory_keywordsEditText);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(getString(R.string.custom_category));
        // Only on first creation: after a restore, the EditTexts bring back what the user typed,
        // and the stored values must not overwrite it.
        if (savedInstanceState == null) {
            nameInput.setText(category.getCategoryName());
            keywordsInput.setText(joinKeywords(category.getKeywords()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so results stop reaching this fragment once it
        // is destroyed.
        HolderRegistry.getSharedHolder().unregister(eventSubscriber);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_confirm, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_confirm) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Joins the keywords with newlines, a form splitKeywords reads back; a null or empty list
     * gives "". For example, [oil, gold] gives "oil\ngold".
     */
    private static String joinKeywords(List<String> keywords) {
        StringBuilder builder = new StringBuilder();
        if (keywords != null) {
            for (String keyword : keywords) {
                if (builder.length() > 0) builder.append('\n');
                builder.append(keyword);
            }
        }
        return builder.toString();
    }

    private static List<String> splitKeywords(String text) {
        List<String> keywords = new ArrayList<>();
        // Splits on ASCII commas, full-width commas and newlines, trims each part, and drops empty
        // parts and repeats while keeping first-seen order. For example, "oil, gold，\n oil" gives
        // [oil, gold].
        for (String part : text.split("[,，\\n]")) {
            String keyword = part.trim();
            // The duplicate check is exact and case-sensitive, so "Oil" and "oil" are both kept.
            if (!keyword.isEmpty() && !keywords.contains(keyword)) {
                keywords.add(keyword);
            }
        }
        return keywords;
    }

    private void save() {
        String name = nameInput.getText().toString().trim();
        List<String> keywords = splitKeywords(keywordsInput.getText().toString());
        // The name is checked before the keywords, so when both are empty only the name shows an
        // error and takes focus.
        if (name.isEmpty()) {
            nameInput.setError(getString(R.string.error_field_required));
            nameInput.requestFocus();
            return;
        }
        if (keywords.isEmpty()) {
            keywordsInput.setError(getString(R.string.error_field_required));
            keywordsInput.requestFocus();
            return;
        }

        // The category changes only after both checks pass. After a failed save it still holds the
        // new values, and a retry sends them again.
        category.setCategoryName(name);
        category.setKeywords(keywords);
        showLoadingDialog(getString(R.string.loading), false);
        // The session token goes with the request; the answer reaches handleSaveResult through
        // eventSubscriber.
        HolderRegistry.getSharedHolder().post(new UpdateCustomNewsCategoryRequest(getSessionToken(), category));
    }

    private void handleSaveResult(Resource<KeywordCategoryId> resource) {
        switch (resource.getState()) {
            case HasData:
                dismissLoadingDialog();
                KeywordCategoryId id = resource.getData();
                // A null id keeps whatever id the category already had, so an edited category
                // keeps its own id.
                if (id != null) {
                    category.setCategoryId(id.getCategoryId());
                }
                showToast(getString(R.string.save_success));
                // The picker reloads its custom categories and selects the saved one.
                HolderRegistry.getSharedHolder().post(new CustomNewsCategoryListRequest(getSessionToken(), true));
                // A selection event is posted only for a category that was not selected before and
                // now has an id to select by.
                if (!enabled && category.getCategoryId() != null) {
                    HolderRegistry.getSharedHolder().post(new NewsCategoryEvent(
                            NewsEventType.NewsCategorySelectedEvent, category.getCategoryId()));
                }
                goBack();
                break;
            case Error:
            // ErrorWithCache is handled like Error: the dialog closes and the error is shown. The
            // screen stays open so the user can retry.
            case ErrorWithCache:
                dismissLoadingDialog();
                showErrorMessage(resource.getError());
                break;
            // Any other state leaves the loading dialog up and waits for a later result.
            default:
                break;
        }
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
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
