/*
 * Runs the "mine" map screen with the same three-tab bottom bar, and highlights the mine tab on
 * creation. A tab click goes through onClick to setTabSelection. For the settings and position
 * tabs, setTabSelection also finishes this activity and opens the matching screen; for the
 * position tab it picks one of two map activities by the stored language value. The title bar's
 * callback closes the screen whatever button mode it reports.
 */
package com.LanviDex.Map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.main.TotalSet.MainTotalSet;
import com.VELLEREN.mainframework.fragment.MainMap01;
import com.VELLEREN.mine.MainMineMapTitle;
import com.VELLEREN.util.MyUtil;
import com.belvarel.view.MyScaleableImageViewMine;
import com.belvarel.view.MyScaleableImageViewPos;
import com.belvarel.view.MyScaleableImageViewSet;
import com.telvolin.view.CustomImageViewLvYouInfo;

public class MainMineMapGoogle extends FragmentActivity  implements View.OnClickListener {
	
	MainMineMapTitle mMainMineMapTitle;	
	
	CustomImageViewLvYouInfo mCustomImageViewLvYouInfo;

	private LinearLayout mTabBtnGpsSet;
	private LinearLayout mTabBtnGpsPos;
	private LinearLayout mTabBtnGpsMine;	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_mine_map_google);
	
		
		//绑定		
		initViews();
	
		// Index 2 only changes the highlight; indexes 0 and 1 would finish the activity, so
		// creation uses 2 to stay on this screen.
		setTabSelection(2);
	
        mCustomImageViewLvYouInfo = (CustomImageViewLvYouInfo)findViewById(R.id.id_CustomImageViewLvYouInfo);
		

		setUpMapIfNeeded();	

		//回退按钮
		mMainMineMapTitle = (MainMineMapTitle)findViewById(R.id.id_MainMineMapTitle);
		// The mode argument is ignored: any title button press finishes this activity.
		mMainMineMapTitle.setOnClick(new MainMineMapTitle.IMainMineMapTitleCoallBack(){

			@Override
			public void onClickButton(int mode) {
				finish();	
			}			
		});
		
		
	}

	
	@Override
	protected void onResume() {
		super.onResume();

		setUpMapIfNeeded();
	
	}
	
	
	
	


		private void setUpMapIfNeeded() {
		
	}
	
	
	
	private void setUpMap() {
	
	}
	
	private void initMap() {

	}




	/**
	 * 初始化组件
	 */
	private void initViews() {
		
		//绑定
		mTabBtnGpsSet = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_set);
		mTabBtnGpsPos = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_pos);
		mTabBtnGpsMine = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_mine);
		// Each tab routes to onClick below, which passes 0, 1 or 2 to setTabSelection.
		mTabBtnGpsSet.setOnClickListener(this);
		mTabBtnGpsPos.setOnClickListener(this);
		mTabBtnGpsMine.setOnClickListener(this);
		
	
	}





	/**
	 * Here the navigation lives in setTabSelection, so a click only turns the view id into a tab
	 * index.
	 */
	@Override
	public void onClick(View v) {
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
			
			default:
				break;
		}
	}
	



	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		resetBtn();
		
		// resetBtn has just cleared all three tabs to mode 2 on gray, so only the chosen tab is
		// switched to mode 1 on blue.
		switch (index) {
		case 0:
			// 改变选中tab控件的图片和背景
			MyScaleableImageViewSet imageTabBtnGpsSet = (MyScaleableImageViewSet) mTabBtnGpsSet
					.findViewById(R.id.btn_tab_bottom_gps_set);
			imageTabBtnGpsSet.Setdisplaymode(1);
			mTabBtnGpsSet.setBackgroundResource(R.drawable.blue);
			//结束当前页面
			finish();
			// Finishing before starting the settings screen means back from settings does not
			// return here.
			Intent intent = new Intent(this, MainTotalSet.class);
			startActivity(intent);
			//加动画效果	
			this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			
			break;
		case 1:
			// 改变选中tab控件的图片和背景
			MyScaleableImageViewPos imagemTabBtnGpsPos = (MyScaleableImageViewPos) mTabBtnGpsPos
					.findViewById(R.id.btn_tab_bottom_gps_pos);
			imagemTabBtnGpsPos.Setdisplaymode(1);
			mTabBtnGpsPos.setBackgroundResource(R.drawable.blue);
			
			//结束当前页面
			finish();
			
			// The stored language picks the target: 1 opens MainMap01 and any other value opens
			// MainMap01Google; a non-numeric stored value throws before either starts.
			int ilocallanguage = Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));


				if(ilocallanguage==1){
					Intent intent2 = new Intent(this, MainMap01.class);		
					startActivity(intent2);
				}else{
					Intent intent2 = new Intent(this, MainMap01Google.class);		
					startActivity(intent2);
				}					
				//加动画效果		
				this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		     
			break;
		case 2:
			// 改变选中tab控件的图片和背景
			MyScaleableImageViewMine imagemTabBtnGpsMine = (MyScaleableImageViewMine) mTabBtnGpsMine
					.findViewById(R.id.btn_tab_bottom_gps_mine);
			imagemTabBtnGpsMine.Setdisplaymode(1);
			// This is already the current screen, so only the highlight changes and no navigation
			// happens.
			mTabBtnGpsMine.setBackgroundResource(R.drawable.blue);
		
			break;
		
		default:
			break;
		}
		
	
	}
	
	
	private void resetBtn() {
	

		MyScaleableImageViewSet imageTabBtnGpsSet = (MyScaleableImageViewSet) mTabBtnGpsSet
				.findViewById(R.id.btn_tab_bottom_gps_set);
		// Mode 2 is the unselected look, which setTabSelection replaces for the chosen tab.
		imageTabBtnGpsSet.Setdisplaymode(2);
		
		
		MyScaleableImageViewPos imageTabBtnGpsPos= (MyScaleableImageViewPos) mTabBtnGpsPos
				.findViewById(R.id.btn_tab_bottom_gps_pos);
		imageTabBtnGpsPos.Setdisplaymode(2);
		
		MyScaleableImageViewMine imageTabBtnGpsMine= (MyScaleableImageViewMine) mTabBtnGpsMine
				.findViewById(R.id.btn_tab_bottom_gps_mine);
		imageTabBtnGpsMine.Setdisplaymode(2);	
		
		
		mTabBtnGpsSet.setBackgroundResource(R.drawable.gray);
		mTabBtnGpsPos.setBackgroundResource(R.drawable.gray);
		mTabBtnGpsMine.setBackgroundResource(R.drawable.gray);
		

	}



}
