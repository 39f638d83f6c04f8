package com.garvonor.geology.utils;

import android.os.CountDownTimer;

import com.garvonor.geology.interf.TimingListener;

/**
 * Describe:项目 时间计时器
 */

public class MsgReceiverTiming extends CountDownTimer {
    private TimingListener timingListener;

    /**
     *  @param timingListener
     * @param millisInFuture  The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
    public MsgReceiverTiming(TimingListener timingListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.timingListener = timingListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors, so 2999 ms remaining is reported as 2 seconds.
        long time = millisUntilFinished / 1000;
        timingListener.onTick(time);
    }

    @Override
    public void onFinish() {
        timingListener.onFinish();
    }
}
