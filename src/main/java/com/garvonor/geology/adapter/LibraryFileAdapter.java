/*
 * Lists a library's attached files, each row showing the file name, its size and a type icon
 * loaded from a URL, and reports row taps to one listener. The listener is registered through
 * setOnItemClickListener after construction. A tap calls it with no argument, so the receiver is
 * not told which file was tapped.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.DetailLibraryBean;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.List;

public class LibraryFileAdapter extends RecyclerView.Adapter<LibraryFileAdapter.ViewHolder> {

    private Context mContext;
    private List<DetailLibraryBean.DataBean.DocumentFileListBean> files;
    /**
     * Set only by setOnItemClickListener. It must be set before any row can be tapped, since the
     * click handler calls it directly.
     */
    LibraryFile libraryFile;

    public interface LibraryFile{
        void onItemClick();
    }
    public LibraryFileAdapter(Context mContext, List<DetailLibraryBean.DataBean.DocumentFileListBean> files) {
        this.mContext = mContext;
        this.files = files;
    }

    @Override
    public LibraryFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_library_file, parent, false);
        return new LibraryFileAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LibraryFileAdapter.ViewHolder holder, int position) {
        final DetailLibraryBean.DataBean.DocumentFileListBean file = files.get(position);
        holder.tvFileName.setText(file.getFileName());
        holder.tvFileSize.setText(file.getFileSize());
        // The icon gets a rounded transform and shows the album image both while loading and on
        // error.
        RequestOptions requestOptions = RequestOptions.placeholderOf(R.mipmap.xiangce)
                .error(R.mipmap.xiangce)
                .transform(new CircleRoundTransform(mContext, 3));
        Glide.with(mContext).load(file.getTypeImageUrl()).apply(requestOptions).into(holder.ivFileAvatar);
        // Each bind installs a new listener, replacing the one a recycled row carried.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                libraryFile.onItemClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Logs the list size every time RecyclerView asks for the count.
        Log.e("result","fileSize:"+files.size());
        return files.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFileAvatar;
        TextView tvFileName, tvFileSize;
        public ViewHolder(View itemView) {
            super(itemView);
            ivFileAvatar = itemView.findViewById(R.id.iv_file);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
            tvFileSize = itemView.findViewById(R.id.tv_file_size);
        }
    }

    public void setOnItemClickListener(LibraryFile libraryFile){
        this.libraryFile = libraryFile;
    }
}
