/*
 * Builds a centred dialog with the given layout and the app's dialog style, shows it at once, and
 * sets its width to 80% of the screen width. getDialog hands out the Dialog so callers can find
 * views in it and dismiss it.
 */
package com.evvivo.a36zhen.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvivo.a36zhen.R;

public class BaseDialog {

    private TextView tv_delete, queding, quxiao;
    private Dialog dialog;
    private Window dialogWindow;
    private int layout;
    private Context context;
    private Activity activity;

    public BaseDialog(Context context, Activity activity, int layout) {
        this.context = context;
        this.activity = activity;
        this.layout = layout;
        init();
    }

    private void init() {
        dialog = new Dialog(context, R.style.dialog);
        // The dialog is shown during construction, before its content is set, so creating a
        // BaseDialog already puts it on screen.
        dialog.show();
        dialog.setContentView(layout);
        dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        setChiCun();
    }

    public Dialog getDialog() {
        return dialog;
    }

    private void setChiCun() {
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // Example: a display 1080 pixels wide gives a dialog width of 864. The cast drops any
        // fraction, and the height keeps its current value.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        dialogWindow.setAttributes(p);     //设置生效
    }
}
