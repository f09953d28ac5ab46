/*
 * Binds one editable task report row and writes the user's edits back into its EditableItem.
 * Tapping the name or the arrow toggles the item's checked flag. The item reports that change
 * through the CheckListener registered in bindInfo, and onChecked then redraws the expanded or
 * collapsed state. Picking a status from the dialog, or a date from the picker, updates the item
 * and the row together. The item's ChangeListener posts a Modified event on the shared bus. Status
 * values are indexes into the option list: 0 preparing, 1 progressing and 2 completed.
 */
package biz.drarenor.iwc.bossattraction.v3.project.viewholder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.settings.ContextUtils;
import biz.drarenor.iwc.bossattraction.settings.ProjectLogFormatter;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.ChoiceListener;
import biz.drarenor.iwc.bossattraction.ui.choicedialog.SingleChoiceDialog;
import biz.drarenor.iwc.bossattraction.v3.project.event.EventType;
import biz.drarenor.iwc.bossattraction.v3.projectitem.EditableItem;
import biz.drarenor.iwc.bossattraction.v3.project.holder.ProjectTaskReportViews;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.ui.datepicker.DatePickerDialog2;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProjectTaskReportViewHolder
        extends BaseViewHolder<EditableItem>
        implements TextWatcher,EditableItem.CheckListener, EditableItem.ChangeListener {

    private ProjectTaskReportViews views;
    /**
     * The item from the latest bindInfo. Every listener set in the constructor reads it, so they
     * act on whichever item the recycled row shows now.
     */
    private EditableItem item;

    /**
     * Listeners are attached once here rather than in bindInfo, so rebinding never piles up
     * duplicate handlers.
     */
    public ProjectTaskReportViewHolder(View itemView) {
        super(itemView);

        views = new ProjectTaskReportViews(itemView);

        setupStatusListeners();
        setupDateListener();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards a tap that arrives before the first bind. The toggle only flips the flag;
                // the redraw comes back through onChecked.
                if(item == null) return;
                item.setChecked( ! item.isChecked() );
            }
        };

        views.taskNameLayout.setOnClickListener(onClickListener);
        views.expandImageView.setOnClickListener(onClickListener);
    }

    /**
     * A checked item shows the open icon and the expanded panel and hides the collapsed status
     * badge. An unchecked item shows the reverse, so exactly one of the two status labels is
     * visible.
     */
    public void updateExpandState(){
        if (item.isChecked()) {
            views.expandImageView.setImageResource(R.mipmap.group_folder_open);
            views.expandLayout.setVisibility(View.VISIBLE);
            views.taskStatusTextView.setVisibility(View.GONE);
        } else {
            views.expandImageView.setImageResource(R.mipmap.group_folder_close);
            views.expandLayout.setVisibility(View.GONE);
            views.taskStatusTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same label goes into both the collapsed badge and the expanded status text. Only the
     * badge gets a background drawable chosen by status.
     */
    public void updateStatusText() {
        String status = ContextUtils.getStatusLabel(item.getStatus());
        views.taskStatusTextView.setText( status );
        views.taskStatusTextView.setBackgroundResource(ProjectLogFormatter.getBadgeDrawableOval(item.getStatus()));
        views.expandStatusTextView.setText(status);
    }

    /**
     * The badge and the expanded status row share one listener, so either one opens the same
     * status dialog.
     */
    private void setupStatusListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusDialog();
            }
        };
        views.taskStatusTextView.setOnClickListener( onClickListener );
        views.expandStatusLayout.setOnClickListener( onClickListener );
    }

    private void setupDateListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        };
        views.dateLayout.setOnClickListener( onClickListener );
    }

    /**
     * Order matters here. updateStatusText needs the new item, and updateExpandState runs last so
     * the layout reflects the new item's checked flag. The listeners are registered on the item so
     * that later changes to it reach this holder.
     */
    @Override
    public void bindInfo(EditableItem item) {
        this.item = item;
        views.taskNameLayout.setBackgroundResource(item.getBackground());
        views.dateTextView.setText( formatDate( item.getDate() ) );
        views.taskNameTextView.setText( item.getValue() );
        updateStatusText();
        // detach the watcher so filling in the bound remark is not written back to the item
        views.noteTextView.removeTextChangedListener(this);
        views.noteTextView.setText( item.getRemark() );
        views.noteTextView.addTextChangedListener( this );
        // The date row is visible only when the item is completed.
        setDateEnabled(item.isCompleted());
        item.setCheckListener((EditableItem.CheckListener) this);
        item.setChangeListener((EditableItem.ChangeListener) this);
        updateExpandState();
    }

    private void setDateEnabled(boolean enabled){
        if (enabled) {
            views.dateTextView.setEnabled(true);
            views.dateLayout.setVisibility(View.VISIBLE);
        } else {
            views.dateTextView.setEnabled(false);
            views.dateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null date gives an empty string, so an item with no date shows a blank date label rather
     * than failing.
     */
    private String formatDate( Long dateInMillis ){
        return ( dateInMillis == null )? "" :
            DisplayFormat.formatDateWithSeparators( new Date( dateInMillis ), "-", "-", "");
    }

    /**
     * Marks the current status as selected. Status and option index are the same number, so the
     * option order in buildStatusOptions must not change.
     */
    private void showStatusDialog() {

        SingleChoiceDialog dialog = new SingleChoiceDialog( getContext() );
        dialog.setItems( buildStatusOptions() );
        dialog.setSubscribe(true);
        dialog.setNegativeText( getContext().getString( R.string.cancel ));
        dialog.selectItem( item.getStatus() );
        dialog.setListener(new ChoiceListener() {
            @Override
            public void onItemSelected(SingleChoiceDialog dialog, int selectedIndex, Object itemValue) {
                // The chosen index is stored as the new status, and then the badge, the date row's
                // visibility and the date are refreshed to match it.
                item.setStatus( selectedIndex );
                updateStatusText();
                setDateEnabled( item.isCompleted() );
                // Leaving the completed state clears the stored date.
                resetDateIfNotCompleted(item.isCompleted());

                // Choosing completed stamps the current time as the date, even if a date was set
                // before, and checks the item so the row opens.
                if(item.isCompleted()){
                    item.setDate(Calendar.getInstance().getTimeInMillis());
                    views.dateTextView.setText( formatDate( item.getDate() ) );
                    item.setChecked( true );
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * The option order defines the status codes: index 0 is preparing, 1 is progressing and 2 is
     * completed.
     */
    private List<String> buildStatusOptions(){
        final List<String> list = new ArrayList<>();
        list.add( getString( R.string.preparing ));
        list.add( getString( R.string.progressing ));
        list.add( getString( R.string.completed ));
        return list;
    }

    /**
     * Clears both the item's date and the label, so that a task that is not completed keeps no
     * date.
     */
    private void resetDateIfNotCompleted(boolean isCompleted) {
        if(!isCompleted){
            item.setDate(null);
            views.dateTextView.setText( "" );
        }
    }

    /**
     * The picker opens on the item's stored date, or on today when the date is null.
     */
    private void showDatePicker(){
        Calendar c = Calendar.getInstance();
        if( item.getDate() != null )
            c.setTimeInMillis( item.getDate() );
        DatePickerDialog2 newFragment = new DatePickerDialog2(getContext(), new DatePickerDialog2.DatePickerCallback() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The new Calendar starts at the current moment, and only the year, month and day
                // are replaced. The stored value therefore keeps the time of day at which the user
                // picked it. The month passes straight through because DatePicker and Calendar
                // both count months from 0.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);
                item.setDate( c.getTimeInMillis() );
                views.dateTextView.setText( formatDate(item.getDate()) );
            }

            @Override
            public void onCancel() {
            }
        }, c );
        newFragment.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Each keystroke copies the full text into the item's remark. The null check covers text
     * events that arrive before any item is bound.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(item != null)
            item.setRemark( s.toString() );
    }

    private void postModifiedEvent(){
        HolderRegistry.getSharedHolder().post(new ValueHolder(EventType.Modified));
    }

    /**
     * Runs when the item's checked flag changes. This is how a toggle from the click listener, or
     * a completion from the status dialog, redraws the row.
     */
    @Override
    public void onChecked(boolean isChecked) {
        updateExpandState();
    }

    /**
     * The status argument is ignored, and every change notice from the item becomes one Modified
     * event on the shared bus.
     */
    @Override
    public void onChanged(boolean status) {
        postModifiedEvent();
    }
}
