/*
 * Shows a paged list of library posts in a RecyclerView, with one row per post and a trailing
 * footer row that carries the load-more hint. getItemViewType picks a one-, two- or three-picture
 * layout from each post's picture count, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it and sends row taps to the listener by position. New pages arrive in
 * two steps: setTempStatus and setTemData stage the mode and the data, then notifyAdapter either
 * replaces or appends to the shown rows. getItemCount and changeMoreStatus both write the footer
 * state that the footer row reads when it is bound.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.LibraryBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.List;

public class LibraryAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Rows shown, in order; notifyAdapter clears and refills this same list object, the one handed
     * to the constructor, so the caller's list changes with it.
     */
    private List<LibraryBean.DataBean.ListBean> mLibrarys;
    private CustomInterface.OnItemClickListener mOnItenClick;
    /**
     * Page waiting for notifyAdapter; it must be non-null before notifyAdapter runs with temStatus
     * 1 or 2, since both modes add all of it.
     */
    private List<LibraryBean.DataBean.ListBean> mTepLibraryBeans;
    //上拉加载更多状态-默认为0
    private int load_more_status = LOADING_END;

    /**
     * Pending merge mode for notifyAdapter: 1 replaces the rows, 2 appends, and any other value
     * only redraws. It starts at 1 so the first page replaces whatever list was passed in, and
     * notifyAdapter resets it to 0 afterwards.
     */
    private int temStatus;
    //上拉加载更多
    public static final int PULLUP_LOAD_MORE = 1;

    //正在加载中
    public final int LOADING_MORE = 2;
    //上拉加载更多状态-加载结束
    public static final int LOADING_END = 0;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder: 1 for one
     * picture, 2 for two, 3 for the three-picture layout and 0 for the footer; they only need to
     * differ from one another.
     */
    private int contentview = 1;
    private int conviewtwo = 2;
    private int conview = 3;
    private int footview = 0;
    /**
     * Set through changeMoreStatus; while true, getItemCount never shows the pull-up hint, even
     * for a full page.
     */
    private boolean isHideFootView = false;

    public LibraryAdapter(Context mContext, List<LibraryBean.DataBean.ListBean> libraryBeans, CustomInterface.OnItemClickListener onItenClick) {
        this.temStatus = 1;
        this.mContext = mContext;
        this.mLibrarys = libraryBeans;
        this.mOnItenClick = onItenClick;
    }

    /**
     * Chooses how the next notifyAdapter call merges the staged data; call it before each
     * notifyAdapter, since that call resets the mode to 0.
     */
    public void setTempStatus(int temStatus) {
        this.temStatus = temStatus;
    }

    /**
     * Only stages the page; nothing on screen changes until notifyAdapter.
     */
    public void setTemData(List<LibraryBean.DataBean.ListBean> libraryBeans) {
        this.mTepLibraryBeans = libraryBeans;
    }

    /**
     * Applies the staged page: mode 1 makes the rows exactly the staged list, and mode 2 puts the
     * staged rows after the current ones. For example, 10 shown rows and a staged page of 10 give
     * 10 rows in mode 1 and 20 in mode 2. The whole list is then redrawn, and the mode drops to 0
     * so a second call without setTempStatus only redraws.
     */
    public void notifyAdapter() {
        if (temStatus == 1) {
            mLibrarys.clear();
            mLibrarys.addAll(mTepLibraryBeans);
        } else if (temStatus == 2) {
            mLibrarys.addAll(mTepLibraryBeans);
        }
        this.notifyDataSetChanged();
        temStatus = 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields the four codes tested below, so one branch always sets the
        // holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == contentview) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_data, parent, false);
            holder = new ViewHolder(v);

        } else if (viewType == footview) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_view, parent, false);
            holder = new FootViewHolder(v);
        } else if (viewType == conview) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_data_three, parent, false);
            holder = new ViewHolderThree(v);
        } else if (viewType == conviewtwo) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_data_two, parent, false);
            holder = new ViewHolderTwo(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // This holder is chosen only when the post has exactly one picture, so the picture
            // guard below always finds index 0.
            final LibraryBean.DataBean.ListBean library = mLibrarys.get(position);
            // One option set serves both the avatar and the post picture, so both get the same
            // placeholder, error image and CircleRoundTransform.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.ease_default_avatar)
                    .error(R.drawable.ease_default_avatar)
                    .transform(new CircleRoundTransform(mContext, 5));
            if(library.getUser() != null) {
                Glide.with(mContext).load(library.getUser().getAvatar()).apply(requestOptions).into(((ViewHolder) holder).ivAvatar);
                ((ViewHolder) holder).tvName.setText(library.getUser().getNickname());
                ((ViewHolder) holder).tvDate.setText(library.getDistanceTimeByNow());
            }

            if(library.getTitle() != null) {
                ((ViewHolder) holder).tvTitle.setText(library.getTitle());
            }
            if(library.getSummary() != null) {
                ((ViewHolder) holder).tvContent.setText(library.getSummary());
            }
            if(library.getPicList() != null && library.getPicList().size() > 0) {
                Glide.with(mContext).load(library.getPicList().get(0)).apply(requestOptions).into(((ViewHolder) holder).ivtp);
            }
            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItenClick != null) {
                        mOnItenClick.onCusItemClick(position);
                    }
                }
            });
        } else if (holder instanceof ViewHolderTwo) {
            // Chosen only for exactly two pictures, which is why the branch below can read indexes
            // 0 and 1 once the list is non-empty.
            final LibraryBean.DataBean.ListBean library = mLibrarys.get(position);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.ease_default_avatar)
                    .error(R.drawable.ease_default_avatar)
                    .transform(new CircleRoundTransform(mContext, 5));
            if(library.getUser() != null) {
                Glide.with(mContext).load(library.getUser().getAvatar()).apply(requestOptions).into(((ViewHolderTwo) holder).ivAvatar);
                ((ViewHolderTwo) holder).tvName.setText(library.getUser().getNickname());
                ((ViewHolderTwo) holder).tvDate.setText(library.getDistanceTimeByNow());
            }

            if(library.getTitle() != null) {
                ((ViewHolderTwo) holder).tvTitle.setText(library.getTitle());
            }
            if(library.getSummary() != null) {
                ((ViewHolderTwo) holder).tvContent.setText(library.getSummary());
            }
            if(library.getPicList() != null && library.getPicList().size() > 0) {
                Glide.with(mContext).load(library.getPicList().get(0)).apply(requestOptions).into(((ViewHolderTwo) holder).ivone);
                Glide.with(mContext).load(library.getPicList().get(1)).apply(requestOptions).into(((ViewHolderTwo) holder).ivtwo);
            }
            ((ViewHolderTwo) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItenClick != null) {
                        mOnItenClick.onCusItemClick(position);
                    }
                }
            });
        }else if(holder instanceof ViewHolderThree){
            final LibraryBean.DataBean.ListBean library = mLibrarys.get(position);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.ease_default_avatar)
                    .error(R.drawable.ease_default_avatar)
                    .transform(new CircleRoundTransform(mContext, 5));
            if(library.getUser() != null) {
                Glide.with(mContext).load(library.getUser().getAvatar()).apply(requestOptions).into(((ViewHolderThree) holder).ivAvatar);
                ((ViewHolderThree) holder).tvName.setText(library.getUser().getNickname());
                ((ViewHolderThree) holder).tvDate.setText(library.getDistanceTimeByNow());
            }

            if(library.getTitle() != null) {
                ((ViewHolderThree) holder).tvTitle.setText(library.getTitle());
            }
            if(library.getSummary() != null) {
                ((ViewHolderThree) holder).tvContent.setText(library.getSummary());
            }
            // The three-image holder reads indexes 0 to 2 whenever the list is non-empty; a post
            // with no pictures empties a recycled row's images.
            if(library.getPicList() != null && library.getPicList().size() > 0) {
                Glide.with(mContext).load(library.getPicList().get(0)).apply(requestOptions).into(((ViewHolderThree) holder).ivone);
                Glide.with(mContext).load(library.getPicList().get(1)).apply(requestOptions).into(((ViewHolderThree) holder).ivtwo);
                Glide.with(mContext).load(library.getPicList().get(2)).apply(requestOptions).into(((ViewHolderThree) holder).ivthree);
            } else {
                Glide.with(mContext).load((String) null).into(((ViewHolderThree) holder).ivone);
                Glide.with(mContext).load((String) null).into(((ViewHolderThree) holder).ivtwo);
                Glide.with(mContext).load((String) null).into(((ViewHolderThree) holder).ivthree);
            }
            ((ViewHolderThree) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItenClick != null) {
                        mOnItenClick.onCusItemClick(position);
                    }
                }
            });
        } else if (holder instanceof FootViewHolder) {
            // The footer follows load_more_status as last written by getItemCount or
            // changeMoreStatus; LOADING_END hides the footer container with GONE, so it takes no
            // space.
            switch (load_more_status) {
                //上拉加载
                case PULLUP_LOAD_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("上拉加载更多...");
                    break;
                //正加载中
                case LOADING_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("正在加载更多数据...");
                    break;
                case LOADING_END:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.GONE);
                    break;
            }
        }
    }

    //返回view的类型
    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, one past the data. Other rows choose a layout by
        // picture count: exactly 1 gives the single-image layout, exactly 2 the two-image layout,
        // and any other count, including none, 0 or 4, falls to the three-image layout. The chosen
        // holder decides how many pictures onBindViewHolder reads, so these counts and the holder
        // branches must change together.
        return position == mLibrarys.size() ? footview : mLibrarys.get(position).getPicList() == null ? conview : mLibrarys.get(position).getPicList().size() == 1 ? contentview : mLibrarys.get(position).getPicList().size() == 2  ? conviewtwo : conview;
    }

    /**
     * Besides the count, this recomputes the footer state each time RecyclerView asks: an empty
     * list or a count that is not a multiple of 10 ends loading, while a multiple of 10 shows the
     * pull-up hint unless it is hidden. For example, 20 rows give PULLUP_LOAD_MORE and 23 give
     * LOADING_END. A LOADING_MORE set by changeMoreStatus therefore lasts only until this runs
     * again.
     */
    @Override
    public int getItemCount() {
        if (mLibrarys.size() <= 0) {
            load_more_status = LOADING_END;
        } else if (mLibrarys.size() % 10 == 0 && !isHideFootView) {
            load_more_status = PULLUP_LOAD_MORE;
        } else {
            load_more_status = LOADING_END;
        }
        // One extra position for the footer, so even an empty list has one row.
        return 1 + mLibrarys.size();
    }

    /**
     * Sets the footer state and whether the pull-up hint is suppressed, then redraws every row,
     * footer included.
     */
    public void changeMoreStatus(int status, boolean isHideFootView) {
        load_more_status = status;
        this.isHideFootView = isHideFootView;
        notifyDataSetChanged();
    }


    /**
     * Holder for posts with no pictures or with three or more; only the first three pictures are
     * shown.
     */
    class ViewHolderThree extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private TextView tvName, tvDate, tvTitle, tvContent;
        private ImageView ivone, ivtwo, ivthree;
        public ViewHolderThree(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivone = itemView.findViewById(R.id.iv_one);
            ivtwo = itemView.findViewById(R.id.iv_two);
            ivthree = itemView.findViewById(R.id.iv_three);
        }
    }

    /**
     * Holder for posts with exactly two pictures.
     */
    class ViewHolderTwo extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private TextView tvName, tvDate, tvTitle, tvContent;
        private ImageView ivone, ivtwo;
        public ViewHolderTwo(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivone = itemView.findViewById(R.id.iv_one);
            ivtwo = itemView.findViewById(R.id.iv_two);
        }
    }

    /**
     * Holder for posts with exactly one picture, which is shown in ivtp.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private TextView tvName, tvDate, tvTitle, tvContent;
        private ImageView ivtp;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivtp = itemView.findViewById(R.id.iv_tp);
        }
    }

    /**
     * Holder for the footer row: foot_view is the container that is shown or hidden, and
     * foot_view_item_tv holds the hint text.
     */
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
