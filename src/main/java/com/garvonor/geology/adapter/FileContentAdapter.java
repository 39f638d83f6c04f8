/*
 * Lists the files of one group with name, size, type icon and a status that says whether the file
 * is already in the download folder. A tap first registers the file name with ServerActionsUtil
 * and then passes both the file and this row's holder to OnFileItemClick. tvStatus and tvProgress
 * are public so that the holder can be updated from outside.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.FileBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.DownloadHelperUtil;
import com.garvonor.geology.utils.ServerActionsUtil;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.io.File;
import java.util.List;

/**
 * ***Description: 一组文件；点击交给OnFileItemClick，同时交出这一行的ViewHolder，下载广播用它更新状态和进度
 */
public class FileContentAdapter extends RecyclerView.Adapter<FileContentAdapter.ViewHolder> {
    private Context mContext;
    private List<FileBean.DataBean.ListBean> files;
    private CustomInterface.OnFileItemClick mOnFileItemClick;
    /**
     * Supplies the download folder and the completeness check used when binding each row.
     */
    private DownloadHelperUtil downloadHelperUtil;

    public FileContentAdapter(Context context, List<FileBean.DataBean.ListBean> files,
                              CustomInterface.OnFileItemClick onFileItemClick, DownloadHelperUtil downloadHelperUtil) {
        this.mContext = context;
        this.files = files;
        this.mOnFileItemClick = onFileItemClick;
        this.downloadHelperUtil = downloadHelperUtil;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_file_content, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FileBean.DataBean.ListBean file = files.get(position);
        holder.tvFileName.setText(file.getFileName());
        holder.tvFileSize.setText(file.getFileSize());
        // Type icon from getTypeImageUrl, with the xiangce image while loading and on failure,
        // drawn through CircleRoundTransform with 3.
        RequestOptions requestOptions = RequestOptions.placeholderOf(R.mipmap.xiangce)
                .error(R.mipmap.xiangce)
                .transform(new CircleRoundTransform(mContext, 3));
        Glide.with(mContext).load(file.getTypeImageUrl()).apply(requestOptions).into(holder.ivFile);
        // 本地下载目录里有完整文件即为已下载
        File localFile = new File(downloadHelperUtil.getDir(), file.getFileName());
        // The local path is the download folder joined with the file name, so two files with the
        // same name map to one path and show one status.
        if (downloadHelperUtil.isDownLoadFile(file.getFileName(), localFile.getAbsolutePath())) {
            holder.tvStatus.setText(ConstantValue.DOWNCOMPLETE);
        } else {
            holder.tvStatus.setText(ConstantValue.NONDOWNING);
        }
        // Cleared on every bind so a recycled row does not carry another file's progress text.
        holder.tvProgress.setText("");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 登记这个文件的下载广播，文件助手据此更新这一行
                ServerActionsUtil.getInstance().addAction(file.getFileName());
                // Registration happens before this check, so it runs even when no listener is set.
                if (mOnFileItemClick != null) {
                    mOnFileItemClick.toFileDetail(file, holder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivFile;
        private TextView tvFileName, tvFileSize;
        /**
         * Public so that code outside the adapter, which receives the holder in toFileDetail, can
         * set the status and progress text.
         */
        public TextView tvStatus, tvProgress;

        public ViewHolder(View itemView) {
            super(itemView);
            ivFile = itemView.findViewById(R.id.iv_file);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
            tvFileSize = itemView.findViewById(R.id.tv_file_size);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvProgress = itemView.findViewById(R.id.tv_progress);
        }
    }
}
