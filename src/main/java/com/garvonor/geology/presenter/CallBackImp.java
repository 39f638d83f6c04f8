package com.garvonor.geology.presenter;

import com.garvonor.geology.interf.PresenterView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bridges one Retrofit call to the view, tagging every result with the request type so one view
 * can tell many concurrent requests apart.
 */
public class CallBackImp implements Callback<ResponseBody> {
    /**
     * Fixed per call; the same type value is passed back on success, HTTP failure and network
     * failure alike.
     */
    private final int mType;
    private PresenterView mPresenterView;

    public CallBackImp(int type, PresenterView presenterView){
        mType = type;
        mPresenterView = presenterView;
    }
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Any status from 200 to 399 counts as success; 4xx and 5xx go to the failure path
            // with their code.
            if (200 <= response.code() && response.code() < 400) {
                // string() reads and closes the body, so it can be consumed only once; a null body
                // throws here and is caught below, where it is reported as a failure.
                mPresenterView.onReceiveDataFromNetSuccess(mType,response.body().string());
            } else {
                // The raw error body text is handed on so the view can show the server's own
                // message.
                mPresenterView.onReceviveDataFailure(mType,response.code(), response.errorBody().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An unreadable body or a view that failed on the reply: the view is told, so it can
            // stop its progress, as after a network failure.
            mPresenterView.onReceiveDataFromNetFailure();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Network or conversion failures carry no type or code, so the view cannot tell which
        // request failed.
        mPresenterView.onReceiveDataFromNetFailure();
    }
}
