// Stands in for PictureSelector (com.luck.picture.lib.PictureSelector); written from its callers.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images with the system's picker and camera, and previews picked images.
 */
public class PictureSelector {
    private static final String TAG = "PictureSelector";
    // 最近一次选图的设置及应用的 Context，供 obtainMultipleResult 读取
    static PictureSelectionModel lastSelection;
    private static Context appContext;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        // Stored statically for obtainMultipleResult, which returns an empty list until create has
        // run. The library reads the result from the Intent alone and needs no context.
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    // 相册
    public PictureSelectionModel openGallery(int mimeType) {
        // The mimeType argument is ignored and only images are offered, whereas the library opens
        // its own picker filtered by that type.
        return new PictureSelectionModel(activity, false);
    }

    // 拍照
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /**
     * The picked images of a result as local files: a gallery Uri (or several, as clip data) is
     * copied into the cache; a camera answer without a Uri is its returned bitmap, saved there.
     * Never null; empty when nothing could be read.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || appContext == null) {
            return result;
        }
        PictureSelectionModel selection = lastSelection;
        boolean cut = selection != null && selection.enableCrop;
        int max = selection != null ? selection.maxSelectNum : 0;
        String format = selection != null ? selection.imageFormat : ".jpg";

        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        // maxSelectNum is applied only after picking, by keeping the first Uris: with a limit of 9
        // and 12 returned, 3 are dropped, and 0, the unset value, keeps all. The library stops
        // selection at the limit inside its picker.
        if (max > 0 && uris.size() > max) {
            uris = uris.subList(0, max);
        }

        try {
            for (Uri uri : uris) {
                result.add(new LocalMedia(toFile(uri), cut));
            }
            if (uris.isEmpty() && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                File file = newCacheFile(format);
                OutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
                result.add(new LocalMedia(file.getAbsolutePath(), cut));
            }
        } catch (IOException e) {
            Log.e(TAG, "读取所选图片失败", e);
        }
        return result;
    }

    // file:// 直接用其路径，content:// 拷贝到缓存文件
    private static String toFile(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = appContext.getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File file = newCacheFile(extension != null ? "." + extension : ".jpg");
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("no data at " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    private static File newCacheFile(String suffix) {
        File dir = PictureFileUtils.getCacheDir(appContext);
        File file;
        int i = 0;
        do {
            file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (i++) + suffix);
        } while (file.exists());
        return file;
    }

    /**
     * Shows the images full screen from the given one on; swipe between them, tap to close.
     */
    public void externalPicturePreview(int position, final List<LocalMedia> medias) {
        // A full-screen Dialog over this activity, where the library starts its own preview
        // activity.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(activity);
                LocalMedia media = medias.get(position);
                Glide.with(activity).load(media.isCut() ? media.getCutPath() : media.getPath()).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }
}
