/*
 * Shows system messages as rows with a title, a relative time, an optional image and an HTML body
 * in a WebView, followed by one footer row for load-more state. New data arrives in steps:
 * setTemData stages a list, and setTempStatus chooses whether notifyAdapter replaces the shown
 * list (1, refresh) or appends to it (2, load more). notifyAdapter then resets the status to 0.
 * getItemCount derives the footer status from the list size, and tapping a row opens the message's
 * detail screen with its id.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.SysMsgBean;
import com.garvonor.geology.ui.activities.MessageActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int LOADING_END = 0; //加载结束，隐藏底部视图
    public static final int PULLUP_LOAD_MORE = 1;//上拉的时候提示上提加载更多
    public final int LOADING_MORE = 2;//正在的时候加载更多

    /**
     * Footer state; each getItemCount call recomputes it from the list size and the hide flag, and
     * changeMoreStatus sets it directly.
     */
    private int load_more_status = LOADING_END;
    private Context mContext;
    private List<SysMsgBean.DataBean.ListBean> msgs;

    private int footview = 1;
    private int contentview = 0;
    private boolean isHideFootView = false;
    /**
     * Staged data set by setTemData and copied into msgs by notifyAdapter. It stays referenced
     * after use, and only the reset of temStatus stops a later call from copying it again.
     */
    private List<SysMsgBean.DataBean.ListBean> mTepMsgBeans;
    //temStatus用于控制当前是下拉数据还是上拉加载更多。
    //0为已处理，1为下拉刷新，2为上拉加载更多
    private int temStatus = 1;

    public MsgAdapter(Context mContext, List<SysMsgBean.DataBean.ListBean> msgs) {
        this.mContext = mContext;
        this.msgs = msgs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == contentview) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_msg, parent, false);
            holder = new ViewHolder(v);
        } else if (viewType == footview) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_view, parent, false);
            holder = new FootViewHolder(v);
        }
        return holder;
    }

    //设置当前的状态(下拉刷新，上拉加载更多);
    public void setTempStatus(int status){
        temStatus = status;
    }

    public void setTemData(List<SysMsgBean.DataBean.ListBean> tepMsgBeans) {
        mTepMsgBeans = tepMsgBeans;
    }

    /**
     * Call setTemData, then setTempStatus, then this. For example, with 10 rows shown and status
     * 2, staging 10 more gives 20 rows and the footer offers more. With status 1 and 4 staged, 4
     * rows remain and the footer hides. With status 0 the list is untouched but the rows are still
     * redrawn.
     */
    public void notifyAdapter() {

        // Statuses 1 and 2 read the staged list directly, so setTemData must have been called
        // first.
        if (temStatus == 1) {
            msgs.clear();
            msgs.addAll(mTepMsgBeans);
        } else if (temStatus == 2){
            msgs.addAll(mTepMsgBeans);
        }
        notifyDataSetChanged();
        temStatus = 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final SysMsgBean.DataBean.ListBean msg = msgs.get(position);
            // The message body is wrapped in an html element, with the shared CSS string from
            // ConstantValue placed in a header element, and loaded as UTF-8 text/html.
            String html = "<html><header>" + ConstantValue.css + "</header>" + msg.getMessage().getContent() + "</html>";
            ((ViewHolder) holder).wvContent.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
            // Zoom and its on-screen controls are turned off for the row's WebView, so the body
            // stays at its laid-out scale inside the list.
            WebSettings webSettings =((ViewHolder) holder).wvContent.getSettings();
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);
            webSettings.setDisplayZoomControls(false);

            ((ViewHolder) holder).tvDate.setText(msg.getMessage().getDistanceTimeByNow());
            ((ViewHolder) holder).tvTitle.setText(msg.getMessage().getTitle());
            // The optional image gets a rounded transform and shows the default banner both while
            // loading and on error.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.morenbanner)
                    .error(R.mipmap.morenbanner)
                    .transform(new CircleRoundTransform(mContext, 3));

            // An empty image string hides the image view. Because both branches set visibility, a
            // recycled row never keeps a previous message's visibility.
            if (!msg.getMessage().getImage().equals("")){
                ((ViewHolder) holder).ivImg.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(msg.getMessage().getImage()).apply(requestOptions).into(((ViewHolder) holder).ivImg);
            } else {
                ((ViewHolder) holder).ivImg.setVisibility(View.GONE);
            }

            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the detail screen, passing the message id under key "id" in a Bundle
                    // stored as the extra "MessageActivity".
                    Intent intent = new Intent(mContext, MessageActivity.class);
                    Bundle b = new Bundle();
                    b.putString("id", msg.getMessageId());
                    intent.putExtra("MessageActivity", b);
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof FootViewHolder) {
            // LOADING_MORE shows a loading message, PULLUP_LOAD_MORE shows a pull-up hint and
            // LOADING_END hides the footer; any other value leaves it as last bound.
            switch (load_more_status) {
                case LOADING_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("正在加载更多数据...");
                    break;
                case PULLUP_LOAD_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("上拉加载更多...");
                    break;
                case LOADING_END:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is one past the last message: with 10 messages, position 10 is the footer.
        return position == msgs.size() ? footview : contentview;
    }

    @Override
    public int getItemCount() {
        // For example, 20 messages with the footer not hidden give PULLUP_LOAD_MORE, while 13 or 0
        // give LOADING_END. This overwrites any status set through changeMoreStatus.
        if (msgs.size() <= 0) {
            load_more_status = LOADING_END;
        } else {
            if (msgs.size() % 10 == 0 && !isHideFootView) {
                load_more_status = PULLUP_LOAD_MORE;
            } else {
                load_more_status = LOADING_END;
            }
        }
        // One extra row for the footer, so an empty list still yields one row.
        return msgs.size() + 1;
    }

    /**
     * Sets the status and hide flag, then rebinds everything. The next getItemCount recomputes the
     * status, so mainly the hide flag lasts.
     */
    public void changeMoreStatus(int status, boolean isHideFootView) {
        load_more_status = status;
        this.isHideFootView = isHideFootView;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate ,tvTitle ,tvContent;
        WebView wvContent;
        ImageView ivImg;
        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            wvContent = itemView.findViewById(R.id.wv_content);
        }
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
}
