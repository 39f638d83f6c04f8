/*
 * Lists a user's bought documents in a RecyclerView with a trailing load-more footer, one row per
 * purchase showing the document title, its score and a rating button. Row actions go three ways:
 * the rating button and a long press call back through OnLAdminListener with the record id, the
 * more view opens ReportActivity with the document id, and a plain tap opens
 * FileAssistantActivity. Pages are staged with setTempStatus and setTemData and applied by
 * notifyAdapter. getItemCount and changeMoreStatus write the footer state that the footer row
 * reads.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.BoughtDocumentBean;
import com.garvonor.geology.ui.activities.FileAssistantActivity;
import com.garvonor.geology.ui.activities.ReportActivity;

import java.util.List;

public class LibraryAdminAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<BoughtDocumentBean.DataBean.ListBean> librarys;
    private OnLAdminListener mOnLAdminListener;
    /**
     * Page waiting for notifyAdapter; it must be set before a notifyAdapter call in mode 1 or 2.
     */
    private List<BoughtDocumentBean.DataBean.ListBean> mTepLibrarys;
    //上拉加载更多状态-默认为0
    private int load_more_status = LOADING_END;

    /**
     * Merge mode: 1 replaces the rows, 2 appends, and anything else only redraws; it starts at 1,
     * and notifyAdapter resets it to 0.
     */
    private int temStatus;
    //上拉加载更多
    public static final int PULLUP_LOAD_MORE = 1;

    //正在加载中
    public final int LOADING_MORE = 2;
    //上拉加载更多状态-加载结束
    public static final int LOADING_END = 0;

    /**
     * View type codes: 0 for a document row, 1 for the footer.
     */
    private int footview = 1;
    private int contentview = 0;
    private boolean isHideFootView = false;

    public LibraryAdminAdapter(Context mContext, List<BoughtDocumentBean.DataBean.ListBean> librarys, OnLAdminListener onLAdminListener) {
        this.temStatus = 1;
        this.mContext = mContext;
        this.librarys = librarys;
        this.mOnLAdminListener = onLAdminListener;
    }

    public void setTempStatus(int temStatus) {
        this.temStatus = temStatus;
    }

    public void setTemData(List<BoughtDocumentBean.DataBean.ListBean> boughtDocuments) {
        this.mTepLibrarys = boughtDocuments;
    }

    /**
     * With 10 rows shown and 10 staged, mode 1 leaves 10 rows and mode 2 leaves 20; the list
     * passed to the constructor is changed in place.
     */
    public void notifyAdapter() {
        if (temStatus == 1) {
            librarys.clear();
            librarys.addAll(mTepLibrarys);
        } else if (temStatus == 2) {
            librarys.addAll(mTepLibrarys);
        }
        this.notifyDataSetChanged();
        temStatus = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only 0 and 1 come from getItemViewType, so the holder is always set.
        if (viewType == contentview) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_library_info, parent, false);
            holder = new ViewHolder(v);
        } else if (viewType == footview) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_view, parent, false);
            holder = new FootViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final BoughtDocumentBean.DataBean.ListBean library = librarys.get(position);
            // A record without a document blanks the title and score, so a recycled row shows
            // nothing left over from its last record.
            if(library.getDocument() != null) {
                ((ViewHolder) holder).tvTitle.setText(library.getDocument().getTitle());
                ((ViewHolder) holder).tvScore.setText(String.valueOf(library.getDocument().getScore()));
            }else {
                ((ViewHolder) holder).tvTitle.setText("");
                ((ViewHolder) holder).tvScore.setText("");
            }
            // getScored() must be non-null here. The value "0" marks an unrated record, which gets
            // the active button label and background; any other value gets the rated look.
            if (library.getScored().equals("0")){
                ((ViewHolder) holder).tvToComment.setText("去评分");
                ((ViewHolder) holder).tvToComment.setBackgroundResource(R.drawable.button_bg);
            }else {
                ((ViewHolder) holder).tvToComment.setText("已评分");
                ((ViewHolder) holder).tvToComment.setBackgroundResource(R.drawable.button_bg_f);
            }
            ((ViewHolder) holder).tvToComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is acted on only while the button shows the unrated label set above,
                    // so taps on a rated record do nothing.
                    if (((ViewHolder) holder).tvToComment.getText().toString().equals("去评分")) {
                        // The title falls back to an empty string when the record has no document.
                        String title = library.getDocument() != null ? library.getDocument().getTitle() : "";
                        mOnLAdminListener.toComment(librarys.get(position).getId(), title);
                    }
                }
            });
            ((ViewHolder) holder).tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext,ReportActivity.class);
                    // Without a document, the report screen opens with no id extra.
                    if (library.getDocument() != null) intent.putExtra("id", library.getDocument().getId());
                    mContext.startActivity(intent);
                }
            });
            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plain tap opens the file screen without passing anything about the row.
                    Intent intent = new Intent();
                    intent.setClass(mContext,FileAssistantActivity.class);
                    mContext.startActivity(intent);
                }
            });
            // A long press offers to delete the bought record, by the same id the rating uses.
            ((ViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnLAdminListener.toMore(librarys.get(position).getId());
                    return true;
                }
            });
        } else if (holder instanceof FootViewHolder) {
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
        // The footer sits one past the last record; every other position is a document row.
        return position == librarys.size() ? footview : contentview;
    }

    /**
     * This recomputes the footer state on each count query: 30 records give PULLUP_LOAD_MORE,
     * while 31 or none give LOADING_END, and isHideFootView suppresses the hint. A status set
     * through changeMoreStatus lasts only until the next call.
     */
    @Override
    public int getItemCount() {
        if (librarys.size() <= 0) {
            load_more_status = LOADING_END;
        } else if (librarys.size() % 10 == 0 && !isHideFootView) {
            load_more_status = PULLUP_LOAD_MORE;
        } else {
            load_more_status = LOADING_END;
        }
        return 1 + librarys.size();
    }

    /**
     * Stores the footer state and the hint suppression flag, then redraws all rows.
     */
    public void changeMoreStatus(int status, boolean isHideFootView) {
        load_more_status = status;
        this.isHideFootView = isHideFootView;
        notifyDataSetChanged();
    }


    /**
     * Holder for a record row: tvToComment is the rating button and tvMore opens the report
     * screen.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvScore, tvToComment, tvMore;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvScore = itemView.findViewById(R.id.tv_score);
            tvToComment = itemView.findViewById(R.id.tv_comment);
            tvMore = itemView.findViewById(R.id.tv_more);
        }
    }

    /**
     * Holder for the footer row: foot_view is shown or hidden, and foot_view_item_tv holds the
     * hint text.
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
     * Callbacks from a row: toComment from its rating button, toMore from a long press.
     */
    public interface OnLAdminListener{
        /**
         * id is the bought record's getId(), not the document id; title may be empty when the
         * record has no document.
         */
        void toComment(String id, String title);
        /**
         * Receives the same record id that toComment gets, on a long press.
         */
        void toMore(String id);
    }

}
