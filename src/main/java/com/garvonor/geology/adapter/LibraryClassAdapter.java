/*
 * Shows an array of class names as rows; tapping a row hands its name to the hosting
 * LibraryActivity's onClassify.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.LibraryActivity;

/**
 * ***Description: 资料分类弹窗里的分类，点击按该分类筛选文库
 */
public class LibraryClassAdapter extends RecyclerView.Adapter<LibraryClassAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Serves as both row labels and click values: the same string is shown and passed to
     * onClassify.
     */
    private String[] librarys;

    public LibraryClassAdapter(Context context, String[] librarys) {
        this.mContext = context;
        this.librarys = librarys;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_library_class, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvClass.setText(librarys[position]);
        // The Context given to the constructor must be a LibraryActivity, because the click
        // handler casts it; any other host throws ClassCastException on the first tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LibraryActivity) mContext).onClassify(librarys[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per array entry, in array order.
        return librarys.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvClass;

        public ViewHolder(View itemView) {
            super(itemView);
            tvClass = itemView.findViewById(R.id.tv_class);
        }
    }
}
