// Stand-in for the support library's PopupMenu: the framework PopupMenu, which shows its menu next to
// the anchor view and tells its OnMenuItemClickListener which item was chosen.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * Unlike the support library class, this extends the framework PopupMenu.
 */
public class PopupMenu extends android.widget.PopupMenu {
    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }

    /** Told which menu item the user chose. */
    public interface OnMenuItemClickListener extends android.widget.PopupMenu.OnMenuItemClickListener {
    }
}
