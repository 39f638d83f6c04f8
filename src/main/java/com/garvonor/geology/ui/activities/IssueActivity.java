/*
 * Composes a post inside a tribe and uploads it together with any chosen images. PictuerDialog
 * calls showPicDialog. Permissions are checked, and the choice is replayed once they are granted.
 * Picker results append to localMedia, which MsgBoardImgAdapter shows and which the preview and
 * delete callbacks edit by index. toCommit validates the title and content, builds a multipart
 * body and calls queryIssue under tag 1 with the top and featured flags; a success code closes the
 * page.
 */
package com.garvonor.geology.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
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
import com.garvonor.geology.utils.ContainsEmoji;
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
 * 在部落里发帖：标题、内容和图片（multipart "files"）。部落 id 和角色来自 TiebadetailsActivity 的
 * extras "id"、"Roletype"；吧主和管理员（1、2）可同时置顶、设为精华。
 */
public class IssueActivity extends BaseActivity implements CustomInterface.OnBoardImgClick {
    private Presenter presenter;

    private EditText etTitle;
    private EditText etContent;
    private RecyclerView rvImg;
    /**
     * Both boxes are read on submit and sent as "1" or "0"; their container is shown only for
     * roles "1" and "2".
     */
    private CheckBox cbTop;
    private CheckBox cbGood;

    private MsgBoardImgAdapter msgBoardImgAdapter;
    private List<LocalMedia> localMedia;

    private String[] permistions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Request tag for the post call, checked in onReceiveDataFromNetSuccess.
     */
    private int issue = 1;
    private int requestPermistion = 101;
    /**
     * The last picker choice, replayed by onRequestPermissionsResult; the parameter of
     * onReceiveDataFromNetSuccess has the same name and hides this field inside that method.
     */
    private int type = PICUTER;
    private String tiebaid, roletype;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_issue, null);
    }

    @Override
    protected void initContentView() {
        setTitle("发帖");
        tiebaid = getIntent().getStringExtra("id");
        roletype = getIntent().getStringExtra("Roletype");
        presenter = new PresenterImp(this);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        rvImg = findViewById(R.id.rv_img);
        cbTop = findViewById(R.id.cb_top);
        cbGood = findViewById(R.id.cb_good);
        // A missing role or any other value keeps the admin options hidden; comparing on the
        // constant is null-safe.
        if ("1".equals(roletype) || "2".equals(roletype)) {
            findViewById(R.id.ll_admin).setVisibility(View.VISIBLE);
        }
        localMedia = new ArrayList<>();
        msgBoardImgAdapter = new MsgBoardImgAdapter(localMedia, mContext, this);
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
        this.type = type;
        if (PermisstionUtil.CheckSelfPermissions(this, permistions, requestPermistion)) {
            if (type == PICUTER) {
                PictureSelectorUtil.toPicutre(this, false);
            } else if (type == PHOTO) {
                // Album picks are capped at MAXNUM minus the images already held; for example, if
                // MAXNUM is 9 and 4 are held, up to 5 more can be chosen.
                PictureSelectorUtil.toPhoto(this, MAXNUM - localMedia.size(), false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reopens the same picker that was requested before permission was asked for.
        if (PermisstionUtil.permissionsResult(requestPermistion, requestCode, permistions, grantResults)) {
            showPicDialog(type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 相册，909 拍照
        if (resultCode == RESULT_OK && (requestCode == 188 || requestCode == 909)) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                localMedia.addAll(selectList);
                msgBoardImgAdapter.notifyDataSetChanged();
            }
        }
    }

    public void toCommit(View v) {
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        // The checks run in order and only the first problem is shown: an empty title, then empty
        // content, then emoji in either field.
        if (title.trim().length() <= 0) {
            T.t("请输入标题", mContext);
        } else if (content.trim().length() <= 0) {
            T.t("请输入内容", mContext);
        } else if (ContainsEmoji.containsEmoji(title) || ContainsEmoji.containsEmoji(content)) {
            T.t("不可以输入emoji表情", mContext);
        } else {
            HttpCore.BaseRequestBody baseRequestBody = new HttpCore.BaseRequestBody();
            // multipart 至少要有一段，没有图片时也能发出
            baseRequestBody.add("content", content);
            for (LocalMedia media : localMedia) {
                // A cropped image uploads its crop path, any other image its original path; every
                // image uses the part name "files".
                baseRequestBody.add("files", new File(media.isCut() ? media.getCutPath() : media.getPath()));
            }
            showProgress(true);
            // type "1"：用户帖子
            presenter.queryIssue(issue, VariableValue.getInstance().getAuthorization(), title, "1", tiebaid, content,
                    cbTop.isChecked() ? "1" : "0", cbGood.isChecked() ? "1" : "0", baseRequestBody.getParams());
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (type == issue) {
            showProgress(false);
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            // The server message is shown for every response with this tag; only a success code
            // closes the page, so otherwise the draft stays for another attempt.
            T.t(commonBean.getMessage(), mContext);
            if (commonBean.getCode() == ConstantValue.success_code) {
                finish();
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        // Hides the progress indicator that toCommit showed when the request fails.
        showProgress(false);
    }
}
