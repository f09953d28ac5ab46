/*
 * An AlertDialog that shows a RecyclerView of choices from an ItemSelectAdapter, a loading
 * overlay, and optional positive and negative buttons. Results reach the ChoiceListener in three
 * ways. The positive button reports the adapter's current selection. The adapter's
 * SelectionListener callback reports updates and, when notifyOnChange is on, each selection
 * change. The negative button reports a cancel and closes the dialog. Button texts and
 * setSubscribe must be set before the dialog is first shown, because onCreate wires the buttons
 * and the callback.
 */
package biz.drarenor.iwc.bossattraction.ui.choicedialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.home.DividerItemDecoration;
import biz.drarenor.iwc.bossattraction.ui.adapter.ItemSelectAdapter;

import java.util.List;

public class SingleChoiceDialog extends AlertDialog {

    private ChoiceListener listener;
    private Context context;
    private ItemSelectAdapter adapter;
    private View loadingView;
    /**
     * Whether the dialog listens to the adapter; it is read only when onCreate runs.
     */
    private boolean subscribe;
    private boolean notifyOnChange = false;

    /**
     * The content view is set here, before creation, so the list is in place when AlertDialog
     * builds its layout.
     */
    public SingleChoiceDialog(Context context, ItemSelectAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        setView(createContentView());
    }

    /**
     * The default adapter casts every item to String.
     */
    public SingleChoiceDialog(Context context) {
        this(context, new SingleChoiceAdapter(context));
    }

    private View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_single_choice_layout,
                null, false);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dialog_singleChoice_recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setHasFixedSize(true);
        // Up to 30 detached rows of the default view type 0 are kept for reuse.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 30);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        loadingView = contentView.findViewById(R.id.loadingView_contentLayout);
        // The loading overlay starts hidden, so the list shows until showLoading() is called.
        hideLoading();
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, since getButton returns null until AlertDialog has built its
        // buttons.
        bindButtons();
        registerCallback();
    }

    public void setNotifyOnChange(boolean state) {
        this.notifyOnChange = state;
    }

    /**
     * Passes adapter events to the ChoiceListener: onItemUpdated forwards whenever a listener is
     * set, while onItemSelected forwards only when notifyOnChange is true.
     */
    private ItemSelectAdapter.SelectionListener<String> callback = new ItemSelectAdapter.SelectionListener<String>() {

        @Override
        public void onItemUpdated(int position, String item) {
            if (listener != null) {
                listener.onItemSelected(SingleChoiceDialog.this, position, item);
            }
        }

        @Override
        public void onItemSelected(int position, String item) {
            if (!notifyOnChange) return;
            if (listener != null) {
                listener.onItemSelected(SingleChoiceDialog.this, position, item);
            }
        }
    };

    private void registerCallback() {
        // The hasListener check keeps the callback from being added twice if onCreate runs again.
        // With subscribe false, any earlier registration is removed.
        if (subscribe) {
            if (!adapter.hasListener(callback)) {
                adapter.addListener(callback);
            }
        } else {
            adapter.removeListener(callback);
        }
    }

    private void bindButtons() {
        // Each is null unless setPositiveText or setNegativeText was called before the dialog was
        // shown.
        Button positiveBtn = getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeBtn = getButton(DialogInterface.BUTTON_NEGATIVE);
        if (positiveBtn != null) {
            // Setting the button's own click listener replaces AlertDialog's handler, so this
            // button does not close the dialog; the ChoiceListener receives the dialog and can
            // dismiss it. An empty list reports nothing.
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && adapter.getItemCount() > 0) {
                        listener.onItemSelected(SingleChoiceDialog.this, adapter
                                .getSelectedPosition(), adapter.getSelectedItem());
                    }
                }
            });
        }

        if (negativeBtn != null) {
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    // Dismisses whether or not a listener is set.
                    dismiss();
                }
            });
        }
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        adapter.setItems(items);
    }

    public void selectItem(int pos) {
        adapter.setSelectedPosition(pos);
        adapter.refresh();
    }

    public void refresh() {
        adapter.refresh();
    }

    public void showLoading() {
        ((View) loadingView.getParent()).setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        ((View) loadingView.getParent()).setVisibility(View.GONE);
    }

    public void setPositiveText(CharSequence text) {
        // A null listener is enough here, since bindButtons attaches the real click handling.
        setButton(DialogInterface.BUTTON_POSITIVE, text, (DialogInterface.OnClickListener) null);
    }

    public void setNegativeText(CharSequence text) {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, (DialogInterface.OnClickListener) null);
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
