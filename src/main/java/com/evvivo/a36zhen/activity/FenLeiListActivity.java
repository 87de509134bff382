/*
 * Manages one team's list of types, which is shown in a RecyclerListFragment. New types are added
 * through a form POST, and edits, deletions and reorderings are sent to the server as an ordered
 * id string. The fragment's adapter reports whether editing, deleting or reordering took place,
 * and those flags, together with add and save, decide whether back closes the screen, asks to
 * save, or sends the ids. Credentials are read once in init through getData and reused by every
 * request. After a successful id update the activity broadcasts chongqi, sets RESULT_OK and
 * finishes, unless sendBrodcast was cleared for that one call.
 */
package com.evvivo.a36zhen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.RecyclerViewAdapter;
import com.evvivo.a36zhen.bean.SuccessBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.dialog.DeleteDialog;
import com.evvivo.a36zhen.dialog.MyDialog;
import com.evvivo.a36zhen.fragment.RecyclerListFragment;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.ToastUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import okhttp3.FormBody;

/*动态添加RecyclerListFragment到界面*/
public class FenLeiListActivity extends AppCompatActivity {
    private RecyclerListFragment fragment;
    /**
     * Holds the restore bundle only until the first newFragment call, which clears it so that
     * every later call rebuilds the fragment.
     */
    private Bundle savedInstanceState;
    private TextView tv_back;
    private TextView tv_wancheng;
    private Typeface iconfont;
    private TextView tv_img_add;
    private RelativeLayout rl_add;
    private String time;
    private String signtime;
    private String sign;
    private String token;
    private String user_id;
    private String team_id;
    /**
     * Set by the finish button; once it is true, back neither asks to save nor resends the ids.
     */
    private boolean save = false;
    /**
     * Set as soon as a non-empty type name is submitted for adding, and never reset in this class.
     */
    private boolean add = false;
    private boolean bianJi = false;
    private boolean shanChu = false;
    private boolean paiXu = false;
    private boolean changePaiXu = false;
    /**
     * Cleared on the reorder-prompt save path so that the update does not close the screen; every
     * update callback sets it back to true.
     */
    private boolean sendBrodcast = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenleilist_activit_layout);
        this.savedInstanceState = savedInstanceState;
        // Runs before init so that the listeners set up there find a fragment.
        newFragment();
        init();
    }

    //根据改变重建fragment
    public void newFragment() {
        //非恢复状态时移除旧的fragment并重新添加
        if (savedInstanceState == null) {
            // Any fragment already in the container is removed before a new one is added, so the
            // list is built from scratch.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fenlei);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
            this.fragment = new RecyclerListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fenlei, this.fragment).commit();
        } else {
            //恢复状态时沿用恢复的fragment，之后的改变照常重建
            fragment = (RecyclerListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_fenlei);
            // Cleared so that the next call, after an add or a discard, creates a fresh fragment.
            savedInstanceState = null;
        }
    }

    public void init() {
        //友盟
        MobclickAgent.onEvent(this, "classificationList");
        team_id = getIntent().getStringExtra("team_id");
        iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_img_add = (TextView) findViewById(R.id.tv_addBeiz);
        tv_img_add.setTypeface(iconfont);
        tv_back.setTypeface(iconfont);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are read from the adapter at click time, because the user may have
                // switched modes since the last check.
                RecyclerViewAdapter adapter = fragment.getAdapter();
                bianJi = adapter.getBianJi();
                shanChu = adapter.getShanChu();
                paiXu = adapter.getPaiXu();
                L.e("save--------------------" + save);
                L.e("paiXu--------------------" + paiXu);
                L.e("bianJi--------------------" + bianJi);
                L.e("shanChu--------------------" + shanChu);
                // Decision order: no changes closes the screen; unsaved adds or reorders ask
                // first; unsaved edits or deletions send the ids at once; once save is set, back
                // does nothing.
                if (!add && !paiXu && !bianJi && !shanChu) {
                    FenLeiListActivity.this.finish();
                } else if (!save && (add || paiXu)) {
                    showSaveDialog();
                } else if (!save && (bianJi || shanChu)) {
                    String idString = fragment.getIdString();
                    L.e("idString----------" + idString);
                    setIdString(idString);
                }
            }
        });

        tv_wancheng = (TextView) findViewById(R.id.tv_finish);
        tv_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerViewAdapter adapter = fragment.getAdapter();
                bianJi = adapter.getBianJi();
                shanChu = adapter.getShanChu();
                paiXu = adapter.getPaiXu();
                // With no change of any kind the button does nothing.
                if (bianJi || shanChu || paiXu || add) {
                    save = true;
                    String idString = fragment.getIdString();
                    L.e("idString----------" + idString);
                    setIdString(idString);
                }
            }
        });
        rl_add = (RelativeLayout) findViewById(R.id.rl_beizhu);
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending reorder must be saved or discarded before a new type can be added.
                changePaiXu = fragment.getAdapter().getChangePaiXu();
                if (changePaiXu) {
                    DeleteDialog deleteDialog = new DeleteDialog(FenLeiListActivity.this, FenLeiListActivity.this);
                    ImageView imageView = deleteDialog.getImageView();
                    TextView textView = deleteDialog.getTextView();
                    textView.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    deleteDialog.settext("收藏夹分类顺序已改变，请保存");
                    deleteDialog.setDialogCallback(new DeleteDialog.Dialogcallback() {
                        @Override
                        public void dialogdo(boolean type) {
                            // The reorder flag is cleared on either answer: saving sends the
                            // adapter's ids without leaving the screen, and discarding rebuilds
                            // the fragment.
                            fragment.getAdapter().setChangePaixu(false);
                            if (type) {
                                String idString = fragment.getAdapter().getIdString();
                                setIdString(idString);
                                // Stops this one update's success path from broadcasting and
                                // finishing.
                                sendBrodcast = false;
                            } else {
                                newFragment();
                            }
                            changePaiXu = false;
                        }
                    });
                } else {
                    addTab();
                }
            }
        });

        getData();
    }

    private void showSaveDialog() {
        //保存dialog
        final DeleteDialog dialog = new DeleteDialog(this, this);
        dialog.settext("分类信息已修改是否保存");
        dialog.setDialogCallback(new DeleteDialog.Dialogcallback() {
            @Override
            public void dialogdo(boolean type) {
                // Declining closes without saving; accepting sends the ids, and the screen closes
                // only if the server reports success.
                if (!type) {
                    dialog.dismiss();
                    FenLeiListActivity.this.finish();
                } else {
                    String idString = fragment.getIdString();
                    L.e("idString----------" + idString);
                    setIdString(idString);
                }
            }
        });
    }

    private void addTab() {
        final MyDialog myDialog = new MyDialog(this, this);
        myDialog.show();
        myDialog.setDialogCallback(new MyDialog.Dialogcallback() {
            @Override
            public void dialogdo(String type_name) {
                // An empty name does nothing and leaves the dialog open.
                if (!type_name.equals("")) {
                    add = true;
                    // This form sends signtime as time, whereas the GET update in setIdString
                    // sends time.
                    FormBody build = new FormBody.Builder().add("token", token)
                            .add("user_id", user_id)
                            .add("time", signtime)
                            .add("sign", sign)
                            .add("team_id", team_id)
                            .add("type_name", type_name).build();
                    PostUtil.postJson(build, "https://api.example/m/v1/type/save", new PostUtil.OnPostDownListener() {
                        @Override
                        public void onDownSuccess(String json) {
                            if (json != null) {
                                SuccessBean successBean = JsonUtil.getSuccess(json);
                                if (successBean.isSuccess()) {
                                    // On success the fragment is rebuilt to show the new type and
                                    // the input dialog closes; on failure the dialog stays open.
                                    newFragment();
                                    myDialog.dismiss();
                                }
                            }
                        }
                    });

                }
            }
        });
    }

    //向后台传递fragment的重新排序Id
    public void setIdString(String idString) {
        // type_ids carries the id string in the order the fragment or adapter produced it.
        String str = String.format("https://api.example/m/v1/type/updateIdx?token=%s&user_id=%s&time=%s&sign=%s&team_id=%s&type_ids=%s"
                , token, user_id, time, sign, team_id, idString);
        L.e("setIdString-------type_ids----------" + idString);
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object obj) {
                String json = (String) obj;
                if (json != null) {
                    SuccessBean successBean = JsonUtil.getSuccess(json);
                    // Example: success with sendBrodcast true broadcasts chongqi, which closes
                    // FavoriteYiGuanZhu, and then finishes this screen; after the reorder prompt's
                    // save, success only shows the toast.
                    if (successBean.isSuccess() && sendBrodcast) {
                        Intent intent = new Intent();
                        intent.setAction("chongqi");
                        sendBroadcast(intent);
                        setResult(RESULT_OK, intent);
                        FenLeiListActivity.this.finish();
                    }
                    // The toast is shown for both success and failure.
                    ToastUtil.toast(FenLeiListActivity.this, successBean);
                }
                // Reset even for a null response, so that the next update closes the screen as
                // usual.
                sendBrodcast = true;
            }
        });
    }

    public void getData() {
        UserBean.UserEntity user = UserUtil.getuser(this);
        token = user.getToken();
        user_id = String.valueOf(user.getId());
        // Taken once per screen; sign is derived from the token alone, and time and signtime are
        // stored alongside it for the requests.
        sign = DataUtil.getSign(token);
        time = DataUtil.getTime();
        signtime = DataUtil.getSigntime();
    }
}
