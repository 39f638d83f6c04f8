package com.garvonor.geology.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.widget.DownLoadView;
import com.yaoxiaowen.download.DownloadHelper;
import com.yaoxiaowen.download.FileInfo;

import java.io.File;

public class DownloadHelperUtil {
    private static  DownloadHelper mDownloadHelper;
    private static Context mContext;
    private File dir;
    //获取ACache
    private ACache aCache = ACache.get(mContext);
    private static DownloadHelperUtil mDownloadHelperUtil;

    private OnCompleteListener onCompleteListener;

    private DownloadHelperUtil(){
    }

    public static DownloadHelperUtil getInstance(Context context){
        if (mDownloadHelperUtil==null){
            // mContext is set before the constructor because the aCache initializer reads it;
            // later getInstance calls ignore their context argument.
            mContext=context;
            initDownloadHelper();
            mDownloadHelperUtil=new DownloadHelperUtil();
            return mDownloadHelperUtil;
        }
        return mDownloadHelperUtil;
    }

    private static void initDownloadHelper() {
        mDownloadHelper = DownloadHelper.getInstance();
    }

    public  boolean isDownLoadFile(String mName,String localUrl){
        File file = new File(localUrl);
        String content = aCache.getAsString(mName);
        // True only when the cache holds DOWNCOMPLETE for mName and the file at localUrl is
        // non-empty; a missing file has length 0, so a deleted download counts as not downloaded
        // even while the cache entry remains.
        if (content != null && content.equals(ConstantValue.DOWNCOMPLETE) && file.length() > 0) {
            return true;
        }
       return false;
    }
    /**
     * 根据当前状态开始或暂停下载文件
     */
    public void toDownFile(String mName, String sUrl,String content,TextView tvZt) {
        // Done, paused (the label shows START) or never-started state starts the download; any
        // other text is treated as running and pauses it.
        if (TextUtils.equals(content, ConstantValue.DOWNCOMPLETE) || TextUtils.equals(content, ConstantValue.START) || TextUtils.equals(content, ConstantValue.NONDOWNING)) {
            // Start and pause both target getDir()/mName, so two downloads with the same name
            // share one path.
            File file = new File(getDir(), mName);
            mDownloadHelper.addTask(sUrl, file, mName).submit(mContext);
            tvZt.setText(ConstantValue.PAUST);
        } else {
            File file = new File(getDir(), mName);
            mDownloadHelper.pauseTask(sUrl, file, mName).submit(mContext);
            tvZt.setText(ConstantValue.START);
        }
    }
    /**
     * 根据当前状态开始或暂停下载文件，返回新的状态文字
     */
    public String toDownOneFile(String mName, String sUrl,String content) {
        String status;
        if (TextUtils.equals(content, ConstantValue.START) || TextUtils.equals(content, ConstantValue.NONDOWNING)) {
            File file = new File(getDir(), mName);
            mDownloadHelper.addTask(sUrl, file, mName).submit(mContext);
            status=ConstantValue.PAUST;
        } else {
            File file = new File(getDir(), mName);
            mDownloadHelper.pauseTask(sUrl, file, mName).submit(mContext);
            status=ConstantValue.START;
        }
        return status;
    }

    /**
     * 更新下载进度
     */
    public void updateDownInfo(TextView tvFileName, TextView tvInfo, FileInfo info, String mName){
        // Example: 512000 of 2048000 bytes gives 0.25 and shows "25%"; the int cast truncates, so
        // 99.9% shows 99. With size 0 the ratio is Infinity or NaN, which the cast turns into
        // Integer.MAX_VALUE or 0.
        float perent=(float) (1.0*info.getDownloadLocation()/info.getSize());
        int downLoad = (int) (perent * 100);
        tvFileName.setText(ConstantValue.DOWNNING);
        //更新下载进度
        tvInfo.setText(downLoad + "%");
        Log.d("result", "下载进度:" + perent);
        // 46: 下载完成
        if (info.getDownloadStatus() == 46) {
            tvFileName.setText(ConstantValue.DOWNCOMPLETE);
            // isDownLoadFile reads this entry later to decide whether the file is already
            // downloaded.
            aCache.put(mName, ConstantValue.DOWNCOMPLETE);
            tvFileName.setBackgroundColor(0xFF5C0D);
            tvInfo.setText("");
            T.t("文件下载成功", mContext);
        }
    }

    public void updateDownInfo(DownLoadView tvFileName, TextView tvInfo, FileInfo info, String mName){
        float perent=(float) (1.0*info.getDownloadLocation()/info.getSize());
        int downLoad = (int) (perent * 100);
        Log.d("result", "下载进度:" + perent);
        tvInfo.setText("下载中..."+downLoad + "%");
        // Uses the same percentage as the TextView overload, passed to the view's progress.
        tvFileName.setProgress(downLoad);
        // 46: 下载完成
        if (info.getDownloadStatus() == 46) {
            aCache.put(mName, ConstantValue.DOWNCOMPLETE);
            // setListener must have been called before a download completes on this path,
            // otherwise this line throws NullPointerException.
            onCompleteListener.onComplete();
            T.t("文件下载成功", mContext);
        }
    }

    /**
     * download文件夹
     */
    public File getDir() {
        // The folder is rebuilt when it was never set or has been deleted since, so a cleared
        // cache folder is recreated on the next call.
        if (dir == null || !dir.exists()) {
            dir = new File(mContext.getExternalCacheDir(), "download");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return dir;
    }
    /**
     * Only the DownLoadView overload of updateDownInfo calls it, on each update whose status is
     * 46.
     */
    public interface OnCompleteListener {
        void onComplete();
    }

    public void setListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }
}
