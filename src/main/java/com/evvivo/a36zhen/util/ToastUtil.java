/*
 * Shows a reply's message as a short toast from any thread by posting the call to a Handler bound
 * to the main looper, so the Toast is made on the UI thread.
 */
package com.evvivo.a36zhen.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evvivo.a36zhen.bean.SuccessBean;

public class ToastUtil {
    private static Handler handler = new Handler(Looper.getMainLooper());
    public static void toast(final Context context,final SuccessBean successBean) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // getMsg is read when the runnable runs, not when toast was called.
                Toast.makeText(context, successBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
