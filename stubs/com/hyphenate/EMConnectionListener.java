// Stands in for the Hyphenate IM SDK's connection listener; written from its callers.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
