// Stands in for the chat UI kit's (EaseUI) emoji text helper; written from its callers. No emoji
// images: the text stays plain.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
