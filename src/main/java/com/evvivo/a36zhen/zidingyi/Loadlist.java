/*
 * A ListView that shows a loading footer with an animation and asks its listener for more data
 * when the user stops scrolling at the last row. onScroll stores whether the last row is visible
 * in is_divPage, and onScrollStateChanged reads that flag when scrolling settles. Callers set the
 * two counts through setzshu and setpagesize and register the listener with setOnLoad. A load
 * starts only while those two counts are equal, and once pageNo is greater than pagesize any
 * footer is removed instead.
 */
package com.evvivo.a36zhen.zidingyi;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evvivo.a36zhen.R;

public class Loadlist extends ListView {
    private Handler handler=new Handler();
    private View inflate;
    private AnimationDrawable mLoadAnim;
    private boolean  is_divPage;
    private int pageNo;
    private int pagesize;
    public void setzshu(int pageNo){
        this.pageNo=pageNo;
    }

    public void setpagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setColorDrawableDivider(ColorDrawable colorDrawableDivider,int height) {
        setDivider(colorDrawableDivider);
        setDividerHeight(height);
    }
    public void setSelectorColor(int id) {
        setSelector(id);
    }
    private ImageView iv_log;
    private OnLoadListener onLoadListener;
    public Loadlist(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public Loadlist(Context context) {
        this(context,null);
    }
    public Loadlist(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    private void init(){
        // Rows are split by a one-pixel divider in the fenggexian color, and pressed rows use the
        // window color as the selector.
        ColorDrawable colorDrawable=new ColorDrawable(getResources().getColor(R.color.fenggexian));
        setColorDrawableDivider(colorDrawable,1);
        setSelectorColor(R.color.window);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load starts only when the last row is in view, scrolling has stopped, and
                // pageNo equals pagesize; setOnLoad must be called before this, as onLoadListener
                // is not null-checked.
                if (is_divPage&&scrollState==OnScrollListener.SCROLL_STATE_IDLE&&pageNo==pagesize) {
                    // A new footer is inflated for each load, so the previous one is removed
                    // first; otherwise footers would pile up at the end of the list.
                    if (inflate!=null){
                        removeFooterView(inflate);
                    }
                    inflate = LayoutInflater.from(getContext()).inflate(R.layout.load_more, null);
                    iv_log=(ImageView)inflate.findViewById(R.id.loading_icon);
                    iv_log.setBackgroundResource(R.drawable.loading_anim);
                    // The animation is read back from the icon's background, so that background
                    // must be the AnimationDrawable set from loading_anim for this cast to hold.
                    mLoadAnim = (AnimationDrawable) iv_log.getBackground();
                    //当加载动画启动时
                    mLoadAnim.start();
                    addFooterView(inflate);
                    onLoadListener.onLoad();
                }

               else  if (pageNo>pagesize){
                    if (inflate!=null){
                        removeFooterView(inflate);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True only when the last row is on screen, for example first row 20 plus 10
                // visible rows equals 30 total rows.
                is_divPage=firstVisibleItem+visibleItemCount==totalItemCount;

            }
        });
    }


    public interface OnLoadListener{
        public  void onLoad();
    }
    public  void setOnLoad(OnLoadListener listener ){
        this.onLoadListener=listener;
    }


}
