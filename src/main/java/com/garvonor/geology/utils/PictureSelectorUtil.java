/*
 * Launches the PictureSelector library either as a camera capture or as an image gallery picker,
 * each set up through one fluent builder chain that ends in forResult. The chosen media comes back
 * through the calling Activity's onActivityResult, under request code 909 for the camera and 188
 * for the gallery. Neither method returns a value or keeps state, so callers must check those two
 * codes in onActivityResult to tell the flows apart.
 */
package com.garvonor.geology.utils;

import android.app.Activity;

import com.garvonor.geology.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;

public class PictureSelectorUtil {
    /***
     * 拍照
     * @param activity
     * @param isCrop
     */
    public static void toPicutre(Activity activity,boolean isCrop){
        // Camera flow: cropping follows isCrop and compression is off. selectionMedia starts from
        // an empty list, so nothing is preselected, and cropCompressQuality 100 keeps cropped
        // output at full quality.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .isCamera(false)
                .imageFormat(".JPEG")
                .isZoomAnim(true)
                .enableCrop(isCrop)
                .compress(false)
                .sizeMultiplier(1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(new ArrayList<>())
                .previewEggs(true)
                .cropCompressQuality(100)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .videoQuality(1)
                .videoMaxSecond(15)
                .videoMinSecond(10)
                .recordVideoSecond(30)
                .forResult(909);        //结果回调onActivityResult requestCode
    }

    /***
     * 照片选择
     * @param activity
     * @param maxNum
     * @param isCrop
     */
    public static void toPhoto(Activity activity,int maxNum,boolean isCrop){
        // Gallery flow: maxNum sets both the limit and the mode. maxNum 1 gives mode 1 (single
        // pick); maxNum 9 gives mode 2 (multiple), allowing up to 9 picks and at least
        // ConstantValue.MINNUM, shown in a 4-column grid with the library's default style.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxNum)
                .minSelectNum(ConstantValue.MINNUM)
                .imageSpanCount(4)
                .selectionMode(maxNum == 1 ? 1 : 2)    //1单选 2多选
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .imageFormat(".JPEG")
                .isZoomAnim(true)
                .sizeMultiplier(1)    //glide加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(true)
                .compress(false)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(new ArrayList<>())
                .previewEggs(true)
                .cropCompressQuality(100)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .videoQuality(1)
                .videoMaxSecond(15)
                .videoMinSecond(10)
                .recordVideoSecond(30)
                .forResult(188);        //结果回调onActivityResult requestCode
    }
}
