/*
 * Feeds a RecyclerView with a list of posts followed by a single footer row, using one of four
 * post layouts chosen by how many images a post carries. getItemCount reports the list size plus
 * one and, each time it is called, recomputes the footer status from the list size and the hide
 * flag. getItemViewType maps the last position to the footer and every other position by image
 * count; onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Callers
 * refresh data by calling setTempStatus and setTemData and then notifyAdapter, which replaces or
 * extends the shared list. Share, praise and delete taps go to the injected callbacks, detail taps
 * open DetailArticleActivity, and a ChangeId listener hears about each bound post that has a user.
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
import com.garvonor.geology.bean.PostmananementBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.ui.activities.DetailArticleActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.widget.CircleRoundTransform;
import com.garvonor.geology.widget.MyWebView;

import java.util.List;

/**
 * Keeps the caller's list by reference, so changes made by notifyAdapter are visible to the caller
 * and the other way round. Every position below listBeans.size() is a post, and position
 * listBeans.size() is the footer.
 */
public class PostmanagementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Footer states matched in onBindViewHolder's switch. PULLUP_LOAD_MORE and LOADING_MORE show
     * the footer with different text, and LOADING_END hides it.
     */
    public static final int LOADING_END = 0;
    public static final int PULLUP_LOAD_MORE = 1;
    public final int LOADING_MORE = 2;
    /**
     * Current footer state. getItemCount overwrites it every time RecyclerView asks for the count,
     * and changeMoreStatus sets it directly.
     */
    private int load_more_status = LOADING_END;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder. The footer id 5
     * must differ from the post ids 1 to 4, which stand for no images, one, two, and three or
     * more.
     */
    private int footview = 5;
    private int contentview = 1;
    private int contentviewone = 2;
    private int contentviewtwo = 3;
    private int contentviewthree = 4;

    private Context mContext;
    /**
     * The list shown on screen, shared with the caller and mutated in place by notifyAdapter.
     */
    private List<PostmananementBean.DataBean.ListBean> listBeans;
    private CustomInterface.OnHomeContentItemClick mOnHomeItemClick;
    private CustomInterface.OnDeleteItemclick onDeleteItemclick;
    /**
     * Mode for the next notifyAdapter call: 1 replaces the list, 2 appends to it, and any other
     * value changes no data. It starts at 1, so the first refresh replaces.
     */
    private int temStatus = 1;
    /**
     * Staged page of posts that notifyAdapter copies into listBeans. It must be non-null whenever
     * the mode is 1 or 2, because addAll needs a collection.
     */
    private List<PostmananementBean.DataBean.ListBean> tempListBeans;
    /**
     * When true, getItemCount keeps the footer at LOADING_END even when the list holds a full
     * page.
     */
    private boolean isHideFootView = false;

    /**
     * Stores the list by reference without copying it. Either callback may be null, because every
     * tap handler checks for null before calling it.
     */
    public PostmanagementAdapter(Context mContext, List<PostmananementBean.DataBean.ListBean> listBeans, CustomInterface.OnHomeContentItemClick mOnHomeItemClick, CustomInterface.OnDeleteItemclick onDeleteItemclick) {
        this.mContext = mContext;
        this.listBeans = listBeans;

        this.mOnHomeItemClick = mOnHomeItemClick;
        this.onDeleteItemclick = onDeleteItemclick;

    }

    /**
     * Selects what the next notifyAdapter does. Call it before notifyAdapter, because that method
     * resets the mode to 0 when it finishes.
     */
    public void setTempStatus(int status) {
        this.temStatus = status;
    }

    /**
     * Stages data for notifyAdapter. Only the reference is kept, so the staged list is read at the
     * moment notifyAdapter runs.
     */
    public void setTemData(List<PostmananementBean.DataBean.ListBean> data) {
        this.tempListBeans = data;
    }

    /**
     * Applies the staged list to the shown one and redraws every row. Example: with 10 posts shown
     * and 10 staged, mode 1 leaves the 10 staged posts and mode 2 leaves 20. Expected call order
     * is setTempStatus, then setTemData, then this method.
     */
    public void notifyAdapter() {
        if (temStatus == 1) {
            this.listBeans.clear();
            this.listBeans.addAll(tempListBeans);
        } else if (temStatus == 2) {
            this.listBeans.addAll(tempListBeans);
        }

        // A full redraw is used because a replace can change every row and its view type, as well
        // as the footer position.
        notifyDataSetChanged();
        // Reset so the same staged data is not applied twice; a repeated call without
        // setTempStatus only redraws.
        temStatus = 0;
    }


    /**
     * Inflates the layout for the type from getItemViewType. The final else covers type 4, so any
     * other unmatched type also gets the three-image layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == footview) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.footer_view, parent, false);
            holder = new FootViewHolder(v);
        } else if (viewType == contentview) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_postmanagemnet, parent, false);
            holder = new ViewHolder(v);
        } else if (viewType == contentviewone) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_postmanagemnet_one, parent, false);
            holder = new ViewHolderone(v);
        } else if (viewType == contentviewtwo) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_postmanagemnet_two, parent, false);
            holder = new ViewHoldertwo(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_postmanagemnet_three, parent, false);
            holder = new ViewHolderthree(v);
        }
        return holder;
    }

    /**
     * Binds one row. Each post branch repeats the same steps: report the post to changeId, fill
     * name, time, title and HTML body, load images as circular thumbnails, show counts or
     * placeholder labels, then install tap handlers that act on the bean and position captured for
     * this bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer sits at index listBeans.size(), which is past the end of the list, so it must
        // not index the list and gets a null bean instead.
        final PostmananementBean.DataBean.ListBean listBean = holder instanceof FootViewHolder ? null : listBeans.get(position);
        // Glide options built for this bind: the default avatar is shown while an image loads and
        // when it fails, and every loaded image is passed through CircleRoundTransform.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar)
                .transform(new CircleRoundTransform(mContext, 3));
        // Layout for posts without images, where the post body is shown only in the WebView.
        if (holder instanceof ViewHolder) {
            // Only posts with a user object are reported, and the listener receives the post id
            // and userId strings.
            if (listBean.getUser() != null) {
                changeId.onItemClick(listBean.getId(), listBean.getUserId());
            }
            ((ViewHolder) holder).tiebaname.setText(listBean.getTribalsitesname());
            ((ViewHolder) holder).tiebatime.setText(listBean.getDistanceTimeByNow());
            ((ViewHolder) holder).posttitle.setText(listBean.getTitle());
            // Wraps the post content in a small HTML page carrying the shared stylesheet text from
            // ConstantValue.css5, so the WebView renders it with that styling.
            String html = "<html><header>" + ConstantValue.css5 + "</header><body>" + listBean.getContent() + "</body></html>";
            ((ViewHolder) holder).postnr.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
            // Settings are applied on every bind because a recycled holder reuses the same
            // WebView.
            setWebView(((ViewHolder) holder).postnr);
            // A zero count shows a text label instead of the number. For example, 0 praises shows
            // the placeholder label and 7 shows "7"; the reply count below follows the same rule.
            if (listBean.getPraiseNum() != 0) {
                ((ViewHolder) holder).tvpraise.setText(listBean.getPraiseNum() + "");
            } else {
                ((ViewHolder) holder).tvpraise.setText("点赞");
            }
            if (listBean.getReplyNum() != 0) {
                ((ViewHolder) holder).tvcomment.setText(listBean.getReplyNum() + "");
            } else {
                ((ViewHolder) holder).tvcomment.setText("评论");
            }
            // Both branches set the colour and the icon because a recycled view may still show the
            // opposite state from its previous post.
            if (listBean.isPraised()) {
                ((ViewHolder) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                ((ViewHolder) holder).ivpraise.setImageResource(R.mipmap.zan2);
            } else {
                ((ViewHolder) holder).ivpraise.setImageResource(R.mipmap.zan1);
                ((ViewHolder) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
            ((ViewHolder) holder).tvshape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share taps are forwarded with the adapter position captured when this row
                    // was bound.
                    if (mOnHomeItemClick != null) {
                        mOnHomeItemClick.onShape(position);
                    }
                }
            });
            ((ViewHolder) holder).praisebut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives the praised state from before the toggle, so it can
                    // tell a like from an unlike.
                    if (mOnHomeItemClick != null) {
                        mOnHomeItemClick.onPraise(position, listBean.isPraised(), listBean.getId());
                    }
                    // Updates the count and look locally without a rebind. Example: not praised
                    // with count 4 becomes praised with count 5, shown as "5". Praised with count
                    // 1 becomes unpraised with count 0 and the placeholder label.
                    if (!listBean.isPraised()) {
                        ((ViewHolder) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                        ((ViewHolder) holder).ivpraise.setImageResource(R.mipmap.zan2);
                        listBean.setPraiseNum((listBean.getPraiseNum() + 1));
                        ((ViewHolder) holder).tvpraise.setText(listBean.getPraiseNum() + "");
                    } else {
                        ((ViewHolder) holder).ivpraise.setImageResource(R.mipmap.zan1);
                        ((ViewHolder) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                        // A count already at 0 is not decremented, so the displayed count never
                        // goes below zero.
                        if (listBean.getPraiseNum() != 0) {
                            listBean.setPraiseNum((listBean.getPraiseNum() - 1));
                            if (listBean.getPraiseNum() == 0) {
                                ((ViewHolder) holder).tvpraise.setText("点赞");
                            } else {
                                ((ViewHolder) holder).tvpraise.setText(listBean.getPraiseNum() + "");
                            }
                        } else {
                            ((ViewHolder) holder).tvpraise.setText("点赞");
                        }
                    }
                    // Flipped last, so the callback and both branches above read the old state.
                    listBean.setPraised(!listBean.isPraised());
                }
            });
            // The delete button appears only when isSelf equals the string "1". The else branch
            // hides it again on rows recycled from the user's own posts.
            if (listBean.getIsSelf().equals("1")) {
                ((ViewHolder) holder).tiebadelete.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tiebadelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDeleteItemclick != null) {
                            // Delete is only forwarded with the position; removing the post from
                            // the list is left to the callback's owner.
                            onDeleteItemclick.onDelete(position);
                        }
                    }
                });
            } else {
                ((ViewHolder) holder).tiebadelete.setVisibility(View.GONE);
            }
            ((ViewHolder) holder).llcomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with the post id inside a Bundle stored under the
                    // extra key DetailArticleActivity. The comment area and the whole row send
                    // this same intent.
                    Bundle b = new Bundle();
                    b.putString("id", listBean.getId());
                    Intent in = new Intent(mContext, DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    mContext.startActivity(in);
                }
            });
            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere else on the row opens the same detail screen as the comment
                    // area.
                    Bundle b = new Bundle();
                    b.putString("id", listBean.getId());
                    Intent in = new Intent(mContext, DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    mContext.startActivity(in);
                }
            });
        } else if (holder instanceof ViewHolderone) {
            if (listBean.getUser() != null) {
                changeId.onItemClick(listBean.getId(), listBean.getUserId());
            }
            // getItemViewType picks this layout only for a list of exactly one image, so index 0
            // is always in range here.
            if (listBean.getImageList1() != null) {
                Glide.with(mContext).load(listBean.getImageList1().get(0).getImage()).apply(requestOptions).into(((ViewHolderone) holder).ivtp);
            }


            ((ViewHolderone) holder).tiebaname.setText(listBean.getTribalsitesname());
            ((ViewHolderone) holder).tiebatime.setText(listBean.getDistanceTimeByNow());
            ((ViewHolderone) holder).posttitle.setText(listBean.getTitle());
            // Same HTML wrapping and WebView setup as in the no-image layout.
            String html = "<html><header>" + ConstantValue.css5 + "</header><body>" + listBean.getContent() + "</body></html>";
            ((ViewHolderone) holder).postnr.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
            setWebView(((ViewHolderone) holder).postnr);
            ((ViewHolderone) holder).postnr.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            setWebView(((ViewHolderone) holder).postnr);

            // Same counting labels as the no-image layout: numbers when non-zero, placeholder text
            // at zero.
            if (listBean.getPraiseNum() != 0) {
                ((ViewHolderone) holder).tvpraise.setText(listBean.getPraiseNum() + "");
            } else {
                ((ViewHolderone) holder).tvpraise.setText("点赞");
            }
            if (listBean.getReplyNum() != 0) {
                ((ViewHolderone) holder).tvcomment.setText(listBean.getReplyNum() + "");
            } else {
                ((ViewHolderone) holder).tvcomment.setText("评论");
            }
            // Praised state is restored in both directions because the holder may be recycled.
            if (listBean.isPraised()) {
                ((ViewHolderone) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                ((ViewHolderone) holder).ivpraise.setImageResource(R.mipmap.zan2);
            } else {
                ((ViewHolderone) holder).ivpraise.setImageResource(R.mipmap.zan1);
                ((ViewHolderone) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
            ((ViewHolderone) holder).tvshape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHomeItemClick != null) {
                        mOnHomeItemClick.onShape(position);
                    }
                }
            });
            ((ViewHolderone) holder).praisebut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHomeItemClick != null) {
                        // Same praise toggle as the no-image layout: the callback first sees the
                        // old state, then the count and icon change locally.
                        mOnHomeItemClick.onPraise(position, listBean.isPraised(), listBean.getId());
                    }
                    if (!listBean.isPraised()) {
                        ((ViewHolderone) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                        ((ViewHolderone) holder).ivpraise.setImageResource(R.mipmap.zan2);
                        listBean.setPraiseNum((listBean.getPraiseNum() + 1));
                        ((ViewHolderone) holder).tvpraise.setText(listBean.getPraiseNum() + "");
                    } else {
                        ((ViewHolderone) holder).ivpraise.setImageResource(R.mipmap.zan1);
                        ((ViewHolderone) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                        if (listBean.getPraiseNum() != 0) {
                            listBean.setPraiseNum((listBean.getPraiseNum() - 1));
                            if (listBean.getPraiseNum() == 0) {
                                ((ViewHolderone) holder).tvpraise.setText("点赞");
                            } else {
                                ((ViewHolderone) holder).tvpraise.setText(listBean.getPraiseNum() + "");
                            }
                        } else {
                            ((ViewHolderone) holder).tvpraise.setText("点赞");
                        }
                    }
                    listBean.setPraised(!listBean.isPraised());
                }
            });
            // Delete stays visible only for the user's own posts and is hidden otherwise.
            if (listBean.getIsSelf().equals("1")) {
                ((ViewHolderone) holder).tiebadelete.setVisibility(View.VISIBLE);
                ((ViewHolderone) holder).tiebadelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDeleteItemclick != null) {
                            onDeleteItemclick.onDelete(position);
                        }
                    }
                });
            } else {
                ((ViewHolderone) holder).tiebadelete.setVisibility(View.GONE);
            }
            ((ViewHolderone) holder).llcomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Post id travels in a Bundle under the DetailArticleActivity extra key, as in
                    // the other layouts.
                    Bundle b = new Bundle();
                    b.putString("id", listBean.getId());
                    Intent in = new Intent(mContext, DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    mContext.startActivity(in);
                }
            });
            ((ViewHolderone) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whole-row tap opens the same detail screen.
                    Bundle b = new Bundle();
                    b.putString("id", listBean.getId());
                    Intent in = new Intent(mContext, DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    mContext.startActivity(in);
                }
            });
        } else if (holder instanceof ViewHoldertwo) {
            if (listBean.getUser() != null) {
                changeId.onItemClick(listBean.getId(), listBean.getUserId());
            }

            ((ViewHoldertwo) holder).tiebaname.setText(listBean.getTribalsitesname());
            ((ViewHoldertwo) holder).tiebatime.setText(listBean.getDistanceTimeByNow());
            ((ViewHoldertwo) holder).posttitle.setText(listBean.getTitle());

            // Same HTML body rendering as the other layouts.
            String html = "<html><header>" + ConstantValue.css5 + "</header><body>" + listBean.getContent() + "</body></html>";
            ((ViewHoldertwo) holder).postnr.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
            setWebView(((ViewHoldertwo) holder).postnr);

            // This layout is used only for exactly two images, so indexes 0 and 1 both exist, and
            // each image fills its own circular thumbnail.
            if (listBean.getImageList1() != null) {
                Glide.with(mContext).load(listBean.getImageList1().get(0).getImage()).apply(requestOptions).into(((ViewHoldertwo) holder).ivone);
                Glide.with(mContext).load(listBean.getImageList1().get(1).getImage()).apply(requestOptions).into(((ViewHoldertwo) holder).ivtwo);
            }
            // Zero counts fall back to the placeholder labels.
            if (listBean.getPraiseNum() != 0) {
                ((ViewHoldertwo) holder).tvpraise.setText(listBean.getPraiseNum() + "");
            } else {
                ((ViewHoldertwo) holder).tvpraise.setText("点赞");
            }
            if (listBean.getReplyNum() != 0) {
                ((ViewHoldertwo) holder).tvcomment.setText(listBean.getReplyNum() + "");
            } else {
                ((ViewHoldertwo) holder).tvcomment.setText("评论");
            }
            // Both states are set so a recycled holder does not keep the previous post's look.
            if (listBean.isPraised()) {
                ((ViewHoldertwo) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                ((ViewHoldertwo) holder).ivpraise.setImageResource(R.mipmap.zan2);
            } else {
                ((ViewHoldertwo) holder).ivpraise.setImageResource(R.mipmap.zan1);
                ((ViewHoldertwo) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }

            ((ViewHoldertwo) holder).tvshape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHomeItemClick != null) {
                        mOnHomeItemClick.onShape(position);
                    }
                }
            });
            ((ViewHoldertwo) holder).praisebut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHomeItemClick != null) {
                        // Praise toggle identical to the other layouts, with the old state passed
                        // to the callback.
                        mOnHomeItemClick.onPraise(position, listBean.isPraised(), listBean.getId());
                    }
                    if (!listBean.isPraised()) {
                        ((ViewHoldertwo) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                        ((ViewHoldertwo) holder).ivpraise.setImageResource(R.mipmap.zan2);
                        listBean.setPraiseNum((listBean.getPraiseNum() + 1));
                        ((ViewHoldertwo) holder).tvpraise.setText(listBean.getPraiseNum() + "");
                    } else {
                        ((ViewHoldertwo) holder).ivpraise.setImageResource(R.mipmap.zan1);
                        ((ViewHoldertwo) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                        if (listBean.getPraiseNum() != 0) {
                            listBean.setPraiseNum((listBean.getPraiseNum() - 1));
                            if (listBean.getPraiseNum() == 0) {
                                ((ViewHoldertwo) holder).tvpraise.setText("点赞");
                            } else {
                                ((ViewHoldertwo) holder).tvpraise.setText(listBean.getPraiseNum() + "");
                            }
                        } else {
                            ((ViewHoldertwo) holder).tvpraise.setText("点赞");
                        }
                    }
                    listBean.setPraised(!listBean.isPraised());
                }
            });
            // Ownership check on the string "1" decides whether delete is shown.
            if (listBean.getIsSelf().equals("1")) {
                ((ViewHoldertwo) holder).tiebadelete.setVisibility(View.VISIBLE);
                ((ViewHoldertwo) holder).tiebadelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDeleteItemclick != null) {
                            onDeleteItemclick.onDelete(position);
                        }
                    }
                });
            } else {
                ((ViewHoldertwo) holder).tiebadelete.setVisibility(View.GONE);
            }
            ((ViewHoldertwo) holder).llcomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Detail navigation with the post id, shared by the comment area and the row.
                    Bundle b = new Bundle();
                    b.putString("id", listBean.getId());
                    Intent in = new Intent(mContext, DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    mContext.startActivity(in);
                }
            });
            ((ViewHoldertwo) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("id", listBean.getId());
                    Intent in = new Intent(mContext, DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    mContext.startActivity(in);
                }
            });
        } else if (holder instanceof ViewHolderthree) {
            if (listBean.getUser() != null) {
                changeId.onItemClick(listBean.getId(), listBean.getUserId());
            }
            ((ViewHolderthree) holder).tiebaname.setText(listBean.getTribalsitesname());
            ((ViewHolderthree) holder).tiebatime.setText(listBean.getDistanceTimeByNow());
            ((ViewHolderthree) holder).posttitle.setText(listBean.getTitle());
            // Post body is rendered as HTML with the shared stylesheet.
            String html = "<html><header>" + ConstantValue.css5 + "</header><body>" + listBean.getContent() + "</body></html>";
            ((ViewHolderthree) holder).postnr.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
            setWebView(((ViewHolderthree) holder).postnr);
            // Used for three or more images, and only the first three are shown. For example, a
            // post with five images loads indexes 0 to 2 and leaves out 3 and 4.
            if (listBean.getImageList1() != null) {
                Glide.with(mContext).load(listBean.getImageList1().get(0).getImage()).apply(requestOptions).into(((ViewHolderthree) holder).ivone);
                Glide.with(mContext).load(listBean.getImageList1().get(1).getImage()).apply(requestOptions).into(((ViewHolderthree) holder).ivtwo);
                Glide.with(mContext).load(listBean.getImageList1().get(2).getImage()).apply(requestOptions).into(((ViewHolderthree) holder).ivthree);
            }
            // Counts show as numbers, or as placeholder labels at zero.
            if (listBean.getPraiseNum() != 0) {
                ((ViewHolderthree) holder).tvpraise.setText(listBean.getPraiseNum() + "");
            } else {
                ((ViewHolderthree) holder).tvpraise.setText("点赞");
            }
            if (listBean.getReplyNum() != 0) {
                ((ViewHolderthree) holder).tvcomment.setText(listBean.getReplyNum() + "");
            } else {
                ((ViewHolderthree) holder).tvcomment.setText("评论");
            }
            // Praised colour and icon are reset in both branches for recycled holders.
            if (listBean.isPraised()) {
                ((ViewHolderthree) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                ((ViewHolderthree) holder).ivpraise.setImageResource(R.mipmap.zan2);
            } else {
                ((ViewHolderthree) holder).ivpraise.setImageResource(R.mipmap.zan1);
                ((ViewHolderthree) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
            ((ViewHolderthree) holder).tvshape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHomeItemClick != null) {
                        mOnHomeItemClick.onShape(position);
                    }
                }
            });
            ((ViewHolderthree) holder).praisebut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHomeItemClick != null) {
                        // Callback first with the pre-toggle state, then the local count update,
                        // as in the other layouts.
                        mOnHomeItemClick.onPraise(position, listBean.isPraised(), listBean.getId());
                    }
                    if (!listBean.isPraised()) {
                        ((ViewHolderthree) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                        ((ViewHolderthree) holder).ivpraise.setImageResource(R.mipmap.zan2);
                        listBean.setPraiseNum((listBean.getPraiseNum() + 1));
                        ((ViewHolderthree) holder).tvpraise.setText(listBean.getPraiseNum() + "");
                    } else {
                        ((ViewHolderthree) holder).ivpraise.setImageResource(R.mipmap.zan1);
                        ((ViewHolderthree) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                        if (listBean.getPraiseNum() != 0) {
                            listBean.setPraiseNum((listBean.getPraiseNum() - 1));
                            if (listBean.getPraiseNum() == 0) {
                                ((ViewHolderthree) holder).tvpraise.setText("点赞");
                            } else {
                                ((ViewHolderthree) holder).tvpraise.setText(listBean.getPraiseNum() + "");
                            }
                        } else {
                            ((ViewHolderthree) holder).tvpraise.setText("点赞");
                        }
                    }
                    listBean.setPraised(!listBean.isPraised());
                }
            });
            // Delete is visible only when isSelf is "1".
            if (listBean.getIsSelf().equals("1")) {
                ((ViewHolderthree) holder).tiebadelete.setVisibility(View.VISIBLE);
                ((ViewHolderthree) holder).tiebadelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDeleteItemclick != null) {
                            onDeleteItemclick.onDelete(position);
                        }
                    }
                });
            } else {
                ((ViewHolderthree) holder).tiebadelete.setVisibility(View.GONE);
            }
            ((ViewHolderthree) holder).llcomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for this post's id.
                    Bundle b = new Bundle();
                    b.putString("id", listBean.getId());
                    Intent in = new Intent(mContext, DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    mContext.startActivity(in);
                }
            });
            ((ViewHolderthree) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("id", listBean.getId());
                    Intent in = new Intent(mContext, DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    mContext.startActivity(in);
                }
            });
        } else if (holder instanceof FootViewHolder) {
            // Footer text follows load_more_status as last computed by getItemCount or set by
            // changeMoreStatus. LOADING_END collapses the footer with GONE, so it takes no space.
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

        }

    }

    /**
     * Configures a post WebView for display only, with scrollbars off, single-column layout,
     * overview mode, and JavaScript and zoom disabled.
     */
    private void setWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // SINGLE_COLUMN lays content out to fit the view width instead of a wide page.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setLoadWithOverviewMode(true);
        // With JavaScript off, scripts inside the inserted post content do not run.
        webSettings.setJavaScriptEnabled(false);
        // Zoom support and both kinds of zoom controls are off, so pinch gestures do not resize
        // the body inside a list row.
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
    }

    // Picks the item layout by the number of attached images
    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the footer. Otherwise the image count decides:
        // null or empty gives 1, one image 2, two images 3, and three or more 4. For example, a
        // post with 5 images gets type 4.
        if (position == listBeans.size()) {
            return footview;
        } else if (listBeans.get(position).getImageList1() != null && listBeans.get(position).getImageList1().size() != 0) {
            if (listBeans.get(position).getImageList1().size() == 1) {
                return contentviewone;
            } else if (listBeans.get(position).getImageList1().size() == 2) {
                return contentviewtwo;
            } else {
                return contentviewthree;
            }
        }
        return contentview;
    }

    @Override
    public int getItemCount() {
        // The count is one more than the list size, the extra row being the footer, and the footer
        // state is recomputed here as a side effect. Example: 20 posts with the footer not hidden
        // gives PULLUP_LOAD_MORE and count 21. With 15 posts it gives LOADING_END, since only a
        // multiple of 10 counts as a full page that may have more.
        int count;
        // An empty list hides the footer, leaving a count of 1 with only a hidden footer row.
        if (listBeans.size() <= 0) {
            load_more_status = LOADING_END;
        } else {
            if (listBeans.size() % 10 == 0 && !isHideFootView) {
                load_more_status = PULLUP_LOAD_MORE;
            } else {
                load_more_status = LOADING_END;
            }
        }
        if (listBeans != null) {
            count = listBeans.size() + 1;
        } else {
            count = 0;
        }
        return count;
    }

    /**
     * Sets the footer state and the hide flag, then redraws every row. The hide flag persists, so
     * later getItemCount calls stay at LOADING_END until it is cleared.
     */
    public void changeMoreStatus(int status, boolean isHideFootView) {
        this.load_more_status = status;
        this.isHideFootView = isHideFootView;
        notifyDataSetChanged();

    }

    /**
     * Footer row: the ll_footview container that is made visible or gone, and the text view
     * holding the status message.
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

    /**
     * Holder for posts without images. Views are looked up once here so that each bind only sets
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tiebaname;
        private TextView tiebatime;
        private ImageView tiebadelete;
        private TextView posttitle;
        private MyWebView postnr;
        private TextView tvcomment;
        private LinearLayout praisebut;
        private ImageView ivpraise;
        private TextView tvpraise;
        private LinearLayout tvshape;
        private LinearLayout llcomment;

        public ViewHolder(View itemView) {
            super(itemView);
            tiebaname = itemView.findViewById(R.id.tieba_name);
            tiebatime = itemView.findViewById(R.id.tieba_time);
            tiebadelete = itemView.findViewById(R.id.tieba_delete);
            posttitle = itemView.findViewById(R.id.post_title);
            postnr = itemView.findViewById(R.id.post_nr);
            tvcomment = itemView.findViewById(R.id.tv_comment);
            praisebut = itemView.findViewById(R.id.praise_but);
            ivpraise = itemView.findViewById(R.id.iv_praise);
            tvpraise = itemView.findViewById(R.id.tv_praise);
            tvshape = itemView.findViewById(R.id.tv_shape);
            llcomment = itemView.findViewById(R.id.ll_comment);
        }
    }

    /**
     * Same views as ViewHolder plus ivtp for the single image.
     */
    public class ViewHolderone extends RecyclerView.ViewHolder {
        private TextView tiebaname;
        private TextView tiebatime;
        private ImageView tiebadelete;
        private TextView posttitle;
        private MyWebView postnr;
        private TextView tvcomment;
        private LinearLayout praisebut;
        private ImageView ivpraise;
        private TextView tvpraise;
        private LinearLayout tvshape;
        private ImageView ivtp;
        private LinearLayout llcomment;

        public ViewHolderone(View itemView) {
            super(itemView);
            tiebaname = itemView.findViewById(R.id.tieba_name);
            tiebatime = itemView.findViewById(R.id.tieba_time);
            tiebadelete = itemView.findViewById(R.id.tieba_delete);
            posttitle = itemView.findViewById(R.id.post_title);
            postnr = itemView.findViewById(R.id.post_nr);
            tvcomment = itemView.findViewById(R.id.tv_comment);
            praisebut = itemView.findViewById(R.id.praise_but);
            ivpraise = itemView.findViewById(R.id.iv_praise);
            tvpraise = itemView.findViewById(R.id.tv_praise);
            tvshape = itemView.findViewById(R.id.tv_shape);
            ivtp = itemView.findViewById(R.id.iv_tp);
            llcomment = itemView.findViewById(R.id.ll_comment);
        }
    }

    /**
     * Same views as ViewHolder plus ivone and ivtwo for the two image slots.
     */
    public class ViewHoldertwo extends RecyclerView.ViewHolder {
        private TextView tiebaname;
        private TextView tiebatime;
        private ImageView tiebadelete;
        private TextView posttitle;
        private MyWebView postnr;
        private TextView tvcomment;
        private LinearLayout praisebut;
        private ImageView ivpraise;
        private TextView tvpraise;
        private LinearLayout tvshape;
        private ImageView ivone;
        private ImageView ivtwo;
        private LinearLayout llcomment;

        public ViewHoldertwo(View itemView) {
            super(itemView);
            tiebaname = itemView.findViewById(R.id.tieba_name);
            tiebatime = itemView.findViewById(R.id.tieba_time);
            tiebadelete = itemView.findViewById(R.id.tieba_delete);
            posttitle = itemView.findViewById(R.id.post_title);
            postnr = itemView.findViewById(R.id.post_nr);
            tvcomment = itemView.findViewById(R.id.tv_comment);
            praisebut = itemView.findViewById(R.id.praise_but);
            ivpraise = itemView.findViewById(R.id.iv_praise);
            tvpraise = itemView.findViewById(R.id.tv_praise);
            tvshape = itemView.findViewById(R.id.tv_shape);
            ivone = itemView.findViewById(R.id.iv_one);
            ivtwo = itemView.findViewById(R.id.iv_two);
            llcomment = itemView.findViewById(R.id.ll_comment);
        }
    }

    /**
     * Same views as ViewHolder plus three image slots, filled from the first three images of the
     * post.
     */
    public class ViewHolderthree extends RecyclerView.ViewHolder {
        private TextView tiebaname;
        private TextView tiebatime;
        private ImageView tiebadelete;
        private TextView posttitle;
        private MyWebView postnr;
        private TextView tvcomment;
        private LinearLayout praisebut;
        private ImageView ivpraise;
        private TextView tvpraise;
        private LinearLayout tvshape;
        private ImageView ivone;
        private ImageView ivtwo;
        private ImageView ivthree;
        private LinearLayout llcomment;

        public ViewHolderthree(View itemView) {
            super(itemView);
            tiebaname = itemView.findViewById(R.id.tieba_name);
            tiebatime = itemView.findViewById(R.id.tieba_time);
            tiebadelete = itemView.findViewById(R.id.tieba_delete);
            posttitle = itemView.findViewById(R.id.post_title);
            postnr = itemView.findViewById(R.id.post_nr);
            tvcomment = itemView.findViewById(R.id.tv_comment);
            praisebut = itemView.findViewById(R.id.praise_but);
            ivpraise = itemView.findViewById(R.id.iv_praise);
            tvpraise = itemView.findViewById(R.id.tv_praise);
            tvshape = itemView.findViewById(R.id.tv_shape);
            ivone = itemView.findViewById(R.id.iv_one);
            ivtwo = itemView.findViewById(R.id.iv_two);
            ivthree = itemView.findViewById(R.id.iv_three);
            llcomment = itemView.findViewById(R.id.ll_comment);
        }
    }

    /**
     * Listener notified during each post bind. It must be set before rows with a user are bound,
     * because the bind calls it without a null check.
     */
    ChangeId changeId;

    /**
     * Replaces any earlier listener, and rows bound afterwards report to the new one.
     */
    public void setOnItemClickListener(ChangeId changeId) {
        this.changeId = changeId;
    }

    /**
     * Receives the post id and user id of each bound post whose user object is present. It is
     * called on every bind, so it fires again whenever a row scrolls back into view.
     */
    public interface ChangeId {
        void onItemClick(String postId,String userId);
    }
}
