/*
 * Checks the delete-confirmation dialog that DialogFactory builds. It verifies the title, the
 * message and both button labels. Cancel must close the dialog without calling the supplied
 * listener, and Delete must call it once with the positive-button code and also close it.
 */
package biz.drarenor.iwc.bossattraction.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogFactoryTest {

    @Test
    public void deleteDialogShowsItsTextsAndOnlyDeleteCallsTheListener() {
        // A set-up activity gives the dialog a window context it can be shown in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        AlertDialog dialog = DialogFactory.createDeleteDataDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicks.add(which);
            }
        });
        // The dialog has to be shown before getButton is used, because AlertDialog creates its
        // buttons only when shown and getButton returns null before that.
        dialog.show();

        assertEquals("Delete this data?", shadowOf(dialog).getTitle().toString());
        assertEquals("This data will be deleted and cannot be restored.", shadowOf(dialog).getMessage().toString());
        assertEquals("Delete", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs anything the click posted, so the dismissal and any listener
        // call are done before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicks.isEmpty());
        assertFalse(dialog.isShowing());

        // The same dismissed dialog is shown again so its Delete button can be clicked. clicks is
        // still empty after Cancel, so a size of 1 means only the Delete click reached the
        // listener.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());
    }
}
