/*
 * Lets the user post a message-board entry made of text and optional pictures. The grid adapter's
 * callbacks view, delete or add pictures, and all of them work on the shared localMedia list.
 * showPicDialog checks permissions first and then opens the single-shot or the multi-pick
 * selector. Selector results come back through onActivityResult and are appended to the list.
 * toCommit packs every picked file plus the text into one multipart body and sends it through the
 * presenter under the messageBoard tag, and onReceiveDataFromNetSuccess handles the reply.
 */
package com.garvonor.geology.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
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
import com.garvonor.geology.utils.L;
import com.garvonor.geology.utils.PermisstionUtil;
import com.garvonor.geology.utils.PictureSelectorUtil;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import static com.garvonor.geology.utils.ConstantValue.MAXNUM;
import static com.garvonor.geology.utils.ConstantValue.PHOTO;
import static com.garvonor.geology.utils.ConstantValue.PICUTER;

/**
 * The adapter calls back into this activity through OnBoardImgClick for every tap on a picture or
 * on the add cell.
 */
public class MessageBoardActivity extends BaseActivity implements CustomInterface.OnBoardImgClick{
    private Presenter presenter;

    private RecyclerView rvImg;
    private Button bnCommit;
    private EditText etMsg;

    private MsgBoardImgAdapter msgBoardImgAdapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * One list is shared by the adapter, the previewer and the upload, so changes are made in
     * place and then followed by notifyDataSetChanged; reassigning the field would cut the adapter
     * off from it.
     */
    private List<LocalMedia> localMedia;

    /**
     * Both permissions must be granted before either selector opens, and both are requested under
     * requestPermistion.
     */
    private String[] permistions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Tag that picks out the add-message reply in onReceiveDataFromNetSuccess.
     */
    private int messageBoard = 0x01;
    private int requestPermistion = 101;

    /**
     * Remembers which selector was asked for, so that a later permission grant can reopen the same
     * one.
     */
    private int type = PICUTER;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext,R.layout.activity_message_board,null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.msg_borad));
        presenter = new PresenterImp(this);
        etMsg = findViewById(R.id.et_msg);
        bnCommit = findViewById(R.id.bn_commit);
        rvImg = findViewById(R.id.rv_img);
        initAdapter();
    }

    private void initAdapter() {
        localMedia = new ArrayList<>();
        msgBoardImgAdapter = new MsgBoardImgAdapter(localMedia,mContext,this);
        // Pictures are laid out four to a row.
        gridLayoutManager = new GridLayoutManager(mContext,4);
        rvImg.setLayoutManager(gridLayoutManager);
        rvImg.setAdapter(msgBoardImgAdapter);
    }


    @Override
    public void magnifyImg(int index) {
        // The preview opens at the tapped picture and can page through the whole list.
        PictureSelector.create(this).externalPicturePreview(index, localMedia);

    }

    @Override
    public void delImg(int index) {
        // remove(int) shifts the later pictures down by one, so indices come from the adapter's
        // current positions; an index outside the list throws.
        localMedia.remove(index);
        msgBoardImgAdapter.notifyDataSetChanged();
    }

    @Override
    public void addImg() {
        PictuerDialog pictuerDialog = new PictuerDialog();
        pictuerDialog.show(getFragmentManager(),"PicutureDialog");
    }

    public void showPicDialog(int type){
        this.type = type;
        // A selector opens only when the check returns true; otherwise nothing opens here and the
        // next attempt comes from onRequestPermissionsResult.
        if(PermisstionUtil.CheckSelfPermissions(this,permistions,requestPermistion)){
            if(type == PICUTER){
                PictureSelectorUtil.toPicutre(this,false);
            }else if(type == PHOTO){
                // Caps the multi-pick at the free slots; for example, with MAXNUM at 9 and 3
                // pictures already chosen, up to 6 more can be picked, whereas the single-shot
                // path passes no count.
                PictureSelectorUtil.toPhoto(this,MAXNUM - localMedia.size(),false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Calls showPicDialog again with the stored type, and that method runs the permission
        // check once more before opening anything.
        if(PermisstionUtil.permissionsResult(requestPermistion,requestCode,permistions,grantResults)){
            showPicDialog(type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections are ignored, and both selector request codes are handled the same
        // way.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                // 图片选择结果回调
                case 188:
                    notifyAdapter(data);
                    break;
                case 909:
                    notifyAdapter(data);
                    break;
            }
        }
    }

    private void notifyAdapter(Intent data) {
        // A null or empty result leaves the list and the grid as they are.
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if(selectList != null && selectList.size() > 0){
            L.e("返回图片:" + selectList.toString());
            // New picks are appended, so repeated selections build up and the same picture chosen
            // twice shows twice.
            localMedia.addAll(selectList);
            msgBoardImgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        Log.e("result","receiveContent:" + receiveContent);
        // Only the add-message reply is handled; the progress indicator is hidden here or in
        // onReceiveDataFromNetFailure.
        if(type == messageBoard){
            showProgress(false);
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent,CommonBean.class);
            // The server's message is shown whatever the code, but the screen closes only on
            // ConstantValue.success_code.
            T.t(commonBean.getMessage(),mContext);
            if(commonBean.getCode() == ConstantValue.success_code){
                finish();
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        // Hiding the progress indicator on failure lets the user submit again.
        showProgress(false);
    }

    public void toCommit(View v){
        String content = etMsg.getText().toString();
        HttpCore.BaseRequestBody baseRequestBody = new HttpCore.BaseRequestBody();
        // Every picture goes under the same "files" key, in list order, as a File built from the
        // selector's path.
        if(localMedia.size() > 0){
            for (LocalMedia media : localMedia) {
                baseRequestBody.add("files",new File(media.getPath()));
            }
        }
        // Text is required: a blank or whitespace-only message blocks sending even when pictures
        // are picked, and the body already built is dropped.
        if(content != null && content.trim().length() > 0){
            // Any emoji in the text stops the send with a toast, and nothing is posted.
            if(ContainsEmoji.containsEmoji(content)){
                T.t("不可以输入emoji表情",this);
            }else{
                baseRequestBody.add("content",content);
                Map<String,RequestBody> maps = baseRequestBody.getParams();
                showProgress(true);
                // The screen closes in onReceiveDataFromNetSuccess once the server has taken the
                // message; a refusal or a failed request leaves text and images for another try.
                presenter.addMessageBoard(messageBoard, VariableValue.getInstance().getAuthorization(),maps);
            }
        }else{
            T.t("请输入内容",this);
        }
    }
}
