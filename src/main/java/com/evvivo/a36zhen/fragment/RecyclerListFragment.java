/*
 * Shows a draggable list of categories for one team in a RecyclerView created in code.
 * onViewCreated wires a RecyclerViewAdapter with a vertical layout and dividers, reads team_id
 * from the activity's intent and fetches the list, and drag requests reach the ItemTouchHelper
 * through startDrag. getData signs a request with the stored user's token, user id and current
 * time, downloads JSON, parses it into typeList and hands it to the adapter. A delete callback of
 * true reloads the list; getIdString and getAdapter expose the adapter to the host.
 */
package com.evvivo.a36zhen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvivo.a36zhen.adapter.RecyclerViewAdapter;
import com.evvivo.a36zhen.bean.TabListBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.intface.onStartDragListener;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.SimpleItemTouchHelperCallback;
import com.evvivo.a36zhen.zidingyiview.DividerItemDecoration;

import java.util.List;

/*可拖动排序的分类列表*/
public class RecyclerListFragment extends Fragment implements onStartDragListener, RecyclerViewAdapter.OnDeleteListener {
    private RecyclerViewAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private List<TabListBean.TypeListBean> typeList;
    private String token;
    private String user_id;
    private String time;
    private String sign;
    /**
     * Overwritten in onViewCreated by the intent extra, which is null if the extra is absent.
     */
    private String team_id = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView is the whole fragment view; onViewCreated casts it back.
        return new RecyclerView(container.getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new RecyclerViewAdapter(getActivity(), this, getActivity());
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
        // Read before getData because the request query includes it.
        team_id = getActivity().getIntent().getStringExtra("team_id");
        // The download callback calls adapter.setData, so the adapter must already exist, as it
        // does from the line creating it above.
        getData();
        recyclerView.setAdapter(adapter);
        adapter.setOnDeleteListener(this);
        adapter.setTeamID(team_id);
        // The touch-helper callback is built around the adapter so drag gestures act on its items.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public String getIdString() {
        return adapter.getIdString();
    }

    public RecyclerViewAdapter getAdapter() {
        return adapter;
    }

    private void getData() {
        UserBean.UserEntity user = UserUtil.getuser(getActivity());
        token = user.getToken();
        user_id = String.valueOf(user.getId());
        time = DataUtil.getTime();
        // The signature is derived from the user's token; time is sent alongside it.
        sign = DataUtil.getSign(token);
        // String.format turns a null team_id into the text "null" in the query.
        String str = String.format("https://www.teamnews.example/m/v1/team/getType?token=%s&user_id=%s&time=%s&sign=%s&team_id=%s",
                token, user_id, time, sign, team_id);
        L.e("RecyclerListFragment-------team_id---------" + team_id);
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object obj) {
                String json = (String) obj;
                // A null response skips the update and leaves the previous list showing.
                if (json != null) {
                    typeList = JsonUtil.gettabLsit(json);
                    adapter.setData(typeList);
                }
            }
        });
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onItemDeleteClick(boolean delete) {
        // Only a confirmed delete triggers a fresh download; false leaves the list untouched.
        if (delete) {
            getData();
        }
    }
}
