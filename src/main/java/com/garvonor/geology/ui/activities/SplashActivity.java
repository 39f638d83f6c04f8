/*
 * Shows the splash screen, asks for runtime permissions and, after a two-second delay, sends the
 * user to the guide, the login screen or the main screen. Permission checking in initContentView
 * or onRequestPermissionsResult leads to init, which starts SplashService and posts a delayed
 * message that mHandler turns into goHome or goGuide. goHome sends a first-time user to
 * BannerActivity. With a cached authorization, a default account and a network connection, it asks
 * the presenter for unread data instead. The reply in onReceiveDataFromNetSuccess logs in to the
 * chat client before MainActivity opens. Each failing branch clears the login flag in
 * VariableValue and opens LoginActivity.
 */
package com.garvonor.geology.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.FindunreadBean;
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.service.SplashService;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.AccountUtil;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.NetWorkUtils;
import com.garvonor.geology.utils.VariableValue;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class SplashActivity extends BaseActivity {
    /**
     * Used by init both as the SharedPreferences file name and as the boolean key read from it.
     */
    public String SHAREDPREFERENCES_NAME = "first_pref";

    private static int OVERLAY_PERMISSION_REQ_CODE = 12356; // 悬浮窗权限

    // 延迟2秒
    private static final long SPLASH_DELAY_MILLIS = 2000;
    /**
     * Message codes that init and onRequestPermissionsResult post to mHandler with a two-second
     * delay.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    /**
     * Request type given to presenter.findunread; onReceiveDataFromNetSuccess matches on it to
     * pick out that reply among others reaching this activity.
     */
    private int findUnread=4;
    /**
     * Filled by init from preferences; true posts GO_GUIDE instead of GO_HOME.
     */
    boolean isFirstIn = false;
    private Presenter presenter;
    /**
     * Set in initContentView and read by onReceiveDataFromNetSuccess for the chat login id.
     */
    private ACache aCache;
    private boolean openHome;
    @Override
    protected View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_splash, null);
    }

    @Override
    protected void initContentView() {
        hideActionBar();

        // init runs here only when the checked permissions are already granted; otherwise it waits
        // for onRequestPermissionsResult.
        if(checkRights()){
            init();
        }
        aCache = ACache.get(mContext);
        openHome = AccountUtil.getFirstOpenHome(mContext);
        AccountUtil.saveFirstOpenHome(mContext,openHome);
        // presenter is created after init has run, which is fine because init only posts a delayed
        // message and goHome, the first user of presenter, runs two seconds later.
        presenter=new PresenterImp(this);
    }

    /**
     * Returns true only when storage, camera and phone-state are all granted. If any is missing,
     * it requests those three plus RECORD_AUDIO under request code 100 and returns false. A
     * missing RECORD_AUDIO alone does not trigger a request.
     */
    private boolean checkRights() {
        boolean rights = true;

        if ((ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager
                .PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission
                    .RECORD_AUDIO},
                    100);
            rights = false;
        }
        return rights;
    }


    /**
     * Dispatches the delayed messages from init; unknown codes fall through and do nothing.
     */
    private Handler mHandler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
            return false;
        }
    });

    private void goHome() {
        ACache aCache=ACache.get(mContext);
        String authorization = aCache.getAsString("geology_LOGIN_AUTHORIZATION");
        String hxId = aCache.getAsString("geology_LOGIN_HXID");
        // Logs only whether an authorization exists, not its value.
        Log.e("splash","authorization:"+(authorization!=null&&authorization.length()>0));
        // The first-open flag is cleared right after showing BannerActivity, so later launches
        // take the login path below.
        if(AccountUtil.getFirstOpenHome(mContext)){
            toOtherActivity(BannerActivity.class);
            AccountUtil.saveFirstOpenHome(mContext, false);
        }else {
           // A login is resumed only with a non-empty cached authorization and a working
           // connection; otherwise the login screen is shown.
           if(authorization!=null&&authorization.length()>0&&NetWorkUtils.checkConnectionOk(mContext)){
                ///授权信息不为空
                VariableValue.getInstance().setLoginDatas(authorization,hxId);
                VariableValue.getInstance().setLogin(true);

                String account = ACache.get(mContext).getAsString("login_account_defualt");
                // With an empty default account the user is sent to log in.
                if(!TextUtils.isEmpty(account)) {
                    //findunread网络请求
                    if (NetWorkUtils.checkConnectionOk(mContext)) {
                        // The reply comes back through onReceiveDataFromNetSuccess with type
                        // findUnread, which then logs in to the chat server.
                        presenter.findunread(findUnread, VariableValue.getInstance().getAuthorization(), "1");
                    } else {
                        VariableValue.getInstance().setLogin(false);
                        toOtherActivity(LoginActivity.class);
                        finish();
                    }
                } else {
                    VariableValue.getInstance().setLogin(false);
                    toOtherActivity(LoginActivity.class);
                    finish();
                }
            }else {
                VariableValue.getInstance().setLogin(false);
               toOtherActivity(LoginActivity.class);
               finish();
            }
        }
    }


    /**
     * Reached only when the "first_pref" preference is true.
     */
    private void goGuide() {
        finish();
        toOtherActivity(BannerActivity.class);
    }

    /**
     * Starts SplashService, then chooses the delayed route from the "first_pref" preference. A
     * missing preference reads as false and leads to GO_HOME.
     */
    private void init(){
        Intent in=new Intent(mContext, SplashService.class);
        startService(in);

        // 读取SharedPreferences中需要的数据
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
                MODE_PRIVATE);

        // 取得相应的值，如果没有该值，说明还未写入，用false作为默认值
        isFirstIn = preferences.getBoolean("first_pref", false);

        // 延迟2秒，如果是第一次运行，则跳转到主界面，否则跳转到引导界面
        if (!isFirstIn) {
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE. If it is granted,
        // init starts the service and schedules the route. If it is denied, GO_HOME is posted
        // directly, skipping SplashService and the guide check. Any other request code or empty
        // result checks and requests again.
        if(requestCode == 100 && grantResults != null && grantResults.length > 0 ) {
            if( grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                init();
            } else {
                mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
            }
        } else {
            if(checkRights()){
                init();
            }
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if(type == findUnread){
            // The reply is parsed as FindunreadBean and only its code is used; the unread data
            // itself is not read here.
            FindunreadBean findunreadBean = GsonUtils.getGsonBean(receiveContent, FindunreadBean.class);
            if(findunreadBean.getCode()==ConstantValue.success_code){
                // The chat login uses the chat id cached at login; without it the user must log in
                // again.
                String account = aCache.getAsString("geology_LOGIN_HXID");
                if(TextUtils.isEmpty(account)){
                    VariableValue.getInstance().setLogin(false);
                    toOtherActivity(LoginActivity.class);
                    finish();
                    return;
                }
                EMClient.getInstance().login(account, "EM_LOGIN_PASSWORD_PLACEHOLDER", new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Groups and conversations are loaded from the chat client before
                        // MainActivity opens.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Log.e("result","登录环信成功 + 账号==="+account);
                        toOtherActivity(MainActivity.class);
                        finish();
                    }

                    @Override
                    public void onError(int code, final String error) {
                        Log.e("result","登录环信失败i:"+code+"s:"+error);
                        VariableValue.getInstance().setLogin(false);
                        toOtherActivity(LoginActivity.class);
                        finish();
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            }else{
                VariableValue.getInstance().setLogin(false);
                toOtherActivity(LoginActivity.class);
                finish();
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        VariableValue.getInstance().setLogin(false);
        toOtherActivity(LoginActivity.class);
        finish();
    }

    @Override
    public void onReceviveDataFailure(int type, int status, String errorMsg) {
        super.onReceviveDataFailure(type, status, errorMsg);
        VariableValue.getInstance().setLogin(false);
        toOtherActivity(LoginActivity.class);
        finish();
    }
}
