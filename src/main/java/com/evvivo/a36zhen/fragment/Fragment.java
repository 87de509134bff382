/*
 * Shows a paged list of items fetched as JSON from a URL passed in the fragment arguments, and
 * swaps the visibility of two header views supplied by the host according to vertical swipes and
 * scrolling. onViewCreated builds the base path and calls onRefresh for page 1. onLoad requests
 * the next page, and getJson's callback either replaces or appends to the adapter's items. Touch
 * events record the down, move and up Y positions that huaDong and onScrollStateChanged compare.
 * setRelativeLayout must run before onViewCreated, or the touch and scroll listeners are never
 * attached.
 */
package com.evvivo.a36zhen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.ListViewYiGuanZhuAdapterTwo;
import com.evvivo.a36zhen.bean.FavoriteYiGuanZhuBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PathKey;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.Loadlist;

import java.util.ArrayList;
import java.util.List;

public class Fragment extends android.support.v4.app.Fragment implements SwipeRefreshLayout.OnRefreshListener, Loadlist.OnLoadListener, View.OnTouchListener, AbsListView.OnScrollListener {
    private String str;
    private String path;
    private String website_id;
    private UserBean.UserEntity user;
    private Loadlist lv;
    private List<FavoriteYiGuanZhuBean.WebsiteListBean> data = new ArrayList<>();
    private ListViewYiGuanZhuAdapterTwo listViewYiGuanZhuAdapter;
    private Handler myhandler = new Handler();
    private int page = 1;
    private List<FavoriteYiGuanZhuBean.WebsiteListBean> weblist;
    private RelativeLayout rl_weiguanzhu = null;
    private TextView tv_weiguanzhu = null;
    private int mDownY;
    private int upY;
    private int moveY;
    private int height;

    public Fragment() {
    }

    /**
     * The string is stored under the "data" key, which onViewCreated reads back with getString to
     * form the request path.
     */
    public static Fragment newInstance(String str) {
        Fragment itemEssenceFragment = new Fragment();
        Bundle args = new Bundle();
        args.putSerializable("data", str);
        itemEssenceFragment.setArguments(args);
        return itemEssenceFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The page number is appended by onRefresh and onLoad; an argument ending "?type=2"
        // becomes "?type=2&p=", then "?type=2&p=1" on refresh.
        path = bundle.getString("data") + "&p=";
        onRefresh();

        lv = (Loadlist) view.findViewById(R.id.lv_yiguanzhu);
        listViewYiGuanZhuAdapter = new ListViewYiGuanZhuAdapterTwo(getContext(), getActivity());
        lv.setAdapter(listViewYiGuanZhuAdapter);
        lv.setzshu(PathKey.PageSize.PAGESIZE);
        lv.setOnLoad(this);
        listViewYiGuanZhuAdapter.setListView(lv);
        user = UserUtil.getuser(getActivity());

        // The header views only exist if setRelativeLayout was called first; otherwise no
        // swipe-driven header switching happens.
        if (rl_weiguanzhu != null && tv_weiguanzhu != null) {
            lv.setOnTouchListener(this);
            lv.setOnScrollListener(this);
        }


    }

    public void setRelativeLayout(RelativeLayout relativeLayout, TextView tv_weiguanzhu) {
        this.rl_weiguanzhu = relativeLayout;
        this.tv_weiguanzhu = tv_weiguanzhu;
    }


    public void getJson(String str) {
        L.e("Fragment-----------str-----" + str);
        if (str != null) {
            // Captured now so the callback can tell whether it answers a first-page request,
            // regardless of later changes to page.
            final String p = getP(page);
            DownUtil.downJSON(str, new DownUtil.OnDownListener() {
                @Override
                public void onDownSucc(String url, Object obj) {
                    String json = (String) obj;
                    if (json != null) {
                        FavoriteYiGuanZhuBean.MemberBean member = JsonUtil.getMember(json);
                        listViewYiGuanZhuAdapter.setMemberBean(member);
                        weblist = JsonUtil.getYiGuanZhu(json);
                        // Receives the size of just this page, not the running total held in data.
                        lv.setpagesize(weblist.size());
                        // p is the page this request asked for, taken when the request was made.
                        if (p.equals("1")) {
                            // A first-page response replaces both the local list and the adapter
                            // contents; any later page is appended to both.
                            data.clear();
                            data.addAll(weblist);
                            listViewYiGuanZhuAdapter.setDatas(weblist);
                        } else {
                            data.addAll(weblist);
                            listViewYiGuanZhuAdapter.addDatas(weblist);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        String p = getP(page);
        str = path + p;
        L.e("--------------------------------str---" + str);
        getJson(str);
    }

    @Override
    public void onLoad() {
        page++;
        String p = getP(page);
        str = path + p;
        L.e("--------------------------------str---" + str);
        getJson(str);
    }

    public String getP(int s) {
        // Plain decimal form, so page 1 gives "1", which getJson compares against.
        return String.valueOf(s);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                performActionDown(event);
                break;
            case MotionEvent.ACTION_UP:
                performActionUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                performActionMove(event);
                break;

            default:
                break;
        }
        // Compares the Y position of the last move event, not a distance travelled, so a drag that
        // last reported y=20 does not reach huaDong.
        if (moveY > 30) {
            huaDong();
        }
        // Returning false leaves the event to the list, so it still scrolls normally.
        return false;
    }

    private void huaDong() {
        ListAdapter listAdapter = lv.getAdapter();
        // Measures the first item with unspecified size specs; if the latest page was empty,
        // height keeps its previous value, which starts at 0.
        if (listAdapter != null && weblist != null && weblist.size() != 0) {
            View listItem = listAdapter.getView(0, null, lv);
            listItem.measure(0, 0);
            height = listItem.getMeasuredHeight();
        }

        // Direction comes from the last up position against the last down position. Example: down
        // 500, move 300, item height 120 gives 200 > 120, so with the second row first visible the
        // full header hides and the text shows.
        if (upY < mDownY) {
            if (rl_weiguanzhu != null && tv_weiguanzhu != null && (lv.getFirstVisiblePosition() == 1) && ((mDownY - moveY) > height)) {
                L.e("----------向上滑动-----------" + (mDownY - moveY));
                rl_weiguanzhu.setVisibility(View.GONE);
                tv_weiguanzhu.setVisibility(View.VISIBLE);
            }
        } else {
            // The header comes back only when the list is at its top row and the finger moved down
            // farther than one item height.
            if (rl_weiguanzhu != null && tv_weiguanzhu != null && (lv.getFirstVisiblePosition() == 0) && ((moveY - mDownY) > height)) {
                L.e("----------向下滑动-----------" + (moveY - mDownY));
                rl_weiguanzhu.setVisibility(View.VISIBLE);
                tv_weiguanzhu.setVisibility(View.GONE);
            }
        }
    }

    private void performActionDown(MotionEvent event) {
        mDownY = (int) event.getY();
        L.e("mDownY-------------------" + mDownY);
    }

    private void performActionMove(MotionEvent event) {
        moveY = (int) event.getY();
        L.e("nowY-------------------" + moveY);
    }

    private void performActionUp(MotionEvent event) {
        upY = (int) event.getY();
        L.e("upY-------------------" + upY);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                //正在滑动
                break;
            case SCROLL_STATE_FLING:
                //快速滑动

                break;
            // When scrolling stops, an upward gesture hides the header once the list is past its
            // second row, and a downward one restores it only at the top row.
            case SCROLL_STATE_IDLE:
                //停止滚动

                if (upY < mDownY) {
                    if (rl_weiguanzhu != null && tv_weiguanzhu != null && lv.getFirstVisiblePosition() > 1) {
                        L.e("----------向上滚动-----------");
                        rl_weiguanzhu.setVisibility(View.GONE);
                        tv_weiguanzhu.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (rl_weiguanzhu != null && tv_weiguanzhu != null && (lv.getFirstVisiblePosition() == 0)) {
                        L.e("----------向下滚动-----------");
                        rl_weiguanzhu.setVisibility(View.VISIBLE);
                        tv_weiguanzhu.setVisibility(View.GONE);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
