/*
 * Contract for keyword history in a local database, plus reporting and clearing the cache size;
 * SeachImp implements it.
 */
package com.garvonor.geology.interf;

import android.content.Context;

import com.garvonor.geology.db.DataBaseHelper;

import java.util.ArrayList;

public interface SeachView {
    //查询历史记录
    void initHistory(ArrayList<String> history, DataBaseHelper dbManager);
    //存储历史记录
    void insterHitoryContent(String keyWord,DataBaseHelper dbManager);
    //清空历史记录
    void clearHistory(DataBaseHelper dbManager);
    //查询存储空间大小
    String queryDataSize(DataBaseHelper dbManager,Context context);
    //清空缓存
    void clearMemory(Context context);
}
