/*
 * Wraps a full-screen PopupWindow listing the entries of the library string array in a vertical
 * RecyclerView. The constructor builds the view, adapter and window once. showPop toggles the
 * window below an anchor view, and disPop closes it, each guarded by isShowing.
 */
package com.garvonor.geology.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.LibraryClassAdapter;

public class LibraryPop  {
    private RecyclerView recyclerView;
    private PopupWindow mPop;
    public  LibraryPop(Context  context){
        View  v= LayoutInflater.from(context).inflate(R.layout.layout_library_item,null);
        recyclerView= v.findViewById(R.id.rv_data);
        mPop = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        String [] librarys=context.getResources().getStringArray(R.array.library);
       LibraryClassAdapter libraryClassAdapter=   new LibraryClassAdapter( context, librarys);
       LinearLayoutManager llm =
                new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(libraryClassAdapter);
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the root view closes the popup; returning false leaves the event
                // unconsumed, so the view's normal touch handling still runs.
                disPop();
                return false;
            }
        });
    }
    public void showPop(View v){
        // Acts as a toggle: a second call while the popup is showing dismisses it instead of
        // showing it again.
        if(mPop!=null&&!mPop.isShowing()){
            mPop.showAsDropDown(v);
        }else{
            disPop();
        }
    }
    public void disPop(){
        if(mPop!=null&&mPop.isShowing()){
            mPop.dismiss();
        }
    }


}
