// Stands in for the Hyphenate IM SDK's checked exception; written from its callers.
package com.hyphenate.exceptions;

/**
 * No error code is carried, unlike the SDK's exception, whose getErrorCode gives one.
 */
public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
