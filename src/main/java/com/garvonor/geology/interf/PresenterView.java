/*
 * Callbacks for request outcomes: result text with a code, or failure details.
 */
package com.garvonor.geology.interf;

/**
 * 视图操作接口
 */

public interface PresenterView {
    void onReceiveDataFromNetSuccess(int type,String result);
    void onReceiveDataFromNetFailure();
    void onReceviveDataFailure(int errcode, int requestCode, String errmsg);
}
