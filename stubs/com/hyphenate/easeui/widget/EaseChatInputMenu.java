// Stands in for the chat UI kit's (EaseUI) input menu; implied by its callers. Built in code; it
// holds the primary menu only (no emoji or extend menus).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class EaseChatInputMenu extends LinearLayout {
    private final EaseChatPrimaryMenuBase primaryMenu;

    public EaseChatInputMenu(Context context) {
        super(context);
        primaryMenu = new EaseChatPrimaryMenuBase(context);
        addView(primaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EaseChatPrimaryMenuBase getPrimaryMenu() {
        return primaryMenu;
    }
}
