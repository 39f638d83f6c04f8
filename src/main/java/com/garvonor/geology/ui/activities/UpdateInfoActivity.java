/*
 * Provides one edit screen for several single-text settings, picked by the bundle's "update"
 * constant. initViewInfo prefills the field and sets the title, the right-button text and the hint
 * for the chosen mode. Tapping the right button hides the keyboard and calls requestNetwork. That
 * method checks the input and calls the presenter method for the mode. On a success code the
 * entered text is returned to the caller as "result_key" with RESULT_OK. After a group rename, a
 * Hyphenate CMD message is also sent to the group.
 */
package com.garvonor.geology.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.ContainsEmoji;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

public class UpdateInfoActivity extends BaseActivity {

    /**
     * Request tags passed to the presenter. setRemark also uses updateNick, and on success only
     * updateGroupName gets extra handling.
     */
    private int updateNick = 1;
    private int updateSign = 2;
    private int updateGroupName = 3;
    private EditText etUpdateInfo;
    private Presenter presenter;
    /**
     * The last text sent to the server. It is returned in the result intent, so it must be set
     * before the request.
     */
    private String updateInfo;
    /**
     * Target id from the bundle. It is sent with the remark and group-name requests and is the
     * recipient of the rename CMD message.
     */
    private String id;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_update_nick, null);
    }

    /**
     * Mode constant from the bundle. It is not the same value as the int tag the network callback
     * receives.
     */
    private int type;

    @Override
    protected void initContentView() {
        etUpdateInfo = findViewById(R.id.et_update_info);
        presenter = new PresenterImp(this);
        initViewInfo();
    }


    private void initViewInfo() {

        Bundle bundle = getIntent().getBundleExtra("bundleKey");

        // If "update" is missing, the screen falls back to nickname mode.
        type = bundle.getInt("update", ConstantValue.SETNICKKEY);
        id = bundle.getString("id");
        String value = bundle.getString("content");
        // Prefills the current value when the caller passed one, so the user edits it instead of
        // retyping it.
        if (value != null) {
            etUpdateInfo.setText(value);
        }

        switch (type) {

            case ConstantValue.SETNICKKEY:
                setTitle(getString(R.string.set_nick));
                setTvRight(getString(R.string.save));

                setTvRightColor(R.color.colorAccent);
                etUpdateInfo.setHint(getString(R.string.input_nick));

                break;

            case ConstantValue.SETSIGNATUREKEY:
                setTitle(getString(R.string.sign));
                setTvRight(getString(R.string.save));
                setTvRightColor(R.color.colorAccent);
                etUpdateInfo.setHint(getString(R.string.input_sigature));
                break;

            case ConstantValue.SETREMARKKEY:
                setTitle(getString(R.string.set_remark));
                setTvRight(getString(R.string.success));
                setTvRightColor(R.color.colorAccent);
                etUpdateInfo.setHint("请输入");
                break;
            // Group-name mode sets no hint, unlike the nickname, signature and remark modes.
            case ConstantValue.SETGROUPNAME:
                setTitle(getString(R.string.group));
                setTvRightColor(R.color.colorAccent);
                setTvRight(getString(R.string.save));
                break;
            case ConstantValue.SETINTRESTTRIBENAME:
                setTitle(getString(R.string.update_name));
                setTvRightColor(R.color.colorAccent);
                setTvRight(getString(R.string.ready_update));
                break;
            case ConstantValue.SETINTRESTTRIBEINTRO:
                setTitle(getString(R.string.update_intro));
                setTvRightColor(R.color.colorAccent);
                setTvRight(getString(R.string.ready_update));
                break;
        }
    }


    private void requestNetwork() {
        switch (type) {
            case ConstantValue.SETNICKKEY:
                updateInfo = etUpdateInfo.getText().toString();
                if (updateInfo != null && updateInfo.length() > 0) {
                    // The emoji check runs after the non-empty check and returns before
                    // showProgress, so rejected input never shows the progress indicator.
                    if (ContainsEmoji.containsEmoji(updateInfo)) {
                        T.t("不可以输入emoji表情", this);
                        return;
                    }
                    showProgress(true);
                    presenter.updateNickName(updateNick, VariableValue.getInstance().getAuthorization(), updateInfo);
                } else {
                    T.t("请您输入用户名", mContext);
                }
                break;
            case ConstantValue.SETSIGNATUREKEY:
                updateInfo = etUpdateInfo.getText().toString();
                // etUpdateInfo.length() is the length of the field's text, so this is the same
                // non-empty test as the nickname branch.
                if (updateInfo != null && etUpdateInfo.length() > 0) {
                    if (ContainsEmoji.containsEmoji(updateInfo)) {
                        T.t("不可以输入emoji表情", this);
                        return;
                    }
                    showProgress(true);
                    presenter.updateSign(updateSign, VariableValue.getInstance().getAuthorization(), updateInfo);
                } else {
                    T.t("请您输入签名", mContext);
                }
                break;
            case ConstantValue.SETREMARKKEY:
                updateInfo = etUpdateInfo.getText().toString();
                // The remark branch has no empty check, so an empty remark is sent to the server
                // as is.
                if (ContainsEmoji.containsEmoji(updateInfo)) {
                    T.t("不可以输入emoji表情", this);
                    return;
                }
                showProgress(true);
                presenter.setRemark(updateNick, VariableValue.getInstance().getAuthorization(), id, updateInfo);
                break;

            case ConstantValue.SETGROUPNAME:
                updateInfo = etUpdateInfo.getText().toString();
                if (updateInfo != null && updateInfo.length() > 0) {
                    if (ContainsEmoji.containsEmoji(updateInfo)) {
                        T.t("不可以输入emoji表情", this);
                        return;
                    }
                    showProgress(true);
                    presenter.updateGroupNick(updateGroupName, VariableValue.getInstance().getAuthorization(), id, updateInfo);
                } else {
                    T.t("请您输入群名称", mContext);
                }
                break;

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_tv_right:

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etUpdateInfo, InputMethodManager.SHOW_FORCED);
                // The keyboard is hidden through the field's window token before the request
                // starts.
                imm.hideSoftInputFromWindow(etUpdateInfo.getWindowToken(), 0);
                requestNetwork();

                break;


        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        showProgress(false);
        CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
        // The server message is shown whatever the code. On a failure code the screen stays open
        // for another try.
        T.t(commonBean.getMessage(), mContext);
        if (commonBean.getCode() == ConstantValue.success_code) {

            Intent intent = new Intent();
            // The caller receives exactly the text that was sent, read from updateInfo.
            intent.putExtra("result_key", updateInfo);
            setResult(RESULT_OK, intent);
            // finish() does not stop this method, so the CMD message below is still sent after the
            // screen is told to close.
            finish();

            if (type == updateGroupName) {
                // 创建一条透传消息
                EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                // With GroupChat type, setTo(id) sends the message to the group whose id came from
                // the bundle, not to one user.
                cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
                // The action text is the only content of the CMD body.
                String action = "修改群名称";//action可以自定义
                EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                cmdMsg.setTo(id);
                cmdMsg.addBody(cmdBody);
                // 发送消息
                EMClient.getInstance().chatManager().sendMessage(cmdMsg);

            }
        }

    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        showProgress(false);
    }

}
