/*
 * Shows another user's profile and lets the viewer act on the relationship with that user.
 * initContentView takes a user id from the "UserInfoActivity" bundle and asks the presenter for
 * the profile. The reply in onReceiveDataFromNetSuccess fills the views and stores friendId, hxId
 * and userState, then picks which rows and buttons are visible. The click handlers read that
 * shared state, so they only behave as intended once the profile reply has arrived. Each presenter
 * call carries one of the int codes below, and its reply is routed back by that code to update the
 * local chat database, return RESULT_OK, or close the screen.
 */
package com.garvonor.geology.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garvonor.geology.R;
import com.garvonor.geology.adapter.UserImgAdapter;
import com.garvonor.geology.bean.AddFriendBean;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.bean.FriendUserBean;
import com.garvonor.geology.dialog.CustomAddDialog;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.service.UpdateFriendService;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.DisplayUtil;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.HxHelper;
import com.garvonor.geology.utils.MyDecorationProduct;
import com.garvonor.geology.utils.StatusBarUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.yaoxiaowen.download.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

//用户详情
public class UserInfoActivity extends BaseActivity implements CustomInterface.OnItemClickListener {

    /**
     * Rows for the more menu, pin, mute, posts and remark; their visibility is set from type and
     * userState once the profile reply arrives.
     */
    private FrameLayout flMore, flTopmsg, flNondisturb, flPlaza, reamrk;//右上按钮
    private Button bnRequest;//申请按钮
    private ImageView ivHead;//头像
    private TextView tvNick, tvRemark, tvLocationName, tvLocation, tvSign,
            tvPlaza, tvPlazaName;//昵称，备注，位置，签名
    private ImageView ivSex, ivPlaza;//性别
    private RecyclerView rvImg;
    private LinearLayout llBg, llApply;//背景
    /**
     * Pin, mute and posts switches, set from the relationship flags when the profile loads; any
     * non-null value other than "0" counts as checked.
     */
    private CheckBox rbTopMsg, rbNoDistrub, rbNoPlaze;//复选框
    /**
     * Request codes, one per presenter call; onReceiveDataFromNetSuccess compares its type
     * argument against them to tell the replies apart, so each value must stay distinct.
     */
    private int user = 1, changeNotDisturb = 2, changeOpenTribal = 3,
            changeTopMsg = 4, delFriend = 5, applyFriendState = 6, refuseFriendState = 7;
    private Presenter presenter;
    private List<String> imgs;
    private UserImgAdapter userImgAdapter;
    /**
     * friendId is the server id of the shown user and stays null until the profile reply sets it;
     * validateId names the pending friend request that accept and refuse send back.
     */
    private String friendId, validateId;
    /**
     * Request code for the remark editor, matched in onActivityResult; it is kept apart from the
     * network codes above.
     */
    private final int setRemark = 10;
    /**
     * type is "1" when the screen is opened from a friend request and "2" by default. userState
     * holds the isFriend value: "1" not a friend, "2" friend, "3" the viewer. It starts as "1", so
     * taps before the reply count as a stranger. value keeps the last remark returned by the
     * editor.
     */
    private String type, userState = "1", value;
    /**
     * Passed on as type to the posts screen; the post images only fill the grid while this is "0",
     * the value it keeps when the server sends null.
     */
    private String isOpenTribal = "0";

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_user_info, null);
    }

    @Override
    protected void initContentView() {
        // The header is drawn under a transparent status bar instead of an action bar.
        hideActionBar();
        StatusBarUtils.initStatusBar(UserInfoActivity.this, R.color.transparent);
        flMore = findViewById(R.id.fl_more);//右上
        tvLocationName = findViewById(R.id.tv_location_name);//所在区域
        tvPlazaName = findViewById(R.id.tv_plaza_name);
        tvPlaza = findViewById(R.id.tv_plaza);
        ivPlaza = findViewById(R.id.iv_plaza);
        flTopmsg = findViewById(R.id.fl_topmsg);//置顶
        flNondisturb = findViewById(R.id.fl_nondisturb);//免打扰
        flPlaza = findViewById(R.id.fl_plaza);//朋友圈
        reamrk = findViewById(R.id.fl_remark);//备注
        bnRequest = findViewById(R.id.bn_request);
        ivHead = findViewById(R.id.iv_head);//头像
        tvNick = findViewById(R.id.tv_nick);//昵称
        ivSex = findViewById(R.id.iv_sex);//性别
        tvRemark = findViewById(R.id.tv_remark);
        tvLocation = findViewById(R.id.tv_location);//区域
        rvImg = findViewById(R.id.rv_img);
        tvSign = findViewById(R.id.tv_sign);//签名
        llBg = findViewById(R.id.ll_bg);//背景图
        rbTopMsg = findViewById(R.id.cb_topmsg);
        rbNoDistrub = findViewById(R.id.cb_nondistrub);
        rbNoPlaze = findViewById(R.id.cb_nonplaze);
        llApply = findViewById(R.id.ll_apply);//处理申请布局
        // The presenter gets this activity as its callback target, so its replies come back
        // through the onReceive methods below.
        presenter = new PresenterImp(this);
        imgs = new ArrayList<>();
        // The adapter shares the imgs list that the profile reply fills later, so only
        // notifyDataSetChanged is needed then; image taps come back through onCusItemClick.
        userImgAdapter = new UserImgAdapter(mContext, imgs, this);
        // Three columns with 10dp white gaps between the images.
        rvImg.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvImg.addItemDecoration(new MyDecorationProduct(mContext, 0, DisplayUtil.dp2px(mContext, 10), android.R.color.white));
        rvImg.setAdapter(userImgAdapter);
        Bundle b = getIntent().getBundleExtra("UserInfoActivity");
        String id;
        if (b != null) {
            id = b.getString("id");
            // Only a non-null id starts the load; the spinner shown here is cleared by the reply
            // or by the failure handlers.
            if (id != null) {
                showProgress(true);
                presenter.lookoverUser(user, VariableValue.getInstance().getAuthorization(), id);
            }
            // These are read after the request has started, but they are only used once the reply
            // is back.
            type = b.getString("type", "2");//新的朋友添加好友请求过来的
            validateId = b.getString("validateId", "");
        }
    }

    public void toBack(View v) {
        finish();
    }

    public void toMore(View v) {
        // Only when the verification check passes does the more dialog open, with type "4".
        if (VariableValue.getInstance().isVerification(mContext)) {
            Bundle b = new Bundle();
            b.putString("type", "4");
            CustomAddDialog customAddDialog = new CustomAddDialog();
            customAddDialog.setArguments(b);
            customAddDialog.show(getSupportFragmentManager(), "CustomAddDialog");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Asks for confirmation first; only the 确定 button sends the delete, and its reply is handled
     * in the delFriend branch.
     */
    public void delFriend() {
        new AlertDialog.Builder(mContext).setMessage("删除后,对方也不显示您的好友.").setNegativeButton("确定", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.delFriend(delFriend, VariableValue.getInstance().getAuthorization(), friendId);
            }
        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * The reply handler writes the pin checkbox's state at that moment into the local chat
     * database, so the local flag follows the checkbox.
     */
    public void toChangeTopMsg(View v) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            presenter.changeTopMsg(changeTopMsg, VariableValue.getInstance().getAuthorization(), friendId);
        }
    }

    /**
     * Same pattern as pinning: the mute reply copies rbNoDistrub's checked state to the local
     * database.
     */
    public void toDisturb(View v) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            presenter.changeNotDisturb(changeNotDisturb, VariableValue.getInstance().getAuthorization(), friendId);
        }
    }

    /**
     * The reply for this code is matched but changes nothing locally.
     */
    public void toChangePlaza(View v) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            presenter.changeOpenTribal(changeOpenTribal, VariableValue.getInstance().getAuthorization(), friendId);
        }
    }

    @Override
    public void onCusItemClick(int position) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            Bundle b = new Bundle();
            b.putString("type", isOpenTribal);
            if (!userState.equals("3"))
                b.putString("id", friendId);
            if (userState.equals("1")) {
                ToastUtils.showToast(mContext, "请添加好友后查看");
            } else
                toOtherActivity(PostmanagementActivity.class, "PostmanagementActivity", b);
        }
    }

    /**
     * Opens the editor with the current remark text and friendId; the new text comes back under
     * setRemark in onActivityResult.
     */
    public void toChangeRemark(View v) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            String remark = tvRemark.getText().toString();
            Bundle b = new Bundle();
            b.putInt("update", ConstantValue.SETREMARKKEY);
            if (remark != null) {
                b.putString("content", remark);
            }
            b.putString("id", friendId);
            toOtherActivityForResult(UpdateInfoActivity.class, "bundleKey", b, setRemark);
        }
    }

    /**
     * Chat account of the shown user; the chat screen, the local contact row and
     * UpdateFriendService all use it.
     */
    private String hxId;

    /**
     * The button's action follows userState. For a friend it starts UpdateFriendService with hxId
     * and then opens the chat. For a stranger it opens the apply screen with friendId. For "3" the
     * button is hidden, and any other state does nothing.
     */
    public void toRequest(View v) {
        if (userState.equals("2")) {
            Intent server = new Intent(mContext, UpdateFriendService.class);
            server.putExtra("id", hxId);
            mContext.startService(server);
            Intent in = new Intent(mContext, ChatActivity.class);
            Bundle b = new Bundle();
            b.putString("userId", hxId);
            in.putExtras(b);
            startActivity(in);
        } else if (userState.equals("1")) {
            Bundle b = new Bundle();
            b.putString("id", friendId);
            toOtherActivity(ApplyFriendActivity.class, "ApplyFriendActivity", b);
        }
    }

    public void toLookPlaza(View v) {
        // When opened from a friend request, the posts row shows the major instead, so taps on it
        // are ignored.
        if (!type.equals("1")) {//介绍大学专业，这个不让看朋友圈
            if (userState.equals("1")) {
                ToastUtils.showToast(mContext, "请添加好友后查看");
            } else if (VariableValue.getInstance().isVerification(mContext)) {
                Bundle b = new Bundle();
                b.putString("type", isOpenTribal);
                // For the viewer ("3") no id is sent, so the posts screen gets only the type.
                if (!userState.equals("3"))
                    b.putString("id", friendId);
                toOtherActivity(PostmanagementActivity.class, "PostmanagementActivity", b);
            }
        }
    }

    /**
     * Status "3" refuses the request and "2" in toReceive accepts it; both replies go through the
     * same branch of the success handler.
     */
    public void toRefuse(View v) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            presenter.auditFriendState(refuseFriendState, VariableValue.getInstance().getAuthorization(), validateId, "3");
        }
    }

    public void toReceive(View v) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            showProgress(true);
            presenter.auditFriendState(applyFriendState, VariableValue.getInstance().getAuthorization(), validateId, "2");
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        // On a non-success code the profile reply shows the server message and closes the screen
        // before any view is touched.
        if (user == type) {
            FriendUserBean friendUser = GsonUtils.getGsonBean(receiveContent, FriendUserBean.class);
            if (friendUser.getCode() != ConstantValue.success_code) {
                showProgress(false);
                T.t(friendUser.getMessage(), this);
                finish();
                return;
            }
            // Both ids must be set before any click handler runs, because every later call uses
            // them.
            hxId = friendUser.getData().getAccountNum();
            friendId = friendUser.getData().getId();
            // The area name is looked up from the area id; for type "1" the college name replaces
            // it below.
            tvLocation.setText(VariableValue.getInstance().getArea(friendUser.getData().getAreaId()));
            RequestOptions requestOptions = new RequestOptions();
            // The default avatar covers both loading and failed loads; the background load reuses
            // these options.
            requestOptions.placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar);
            Glide.with(mContext).load(friendUser.getData().getAvatar()).apply(requestOptions).into(ivHead);//头像;
            // Tapping the avatar opens the image viewer with the avatar url.
            ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImageShowerActivity.class);
                    intent.putExtra("url", friendUser.getData().getAvatar());
                    mContext.startActivity(intent);
                }
            });
            // The background is loaded into a target and set on llBg, and only on API 16 and up,
            // where View.setBackground exists.
            if (friendUser.getData().getInfoBgImage() != null)
                Glide.with(this).load(friendUser.getData().getInfoBgImage())
                        .apply(requestOptions)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    llBg.setBackground(resource);
                                }
                            }
                        });
            // Gender "1" picks the nan icon and any other value picks the nv icon.
            if (friendUser.getData().getGender().equals("1")) {
                Glide.with(mContext).load(R.mipmap.nan).into(ivSex);
            } else
                Glide.with(mContext).load(R.mipmap.nv).into(ivSex);
            // The nick line is the nickname followed by the chat account in full-width brackets,
            // e.g. "Nick（abc123）"; either part is left out when null.
            StringBuffer sb = new StringBuffer();
            if (friendUser.getData().getNickname() != null) {
                sb.append(friendUser.getData().getNickname());
            }
            if (friendUser.getData().getAccountNum() != null) {
                sb.append("（" + friendUser.getData().getAccountNum() + "）");
            }

            if (sb != null) {
                tvNick.setText(sb.toString());
                tvNick.setShadowLayer(10f, 1f, 1f, Color.parseColor("#000000"));
                tvNick.getPaint().setFakeBoldText(true);
            }
            if (friendUser.getData().getSign() != null) {
                tvSign.setText(friendUser.getData().getSign());
                tvSign.setShadowLayer(10f, 1f, 1f, Color.parseColor("#000000"));
                tvSign.getPaint().setFakeBoldText(true);
            }
            // The relationship object may be null, so each read checks the object and then the
            // field.
            if (friendUser.getData().getUserRelationship() != null && friendUser.getData().getUserRelationship().getRemark() != null) {
                tvRemark.setText(friendUser.getData().getUserRelationship().getRemark());//备注
            }
            // A null relationship or a null flag leaves the switch unchecked; "0" unchecks it and
            // any other value checks it.
            if (friendUser.getData().getUserRelationship() != null && friendUser.getData().getUserRelationship().getTop() != null && !friendUser.getData().getUserRelationship().getTop().equals("0"))
                rbTopMsg.setChecked(true);
            else
                rbTopMsg.setChecked(false);
            if (friendUser.getData().getUserRelationship() != null && friendUser.getData().getUserRelationship().getNotDisturb() != null && !friendUser.getData().getUserRelationship().getNotDisturb().equals("0"))
                rbNoDistrub.setChecked(true);
            else
                rbNoDistrub.setChecked(false);
            if (friendUser.getData().getUserRelationship() != null && friendUser.getData().getUserRelationship().getOpenTribal() != null && !friendUser.getData().getUserRelationship().getOpenTribal().equals("0"))
                rbNoPlaze.setChecked(true);
            else
                rbNoPlaze.setChecked(false);
            // userState is replaced here, and the branches below and every click handler depend on
            // it.
            userState = friendUser.getData().getIsFriend();
            // When opened from a friend request, every friend row and the main button are hidden
            // and the accept/refuse layout is shown. The two info rows are relabeled and filled
            // with college and major, and the image grid is hidden.
            if (this.type.equals("1")) {
                flMore.setVisibility(View.GONE);
                llApply.setVisibility(View.VISIBLE);
                reamrk.setVisibility(View.GONE);//取消备注
                flTopmsg.setVisibility(View.GONE);
                flNondisturb.setVisibility(View.GONE);
                flPlaza.setVisibility(View.GONE);
                bnRequest.setVisibility(View.GONE);
                tvLocationName.setText(getString(R.string.college));//所在学院
                tvPlazaName.setText(R.string.professional);//所学专业
                tvPlaza.setVisibility(View.VISIBLE);
                rvImg.setVisibility(View.GONE);
                if (friendUser.getData().getCollegeName() != null)
                    tvLocation.setText(friendUser.getData().getCollegeName());
                if (friendUser.getData().getProfessionName() != null)
                    tvPlaza.setText(friendUser.getData().getProfessionName());
                ivPlaza.setVisibility(View.GONE);
            } else {
                if (userState.equals("2")) {//已经是好友
                    reamrk.setVisibility(View.VISIBLE);//显示备注
                    flTopmsg.setVisibility(View.VISIBLE);
                    flNondisturb.setVisibility(View.VISIBLE);
                    flPlaza.setVisibility(View.VISIBLE);
                    bnRequest.setText(getString(R.string.send_msg));//发送消息
                    bnRequest.setVisibility(View.VISIBLE);
                    // A friend made after the login's contact load gets its local row before a
                    // remark, pin or mute is written to it.
                    if (!HxHelper.getInstance().queryFriendById(hxId)) {
                        startService(new Intent(mContext, UpdateFriendService.class).putExtra("id", hxId));
                    }
                } else if (userState.equals("1")) {//不是好友
                    flMore.setVisibility(View.GONE);
                    reamrk.setVisibility(View.GONE);//取消备注
                    flTopmsg.setVisibility(View.GONE);
                    flNondisturb.setVisibility(View.GONE);
                    flPlaza.setVisibility(View.GONE);
                    bnRequest.setText(getString(R.string.add_friend));//添加好友
                    bnRequest.setVisibility(View.VISIBLE);
                } else if (userState.equals("3")) {//自己  隐藏所以的有关好友的东西
                    flMore.setVisibility(View.GONE);
                    reamrk.setVisibility(View.GONE);//取消备注
                    flTopmsg.setVisibility(View.GONE);
                    flNondisturb.setVisibility(View.GONE);
                    flPlaza.setVisibility(View.GONE);
                    bnRequest.setVisibility(View.GONE);
                }
                // A null value from the server leaves the earlier value, "0" at first.
                if (friendUser.getData().getIsOpenTribal() != null)
                    isOpenTribal = friendUser.getData().getIsOpenTribal();
                // Images are only added while isOpenTribal is "0"; e.g. three urls fill one row of
                // the three-column grid.
                if (friendUser.getData().getTribalImages() != null && friendUser.getData().getTribalImages().size() > 0 && isOpenTribal != null && isOpenTribal.equals("0")) {
                    imgs.addAll(friendUser.getData().getTribalImages());
                    userImgAdapter.notifyDataSetChanged();
                }
            }
            // Reached in both the type "1" and the normal branch, so the spinner is always cleared
            // after a successful profile load.
            showProgress(false);
        } else if (type == changeOpenTribal) {

        } else if (type == changeNotDisturb) {
            // Writes "1" to the local chat database when the mute switch is checked and "0" when
            // it is not.
            HxHelper.getInstance().updateDistrubByDB(hxId, rbNoDistrub.isChecked() ? "1" : "0");
        } else if (type == changeTopMsg) {
            // Same mapping for the pin switch: checked gives "1", unchecked gives "0".
            HxHelper.getInstance().updateTopMsgByDB(hxId, rbTopMsg.isChecked() ? "1" : "0");
        } else if (type == applyFriendState || type == refuseFriendState) {
            // Accept and refuse share this branch. The server message is shown either way, and
            // only a success code returns RESULT_OK and closes the screen.
            AddFriendBean addFriendBean = GsonUtils.getGsonBean(receiveContent, AddFriendBean.class);
            T.t(addFriendBean.getMessage(), mContext);
            if (addFriendBean.getCode() == ConstantValue.success_code) {
                setResult(RESULT_OK);
                showProgress(false);
                // After acceptance, a text is sent to the new friend's chat id, taken from the
                // response data, so the chat opens with a message; the friend goes in the local
                // contacts.
                if (type == applyFriendState) {
                    sendMsg(addFriendBean.getData());
                    startService(new Intent(mContext, UpdateFriendService.class).putExtra("id", addFriendBean.getData()));
                }
                finish();
            }
        } else if (type == delFriend) {
            // A successful delete removes the local contact for hxId, sets RESULT_OK and opens the
            // main screen.
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
            if (commonBean.getCode() == ConstantValue.success_code) {
                HxHelper.getInstance().delUser(hxId);
                setResult(RESULT_OK);
                toOtherActivity(MainActivity.class);
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        // Both failure paths clear the spinner that the load or the accept call started.
        showProgress(false);
        super.onReceiveDataFromNetFailure();
    }

    @Override
    public void onReceviveDataFailure(int type, int code, String receiveContent) {
        showProgress(false);
        super.onReceviveDataFailure(type, code, receiveContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the remark editor result is handled, and a canceled edit keeps the old remark.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case setRemark://备注
                    // The new remark comes under "result_key"; it is shown and written to the
                    // local contact for hxId.
                    value = data.getStringExtra("result_key");
                    tvRemark.setText(value);
                    HxHelper.getInstance().updateRemarkByDb(hxId, value);
                    break;
            }
        }
    }

    //发送消息
    private void sendMsg(String hxId) {
        // The parameter hides the field of the same name: the id comes from the accept reply, not
        // from the loaded profile. The fixed text goes out as a one-to-one chat message.
        EMMessage message = EMMessage.createTxtSendMessage("我通过了你的好友验证请求,现在我们可以聊天了。", hxId);
        message.setChatType(EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
