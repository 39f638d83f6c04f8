/*
 * Countdown callbacks: onTick after each interval with the time left, then onFinish.
 */
package com.garvonor.geology.interf;

public interface TimingListener {

    // 时间在countDownInterval间隔后调用
    void onTick(long secondsUntilFinished);
    // 时间到后调用
    void onFinish();
}
