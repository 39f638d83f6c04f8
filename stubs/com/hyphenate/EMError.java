// Stands in for the Hyphenate IM SDK's error codes; written from its callers (compared with == only).
package com.hyphenate;

public class EMError {
    /**
     * The SDK uses 207 for this and 206 for USER_LOGIN_ANOTHER_DEVICE.
     */
    public static final int USER_REMOVED = 1;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 2;
}
