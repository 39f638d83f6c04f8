/*
 * Renders a forwarded text message as a chat row. It inflates the received or sent layout by
 * message direction, shows the HTML-parsed text with smiley spans, and shows a sender avatar and
 * label taken from message attributes. It sets progress and status views from the send status.
 * onFindViewById relies on the layout that onInflateView inflated, and onSetUpView relies on the
 * views it found.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.garvonor.geology.widget.CircleRoundTransform;

/**
 * Chat row for forwarded messages.
 */
public class EaseChatRowTranspond extends EaseChatRow {
  private TextView contentView;
  private TextView tvFrom;
  private ImageView ivFrom;

  public EaseChatRowTranspond(Context context, EMMessage message, int position,
      BaseAdapter adapter) {
    super(context, message, position, adapter);
  }

  @Override
  protected void onInflateView() {
    // Both layouts must contain tv_chatcontent, tv_from and iv_from, because onFindViewById looks
    // them up by the same ids whatever the direction.
    inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
            R.layout.ease_row_received_transpond : R.layout.ease_row_sent_transpond,
        this);

  }

  @Override
  protected void onFindViewById() {
    contentView = findViewById(R.id.tv_chatcontent);
    tvFrom = findViewById(R.id.tv_from);
    ivFrom = findViewById(R.id.iv_from);
  }

  @Override
  public void onSetUpView() {

    // Assumes a text body; a message with any other body type fails this cast.
    EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
    // The body is parsed as HTML before EaseSmileUtils receives it, so markup in the text is
    // rendered instead of shown as tags.
    Spannable span = EaseSmileUtils.getSmiledText(context, Html.fromHtml(txtBody.getMessage()));
    RequestOptions requestOptions = new RequestOptions();
    // The default avatar shows both while the image loads and when loading fails.
    requestOptions.placeholder(R.drawable.ease_default_avatar)
        .error(R.drawable.ease_default_avatar)
        .transform(new CircleRoundTransform(context, 3));
    // Only sent rows get a bubble background here; received rows keep whatever their layout
    // defines.
    if (message.direct() == EMMessage.Direct.SEND) {
      bubbleLayout.setBackgroundResource(R.drawable.ease_chatto_shape_bg);
    }

    // The attribute key is spelled "trnasType"; senders must use this same spelling. A missing
    // attribute reads as "", so the row still gets its text, and the default avatar and label.
    String type = message.getStringAttribute("trnasType", "");
    String image = message.getStringAttribute("image", "");
    Log.e("result", "img:" + image + "type:" + type);
    String nickname = message.getStringAttribute("nickname", "");
    if (!TextUtils.isEmpty(image)) {
      ivFrom.setVisibility(View.VISIBLE);
      Glide.with(contentView.getContext()).load(image).apply(requestOptions).into(ivFrom);
    } else {
      // INVISIBLE rather than GONE keeps the avatar's space in the layout when there is no image.
      ivFrom.setVisibility(View.INVISIBLE);
    }
    // An empty nickname, or any nickname containing "null" such as "null" or "nullable", falls
    // back to the fixed label, while "abc" gives "来自\tabc".
    if (!TextUtils.isEmpty(nickname) && !nickname.contains("null") && nickname.length() > 0) {
      tvFrom.setText("来自\t" + nickname);
    } else {
      tvFrom.setText("来自\t" + "话题");
    }
    contentView.setText(span, TextView.BufferType.SPANNABLE);

  }

  @Override
  protected void onViewUpdate(EMMessage msg) {
    // CREATE and INPROGRESS show the progress bar, FAIL shows the status icon, and SUCCESS hides
    // both; any other status leaves both views as they were.
    switch (msg.status()) {
      case CREATE:
        onMessageCreate();
        break;
      case SUCCESS:
        onMessageSuccess();
        break;
      case FAIL:
        onMessageError();
        break;
      case INPROGRESS:
        onMessageInProgress();
        break;
      default:
        break;
    }
  }


  /**
   * Each helper sets both views explicitly, so the result does not depend on their earlier
   * visibility.
   */
  private void onMessageCreate() {
    progressBar.setVisibility(View.VISIBLE);
    statusView.setVisibility(View.GONE);

  }

  private void onMessageSuccess() {
    progressBar.setVisibility(View.GONE);
    statusView.setVisibility(View.GONE);
  }

  private void onMessageError() {
    progressBar.setVisibility(View.GONE);
    statusView.setVisibility(View.VISIBLE);
  }

  private void onMessageInProgress() {
    progressBar.setVisibility(View.VISIBLE);
    statusView.setVisibility(View.GONE);
  }

}
