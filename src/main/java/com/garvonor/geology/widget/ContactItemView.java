package com.garvonor.geology.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonor.geology.R;

public class ContactItemView extends LinearLayout {

    public ContactItemView(Context context) {
        this(context, null);
    }

    public ContactItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute indexes 0..3 below follow the order of the ContactItemView styleable;
        // reordering its attrs changes which value each index reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContactItemView);
        // Inflates into this view, so the findViewById calls after it find the children.
        ViewStub.inflate(context, R.layout.layout_contacts_header, this);
        ImageView ivHead = findViewById(R.id.ic_contact);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvTime = findViewById(R.id.tv_time);
        ImageView ivContact = findViewById(R.id.iv_msg_number);
        String content = typedArray.getString(1);
        String time = typedArray.getString(2);
        Drawable icDra = typedArray.getDrawable(0);
        Boolean isVisible = typedArray.getBoolean(3, false);
        typedArray.recycle();

        tvContent.setText(content);
        tvTime.setText(time);
        ivHead.setImageDrawable(icDra);
        if (isVisible) {
            ivContact.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout stays the same
            // whether or not it shows.
            ivContact.setVisibility(INVISIBLE);
        }
    }
}
