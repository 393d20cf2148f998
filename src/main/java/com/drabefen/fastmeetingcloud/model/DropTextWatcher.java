package com.drabefen.fastmeetingcloud.model;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.util.InputUtil;

/**
 * Drops what a name field cannot carry to the meeting server: emoji and line breaks. The cleaned
 * text is set back with the cursor at its end.
 */
public class DropTextWatcher implements TextWatcher {

    private final EditText editText;

    public DropTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String cleaned = InputUtil.deEmojiCharacter(text).replaceAll("[\\r\\n]", "");
        // The nested setText comes back here with clean text, which changes nothing.
        if (!cleaned.equals(text)) {
            editText.setText(cleaned);
            editText.setSelection(cleaned.length());
        }
    }
}
