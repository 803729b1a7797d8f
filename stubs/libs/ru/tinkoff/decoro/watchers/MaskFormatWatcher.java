// Stand-in for the Decoro input-mask library (ru.tinkoff.decoro), which the registry does not
// serve: a TextWatcher that keeps a field's text formatted by a mask as the user types.
package ru.tinkoff.decoro.watchers;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.TextView;

import ru.tinkoff.decoro.MaskImpl;

public class MaskFormatWatcher implements TextWatcher {

    private final MaskImpl mask;

    private boolean formatting;

    public MaskFormatWatcher(MaskImpl mask) {
        this.mask = mask;
    }

    /** Formats the view's current text and every later change of it. */
    public void installOn(TextView view) {
        view.addTextChangedListener(this);
        CharSequence text = view.getText();
        if (text instanceof Editable) {
            afterTextChanged((Editable) text);
        }
    }

    /**
     * Empty here, as the stub reformats all text afterwards; Decoro's watcher measures the edit in
     * these callbacks.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Replaces the text with its formatted form. The cursor stays after the same typed
     * character: its new place is the length of the formatted text before it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String formatted = mask.format(s);
        if (formatted.contentEquals(s)) {
            return;
        }
        int selection = Selection.getSelectionEnd(s);
        int cursor = selection < 0 || selection > s.length()
                ? formatted.length()
                : mask.format(s.subSequence(0, selection)).length();
        formatting = true;
        try {
            s.replace(0, s.length(), formatted);
        } finally {
            formatting = false;
        }
        Selection.setSelection(s, Math.min(cursor, s.length()));
    }
}
