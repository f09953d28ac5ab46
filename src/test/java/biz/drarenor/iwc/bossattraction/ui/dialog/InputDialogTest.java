/*
 * Drives InputDialog inside a Robolectric activity as a required field labelled "Name" with a
 * whitespace-only starting value. Confirming blank text keeps the dialog open and shows an error
 * inside the input layout without calling back. After text is entered, confirm hands the dialog
 * and the text to the ResultCallback once. Cancel then empties the field and dismisses the dialog.
 * After each click the main looper is idled so that posted work runs before the checks.
 */
package biz.drarenor.iwc.bossattraction.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.profile.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputDialogTest {

    @Test
    public void requiredFieldStaysOpenWithAnErrorUntilFilledThenHandsOnTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        final List<InputDialog> dialogs = new ArrayList<>();
        // Starting with two spaces makes the first confirm show that whitespace-only text counts
        // as blank.
        InputDialog dialog = new InputDialog(activity, "Name", "  ", new ResultCallback<InputDialog, String>() {
            @Override
            public void onResult(InputDialog d, String value) {
                dialogs.add(d);
                results.add(value);
            }
        });
        dialog.setRequired(true);
        dialog.show();

        // The title is built from the label as "Please enter " plus "Name".
        assertEquals("Please enter Name", shadowOf(dialog).getTitle().toString());
        assertEquals("Confirm", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Blank text: the error shows under the field, nothing is handed on, the dialog stays.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main thread before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertTrue(dialog.isShowing());
        // The error is searched among all visible texts under the input layout, so the check holds
        // whichever child view displays it.
        assertTrue(shownTexts(dialog.findViewById(R.id.dialog_userInfo_setValue_inputLayout)).contains("Name is required"));

        EditText editText = (EditText) dialog.findViewById(R.id.dialog_userInfo_setValue_editText);
        editText.setText("Alice");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals("Alice", results.get(0));
        // The callback gets the dialog itself as its first argument, not a copy or a wrapper.
        assertSame(dialog, dialogs.get(0));

        // Cancel empties the field for the next use and closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The field is empty after cancel, so a later show starts blank.
        assertEquals("", editText.getText().toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Walks the tree depth first, so texts come out in layout order; a TextView is included when
     * its own visibility is VISIBLE.
     */
    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(shownTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
