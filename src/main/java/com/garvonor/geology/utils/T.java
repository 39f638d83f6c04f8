/*
 * Shows short toasts at the bottom, top or centre of the screen, reusing one Toast created from
 * the application context. A new message therefore replaces the current text instead of stacking
 * another toast. Calls from other threads are posted to the application's handler. The bottom and
 * top variants are offset by 10% and 20% of the screen height.
 */
package com.garvonor.geology.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.garvonor.geology.MyApplication;

/*
吐司显示工具
*/
public class T {

    private static Toast toast;

    public static void t(Object object,Context activity) {
        // A screen height of 2000 px gives a y offset of 200 from the bottom.
        toast(object, Gravity.BOTTOM | Gravity.CENTER, 0, (int) (DisplayUtil.getMobileHeight(activity) * 0.1));
    }

    public static void tOnTop(Object object,Context activity) {
        toast(object, Gravity.TOP | Gravity.CENTER, 0, (int) (DisplayUtil.getMobileHeight(activity) * 0.2));
    }

    public static void tOnCenter(Object object) {
        toast(object, Gravity.CENTER, 0, 0);
    }

    public static void cancel() {
        getToast().cancel();
    }

    private static Toast getToast() {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getInstance(), "", Toast.LENGTH_SHORT);
        }
        return toast;
    }

    private static void toast(final Object object, final int gravity, final int dx, final int dy) {
        // The main thread is recognised by its name containing "main". Any object is shown via
        // toString(), and null is shown as "null".
        if (Thread.currentThread().getName().contains("main")) {
            final Toast toast = getToast();
            toast.setText(object == null ? "null" : object.toString());
            toast.setGravity(gravity, dx, dy);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            //非主线程时切换到主线程显示
            MyApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    final Toast toast = getToast();
                    toast.setText(object == null ? "null" : object.toString());
                    toast.setGravity(gravity, dx, dy);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }


}
