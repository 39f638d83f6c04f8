package com.garvonor.geology.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewStub;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.FileBean;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.DownloadHelperUtil;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.widget.DownLoadView;
import com.yaoxiaowen.download.FileInfo;

import java.io.File;

/**
 * 一个已购资料文件：名称、大小，下载（可暂停/继续），下载完成后打开。
 * 文件来自 Bundle "DetailFileAssActivity" 的 parcelable "content"；下载广播的 action 是文件名。
 */
public class DetailFileAssActivity extends BaseActivity implements DownloadHelperUtil.OnCompleteListener {
    private FileBean.DataBean.ListBean file;
    private DownloadHelperUtil downloadHelperUtil;
    private DownLoadView dvProgress;
    private TextView tvInfo;
    private Button bnDown;
    /**
     * 未下载 / 暂停（下载中） / 开始（已暂停），toDownOneFile 据此开始或暂停
     */
    private String downStatus = ConstantValue.NONDOWNING;
    /**
     * Becomes true once the local file is found or a download completes; it switches the button
     * from download control to opening the file.
     */
    private boolean isDownLoad;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The FileInfo is read from this extra; broadcasts that lack it are ignored.
            FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("yaoxiaowen_download_extra");
            if (fileInfo != null) {
                downloadHelperUtil.updateDownInfo(dvProgress, tvInfo, fileInfo, file.getFileName());
            }
        }
    };

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_detail_file_ass, null);
    }

    @Override
    protected void initContentView() {
        setTitle("文件详情");
        Bundle b = getIntent().getBundleExtra(DetailFileAssActivity.class.getSimpleName());
        file = b.getParcelable("content");
        ImageView ivType = findViewById(R.id.iv_type);
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvSize = findViewById(R.id.tv_size);
        dvProgress = findViewById(R.id.dv_progress);
        tvInfo = findViewById(R.id.tv_info);
        bnDown = findViewById(R.id.bn_down);

        Glide.with(this).load(file.getTypeImageUrl()).into(ivType);
        tvName.setText(file.getFileName());
        tvSize.setText(file.getFileSize());

        downloadHelperUtil = DownloadHelperUtil.getInstance(mContext);
        downloadHelperUtil.setListener(this);
        // Only intents whose action equals this file's name are delivered, so other downloads'
        // broadcasts do not move this progress bar.
        registerReceiver(receiver, new IntentFilter(file.getFileName()));
        // The check uses the same path that openFile later opens: the helper's directory plus the
        // file name.
        if (downloadHelperUtil.isDownLoadFile(file.getFileName(), getLocalFile().getPath())) {
            isDownLoad = true;
            dvProgress.setProgress(100);
            tvInfo.setText(ConstantValue.DOWNCOMPLETE);
            bnDown.setText("打开");
        }
    }

    private File getLocalFile() {
        return new File(downloadHelperUtil.getDir(), file.getFileName());
    }

    public void toDown(View v) {
        if (isDownLoad) {
            openFile();
        } else {
            // The returned status is kept as the input for the next press and is also shown as the
            // button text, so each tap acts on what the previous tap returned.
            downStatus = downloadHelperUtil.toDownOneFile(file.getFileName(), file.getFileUrl(), downStatus);
            bnDown.setText(downStatus);
        }
    }

    @Override
    public void onComplete() {
        isDownLoad = true;
        bnDown.setText("打开");
        openFile();
    }

    private void openFile() {
        File localFile = getLocalFile();
        // The file goes to another app, so it is shared as a content URI from the FileProvider
        // with authority package name plus ".fileprovider"; the read-grant flag below lets the
        // receiving app open it.
        Uri uri = FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", localFile);
        String name = localFile.getName();
        String mimeType = null;
        if (name.lastIndexOf('.') >= 0) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no installed app can handle the type, a toast is shown instead of the exception
        // escaping.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            T.t("没有可以打开此文件的应用", mContext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
