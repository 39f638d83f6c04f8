// Stands in for the Hyphenate IM SDK's image message body; written from its callers.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMImageMessageBody(File imageFile) {
        localUrl = imageFile.getAbsolutePath();
    }

    /**
     * The path of the image file on this device.
     */
    public String getLocalUrl() {
        return localUrl;
    }
}
