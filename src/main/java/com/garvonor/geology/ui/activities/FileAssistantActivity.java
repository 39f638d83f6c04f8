/*
 * Lists the user's files in groups and passes download progress to the rows the user has tapped.
 * initContentView requests one page of up to ConstantValue.pageMaxNum items, and the answer is
 * appended to files, a list of lists shown by FileAssistantAdapter. A tap on a file stores its row
 * holder under the file name and opens DetailFileAssActivity. When ServerActionsUtil reports an
 * action, onAddAction registers the receiver for every held action. The receiver finds the row
 * holder keyed by the broadcast action and hands the download state to DownloadHelperUtil.
 */
package com.garvonor.geology.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.FileAssistantAdapter;
import com.garvonor.geology.adapter.FileContentAdapter;
import com.garvonor.geology.bean.FileBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.DownloadHelperUtil;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.L;
import com.garvonor.geology.utils.ServerActionsUtil;
import com.garvonor.geology.utils.VariableValue;
import com.yaoxiaowen.download.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileAssistantActivity extends BaseActivity implements CustomInterface.OnFileItemClick, ServerActionsUtil.OnAddActionListener {
    private Presenter presenter;
    private int file = 1;
    private RecyclerView rvFile;
    private List<List<FileBean.DataBean.ListBean>> files;
    private FileAssistantAdapter fileAssistantAdapter;
    private LinearLayoutManager llManager;
    /**
     * Row holders keyed by file name, but the receiver looks them up by intent action. A row is
     * updated only when the broadcast action equals the name it was stored under. A later tap on
     * the same name replaces the earlier holder.
     */
    private Map<String, FileContentAdapter.ViewHolder> viewHolderMap;
    private ServerActionsUtil serverActionsUtil;
    private DownloadHelperUtil downloadHelperUtil;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && viewHolderMap != null && viewHolderMap.size() > 0) {
                FileContentAdapter.ViewHolder viewHolder = viewHolderMap.get(intent.getAction());
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("yaoxiaowen_download_extra");
                // Actions are shared by every file assistant opened, so a file not tapped on this
                // screen has no row holder here.
                if (viewHolder != null) {
                    downloadHelperUtil.updateDownInfo(viewHolder.tvStatus, viewHolder.tvProgress, fileInfo, intent.getAction());
                }
            }
        }
    };

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_file_assistent, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.file_assistant));
        rvFile = findViewById(R.id.rv_file);
        viewHolderMap = new HashMap<>();
        serverActionsUtil = ServerActionsUtil.getInstance();
        // Setting this activity as the listener is what lets onAddAction register the receiver.
        serverActionsUtil.setOnAddActionListener(this);
        downloadHelperUtil = DownloadHelperUtil.getInstance(mContext);
        presenter = new PresenterImp(this);
        showProgress(true);
        // Only the first page is requested. files is created in initAdapter right after, and it
        // must exist before the answer is handled because the handler appends to it.
        presenter.queryFiles(file, VariableValue.getInstance().getAuthorization(), 1, ConstantValue.pageMaxNum);
        initAdapter();
    }

    private void initAdapter() {
        files = new ArrayList<>();
        // The adapter shares the files list, so addAll followed by notifyDataSetChanged is enough
        // to show new groups.
        fileAssistantAdapter = new FileAssistantAdapter(mContext, this, files, downloadHelperUtil);
        llManager = new LinearLayoutManager(mContext);
        llManager.setOrientation(OrientationHelper.VERTICAL);
        rvFile.setLayoutManager(llManager);
        rvFile.setAdapter(fileAssistantAdapter);
    }

    @Override
    public void toFileDetail(FileBean.DataBean.ListBean file, FileContentAdapter.ViewHolder viewHolder) {
        // Storing the holder before opening the detail screen lets later progress broadcasts reach
        // this row.
        viewHolderMap.put(file.getFileName(), viewHolder);
        Bundle b = new Bundle();
        b.putParcelable("content", file);
        toOtherActivity(DetailFileAssActivity.class, DetailFileAssActivity.class.getSimpleName(), b);
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        L.e("content:" + receiveContent);
        if (type == file) {
            FileBean fileBean = GsonUtils.getGsonBean(receiveContent, FileBean.class);
            if (fileBean.getCode() == ConstantValue.success_code) {
                // Groups are appended, not replaced, so a second successful answer would add them
                // again.
                files.addAll(fileBean.getData().getList());
                fileAssistantAdapter.notifyDataSetChanged();
            }
            // Hidden whatever the code is, so an unsuccessful answer does not leave the indicator
            // up.
            showProgress(false);
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        showProgress(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A row enters viewHolderMap only from a tap, which registers the receiver first.
        if (receiver != null && viewHolderMap.size() > 0) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onAddAction(String action) {
        // The contains check keeps the shared action list free of duplicates. The filter is then
        // rebuilt from the whole list, so the receiver listens for every action held there,
        // including ones added earlier.
        if (!serverActionsUtil.getActions().contains(action)) {
            serverActionsUtil.addAction(action);
        }
        IntentFilter filter = new IntentFilter();
        for (int i = 0; i < serverActionsUtil.getActions().size(); i++) {
            filter.addAction(serverActionsUtil.getActions().get(i));
        }
        registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title:
                RecyclerView.LayoutManager layoutManager = rvFile.getLayoutManager();
                rvFile.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));  //--该方法使列表停止滚动
                //--滚动列表至顶部
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    linearManager.scrollToPositionWithOffset(0, 0);
                    linearManager.setStackFromEnd(true);
                }
                break;
        }
    }

}
