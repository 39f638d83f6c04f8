// Stands in for the Hyphenate IM SDK's message body base; written from its callers.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
