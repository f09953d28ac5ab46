/*
 * Reformats an EditText's text with a comma between each group of three integer digits after every
 * edit, keeping the caret near where it was. beforeTextChanged notes when a single comma is
 * deleted; afterTextChanged detaches the watcher, normalizes the text, formats it with
 * formatThousands, writes it back and reattaches, so its own setText does not trigger it again.
 */
package biz.drarenor.iwc.bossattraction.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import biz.drarenor.iwc.core.util.StringUtils;

import java.util.StringTokenizer;

public class ThousandsSeparatorWatcher implements TextWatcher {

    private EditText editText;
    private int lastCommaIndex;

    public ThousandsSeparatorWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (after == 0 && count == 1 && s.charAt(start) == ',') {
            // Deleting only a comma would be undone by reformatting, so the index of the digit
            // before it is kept for afterTextChanged to remove too; backspace after the comma in
            // "1,234" records 0 and leaves "234".
            lastCommaIndex = start - 1;
        } else {
            lastCommaIndex = -1;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try{
            this.editText.removeTextChangedListener(this);
            String data = this.editText.getText().toString();

            if ((lastCommaIndex != -1) && (lastCommaIndex < data.length())) {
                data = new StringBuilder(data).deleteCharAt(lastCommaIndex).toString();
            }

            if(!StringUtils.isEmpty(data)) {
                String input = data;

                //開頭為小數點時，自動補"0"加入整數
                if (input.startsWith(".")) {
                    input = input.replace(".", "0.");
                }

                //開頭為"0"時，自動刪去
                if (input.startsWith("0") && !input.startsWith("0.") && input.length() != 1) {
                    input = input.replaceFirst("^0+", "");
                }

                input = input.replaceAll(",", "");
                String formatData = ThousandsSeparatorWatcher.formatThousands(input);

                int cursorAddtion = formatData.length() - data.length();
                // The caret moves by the change in length: "1234" with the caret at 4 becomes
                // "1,234", growth 1, caret 5.
                int cursorPositon = this.editText.getSelectionStart() + cursorAddtion;

                if (cursorPositon < 0) {
                    cursorPositon = formatData.length();
                }

                // Writing only when the text differs avoids moving the caret when nothing changed.
                if (!data.equals(formatData)) {
                    this.editText.setText(formatData);
                    this.editText.setSelection(cursorPositon);
                }
            }

            this.editText.addTextChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            // Reattaching here keeps the watcher active after a failure.
            this.editText.addTextChangedListener(this);
        }
    }

    /**
     * Empty input yields "0". The text splits on "." into integer and fraction parts, and counting
     * from the right a comma goes before each further group of three integer digits: "1234567.89"
     * becomes "1,234,567.89", and a trailing dot stays, so "1234." becomes "1,234.".
     */
    public static String formatThousands(String idata) {

        if (StringUtils.isEmpty(idata))
            return "0";

        String s1, s2;
        StringTokenizer tok = new StringTokenizer(idata, ".");

        s1 = idata;
        s2 = "";
        if (tok.countTokens() > 1) {
            s1 = tok.nextToken();
            s2 = tok.nextToken();
        }

        String s3 = "";

        int jCount = s1.length() - 1;
        if (s1.charAt(s1.length() - 1) == '.') {
            s3 = "."; jCount--;
        }

        int rCount = 0;
        for (int i = jCount; i >= 0; i--) {
            if (rCount == 3) { s3 = "," + s3; rCount = 0; }
            s3 = s1.charAt(i) + s3;
            rCount++;
        }

        if (s2.length() > 0) {
            s3 = s3 + "." + s2;
        }

        return s3;
    }
}
