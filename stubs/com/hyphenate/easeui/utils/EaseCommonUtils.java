// Stands in for the chat UI kit's (EaseUI) EaseCommonUtils; written from its callers.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {
    /**
     * A short text for the message: its text, "[图片]" for an image, "" otherwise.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message.getType() == EMMessage.Type.TXT) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            return "[图片]";
        }
        return "";
    }

    /**
     * Silent messages carry the boolean attribute "em_ignore_notification".
     */
    public static boolean isSilentMessage(EMMessage message) {
        return message.getBooleanAttribute("em_ignore_notification", false);
    }

    /**
     * The upper-case first letter of the nick, "#" when it does not start with a Latin letter.
     */
    public static void setUserInitialLetter(EaseUser user) {
        // A Chinese nick gets "#" here, while EaseUI takes the letter from the pinyin of its first
        // character.
        String letter = "#";
        String nick = user.getNick();
        if (!TextUtils.isEmpty(nick)) {
            char first = Character.toUpperCase(nick.charAt(0));
            if (first >= 'A' && first <= 'Z') {
                letter = String.valueOf(first);
            }
        }
        user.setInitialLetter(letter);
    }
}
