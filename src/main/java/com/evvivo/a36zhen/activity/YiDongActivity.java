/*
 * Moves one website, identified by the "website_id" extra, into another category. getShuJu loads
 * the categories for that website into the adapter. A list click or the adapter's check callback
 * records type_id, and the finish button sends updateWebType. On success the screen broadcasts
 * "chongqi" and closes.
 */
package com.evvivo.a36zhen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.YiDongZhiAdapter;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.TabListBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YiDongActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,YiDongZhiAdapter.OnMyCheckChangedListener
{
	
	private TextView tv_back;
	private Typeface iconfont;
	private TextView tv_wancheng;
	private ListView lv_yidong;
	private YiDongZhiAdapter adapter;
	private String website_id;
	private String token;
	private String user_id;
	private String time;
	private String sign;
	private List<TabListBean.TypeListBean> typeList;
	/**
	 * -1 means no category has been picked; finishSth then falls back to the first one.
	 */
	private int type_id=-1;
	private Handler handler=new Handler();


	@Override
	protected int getContentResid()
	{
		return R.layout.yidong_activity_layout;
	}
	
	@Override
	protected void init()
	{
		
		super.init();
		iconfont = TypefaceUtil.getIconfont(getAssets());
		tv_back=(TextView) findViewById(R.id.tv_back);
		tv_back.setTypeface(iconfont);
		tv_back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		tv_wancheng=(TextView) findViewById(R.id.tv_finish);
		tv_wancheng.setOnClickListener(this);
		
		lv_yidong=(ListView) findViewById(R.id.lv_yidong);
		adapter=new YiDongZhiAdapter(this,this);
		lv_yidong.setAdapter(adapter);
		lv_yidong.setOnItemClickListener(this);
		
		adapter.setOncheckChanged(this);
		
		getShuJu();
		
		
	}

	/**
	 * typeList is assigned only in the download callback, so it stays null until a non-null reply
	 * arrives.
	 */
	private void getShuJu()
	{
		UserBean.UserEntity user = UserUtil.getuser(this);
		token = user.getToken();
		user_id = String.valueOf(user.getId());
		time = DataUtil.getTime();
		sign = DataUtil.getSign(token);
		website_id = getIntent().getStringExtra("website_id");
		
		String str=String.format("https://www.bookmarks.example/m/v1/team/getTypeByWeb?token=%s&user_id=%s&time=%s&sign=%s&website_id=%s",
				token,user_id,time,sign,website_id);
		
		L.e("YiDongActivity----------------" + str);
		
		DownUtil.downJSON(str, new DownUtil.OnDownListener()
		{
			
			@Override
			public void onDownSucc(String url, Object obj)
			{
				String json=(String) obj;
				if (json!=null)
				{
					typeList = JsonUtil.gettabLsit(json);
					adapter.setData(typeList);
				}
			}
			
		});
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_finish:
				finishSth();
				break;

			default:
				break;
		}
	}

	private void finishSth()
	{
		// A finish click before the list has loaded, or when the list is empty, is ignored.
		if (typeList==null || typeList.isEmpty())
		{
			return;
		}
		if (type_id==-1)
		{
			// Example: no selection and categories with ids 7 and 9 send type_id 7.
			type_id = typeList.get(0).getId();
		}
		String str=String.format("https://www.bookmarks.example/m/v1/web/updateWebType?token=%s&user_id=%s&time=%s&sign=%s&website_id=%s&type_id=%d",
				token,user_id,time,sign,website_id,type_id);
		L.e("移动--------str-----"+str);
		DownUtil.downJSON(str, new DownUtil.OnDownListener()
		{
			
			@Override
			public void onDownSucc(String url, Object obj)
			{
				String json=(String) obj;
				if (json!=null)
				{
					try
					{
						// A reply missing "msg" or "success" throws JSONException, which is
						// printed and otherwise ignored; an unsuccessful reply also does nothing.
						final String msg = new JSONObject(json).getString("msg");
						boolean success = new JSONObject(json).getBoolean("success");
						if (success)
						{
							L.e("执行到这了");
							// The toast, the broadcast and finish are posted through handler,
							// which was created with the activity.
							handler.post(new Runnable()
							{
								
								@Override
								public void run()
								{
									Toast.makeText(YiDongActivity.this, msg, Toast.LENGTH_SHORT).show();
									Intent intent = new Intent();
									intent.setAction("chongqi");
									sendBroadcast(intent);
									finish();
								}
							});
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
			
		});
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		L.e("position-------------------------------"+position);
		// position indexes typeList directly, so the adapter rows must keep typeList's order.
		adapter.setSelectID(position);
		adapter.notifyDataSetChanged();
		type_id = typeList.get(position).getId();
	}

	@Override
	public void setSelectID(int selectID)
	{
		adapter.setSelectID(selectID);
		adapter.notifyDataSetChanged();
		type_id = typeList.get(selectID).getId();
	}
	
}
