/*
 * Feeds a RecyclerView with a list of posts plus one trailing footer row, and picks one of four
 * post layouts by how many images a post carries. A caller stages a page of posts with setTemData
 * and setTempStatus, and notifyAdapter then replaces or appends them into the shared list that
 * binding reads. Binding fills the avatar, name, time, HTML title and body, and the praise and
 * reply counts. It also wires taps that either report to the home-item callback or open the detail
 * screen for a result. Praise taps change the bean and the row at once, and a Bundle payload
 * holding the praise count allows a lighter rebind of just that area. The footer's text comes from
 * a load-more status that getItemCount recomputes from the list size.
 */
package com.garvonor.geology.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.garvonor.geology.bean.TiebaAllBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.ui.activities.DetailArticleActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.widget.CircleRoundTransform;
import com.garvonor.geology.widget.MyWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row positions 0 to size-1 map to posts in allListBeans and position size is the footer, so every
 * index lookup below depends on the footer being recognised first.
 */
public class TiebadetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate layouts, load images, read colours and start activities; row taps cast it to
     * Activity, so it must be an Activity for those taps to work.
     */
    private Context mContext;
    /**
     * Receives share and praise taps; every call site checks it for null, so it may be left unset.
     */
    private CustomInterface.OnHomeContentItemClick mOnHomeItemClick;
    /**
     * Pending merge mode for notifyAdapter: 1 replaces the list, 2 appends to it, any other value
     * does nothing. It starts at 1, so the first notifyAdapter replaces, and each successful merge
     * resets it to 0.
     */
    private int temStatus=1;
    /**
     * Staged page of posts; setTemData swaps in the caller's list reference, and its items reach
     * allListBeans only when notifyAdapter runs.
     */
    private List<TiebaAllBean.DataBean.ListBean> tempListBeans = new ArrayList<>();
    /**
     * The caller's own list, held by reference and changed in place by notifyAdapter, so the
     * caller sees the same contents that getData returns.
     */
    private List<TiebaAllBean.DataBean.ListBean> allListBeans;

    /**
     * Load-more states read by the footer binding: LOADING_END hides the footer, and the other two
     * show it with different text.
     */
    public final static int LOADING_END = 0;  //没有更多的
    public final static int PULLUP_LOAD_MORE = 1;//上拉加载更多
    public final int LOADING_MORE = 2;//正在加载更多
    /**
     * Recomputed on every getItemCount call, so outside code affects it mainly through the
     * isHideFootView flag set by changeMoreStatus.
     */
    private int load_more_status = LOADING_END;//上拉加载的状态

    /**
     * Sets the merge mode for the next notifyAdapter call; the expected order is setTemData, then
     * this, then notifyAdapter.
     */
    public void setTempStatus(int Status){
        temStatus=Status;
    }
    /**
     * Stores the reference only. For a replace (status 1) it must not be the same object as the
     * constructor's list, because notifyAdapter clears that list before copying from this one,
     * which would leave both empty.
     */
    public void setTemData(List<TiebaAllBean.DataBean.ListBean> listBeans){
        this.tempListBeans=listBeans;
    }

    /**
     * Applies the staged page according to temStatus and redraws every row. Example: with 10 posts
     * shown and 10 staged, status 2 gives 20 posts and status 1 gives just the 10 staged ones. The
     * status then drops to 0, so a repeated call without a new setTempStatus leaves the list
     * unchanged.
     */
    public void notifyAdapter(){
        List<TiebaAllBean.DataBean.ListBean> oldAllListBeans = new ArrayList<>();
        oldAllListBeans.addAll(allListBeans);
        if (temStatus ==1){
            temStatus =0;
            // Clearing before addAll makes this a replace while keeping the same list instance
            // that getData and the caller hold.
            allListBeans.clear();
            allListBeans.addAll(tempListBeans);
            // A full refresh rebinds every visible row, so click handlers pick up fresh positions
            // after the list is rebuilt.
            notifyDataSetChanged();
        }
        else if (temStatus ==2){
            temStatus =0;
            // Append keeps existing posts at their positions; staged beans are added by reference,
            // so later edits to those bean objects show here as well.
            allListBeans.addAll(tempListBeans);
            notifyDataSetChanged();
        }

    }
    /**
     * Returns the live backing list, not a copy; edits made through it are seen by binding but are
     * only drawn after a notify call.
     */
    public List<TiebaAllBean.DataBean.ListBean> getData(){
        return allListBeans;
    }

    /**
     * The list must be non-null and becomes the data that every row, getItemViewType and
     * getItemCount read.
     */
    public TiebadetailsAdapter(Context mContext, List<TiebaAllBean.DataBean.ListBean> allListBeans, CustomInterface.OnHomeContentItemClick mOnItemClick) {
        this.mContext = mContext;
        this.allListBeans = allListBeans;
        this.mOnHomeItemClick = mOnItemClick;

    }

    /**
     * Callback fired from binding rather than from a tap; it must be set before any post with a
     * user object is bound, since that call is made without a null check.
     */
    Tiebadetails tiebadetails;

    public void setOnItemClickListener(Tiebadetails Tiebadetails) {
        tiebadetails = Tiebadetails;
    }

    /**
     * Reports a post's id and its author's user id; binding calls it once for each bind of a post
     * whose user object is present.
     */
    public interface Tiebadetails {
        void onItemClick(String id, String uid);
    }

    /**
     * View type code for the footer row, kept apart from the post codes 0 to 3 that
     * getItemViewType returns.
     */
    private int footview = 5;
    /**
     * When true, getItemCount never offers the pull-up footer, even if the list size is a multiple
     * of ten.
     */
    private boolean isHideFootView=false;
    /**
     * Inflates one layout per view type: 5 is the footer, 0 a post without images, 1 one image, 2
     * two images, and every other code the three-image layout. Each layout is inflated with
     * attachToRoot false, as RecyclerView requires, so the RecyclerView attaches the rows itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == footview) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.footer_view, parent, false);
            holder = new FootViewHolder(v);
        } else if (viewType ==0) {
            View view=LayoutInflater.from(mContext).inflate(R.layout.item_tiebadetails, parent, false);

            holder=new ViewHoldertieba(view);
        }
        else if (viewType ==1) {
            View viewone=LayoutInflater.from(mContext).inflate(R.layout.item_tiebadetails_one, parent, false);

            holder=new ViewHoldertiebaone(viewone);
        }
        else if (viewType ==2) {
            View view=LayoutInflater.from(mContext).inflate(R.layout.item_tiebadetails_two, parent, false);

            holder=new ViewHoldertiebatwo(view);
        }
        else {
            // Reached for type 3, which getItemViewType returns for three or more images, so a
            // post with four images gets this layout and shows only its first three.
            View view=LayoutInflater.from(mContext).inflate(R.layout.item_tiebadetails_three, parent, false);

            holder=new ViewHoldertiebathree(view);
        }

       return holder;


    }

    /**
     * Partial rebind path. With no payloads it defers to the full bind; otherwise it refreshes
     * only the praise text, colour and icon and leaves the WebView and images as they are. Any
     * payload posted to this adapter must be a Bundle, because the first one is cast without a
     * check.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder,position);
        } else {
            // partial update of the praise count only
            Bundle bundle = (Bundle) payloads.get(0);
            // A payload without the praise key changes nothing on the row.
            if (bundle.getString("dianzan") != null) {
                // The footer has no praise views, so it is skipped.
                if (!(holder instanceof FootViewHolder)){
                    if (holder instanceof ViewHoldertieba) {
                            // The count arrives as a decimal string and must parse as an int. Zero
                            // shows the 点赞 (like) label instead of a number: "0" gives the label
                            // and "7" gives 7.
                            if (Integer.parseInt(bundle.getString("dianzan")) != 0) {
                                ((ViewHoldertieba) holder).tvpraise.setText(bundle.getString("dianzan"));
                            } else {
                                ((ViewHoldertieba) holder).tvpraise.setText("点赞");
                            }
                            // The praised state comes from the bean at this position, not from the
                            // payload, so colour and icon follow whatever the bean currently
                            // holds.
                            if (allListBeans.get(position).isPraised()) {
                                ((ViewHoldertieba) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                                ((ViewHoldertieba) holder).ivpraise.setImageResource(R.mipmap.zan2);
                            } else {
                                ((ViewHoldertieba) holder).ivpraise.setImageResource(R.mipmap.zan1);
                                ((ViewHoldertieba) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));

                            }
                    }
                else  if (holder instanceof ViewHoldertiebaone) {
                        // Same praise refresh on the one-image holder; a count string that is not
                        // an int throws here as well.
                        if (Integer.parseInt(bundle.getString("dianzan")) != 0) {
                            ((ViewHoldertiebaone) holder).tvpraise.setText(bundle.getString("dianzan"));
                        } else {
                            ((ViewHoldertiebaone) holder).tvpraise.setText("点赞");
                        }
                        if (allListBeans.get(position).isPraised()) {
                            ((ViewHoldertiebaone) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                            ((ViewHoldertiebaone) holder).ivpraise.setImageResource(R.mipmap.zan2);
                        } else {
                            ((ViewHoldertiebaone) holder).ivpraise.setImageResource(R.mipmap.zan1);
                            ((ViewHoldertiebaone) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));

                        }
                    }
                else    if (holder instanceof ViewHoldertiebatwo) {

                            // Same refresh on the two-image holder.
                            if (Integer.parseInt(bundle.getString("dianzan")) != 0) {
                                ((ViewHoldertiebatwo) holder).tvpraise.setText(bundle.getString("dianzan"));
                            } else {
                                ((ViewHoldertiebatwo) holder).tvpraise.setText("点赞");
                            }
                            if (allListBeans.get(position).isPraised()) {
                                ((ViewHoldertiebatwo) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                                ((ViewHoldertiebatwo) holder).ivpraise.setImageResource(R.mipmap.zan2);
                            } else {
                                ((ViewHoldertiebatwo) holder).ivpraise.setImageResource(R.mipmap.zan1);
                                ((ViewHoldertiebatwo) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));

                            }
                        }
                        else  if (holder instanceof ViewHoldertiebathree) {

                            // Same refresh on the three-or-more-image holder; any other holder
                            // type is left untouched.
                            if (Integer.parseInt(bundle.getString("dianzan")) != 0) {
                                ((ViewHoldertiebathree) holder).tvpraise.setText(bundle.getString("dianzan"));
                            } else {
                                ((ViewHoldertiebathree) holder).tvpraise.setText("点赞");
                            }
                            if (allListBeans.get(position).isPraised()) {
                                ((ViewHoldertiebathree) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                                ((ViewHoldertiebathree) holder).ivpraise.setImageResource(R.mipmap.zan2);
                            } else {
                                ((ViewHoldertiebathree) holder).ivpraise.setImageResource(R.mipmap.zan1);
                                ((ViewHoldertiebathree) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));

                            }
                        }

                }
            }
        }
    }

    /**
     * Full bind. It picks the bean for post rows (the footer gets null), then, by holder type,
     * fills the header, any images, title, HTML body and counts, and sets the click handlers. The
     * four post branches repeat the same steps and differ mainly in how many post images they
     * load.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Captured for the listeners below; it is the position at bind time and is refreshed
        // whenever notifyAdapter or changeMoreStatus rebinds every row.
        final int curPosition = position;
        // The footer sits at index size, so reading the list there would go out of range; the
        // instanceof check skips that lookup.
        final TiebaAllBean.DataBean.ListBean allListBean = holder instanceof FootViewHolder ? null : allListBeans.get(position);
        // Shared Glide options: the default avatar serves as both placeholder and error image, and
        // CircleRoundTransform is applied with 5 as its argument.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions
                .placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar)
                .transform(new CircleRoundTransform(mContext, 5));

        // Runs on every bind of a post with a user, including rebinds caused by scrolling or
        // refreshes, so the receiver may get the same post several times.
        if (allListBean != null && allListBean.getUser() !=null){
            tiebadetails.onItemClick(allListBean.getId(),allListBean.getUserId());
        }


        // Footer text and visibility come from load_more_status, which getItemCount has just
        // recomputed for this layout pass.
        if (holder instanceof FootViewHolder) {
             FootViewHolder footViewHolder = (FootViewHolder) holder;
            switch (load_more_status) {
                // Shown when the list ends on a full page of ten; the text means pull up to load
                // more.
                case PULLUP_LOAD_MORE:
                    footViewHolder.foot_view.setVisibility(View.VISIBLE);
                    footViewHolder.foot_view_item_tv.setText("上拉加载更多...");
                    break;
                // Shown with text meaning that more data is loading.
                case LOADING_MORE:
                    footViewHolder.foot_view.setVisibility(View.VISIBLE);
                    footViewHolder.foot_view_item_tv.setText("正在加载更多数据...");
                    break;
                // GONE rather than INVISIBLE, so the footer takes no space when nothing more is
                // offered.
                case LOADING_END:
                    footViewHolder.foot_view.setVisibility(View.GONE);
                    break;
            }
        }


       else if (holder instanceof ViewHoldertieba) {
            // Without a user object, the header falls back to the default avatar image and a blank
            // name.
            if (allListBean.getUser() != null) {
                    Glide.with(mContext).load(allListBean.getUser().getAvatar()).apply(requestOptions).into(((ViewHoldertieba) holder).tiebadetailhead);
                // The remark is compared with equals, so it must be non-null; an empty remark
                // shows the nickname, and any other remark replaces it.
                if (allListBean.getUser().getRemark().equals("")) {
                    ((ViewHoldertieba) holder).tiebadetailname.setText(allListBean.getUser().getNickname());

                }
                    else {
                    ((ViewHoldertieba) holder).tiebadetailname.setText(allListBean.getUser().getRemark());

                }
            }
            else {
                    // Loading an empty source still replaces the image request, so a recycled
                    // holder does not keep the previous post's avatar.
                    Glide.with(mContext).load("").apply(requestOptions).into(((ViewHoldertieba) holder).tiebadetailhead);

                ((ViewHoldertieba) holder).tiebadetailname.setText(" ");

            }

                ((ViewHoldertieba) holder).tiebadetailtime.setText(allListBean.getDistanceTimeByNow());
                ((ViewHoldertieba) holder).tiebadetailtitle.setText(Html.fromHtml(allListBean.getTitle()));

                // The body is user HTML wrapped in a page whose header block holds the shared css5
                // string, then rendered with an empty base URL and UTF-8 encoding.
                String html = "<html><header>" + ConstantValue.css5 + "</header><body>" + allListBean.getContent() + "</body></html>";
                ((ViewHoldertieba) holder).tiebadetailcontext.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
                // Reapplied on each bind, because the holder, and with it the WebView, may be
                // reused for another post.
                setWebview(((ViewHoldertieba) holder).tiebadetailcontext);

                // Zero shows the 点赞 label instead of 0; any other count is shown as a plain
                // number.
                if (allListBean.getPraiseNum() != 0) {
                    ((ViewHoldertieba) holder).tvpraise.setText(allListBean.getPraiseNum() +  "");
                } else {
                    ((ViewHoldertieba) holder).tvpraise.setText("点赞");

                }
                // Replies follow the same rule, with the 评论 (comment) label standing in for zero.
                if (allListBean.getReplyNum() != 0) {
                    ((ViewHoldertieba) holder).tvcomment.setText(allListBean.getReplyNum() + "");
                } else {
                    ((ViewHoldertieba) holder).tvcomment.setText("评论");

                }
            // Praised rows use the selected tab colour and the zan2 icon; other rows use the dark
            // grey colour and zan1. Both branches set both properties, so a recycled row never
            // keeps the old state.
            if (allListBean.isPraised()) {
                ((ViewHoldertieba) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                ((ViewHoldertieba) holder).ivpraise.setImageResource(R.mipmap.zan2);            } else {
                ((ViewHoldertieba) holder).ivpraise.setImageResource(R.mipmap.zan1);
                ((ViewHoldertieba) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));

            }

            ((ViewHoldertieba) holder).tvshape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Share taps are reported with the bind-time position; nothing happens if no
                    // home callback was given.
                    if (mOnHomeItemClick != null) {
                        mOnHomeItemClick.onShape(curPosition);
                    }
                }
            });
            ((ViewHoldertieba) holder).praisebut.setOnClickListener(new View.OnClickListener() {
                // Reports the tap with the state before toggling, then updates the bean and row at
                // once without waiting for the callback. Example: 4 likes and not praised becomes
                // 5 and praised; a second tap brings it back to 4 and not praised.
                @Override
                public void onClick(View view) {
                    if (mOnHomeItemClick != null) {
                        mOnHomeItemClick.onPraise(curPosition,allListBean.isPraised(),allListBean.getId());
                    }
                    if (!allListBean.isPraised()) {
                        ((ViewHoldertieba) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                        ((ViewHoldertieba) holder).ivpraise.setImageResource(R.mipmap.zan2);
                        // The bean is changed in place, so later full binds and the payload path
                        // show the new count.
                        allListBean.setPraiseNum(allListBean.getPraiseNum() + 1);
                        ((ViewHoldertieba) holder).tvpraise.setText(allListBean.getPraiseNum() + "");
                    } else {
                        ((ViewHoldertieba) holder).ivpraise.setImageResource(R.mipmap.zan1);
                        ((ViewHoldertieba) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                        // Keeps the count from going below zero; a count of 1 that drops to 0
                        // shows the label instead of 0.
                        if (allListBean.getPraiseNum() != 0) {
                            allListBean.setPraiseNum(allListBean.getPraiseNum() - 1);
                            if (allListBean.getPraiseNum() == 0) {
                                ((ViewHoldertieba) holder).tvpraise.setText("点赞");

                            } else {
                                ((ViewHoldertieba) holder).tvpraise.setText(allListBean.getPraiseNum() + "");

                            }
                        } else {
                            ((ViewHoldertieba) holder).tvpraise.setText("点赞");
                        }


                    }
                    // Flipped last, because the callback and the branch above must read the old
                    // value.
                    allListBean.setPraised(!allListBean.isPraised());
                }
            });
            ((ViewHoldertieba) holder).llcomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The detail screen gets the post id and the bind-time position in a Bundle
                    // stored under the extra key DetailArticleActivity, and is started for a
                    // result with request code 101.
                    Bundle b = new Bundle();
                    b.putString("id", allListBean.getId());
                    b.putInt("position", curPosition);
                    Intent in = new Intent(mContext, DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    ((Activity) mContext).startActivityForResult(in, 101);
                }
            });

            // A tap anywhere else on the row opens the same detail screen as the comment area,
            // with the same extras and request code.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle b = new Bundle();
                    b.putString("id", allListBean.getId());
                    b.putInt("position", curPosition);
                    Intent in = new Intent(mContext, DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    ((Activity) mContext).startActivityForResult(in, 101);
                }
            });
        }
       else if (holder instanceof ViewHoldertiebaone) {

         // A separate options object with the same placeholder, error image and transform, used
         // here for both the avatar and the single post image.
         RequestOptions  requestOptionsOne = new RequestOptions()
                    .placeholder(R.drawable.ease_default_avatar)
                    .error(R.drawable.ease_default_avatar)
                    .transform(new CircleRoundTransform(mContext, 5));

            if (allListBean.getUser() != null) {
                Glide.with(mContext).load(allListBean.getUser().getAvatar()).apply(requestOptionsOne).into(((ViewHoldertiebaone) holder).tiebadetailhead);
                // Same remark-over-nickname rule as the text-only row; here a missing user gives
                // an empty name rather than a space.
                if (allListBean.getUser().getRemark().equals("")) {
                    ((ViewHoldertiebaone) holder).tiebadetailname.setText(allListBean.getUser().getNickname());

                }
                else {
                    ((ViewHoldertiebaone) holder).tiebadetailname.setText(allListBean.getUser().getRemark());

                }
            }
            else {
                Glide.with(mContext).load("").apply(requestOptionsOne).into(((ViewHoldertiebaone) holder).tiebadetailhead);

                ((ViewHoldertiebaone) holder).tiebadetailname.setText("");

            }

            // Type 1 is only returned for a non-null list of exactly one image, so index 0 exists
            // when this holder is bound.
            if (allListBean.getImageList1() !=null){
                Glide.with(mContext).load(allListBean.getImageList1().get(0).getImage()).apply(requestOptionsOne).into(((ViewHoldertiebaone) holder).ivtp);
            }
            else {
                Glide.with(mContext).load("").apply(requestOptionsOne).into(((ViewHoldertiebaone) holder).ivtp);

            }



            ((ViewHoldertiebaone) holder).tiebadetailtime.setText(allListBean.getDistanceTimeByNow());
            ((ViewHoldertiebaone) holder).tiebadetailtitle.setText(Html.fromHtml(allListBean.getTitle()));

            // The body is wrapped in the same css5 page as the other layouts, so all four row
            // types render their HTML the same way.
            String html = "<html><header>" + ConstantValue.css5 + "</header><body>" + allListBean.getContent() + "</body></html>";
            ((ViewHoldertiebaone) holder).tiebadetailcontext.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
            setWebview(((ViewHoldertiebaone) holder).tiebadetailcontext);

           // Count labels and praise colours follow the same rules as the text-only row.
           if (allListBean.getPraiseNum() != 0) {
               ((ViewHoldertiebaone) holder).tvpraise.setText(allListBean.getPraiseNum() +  "");
           } else {
               ((ViewHoldertiebaone) holder).tvpraise.setText("点赞");

           }
           if (allListBean.getReplyNum() != 0) {
               ((ViewHoldertiebaone) holder).tvcomment.setText(allListBean.getReplyNum() + "");
           } else {
               ((ViewHoldertiebaone) holder).tvcomment.setText("评论");

           }
           if (allListBean.isPraised()) {
               ((ViewHoldertiebaone) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
               ((ViewHoldertiebaone) holder).ivpraise.setImageResource(R.mipmap.zan2);            } else {
               ((ViewHoldertiebaone) holder).ivpraise.setImageResource(R.mipmap.zan1);
               ((ViewHoldertiebaone) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));

           }

            ((ViewHoldertiebaone) holder).tvshape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnHomeItemClick != null) {
                        // Share taps here report the bind-time position, just as in the other
                        // layouts.
                        mOnHomeItemClick.onShape(curPosition);
                    }
                }
            });
            ((ViewHoldertiebaone) holder).praisebut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnHomeItemClick != null) {
                        // Same praise flow as the text-only row: the callback receives the old
                        // state, the count changes at once, and the flag flips last.
                        mOnHomeItemClick.onPraise(curPosition,allListBean.isPraised(),allListBean.getId());
                    }
                    if (!allListBean.isPraised()) {
                        ((ViewHoldertiebaone) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                        ((ViewHoldertiebaone) holder).ivpraise.setImageResource(R.mipmap.zan2);
                        allListBean.setPraiseNum(allListBean.getPraiseNum() + 1);
                        ((ViewHoldertiebaone) holder).tvpraise.setText(allListBean.getPraiseNum() + "");
                    } else {
                        ((ViewHoldertiebaone) holder).ivpraise.setImageResource(R.mipmap.zan1);
                        ((ViewHoldertiebaone) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                        if (allListBean.getPraiseNum() != 0) {
                            allListBean.setPraiseNum(allListBean.getPraiseNum() - 1);
                            if (allListBean.getPraiseNum() == 0) {
                                ((ViewHoldertiebaone) holder).tvpraise.setText("点赞");

                            } else {
                                ((ViewHoldertiebaone) holder).tvpraise.setText(allListBean.getPraiseNum() + "");

                            }
                        } else {
                            ((ViewHoldertiebaone) holder).tvpraise.setText("点赞");
                        }


                    }
                    allListBean.setPraised(!allListBean.isPraised());
                }
            });
            ((ViewHoldertiebaone) holder).llcomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both the comment area and the whole row open the detail screen with id,
                    // position and request code 101, as in the other layouts.
                    Bundle b = new Bundle();
                    b.putString("id", allListBean.getId());
                    b.putInt("position", curPosition);
                    Intent in = new Intent(mContext, DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    ((Activity) mContext).startActivityForResult(in, 101);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle b = new Bundle();
                    b.putString("id", allListBean.getId());
                    b.putInt("position", curPosition);
                    Intent in = new Intent(mContext, DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    ((Activity) mContext).startActivityForResult(in, 101);
                }
            });
        }
        else if (holder instanceof ViewHoldertiebatwo) {
        // Uses the shared requestOptions, so the post images get the same transform and
        // default-avatar placeholder as the header.
        if (allListBean.getUser() != null) {
            Glide.with(mContext).load(allListBean.getUser().getAvatar()).apply(requestOptions).into(((ViewHoldertiebatwo) holder).tiebadetailhead);
            if (allListBean.getUser().getRemark().equals("")) {
                ((ViewHoldertiebatwo) holder).tiebadetailname.setText(allListBean.getUser().getNickname());

            }
            else {
                ((ViewHoldertiebatwo) holder).tiebadetailname.setText(allListBean.getUser().getRemark());

            }
        }
        else {
            Glide.with(mContext).load("").apply(requestOptions).into(((ViewHoldertiebatwo) holder).tiebadetailhead);

            ((ViewHoldertiebatwo) holder).tiebadetailname.setText("");

        }

        // Type 2 is only returned for exactly two images, so indexes 0 and 1 exist here.
        if (allListBean.getImageList1() !=null){
            Glide.with(mContext).load(allListBean.getImageList1().get(0).getImage()).apply(requestOptions).into(((ViewHoldertiebatwo) holder).ivone);
            Glide.with(mContext).load(allListBean.getImageList1().get(1).getImage()).apply(requestOptions).into(((ViewHoldertiebatwo) holder).ivtwo);

        }

        ((ViewHoldertiebatwo) holder).tiebadetailtime.setText(allListBean.getDistanceTimeByNow());
        ((ViewHoldertiebatwo) holder).tiebadetailtitle.setText(Html.fromHtml(allListBean.getTitle()));

        // Same css5 wrapping and WebView setup as the other post layouts.
        String html = "<html><header>" + ConstantValue.css5 + "</header><body>" + allListBean.getContent() + "</body></html>";
        ((ViewHoldertiebatwo) holder).tiebadetailcontext.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
        setWebview(((ViewHoldertiebatwo) holder).tiebadetailcontext);

        if (allListBean.getPraiseNum() != 0) {
            ((ViewHoldertiebatwo) holder).tvpraise.setText(allListBean.getPraiseNum() +  "");
        } else {
            ((ViewHoldertiebatwo) holder).tvpraise.setText("点赞");

        }
        if (allListBean.getReplyNum() != 0) {
            ((ViewHoldertiebatwo) holder).tvcomment.setText(allListBean.getReplyNum() + "");
        } else {
            ((ViewHoldertiebatwo) holder).tvcomment.setText("评论");

        }
        // Praise colour and icon are set in both branches, so a recycled holder never shows the
        // previous post's state.
        if (allListBean.isPraised()) {
            ((ViewHoldertiebatwo) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
            ((ViewHoldertiebatwo) holder).ivpraise.setImageResource(R.mipmap.zan2);            } else {
            ((ViewHoldertiebatwo) holder).ivpraise.setImageResource(R.mipmap.zan1);
            ((ViewHoldertiebatwo) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));

        }

        ((ViewHoldertiebatwo) holder).tvshape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnHomeItemClick != null) {
                    mOnHomeItemClick.onShape(curPosition);
                }
            }
        });
        ((ViewHoldertiebatwo) holder).praisebut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnHomeItemClick != null) {
                    // Same praise flow: callback first with the old state, then an immediate count
                    // change, then the flag flip.
                    mOnHomeItemClick.onPraise(curPosition,allListBean.isPraised(),allListBean.getId());
                }
                if (!allListBean.isPraised()) {
                    ((ViewHoldertiebatwo) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                    ((ViewHoldertiebatwo) holder).ivpraise.setImageResource(R.mipmap.zan2);
                    allListBean.setPraiseNum(allListBean.getPraiseNum() + 1);
                    ((ViewHoldertiebatwo) holder).tvpraise.setText(allListBean.getPraiseNum() + "");
                } else {
                    ((ViewHoldertiebatwo) holder).ivpraise.setImageResource(R.mipmap.zan1);
                    ((ViewHoldertiebatwo) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    if (allListBean.getPraiseNum() != 0) {
                        allListBean.setPraiseNum(allListBean.getPraiseNum() - 1);
                        if (allListBean.getPraiseNum() == 0) {
                            ((ViewHoldertiebatwo) holder).tvpraise.setText("点赞");

                        } else {
                            ((ViewHoldertiebatwo) holder).tvpraise.setText(allListBean.getPraiseNum() + "");

                        }
                    } else {
                        ((ViewHoldertiebatwo) holder).tvpraise.setText("点赞");
                    }


                }
                allListBean.setPraised(!allListBean.isPraised());
            }
        });
        ((ViewHoldertiebatwo) holder).llcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the detail screen with the post id and bind-time position, request code
                // 101.
                Bundle b = new Bundle();
                b.putString("id", allListBean.getId());
                b.putInt("position", curPosition);
                Intent in = new Intent(mContext, DetailArticleActivity.class);
                in.putExtra("DetailArticleActivity", b);
                ((Activity) mContext).startActivityForResult(in, 101);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("id", allListBean.getId());
                b.putInt("position", curPosition);
                Intent in = new Intent(mContext, DetailArticleActivity.class);
                in.putExtra("DetailArticleActivity", b);
                ((Activity) mContext).startActivityForResult(in, 101);
            }
        });
        }
       else {
        // A post without a user gets the default avatar and an empty name, as in the one- and
        // two-image layouts.
        if (allListBean.getUser() != null) {
            Glide.with(mContext).load(allListBean.getUser().getAvatar()).apply(requestOptions).into(((ViewHoldertiebathree) holder).tiebadetailhead);
            if (allListBean.getUser().getRemark().equals("")) {
                ((ViewHoldertiebathree) holder).tiebadetailname.setText(allListBean.getUser().getNickname());

            }
            else {
                ((ViewHoldertiebathree) holder).tiebadetailname.setText(allListBean.getUser().getRemark());

            }
        }
        else {
            Glide.with(mContext).load("").apply(requestOptions).into(((ViewHoldertiebathree) holder).tiebadetailhead);

            ((ViewHoldertiebathree) holder).tiebadetailname.setText("");

        }

        // Type 3 covers three or more images; indexes 0 to 2 are loaded and any further images are
        // not shown.
        if (allListBean.getImageList1() !=null){
            Glide.with(mContext).load(allListBean.getImageList1().get(0).getImage()).apply(requestOptions).into(((ViewHoldertiebathree) holder).ivone);
            Glide.with(mContext).load(allListBean.getImageList1().get(1).getImage()).apply(requestOptions).into(((ViewHoldertiebathree) holder).ivtwo);
            Glide.with(mContext).load(allListBean.getImageList1().get(2).getImage()).apply(requestOptions).into(((ViewHoldertiebathree) holder).ivthree);

        }

        ((ViewHoldertiebathree) holder).tiebadetailtime.setText(allListBean.getDistanceTimeByNow());
        ((ViewHoldertiebathree) holder).tiebadetailtitle.setText(Html.fromHtml(allListBean.getTitle()));

        // Same HTML wrapping and WebView settings as the other post layouts.
        String html = "<html><header>" + ConstantValue.css5 + "</header><body>" + allListBean.getContent() + "</body></html>";
        ((ViewHoldertiebathree) holder).tiebadetailcontext.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
        setWebview(((ViewHoldertiebathree) holder).tiebadetailcontext);

        // Zero counts show the 点赞 and 评论 labels, as in every layout.
        if (allListBean.getPraiseNum() != 0) {
            ((ViewHoldertiebathree) holder).tvpraise.setText(allListBean.getPraiseNum() +  "");
        } else {
            ((ViewHoldertiebathree) holder).tvpraise.setText("点赞");

        }
        if (allListBean.getReplyNum() != 0) {
            ((ViewHoldertiebathree) holder).tvcomment.setText(allListBean.getReplyNum() + "");
        } else {
            ((ViewHoldertiebathree) holder).tvcomment.setText("评论");

        }
        if (allListBean.isPraised()) {
            ((ViewHoldertiebathree) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
            ((ViewHoldertiebathree) holder).ivpraise.setImageResource(R.mipmap.zan2);            } else {
            ((ViewHoldertiebathree) holder).ivpraise.setImageResource(R.mipmap.zan1);
            ((ViewHoldertiebathree) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));

        }

        ((ViewHoldertiebathree) holder).tvshape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnHomeItemClick != null) {
                    mOnHomeItemClick.onShape(curPosition);
                }
            }
        });
        ((ViewHoldertiebathree) holder).praisebut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnHomeItemClick != null) {
                    // Same praise flow as the other layouts; the bean is changed in place before
                    // any server result arrives.
                    mOnHomeItemClick.onPraise(curPosition,allListBean.isPraised(),allListBean.getId());
                }
                if (!allListBean.isPraised()) {
                    ((ViewHoldertiebathree) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                    ((ViewHoldertiebathree) holder).ivpraise.setImageResource(R.mipmap.zan2);
                    allListBean.setPraiseNum(allListBean.getPraiseNum() + 1);
                    ((ViewHoldertiebathree) holder).tvpraise.setText(allListBean.getPraiseNum() + "");
                } else {
                    ((ViewHoldertiebathree) holder).ivpraise.setImageResource(R.mipmap.zan1);
                    ((ViewHoldertiebathree) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    if (allListBean.getPraiseNum() != 0) {
                        allListBean.setPraiseNum(allListBean.getPraiseNum() - 1);
                        if (allListBean.getPraiseNum() == 0) {
                            ((ViewHoldertiebathree) holder).tvpraise.setText("点赞");

                        } else {
                            ((ViewHoldertiebathree) holder).tvpraise.setText(allListBean.getPraiseNum() + "");

                        }
                    } else {
                        ((ViewHoldertiebathree) holder).tvpraise.setText("点赞");
                    }


                }
                allListBean.setPraised(!allListBean.isPraised());
            }
        });
        ((ViewHoldertiebathree) holder).llcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The comment area and the row both start the detail screen for a result with the
                // same Bundle layout.
                Bundle b = new Bundle();
                b.putString("id", allListBean.getId());
                b.putInt("position", curPosition);
                Intent in = new Intent(mContext, DetailArticleActivity.class);
                in.putExtra("DetailArticleActivity", b);
                ((Activity) mContext).startActivityForResult(in, 101);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("id", allListBean.getId());
                b.putInt("position", curPosition);
                Intent in = new Intent(mContext, DetailArticleActivity.class);
                in.putExtra("DetailArticleActivity", b);
                ((Activity) mContext).startActivityForResult(in, 101);
            }
        });
        }
    }
    /**
     * Makes the WebView a fixed block sized to its content: no scroll bars, single-column layout,
     * overview mode, scripts off, and no zoom or zoom controls.
     */
    private void setWebview(WebView webview) {
        WebSettings webSettings = webview.getSettings();
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应内容大小
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//滚动条在WebView内侧显示
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(false); //正文是用户写的HTML，不执行其中的脚本
        webSettings.setSupportZoom(false);//设置不可以缩放
        webSettings.setBuiltInZoomControls(false);//设置webview不可放大缩小
        webSettings.setDisplayZoomControls(false);

    }

    /**
     * Maps a position to a layout code. The index equal to the list size is the footer (5);
     * otherwise the image count picks 0 for none or null, 1, 2, or 3 for three or more. Example:
     * with 12 posts, position 12 is the footer, and a post with 5 images is type 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == allListBeans.size()) {
            return footview;
        } else {
            // A null list and an empty list both fall to type 0, so the image layouts only ever
            // see a non-empty list.
            if ( allListBeans.get(position).getImageList1() != null && allListBeans.get(position).getImageList1().size() != 0) {
                if ( allListBeans.get(position).getImageList1().size() == 1) {
                    return 1;
                } else if (allListBeans.get(position).getImageList1().size() == 2) {
                    return 2;
                } else {
                    return 3;
                }

            } else {
                return 0;
            }
        }

    }
    /**
     * Counts the posts plus the footer and, as a side effect, resets load_more_status. Example: 20
     * posts with the footer not hidden gives PULLUP_LOAD_MORE and a count of 21; 23 posts gives
     * LOADING_END; an empty list gives LOADING_END and a count of 1, the footer alone.
     */
    @Override
    public int getItemCount() {
        if (allListBeans.size()<=0){
            load_more_status = LOADING_END;
        }else if (allListBeans.size()%10 == 0&&!isHideFootView) {
            load_more_status = PULLUP_LOAD_MORE;
        } else {
            load_more_status = LOADING_END;
        }
            // The extra row is the footer, which is why getItemViewType treats position size as
            // the footer.
            return allListBeans != null ? allListBeans.size() + 1 : 0 ;
    }
    /**
     * Holder for the footer row: the outer layout whose visibility changes and the text view that
     * shows the status message.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout foot_view;

        private TextView foot_view_item_tv;

        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = view.findViewById(R.id.foot_view_item_tv);
            foot_view = view.findViewById(R.id.ll_footview);
        }
    }
    /**
     * Sets the footer state and the hide flag, then redraws every row. getItemCount recomputes the
     * status during that redraw, so the flag is the part that lasts: true keeps the pull-up footer
     * hidden at any list size.
     */
    public void changeMoreStatus(int status,boolean isHideFootView) {
        load_more_status = status;
        this.isHideFootView = isHideFootView;
        notifyDataSetChanged();
    }

    /**
     * Holder for posts without images; its views are looked up once here and reused on every bind.
     */
    public class ViewHoldertieba extends RecyclerView.ViewHolder {
        private ImageView tiebadetailhead;
        private TextView tiebadetailname;
        private TextView tiebadetailtime;
        private TextView tiebadetailtitle;
        private MyWebView tiebadetailcontext;
        private LinearLayout praisebut;
        private ImageView ivpraise;
        private TextView tvpraise;
        private TextView tvcomment;
        private LinearLayout tvshape;
        private LinearLayout llcomment;

        public ViewHoldertieba(View itemView) {
            super(itemView);
            tiebadetailhead = itemView.findViewById(R.id.tiebadetail_head);
            tiebadetailname = itemView.findViewById(R.id.tiebadetail_name);
            tiebadetailtime = itemView.findViewById(R.id.tiebadetail_time);
            tiebadetailtitle = itemView.findViewById(R.id.tiebadetail_title);
            tiebadetailcontext = itemView.findViewById(R.id.tiebadetail_context);
            praisebut = itemView.findViewById(R.id.praise_but);
            ivpraise =  itemView.findViewById(R.id.iv_praise);
            tvpraise =  itemView.findViewById(R.id.tv_praise);
            tvcomment =  itemView.findViewById(R.id.tv_comment);
            tvshape = itemView.findViewById(R.id.tv_shape);
            llcomment = itemView.findViewById(R.id.ll_comment);
        }
    }
    /**
     * Holder for one-image posts; it adds ivtp for the single post image.
     */
    public class ViewHoldertiebaone extends RecyclerView.ViewHolder {
        private ImageView tiebadetailhead;
        private TextView tiebadetailname;
        private TextView tiebadetailtime;
        private TextView tiebadetailtitle;
        private MyWebView tiebadetailcontext;
        private ImageView ivtp;
        private LinearLayout praisebut;
        private ImageView ivpraise;
        private TextView tvpraise;
        private TextView tvcomment;
        private LinearLayout tvshape;
        private LinearLayout llcomment;

        public ViewHoldertiebaone(View itemView) {
            super(itemView);
            tiebadetailhead = itemView.findViewById(R.id.tiebadetail_head);
            tiebadetailname = itemView.findViewById(R.id.tiebadetail_name);
            tiebadetailtime = itemView.findViewById(R.id.tiebadetail_time);
            tiebadetailtitle = itemView.findViewById(R.id.tiebadetail_title);
            tiebadetailcontext = itemView.findViewById(R.id.tiebadetail_context);
            ivtp = itemView.findViewById(R.id.iv_tp);
            praisebut = itemView.findViewById(R.id.praise_but);
            ivpraise =  itemView.findViewById(R.id.iv_praise);
            tvpraise =  itemView.findViewById(R.id.tv_praise);
            tvcomment =  itemView.findViewById(R.id.tv_comment);
            tvshape = itemView.findViewById(R.id.tv_shape);
            llcomment = itemView.findViewById(R.id.ll_comment);
        }
    }
    /**
     * Holder for two-image posts; it adds ivone and ivtwo.
     */
    public class ViewHoldertiebatwo extends RecyclerView.ViewHolder {
        private ImageView tiebadetailhead;
        private TextView tiebadetailname;
        private TextView tiebadetailtime;
        private TextView tiebadetailtitle;
        private MyWebView  tiebadetailcontext;
        private ImageView ivone;
        private ImageView ivtwo;
        private LinearLayout praisebut;
        private ImageView ivpraise;
        private TextView tvpraise;
        private TextView tvcomment;
        private LinearLayout tvshape;
        private LinearLayout llcomment;

        public ViewHoldertiebatwo(View itemView) {
            super(itemView);
            tiebadetailhead = itemView.findViewById(R.id.tiebadetail_head);
            tiebadetailname = itemView.findViewById(R.id.tiebadetail_name);
            tiebadetailtime = itemView.findViewById(R.id.tiebadetail_time);
            tiebadetailtitle = itemView.findViewById(R.id.tiebadetail_title);
            tiebadetailcontext = itemView.findViewById(R.id.tiebadetail_context);
            ivone = itemView.findViewById(R.id.iv_one);
            ivtwo = itemView.findViewById(R.id.iv_two);
            praisebut = itemView.findViewById(R.id.praise_but);
            ivpraise =  itemView.findViewById(R.id.iv_praise);
            tvpraise =  itemView.findViewById(R.id.tv_praise);
            tvcomment =  itemView.findViewById(R.id.tv_comment);
            tvshape = itemView.findViewById(R.id.tv_shape);
            llcomment = itemView.findViewById(R.id.ll_comment);
        }
    }
    /**
     * Holder for posts with three or more images; it adds ivone, ivtwo and ivthree.
     */
    public class ViewHoldertiebathree extends RecyclerView.ViewHolder {
        private ImageView tiebadetailhead;
        private TextView tiebadetailname;
        private TextView tiebadetailtime;
        private TextView tiebadetailtitle;
        private MyWebView tiebadetailcontext;
        private ImageView ivone;
        private ImageView ivtwo;
        private ImageView ivthree;
        private LinearLayout praisebut;
        private ImageView ivpraise;
        private TextView tvpraise;
        private TextView tvcomment;
        private LinearLayout tvshape;
        private LinearLayout llcomment;

        public ViewHoldertiebathree(View itemView) {
            super(itemView);
            tiebadetailhead = itemView.findViewById(R.id.tiebadetail_head);
            tiebadetailname = itemView.findViewById(R.id.tiebadetail_name);
            tiebadetailtime = itemView.findViewById(R.id.tiebadetail_time);
            tiebadetailtitle = itemView.findViewById(R.id.tiebadetail_title);
            tiebadetailcontext =  itemView.findViewById(R.id.tiebadetail_context);
            ivone = itemView.findViewById(R.id.iv_one);
            ivtwo = itemView.findViewById(R.id.iv_two);
            ivthree = itemView.findViewById(R.id.iv_three);
            praisebut = itemView.findViewById(R.id.praise_but);
            ivpraise =  itemView.findViewById(R.id.iv_praise);
            tvpraise =  itemView.findViewById(R.id.tv_praise);
            tvcomment =  itemView.findViewById(R.id.tv_comment);
            tvshape = itemView.findViewById(R.id.tv_shape);
            llcomment = itemView.findViewById(R.id.ll_comment);
        }
    }

    /**
     * DiffUtil callback over two post lists: items match by id, contents match when the praise
     * counts are equal, and a change yields a Bundle for the partial bind.
     */
    private class MyCallback extends DiffUtil.Callback {

            private List<TiebaAllBean.DataBean.ListBean> oldPosts, newPosts;

            MyCallback(List<TiebaAllBean.DataBean.ListBean> oldData, List<TiebaAllBean.DataBean.ListBean> newData) {
                oldPosts = oldData;
                newPosts = newData;
            }

            @Override
            public int getOldListSize() {
                return oldPosts.size();
            }

            @Override
            public int getNewListSize() {
                return newPosts.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Ids are compared with equals, so every old post needs a non-null id.
                return oldPosts.get(oldItemPosition).getId().equals(newPosts.get(newItemPosition).getId());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Only the praise count is compared, so a post whose title or reply count changed
                // still counts as having the same content.
                return oldPosts.get(oldItemPosition).getPraiseNum() ==
                        newPosts.get(newItemPosition).getPraiseNum();
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                // Reads the post from allListBeans at the new position and stores its praise count
                // as a string under dianzan, the key and format that the payload bind parses.
                TiebaAllBean.DataBean.ListBean newPost = allListBeans.get(newItemPosition);
                Bundle diffBundle = new Bundle();
                diffBundle.putString("dianzan", newPost.getPraiseNum() + "");
                return diffBundle;
            }
    }

}
