// Stand-in for the UI kit's validating text field (not served): with auto-validation on, a too-short text shows an error.
package com.zomato.ui.android.EditTexts;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class ZEditText extends EditText {

    private int minCharacters = 0;
    private boolean autoValidate = false;

    public ZEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (autoValidate) {
                    validate();
                }
            }
        });
    }

    /** A string resource shown as the field's label (hint); 0 means no label. */
    public void setFloatingLabel(int labelResId) {
        if (labelResId != 0) {
            setHint(labelResId);
        }
    }

    public void setMinCharacters(int minCharacters) {
        this.minCharacters = minCharacters;
    }

    public void setAutoValidate(boolean autoValidate) {
        this.autoValidate = autoValidate;
        if (autoValidate) {
            validate();
        }
    }

    private void validate() {
        int length = getText().length();
        if (length < minCharacters) {
            setError((minCharacters - length) + " more characters needed (at least " + minCharacters + ")");
        } else {
            setError(null);
        }
    }
}
