/*
 * Lists the members of a team or the visitors of a website, page by page, with name search,
 * pull-to-refresh and load-more. The "activity" extra picks the source: "intentCY" posts team_id
 * to the team fans endpoint, "intentWeb" posts a signed request with website_id to the visitor
 * endpoint. Both replies go through setAdapter, which replaces the list on page 1 and appends on
 * later pages, keeping data equal to the adapter's rows so positions can index it. Tapping a row
 * builds a fresh action dialog whose buttons depend on the viewer's role (from the "member" extra)
 * and the row's role. Its actions make a member, remove a member, or rename the entry, and each
 * edits data in place.
 */
package com.evvivo.a36zhen.activity;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.ChengYuanAdapter;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.ChengYuanBean;
import com.evvivo.a36zhen.bean.SuccessBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.bean.YaoQingBean;
import com.evvivo.a36zhen.dialog.MyDialog;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PathKey;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.ToastUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.Loadlist;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ChengYuanActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, Loadlist.OnLoadListener, TextWatcher, View.OnClickListener,AdapterView.OnItemClickListener {
    private TextView tv_back;
    private Loadlist lv_name;
    /**
     * Source tag from the intent; getData only sends a request for "intentCY" or "intentWeb".
     */
    private String activity;
    private SwipeRefreshLayout srl_refresh;
    private ChengYuanAdapter adapter;
    /**
     * Current page, starting at 1; 1 means the next reply replaces the list, anything higher means
     * it is appended.
     */
    private int p = 1;
    /**
     * Name filter sent with every page request; empty means no filter.
     */
    private String name = "";
    private Handler handler = new Handler();
    private EditText et_name;
    private ImageView img_found;
    private TextView text_title;
    /**
     * True while the search title is shown, so the back button first leaves search mode instead of
     * closing.
     */
    private boolean found = false;
    private String team_id;
    private int user_id;
    private String token;
    private String time;
    private String sign;
    /**
     * Mirror of the adapter's rows; item positions from clicks index into it, and the member
     * actions edit it and push it back.
     */
    private List<ChengYuanBean.MemberListBean> data;
    private List<ChengYuanBean.MemberListBean> chengYuanList;
    /**
     * The viewer's own membership record; when it is null, tapping a row does nothing.
     */
    private YaoQingBean.MemberBean memberBean;
    private Dialog dialog;
    private Window dialogWindow;
    private TextView zhiding;
    private TextView shanchu;
    /**
     * Id of the row last tapped, set in onItemClick and read by the make-member, delete and rename
     * requests.
     */
    private int member_id;
    private String signtime;
    private TextView tv_changeName;
    private View img_changeName;
    private View img_hei;

    //设置布局文件
    @Override
    protected int getContentResid() {
        return R.layout.chengyuan_activity_layout;
    }

    //重写init方法
    @Override
    protected void init() {
        super.init();
        //统计友盟事件
        MobclickAgent.onEvent(this, "memberList");
        // Must exist before any reply arrives, since setAdapter clears and fills it.
        data = new ArrayList<ChengYuanBean.MemberListBean>();
        //请求动态拼URL地址需要的参数
        getUser_2();
        //得到进入本界面的来源
        activity = getIntent().getStringExtra("activity");
        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前是否为搜索界面
                if(found){
                    //将标题改为开始界面
                    text_title.setText("成员");
                    // Leaving search: the title, flag, box, filter and page are all reset, then
                    // page 1 is loaded without a filter.
                    found = false;
                    //清空搜索框
                    et_name.setText("");
                    //输入的名字为空
                    name = "";
                    //要跳转到的页面为第一页
                    p=1;
                    getData(name, p);
                }else {
                     //否则关闭当前界面
                    finish();
                }
            }
        });
        //按钮上的字体另换一种ttf表示，比较好看
        tv_back.setTypeface(iconfont);
        et_name = (EditText) findViewById(R.id.et_name);
        img_found = (ImageView) findViewById(R.id.img_found);
        //文本框添加文本监听事件
        et_name.addTextChangedListener(this);
        //搜索按钮的点击事件
        img_found.setOnClickListener(this);
        //团队界面传递过来的团队ID
        team_id = getIntent().getStringExtra("team_id");
        //团队界面传递过来的用户信息
        memberBean = (YaoQingBean.MemberBean) getIntent().getSerializableExtra("member");
        //自定义list控件找到
        lv_name = (Loadlist) findViewById(R.id.lv_load_list);
        //刷新控件找到
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        text_title = (TextView) findViewById(R.id.text_title);
        //ListView监听事件
        lv_name.setOnItemClickListener(this);
        // The page size the list compares each batch against through setpagesize.
        lv_name.setzshu(PathKey.PageSize.PAGESIZE);
        lv_name.setOnLoad(this);
        srl_refresh.setOnRefreshListener(this);
        //设置适配器
        adapter = new ChengYuanAdapter(this);
        lv_name.setAdapter(adapter);
        //拿到所有数据
        getData(name, p);
    }

    //获取动态URL需要的参数
    private void getUser_2() {
        UserBean.UserEntity user = UserUtil.getuser(this);
         user_id = user.getId();
         token = user.getToken();
        // Query-string calls (addGL, removeFavorite) send this value; POST bodies send signtime
        // instead.
        time = DataUtil.getTime();//给服务器看
          signtime = DataUtil.getSigntime();//计算签名用
          sign = DataUtil.getSign(token);
    }

    //拿到数据
    public void getData(String name, int p) {
        L.e("ChengYuanActivity---------------activity-------------" + activity);
//    1.判断成员是从团队界面进入的还是从网址界面进入
        if (activity.equals("intentCY")) {
            //如果是从团队界面进入的，就动态组装URL地址
            FormBody formBody = new FormBody.Builder().add("team_id", team_id)
                    .add("p", String.valueOf(p)).add("name", name)
                    .build();
            L.e("ChengYuanActivity---------------team_id-------------" + team_id);
            //发送POST请求，去拿所有数据
            PostUtil.postJson(formBody, "https://www.server.example/m/v1/team/fans", new PostUtil.OnPostDownListener() {
                @Override
                public void onDownSuccess(String string) {
                    if (string != null) {
                        //设置Adapter
                        setAdapter(string);
                    }
                }
            });
        } else if (activity.equals("intentWeb")) {
            //从网址界面进入的动态组装URL
            String website_id = getIntent().getStringExtra("website_id");
            // The website branch signs the request: token, user_id and sign go with signtime as
            // the "time" field.
            FormBody formBody = new FormBody.Builder()
                    .add("token", token)
                    .add("user_id", String.valueOf(user_id))
                    .add("time", signtime)
                    .add("sign", sign)
                    .add("website_id", website_id)
                    .add("name", name)
                    .add("p", String.valueOf(p))
                    .build();
            L.e("ChengYuanActivity---------------website_id-------------" + website_id);
            PostUtil.postJson(formBody, "https://www.server.example/m/v1/web/getVisitor", new PostUtil.OnPostDownListener() {
                @Override
                public void onDownSuccess(String string) {
                    if (string != null) {
                        //设置Adapter
                        setAdapter(string);
                    }
                }
            });
        }
    }

    //设置适配器
    private void setAdapter(String string) {
        // Parsing happens in the callback; only the list and adapter updates are posted to the
        // handler.
        chengYuanList = JsonUtil.getChengYuanList(string);
        handler.post(new Runnable() {
            @Override
            public void run() {
                //设置本次加载的条数
                lv_name.setpagesize(chengYuanList.size());
                //当前要跳转的页面为第一页
                if (p == 1) {
                    data.clear();
                    data.addAll(chengYuanList);
                    adapter.setDatas(chengYuanList);
                } else {
                    //其他页面
                    data.addAll(chengYuanList);
                    adapter.addDatas(chengYuanList);
                }
            }
        });
    }

    //刷新事件
    @Override
    public void onRefresh() {
        // A refresh reloads page 1 with no filter; the search box text and the search flag are
        // left as they are.
        p = 1;
        name = "";
        getData(name, p);
        // The spinner is stopped as soon as the request is sent, not when the reply comes.
        srl_refresh.setRefreshing(false);
    }

    //加载更多事件
    @Override
    public void onLoad() {
        // Moves to the next page and keeps the current filter, so the reply is appended.
        p++;
        getData(name, p);
    }

    //输入文本框改变的事件
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
           //记录一下输入的名字
          name = et_name.getText().toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //记录一下输入的名字
       name = et_name.getText().toString();
    }
    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //放大镜按钮
            case R.id.img_found:
                //需要跳转到第一页
                p=1;
                //设置标题为成员搜索
                text_title.setText("成员搜索");
                //为成员搜索界面
                found = true;
                //获取数据
                getData(name, p);
                break;

        }
    }

    //请求makeMember接口
    private void addGL(final int position) {
        // Targets the row chosen in onItemClick through member_id, not through position.
        String str = String.format("https://www.server.example/m/v1/team/makeMember?token=%s&user_id=%d&time=%s&sign=%s&id=%d", token, user_id, time, sign, member_id );
       L.e("ChengYuanActivity---------------addGL()------------" + member_id);
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object object) {
                String json = (String) object;
                if (json != null) {
                    try {
                        // The reply is parsed twice, once for each field; a missing field ends in
                        // the catch with no toast.
                        boolean result = new JSONObject(json).getBoolean("success");
                        final String msg = new JSONObject(json).getString("msg");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ChengYuanActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                        if (result) {
                            //更新position的状态
                            ChengYuanBean.MemberListBean memberListBean = data.get(position);
                            // Locally the row becomes status 2 with admin flag 0. It is then moved
                            // to index 1: with rows A,B,C,D and position 3, data becomes A,D,B,C.
                            memberListBean.setStatus(2);
                            memberListBean.setIs_team_admin(0);
                            //移到列表第二位
                            data.remove(position);
                            data.add(1, memberListBean);
                            adapter.setDatas(data);
                            //成员编辑框消失
                            dialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //请求移除收藏夹
    private void removeFavorite(final int position) {
        // Uses the same member_id and signing fields as addGL.
        String str = String.format("https://www.server.example/m/v1/team/deleteMember?token=%s&user_id=%s&time=%s&sign=%s&id=%d", token, user_id, time, sign, member_id);

        L.e("ChengYuanActivity---------------removeFavorite()------------" + member_id);

        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object object) {
                String json = (String) object;
                if (json != null) {
                    try {
                        boolean result = new JSONObject(json).getBoolean("success");
                        final String msg = new JSONObject(json).getString("msg");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ChengYuanActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                        if (result) {
                            //移除position所在的集合中的数据
                            data.remove(position);
                            //adapter刷新
                            adapter.setDatas(data);
                            //dialog消失
                            dialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //修改收藏夹名称
    private void changeName(final int position) {
        //创建MyDialog
        final MyDialog dialog = new MyDialog(ChengYuanActivity.this, this);
        //设置MyDialog的title
        dialog.getView(R.id.tv_title).setText("修改收藏夹名片");
        //给输入框加上原来的收藏夹名
        dialog.getEditText(R.id.et_change_name).setText(data.get(position).getUser_team_name());
        dialog.show();
        //对话框的确定按钮监听
        dialog.setDialogCallback(new MyDialog.Dialogcallback() {
            @Override
            public void dialogdo(String str) {
                if (str != null) {
                    // A null result from the dialog is ignored and nothing is sent.
                    saveName(str, position);
                }
            }
        });
    }

    //修改名字的POST请求
    private void saveName(final String user_team_name, final int position) {
        //组装POST请求的数据
        FormBody formBody = new FormBody.Builder()
                .add("token", token)
                .add("user_id", String.valueOf(user_id))
                .add("time", signtime)
                .add("sign", sign)
                .add("member_id", String.valueOf(member_id))
                .add("user_team_name", user_team_name)
                .build();
        //发送POST请求
        PostUtil.postJson(formBody, "https://www.server.example/m/v1/team/updateTeamName", new PostUtil.OnPostDownListener() {
            @Override
            public void onDownSuccess(String string) {
                if (string != null) {
                    SuccessBean successBean = JsonUtil.getSuccess(string);
                    // On success only the local row's name changes and the adapter is refreshed;
                    // on failure the server's message is shown.
                    if (successBean.isSuccess()) {
                        //更新数据源
                        data.get(position).setUser_team_name(user_team_name);
                        //adapter刷新
                        adapter.setDatas(data);
                        //dialog消失
                        dialog.dismiss();
                    } else {
                        //吐司错误信息
                        ToastUtil.toast(ChengYuanActivity.this, successBean);
                    }
                }
            }
        });
    }

    //ListView的点击事件
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Without the viewer's own membership record, no role can be compared, so taps are
        // ignored.
        if (memberBean != null) {
            //拿到dialog的信息
            getDialog(position);
            //拿到自己的member信息
            int fstatus = memberBean.getStatus();
            int firstAdmin = memberBean.getIs_team_admin();
            //拿到position的state
            int sstatus = data.get(position).getStatus();
            int secondAdmin = data.get(position).getIs_team_admin();

            //拿到position的userId
            final int userId = data.get(position).getUser_id();
            //拿到position的id
             member_id = data.get(position).getId();

            // Viewer status 2 with admin flag 1. Tapping a row with status 2 and flag 0 offers
            // only removal; tapping oneself hides every action; tapping a status-3 row offers
            // make-member and removal. A tapped row with status 2 and flag 1 that is not oneself
            // matches no branch, so no dialog appears.
            if (fstatus == 2 && firstAdmin == 1) {//管理员
                if (sstatus == 2 && secondAdmin == 0) {//普通成员
                    //点击普通成员时弹出的dialog。移除收藏夹
                    zhiding.setVisibility(View.GONE);
                    img_hei.setVisibility(View.GONE);
                    shanchu.setText("移出收藏夹");
                    dialog.show();
                } else if (user_id == userId) {//自己
                    zhiding.setVisibility(View.GONE);
                    img_hei.setVisibility(View.GONE);
                    shanchu.setVisibility(View.GONE);
                    img_changeName.setVisibility(View.GONE);
                    dialog.show();
                } else if (sstatus == 3) {//粉丝
                    zhiding.setText("设为管理员");
                    shanchu.setText("移出收藏夹");
                    dialog.show();
                }
            } else if (fstatus == 2 && firstAdmin == 0) {//普通成员
                L.e("userId=======================" + userId + "-----------------user_id---------------" + user_id);
                 if (userId == user_id) {//自己
                    zhiding.setVisibility(View.GONE);
                    img_hei.setVisibility(View.GONE);
                    shanchu.setVisibility(View.GONE);
                    img_changeName.setVisibility(View.GONE);
                    dialog.show();
                } else if (sstatus == 3) {//粉丝
                    zhiding.setVisibility(View.GONE);
                    img_hei.setVisibility(View.GONE);
                    shanchu.setText("移出收藏夹");
                    dialog.show();
                }
            } else if (fstatus == 3) {//粉丝
                 // Viewer status 3: rows with status 2 open nothing, whatever their admin flag;
                 // only one's own row opens the dialog, with every action hidden.
                 if ((sstatus == 2 && secondAdmin == 1) || (sstatus == 2 && secondAdmin == 0)) {
                    //点击管理员或成员时不弹出对话框
                }else if (userId == user_id) {//自己
                    zhiding.setVisibility(View.GONE);
                    img_hei.setVisibility(View.GONE);
                    shanchu.setVisibility(View.GONE);
                    img_changeName.setVisibility(View.GONE);
                    dialog.show();
                }
            }
        }
    }

    //成员点击时弹出的
    private void getDialog(final int position) {
        // The position is captured by each listener below, so the actions apply to the row tapped
        // when this dialog was built.
        dialog = new Dialog(ChengYuanActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_chengyuan_layout);
        dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        //设置尺寸
        setChiCun();
        zhiding = (TextView) dialog.findViewById(R.id.tv_guanli);
        shanchu = (TextView) dialog.findViewById(R.id.tv_fensi);
        img_hei = dialog.findViewById(R.id.img_hei);
        tv_changeName = (TextView) dialog.findViewById(R.id.tv_changeName);
        img_changeName = dialog.findViewById(R.id.img_changeName);

        //设为管理员
        zhiding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGL(position);

            }
        });
        //移出成员
        shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFavorite(position);
            }
        });
        //修改收藏夹名片
        tv_changeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action dialog is closed before the rename dialog opens, so only one is on
                // screen.
                dialog.dismiss();
                changeName(position);

            }
        });

    }

    //dialog尺寸
    private void setChiCun() {
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Width is 80% of the display width, cut to an int: a 1080-pixel-wide screen gives 864.
        p.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setAttributes(p);
    }
}
