/*
 * A single-choice list of types. Each row shows a name and an icon-font RadioButton whose glyph
 * and color show whether that row equals selectID. A click stores the row's position in selectID
 * and reports it to the registered listener. The click does not call notifyDataSetChanged, so the
 * marks redraw only when the adapter is refreshed some other way.
 */
package com.evvivo.a36zhen.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.bean.TabListBean;
import com.evvivo.a36zhen.util.TypefaceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**移动至列表的适配器
 */


public class YiDongZhiAdapter extends BaseAdapter {
    private List<TabListBean.TypeListBean> typeList;
    private Context context;
    private Activity activity;
    private final Typeface iconfont;
    /**
     * Defaults to 0, so the first row shows as selected until setSelectID is called.
     */
    private int selectID;
    private OnMyCheckChangedListener mCheckChange;
    private HashMap<String, Boolean> states = new HashMap<String, Boolean>();


    public YiDongZhiAdapter(Context context, Activity activitys) {
        this.context = context;
        typeList = new ArrayList<>();
        this.activity = activitys;
        //得到字体库
        iconfont = TypefaceUtil.getIconfont(activity.getAssets());
    }

    public void setData(List<TabListBean.TypeListBean> datas) {
        // Keeps the caller's list, so addData appends into that same list.
        this.typeList = datas;
        notifyDataSetChanged();
    }
    public void addData(List<TabListBean.TypeListBean> datas) {
        this.typeList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public Object getItem(int position) {
        return typeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            //把布局文件转化成View
            convertView = LayoutInflater.from(context).inflate(R.layout.yidongzhi_item_layout, parent, false);
            viewHolder = new ViewHolder();
            //获取控件
            viewHolder.tv_show_name = convertView.findViewById(R.id.tv_show_name);
            viewHolder.rb_danxuan = convertView.findViewById(R.id.rb_danxuan);

            convertView.setTag(viewHolder);
        }

        //显示名字
        viewHolder.tv_show_name.setText(typeList.get(position).getName());
        //给组件添加自定义字体
        viewHolder.rb_danxuan.setTypeface(iconfont);
        // A focusable child in a ListView row would take the row's item clicks, so the button is
        // made non-focusable.
        viewHolder.rb_danxuan.setFocusable(false);
        //判断当前条目是否为选中项

        if (selectID == position){
            viewHolder.rb_danxuan.setText(R.string.danxuan_down);
            viewHolder.rb_danxuan.setTextColor(activity.getResources().getColor(R.color.danxuandown));
            viewHolder.rb_danxuan.setChecked(true);
        }else{
            viewHolder.rb_danxuan.setText(R.string.danxuan_up);
            viewHolder.rb_danxuan.setTextColor(activity.getResources().getColor(R.color.danxuanup));
            viewHolder.rb_danxuan.setChecked(false);
        }
        viewHolder.rb_danxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is recorded and reported, but the rows are not redrawn here.
                selectID=position;
                if (mCheckChange != null) {
                    mCheckChange.setSelectID(selectID);
                }
            }
        });
        return convertView;
    }

    public void setOncheckChanged(OnMyCheckChangedListener l) {
        this.mCheckChange = l;
    }

    /**
     * Only stores the index; the caller has to refresh the list for the change to show.
     */
    public void setSelectID(int position){
        this.selectID = position;
    }


    public interface OnMyCheckChangedListener {
        void setSelectID(int position);
    }





    class ViewHolder {
        private TextView tv_show_name;
        private RadioButton rb_danxuan;
    }


}
