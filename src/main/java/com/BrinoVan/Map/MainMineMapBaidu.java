/*
 * Shows the current user's own position on a Baidu map, in an activity with a three-tab bottom
 * bar. onCreate initializes the Baidu SDK, inflates the layout, wires the tabs and title bar, then
 * calls initMap. initMap reads profile fields and coordinates from the launching Intent, fills the
 * info view, builds an avatar marker tinted by level and animates the map to it. initMap runs
 * again on every onResume, and the MapView follows the activity's lifecycle. Choosing tab 0 or 1
 * closes this screen and opens another activity.
 */
package com.BrinoVan.Map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.main.TotalSet.MainTotalSet;
import com.VELLEREN.mainframework.fragment.MainMap01;
import com.VELLEREN.mine.MainMineMapTitle;
import com.VELLEREN.util.MyUtil;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.belvarel.view.MyScaleableImageViewMine;
import com.belvarel.view.MyScaleableImageViewPos;
import com.belvarel.view.MyScaleableImageViewSet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvolin.view.CustomImageViewLvYouInfo;

public class MainMineMapBaidu  extends FragmentActivity implements View.OnClickListener
{

	private LinearLayout mTabBtnGpsSet;
	private LinearLayout mTabBtnGpsPos;
	private LinearLayout mTabBtnGpsMine;

	/**
	 * Map controller taken from mMapView in onCreate; initMap clears it and draws the marker on
	 * it, so it must be set before the first initMap call.
	 */
	BaiduMap mBaiduMap;
	MapView mMapView;

	/**
	 * Info panel filled by initMap; onCreate looks it up before calling initMap, because initMap
	 * calls SetData and SetSelfBitmap on it.
	 */
	CustomImageViewLvYouInfo  mCustomImageViewLvYouInfo;

	MainMineMapTitle mMainMineMapTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The Baidu SDK is initialized before setContentView because the layout contains the
		// MapView, which needs the SDK ready when it is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.main_mine_map_baidu);

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.baidumap);
		mBaiduMap = mMapView.getMap();

		// Must run before setTabSelection, which reads the three tab layouts this assigns.
		initViews(); // 初始化控件
		/******
		 * 默认为页
		 ********/
		setTabSelection(2);

		mCustomImageViewLvYouInfo = (CustomImageViewLvYouInfo) findViewById(R.id.id_CustomImageViewLvYouInfo);
		/*****
		 * 设置地图数据
		 ********/
		initMap();

		mMainMineMapTitle = (MainMineMapTitle) this.findViewById(R.id.id_MainMineMapTitle);
		// Every title-bar button just closes this activity; the position argument is ignored.
		mMainMineMapTitle.setOnClick(new MainMineMapTitle.IMainMineMapTitleCoallBack() {
			@Override
			public void onClickButton(int position) {
				finish();
			}
		});

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The Baidu MapView has to receive the activity's resume, pause and destroy calls to
		// manage its own rendering and resources.
		mMapView.onResume();
		// Because initMap also runs here, it runs twice on first launch (onCreate, then onResume).
		initMap();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mMapView.onDestroy();
	}


	/**
	 * 对底部菜单初始化
	 **/
	private void initViews()
	{
		mTabBtnGpsSet = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_set);
		mTabBtnGpsPos = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_pos);
		mTabBtnGpsMine = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_mine);
		mTabBtnGpsSet.setOnClickListener(this);
		mTabBtnGpsPos.setOnClickListener(this);
		mTabBtnGpsMine.setOnClickListener(this);
	}
	/**
	 * 对底部菜单的点击事件
	 */
	@Override
	public void onClick(View v)
	{
		// Maps the tab layouts' ids to indexes: 0 opens MainTotalSet, 1 opens a map screen, 2
		// stays on this screen; other ids are ignored.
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

	@SuppressLint("NewApi")
	private void setTabSelection(int index)
	{
		// 每次选中之前先清楚掉上次的选中状态
		resetBtn();
		// Cases 0 and 1 highlight the tab, finish this activity and start another with a fade;
		// finish only marks this activity to close, so the startActivity after it still runs. Case
		// 2 only highlights, which is how onCreate marks the current tab.
		switch (index)
		{
			case 0:
				((MyScaleableImageViewSet) mTabBtnGpsSet.findViewById(R.id.btn_tab_bottom_gps_set)).Setdisplaymode(1);
				mTabBtnGpsSet.setBackgroundResource(R.drawable.blue);
				finish();
				Intent intent = new Intent(this, MainTotalSet.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			case 1:
				((MyScaleableImageViewPos) mTabBtnGpsPos.findViewById(R.id.btn_tab_bottom_gps_pos)).Setdisplaymode(1);
				mTabBtnGpsPos.setBackgroundResource(R.drawable.blue);
				finish();
				// The stored locallanguage setting must parse as an integer; 1 opens MainMap01 and
				// any other number opens MainMap01Baidu, so 2, for example, leads to
				// MainMap01Baidu.
				int ilocallanguage=Integer.parseInt( MyUtil.Query_MyBasicInfo("locallanguage") );
				if(ilocallanguage==1)
				{
					intent  = new Intent(this, MainMap01.class);
				}else{
					intent  = new Intent(this, MainMap01Baidu.class);
				}
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			case 2:
				((MyScaleableImageViewMine) mTabBtnGpsMine.findViewById(R.id.btn_tab_bottom_gps_mine)).Setdisplaymode(1);
				mTabBtnGpsMine.setBackgroundResource(R.drawable.blue);
				break;
			default:
				break;
		}
	}

	/**
	 * Puts all three tabs into display mode 2 with a gray background, so setTabSelection can then
	 * give mode 1 and blue to the chosen tab alone.
	 */
	private void resetBtn()
	{
		((MyScaleableImageViewSet) mTabBtnGpsSet.findViewById(R.id.btn_tab_bottom_gps_set)).Setdisplaymode(2);
		((MyScaleableImageViewPos) mTabBtnGpsPos.findViewById(R.id.btn_tab_bottom_gps_pos)).Setdisplaymode(2);
		((MyScaleableImageViewMine) mTabBtnGpsMine.findViewById(R.id.btn_tab_bottom_gps_mine)).Setdisplaymode(2);
		mTabBtnGpsSet.setBackgroundResource(R.drawable.gray);
		mTabBtnGpsPos.setBackgroundResource(R.drawable.gray);
		mTabBtnGpsMine.setBackgroundResource(R.drawable.gray);
	}
	/**
	 * 加载地图数据
	 */
	private void initMap()
	{
 		// A missing lat, lng, paiming or touxiangpath extra makes parseFloat, parseInt or length()
 		// throw; the catch only logs it and no marker is drawn.
 		try
		{
			Intent intentsel = getIntent();// getIntent()将该项目中包含的原始intent检索出来，将检索出来的intent赋值给一个Intent类型的变量intent
			String username = intentsel.getStringExtra("name");
			String levelname = intentsel.getStringExtra("levelname");
			final String level = intentsel.getStringExtra("level");
			String paiming = intentsel.getStringExtra("paiming"); //排名
			final String touxiangpath = intentsel.getStringExtra("touxiangpath");
			String weixin = intentsel.getStringExtra("weixin");
			final float flat = Float.parseFloat(intentsel.getStringExtra("lat"));
			final float flng = Float.parseFloat(intentsel.getStringExtra("lng"));

			//设置信息
			mCustomImageViewLvYouInfo.SetData(username,levelname,level,Integer.parseInt(paiming),weixin);
			// A path longer than 5 characters is fetched through ImageLoader, and the marker is
			// built in its completion callback; shorter or empty paths use the bundled
			// touxiangsmall drawable at once.
			if(touxiangpath.length()>5)
			{
				/**
				 * 加载图片
				 */
				ImageLoader.getInstance().loadImage(touxiangpath, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


						Bitmap BgBitmapGreen;
						int ilevel=Integer.parseInt(level);
						// Level picks the marker background: 5 or below (including 0 and
						// negatives) gives biggreenbg1, 6 to 10 biggreenbg2, 11 to 15 biggreenbg3,
						// above 15 biggreenbg4. For example, level "12" fails the first two tests
						// and gets biggreenbg3.
						if(ilevel<=5 )
						{
							BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMineMapBaidu.this, R.drawable.biggreenbg1);
						}else if(ilevel<=10&&ilevel>=6){
							BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMineMapBaidu.this, R.drawable.biggreenbg2);
						}else if(ilevel<=15&&ilevel>=11){
							BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMineMapBaidu.this, R.drawable.biggreenbg3);
						}else{
							BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMineMapBaidu.this, R.drawable.biggreenbg4);
						}

						mCustomImageViewLvYouInfo.SetSelfBitmap(loadedImage);
						// GenerateMapTouXiang builds the marker icon from the level background and
						// the avatar. The options below anchor the icon at (0.5, 1), so its bottom
						// centre sits on the user's coordinates, and make it draggable.
						Bitmap MarkBitmapGreen = MyUtil.GenerateMapTouXiang(BgBitmapGreen, loadedImage);
						//自己标点
						MarkerOptions markerOptionTouXiang = new MarkerOptions().position(new LatLng(flat, flng)).draggable(true).anchor(0.5f, 1).icon(
								BitmapDescriptorFactory.fromBitmap(MarkBitmapGreen));
						// initMap runs from onCreate and again from onResume: one marker stays
						mBaiduMap.clear();
						// 在地图上添加Marker，并显示
						Marker marker1 = (Marker) (mBaiduMap.addOverlay(markerOptionTouXiang));


						LatLng LatLng1 = new LatLng(flat, flng);
						// Bounds built from one point have no extent, so newLatLngBounds centres
						// the map on that point; animateMapStatus moves there with animation
						// instead of jumping.
						LatLngBounds bounds = new LatLngBounds.Builder().include(LatLng1).build();
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
						// //区域缩放至指定经纬度
						mBaiduMap.animateMapStatus(u);
					}
				});

			}else{

				Bitmap BgBitmapGreen;
				int ilevel=Integer.parseInt(level);
				// Same level-to-background mapping as in the image callback, so both branches give
				// the same background for a given level.
				if(ilevel<=5 )
				{
					BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(this, R.drawable.biggreenbg1);
				}else if(ilevel<=10 &&ilevel>=6){
					BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(this, R.drawable.biggreenbg2);
				}else if(ilevel<=15&&ilevel>=11){
					BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(this, R.drawable.biggreenbg3);
				}else{
					BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(this, R.drawable.biggreenbg4);
				}
				// Without a usable avatar path, the bundled touxiangsmall drawable is the avatar,
				// both in the info view and inside the marker.
				Bitmap TouXiangBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(this, R.drawable.touxiangsmall);
				mCustomImageViewLvYouInfo.SetSelfBitmap(TouXiangBitmap);
				Bitmap MarkBitmapGreen = MyUtil.GenerateMapTouXiang(BgBitmapGreen, TouXiangBitmap);
				//自己标点
				MarkerOptions markerOptionTouXiang = new MarkerOptions().position(new LatLng(flat, flng)).draggable(true).anchor(0.5f, 1).icon(
						BitmapDescriptorFactory.fromBitmap(MarkBitmapGreen));
				// initMap runs from onCreate and again from onResume: one marker stays
				mBaiduMap.clear();
				// 在地图上添加Marker，并显示
				Marker marker = (Marker) (mBaiduMap.addOverlay(markerOptionTouXiang));

				LatLng LatLng1 = new LatLng(flat, flng);
				LatLngBounds bounds = new LatLngBounds.Builder().include(LatLng1).build();
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
				// //区域缩放至指定经纬度
				mBaiduMap.animateMapStatus(u);
			}
		} catch (Exception e)
		{
			// Errors are only logged under tag weilan; the screen then stays without a marker.
			MyUtil.DisPlayMyLogTag("weilan", "我的界面:" + e.getMessage());
		}

	}




}
