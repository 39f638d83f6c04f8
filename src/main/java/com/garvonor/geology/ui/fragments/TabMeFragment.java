/*
 * Shows the profile tab: a header sized to the screen width in a 16:9 ratio, with avatar,
 * background image, gender icon, nickname and sign taken from a profile request sent on every
 * onResume. The profile reply also updates global state in VariableValue: status, whether a pay
 * password is set, the bind flag from openId, and the phone number. A badge for unread comments is
 * shown or hidden together with the host MainActivity's tvunm badge. Sticky String events from
 * EventBus and the comment row both drive it. Tapping that row sends a status-change request whose
 * successful reply opens the comments screen. Both replies come through
 * onReceiveDataFromNetSuccess and are told apart by request type.
 */
package com.garvonor.geology.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.bean.UserBean;
import com.garvonor.geology.dialog.PictuerDialog;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.activities.CommentsActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.ui.activities.SetActivity;
import com.garvonor.geology.ui.base.BaseFragment;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.CircleRoundTransform;
import com.garvonor.geology.widget.CustomerContentLine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 个人中心tabFragment
 */
public class TabMeFragment extends BaseFragment {

    private ImageView ivHead;
    private TextView tvNick;
    private ImageView ivSex;
    private TextView tvSign;
    private FrameLayout flSet;
    private RelativeLayout rlParentBg;
    private Presenter presenter;
    /**
     * Request types for the profile and status-change calls; each is passed to the presenter and
     * compared with the type of every reply.
     */
    private int user = 1;
    private int changestatus = 3;
    /**
     * Last parsed profile reply; null until the first one arrives.
     */
    private UserBean userBean;
    private CustomerContentLine custom;
    private TextView tvunmsg;

    public static TabMeFragment getInstance() {
        return new TabMeFragment();
    }

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.fragment_me_tab, null);
    }

    @Override
    protected void initContentView(View view) {
        presenter = new PresenterImp(this);
        custom = view.findViewById(R.id.custom);
        rlParentBg = view.findViewById(R.id.rl_parent_bg);
        WindowManager manager = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        // Integer division sets the height: a width of 1080 gives 1080 / 16 = 67, times 9 = 603
        // pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                width / 16 * 9);
        rlParentBg.setLayoutParams(layoutParams);
        ivHead = view.findViewById(R.id.iv_head);
        tvNick = view.findViewById(R.id.tv_nick);
        ivSex = view.findViewById(R.id.iv_sex);
        tvSign = view.findViewById(R.id.tv_sign);
        tvunmsg = view.findViewById(R.id.tv_plunmsg);
        flSet = view.findViewById(R.id.fl_set);
        flSet.setOnClickListener(this);
        rlParentBg.setOnClickListener(this);
        // Registered with each new view and unregistered in onDestroyView. Since the subscriber is
        // sticky, the last posted notice string is delivered at once on registration.
        EventBus.getDefault().register(this);
        // The badges are hidden at once, before the status-change reply; the cast requires the
        // host to be a MainActivity.
        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.changestatus(changestatus, VariableValue.getInstance().getAuthorization());
                tvunmsg.setVisibility(View.GONE);
                MainActivity activity = (MainActivity) getActivity();
                activity.tvunm.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only the exact string "评论文章" shows both badges; "评论文章已读" and any other string hide them. It
     * runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void GetNotice(String noticezhi) {
        if (noticezhi.equals("评论文章")) {
            tvunmsg.setVisibility(View.VISIBLE);
            MainActivity activity = (MainActivity) getActivity();
            activity.tvunm.setVisibility(View.VISIBLE);
        } else if (noticezhi.equals("评论文章已读")) {
            tvunmsg.setVisibility(View.GONE);
            MainActivity activity = (MainActivity) getActivity();
            activity.tvunm.setVisibility(View.GONE);
        } else {
            tvunmsg.setVisibility(View.GONE);
            MainActivity activity = (MainActivity) getActivity();
            activity.tvunm.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initContentView; without it, registering again for the
        // next view would fail because this subscriber is already registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("result","tabMe:onresume");
        // The profile is fetched again on each resume, so the header shows the latest data after
        // returning from another screen.
        presenter.myDetail(user, VariableValue.getInstance().getAuthorization());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_set && userBean != null) {
            Bundle b = new Bundle();
            // userBean is set only after the profile reply arrives; until then the tap does
            // nothing.
            b.putParcelable("user", userBean.getData());
            toOtherAcitivty(SetActivity.class, "SetActivity", b);
        } else if (v.getId() == R.id.rl_parent_bg) {
            //判断是否登陆过
            if (VariableValue.getInstance().isVerification(mContext)) {
                PictuerDialog pictuerDialog = new PictuerDialog();
                pictuerDialog.show(getActivity().getFragmentManager(), "PicutureDialog");
            }

        }
    }


    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (user == type) {
            // Every profile field below is read from getData(), so the reply must carry a data
            // object.
            userBean = GsonUtils.getGsonBean(receiveContent, UserBean.class);
            VariableValue.getInstance().setIstatus(userBean.getData().getIstatus());
            // A null or empty payPassword counts as not set; likewise, a null or empty openId sets
            // the bind flag to false.
            if (userBean.getData().getPayPassword() != null && userBean.getData().getPayPassword().length() > 0) {
                VariableValue.getInstance().setSetPayPwd(true);
            } else {
                VariableValue.getInstance().setSetPayPwd(false);
            }
            if (userBean.getData().getOpenId() != null && userBean.getData().getOpenId().length() > 0) {
                VariableValue.getInstance().setBindWx(true);
            } else {
                VariableValue.getInstance().setBindWx(false);
            }
           // The default avatar is shown while loading and when the load fails.
           RequestOptions requestOptions = new RequestOptions();
           requestOptions.placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar).transform(new CircleRoundTransform(mContext,3));
           Glide.with(mContext).load(userBean.getData().getAvatar()).apply(requestOptions).into(ivHead);
            // The background image goes through a SimpleTarget, and the version check guards
            // setBackground, which exists only from API 16.
            Glide.with(this).load(userBean.getData().getInfoBgImage()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rlParentBg.setBackground(resource);
                    }
                }
            });
            //保存电话号码
            if (userBean.getData().getMobileNum() != null) {
                VariableValue.getInstance().setPhoneNum(userBean.getData().getMobileNum());
            }
            // Gender "1" and "2" choose the icon; any other value, or none, leaves the icon as it
            // was.
            if ("1".equals(userBean.getData().getGender())) {
                Glide.with(mContext).load(R.mipmap.nan).into(ivSex);
            } else if ("2".equals(userBean.getData().getGender())) {
                Glide.with(mContext).load(R.mipmap.nv).into(ivSex);
            }
            // Example: nickname "Rocky" and account "1001" give "Rocky（1001）"; a missing part is
            // left out, and if both are missing the text is empty.
            StringBuffer sb=new StringBuffer();
            if (userBean.getData().getNickname() != null){
                sb.append(userBean.getData().getNickname());
            }
            if (userBean.getData().getAccountNum() != null) {
                sb.append("（"+userBean.getData().getAccountNum()+"）");
            }
            tvNick.setText(sb.toString());
            tvNick.setShadowLayer(10,1,1, Color.parseColor("#000000"));
            tvNick.getPaint().setFakeBoldText(true);
            // An empty or missing sign leaves the previous text in place.
            if (userBean.getData().getSign() != null && userBean.getData().getSign().length()>0) {
                tvSign.setText(userBean.getData().getSign());
                tvSign.setShadowLayer(10,1,1, Color.parseColor("#000000"));
                tvSign.getPaint().setFakeBoldText(true);
            }

        }
        if (type == changestatus) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            // Only a success code hides the badges and opens the comments screen; any other reply
            // changes nothing.
            if (commonBean.getCode() == ConstantValue.success_code) {
                tvunmsg.setVisibility(View.GONE);
                MainActivity activity = (MainActivity) getActivity();
                activity.tvunm.setVisibility(View.GONE);
                Intent intent = new Intent(mContext, CommentsActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
    }

    /**
     * Loads url into the header background the same way the profile reply does.
     */
    public void update(String url) {
        Glide.with(this).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rlParentBg.setBackground(resource);
                }
            }
        });

    }
}
