/*
 * Edits the user's nickname and signature and saves them to the server. Intent extras prefill both
 * fields. Two text watchers trim input beyond 20 signature characters or 10 nickname characters,
 * and the finish button checks the fields before tiJiao posts them. On a successful response the
 * new values go back to the caller as the result and the screen closes; otherwise the server's
 * message is shown as a toast.
 */
package com.evvivo.a36zhen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class QianMingActivity extends BaseActivity {

    private TextView tv_back;
    private Typeface iconfont;
    private EditText qianming;
    private TextView finish;
    private EditText nicheng;
    /**
     * Shared by both watchers: each beforeTextChanged overwrites it with the sequence being
     * edited, and the matching afterTextChanged reads its length.
     */
    private CharSequence temp;//监听前的文本
    private int QM_MAX_LENGTH = 20;
    private int NC_MAX_LENGTH = 10;
    /**
     * Written by whichever watcher ran last and used only inside that afterTextChanged call.
     */
    private int selectionStart;
    private int selectionEnd;
    /**
     * Created when the activity is built, and used to show toasts from the network callback
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    protected int getContentResid() {
        return R.layout.qianmingactivity_layout;
    }

    @Override
    protected void init() {
        super.init();
        iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setTypeface(iconfont);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qianming = (EditText) findViewById(R.id.qianming);
        nicheng = (EditText) findViewById(R.id.nicheng);

        String Strnicheng = getIntent().getStringExtra("nicheng");
        nicheng.setText(Strnicheng);

        String Strqianming = getIntent().getStringExtra("qianming");
        qianming.setText(Strqianming);




        finish = (TextView) findViewById(R.id.tv_finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qianming1 = qianming.getText().toString();
                String nicheng1 = nicheng.getText().toString();
                // Both fields filled submits, and an empty nickname shows the toast; an empty
                // signature with a filled nickname matches no branch, so nothing happens.
                if (!qianming1.equals("")&&!nicheng1.equals("")) {
                    tiJiao(qianming1,nicheng1);
                }else if (!qianming1.equals("")&& nicheng1.equals("")){
                    Toast.makeText(QianMingActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                }else if (qianming1.equals("")&& nicheng1.equals("")){
                    Toast.makeText(QianMingActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        qianming.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = qianming.getSelectionStart();
                selectionEnd = qianming.getSelectionEnd();

                // Trims only when the length read from temp is over the limit and the cursor is
                // past the start; with selectionStart at 0 the delete range would begin at -1.
                if (temp.length() > QM_MAX_LENGTH && selectionStart > 0) {
                    Toast.makeText(QianMingActivity.this, "只能输入20个字符", Toast.LENGTH_SHORT).show();
                    // Removes the character just before the cursor plus any selected text; with
                    // the cursor at 21, this deletes index 20 up to 21.
                    s.delete(selectionStart - 1, selectionEnd);
                    // Clamps the cursor position to the shortened text so that setSelection stays
                    // in range.
                    int tempSelection = Math.min(selectionEnd, s.length());
                    // setText moves the cursor, so the saved position is put back on the next
                    // line.
                    qianming.setText(s);
                    qianming.setSelection(tempSelection);//恢复光标位置
                }
            }
        });

        nicheng.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = nicheng.getSelectionStart();
                selectionEnd = nicheng.getSelectionEnd();
                // Same trimming as the signature watcher, with the 10-character nickname limit.
                if (temp.length() > NC_MAX_LENGTH && selectionStart > 0) {
                    Toast.makeText(QianMingActivity.this, "只能输入10个字符", Toast.LENGTH_SHORT).show();
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = Math.min(selectionEnd, s.length());
                    nicheng.setText(s);
                    nicheng.setSelection(tempSelection);//恢复光标位置
                }
            }
        });

    }

    /**
     * Posts the nickname and signature with the user's id and token, a new time and a sign derived
     * from the token.
     */
    private void tiJiao(String description, String name) {
        UserBean.UserEntity user = UserUtil.getuser(this);
        String user_id =  String.valueOf(user.getId());
        String token = user.getToken();
        String time = DataUtil.getSigntime();
        String sign =DataUtil.getSign(token);

        RequestBody body=new FormBody.Builder().add("token",token).add("user_id",user_id).add("time",time)
                .add("sign",sign).add("name",name).add("description",description).build();

        Call call = PostUtil.post(body, "https://www.app.example/m/v1/user/updateMsg");
        // enqueue runs these callbacks off the main thread, which is why the error toast goes
        // through handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read at once; a body that is not JSON or lacks success or msg
                // falls into the catch, which only prints the stack trace.
                String json= response.body().string();
                L.e("修改简介json-------------------"+json);
                try {
                    final boolean success = new JSONObject(json).getBoolean("success");
                    final String msg= new JSONObject(json).getString("msg");
                    // On success the edited values go back under the same extra keys they were
                    // read from, so the caller can show them without fetching again.
                    if (success){
                        Intent intent=new Intent();
                        intent.putExtra("qianming",description);
                        intent.putExtra("nicheng",name);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else {
                        // The toast is posted to handler because this callback does not run on the
                        // UI thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(QianMingActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
