package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * An edit text that reports its text length after every change, and a search (or enter) key
 * press to an OnTextSearchListener.
 */
public class AyEditText extends EditText {
    private TextChangeListener textChangeListener;

    public interface TextChangeListener {
        default void onTextChanged(int length) {
            onTextLengthChanged(length);
        }

        default void onTextLengthChanged(int length) {
        }
    }

    public interface OnTextSearchListener {
        void onSearch();
    }

    public AyEditText(Context context) {
        super(context);
        init();
    }

    public AyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s.length());
                }
            }
        });
    }

    public void setTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setTextChangeListener(final OnTextSearchListener listener) {
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        listener.onSearch();
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
