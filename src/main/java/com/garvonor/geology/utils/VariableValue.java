/*
 * Keeps the current user's session in one shared instance that getInstance creates on first use:
 * the token and hid from login, the user id, phone and device token, the status flags, and cached
 * area and school-grade lists. Other screens write these through setters and read them back later.
 * getArea and getCollege turn an id into a display name using the cached lists. The check methods
 * combine the flags with modal dialogs that offer to open the identity, pay-password or
 * account-security screens. They return while the dialog is still open, so false comes back before
 * the user answers.
 */
package com.garvonor.geology.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.garvonor.geology.bean.AreaBean;
import com.garvonor.geology.bean.SchoolGradeBean;
import com.garvonor.geology.ui.activities.AccountSafeTyActivity;
import com.garvonor.geology.ui.activities.IdentityConfirmActivity;
import com.garvonor.geology.ui.activities.PayPwdActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 单例
 * 用来存储用户id等登录信息
 */
public class VariableValue {
    /**
     * Read by isSetPayPwd(Context). It is false until set, so the pay-password prompt is shown
     * until a setter records that one exists.
     */
    private boolean isSetPayPwd;
    /**
     * Status code kept as a string. isVerification(Context) blocks "0" and "1" with a dialog. The
     * silent isVerification() passes only "2". null means the status is not known yet.
     */
    private String istatus;
    private boolean isBindWx;
    private String userId;

    /**
     * Returns the stored list itself, so anything the caller adds or removes changes the actions
     * held here.
     */
    public List<String> getActions() {
        return actions;
    }

    private List<String> actions = new ArrayList<>();
    private String phoneNum;
    private String deviceToken;
    private List<AreaBean.DataBean> mAreas;
    private List<SchoolGradeBean.DataBean> mSchoolGrades;
    /**
     * Set on the first getInstance call and returned unchanged by every later call.
     */
    private static VariableValue instance;
    //用户的认证token
    private String authorization;
    //用户的hid
    private String hid;
    //是否已经登录
    private boolean login;
    //是否经过身份认证
    private boolean isIdentity;

    /**
     * Synchronized on the class, so two threads calling this for the first time at once still get
     * the same object.
     */
    public static synchronized VariableValue getInstance() {
        if (instance == null) {
            instance = new VariableValue();
        }
        return instance;
    }

    public VariableValue() {
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getIstatus() {
        return istatus;
    }

    public void setIstatus(String istatus) {
        this.istatus = istatus;
    }

    public String getAuthorization() {

        return authorization;
    }

    public String getHid() {
        return hid;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean isIdentity() {
        return isIdentity;
    }

    public void setIdentity(boolean identity) {
        isIdentity = identity;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * 存值
     */
    public void setLoginDatas(String mAuthorization, String mHid) {
        // The only code here that writes authorization and hid. Both are replaced together, and
        // passing null clears them.
        this.authorization = mAuthorization;
        this.hid = mHid;
    }

    public List<AreaBean.DataBean> getAreas() {
        return mAreas;
    }

    public void setAreas(List<AreaBean.DataBean> areas) {
        this.mAreas = areas;
    }

    public List<SchoolGradeBean.DataBean> getSchoolGrades() {
        return mSchoolGrades;
    }

    public void setSchoolGrades(List<SchoolGradeBean.DataBean> schoolGrades) {
        mSchoolGrades = schoolGrades;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isBindWx() {
        return isBindWx;
    }

    public void setBindWx(boolean bindWx) {
        isBindWx = bindWx;
    }

    public boolean isSetPayPwd() {
        return isSetPayPwd;
    }

    public void setSetPayPwd(boolean setPayPwd) {
        isSetPayPwd = setPayPwd;
    }

    /**
     * Scans the cached school-grade list and returns the name of the first entry whose id matches.
     * A null or empty cache, or an id with no match (for example "7" when the cached ids are "1"
     * and "2"), gives the placeholder "未设置" instead of null.
     */
    public String getCollege(String collegeId) {
        if (mSchoolGrades != null && mSchoolGrades.size() > 0) {
            for (SchoolGradeBean.DataBean dataBean : mSchoolGrades) {
                // equals is called on the stored id, so a null collegeId simply never matches.
                if (dataBean.getId().equals(collegeId)) {
                    return dataBean.getName();
                }
            }
        }
        return "未设置";
    }

    /**
     * Same lookup as getCollege, over the cached area list, with the same "未设置" fallback when
     * nothing matches.
     */
    public String getArea(String areaId) {
        // Every lookup is logged at error level under the tag "result", whether or not it matches.
        Log.e("result", "arearId:" + areaId);
        if (mAreas != null && mAreas.size() > 0) {
            for (AreaBean.DataBean area : mAreas) {
                if (area.getId().equals(areaId)) {
                    return area.getName();
                }
            }
        }
        return "未设置";
    }

    /**
     * 验证身份认证
     */
    public boolean isVerification(Context mContext) {
        // Returns true only when the status is set and is neither "0" nor "1"; in those two cases
        // a dialog is shown and false is returned at once, before the user picks anything. Before
        // the status is known (no profile reply yet) false is returned with no dialog.
        boolean flag = false;
        // Reads the singleton's status, not this object's.
        if ("0".equals(VariableValue.getInstance().getIstatus())) {
            new android.app.AlertDialog.Builder(mContext)
                    .setMessage("您还没有认证身份,您是否跳转到身份认证页面?")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirm opens the identity screen. The bundle with type 2 is nested
                            // under the extra key "IdentityConfirmActivity", so the target must
                            // read that key to find it.
                            Intent intent = new Intent(mContext, IdentityConfirmActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 2);
                            intent.putExtra("IdentityConfirmActivity", bundle);
                            mContext.startActivity(intent);
                        }
                    })
                    .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else if ("1".equals(VariableValue.getInstance().getIstatus())) {
            new android.app.AlertDialog.Builder(mContext)
                    .setMessage("您认证的身份正在审核中,稍后尝试")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else if (VariableValue.getInstance().getIstatus() != null) {
            flag = true;
        }
        return flag;
    }

    /**
     * 单纯的验证身份认证
     */
    public boolean isVerification() {
        // Silent check with no dialog: true only for status "2"; false while istatus is unset.
        return "2".equals(VariableValue.getInstance().getIstatus());
    }

    /**
     * 验证当前用户是否设置了支付密码
     */
    public boolean isSetPayPwd(Context mContext) {
        // Reads this object's flags, not getInstance(). The pay password is checked first and the
        // WeChat binding second, so at most one dialog appears. The result is true only when both
        // flags are set, and false is returned while any dialog is still open.
        boolean flag = false;
        if (!isSetPayPwd()) {
            new android.app.AlertDialog.Builder(mContext)
                    .setMessage("您还没有设置支付密码,是否跳转到设置密码页面?")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirm opens the pay-password screen. AlertDialog buttons dismiss
                            // the dialog by default, so no dismiss call is needed here.
                            mContext.startActivity(new Intent(mContext, PayPwdActivity.class));
                        }
                    })
                    .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            // Reached only when a pay password is set. A user missing both therefore sees only the
            // pay-password prompt until one is set.
            if (!isBindWx()) {
                new android.app.AlertDialog.Builder(mContext)
                        .setMessage("您还没有绑定微信,是否跳转到绑定微信页面?")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Confirm opens the account-security screen so the binding can be
                                // done there.
                                mContext.startActivity(new Intent(mContext, AccountSafeTyActivity.class));
                            }
                        })
                        .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            } else {
                flag = true;
            }
        }
        return flag;
    }
}
