// Stands in for the Hyphenate IM SDK's result callback; written from its callers.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
