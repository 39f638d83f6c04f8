/*
 * Feeds a RecyclerView with article rows followed by one footer row whose text reflects the
 * load-more state. Callers stage new data with setTemData and setTempStatus, then call
 * notifyAdapter, which replaces or appends into the list shared with the caller and redraws.
 * getItemCount adds the footer row and recomputes load_more_status from the list size on every
 * call, and onBindViewHolder reads that status when it binds the footer. Taps on a row, on its
 * tvShape view and on its praise view go to the OnHomeContentItemClick callback with the row
 * position.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.MainArticleBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.utils.DateUtils;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * ***Description: 首页（推荐/发现/关注）的文章列表，最后一行是上拉加载更多
 */
public class HomeContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private CustomInterface.OnHomeContentItemClick mOnHomeItemClick;
    /**
     * The caller's list itself, not a copy: notifyAdapter clears and appends to it in place, so
     * the caller sees the same contents.
     */
    private List<MainArticleBean.DataBean.ListBean> mainArticleBeans;

    //上拉加载更多状态-默认为0
    private int load_more_status = LOADING_END;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder: the footer is
     * 1 and article rows are 0.
     */
    private int footview = 1;
    private int contentview = 0;
    public final int LOADING_MORE = 2; //加载中
    public static final int PULLUP_LOAD_MORE = 1; //上拉加载更多
    public static final int LOADING_END = 0; //没有加载更多
    /**
     * When true, getItemCount forces LOADING_END, so the footer stays hidden even after a full
     * page.
     */
    private boolean isHideFootView = false;
    /**
     * Staged mode for the next notifyAdapter: PULLUP_LOAD_MORE replaces the list, LOADING_MORE
     * appends to it, and any other value leaves it as is.
     */
    private int temStatus = PULLUP_LOAD_MORE;
    /**
     * Staged page of articles; setTemData stores the given list reference, and notifyAdapter
     * copies its items into mainArticleBeans.
     */
    private List<MainArticleBean.DataBean.ListBean> mTepMainArticleBeans = new ArrayList<>();

    public HomeContentAdapter(Context context, CustomInterface.OnHomeContentItemClick onHomeItemClick,
                              List<MainArticleBean.DataBean.ListBean> mainArticleBeans) {
        this.mContext = context;
        this.mOnHomeItemClick = onHomeItemClick;
        this.mainArticleBeans = mainArticleBeans;
    }

    public void setTempStatus(int status) {
        this.temStatus = status;
    }

    public void setTemData(List<MainArticleBean.DataBean.ListBean> data) {
        mTepMainArticleBeans = data;
    }

    /**
     * 下拉刷新完成就替换原数据，上拉加载完成就追加
     */
    public void notifyAdapter() {
        // Example: with temStatus PULLUP_LOAD_MORE and 10 staged items, the list becomes exactly
        // those 10; with LOADING_MORE on a list of 10, it grows to 20.
        if (temStatus == PULLUP_LOAD_MORE) {
            mainArticleBeans.clear();
            mainArticleBeans.addAll(mTepMainArticleBeans);
        } else if (temStatus == LOADING_MORE) {
            mainArticleBeans.addAll(mTepMainArticleBeans);
        }
        notifyDataSetChanged();
        // After this reset, a repeated call without a new setTempStatus only redraws and does not
        // add the same page twice.
        temStatus = LOADING_END;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == footview) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.footer_view, parent, false);
            vh = new FootViewHolder(v);
        } else if (viewType == contentview) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_home_content, parent, false);
            vh = new ViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer row: its visibility and text come from load_more_status, as last set by
        // getItemCount or changeMoreStatus.
        if (holder instanceof FootViewHolder) {
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("正在加载更多数据...");
                    break;
                case LOADING_END:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.GONE);
                    break;
            }
        } else if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            MainArticleBean.DataBean.ListBean article = mainArticleBeans.get(position);
            // 没有封面就隐藏图片
            if (article.getImage() != null && article.getImage().length() > 0) {
                vh.ivImg.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.ease_default_avatar)
                        .error(R.drawable.ease_default_avatar)
                        .transform(new CircleRoundTransform(mContext, 3));
                Glide.with(mContext).load(article.getImage())
                        .apply(requestOptions).into(vh.ivImg);
            } else {
                vh.ivImg.setVisibility(View.GONE);
            }
            // Html.fromHtml renders any markup inside the title instead of showing the tags.
            vh.tvTitle.setText(Html.fromHtml(article.getTitle()));
            // Prefers the ready-made relative time; only when it is null or empty does the
            // creation time go through DateUtils.transformMintue.
            vh.tvDate.setText(TextUtils.isEmpty(article.getDistanceTimeByNow()) ?
                    DateUtils.transformMintue(article.getCreated()) : article.getDistanceTimeByNow());
            // Concatenation turns the count into a String; passing the int itself to setText would
            // be taken as a string resource id.
            vh.tvPraise.setText("" + article.getPraiseNum());
            Drawable drawable;
            // Colour and icon are set in both branches, so a recycled row never keeps the previous
            // article's praise look.
            if (article.isPraised()) {
                vh.tvPraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                drawable = mContext.getResources().getDrawable(R.mipmap.zan2);
            } else {
                vh.tvPraise.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                drawable = mContext.getResources().getDrawable(R.mipmap.zan1);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set here
            // or the icon gets empty bounds and does not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vh.tvPraise.setCompoundDrawables(drawable, null, null, null);
            // Each listener reports the position captured at bind time; a null callback makes the
            // tap do nothing.
            vh.tvShape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHomeItemClick != null) {
                        mOnHomeItemClick.onShape(position);
                    }
                }
            });
            vh.tvPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHomeItemClick != null) {
                        // 传的是点击前的点赞状态
                        mOnHomeItemClick.onPraise(position, mainArticleBeans.get(position).isPraised(),
                                mainArticleBeans.get(position).getId());
                    }
                }
            });
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHomeItemClick != null) {
                        mOnHomeItemClick.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Example: with 10 articles, positions 0–9 are content and position 10 is the footer; with an
     * empty list, position 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        //判断是否应该显示上拉加载更多布局
        return position == (mainArticleBeans.size()) ? footview : contentview;
    }

    /**
     * 更新上拉加载更多状态
     */
    public void changeMoreStatus(int status, boolean isHideFootView) {
        // Stores both values and redraws; getItemCount then re-derives load_more_status from the
        // list size and the new isHideFootView.
        this.load_more_status = status;
        this.isHideFootView = isHideFootView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 20 articles with isHideFootView false give PULLUP_LOAD_MORE; 23 articles, or
        // any count with isHideFootView true, give LOADING_END, and so does an empty list.
        if (mainArticleBeans.size() > 0) {
            //每页10条：整页时才显示上拉加载更多
            if (mainArticleBeans.size() % 10 == 0 && !isHideFootView) {
                load_more_status = PULLUP_LOAD_MORE;
            } else {
                load_more_status = LOADING_END;
            }
        } else {
            load_more_status = LOADING_END;
        }
        // Always one more than the article count for the footer, so an empty list still yields one
        // hidden row.
        return mainArticleBeans.size() + 1;
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;
        private LinearLayout foot_view;

        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = view.findViewById(R.id.foot_view_item_tv);
            foot_view = view.findViewById(R.id.ll_footview);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImg;
        private TextView tvTitle, tvDate, tvShape, tvPraise;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_head);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvShape = itemView.findViewById(R.id.tv_shape);
            tvPraise = itemView.findViewById(R.id.tv_priase);
        }
    }
}
