/*
 * Builds attachment row views by inflating an item layout with no parent, wrapping it in an
 * AttachmentItemHolder, and filling the holder's name and update-time text views from an
 * Attachment. The create methods chain these steps, and the bind methods can also be called on
 * their own with an existing holder.
 */
package biz.drarenor.iwc.bossattraction.v3.project;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.project.holder.AttachmentItemHolder;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.restful.external.project.entity.Attachment;

public class AttachmentViewHelper {

    public static View inflateTaskAttachment(Context context) {
        // With a null root the inflated view is returned unattached, so the caller must add it to
        // a parent, and the XML root's layout parameters are not applied until then.
        return LayoutInflater.from(context).inflate(R.layout.task_attachment_item, null);
    }

    public static View inflateProjectAttachment(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.project_attachment_item, null);
    }

    public static View createTaskAttachmentView(Context context, Attachment entity) {
        View item = inflateProjectAttachment(context);
        AttachmentItemHolder holder = new AttachmentItemHolder(item);
        bindTaskAttachment(context, holder, entity);
        return item;
    }


    /**
     * The update-time view is made visible on every bind, so a holder whose time view was hidden
     * elsewhere shows it again; the timestamp is shown as a time relative to now.
     */
    public static void bindTaskAttachment(Context context, AttachmentItemHolder holder, Attachment entity) {
        holder.nameTextView.setText(entity.getAttachmentName());
        holder.updateTimeTextView.setVisibility(View.VISIBLE);
        holder.updateTimeTextView.setText(DisplayFormat.formatRelativeTime(context, entity.getUpdateTime()));
    }

    public static View createProjectAttachmentView(Context context, Attachment entity) {
        View item = inflateTaskAttachment(context);
        AttachmentItemHolder holder = new AttachmentItemHolder(item);
        bindProjectAttachment(context, holder, entity);
        return item;
    }

    /**
     * Same steps as bindTaskAttachment: the name text, then the update time made visible and
     * formatted as a relative time.
     */
    public static void bindProjectAttachment(Context context, AttachmentItemHolder holder, Attachment entity) {
        holder.nameTextView.setText(entity.getAttachmentName());
        holder.updateTimeTextView.setVisibility(View.VISIBLE);
        holder.updateTimeTextView.setText(DisplayFormat.formatRelativeTime(context, entity.getUpdateTime()));
    }

}
