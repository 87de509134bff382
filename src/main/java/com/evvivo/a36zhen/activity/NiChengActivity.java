/*
 * Edits one name and submits it. Without a team_id extra it edits the user's nickname; with one it
 * renames that team, starting from the name extra. The finish control refuses empty text and calls
 * tiJiao, which signs the request with the user's token and posts to the matching endpoint. On
 * success it stores the new name, broadcasts it, returns it as the result and closes the screen.
 * On failure it toasts the server's message. As a TextWatcher, the activity also trims input
 * longer than MAX_LENGTH after each change.
 */
package com.evvivo.a36zhen.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NiChengActivity extends BaseActivity implements TextWatcher {
    private Typeface iconfont;
    private EditText nicheng;
    private TextView tv_back;
    private TextView finish;
    private int selectionStart;
    private int selectionEnd;
    /**
     * Longest name accepted while typing, in characters.
     */
    private int MAX_LENGTH = 10;
    /**
     * Holds the sequence passed to beforeTextChanged. afterTextChanged checks its length.
     */
    private CharSequence temp;
    private Call call;
    private Handler handler = new Handler();
    private String team_id;

    @Override
    protected int getContentResid() {
        return R.layout.nichengactivity_layout;
    }

    @Override
    protected void init() {
        super.init();
        team_id = getIntent().getStringExtra("team_id");
        L.e("team_id---------------"+team_id);
        iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setTypeface(iconfont);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nicheng = (EditText) findViewById(R.id.nicheng);
        nicheng.addTextChangedListener(this);

        TextView text_title = (TextView) findViewById(R.id.text_title);
        // team_id chooses the mode: folder renaming with a prefilled name, or nickname editing.
        if (team_id != null) {
            text_title.setText("收藏夹名称");
            String name = getIntent().getStringExtra("name");
            nicheng.setText(name);
        } else {
            text_title.setText("昵称");
        }

        finish = (TextView) findViewById(R.id.tv_finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nicheng1 = nicheng.getText().toString();
                // Only exactly empty text is refused. Text made only of spaces is still submitted.
                if (!nicheng1.equals("")) {
                    tiJiao(nicheng1);
                } else {
                    Toast.makeText(NiChengActivity.this, "文本不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void tiJiao(final String nicheng) {
        final UserBean.UserEntity user = UserUtil.getuser(this);
        String user_id = String.valueOf(user.getId());
        String token = user.getToken();
        // The time and sign fields come from DataUtil, with the sign derived from the user's
        // token.
        String time = DataUtil.getSigntime();
        String sign = DataUtil.getSign(token);
        // Both endpoints get the same signed fields. Only the team update adds team_id.
        if (team_id != null) {
            call = PostUtil.post(new FormBody.Builder()
                    .add("token", token)
                    .add("user_id", user_id)
                    .add("time", time)
                    .add("sign", sign)
                    .add("team_id", team_id)
                    .add("name", nicheng)
                    .build(), "https://www.app.example/m/v1/team/update");
        } else {
            call = PostUtil.post(new FormBody.Builder()
                    .add("token", token)
                    .add("user_id", user_id)
                    .add("time", time)
                    .add("sign", sign)
                    .add("name", nicheng)
                    .build(), "https://www.app.example/m/v1/user/updateName");
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                L.e("修改昵称json-------------------" + json);
                try {
                    // A body without success or msg throws JSONException, which is only printed.
                    boolean success = new JSONObject(json).getBoolean("success");
                    final String msg = new JSONObject(json).getString("msg");
                    if (success) {
                        // The new name is saved under ChangeName in the USERBUNDLE preferences and
                        // broadcast with action ChangeName. The same intent, carrying the nicheng
                        // extra, is returned to the caller.
                        Intent intent = new Intent();
                        intent.putExtra("nicheng", nicheng);
                        SharedPreferences preferences = getSharedPreferences("USERBUNDLE", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("ChangeName", nicheng);
                        editor.commit();
                        intent.setAction("ChangeName");
                        sendBroadcast(intent);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // The message toast is posted to the main thread because this callback
                        // runs on OkHttp's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(NiChengActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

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
        // Only input past the limit is trimmed. A name of exactly 10 characters is left untouched.
        if (temp.length() > MAX_LENGTH) {
            Toast.makeText(NiChengActivity.this, "只能输入10个字符", Toast.LENGTH_SHORT).show();
            // Removes the character before the cursor. Example: typing an eleventh character at
            // the end gives a start and end of 11, so the range 10 to 11 is deleted.
            s.delete(selectionStart - 1, selectionEnd);
            // cursor goes to where the removed text began
            int tempSelection = selectionStart - 1;
            nicheng.setText(s);
            nicheng.setSelection(tempSelection);
        }
    }
}
