/*
 * Wraps the editor's input connection so that a one-character backward delete from the soft
 * keyboard arrives as a DEL key down-and-up pair instead of a text edit.
 */
package com.garvonor.geology.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * 密码/验证码单格输入框：软键盘的删除也发出KEYCODE_DEL，使OnKeyListener在空格子里也能收到退格
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // A null connection from the parent is passed through without wrapping.
        if (connection == null) {
            return null;
        }
        // The true flag creates a mutable wrapper, whose target may be replaced later.
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Many soft keyboards delete through here instead of sending a key event.
                if (beforeLength == 1 && afterLength == 0) {
                    // The up event is sent only if the down event was accepted, and the result is
                    // false if either send fails.
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }
}
