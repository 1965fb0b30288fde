/*
 * Text watcher on the comment input that calls the activity's updateLimitText after each change;
 * the before and during callbacks do nothing.
 */
package cn.rentavo.exgirl.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher {
    private CommentActivity activity;

    CommentTextWatcher(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // afterTextChanged runs once per edit, after the Editable already holds the new text.
        activity.updateLimitText();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
