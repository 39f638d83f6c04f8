/*
 * Profile settings screen: it fills its labels from a UserBean passed in the launch bundle, and
 * each tappable row opens an editor screen for a result after a VariableValue verification check.
 * Nickname, signature and gender results only update labels here, plus the nickname in the
 * HxHelper store. Area and college results come back as ids that this screen sends through the
 * presenter, and it shows the new name only once the server replies with the success code. The
 * avatar goes through a permission check, picture selection, compression and a multipart upload.
 * Request codes and presenter type codes share the same int constants, so each network reply is
 * dispatched by that type.
 */
package com.garvonor.geology.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.bean.UpdateImgBean;
import com.garvonor.geology.bean.UserBean;
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.dialog.PictuerDialog;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ActivitysManager;
import com.garvonor.geology.utils.CompressUtil;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.DisplayUtil;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.HxHelper;
import com.garvonor.geology.utils.PermisstionUtil;
import com.garvonor.geology.utils.PictureSelectorTXUtil;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.CircleRoundTransform;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

//设置
public class SetActivity extends BaseActivity{

    private ImageView ivHead;
    private TextView tvNick;
    private TextView tvSex;
    private TextView tvLocation;
    private TextView tvCollege;
    private TextView tvSignature;

    /**
     * Created in initContentView. Every server call from this screen goes through it, and each
     * answer arrives in onReceiveDataFromNetSuccess with the type int that was passed in.
     */
    private Presenter presenter;

    /**
     * Type code for the logout call. Its value 1 differs from the 2–7 codes below, so the success
     * callback can tell the replies apart.
     */
    private int exit=1;

    /**
     * User passed in the launch bundle. It stays null when none was passed.
     */
    private UserBean.DataBean user;
    /**
     * Account number of the passed-in user, used as the key when the nickname and avatar are
     * updated in HxHelper. It stays null without a user.
     */
    private String hxId;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_set,null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.set));

        ivHead=findViewById(R.id.iv_head);
        tvNick=findViewById(R.id.tv_nick);
        tvSex=findViewById(R.id.tv_sex);
        tvLocation=findViewById(R.id.tv_location);
        tvCollege=findViewById(R.id.tv_college);
        tvSignature=findViewById(R.id.tv_signature);

        presenter=new PresenterImp(this);

        // The launch bundle is optional. Without it, or without a user inside it, every label
        // keeps its layout text.
        Bundle bundle = getIntent().getBundleExtra("SetActivity");
        if (bundle!=null){
            user=bundle.getParcelable("user");
            if(user!=null){
                hxId=user.getAccountNum();
                // Circular avatar with the same placeholder for loading and for errors; the upload
                // success branch reuses this styling.
                RequestOptions requestOptions = RequestOptions.placeholderOf(R.mipmap.xiangce)
                        .error(R.mipmap.xiangce)
                        .transform(new CircleRoundTransform(mContext,3));
                Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                        .load(user.getAvatar())
                        .into(ivHead);

                if(user.getNickname()!=null){
                    tvNick.setText(user.getNickname());
                }

                // Gender "1" shows as male and "2" as female, matching what SetSexActivity sends.
                // Any other value, or none, leaves the label untouched.
                if("1".equals(user.getGender())){
                    tvSex.setText("男");
                }else if("2".equals(user.getGender())){
                    tvSex.setText("女");
                }

                // Area and college are stored as ids and shown as names looked up through
                // VariableValue.
                if(user.getAreaId()!=null){
                    tvLocation.setText(VariableValue.getInstance().getArea(user.getAreaId()));
                }

                if(user.getCollegeId()!=null){
                    tvCollege.setText(VariableValue.getInstance().getCollege(user.getCollegeId()));
                }

                if(user.getSign()!=null){
                    tvSignature.setText(user.getSign());
                }

            }
        }


    }

    //修改头像
    public void toUpdateHead(View view){
        // Every editor entry point first passes VariableValue.isVerification; when that returns
        // false, nothing opens.
        if (VariableValue.getInstance().isVerification(mContext)){
            PictuerDialog pictuerDialog = new PictuerDialog();
            pictuerDialog.show(getFragmentManager(),"PicutureDialog");
        }
    }


    //修改昵称签名
    private final int updateNick=2;
    private final int updateSign=3;
    private final int updateSex=4;
    private final int updateArea=5;
    private final int updateCollege=6;
    private final int updateHead=7;
    /**
     * Carries the display text from onActivityResult to the later network reply for area and
     * college. The label shows whatever this holds when the reply arrives.
     */
    private String value;
    public void toUpdateNick(View view){
        if (VariableValue.getInstance().isVerification(mContext)){
            Bundle bundle = new Bundle();
            // UpdateInfoActivity serves both nickname and signature. The "update" key picks its
            // mode, and the request code decides which label gets the result.
            bundle.putInt("update",ConstantValue.SETNICKKEY);
            toOtherActivityForResult(UpdateInfoActivity.class,"bundleKey",bundle,updateNick);
        }
    }

    //修改性别
    public void toUpdateSex(View view){
        if (VariableValue.getInstance().isVerification(mContext)){
            toOtherActivityForResult(SetSexActivity.class,updateSex);
        }
    }

    //修改地区
    public  void toUpdateLocation(View view){
        if (VariableValue.getInstance().isVerification(mContext)){
            Bundle bundle = new Bundle();
            // The current area text goes to the picker under "content".
            bundle.putString("content",tvLocation.getText().toString());
            toOtherActivityForResult(SelectLocationActivity.class,"bundleKey",bundle,updateArea);
        }
    }


    //修改学园
    public  void toUpdateCollege(View view){
        if (VariableValue.getInstance().isVerification(mContext)){
            toOtherActivityForResult(SetCollegeActivity.class,updateCollege);
        }
    }


    //修改签名
    public void toUpdateSignature(View view){
        if (VariableValue.getInstance().isVerification(mContext)){
            Bundle bundle = new Bundle();
            bundle.putInt("update",ConstantValue.SETSIGNATUREKEY);
            toOtherActivityForResult(UpdateInfoActivity.class,"bundleKey",bundle,updateSign);
        }
    }



    //点击退出
    public void toExit(View v){
        // The negative button labelled 退出 starts the logout. The progress indicator stays until
        // the reply or the failure callback hides it.
        new AlertDialog.Builder(mContext).setMessage("退出登录").setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgress(true);
                presenter.exitLogin(exit,VariableValue.getInstance().getAuthorization());
            }
        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    //----------------------------------显示各种调用窗口----------------------------------------

    //存储权限
    private String[] permistions = {"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"};
    //请求码
    private int requestPermistion=101;
    //全局申请
    private int type= ConstantValue.PICUTER;
    /**
     * Stores the requested source in the type field so that onRequestPermissionsResult can reopen
     * the same source after a grant.
     */
    public void showPicDialog(int type){
        this.type=type;
        // When the check returns false, nothing opens now; a later grant comes back through
        // onRequestPermissionsResult, which calls this method again.
        if(PermisstionUtil.CheckSelfPermissions(this, permistions, requestPermistion)){
            if(type== ConstantValue.PICUTER){
                PictureSelectorTXUtil.toPicutre(this,false);
            }else if(type== ConstantValue.PHOTO){
                PictureSelectorTXUtil.toPhoto(this,ConstantValue.MINNUM,false);
            }
        }
    }


    //申请权限结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request code 101, as judged by PermisstionUtil, reopens the picker.
        if(PermisstionUtil.permissionsResult(requestPermistion,requestCode,permistions,grantResults)){
            showPicDialog(type);
        }
    }

    //选择结果返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //活动申请结果返回
        if(resultCode==RESULT_OK) {
            // Canceled results are ignored, so data is read only when the editor returned
            // RESULT_OK.
            switch (requestCode) {
                case 188://选择图片返回
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, and its compressed path is what gets
                    // uploaded.
                    String url = selectList.get(0).getCompressPath();

                    uploadImg(url);
                    break;

                case 909://拍照返回
                    List<LocalMedia> selectPicList = PictureSelector.obtainMultipleResult(data);
                    String pic = selectPicList.get(0).getCompressPath();

                    uploadImg(pic);
                    break;

                case updateNick:
                    value=data.getStringExtra("result_key");
                    if(value!=null){
                        tvNick.setText(value);
                        // The nickname is also written to the local HxHelper record for hxId.
                        HxHelper.getInstance().updateMySelfNicknameByDb(hxId,value);
                    }
                    break;

                case updateSign:
                    value=data.getStringExtra("result_key");
                    if (value!=null){
                        tvSignature.setText(value);
                    }
                    break;
                case updateSex:
                    // SetSexActivity already sent the change to the server and returns the display
                    // word, so only the label changes here.
                    value=data.getStringExtra("result_key");
                    if (value!=null){
                        tvSex.setText(value);
                    }
                    break;
                case updateArea:
                    // For area, "content" is the display name kept in value and result_key is the
                    // id sent to the server. The label waits for the reply.
                    value=data.getStringExtra("content");
                    String areaId=data.getStringExtra("result_key");
                    if (value!=null){
                        presenter.updateArea(updateArea,VariableValue.getInstance().getAuthorization(),areaId);
                    }
                    break;
                case updateCollege:
                    // These keys are set by SetItemCollegeActivity and forwarded by
                    // SetCollegeActivity. result_key is the chosen item's id, id is the college id
                    // and name is the college's display name; both ids must be present before the
                    // request goes out.
                    String classGradeId=data.getStringExtra("result_key");
                    String collegeId=data.getStringExtra("id");
                    value=data.getStringExtra("name");

                    if (classGradeId!=null && collegeId!=null){
                        presenter.updateCollege(updateCollege,VariableValue.getInstance().getAuthorization(),collegeId,classGradeId);
                    }
                    break;
            }
        }
    }



    //上传头像
    private void uploadImg(String url){
        // The picked image is resampled to about a 74dp square before upload. A null or empty path
        // means no file was produced, and a toast shows instead.
        String filePath = CompressUtil.decodeSampledBitmapFromResource(url, DisplayUtil.dp2px(mContext,74), DisplayUtil.dp2px(mContext,74));
        if (filePath!=null&&(!filePath.equals(""))){
            // The multipart field is named "file" and carries the file's own name.
            File file = new File(filePath);
            //创建requestbody
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            //上传图片
            final MultipartBody.Part multipartFile = MultipartBody.Part.createFormData("file",file.getName(), requestFile);

            showProgress(true);
            presenter.updateHead(updateHead,VariableValue.getInstance().getAuthorization(),multipartFile);
        }else {
            Toast.makeText(mContext,"找不到此图片",Toast.LENGTH_SHORT).show();
        }
    }

    //----------------------------------结果返回回调----------------------------------------
    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        // Replies are told apart by the type passed to the presenter; any other type is ignored.
        if(type==exit){
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent,CommonBean.class);
            T.t(commonBean.getMessage(),mContext);
            // Logout only finishes on code 200. The progress indicator is hidden and the server
            // message is shown either way.
            showProgress(false);
            if (commonBean.getCode()==ConstantValue.success_code){
                HxHelper.getInstance().exitHx();//退出环信
                // The stored authorization is overwritten with an empty string. LoginActivity then
                // opens and every other activity is closed.
                ACache.get(mContext).put("geology_LOGIN_AUTHORIZATION","");
                // The next login loads its own contacts and groups again (LoadContactService).
                ACache.get(mContext).remove("cache_contact");
                toOtherActivity(LoginActivity.class);
                finish();
                ActivitysManager.getInstance().closeAllActivityExceptOne("ui.activities.LoginActivity");
            }

        }else if(type==updateHead){
            UpdateImgBean updateImgBean=GsonUtils.getGsonBean(receiveContent,UpdateImgBean.class);
            // Progress is hidden before the code check, so it also goes away on failure codes. The
            // avatar, HxHelper and cache steps run only on success.
            showProgress(false);
            if(updateImgBean.getCode()==ConstantValue.success_code){
                RequestOptions requestOptions = RequestOptions.placeholderOf(R.mipmap.xiangce)
                        .error(R.mipmap.xiangce)
                        .transform(new CircleRoundTransform(mContext,3));
                // Shows the new URL from the reply, using the same circular styling as on entry.
                Glide.with(mContext)
                        .load(updateImgBean.getData().getUrl())
                        .apply(requestOptions)
                        .into(ivHead);
                //更新头像
                HxHelper.getInstance().updateMySelfHeadByDb(hxId,updateImgBean.getData().getUrl());

                //清除之前添加头像
                PictureFileUtils.deleteCacheDirFile(this);
            }
        }else if(type==updateArea){
            // Area and college calls show no progress indicator, so these branches only set the
            // label from value on the success code.
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent,CommonBean.class);
            if (commonBean.getCode()==ConstantValue.success_code){
                tvLocation.setText(value);
            }
        }else if(type==updateCollege){
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent,CommonBean.class);
            if (commonBean.getCode()==ConstantValue.success_code){
                tvCollege.setText(value);
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        // Any failed call hides the progress indicator, whatever its type.
        showProgress(false);
    }
}
