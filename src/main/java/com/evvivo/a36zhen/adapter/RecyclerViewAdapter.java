/*
 * Drives a RecyclerView list of favorites categories where each row can be renamed, deleted or
 * dragged into a new order, and each change is sent to the server. The constructor reads the
 * user's token and signs once through getXinxi, and every later request reuses those values. Data
 * arrives through setData or addData and is bound row by row. A drag swaps entries in typeList and
 * marks the order as unsaved. While it is unsaved, pressing edit or delete asks the user to save
 * the order first. Server results from rename, delete and reorder all reach the owner through the
 * single OnDeleteListener.
 */
package com.evvivo.a36zhen.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.bean.SuccessBean;
import com.evvivo.a36zhen.bean.TabListBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.dialog.DeleteDialog;
import com.evvivo.a36zhen.dialog.MyDialog;
import com.evvivo.a36zhen.intface.onMoveAndSwipedListener;
import com.evvivo.a36zhen.intface.onStartDragListener;
import com.evvivo.a36zhen.intface.onStateChangedListener;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.ToastUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;

/**
 * 实现onMoveAndSwipedListener接口
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemViewHolder> implements onMoveAndSwipedListener {
    /**
     * Row order on screen matches this list, and drags reorder it in place. getIdString sends the
     * ids in this order, so the list order is the order the server receives.
     */
    private List<TabListBean.TypeListBean> typeList;
    private onStartDragListener mStartDragListener;
    /**
     * Filled once by getXinxi in the constructor. team_id is filled only through setTeamID and is
     * used only by the reorder request.
     */
    private String user_id, token, sign, time, sign_time, team_id;
    /**
     * One listener receives the boolean result of rename, delete and reorder requests alike.
     * Package-private, so classes in the same package can also set it directly.
     */
    OnDeleteListener onDeleteListener;
    /**
     * Holds whichever row view was inflated most recently. Each call to onCreateViewHolder
     * overwrites it.
     */
    private View view;
    private Context context;
    private Activity activity;
    private List<TabListBean.TypeListBean> finishList;
    /**
     * Built with no Looper argument, so it posts to the thread that created the adapter.
     * changeName uses it to update the row text from the network callback.
     */
    private Handler handler = new Handler();
    /**
     * bianji records the result of the last rename dialog, shanchu becomes true once a delete is
     * confirmed, and paixu becomes true after any drag. Nothing in this class sets shanchu or
     * paixu back to false.
     */
    private boolean bianji = false;
    private boolean shanchu = false;
    private boolean paixu = false;
    /**
     * True from the first drag until the user confirms saving in savelist or the owner calls
     * setChangePaixu(false).
     */
    private boolean changePaixu = false;

    //删除、重命名或保存排序的请求完成后回调结果，通知外部刷新界面
    public interface OnDeleteListener {
        void onItemDeleteClick(boolean result);
    }
    /**
     * Leaves typeList and the credentials unset. setData must be called before the adapter is
     * displayed, and requests made from this state lack a token.
     */
    public RecyclerViewAdapter() {
    }

    /**
     * Reads the credentials here, once. Requests made much later still send the time and sign
     * computed at this point.
     */
    public RecyclerViewAdapter(Context context, onStartDragListener dragListener, Activity activity) {
        typeList = new ArrayList<>();
        this.context = context;
        this.activity = activity;
        mStartDragListener = dragListener;
        getXinxi();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_layout,null);
        return new ItemViewHolder(view, context);
    }

    /**
     * Keeps the caller's list object without copying it. Later swaps made by onItemMove therefore
     * also reorder the caller's list.
     */
    public void setData(List<TabListBean.TypeListBean> datas) {
        typeList = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is current. After setData, that is the caller's own list.
     */
    public void addData(List<TabListBean.TypeListBean> datas) {
        typeList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        //设置收藏夹名的文字内容
        holder.tv_content.setText(typeList.get(position).getName());
        //隐藏"未分组"项
        if (typeList.get(position).getName().equals("未分组")) {
            // The hidden row is still counted and bound; only its text and its three buttons are
            // gone.
            holder.tv_content.setVisibility(View.GONE);
            holder.tv_img_bianji.setVisibility(View.GONE);
            holder.tv_img_shanchu.setVisibility(View.GONE);
            holder.tv_img_tuodong.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_img_bianji.setVisibility(View.VISIBLE);
            holder.tv_img_shanchu.setVisibility(View.VISIBLE);
            holder.tv_img_tuodong.setVisibility(View.VISIBLE);
        }
        //设置"拖动"按钮点击事件
        holder.tv_img_tuodong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the finger-down event on the drag handle starts a drag. Returning false
                // leaves the rest of the touch for the view to handle.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.startDrag(holder);
                }
                return false;
            }
        });
        //设置"编辑"按钮的点击事件
        holder.tv_img_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a new order is unsaved, the edit button shows the save prompt and skips
                // the rename dialog. The delete button below follows the same rule.
                if (changePaixu) {
                    savelist();
                }else{
                    // 点击编辑收藏夹部分
                    showMyDialog(holder,position);
                }
            }
        });
        //设置"删除"按钮点击事件
        holder.tv_img_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.e("点击删除的position-----------------"+position);
                if (changePaixu) {
                    savelist();
                }else{
                    showDeleteDialog(position);
                }
            }
        });
    }
    //保存收藏夹列表
    private void savelist() {

        // Reuses the delete dialog as a save prompt by hiding its image and title text and
        // replacing the message. Confirming sends the order and clears changePaixu. Cancelling
        // leaves changePaixu true, so the next edit or delete press prompts again.
        DeleteDialog deleteDialog = new DeleteDialog(context,activity);
        ImageView imageView = deleteDialog.getImageView();
        TextView textView = deleteDialog.getTextView();
        textView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        deleteDialog.settext("收藏夹分类顺序已改变，请保存");
        deleteDialog.setDialogCallback(new DeleteDialog.Dialogcallback() {
            @Override
            public void dialogdo(boolean type) {
                if(type){
                    String type_ids = getIdString();
                    setIdString(type_ids);
                    // Cleared as soon as the request is sent, before any reply arrives. The
                    // listener still learns whether the save succeeded.
                    changePaixu = false;
                }
            }
        });

    }

    public boolean getBianJi(){
        return bianji;
    }
    public boolean getShanChu(){
        return shanchu;
    }
    public boolean getPaiXu(){
        return paixu;
    }
    // 排序是否已改变且尚未保存
    public boolean getChangePaiXu(){
        // Lets the owner check for an unsaved order, for example before leaving the screen.
        return changePaixu;
    }
    // 设置排序是否已改变且尚未保存
    public void setChangePaixu(boolean bool){
        this.changePaixu = bool;
    }

    @Override
    public int getItemCount() {
        // Reports one row fewer than the list holds, so the last entry is never bound. With 5
        // categories, 4 rows appear and index 4 is skipped. getIdString still includes that last
        // id.
        return typeList.size() - 1;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // 交换数据位置
        Collections.swap(typeList, fromPosition, toPosition);
        // 刷新位置交换
        notifyItemMoved(fromPosition, toPosition);
        paixu = true;
        changePaixu = true;
        return true;
    }
    /**
     * Sends the id order as a GET query. The listener receives the server's success flag only when
     * a reply body arrives, and shows no toast.
     */
    public void setIdString(String type_ids){
        String str ;
        str = String.format("https://www.app-server.example/m/v1/type/updateIdx?token=%s&user_id=%s&time=%s&sign=%s&team_id=%s&type_ids=%s",
                    token, user_id, time, sign,team_id,type_ids);
         L.e("setIdString-------type_ids----------"+type_ids);
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
                @Override
                public void onDownSucc(String url, Object obj) {
                    String json = (String) obj;
                    if (null != json) {
                        SuccessBean successBean = JsonUtil.getSuccess(json);
                        if(onDeleteListener!=null) {
                            onDeleteListener.onItemDeleteClick(successBean.isSuccess());
                        }
                    }
                }
            });

    }
    /**
     * Puts a comma before and after every id in the current list order, including the last,
     * unshown entry. For ids 3, 7 and 9 it returns ",3,7,9,". An empty list gives ",".
     */
    public String getIdString(){
        String ids =",";
        int id = 0;
        for (int i = 0; i < typeList.size() ; i++) {
            id = typeList.get(i).getId();
            ids = ids + id + ",";
        }
        return ids;
    }
    @Override
    public void onItemDismiss(int position) {

        // A swipe goes through the same confirmation as the delete button.
        showDeleteDialog(position);
    }
    /**
     * The id to delete is looked up when the user confirms, using the position captured when the
     * row was bound. On success the entry stays in typeList; only the listener is told.
     */
    public void showDeleteDialog (final int position){
        DeleteDialog deleteDialog = new DeleteDialog(context, activity);
        deleteDialog.settext("删除分类后，原分类内的内容将会被一并删除，确定要删除该分类嘛？");
        L.e("点击删除的showDeleteDialog----position-----------------"+position);
        deleteDialog.setDialogCallback(new DeleteDialog.Dialogcallback() {
            @Override
            public void dialogdo(boolean type) {
                if (type) {
                    shanchu = true;
                    //删除的id
                    int id = typeList.get(position).getId();
                    final String str = String.format("https://www.app-server.example/m/v1/type/delete?token=%s&user_id=%s&time=%s&sign=%s&id=%d",
                            token, user_id, time, sign,id);
                    L.e("showDeleteDialog-------------id-------------"+id);
                    DownUtil.downJSON(str, new DownUtil.OnDownListener() {
                        @Override
                        public void onDownSucc(String url, Object obj) {
                            String json = (String) obj;
                            if (null != json) {
                                deleteData(json);
                            }
                        }
                    });
                } else {
                    // Rebinding the row on cancel brings a swiped-away row back into view.
                    notifyItemChanged(position);
                }
            }
        });

    }
    //获取请求所需的token，user_id,time,sign
    public void getXinxi(){
        // The GET requests use time, while the rename POST uses sign_time. The sign is derived
        // from the token alone.
        UserBean.UserEntity userEntity = UserUtil.getuser(activity);
        user_id = String.valueOf(userEntity.getId());
        token = userEntity.getToken();
        sign = DataUtil.getSign(token);
        sign_time =  DataUtil.getSigntime();
        time = DataUtil.getTime();
    }
    //解析json获得删除结果
    public void deleteData (String json) {
        // The listener is called only when the delete succeeded. The toast from SuccessBean
        // appears whether it succeeded or not.
        SuccessBean successBean = JsonUtil.getSuccess(json);
        if (successBean.isSuccess()) {
            if (onDeleteListener!=null)
                onDeleteListener.onItemDeleteClick(successBean.isSuccess());
        }
        ToastUtil.toast(context, successBean);
    }

    /**
     * Applies the icon font to the three button TextViews so their text renders as icons. The
     * content text keeps the default font.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements onStateChangedListener {
        private TextView tv_content, tv_img_bianji, tv_img_shanchu, tv_img_tuodong;

        public ItemViewHolder(View itemView, Context context) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            Typeface typeface = TypefaceUtil.getIconfont(context.getAssets());
            tv_img_bianji = (TextView) itemView.findViewById(R.id.tv_img_bianji);
            tv_img_shanchu = (TextView) itemView.findViewById(R.id.tv_img_shanchu);
            tv_img_tuodong = (TextView) itemView.findViewById(R.id.tv_img_tuodong);
            tv_img_bianji.setTypeface(typeface);
            tv_img_shanchu.setTypeface(typeface);
            tv_img_tuodong.setTypeface(typeface);
        }

        /**
         * Item被选中时修改背景色
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        /**
         * Item变为非选中状态恢复背景色
         */
        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

    }
    /**
     * 查看编辑，重命名的dialog
     */
    public void showMyDialog(final ItemViewHolder holder, final int position) {
        // Opens a rename dialog. An empty name sets bianji to false and sends nothing. Any other
        // name sets bianji to true and is uploaded by changeName.
        MyDialog myDialog = new MyDialog(context, activity);
        myDialog.getView(R.id.tv_title).setText("重命名");
        myDialog.show();
        myDialog.setDialogCallback(new MyDialog.Dialogcallback() {
            //type_name是编辑的收藏夹的名字
            @Override
            public void dialogdo(String type_name) {
                L.e("编辑按钮点击之后返回的数据信息-------------" + type_name);
                if(type_name.equals("")) {
                    bianji = false;
                }else {
                    bianji = true;
                    //上传新的收藏夹名称
                    changeName(holder,type_name,position);
                }
            }
        });
    }

    /**
     * 与网络联动
     * 保存修改的收藏夹名称，同步到网络
     */
    public void changeName(final ItemViewHolder holder, final String type_name, int position){
        // Sends the new name as a form POST keyed by the category id at the bound position. Only
        // the row's TextView is updated on success; the name stored in typeList stays as it was.
        String type_id = String.valueOf(typeList.get(position).getId());
        FormBody formBody = new FormBody.Builder()
                .add("token", token)
                .add("user_id", user_id)
                .add("time", sign_time)
                .add("sign", sign)
                .add("type_id", type_id)
                .add("type_name", type_name)
                .build();
        PostUtil.postJson(formBody, "https://www.app-server.example/m/v1/type/update", new PostUtil.OnPostDownListener() {
            @Override
            public void onDownSuccess(String json) {
                if (null != json) {
                    SuccessBean successBean = JsonUtil.getSuccess(json);
                    if (successBean.isSuccess()) {
                        if(onDeleteListener!=null) {
                            onDeleteListener.onItemDeleteClick(successBean.isSuccess());
                        }
                        // Posted through the handler so the view is changed on the adapter's
                        // thread rather than on the thread that ran the callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.tv_content.setText(type_name);
                            }
                        });
                    }
                    // Runs for both success and failure whenever a reply body arrived.
                    ToastUtil.toast(context, successBean);
                }
            }
        });
    }
    /**
     * Must be called before a reorder is saved, because team_id goes into the reorder URL.
     */
    public void setTeamID (String team_id){
        this.team_id = team_id;
        L.e("team_id-------------------"+this.team_id);
    }
    public void setOnDeleteListener (OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }
}
