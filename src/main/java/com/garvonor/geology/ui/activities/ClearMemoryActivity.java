/*
 * Shows and clears two caches: a text cache reached through SeachImp and the search-history
 * database, and an image cache managed by GlideCatchUtil. Both sizes are read once when the screen
 * is built. Each clear action first checks VariableValue.isVerification, then asks for
 * confirmation in a dialog. On confirm it clears the cache and sets the label to "0.00MB" instead
 * of measuring again.
 */
package com.garvonor.geology.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.db.DataBaseHelper;
import com.garvonor.geology.glide.GlideCatchUtil;
import com.garvonor.geology.imp.SeachImp;
import com.garvonor.geology.interf.SeachView;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.VariableValue;

/**
 * 清除缓存
 */
public class ClearMemoryActivity extends BaseActivity {

    private TextView tvTextCache;
    private TextView tvImgCache;
    private SeachView seachView;
    private DataBaseHelper dataBaseHelper;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_clear_memroy, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.clear_memory));
        tvTextCache = findViewById(R.id.tv_text_cache);
        tvImgCache = findViewById(R.id.tv_img_cache);
        // The size string from GlideCatchUtil is shown as returned.
        tvImgCache.setText(GlideCatchUtil.getInstance().getCacheSize());
        seachView = new SeachImp();
        dataBaseHelper = new DataBaseHelper(this);

        // The text cache size comes from SeachImp, measured against the database helper created on
        // the line above.
        tvTextCache.setText(seachView.queryDataSize(dataBaseHelper, mContext));
    }

    public void toClearTextCache(View v) {
        clearTextMemory();
    }

    public void toClearImgCache(View v) {
        claerImageMemory();
    }

    private void clearTextMemory() {
        // When the verification check returns false, no dialog appears and nothing is cleared.
        if (VariableValue.getInstance().isVerification(mContext)) {
            // The confirm action sits on the negative button and cancel on the neutral button;
            // only the negative button clears anything.
            new AlertDialog.Builder(mContext).setMessage("您确定要清理文字缓存?")
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            seachView.clearHistory(dataBaseHelper);
                            seachView.clearMemory(mContext);
                            // The label is set to a fixed text after clearing, not to a freshly
                            // measured size.
                            tvTextCache.setText("0.00MB");
                        }
                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    private void claerImageMemory() {
        if (VariableValue.getInstance().isVerification(mContext)) {
            new AlertDialog.Builder(mContext).setMessage("您确定要清理图片缓存?")
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears Glide's disk cache through the helper; the label is again
                            // reset to a fixed text.
                            GlideCatchUtil.getInstance().clearCacheDiskSelf();
                            tvImgCache.setText("0.00MB");
                        }
                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    public void toClearAllMemory(View v) {
        // Performs both single clear actions behind one confirmation: history and text store
        // first, then the image disk cache.
        if (VariableValue.getInstance().isVerification(mContext)) {
            new AlertDialog.Builder(mContext).setMessage("您确定要清理全部缓存?")
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            seachView.clearHistory(dataBaseHelper);
                            seachView.clearMemory(mContext);
                            tvTextCache.setText("0.00MB");
                            GlideCatchUtil.getInstance().clearCacheDiskSelf();
                            tvImgCache.setText("0.00MB");
                        }
                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }
}
