package com.garvonor.geology.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.garvonor.geology.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;

/**
 * Describe:图片选择工具类（16:9 裁剪）
 */

public class PictureSelectorBJUtil {

    /**
     * 直接调用相机
     * @param mActivity
     * @param ifcrop 是否裁剪
     */
    public static void toPicutre(Activity mActivity,boolean ifcrop){
        //拍照
        WindowManager wm = mActivity.getWindowManager();
        // The screen width is read only to form the crop ratio.
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        PictureSelector.create(mActivity)
                .openCamera(PictureMimeType.ofImage())
                .isCamera(false)              // 是否显示拍照按钮
                .imageFormat(".JPEG")       // 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)             // 图片列表点击 缩放效果 默认true
                .enableCrop(ifcrop)               // 是否裁剪
                .compress(false)               // 是否压缩
                .sizeMultiplier(0.8f)         // glide 加载图片大小
                .withAspectRatio(width,width/16*9)               // 比例 16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)     // 是否显示uCrop工具栏，默认不显示
                .isGif(false)                  // 是否显示gif图片
                .freeStyleCropEnabled(false)     // 裁剪框是否可拖拽
                .circleDimmedLayer(false)        // 是否圆形裁剪
                .showCropFrame(false)            // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)             // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)           // 是否开启点击声音
                .selectionMedia(new ArrayList<>())// 是否传入已选图片
                .previewEggs(true)           // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(100)        // 裁剪压缩质量 默认90 int
                .minimumCompressSize(100)          // 小于100kb的图片不压缩
                .synOrAsy(true)
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .cropWH(width,width/16*9)           // 裁剪宽高比，设置如果大于图片本身宽高则无效
                .videoQuality(1)                  // 视频录制质量 0 or 1 int
                .videoMaxSecond(15)                   // 显示多少秒以内的视频or音频也可适用 int
                .videoMinSecond(10)                   // 显示多少秒以内的视频or音频也可适用 int
                .recordVideoSecond(30)//录制视频秒数 默认60s
                .forResult(909);
    }

    /**
     * 从相册选照片
     * @param mActivity
     * @param number 选择数量
     * @param ifcrop 未使用，相册选图始终裁剪
     */
    public static void toPhoto(Activity mActivity,int number,boolean ifcrop){
        //相册
        WindowManager wm = mActivity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        // ifcrop is ignored here; gallery picks are always cropped.
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(number)
                .minSelectNum(ConstantValue.MINNUM)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(number == 1 ? 1 : 2)// 1 单选，2 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false)
                .isCamera(false)              // 是否显示拍照按钮
                .imageFormat(".JPEG")       // 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)             // 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.80f)         // glide 加载图片大小
                .enableCrop(true)               // 是否裁剪
                .compress(false)               // 是否压缩
                .withAspectRatio(width,width/16*9)               // 比例 16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)     // 是否显示uCrop工具栏，默认不显示
                .isGif(false)                  // 是否显示gif图片
                .freeStyleCropEnabled(false)     // 裁剪框是否可拖拽
                .circleDimmedLayer(false)        // 是否圆形裁剪
                .showCropFrame(false)            // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)             // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)           // 是否开启点击声音
                .selectionMedia(new ArrayList<>())// 是否传入已选图片
                .previewEggs(true)           // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(100)        // 裁剪压缩质量 默认90 int
                .minimumCompressSize(100)          // 小于100kb的图片不压缩
                .synOrAsy(true)
                .cropWH(width,width/16*9)           // 裁剪宽高比，设置如果大于图片本身宽高则无效
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .videoQuality(1)                  // 视频录制质量 0 or 1 int
                .videoMaxSecond(15)                   // 显示多少秒以内的视频or音频也可适用 int
                .videoMinSecond(10)                   // 显示多少秒以内的视频or音频也可适用 int
                .recordVideoSecond(30)//录制视频秒数 默认60s
                .forResult(188);
    }
}
