/*
 * Shows one user on an AMap 2D map, with an info card and a three-tab bottom bar. onCreate
 * forwards the saved state to the MapView, takes its AMap, wires the tabs and marks the third tab
 * selected. initMap then reads the user's details and coordinates from the launching Intent's
 * string extras and places an avatar marker. The MapView's lifecycle calls are forwarded from the
 * matching Activity callbacks. Choosing either other tab, or tapping the title's arrow, finishes
 * this activity; the tabs first start the settings screen or one of two map screens.
 */
package com.VELLEREN.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.main.TotalSet.MainTotalSet;
import com.VELLEREN.mainframework.fragment.MainMap01;
import com.VELLEREN.util.MyUtil;
import com.LanviDex.Map.MainMap01Google;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.belvarel.view.MyScaleableImageViewMine;
import com.belvarel.view.MyScaleableImageViewPos;
import com.belvarel.view.MyScaleableImageViewSet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvolin.view.CustomImageViewLvYouInfo;

public class MainMineMap extends Activity implements View.OnClickListener {
	private LinearLayout mTabBtnGpsSet;
	private LinearLayout mTabBtnGpsPos;
	private LinearLayout mTabBtnGpsMine;

	private MapView mapView;
	private AMap aMap;
	CustomImageViewLvYouInfo mCustomImageViewLvYouInfo;
	MainMineMapTitle mMainMineMapTitle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_mine_map);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// init must follow mapView.onCreate. initViews must precede setTabSelection, which reads
		// the three tab fields.
		init();
		initViews();
		setTabSelection(2);

		// Looked up before initMap, which fills it.
		mCustomImageViewLvYouInfo = (CustomImageViewLvYouInfo) findViewById(R.id.id_CustomImageViewLvYouInfo);
		initMap();

		mMainMineMapTitle = (MainMineMapTitle) findViewById(R.id.id_MainMineMapTitle);
		mMainMineMapTitle
				.setOnClick(new MainMineMapTitle.IMainMineMapTitleCoallBack() {
					@Override
					public void onClickButton(final int mode) {
						// The mode from the title is ignored; any reported tap closes the screen.
						MainMineMap.this.finish();
					}
				});

	}

	private void initMap() {
		// A missing lat, lng, paiming or touxiangpath extra, or non-numeric text in one of them,
		// throws inside this try. The exception is logged and the map is left without a marker.
		try {
			Intent intentsel = getIntent();
			final String username = intentsel.getStringExtra("name");
			final String levelname = intentsel.getStringExtra("levelname");
			final String level = intentsel.getStringExtra("level");
			final String paiming = intentsel.getStringExtra("paiming");
			final String touxiangpath = intentsel.getStringExtra("touxiangpath");
			final String weixin = intentsel.getStringExtra("weixin");
			// Coordinates arrive as strings and are parsed to float before each LatLng is built.
			final float flat = Float.parseFloat(intentsel.getStringExtra("lat"));
			final float flng = Float.parseFloat(intentsel.getStringExtra("lng"));

			mCustomImageViewLvYouInfo.SetData(username, levelname, level,Integer.parseInt(paiming), weixin);

			// Paths longer than five characters load asynchronously, and the marker is built in
			// the completion callback. Shorter or empty paths use the bundled touxiangsmall
			// drawable at once. The other SimpleImageLoadingListener callbacks do nothing, so a
			// failed load adds no marker and no avatar.
			if (touxiangpath.length() > 5) {
				ImageLoader.getInstance().loadImage(touxiangpath,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

								// Level picks the marker background. 5 or less, zero and negatives
								// included, gives biggreenbg1; 6 to 10 gives biggreenbg2; 11 to 15
								// gives biggreenbg3; 16 and above gives biggreenbg4. For example,
								// level "12" gives biggreenbg3.
								int ilevel = Integer.parseInt(level);
								Bitmap BgBitmapGreen;
								if (ilevel <= 5) {
									BgBitmapGreen = MyUtil
											.LoadBitmapUseImageLoaderFromDrawable(
													MainMineMap.this,
													R.drawable.biggreenbg1);
								} else if (ilevel <= 10 && ilevel >= 6) {
									BgBitmapGreen = MyUtil
											.LoadBitmapUseImageLoaderFromDrawable(
													MainMineMap.this,
													R.drawable.biggreenbg2);
								} else if (ilevel <= 15 && ilevel >= 11) {
									BgBitmapGreen = MyUtil
											.LoadBitmapUseImageLoaderFromDrawable(
													MainMineMap.this,
													R.drawable.biggreenbg3);
								} else {
									BgBitmapGreen = MyUtil
											.LoadBitmapUseImageLoaderFromDrawable(
													MainMineMap.this,
													R.drawable.biggreenbg4);
								}

								mCustomImageViewLvYouInfo
										.SetSelfBitmap(loadedImage);

								// The level background and the avatar both feed
								// GenerateMapTouXiang, whose result becomes the marker icon.
								Bitmap MarkBitmapGreen = MyUtil
										.GenerateMapTouXiang(BgBitmapGreen,
												loadedImage);
								MarkerOptions markerOptionTouXiang = new MarkerOptions();
								markerOptionTouXiang
										.position(new LatLng(flat, flng));
								markerOptionTouXiang.draggable(true);// 设置Marker可拖动
								// Anchor (0.5, 1) puts the icon's bottom centre on the coordinate,
								// so the icon stands above the point.
								markerOptionTouXiang.anchor(0.5F, 1F);
								markerOptionTouXiang.icon(BitmapDescriptorFactory
										.fromBitmap(MarkBitmapGreen));
								Marker markerTouXiang = aMap
										.addMarker(markerOptionTouXiang);
								markerTouXiang.showInfoWindow();
								LatLng LatLng1 = new LatLng(flat, flng);
								// A bounds holding a single point, with 10 px padding, centres the
								// camera on the user.
								LatLngBounds bounds = new LatLngBounds.Builder()
										.include(LatLng1).build();
								aMap.moveCamera(CameraUpdateFactory
										.newLatLngBounds(bounds, 10));
							}
						});
			} else {
				// The same background choice as in the load callback, here paired with the bundled
				// avatar.
				int ilevel = Integer.parseInt(level);
				Bitmap BgBitmapGreen;
				if (ilevel <= 5) {
					BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(
							MainMineMap.this, R.drawable.biggreenbg1);
				} else if (ilevel <= 10 && ilevel >= 6) {
					BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(
							MainMineMap.this, R.drawable.biggreenbg2);
				} else if (ilevel <= 15 && ilevel >= 11) {
					BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(
							MainMineMap.this, R.drawable.biggreenbg3);
				} else {
					BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(
							MainMineMap.this, R.drawable.biggreenbg4);
				}
				Bitmap TouXiangBitmap = MyUtil
						.LoadBitmapUseImageLoaderFromDrawable(MainMineMap.this,
								R.drawable.touxiangsmall);
				mCustomImageViewLvYouInfo.SetSelfBitmap(TouXiangBitmap);

				Bitmap MarkBitmapGreen = MyUtil.GenerateMapTouXiang(BgBitmapGreen,
						TouXiangBitmap);
				MarkerOptions markerOptionTouXiang = new MarkerOptions();
				markerOptionTouXiang.position(new LatLng(flat, flng));
				markerOptionTouXiang.draggable(true);// 设置Marker可拖动
				markerOptionTouXiang.anchor(0.5F, 1F);
				markerOptionTouXiang.icon(BitmapDescriptorFactory
						.fromBitmap(MarkBitmapGreen));
				Marker markerTouXiang = aMap.addMarker(markerOptionTouXiang);
				markerTouXiang.showInfoWindow();
				LatLng LatLng1 = new LatLng(flat, flng);
				LatLngBounds bounds = new LatLngBounds.Builder()
						.include(LatLng1).build();
				aMap.moveCamera(CameraUpdateFactory
						.newLatLngBounds(bounds, 10));
			}

		} catch (Exception e) {
			MyUtil.DisPlayMyLogTag("weilan", "我的界面:" + e.getMessage());
		}
	}

	private void init() {
		// getMap runs only once; a second init keeps the existing AMap.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs each Activity lifecycle step forwarded, here and in the three callbacks
		// below.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	private void initViews() {

		mTabBtnGpsSet = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_set);

		mTabBtnGpsPos = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_pos);

		mTabBtnGpsMine = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_mine);

		mTabBtnGpsSet.setOnClickListener(this);
		mTabBtnGpsPos.setOnClickListener(this);
		mTabBtnGpsMine.setOnClickListener(this);
	}

	public void onClick(View v) {

		// Tab 2 is this screen, so tapping it only repaints the bar.
		switch (v.getId()) {
		case R.id.id_tab_bottom_gps_set:
			setTabSelection(0);
			break;
		case R.id.id_tab_bottom_gps_pos:
			setTabSelection(1);
			break;
		case R.id.id_tab_bottom_gps_mine:
			setTabSelection(2);
			break;

		}

	}

	@SuppressLint("NewApi")
	private void setTabSelection(int index) {

		// All three tabs are greyed (mode 2) before the chosen one is set to mode 1 and blue, so
		// only one tab looks selected.
		resetBtn();

		switch (index) {
		case 0:
			// 改变选中标签的图片和背景
			((MyScaleableImageViewSet) mTabBtnGpsSet
					.findViewById(R.id.btn_tab_bottom_gps_set))
					.Setdisplaymode(1);
			mTabBtnGpsSet.setBackgroundResource(R.drawable.blue);

			// finish() only marks this activity to close; the settings screen below still starts,
			// and the fade replaces the default transition.
			finish();
			Intent intent = new Intent(this, MainTotalSet.class);
			// 启动
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 1:
			// 改变选中标签的图片和背景
			((MyScaleableImageViewPos) mTabBtnGpsPos
					.findViewById(R.id.btn_tab_bottom_gps_pos))
					.Setdisplaymode(1);
			mTabBtnGpsPos.setBackgroundResource(R.drawable.blue);
			finish();

			// The stored locallanguage value must parse as an integer. 1 opens MainMap01, and any
			// other number opens MainMap01Google.
			int ilocallanguage = Integer.parseInt(MyUtil
					.Query_MyBasicInfo("locallanguage"));
			if (ilocallanguage == 1) {
				intent = new Intent(this, MainMap01.class);
			} else {
				intent = new Intent(MainMineMap.this, MainMap01Google.class);
			}
			// 启动
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 2:
			// 改变选中标签的图片和背景
			((MyScaleableImageViewMine) mTabBtnGpsMine
					.findViewById(R.id.btn_tab_bottom_gps_mine))
					.Setdisplaymode(1);
			// This is the current screen, so no navigation happens.
			mTabBtnGpsMine.setBackgroundResource(R.drawable.blue);
			break;
		default:
			break;
		}
	}

	private void resetBtn() {
		((MyScaleableImageViewSet) mTabBtnGpsSet
				.findViewById(R.id.btn_tab_bottom_gps_set)).Setdisplaymode(2);
		((MyScaleableImageViewPos) mTabBtnGpsPos
				.findViewById(R.id.btn_tab_bottom_gps_pos)).Setdisplaymode(2);
		((MyScaleableImageViewMine) mTabBtnGpsMine
				.findViewById(R.id.btn_tab_bottom_gps_mine)).Setdisplaymode(2);

		mTabBtnGpsSet.setBackgroundResource(R.drawable.gray);
		mTabBtnGpsPos.setBackgroundResource(R.drawable.gray);
		mTabBtnGpsMine.setBackgroundResource(R.drawable.gray);
	}

}
