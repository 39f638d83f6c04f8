/*
 * Shows one row per group of files; each row holds a nested CustomeRecylerView whose
 * FileContentAdapter lists that group. The click listener and DownloadHelperUtil are passed down
 * unchanged, so every group shares them.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.FileBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.utils.DownloadHelperUtil;
import com.garvonor.geology.widget.CustomeRecylerView;

import java.util.List;

/**
 * ***Description: 文件助手：每一行是一份已购资料的文件组，组内文件由FileContentAdapter显示
 */
public class FileAssistantAdapter extends RecyclerView.Adapter<FileAssistantAdapter.ViewHolder> {
    private Context mContext;
    private CustomInterface.OnFileItemClick mOnFileItemClick;
    /**
     * The outer index is the row and the inner list holds the files shown in that row; the whole
     * structure is kept by reference.
     */
    private List<List<FileBean.DataBean.ListBean>> files;
    private DownloadHelperUtil downloadHelperUtil;

    public FileAssistantAdapter(Context context, CustomInterface.OnFileItemClick onFileItemClick,
                                List<List<FileBean.DataBean.ListBean>> files, DownloadHelperUtil downloadHelperUtil) {
        this.mContext = context;
        this.mOnFileItemClick = onFileItemClick;
        this.files = files;
        this.downloadHelperUtil = downloadHelperUtil;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_file_assistant, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new inner adapter and layout manager are built on every bind, so a recycled row drops
        // the previous group's files.
        FileContentAdapter fileContentAdapter = new FileContentAdapter(mContext, files.get(position),
                mOnFileItemClick, downloadHelperUtil);
        holder.rvFileContent.setLayoutManager(new LinearLayoutManager(mContext));
        // Turned off so the inner list does not take part in nested scrolling with the outer list.
        holder.rvFileContent.setNestedScrollingEnabled(false);
        holder.rvFileContent.setAdapter(fileContentAdapter);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CustomeRecylerView rvFileContent;

        public ViewHolder(View itemView) {
            super(itemView);
            rvFileContent = itemView.findViewById(R.id.rv_file_content);
        }
    }
}
