/*
 * Lets the user pick teams from a server list, submits the picks, then logs in again and opens
 * HomeActivity. init reads login extras, loads the stored user, and calls getChose before getXinxi
 * so user_id is set before it is posted. Taps in onItemClick flip a row's member_status and pass
 * its id to chooseId, which keeps the selection in list and restyles the button. jump submits
 * getIdString's ids and, only on a success reply, calls login, which saves the reply and moves on.
 */
package com.evvivo.a36zhen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.ChooseAdapterTwo;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.ChooseBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.UserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择页面
 */
public class ChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView lv_choose;
    private ChooseAdapterTwo adapter;
    /**
     * Rows shown by the adapter, replaced whole when the team list arrives; row position p maps to
     * index p - 1 because of the header view.
     */
    private List<ChooseBean> chooseList=new ArrayList<>();
    /**
     * Selected team ids as Integer values, toggled by chooseId; its size sets the button style and
     * whether jump sends anything.
     */
    private List<Object> list;
    private UserBean.UserEntity user;
    private String time;
    private String token;
    private String user_id;
    private String sign;
    private Button button;
    private String email;
    private String from;
    private String password;
    private String name;
    private String open_id;
    private String img_url;
    private Call call;

    @Override
    protected int getContentResid() {
        return R.layout.choose_activity_layout;
    }
    @Override
    protected void init() {
        super.init();

        list = new ArrayList<>();
        Intent intent =getIntent();
        email = intent.getStringExtra("email");
        password=intent.getStringExtra("password");
        name=intent.getStringExtra("name");
        open_id=intent.getStringExtra("open_id");
        img_url=intent.getStringExtra("img_url");
        // jump later picks a login route from these: email and password, or name, open_id and
        // img_url with from choosing the endpoint; absent extras stay null.
        from=intent.getStringExtra("from");

        user = UserUtil.getuser(this);
        lv_choose=(ListView)findViewById(R.id.lv_choose);
        // The same layout is used as header and footer; the header takes position 0, which
        // onItemClick skips.
        View headView=LayoutInflater.from(this).inflate(R.layout.choose_item_head,null);
        lv_choose.addHeaderView(headView);
        lv_choose.addFooterView(LayoutInflater.from(this).inflate(R.layout.choose_item_head,null));

        adapter = new ChooseAdapterTwo(this,this);
        lv_choose.setAdapter(adapter);
        lv_choose.setOnItemClickListener(this);

        button=(Button)findViewById(R.id.button);

        // getChose must run first, because getXinxi posts user_id, which is null until getChose
        // sets it.
        getChose();
        getXinxi();
    }
    private void getXinxi() {
        FormBody formBody=new FormBody.Builder()
                .add("user_id", user_id)
                .build();

        L.e("chooseList.size()-json----------"+ user_id);

        // The reply replaces chooseList and the adapter data; a null reply leaves the empty list
        // in place.
        PostUtil.postJson(formBody, "https://www.town.example/m/v1/team/top", new PostUtil.OnPostDownListener() {
            @Override
            public void onDownSuccess(String json) {
                if (json != null) {
                    chooseList=JsonUtil.getChoose(json);
                    adapter.setData(chooseList );
                }
            }
        });

    }

    /**
     * Caches time, token, user_id and sign for the submit URL in jump; it reads user, so user must
     * already be loaded.
     */
    public void getChose(){
        time = DataUtil.getTime();
        token = user.getToken();
        user_id=String.valueOf(user.getId());
        sign =DataUtil.getSign(token);
    }

    public void jump(View view){

        // With nothing selected no request is sent and a toast asks for a choice.
        if (list.size()!=0){
            String team_ids=getIdString();

            // Ids go in the query string as getIdString's comma-wrapped text, e.g. team_ids=,3,7,
            // for picks 3 and 7.
            String url=String.format("https://www.town.example/m/v1/team/topSubmit?token=%s&user_id=%s&time=%s&sign=%s&team_ids=%s",token,user_id,time,sign,team_ids);
            L.e("======================"+"{msg:恭喜您，设置标签完成！success true}"+url);

            DownUtil.downJSON(url, new DownUtil.OnDownListener() {
                @Override
                public void onDownSucc(String url, Object obj) {
                    String json = (String) obj;
                    if (json != null) {
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            boolean success = jsonObject.optBoolean("success");
                            // Only a true success field leads on to a login; a false or missing
                            // field, or unparsable JSON, leaves the user here.
                            if (success){

                                L.e("email--------"+email+"-----------password----------"+"***");
                                L.e("name--------"+name+"-----------open_id----------"+open_id+"-----------img_url----------"+img_url);


                                // Email login wins when email and password are both present;
                                // otherwise all three social extras are required.
                                if (email!=null&&password!=null){

                                    FormBody formBody=new FormBody.Builder()
                                            .add("email",email)
                                            .add("password",password)
                                            .build();

                                    Call call   = PostUtil.post(formBody, "https://www.town.example/m/v1/doLogin");
                                    login(call);

                                }else if(name!=null&&open_id!=null&&img_url!=null){

                                    FormBody formBody=new FormBody.Builder()
                                            .add("name",name)
                                            .add("open_id",open_id)
                                            .add("img_url",img_url)
                                            .build();
                                    // A from of qq picks the open-id lookup; any other value uses
                                    // the union-id one.
                                    if (from.equals("qq")){
                                        call = PostUtil.post(formBody, "https://www.town.example/m/v1/user/getByOpenId");
                                    }else {
                                        call = PostUtil.post(formBody, "https://www.town.example/m/v1/user/getByUnionId");
                                    }
                                    login(call);

                                }else if (email==null&&password ==null&&name== null&&open_id ==null&&img_url ==null){
                                    // With every login extra absent the user is sent to
                                    // HomeActivity; any other partial mix sends no request and
                                    // shows nothing.
                                    Toast.makeText(ChooseActivity.this,"参数保存错误，请退出后重新登录",Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(ChooseActivity.this,HomeActivity.class));
                                    ChooseActivity.this.finish();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }else {
            Toast.makeText(this,"请先选择收藏夹",Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Runs the request asynchronously; on a network failure nothing happens and the screen stays
     * as it is.
     */
    private void login(Call call) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read once into a string, since it is needed both for the success
                    // test and for storage.
                    String json = response.body().string();
                    if (response.isSuccessful() && JsonUtil.getSuccess(json).isSuccess()) {

                        L.e("chooseActivity--------------json-------------" + json);

                        // The whole reply JSON is saved as user in the private USERBUNDLE
                        // preferences; commit writes it before HomeActivity starts.
                        SharedPreferences mySharedPreferences = getSharedPreferences("USERBUNDLE", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        editor.putString("user", json);
                        editor.commit();

                        startActivity(new Intent(ChooseActivity.this,HomeActivity.class));
                        finish();
                    }
                }
            });

    }

    //  选中条目处理方法
    public void chooseId(Object id) {
        // 保存所选 id，再次选中则移除
        if (list.size() == 0) {
            list.add(id);
        } else {
            // Since id is typed Object, remove drops the matching element instead of treating an
            // Integer as an index, so a second tap on a team deselects it.
            if (list.contains(id)) {
                list.remove(id);
            } else {
                list.add(id);
            }
        }

        // The text is the same either way; only the colours show whether at least one team is
        // selected.
        if(list.size()!=0){
            button.setText("进入36镇   >>");
            button.setTextColor(getResources().getColor(R.color.white));
            button.setBackgroundColor(getResources().getColor(R.color.anniudianji));
        }else if (list.size()==0){
            button.setText("进入36镇   >>");
            button.setTextColor(getResources().getColor(R.color.join36));
            button.setBackgroundColor(getResources().getColor(R.color.white));
        }

    }

    public String getIdString(){
        // The result starts and ends with a comma: for list [3, 7] it grows from , to ,3, to ,3,7,
        // and an empty list yields just a comma; each element is cast to int, so list holds only
        // Integer ids.
        String idString =  ",";
        for (int i = 0; i < list.size(); i++){
            int id = (int) list.get(i);
            idString = idString + id + ",";
        }
        return idString;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header and chooseList.size() + 1 the footer, so both are ignored;
            // with three teams, positions 1 to 3 map to indexes 0 to 2.
            if (position!=0&&position<=chooseList.size()){
                FrameLayout fl_duigou=(FrameLayout)view.findViewById(R.id.fl_duigou);

                int member_status = chooseList.get(position - 1).getMember_status();
                Integer team_id=chooseList.get(position-1).getId();

                switch (member_status) {

                    // Statuses 0 and 4 become 3 with the check mark shown, 3 returns to 0 with it
                    // hidden, and other statuses are left unchanged.
                    case 0://未选择状态

                        fl_duigou.setVisibility(View.VISIBLE);
                        chooseList.get(position - 1).setMember_status(3);
                        adapter.setData(chooseList);
                        break;

                    case 4:// 同样按未选择处理

                        fl_duigou.setVisibility(View.VISIBLE);
                        chooseList.get(position - 1).setMember_status(3);
                        adapter.setData(chooseList);
                        break;

                    case 3://已经选择

                        fl_duigou.setVisibility(View.GONE);
                        chooseList.get(position - 1).setMember_status(0);
                        adapter.setData(chooseList);
                        break;
                }
                // The id is toggled for every tapped row, including rows whose status matched no
                // case above.
                chooseId(team_id);


            }
    }
}
