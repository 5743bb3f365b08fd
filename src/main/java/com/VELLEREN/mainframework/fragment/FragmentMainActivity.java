/*
 * Main screen with a three-button bottom bar and a content area that holds five tab fragments.
 * Horizontal flings are caught by a GestureDetector fed from both dispatchTouchEvent and
 * onTouchEvent. Each fling steps FragmentIndex between 0 and 4 and passes it to
 * setFragmentSelection, which creates each fragment on first use and afterwards only hides and
 * shows it. Bar clicks go through setTabSelection, which restyles the buttons and, for the middle
 * one, opens a map activity chosen by the stored locallanguage value; they leave FragmentIndex and
 * the shown fragment untouched.
 */
package com.VELLEREN.mainframework.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.LanviDex.Map.MainMap01Google;

public class FragmentMainActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener{
	private LinearLayout mTabBtnGpsSet ;
	private LinearLayout mTabBtnGpsPos ;
	private LinearLayout mTabBtnGpsMine ;
	private FragmentManager fragmentManager;

	private MainTab01 mTab01;
	private MainTab02 mTab02;
	private MainTab03 mTab03;
	private MainTab04 mTab04;
	private MainTab05 mTab05;
	//手势
	GestureDetector detector;
	/**
	 * Index of the fragment in view, kept within 0..4 by onFling; starts at 0 to match
	 * setFragmentSelection(0) in onCreate.
	 */
	private int FragmentIndex = 0;
	/**
	 * A fling must cover more than this many pixels along x; with minVelocity 0, any nonzero
	 * horizontal speed passes the velocity test.
	 */
	private int horizontalMinDistance = 20;
	private int minVelocity = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored from a saved state: FragmentIndex starts at 0 again and the
		// first one is added below, so no restored fragment shows under it.
		super.onCreate(null);
		setContentView(R.layout.fragment_main);
		initViews();
		// Must be set before setFragmentSelection(0), which begins its transaction on this
		// manager; initViews likewise needs the layout set just above.
		fragmentManager = getFragmentManager();
		setFragmentSelection(0);
		
		//手势
		detector = new GestureDetector(this, this);
	}
	
	private void initViews()
	{
		mTabBtnGpsSet = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_set);
		mTabBtnGpsPos = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_pos);
		mTabBtnGpsMine = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_mine);

		mTabBtnGpsSet.setOnClickListener(this);
		mTabBtnGpsPos.setOnClickListener(this);
		mTabBtnGpsMine.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Bar ids map to 0..2 for setTabSelection; other ids are ignored.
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

	/**
	 * 根据传入的index参数来显示对应的Fragment。
	 * 
	 * @param index
	 *            每个Fragment对应的下标，0到4。
	 */
	
	@SuppressLint("NewApi")
	private void setFragmentSelection(int index) {
		// One transaction hides every fragment created so far, then adds or shows the target and
		// commits, so at most one is visible. Each fragment is added only once, on first
		// selection; later selections just show it, keeping its view. An index outside 0..4 hides
		// all and shows none.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		
		// 设置内容区域
		switch (index) {
		case 0: 
			if (mTab01 == null) {
				mTab01 = new MainTab01();
				transaction.add(R.id.id_content, mTab01);
			} else {
				transaction.show(mTab01);
			}
			break;
		case 1:
			if (mTab02 == null) {			
				mTab02 = new MainTab02();
				transaction.add(R.id.id_content, mTab02);

			} else {
				transaction.show(mTab02);
			}
			break;
		case 2:
			if (mTab03 == null) {
				mTab03 = new MainTab03();
				transaction.add(R.id.id_content, mTab03);
			} 
			else {
			
				transaction.show(mTab03);
			}
			break;
		case 3:
			if (mTab04 == null) {
				mTab04 = new MainTab04();
				transaction.add(R.id.id_content, mTab04);
			} else {
				transaction.show(mTab04);
			}
			break;
		case 4:
			if (mTab05 == null) {
				mTab05 = new MainTab05();
				transaction.add(R.id.id_content, mTab05);
			} else {
				transaction.show(mTab05);
			}
			break;
		}
		transaction.commit();
	}
	
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// Reset first so only the chosen button ends up in its pressed look.
		resetBtn();
		
		switch (index) {
		case 0:
			// 当点击了设置tab1时，改变控件的图片和背景
			((ImageButton) mTabBtnGpsSet.findViewById(R.id.btn_tab_bottom_gps_set)).setImageResource(R.drawable.gps_set_pressed);
			mTabBtnGpsSet.setBackgroundResource(R.drawable.blue);
			break;
		case 1:
			// 当点击了设置tab2时，改变控件的图片和背景，并进入地图界面
			((ImageButton) mTabBtnGpsPos.findViewById(R.id.btn_tab_bottom_gps_pos)).setImageResource(R.drawable.gps_pos_pressed);
			mTabBtnGpsPos.setBackgroundResource(R.drawable.blue);
				
			
			Intent intent;
			// A stored value of 1 opens MainMap01, any other value MainMap01Google; parseInt
			// throws if the value is null or not an integer.
			if(Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"))==1){
				 intent = new Intent(FragmentMainActivity.this, MainMap01.class);
			}
			else{
				 intent = new Intent(FragmentMainActivity.this, MainMap01Google.class);
			}
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);    		 
			
			break;
		case 2:
			// 当点击了设置tab3时，改变控件的图片和背景
			((ImageButton) mTabBtnGpsMine.findViewById(R.id.btn_tab_bottom_gps_mine)).setImageResource(R.drawable.gps_mine_pressed);
			mTabBtnGpsMine.setBackgroundResource(R.drawable.blue);
			
			break;
		
		}
		
	}

	/**
	 * 将所有tab按钮恢复为未选中状态
	 */
	private void resetBtn() {
		// 将所有的图片和背景重置
		((ImageButton) mTabBtnGpsSet.findViewById(R.id.btn_tab_bottom_gps_set)).setImageResource(R.drawable.gps_set_normal);
		((ImageButton) mTabBtnGpsPos.findViewById(R.id.btn_tab_bottom_gps_pos)).setImageResource(R.drawable.gps_pos_normal);
		((ImageButton) mTabBtnGpsMine.findViewById(R.id.btn_tab_bottom_gps_mine)).setImageResource(R.drawable.gps_mine_normal);
			
		mTabBtnGpsSet.setBackgroundResource(R.drawable.gray);
		mTabBtnGpsPos.setBackgroundResource(R.drawable.gray);
		mTabBtnGpsMine.setBackgroundResource(R.drawable.gray);
		
	}

	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		//隐藏所有fragment
		if (mTab01 != null) {
			transaction.hide(mTab01);
		}
		if (mTab02 != null) {
			transaction.hide(mTab02);
		}
		if (mTab03 != null) {
			transaction.hide(mTab03);
		}
		if (mTab04 != null) {
			transaction.hide(mTab04);
		}
		if (mTab05 != null) {
			transaction.hide(mTab05);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return detector.onTouchEvent(event);
	}

	/*
	 * 组件事件分发时先触发
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Lets the views handle the event first, so bar clicks still work, then feeds the same
		// event to the detector so flings are seen even over child views. The detector's result is
		// returned, not super's.
		super.dispatchTouchEvent(e);
		return detector.onTouchEvent(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		//在一次手势结束时触发
		//e1：第1个ACTION_DOWN MotionEvent
		//e2：最后一个ACTION_MOVE MotionEvent
		//velocityX：x轴上的移动速度，像素/秒
		//velocityY：y轴上的移动速度，像素/秒

		if (e1.getX() - e2.getX() > horizontalMinDistance
				&& Math.abs(velocityX) > minVelocity) {
			// 当手指从右往左滑动（水平）
			Log.i("mylog", "向左手势");
			// Right-to-left swipe steps back one fragment, clamped at 0: from 0 it goes to -1, is
			// set back to 0, and fragment 0 is simply shown again.
			FragmentIndex = FragmentIndex-1;
			if(FragmentIndex < 0 ){
				FragmentIndex = 0;
			}
			setFragmentSelection(FragmentIndex);
		} else if (e2.getX() - e1.getX() > horizontalMinDistance
				&& Math.abs(velocityX) > minVelocity) {
			// 当手指从左往右滑动（水平）
			Log.i("mylog", "向右手势");
			// Left-to-right swipe steps forward, clamped at 4: from 4 it goes to 5 and back to 4.
			FragmentIndex = FragmentIndex+1;
			if(FragmentIndex > 4 ){
				FragmentIndex = 4;
			}
			setFragmentSelection(FragmentIndex);
		}
		// Returned whether or not a swipe was recognised.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true makes the detector report the down event as handled.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
	
		return true;
	}
}
