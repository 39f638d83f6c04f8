/*
 * Holds banner state shared app-wide through static fields: a mutable list of banner items, one
 * Holder that builds and fills each banner page, and a pair of indicator images. The holder
 * inflates one layout for every position and loads each item's image into it with Glide. Because
 * the fields are static, every user sees the same list and the same holder instance.
 */
package com.garvonor.geology.bean;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.widget.CircleRoundTransform;
import com.wenld.wenldbanner.helper.Holder;
import com.wenld.wenldbanner.helper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Common {
    /**
     * Static and mutable, so a change made by any caller is seen by every reader of the list.
     */
    public static List<BannerBean.DataBean> beans = new ArrayList<>();

    /**
     * 轮播图的Holder
     *   1 createView 创建视图
     *   2 UpdateUI绑定 数据
     */
    public static Holder<BannerBean.DataBean> holder = new Holder<BannerBean.DataBean>() {
        @Override
        public ViewHolder createView(Context context, ViewGroup parent, int position, int viewType) {
            // Every page uses the same layout, and getViewType returns 0 for every position, so
            // the banner never mixes view types.
            return ViewHolder.createViewHolder(context, parent, R.layout.layout_text,getViewType(position));
        }

        @Override
        public void UpdateUI(final Context context, ViewHolder viewHolder, int position, final BannerBean.DataBean data) {

            // A pending or failed load shows the same default banner image. data.getImage() is
            // handed to Glide unchanged as the source.
            RequestOptions requestOptions=new RequestOptions()
                    .centerCrop().transform(new CircleRoundTransform(context, 10))
                    .placeholder(R.mipmap.morenbanner)
                    .error(R.mipmap.morenbanner)
                    .transform(new CircleRoundTransform(context, 3));
            Glide.with(context).asBitmap().load(data.getImage()).apply(requestOptions).into((ImageView) viewHolder.getView(R.id.iv));
        }

        @Override
        public int getViewType(int position) {
            return 0;
        }
    };

    /**
     * The plain indicator image comes first and the focused one second.
     */
    public static int[] indicatorGrouop = {
            R.mipmap.ic_page_indicator,
            R.mipmap.ic_page_indicator_focused};

}
