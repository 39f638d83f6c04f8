/*
 * Collects a real name, an ID number and at least one document photo, then submits them in one
 * multipart request. Photos are chosen through PictuerDialog, which calls showPicDialog. After the
 * permission check the picker opens, and its result arrives in onActivityResult, which appends to
 * localMedia. MsgBoardImgAdapter displays that same list, and the preview and delete callbacks
 * edit it. toCommit validates the fields, builds the body and sends it under tag 1. On success the
 * local status is set to pending, and the page either opens the main screen or just closes,
 * depending on the entry type.
 */
package com.garvonor.geology.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.MsgBoardImgAdapter;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.dialog.PictuerDialog;
import com.garvonor.geology.http.core.HttpCore;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.PermisstionUtil;
import com.garvonor.geology.utils.PictureSelectorUtil;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.garvonor.geology.utils.ConstantValue.MAXNUM;
import static com.garvonor.geology.utils.ConstantValue.PHOTO;
import static com.garvonor.geology.utils.ConstantValue.PICUTER;

/**
 * 实名认证：姓名、身份证号和证件照片一起以 multipart 提交（user/validate）。
 * Bundle "IdentityConfirmActivity" 的 type：1 首次登录后进入，提交成功进入首页；2 从账号安全或认证提示进入，提交成功关闭。
 */
public class IdentityConfirmActivity extends BaseActivity implements CustomInterface.OnBoardImgClick {
    private Presenter presenter;

    private EditText etName;
    private EditText etIdCard;
    private RecyclerView rvImg;

    private MsgBoardImgAdapter msgBoardImgAdapter;
    /**
     * Selected photos in display order; the adapter, the preview and the delete callback all index
     * into this one list, so each change is followed by notifyDataSetChanged.
     */
    private List<LocalMedia> localMedia;

    /**
     * Storage and camera are checked together, so either way of picking needs both to be granted.
     */
    private String[] permistions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Request tag for the validation call, checked in onReceiveDataFromNetSuccess.
     */
    private int confirm = 1;
    /**
     * Request code given to the permission helper and compared again in
     * onRequestPermissionsResult.
     */
    private int requestPermistion = 101;
    /**
     * 1 登录后，2 其他入口
     */
    private int type;
    /**
     * Remembers which picker was asked for, so the same one can be reopened after permission is
     * granted.
     */
    private int picType = PICUTER;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_identity_confirm, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.verification_identity));
        Bundle b = getIntent().getBundleExtra("IdentityConfirmActivity");
        // Reading type dereferences the bundle, so callers must pass a bundle under the
        // "IdentityConfirmActivity" key.
        type = b.getInt("type");
        presenter = new PresenterImp(this);
        etName = findViewById(R.id.et_name);
        etIdCard = findViewById(R.id.et_id_card);
        rvImg = findViewById(R.id.rv_img);
        localMedia = new ArrayList<>();
        msgBoardImgAdapter = new MsgBoardImgAdapter(localMedia, mContext, this);
        // Four thumbnails per grid row.
        rvImg.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvImg.setAdapter(msgBoardImgAdapter);
    }

    @Override
    public void magnifyImg(int index) {
        PictureSelector.create(this).externalPicturePreview(index, localMedia);
    }

    @Override
    public void delImg(int index) {
        // index is the adapter's row position in localMedia.
        localMedia.remove(index);
        msgBoardImgAdapter.notifyDataSetChanged();
    }

    @Override
    public void addImg() {
        PictuerDialog pictuerDialog = new PictuerDialog();
        pictuerDialog.show(getFragmentManager(), "PicutureDialog");
    }

    /**
     * PictuerDialog 回调：拍照或从相册选择，权限不足时先申请，申请结果回来再打开同一种。
     */
    public void showPicDialog(int type) {
        // Stored before the check so that onRequestPermissionsResult can replay the same choice if
        // the check fails.
        this.picType = type;
        if (PermisstionUtil.CheckSelfPermissions(this, permistions, requestPermistion)) {
            if (type == PICUTER) {
                PictureSelectorUtil.toPicutre(this, false);
            } else if (type == PHOTO) {
                // Album selection is limited to the slots that remain; for example, if MAXNUM is 9
                // and 3 photos are already held, at most 6 more can be picked.
                PictureSelectorUtil.toPhoto(this, MAXNUM - localMedia.size(), false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermisstionUtil.permissionsResult(requestPermistion, requestCode, permistions, grantResults)) {
            showPicDialog(picType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 相册，909 拍照
        if (resultCode == RESULT_OK && (requestCode == 188 || requestCode == 909)) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // A null or empty result leaves the list untouched.
            if (selectList != null && selectList.size() > 0) {
                localMedia.addAll(selectList);
                msgBoardImgAdapter.notifyDataSetChanged();
            }
        }
    }

    public void toCommit(View v) {
        // Both values are trimmed, so input made only of spaces counts as empty.
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        if (name.length() <= 0) {
            T.t("请输入真实姓名", mContext);
        } else if (idCard.length() <= 0) {
            T.t("请输入身份证号", mContext);
        } else if (localMedia.size() <= 0) {
            T.t("请上传证件照片", mContext);
        } else {
            HttpCore.BaseRequestBody baseRequestBody = new HttpCore.BaseRequestBody();
            baseRequestBody.add("name", name);
            baseRequestBody.add("idCard", idCard);
            for (LocalMedia media : localMedia) {
                // A cropped photo uploads its crop output path, any other photo its original path;
                // every photo goes under the same part name "files".
                baseRequestBody.add("files", new File(media.isCut() ? media.getCutPath() : media.getPath()));
            }
            showProgress(true);
            presenter.confirmIndentity(confirm, VariableValue.getInstance().getAuthorization(), baseRequestBody.getParams());
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (type == confirm) {
            showProgress(false);
            // The server message is shown whether or not the code means success.
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
            if (commonBean.getCode() == ConstantValue.success_code) {
                // 已提交，等待审核
                VariableValue.getInstance().setIstatus("1");
                // this.type is the entry type, while the parameter named type here is the response
                // tag, so the field must be read through this.
                if (this.type == 1) {
                    toOtherActivity(MainActivity.class);
                }
                // finish runs for both entry types, so after the main screen is opened this page
                // leaves the back stack.
                finish();
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        // Hides the progress indicator when the request fails, so the spinner does not stay on
        // screen.
        showProgress(false);
    }
}
