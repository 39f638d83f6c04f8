/*
 * Shows the detail of one system message. It reads the message id from the launching intent, shows
 * a spinner and asks the presenter for the message. When the reply arrives it fills in the sender,
 * date, title, HTML body and images. Both a reply and a failure hide the spinner, and only a
 * successful reply that carries data fills the views.
 */
package com.garvonor.geology.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.MessageBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    private Presenter presenter;
    private TextView tvNick;
    private TextView tvDate;
    private ImageView ivHead;
    private TextView tvTitle;
    private ImageView rvImg;
    private WebView wvContent;
    private String id;
    /**
     * Request type tag for the message query, matched in onReceiveDataFromNetSuccess.
     */
    private int msg = 1;
    private List<MessageBean.DataBean> dataBeans;

    private View line;
    private ScrollView scrollView;
    private String imgs;
    private LinearLayout llTitle;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_message, null);
    }

    @Override
    protected void initContentView() {

        setTitle(getString(R.string.sys_message_xq));
        presenter = new PresenterImp(this);
        id = getIntent().getStringExtra("id");
        // The bundle extra keyed by this class's simple name overwrites the id read just above, so
        // the launching intent must carry that bundle. getBundleExtra returns null without it, and
        // getString would then throw.
        id = getIntent().getBundleExtra(MessageActivity.class.getSimpleName()).getString("id");
        dataBeans = new ArrayList<>();
        scrollView = findViewById(R.id.scroll_view);
        tvNick = findViewById(R.id.tv_nick);
        tvDate = findViewById(R.id.tv_date);
        ivHead = findViewById(R.id.iv_head);
        tvTitle = findViewById(R.id.tv_title);
        wvContent = findViewById(R.id.wv_content);
        rvImg = findViewById(R.id.rv_img);
        line = findViewById(R.id.line);
        llTitle = findViewById(R.id.ll_title);
        llTitle.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        // The spinner is hidden when the reply comes back, whatever its code, or the request fails.
        showProgress(true);
        // The reply returns under the msg tag.
        presenter.message(msg, VariableValue.getInstance().getAuthorization(), id);

    }


    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);

        if (type == msg) {
            MessageBean messageBean = GsonUtils.getGsonBean(receiveContent, MessageBean.class);
            showProgress(false);

            // The list is cleared and refilled only on the success code. After a failed code it
            // keeps what it already held, and initView runs again on that data whenever the list
            // is not empty.
            if (messageBean.getCode() == ConstantValue.success_code) {
                dataBeans.clear();
                if (messageBean.getData() != null) {
                    dataBeans.add(messageBean.getData());
                }
            }

            // 没有消息数据时不填充界面
            if (!dataBeans.isEmpty()) {
                initView();
            }
        }
    }

    private void initView() {

        tvDate.setText(dataBeans.get(0).getDistanceTimeByNow());
        tvTitle.setText(dataBeans.get(0).getTitle());

        // Every img tag gets an inline style that caps its width at the container and keeps the
        // aspect ratio, so wide pictures scale down inside the page.
        wvContent.loadDataWithBaseURL("", dataBeans.get(0).getContent().replace("<img", "<img style='max-width:100%;height:auto;'"), "text/html", "UTF-8", null);
        tvNick.setText(dataBeans.get(0).getSysNmae());

        RequestOptions requestOptions = new RequestOptions();
        // The same options serve both images: the default avatar as placeholder and error image,
        // and a circular transform with argument 3.
        requestOptions.placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar).transform(new CircleRoundTransform(mContext, 3));

        // An empty or missing image hides the picture view.
        if (TextUtils.isEmpty(dataBeans.get(0).getImage())) {
            rvImg.setVisibility(View.GONE);
        } else {
            rvImg.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(dataBeans.get(0).getImage()).apply(requestOptions).into(rvImg);
        }

        // The sender's photo is always loaded, and the placeholder stays when the photo is
        // missing.
        Glide.with(mContext).load(dataBeans.get(0).getPhoto()).apply(requestOptions).into(ivHead);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.title:
                // Tapping the title view scrolls the page back to the top.
                scrollView.scrollTo(0, 0);
                scrollView.smoothScrollBy(0, 0);
                break;

        }

    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        // A failed request only hides the spinner and leaves the views empty.
        showProgress(false);
    }
}
