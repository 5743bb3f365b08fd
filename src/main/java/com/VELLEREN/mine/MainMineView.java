/*
 * Shows the personal-centre screen: a bottom tab bar, a ViewFlipper that switches between a
 * profile panel and a ranking panel, and a ranking list read from the LitePal table of
 * MyPaiMingInfo records. onCreate wires the tabs, the two panel callbacks and the list, fills both
 * panels from MyUtil.Query_MyBasicInfo keys, and loads the avatar on a worker thread. Picking
 * another tab finishes this activity and starts the matching one. The list adapter builds every
 * row view up front and copies its records into MyPaiMingInfoListForPos, which the item-click
 * listener indexes by position to open a map screen for that user. A new avatar comes back through
 * onActivityResult with request code 0, which reloads the bitmap into both panels.
 */
package com.VELLEREN.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.DataBase.MyPaiMingInfo;
import com.VELLEREN.main.TotalSet.MainTotalSet;
import com.VELLEREN.mainframework.TouXiangActivity;
import com.VELLEREN.mainframework.fragment.MainMap01;
import com.VELLEREN.util.MyUtil;
import com.BrinoVan.Map.MainMap01Baidu;
import com.BrinoVan.Map.MainMineMapBaidu;
import com.belvarel.view.MyScaleableImageViewMine;
import com.belvarel.view.MyScaleableImageViewPos;
import com.belvarel.view.MyScaleableImageViewSet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MainMineView extends Activity implements View.OnClickListener
{

	private LinearLayout mTabBtnGpsSet;
	private LinearLayout mTabBtnGpsPos;
	private LinearLayout mTabBtnGpsMine;

	ListView listView;
	MineViewMy mMineViewMy;
	MineViewPaiMing	mMineViewPaiMing;
	private ViewFlipper viewFlipper=null;
	/**
	 * Row-ordered copy of the ranking records, filled by ListViewAdapter's constructor so that a
	 * clicked list position maps to the same record; it is cleared and refilled whenever an
	 * adapter with at least one record is built.
	 */
	private List<MyPaiMingInfo> MyPaiMingInfoListForPos=new ArrayList<MyPaiMingInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_mine);

		// The tab views must be looked up before setTabSelection, which casts and restyles their
		// child icons.
		initViews();

		//默认选中第三个 个人中心
		setTabSelection(2);

		viewFlipper=(ViewFlipper) findViewById(R.id.myViewFlipperMine);
		mMineViewMy=(MineViewMy) findViewById(R.id.id_mineviewmy);
		mMineViewMy.setOnClick(new MineViewMy.IMineViewMyCoallBack() {

			@Override
			public void onClickButton(int mode) {
				// Mode 1 slides to flipper child 1 with right-to-left animations; mode 2 opens the
				// avatar picker; other modes do nothing.
				if(mode==1)
				{
					viewFlipper.setInAnimation(MainMineView.this,R.anim.in_rightleft);
					viewFlipper.setOutAnimation(MainMineView.this,R.anim.out_rightleft);
					viewFlipper.setDisplayedChild(1);
				}
				if(mode==2)
				{
					Intent intent=new Intent(MainMineView.this, TouXiangActivity.class);
					// Request code 0 is what onActivityResult checks before reloading the avatar.
					startActivityForResult(intent, 0);				
				}
			}
		});

		mMineViewPaiMing=(MineViewPaiMing) findViewById(R.id.id_mineviewpaiming);
		mMineViewPaiMing.setOnClick(new MineViewPaiMing.IMineViewPaiMingCoallBack() {

			@Override
			public void onClickButton(int mode) {

				// The mode is ignored: every click from this panel slides back to child 0 using
				// the left-to-right animations, the reverse of mode 1 above.
				viewFlipper.setInAnimation(MainMineView.this,R.anim.in_leftright);
				viewFlipper.setOutAnimation(MainMineView.this,R.anim.out_leftright);
				viewFlipper.setDisplayedChild(0);

			}
		});

		listView = (ListView) findViewById(R.id.MyListView);
		// The adapter queries the database and inflates all rows in its constructor, so the list
		// contents are fixed for the life of this adapter instance.
		listView.setAdapter(new ListViewAdapter()); 
		listView.setDividerHeight(4);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
				try
				{
					// The position indexes the list the adapter filled in the same order as its
					// row views; an out-of-range position or any failure below, such as a
					// non-numeric language setting in parseInt, is caught and only logged.
					MyPaiMingInfo getMyPaiMingInfo=MyPaiMingInfoListForPos.get(position);
					String name=getMyPaiMingInfo.getUsername();
					String levelname=getMyPaiMingInfo.getLevelname();
					String level=getMyPaiMingInfo.getLevel();
					int  paiming=getMyPaiMingInfo.getPaiming();
					String touxiangpath=getMyPaiMingInfo.getTouxiangpath();
					String	weixin=getMyPaiMingInfo.getWeixin();
					float lat=getMyPaiMingInfo.getLat();
					float lng=getMyPaiMingInfo.getLng();


					Intent intent=null;
					// A locallanguage value of 1 selects MainMineMap; any other number selects
					// MainMineMapBaidu.
					if (Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"))==1)
					{
						intent = new Intent(MainMineView.this, MainMineMap.class);
					}
					else
					{
						intent= new Intent(MainMineView.this, MainMineMapBaidu.class);
						MyUtil.DisPlayMyLogTag("weilan", "我的界面,谷歌地图");
					}

					intent.putExtra("name", name);
					intent.putExtra("levelname", levelname);
					intent.putExtra("level", level);
					// All extras are sent as strings, including rank and coordinates; for example,
					// lat 22.5f becomes "22.5".
					intent.putExtra("paiming", String.valueOf(paiming));
					intent.putExtra("touxiangpath", touxiangpath);
					intent.putExtra("weixin", weixin);
					intent.putExtra("lat", String.valueOf(lat));
					intent.putExtra("lng", String.valueOf(lng));
					startActivity(intent);

					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}
				catch(Exception e)
				{
					MyUtil.DisPlayMyLogTag("weilan", "我的界面:"+e.getMessage());
				}
			} 
		});


		// Both panels receive the same stored profile values; the ranking panel takes only name,
		// level name, level and rank.
		String buflocalusername=MyUtil.Query_MyBasicInfo("localusername");
		String buflevelname=MyUtil.Query_MyBasicInfo("levelname");
		String buflevel=MyUtil.Query_MyBasicInfo("level");
		String bufjifen=MyUtil.Query_MyBasicInfo("jifen");
		String bufpaiming=MyUtil.Query_MyBasicInfo("paiming");
		String buftotallicheng=MyUtil.Query_MyBasicInfo("totallicheng");

		mMineViewMy.SetData(buflocalusername, buflevelname, buflevel, bufjifen, bufpaiming, buftotallicheng);
		mMineViewPaiMing.SetData(buflocalusername, buflevelname, buflevel, bufpaiming);

		// Load the avatar off the UI thread
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{                
				try
				{
					String buftouxiangpath=MyUtil.Query_MyBasicInfo("touxiangpath");
					Bitmap bmp = ImageLoader.getInstance().loadImageSync(buftouxiangpath); 
					if(bmp!=null)
					{
						mMineViewMy.SetSelfBitmap(bmp);
						mMineViewPaiMing.SetSelfBitmap(bmp);
					}
				}catch(Exception e)
				{
					MyUtil.DisPlayMyLogTag("mylogT", e.getMessage());
				}
			}
		}).start();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one rather than the
		// intent that first created the activity.
		setIntent(intent);
	}

	// Reload the avatar after returning from TouXiangActivity
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		// The avatar is reloaded whenever the picker returns, whatever its result code.
		if(requestCode==0)
		{
			try
			{
				String buftouxiangpath="file://"+MyUtil.Query_MyBasicInfo("localtouxiangpath");
				MyUtil.DisPlayMyLogTag("mylogT", "从数据库读取到:"+buftouxiangpath);


				Bitmap bmp = ImageLoader.getInstance().loadImageSync(buftouxiangpath); 

				if(bmp!=null)
				{
					mMineViewMy.SetSelfBitmap(bmp);
					mMineViewPaiMing.SetSelfBitmap(bmp);
				}
			}catch(Exception e)
			{
				MyUtil.DisPlayMyLogTag("mylogT", e.getMessage());
			}			

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	private void initViews()
	{
		mTabBtnGpsSet = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_set);
		mTabBtnGpsPos=(LinearLayout) findViewById(R.id.id_tab_bottom_gps_pos);
		mTabBtnGpsMine=(LinearLayout) findViewById(R.id.id_tab_bottom_gps_mine);

		mTabBtnGpsSet.setOnClickListener(this);
		mTabBtnGpsPos.setOnClickListener(this);
		mTabBtnGpsMine.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	private void setTabSelection(int index)
	{
		// Every tab is first set to display mode 2 on gray, then the chosen one is switched to
		// mode 1 on blue.
		resetBtn();
		switch (index)
		{
		case 0:
			((MyScaleableImageViewSet) mTabBtnGpsSet.findViewById(R.id.btn_tab_bottom_gps_set)).Setdisplaymode(1);
			mTabBtnGpsSet.setBackgroundResource(R.drawable.blue);

			// Tabs 0 and 1 finish this activity before starting the target, so this screen is not
			// kept underneath; index 2 is the current screen and only restyles its tab.
			this.finish();

			Intent intent = new Intent(this, MainTotalSet.class);
			startActivity(intent);

			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out); 
			break;
		case 1:
			((MyScaleableImageViewPos) mTabBtnGpsPos.findViewById(R.id.btn_tab_bottom_gps_pos)).Setdisplaymode(1);
			mTabBtnGpsPos.setBackgroundResource(R.drawable.blue);

			this.finish();

			// Same rule as the list click: 1 starts MainMap01, any other number starts
			// MainMap01Baidu.
			int ilocallanguage=Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));

			Intent intent1=null;
			if (ilocallanguage==1)
			{
				intent1 = new Intent(this, MainMap01.class);
			}
			else
			{
				intent1 = new Intent(this, MainMap01Baidu.class);
			}

			startActivity(intent1);

			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out); 
			break;
		case 2:
			((MyScaleableImageViewMine) mTabBtnGpsMine.findViewById(R.id.btn_tab_bottom_gps_mine)).Setdisplaymode(1);
			mTabBtnGpsMine.setBackgroundResource(R.drawable.blue);
			break;
		default:
			break;
		}
	}

	private void resetBtn()
	{
		((MyScaleableImageViewSet) mTabBtnGpsSet.findViewById(R.id.btn_tab_bottom_gps_set)).Setdisplaymode(2);
		((MyScaleableImageViewPos) mTabBtnGpsPos.findViewById(R.id.btn_tab_bottom_gps_pos)).Setdisplaymode(2);
		((MyScaleableImageViewMine) mTabBtnGpsMine.findViewById(R.id.btn_tab_bottom_gps_mine)).Setdisplaymode(2);

		mTabBtnGpsSet.setBackgroundResource(R.drawable.gray);
		mTabBtnGpsPos.setBackgroundResource(R.drawable.gray);
		mTabBtnGpsMine.setBackgroundResource(R.drawable.gray);
	}


	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) 
	{
		// Returns true for every action, so the activity consumes all touch events that reach it;
		// the ACTION_DOWN case does nothing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		}
		return true;
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		MyUtil.ProcessQuit(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.id_tab_bottom_gps_set:
			setTabSelection(0);
			break;

		case R.id.id_tab_bottom_gps_pos:
			setTabSelection(1);
			break;
		case R.id.id_tab_bottom_gps_mine:
			setTabSelection(2);
			break;

		default:
			break;
		}
	}


	public class ListViewAdapter extends BaseAdapter {
		/**
		 * Field initializers run before the constructor: only records with paiming above 0 are
		 * kept, sorted by rank ascending, and the row array is sized to that count. For example,
		 * stored ranks 0, 3 and 1 give two rows, rank 1 then rank 3.
		 */
		List<MyPaiMingInfo> MyPaiMingInfoList = DataSupport.where("paiming > ?", "0").order("paiming asc").find(MyPaiMingInfo.class);
		int mylength=MyPaiMingInfoList.size();
		View[] itemViews = new View[mylength];

		public ListViewAdapter()
		{
			// With no matching records the constructor leaves MyPaiMingInfoListForPos untouched
			// and getCount returns 0.
			if(mylength>0)
			{
				if(MyPaiMingInfoListForPos!=null)
				{
					MyPaiMingInfoListForPos.clear();
				}

				for (int i = 0; i < mylength; ++i) 
				{
					MyPaiMingInfo getMyPaiMingInfo=MyPaiMingInfoList.get(i);
					String name=getMyPaiMingInfo.getUsername();
					String levelname=getMyPaiMingInfo.getLevelname();
					String level=getMyPaiMingInfo.getLevel();
					int  paiming=getMyPaiMingInfo.getPaiming();
					String touxiangpath=getMyPaiMingInfo.getTouxiangpath();
					itemViews[i] = makeItemView(name,levelname,level,paiming,touxiangpath);
					MyPaiMingInfoListForPos.add(getMyPaiMingInfo);
				}
			}
		}

		public int getCount() 
		{
			return itemViews.length;
		}

		public View getItem(int position) {
			return itemViews[position];
		}

		public long getItemId(int position) 
		{
			return position;
		}

		private View makeItemView(String name,String levelname,String level,int paiming,String touxiangpath) 
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			// Inflated with no parent, since the row is built before the ListView asks for it.
			View itemView = inflater.inflate(R.layout.main_mine_view_02_listview, null);

			final MineViewListUnit mMineViewListUnit=(MineViewListUnit) itemView.findViewById(R.id.id_mineviewlistunit);

			mMineViewListUnit.SetData(name, levelname, level, paiming);

			try
			{
				// The avatar loads asynchronously: the row first shows the unit's default image
				// and swaps in the bitmap when loading completes, while a failed load keeps the
				// default.
				ImageLoader.getInstance().loadImage(touxiangpath, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						mMineViewListUnit.SetSelfBitmap(loadedImage);
					}

				});
			}catch(Exception e)
			{
				MyUtil.DisPlayMyLogTag("mylogT", "排名设置图像:"+e.getMessage());
			}

			return itemView;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			MyUtil.DisPlayMyLogTag("mylogT", "getView:"+position);
			return itemViews[position];
		}
	}
}
