/*
 * Sets up three RecyclerViews found in a given layout, for images, attached files and comments,
 * each with a vertical LinearLayoutManager, a fixed size and nested scrolling turned off. The
 * image and file lists are held here and given to their adapters; the notify methods append to
 * these lists and refresh the matching adapter. The comment list only gets a layout manager, so
 * its adapter has to be set elsewhere. notifyZt decides whether tapping a file opens
 * FileAssistantActivity.
 */
package com.garvonor.geology.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.ArticleImgAdapter;
import com.garvonor.geology.adapter.LibraryFileAdapter;
import com.garvonor.geology.bean.DetailLibraryBean;
import com.garvonor.geology.ui.activities.FileAssistantActivity;

import java.util.ArrayList;
import java.util.List;

public class DetailLibraryUtil {
    private List<String> imgs;
    private List<DetailLibraryBean.DataBean.DocumentFileListBean> files;
    private RecyclerView rvImg;
    private RecyclerView rvFile;
    private RecyclerView rvComments;
    private ArticleImgAdapter articleImgAdapter;
    private LibraryFileAdapter libraryFileAdapter;
    private Context mContext;

    /**
     * The view must contain rv_img, rv_file and rv_comment; if one is missing, findViewById
     * returns null and the set-up calls below throw.
     */
    public DetailLibraryUtil(View v, Context context) {
        this.mContext=context;
        rvImg = v.findViewById(R.id.rv_img);
        rvFile = v.findViewById(R.id.rv_file);
        rvComments = v.findViewById(R.id.rv_comment);

        // The notify methods add to this list and then call notifyDataSetChanged on the adapter
        // built with it.
        imgs = new ArrayList<>();
        rvImg.setLayoutManager(new LinearLayoutManager(mContext));
        rvImg.setHasFixedSize(true);
        rvImg.setNestedScrollingEnabled(false);
        articleImgAdapter = new ArticleImgAdapter(imgs, mContext);
        rvImg.setAdapter(articleImgAdapter);

        rvComments.setLayoutManager(new LinearLayoutManager(mContext));
        rvComments.setHasFixedSize(true);
        rvComments.setNestedScrollingEnabled(false);

        files = new ArrayList<>();
        rvFile.setLayoutManager(new LinearLayoutManager(mContext));
        rvFile.setHasFixedSize(true);
        rvFile.setNestedScrollingEnabled(false);
        libraryFileAdapter = new LibraryFileAdapter(mContext,files);
        rvFile.setAdapter(libraryFileAdapter);
    }



    /**
     * Appends rather than replaces, so calling twice with the same data shows it twice; null or
     * empty input leaves the list and the adapter untouched.
     */
    public void notifyLibraryImg(List<String> imgList) {
        if (imgList != null && imgList.size() > 0) {
            imgs.addAll(imgList);
            articleImgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same append-and-refresh rule as notifyLibraryImg, applied to the file list and its adapter.
     */
    public void notifyFile(List<DetailLibraryBean.DataBean.DocumentFileListBean> filList) {
        if (filList != null && filList.size() > 0) {
            files.addAll(filList);
            libraryFileAdapter.notifyDataSetChanged();
        }
    }
    public void notifyZt(boolean zt){
        // Each call replaces the file adapter's listener, and zt is captured at that moment, so a
        // click opens FileAssistantActivity only if the latest notifyZt passed true.
        libraryFileAdapter.setOnItemClickListener(new LibraryFileAdapter.LibraryFile() {
            @Override
            public void onItemClick() {
                if (zt){
                    Intent intent=new Intent(mContext, FileAssistantActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

}
