/*
 * Adapter for a RecyclerView that shows a list of articles and one extra footer row at the end.
 * Each article uses one of four row layouts, chosen by how many pictures it has. A caller stages a
 * new page with setTemData and setTempStatus, then notifyAdapter either replaces the shown list
 * with that page or appends it, and redraws. getItemCount reports the articles plus the footer
 * and, on every call, sets the footer state from the list size; changeMoreStatus sets that state
 * and a hide flag, then redraws. Binding an article row fills the author, title, HTML body, like
 * and reply views, sends share and like taps to an OnHomeContentItemClick listener, and opens
 * DetailArticleActivity on a row tap. Binding also reports ids to the Change callback, so
 * setOnItemClickListener must be called before rows are bound.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.BoutiqueBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.ui.activities.DetailArticleActivity;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.List;

/**
 * Positions 0 to size-1 map to entries of dataBeans, and position size is the footer, so the row
 * count is always one more than the article count.
 */
public class BoutiqueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, load images through Glide, read colours and start the detail activity.
     */
    private Context mContext;
    /**
     * Kept by reference from the constructor, so notifyAdapter clears and refills the caller's own
     * list object in place.
     */
    private List<BoutiqueBean.DataBean.ListBean> dataBeans; //精品文章
    /**
     * Staged page waiting for notifyAdapter; it must hold a list before notifyAdapter runs with
     * status 1 or 2, because addAll is called on it.
     */
    private List<BoutiqueBean.DataBean.ListBean> mTepMainArticleBeans; //临时文章
    /**
     * Gets share and like taps; when it is null those taps do nothing.
     */
    private CustomInterface.OnHomeContentItemClick mOnHomeItemClick;
    /**
     * View-type codes that getpicture returns for 0, 1, 2 and 3-or-more pictures; they must stay
     * apart from footview (5).
     */
    private int viewone=0,viewtwo=1,viewthree=2,viewfour=3;
    /**
     * notifyAdapter sets this back to 0, which means no merge is pending.
     */
    private int temStatus=1; //1:下拉刷新; 2:上拉加载更多;
    /**
     * Set through setOnItemClickListener; onBindViewHolder calls it with no null check for each
     * row whose article has a user.
     */
    Change change;

    //加载完成，隐藏 footview
    public static final int LOADING_END=0;
    /*上拉加载更多*/
    public static final int PULLUP_LOAD_MORE=1;
    //正在加载中
    public final int LOADING_MORE=2;
    //上拉加载更多状态-默认为0
    private int load_more_status=LOADING_END;

    //是否隐藏 footview
    private boolean isHideFootView=false;

    /**
     * Pick 1 to replace the list or 2 to append before calling notifyAdapter; any other value
     * makes notifyAdapter only redraw.
     */
    public void setTempStatus(int status){
        temStatus=status;
    }

    /**
     * Only stores the reference; nothing is shown until notifyAdapter runs.
     */
    public void setTemData(List<BoutiqueBean.DataBean.ListBean> temData){
        mTepMainArticleBeans=temData;
    }

    //1:下拉刷新; 2:上拉加载更多
    public void notifyAdapter(){
        // With 10 articles shown and a staged page of 10, status 1 leaves 10 articles and status 2
        // leaves 20.
        if (temStatus==1){
            // Clearing first drops the old page, so a refresh does not keep stale articles above
            // the new ones.
            dataBeans.clear();
            dataBeans.addAll(mTepMainArticleBeans);
        }else if (temStatus==2){
            dataBeans.addAll(mTepMainArticleBeans);
        }
        // Runs in every case, so a call with status 0 still redraws the current list.
        notifyDataSetChanged();
        // Resetting the status keeps a second call from merging the same staged page twice.
        temStatus=0;
    }

    /**
     * The list is stored as given and must not be null, because getItemCount reads its size before
     * any null check.
     */
    public BoutiqueAdapter(Context mContext, List<BoutiqueBean.DataBean.ListBean> dataBeans, CustomInterface.OnHomeContentItemClick onHomeItemClick) {
        this.mContext = mContext;
        this.dataBeans = dataBeans;
        mOnHomeItemClick=onHomeItemClick;
    }

    /**
     * Inflates the layout that matches the code from getItemViewType. The footer code is tested
     * first, and the last branch takes viewfour and any code not matched above.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == footview){
            View v= LayoutInflater.from(mContext).inflate(R.layout.footer_view,parent,false);
            holder = new BoutiqueAdapter.FootViewHolder(v);
        } else if (viewType == viewone) {
            View v= LayoutInflater.from(mContext).inflate(R.layout.item_boutique_one,parent,false);
             holder=new ViewHolder(v);
        }else if (viewType == viewtwo){
            View v= LayoutInflater.from(mContext).inflate(R.layout.item_boutique_two,parent,false);
            holder=new ViewHolderTwo(v);
        }else if (viewType == viewthree){
            View v= LayoutInflater.from(mContext).inflate(R.layout.item_boutique_three,parent,false);
            holder=new ViewHolderThree(v);
        }else {
            View v= LayoutInflater.from(mContext).inflate(R.layout.item_boutique_four,parent,false);
            holder=new ViewHolderFour(v);
        }
        return holder;
    }

    /**
     * Fills one row. The four article branches repeat the same steps and differ only in which
     * picture views they load.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer slot, one past the last article, has no article.
        final BoutiqueBean.DataBean.ListBean dataBean = holder instanceof FootViewHolder ? null : dataBeans.get(position);
        // Built anew on each bind, with the default avatar as placeholder and error image and
        // CircleRoundTransform with argument 3. Its calls are used for their effect on this same
        // object.
        RequestOptions requestOptions= new RequestOptions();
        requestOptions.placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar)
                .transform(new CircleRoundTransform(mContext,3));

        // Runs each time an article row with a user is bound, not when it is tapped, so a row that
        // scrolls back into view is reported again. Footer rows skip it because dataBean is null
        // for them.
        if (dataBean!=null&&dataBean.getUser()!=null){
            change.onItemClick(dataBean.getId(),dataBean.getUserId());
        }

        // dataBean is non-null in all four article branches, because only the footer gets null and
        // its holder type fails these checks.
        if (holder instanceof ViewHolder) {

            // Avatar, nickname and relative time are filled only when a user is attached.
            if(dataBean.getUser()!=null){
                Glide.with(mContext)
                        .load(dataBean.getUser().getAvatar())
                        .apply(requestOptions)
                        .into(((ViewHolder) holder).tiebadetailhead);
                ((ViewHolder) holder).tiebadetailname.setText(dataBean.getUser().getNickname());
                ((ViewHolder) holder).tiebadetailtime.setText(dataBean.getDistanceTimeByNow());
            }
            ((ViewHolder) holder).tiebadetailtitle.setText(dataBean.getTitle());
            ((ViewHolder) holder).tiebadetailcontext.setText(Html.fromHtml(dataBean.getContent()));
            // A zero count leaves the text as it is here; the isPraised branch below sets the
            // label for that case when the article is not liked.
            if(dataBean.getPraiseNum()!=0) {
                ((ViewHolder) holder).tvpraise.setText(dataBean.getPraiseNum() + "");
            }
            // A nonzero reply count is shown as a number, and zero shows the plain comment label.
            if (dataBean.getReplyNum()!=0){
                ((ViewHolder) holder).tvcomment.setText(dataBean.getReplyNum()+"");
            }else {
                ((ViewHolder) holder).tvcomment.setText("评论");
            }
            // Liked rows get the highlight colour and the zan2 icon. Other rows get the plain
            // colour and the zan1 icon, and the like label replaces a count of 0.
            if(dataBean.isPraised()){
                ((ViewHolder) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                ((ViewHolder) holder).ivpraise.setImageResource(R.mipmap.zan2);
            }else {
                ((ViewHolder) holder).ivpraise.setImageResource(R.mipmap.zan1);
                ((ViewHolder) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                if (dataBean.getPraiseNum()!=0) {
                    ((ViewHolder) holder).tvpraise.setText(dataBean.getPraiseNum()+"");
                }else {
                    ((ViewHolder) holder).tvpraise.setText("点赞");
                }
            }

            ((ViewHolder) holder).tvshape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnHomeItemClick!=null) {
                        // position is the value captured when this row was bound.
                        mOnHomeItemClick.onShape(position);
                    }
                }
            });
            ((ViewHolder) holder).praisebut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnHomeItemClick!=null) {
                        // isPraised and getId are read from the captured article when the tap
                        // happens, together with the bound position.
                        mOnHomeItemClick.onPraise(position,dataBean.isPraised(),dataBean.getId());
                    }
                }
            });
            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id goes inside a Bundle under the extra key DetailArticleActivity, so
                    // the detail screen has to read that Bundle first and then its id entry.
                    Bundle b=new Bundle();
                    b.putString("id",dataBean.getId());
                    Intent in=new Intent(mContext,DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    mContext.startActivity(in);
                }
            });

        }else if (holder instanceof ViewHolderTwo){

            // Same steps as the row without pictures, plus one picture view.
            if(dataBean.getUser()!=null) {
                Glide.with(mContext)
                        .load(dataBean.getUser().getAvatar())
                        .apply(requestOptions)
                        .into(((ViewHolderTwo) holder).tiebadetailhead);
                ((ViewHolderTwo) holder).tiebadetailname.setText(dataBean.getUser().getNickname());
                ((ViewHolderTwo) holder).tiebadetailtime.setText(dataBean.getDistanceTimeByNow());
            }
            ((ViewHolderTwo) holder).tiebadetailtitle.setText(dataBean.getTitle());
            ((ViewHolderTwo) holder).tiebadetailcontext.setText(Html.fromHtml(dataBean.getContent()));
            // getpicture sends only articles with exactly one picture here, so index 0 exists.
            if(dataBean.getImageList1()!=null) {
                // Switches the shared options to argument 7 for the picture; the avatar above was
                // loaded before this change, with argument 3.
                requestOptions.placeholder(R.drawable.ease_default_avatar)
                        .error(R.drawable.ease_default_avatar)
                        .transform(new CircleRoundTransform(mContext,7));
                Glide.with(mContext)
                        .load(dataBean.getImageList1().get(0).getImage())
                        .apply(requestOptions)
                        .into(((ViewHolderTwo) holder).ivtp);
            }
            if(dataBean.getPraiseNum()!=0){
                ((ViewHolderTwo) holder).tvpraise.setText(dataBean.getPraiseNum()+"");
            }
            if (dataBean.getReplyNum()!=0){
                ((ViewHolderTwo) holder).tvcomment.setText(dataBean.getReplyNum()+"");
            }else {
                ((ViewHolderTwo) holder).tvcomment.setText("评论");
            }
            if(dataBean.isPraised()){
                ((ViewHolderTwo) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                ((ViewHolderTwo) holder).ivpraise.setImageResource(R.mipmap.zan2);
            }else {
                ((ViewHolderTwo) holder).ivpraise.setImageResource(R.mipmap.zan1);
                ((ViewHolderTwo) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                if (dataBean.getPraiseNum()!=0) {
                    ((ViewHolderTwo) holder).tvpraise.setText(dataBean.getPraiseNum()+"");
                }else {
                    ((ViewHolderTwo) holder).tvpraise.setText("点赞");
                }
            }

            ((ViewHolderTwo) holder).tvshape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnHomeItemClick!=null) {
                        // Same share handling as in the first branch.
                        mOnHomeItemClick.onShape(position);
                    }
                }
            });
            ((ViewHolderTwo) holder).praisebut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnHomeItemClick!=null) {
                        mOnHomeItemClick.onPraise(position,dataBean.isPraised(),dataBean.getId());
                    }
                }
            });
            ((ViewHolderTwo) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same detail-screen launch as in the first branch.
                    Bundle b=new Bundle();
                    b.putString("id",dataBean.getId());
                    Intent in=new Intent(mContext,DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    mContext.startActivity(in);
                }
            });
        }else if (holder instanceof ViewHolderThree){

            // Same steps as the row without pictures, plus two picture views.
            if(dataBean.getUser()!=null) {
                Glide.with(mContext)
                        .load(dataBean.getUser().getAvatar())
                        .apply(requestOptions)
                        .into(((ViewHolderThree) holder).tiebadetailhead);
                ((ViewHolderThree) holder).tiebadetailname.setText(dataBean.getUser().getNickname());
                ((ViewHolderThree) holder).tiebadetailtime.setText(dataBean.getDistanceTimeByNow());
            }
            ((ViewHolderThree) holder).tiebadetailtitle.setText(dataBean.getTitle());
            ((ViewHolderThree) holder).tiebadetailcontext.setText(Html.fromHtml(dataBean.getContent()));
            // Reached only with exactly two pictures, so indexes 0 and 1 both exist. Both pictures
            // use the argument-3 options that the avatar also uses.
            if(dataBean.getImageList1()!=null) {
                Glide.with(mContext)
                        .load(dataBean.getImageList1().get(0).getImage())
                        .apply(requestOptions)
                        .into(((ViewHolderThree) holder).ivone);
                Glide.with(mContext)
                        .load(dataBean.getImageList1().get(1).getImage())
                        .apply(requestOptions)
                        .into(((ViewHolderThree) holder).ivtwo);
            }
            if(dataBean.getPraiseNum()!=0){
                ((ViewHolderThree) holder).tvpraise.setText(dataBean.getPraiseNum()+"");
            }
            if (dataBean.getReplyNum()!=0){
                ((ViewHolderThree) holder).tvcomment.setText(dataBean.getReplyNum()+"");
            }else {
                ((ViewHolderThree) holder).tvcomment.setText("评论");
            }
            if(dataBean.isPraised()){
                ((ViewHolderThree) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                ((ViewHolderThree) holder).ivpraise.setImageResource(R.mipmap.zan2);
            }else {
                ((ViewHolderThree) holder).ivpraise.setImageResource(R.mipmap.zan1);
                ((ViewHolderThree) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                if (dataBean.getPraiseNum()!=0) {
                    ((ViewHolderThree) holder).tvpraise.setText(dataBean.getPraiseNum()+"");
                }else {
                    ((ViewHolderThree) holder).tvpraise.setText("点赞");
                }
            }

            ((ViewHolderThree) holder).tvshape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnHomeItemClick!=null) {
                        mOnHomeItemClick.onShape(position);
                    }
                }
            });

            ((ViewHolderThree) holder).praisebut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnHomeItemClick!=null) {
                        // Same like handling as in the first branch, with the like state read at
                        // tap time.
                        mOnHomeItemClick.onPraise(position,dataBean.isPraised(),dataBean.getId());
                    }
                }
            });

            ((ViewHolderThree) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle b=new Bundle();
                    b.putString("id",dataBean.getId());
                    Intent in=new Intent(mContext,DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    mContext.startActivity(in);
                }
            });

        }else if(holder instanceof ViewHolderFour){
            // Same steps as the row without pictures, plus three picture views.
            if(dataBean.getUser()!=null) {
                Glide.with(mContext)
                        .load(dataBean.getUser().getAvatar())
                        .apply(requestOptions)
                        .into(((ViewHolderFour) holder).tiebadetailhead);
                ((ViewHolderFour) holder).tiebadetailname.setText(dataBean.getUser().getNickname());
                ((ViewHolderFour) holder).tiebadetailtime.setText(dataBean.getDistanceTimeByNow());
            }
            ((ViewHolderFour) holder).tiebadetailtitle.setText(dataBean.getTitle());
            ((ViewHolderFour) holder).tiebadetailcontext.setText(Html.fromHtml(dataBean.getContent()));
            // Reached only with three or more pictures, so the size check always passes here. Only
            // the first three are shown: an article with 5 pictures shows indexes 0, 1 and 2.
            if(dataBean.getImageList1()!=null&&dataBean.getImageList1().size()>0) {
                Glide.with(mContext)
                        .load(dataBean.getImageList1().get(0).getImage())
                        .apply(requestOptions)
                        .into(((ViewHolderFour) holder).ivone);
                Glide.with(mContext)
                        .load(dataBean.getImageList1().get(1).getImage())
                        .apply(requestOptions)
                        .into(((ViewHolderFour) holder).ivtwo);
                Glide.with(mContext)
                        .load(dataBean.getImageList1().get(2).getImage())
                        .apply(requestOptions)
                        .into(((ViewHolderFour) holder).ivthree);
            }
            if(dataBean.getPraiseNum()!=0){
                ((ViewHolderFour) holder).tvpraise.setText(dataBean.getPraiseNum()+"");
            }
            if (dataBean.getReplyNum()!=0){
                ((ViewHolderFour) holder).tvcomment.setText(dataBean.getReplyNum()+"");
            }else {
                ((ViewHolderFour) holder).tvcomment.setText("评论");
            }
            if(dataBean.isPraised()){
                ((ViewHolderFour) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                ((ViewHolderFour) holder).ivpraise.setImageResource(R.mipmap.zan2);
            }else {
                ((ViewHolderFour) holder).ivpraise.setImageResource(R.mipmap.zan1);
                ((ViewHolderFour) holder).tvpraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                if (dataBean.getPraiseNum()!=0) {
                    ((ViewHolderFour) holder).tvpraise.setText(dataBean.getPraiseNum()+"");
                }else {
                    ((ViewHolderFour) holder).tvpraise.setText("点赞");
                }
            }

            ((ViewHolderFour) holder).tvshape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnHomeItemClick!=null) {
                        // Same share handling as in the first branch.
                        mOnHomeItemClick.onShape(position);
                    }
                }
            });
            ((ViewHolderFour) holder).praisebut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnHomeItemClick!=null) {
                        mOnHomeItemClick.onPraise(position,dataBean.isPraised(),dataBean.getId());
                    }
                }
            });
            ((ViewHolderFour) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same detail-screen launch as in the first branch.
                    Bundle b=new Bundle();
                    b.putString("id",dataBean.getId());
                    Intent in=new Intent(mContext,DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    mContext.startActivity(in);
                }
            });

        }
        else if (holder instanceof FootViewHolder) {
            // Reads the state last written by getItemCount or changeMoreStatus; any value not
            // listed leaves the footer as it was.
            switch (load_more_status) {
                // Shows the footer with the pull-up prompt.
                case PULLUP_LOAD_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("上拉加载更多...");
                    break;
                // Shows the footer with the loading message.
                case LOADING_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("正在加载更多数据...");
                    break;
                // GONE hides the footer and also gives up its space, so the list ends at the last
                // article.
                case LOADING_END:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * With 10 articles, position 10 returns footview (5), and positions 0 to 9 return the code for
     * that article's picture count.
     */
    @Override
    public int getItemViewType(int position) {
        if (position==dataBeans.size()){
            return footview;
        }else {
            // Both branches return the value getpicture gives for the article.
            if (getpicture(dataBeans.get(position))!=viewone) {
                return getpicture(dataBeans.get(position));
            }else {
                return viewone;
            }
        }
    }

    //按图片数量选择条目类型
    private int getpicture(BoutiqueBean.DataBean.ListBean listBean){
        // A null or empty picture list gives viewone, 1 picture gives viewtwo, 2 give viewthree,
        // and 3 or more give viewfour.
        if (listBean.getImageList1()==null||listBean.getImageList1().size()==0){
            return viewone;
        }else if(listBean.getImageList1().size()==1){
            return viewtwo;
        }else if(listBean.getImageList1().size()==2){
            return viewthree;
        }else {
            return viewfour;
        }
    }

    /**
     * Besides counting, this sets the footer state each time RecyclerView asks for the count.
     * Every path assigns load_more_status, so a state set by changeMoreStatus lasts only until the
     * next count query.
     */
    @Override
    public int getItemCount() {
        if (dataBeans.size()<=0){
            // An empty list never shows the footer.
            load_more_status=LOADING_END;
        }else {
            // A full multiple of 10 is taken to mean another page may exist. With 20 articles the
            // footer shows the pull-up prompt; with 23, or when isHideFootView is true, it is
            // hidden.
            if (dataBeans.size()%10==0&&!isHideFootView){
                load_more_status=PULLUP_LOAD_MORE;
            }else {
                load_more_status=LOADING_END;
            }
        }
        // Articles plus the footer slot. dataBeans was already dereferenced above, so the null
        // check here never prevents an exception.
        return dataBeans!=null?dataBeans.size()+1:0;
    }

    //根据加载更多的状态，动态改变 footview 的显示内容
    public void changeMoreStatus(int status,boolean isHideFootView) {
        // The state is overwritten by the next getItemCount call; the hide flag stays until
        // changed here again.
        load_more_status = status;
        // Passing true makes later getItemCount calls choose LOADING_END even for multiples of 10.
        this.isHideFootView = isHideFootView;
        // Redraws every row, which also makes RecyclerView query the count again.
        notifyDataSetChanged();
    }

    /**
     * Must be called before rows are bound, since binding calls the stored callback without
     * checking it.
     */
    public void setOnItemClickListener(Change change) {
        this.change= change;
    }

    /**
     * Receives the article id and that article's user id each time a row with a user is bound.
     */
    public interface Change {
        void onItemClick(String articleId,String userId);
    }

    /**
     * Holder for articles without pictures; it looks up the header, text, like, comment and share
     * views once, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView tiebadetailhead;
        private TextView tiebadetailname,tiebadetailtime,tiebadetailtitle,tiebadetailcontext;
        private LinearLayout praisebut;private ImageView ivpraise;
        private TextView tvpraise,tvcomment;
        private LinearLayout tvshape;
        /**
         * Every id looked up here must exist in item_boutique_one, or the field stays null and
         * binding fails.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tiebadetailhead=itemView.findViewById(R.id.tiebadetail_head);
            tiebadetailname=itemView.findViewById(R.id.tiebadetail_name);
            tiebadetailtime=itemView.findViewById(R.id.tiebadetail_time);
            tiebadetailtitle=itemView.findViewById(R.id.tiebadetail_title);
            tiebadetailcontext=itemView.findViewById(R.id.tiebadetail_context);
            praisebut=itemView.findViewById(R.id.praise_but);
            ivpraise=itemView.findViewById(R.id.iv_praise);
            tvpraise=itemView.findViewById(R.id.tv_praise);
            tvcomment=itemView.findViewById(R.id.tv_comment);
            tvshape=itemView.findViewById(R.id.tv_shape);
        }
    }

    /**
     * Holder for one-picture articles: the ViewHolder views plus iv_tp.
     */
    public class ViewHolderTwo extends RecyclerView.ViewHolder{
        private ImageView tiebadetailhead,ivtp;
        private TextView tiebadetailname,tiebadetailtime,tiebadetailtitle,tiebadetailcontext;
        private LinearLayout praisebut;
        private ImageView ivpraise;
        private TextView tvpraise,tvcomment;
        private LinearLayout tvshape;
        public ViewHolderTwo(View itemView) {
            super(itemView);
            tiebadetailhead=itemView.findViewById(R.id.tiebadetail_head);
            tiebadetailname=itemView.findViewById(R.id.tiebadetail_name);
            tiebadetailtime=itemView.findViewById(R.id.tiebadetail_time);
            tiebadetailtitle=itemView.findViewById(R.id.tiebadetail_title);
            tiebadetailcontext=itemView.findViewById(R.id.tiebadetail_context);
            // The single picture view that the one-picture branch fills from index 0.
            ivtp=itemView.findViewById(R.id.iv_tp);
            praisebut=itemView.findViewById(R.id.praise_but);
            ivpraise=itemView.findViewById(R.id.iv_praise);
            tvpraise=itemView.findViewById(R.id.tv_praise);
            tvcomment=itemView.findViewById(R.id.tv_comment);
            tvshape=itemView.findViewById(R.id.tv_shape);
        }
    }

    /**
     * Holder for two-picture articles: the ViewHolder views plus iv_one and iv_two.
     */
    public class ViewHolderThree extends RecyclerView.ViewHolder{
        private ImageView tiebadetailhead,ivone,ivtwo;
        private TextView tiebadetailname,tiebadetailtime,tiebadetailtitle,tiebadetailcontext;
        private LinearLayout praisebut;
        private ImageView ivpraise;
        private TextView tvpraise,tvcomment;
        private LinearLayout tvshape;
        public ViewHolderThree(View itemView) {
            super(itemView);
            tiebadetailhead=itemView.findViewById(R.id.tiebadetail_head);
            tiebadetailname=itemView.findViewById(R.id.tiebadetail_name);
            tiebadetailtime=itemView.findViewById(R.id.tiebadetail_time);
            tiebadetailtitle=itemView.findViewById(R.id.tiebadetail_title);
            tiebadetailcontext=itemView.findViewById(R.id.tiebadetail_context);
            // Filled from picture indexes 0 and 1 in the two-picture branch.
            ivone=itemView.findViewById(R.id.iv_one);
            ivtwo=itemView.findViewById(R.id.iv_two);
            praisebut=itemView.findViewById(R.id.praise_but);
            ivpraise=itemView.findViewById(R.id.iv_praise);
            tvpraise=itemView.findViewById(R.id.tv_praise);
            tvcomment=itemView.findViewById(R.id.tv_comment);
            tvshape=itemView.findViewById(R.id.tv_shape);
        }
    }
    /**
     * Holder for articles with three or more pictures: the ViewHolder views plus iv_one, iv_two
     * and iv_three.
     */
    public class ViewHolderFour extends RecyclerView.ViewHolder{
        private ImageView tiebadetailhead,ivone,ivtwo,ivthree;
        private TextView tiebadetailname,tiebadetailtime,tiebadetailtitle,tiebadetailcontext;
        private LinearLayout praisebut;
        private ImageView ivpraise;
        private TextView tvpraise,tvcomment;
        private LinearLayout tvshape;
        public ViewHolderFour(View itemView) {
            super(itemView);
            tiebadetailhead=itemView.findViewById(R.id.tiebadetail_head);
            tiebadetailname=itemView.findViewById(R.id.tiebadetail_name);
            tiebadetailtime=itemView.findViewById(R.id.tiebadetail_time);
            tiebadetailtitle=itemView.findViewById(R.id.tiebadetail_title);
            tiebadetailcontext=itemView.findViewById(R.id.tiebadetail_context);
            ivone=itemView.findViewById(R.id.iv_one);
            ivtwo=itemView.findViewById(R.id.iv_two);
            // Third picture view, filled from index 2.
            ivthree=itemView.findViewById(R.id.iv_three);
            praisebut=itemView.findViewById(R.id.praise_but);
            ivpraise=itemView.findViewById(R.id.iv_praise);
            tvpraise=itemView.findViewById(R.id.tv_praise);
            tvcomment=itemView.findViewById(R.id.tv_comment);
            tvshape=itemView.findViewById(R.id.tv_shape);
        }
    }

    /**
     * Footer view-type code; 5 keeps it apart from 0 to 3. Java runs all instance field
     * initializers before the constructor body, so the value is set before any view type is
     * requested, even though it is declared here.
     */
    private int footview=5;

    /*ViewHolder:上拉加载更多*/
    class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * The container that the footer states show or hide as a whole.
         */
        private LinearLayout foot_view;
        /**
         * Shows the pull-up or loading message.
         */
        private TextView foot_view_item_tv;

        public FootViewHolder(View view) {
            super(view);
            // Both ids must exist in footer_view, since binding the footer uses both views.
            foot_view_item_tv = view.findViewById(R.id.foot_view_item_tv);
            foot_view = view.findViewById(R.id.ll_footview);
        }
    }
}
