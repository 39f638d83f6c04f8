/*
 * Contact row that inflates the contacts header layout into itself and fills it from XML
 * attributes: the text, the time, the icon, and whether the iv_msg_number image is visible.
 */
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
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContactItemView);
        // ViewStub.inflate is View's static inflate, so the layout becomes children of this
        // LinearLayout. It must run before the findViewById calls below, which would otherwise
        // return null.
        ViewStub.inflate(context, R.layout.layout_contacts_header, this);
        ImageView ivHead = findViewById(R.id.ic_contact);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvTime = findViewById(R.id.tv_time);
        ImageView ivContact = findViewById(R.id.iv_msg_number);
        String content = typedArray.getString(R.styleable.ContactItemView_itemText);
        String time = typedArray.getString(R.styleable.ContactItemView_itemTime);
        Drawable icDra = typedArray.getDrawable(R.styleable.ContactItemView_itemIcon);
        // Defaults to false. Without itemVisible the image is INVISIBLE: it still takes its space
        // but is not drawn.
        Boolean isVisible = typedArray.getBoolean(R.styleable.ContactItemView_itemVisible, false);
        // Every attribute has already been copied into a local, so recycling here does not affect
        // the values set below.
        typedArray.recycle();

        tvContent.setText(content);
        tvTime.setText(time);
        ivHead.setImageDrawable(icDra);
        if (isVisible) {
            ivContact.setVisibility(VISIBLE);
        } else {
            ivContact.setVisibility(INVISIBLE);
        }
    }
}
