/*
 * An Android activity that shows a set of pages in a ViewFlipper, switched by horizontal flings in
 * the upper part of the screen or by a five-circle indicator placed in its own overlay window.
 * onCreate reads stored values through MyUtil: today's, seven-day, this-week and last-week
 * mileage, power, and the max-speed and light settings. A Timer then posts a message every 50 ms
 * to a handler on the main thread, which moves the progress bars one step toward those targets and
 * reloads the targets every 20 ticks. Tapping the max-speed or light ring saves the value and
 * broadcasts it to the service; a receiver for the service's reply rolls the value back on
 * failure. The overlay is added in onResume and removed in onPause, and the timer and receiver are
 * released in onDestroy.
 */
package com.VELLEREN.main.TotalSet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.mainframework.fragment.MainMap01;
import com.VELLEREN.mainframework.fragment.MainTab05;
import com.VELLEREN.mine.MainMineView;
import com.VELLEREN.util.MyUtil;
import com.BrinoVan.Map.MainMap01Baidu;
import com.belvarel.view.MyFiveCricleImageView;
import com.belvarel.view.MyScaleableImageViewMine;
import com.belvarel.view.MyScaleableImageViewPos;
import com.belvarel.view.MyScaleableImageViewSet;
import com.telvolin.view.CustomImageViewLight;
import com.telvolin.view.CustomImageViewWeiLan;
import com.telvolin.view.HorizontalProgressBarCustomPower;
import com.telvolin.view.HorizontalProgressBarSevenDay;
import com.telvolin.view.RoundProgressBarCustom;
import com.telvolin.view.RoundProgressBarCustomFence;
import com.telvolin.view.RoundProgressBarCustomLight;
import com.telvolin.view.RoundProgressBarCustomMaxSpeed;
import com.telvolin.view.RoundProgressBarCustomPower;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class MainTotalSet extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener {

	/**
	 * Both are rebuilt on each onResume by initFloatView; onPause uses wm to remove the overlay
	 * added there.
	 */
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	private MyFiveCricleImageView mMyFiveCricleImageView;
	private ViewFlipper viewFlipper = null;
	/**
	 * Fed every touch from dispatchTouchEvent; its callbacks are this activity's
	 * onDown/onFling/etc.
	 */
	GestureDetector detector;

	private RoundProgressBarCustom mRoundProgressBar4;
	private HorizontalProgressBarSevenDay mHorizontalProgressBarSevenDay;
	private RoundProgressBarCustomPower mRoundProgressBarCustomPower;
	private HorizontalProgressBarCustomPower mHorizontalProgressBarCustomPower;
	private RoundProgressBarCustomMaxSpeed mRoundProgressBarCustomMaxSpeed;
	private RoundProgressBarCustomLight mRoundProgressBarCustomLight;
	private CustomImageViewLight mCustomImageViewLight;

	Timer timer;
	/**
	 * The handler does not check the message code, so every message it receives counts as a tick.
	 */
	private static final int MSG_PROGRESS_UPDATE = 0x110;

	/**
	 * Minimum horizontal travel in pixels for a fling to change page; with minVelocity 0, any
	 * nonzero horizontal speed passes the velocity test.
	 */
	private int horizontalMinDistance = 20;
	private int minVelocity = 0;
	/**
	 * Seven-day targets; v1..v7 below are the values currently drawn, starting at 0 and raised by
	 * vAdd per tick until they reach these targets.
	 */
	private float v1MAX = 0;
	private float v2MAX = 0;
	private float v3MAX = 0;
	private float v4MAX = 0;
	private float v5MAX = 0;
	private float v6MAX = 0;
	private float v7MAX = 0;
	private float v1 = 0;
	private float v2 = 0;
	private float v3 = 0;
	private float v4 = 0;
	private float v5 = 0;
	private float v6 = 0;
	private float v7 = 0;
	/**
	 * At 0.1 per 50 ms tick a bar grows by 2 per second, so a target of 5.0 is reached after 50
	 * ticks, about 2.5 s.
	 */
	private float vAdd = 0.1f;
	private int viewWidth = 0;
	private int viewHeight = 0;
	/**
	 * Flings that touch this raw Y or anything below it are ignored, e.g. a 1920 px tall screen
	 * gives 1027.
	 */
	private int viewHeightTouchAble = 0;
	/**
	 * Zero-based index of the page last selected by the indicator or by a fling.
	 */
	private int targetindex = 0;
	// Bottom Status
	private LinearLayout mTabBtnGpsSet;
	private LinearLayout mTabBtnGpsPos;
	private LinearLayout mTabBtnGpsMine;

	// 速度设定
	private int SpeedMode = 0;// 0表示限速，1表示灯光
	/**
	 * Target for the mileage ring, always kept in 0..100.
	 */
	private int LiChengYuanHuProgressMax = 0;
	/**
	 * Shared target for both power bars: the horizontal bar climbs up to it and the round bar
	 * falls down to it.
	 */
	private int PowerCur = 0;
	/**
	 * Counts handler ticks; at 20 ticks (about one second) the stored targets are reloaded.
	 */
	private int TimerCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_total_set);

		viewFlipper = (ViewFlipper) findViewById(R.id.myViewFlipperTotalSet);
		MyUtil.LoginState = true;

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		viewWidth = metric.widthPixels; // 屏幕宽度（像素）
		viewHeight = metric.heightPixels; // 屏幕高度（像素）
		// Example: a height of 2000 px gives a limit of 1070 px.
		viewHeightTouchAble = (int) (viewHeight * 0.535f);

		initViews();
		detector = new GestureDetector(this, this);

		mRoundProgressBar4 = (RoundProgressBarCustom) findViewById(R.id.id_progress04);
		mHorizontalProgressBarSevenDay = (HorizontalProgressBarSevenDay) findViewById(R.id.id_progressbar01);
		mRoundProgressBarCustomPower = (RoundProgressBarCustomPower) findViewById(R.id.id_progress_power);
		mHorizontalProgressBarCustomPower = (HorizontalProgressBarCustomPower) findViewById(R.id.id_progress_power_Horizontal);
		mRoundProgressBarCustomMaxSpeed = (RoundProgressBarCustomMaxSpeed) findViewById(R.id.id_progress_maxspeed);
		mRoundProgressBarCustomLight = (RoundProgressBarCustomLight) findViewById(R.id.id_progress_ligfht);
		mCustomImageViewLight = (CustomImageViewLight) findViewById(R.id.id_customimageview_light);

		// mode is the newly chosen max speed; it is stored first, the service is told to update,
		// and then both values are sent for writing, with the light value read back from storage.
		// parseInt throws if the stored light value is not an integer.
		mRoundProgressBarCustomMaxSpeed
				.setOnClick(new RoundProgressBarCustomMaxSpeed.ICustomMaxSpeedCoallBack() {
					@Override
					public void onClickButton(int mode) {
						SpeedMode = 0;// 限速
						// 先保存设置，再通知服务异步发送指令
						MyUtil.Update_MyBasicInfo("maxspeed", String.valueOf(mode));
						// setPackage limits delivery of the broadcast to receivers in this app's
						// own package.
						Intent it = new Intent("com.VELLEREN.Service.UpdateSpeed");
						it.setPackage(getPackageName());
						sendBroadcast(it);
						int maxspeed = mode;
						int lightspeed = Integer.parseInt(MyUtil.Query_MyBasicInfo("lightspeed"));
						Intent bleit = new Intent("com.VELLEREN.Service.WriteBle");
						bleit.putExtra("maxspeed", maxspeed);
						bleit.putExtra("lightspeed", lightspeed);
						bleit.setPackage(getPackageName());
						sendBroadcast(bleit);
					}
				});

		// Mirror of the max-speed callback: stores the new light value and sends it with the
		// stored max speed.
		mRoundProgressBarCustomLight.setOnClick(new RoundProgressBarCustomLight.ICustomLightCoallBack() {
			@Override
			public void onClickButton(int mode) {
				SpeedMode = 1;// 灯光
				// 先保存设置，再通知服务异步发送指令
				MyUtil.Update_MyBasicInfo("lightspeed", String.valueOf(mode));
				Intent it = new Intent("com.VELLEREN.Service.UpdateSpeed");
				it.setPackage(getPackageName());
				sendBroadcast(it);
				int maxspeed = Integer.parseInt(MyUtil.Query_MyBasicInfo("maxspeed"));
				int lightspeed = mode;
				Intent bleit = new Intent("com.VELLEREN.Service.WriteBle");
				bleit.putExtra("maxspeed", maxspeed);
				bleit.putExtra("lightspeed", lightspeed);
				bleit.setPackage(getPackageName());
				sendBroadcast(bleit);
			}
		});

		// Listeners for the fence ring and its image are wired by MainTab05's static helper.
		MainTab05.SetFenceListeners(this, (RoundProgressBarCustomFence) findViewById(R.id.id_progress_fence),
				(CustomImageViewWeiLan) findViewById(R.id.id_customimageview_weilan));

		mRoundProgressBar4.SetsTextLiCheData(MyUtil.Query_MyBasicInfo("todaylicheng"));
		
		//七天的值
		v1MAX = MyUtil.GetDiTanValue("day1licheng");
		v2MAX = MyUtil.GetDiTanValue("day2licheng");
		v3MAX = MyUtil.GetDiTanValue("day3licheng");
		v4MAX = MyUtil.GetDiTanValue("day4licheng");
		v5MAX = MyUtil.GetDiTanValue("day5licheng");
		v6MAX = MyUtil.GetDiTanValue("day6licheng");
		v7MAX = MyUtil.GetDiTanValue("day7licheng");

		// 本周里程与上周里程之比
		LiChengYuanHuProgressMax = 0;
		float fbenzhoulicheng = Float.parseFloat(MyUtil.Query_MyBasicInfo("benzhoulicheng"));
		float fshangzhoulicheng = Float.parseFloat(MyUtil.Query_MyBasicInfo("shangzhoulicheng"));

		if (fshangzhoulicheng <= 0) {
			LiChengYuanHuProgressMax = 100;
		} else {
			LiChengYuanHuProgressMax = (int) (fbenzhoulicheng / fshangzhoulicheng * 100);
		}

		if (LiChengYuanHuProgressMax < 0)
			LiChengYuanHuProgressMax = 0;
		if (LiChengYuanHuProgressMax > 100)
			LiChengYuanHuProgressMax = 100;

		PowerCur = MyUtil.GetIntPowerCur();
		
		// 初始化二个圆环
		mRoundProgressBarCustomMaxSpeed.SetsweepAngleGray(Integer.parseInt(MyUtil.Query_MyBasicInfo("maxspeed")));
		mRoundProgressBarCustomLight.SetsweepAngleGray(Integer.parseInt(MyUtil.Query_MyBasicInfo("lightspeed")));

		// 使用Timer和Handler来定时更新进度
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
				} catch (Exception e) {
					MyUtil.DisPlayMyLogTag("mylogT", e.getMessage());
				}
			}
		}, 0, 50);
				
		// Registered with MyUtil.BROADCAST_PERMISSION, so only senders that hold that permission
		// reach this receiver.
		mBroadcastReceiverSpeedSet = new MyBroadcastReceiverSpeedSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.VELLEREN.Service.SpeedReturn");
		registerReceiver(mBroadcastReceiverSpeedSet, filter, MyUtil.BROADCAST_PERMISSION, null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets onResume read the "mode" extra from the newest launch
		// and not from the first one.
		setIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A new overlay is created on every resume; it pairs with the removeView in onPause.
		initFloatView();
		try {
			// "2" opens the fifth page (index 4) with indicator 5, and "1" opens the second page
			// (index 1) with indicator 2; any other value leaves the page unchanged.
			String smode = getIntent().getStringExtra("mode");
			if (smode != null) {
				if (smode.equals("2")) {
					mMyFiveCricleImageView.SetDisplayMode(5);
					viewFlipper.setDisplayedChild(4);
				} else if (smode.equals("1")) {
					mMyFiveCricleImageView.SetDisplayMode(2);
					viewFlipper.setDisplayedChild(1);
				}
			}	
		} catch (Exception e) {
			MyUtil.DisPlayMyLogTag("weilan", "设置界面:"+e.getMessage());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		wm.removeView(mMyFiveCricleImageView);
	}

	private void initViews() {
		mTabBtnGpsSet = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_set);
		mTabBtnGpsPos = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_pos);
		mTabBtnGpsMine = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_mine);
		mTabBtnGpsSet.setOnClickListener(this);
		mTabBtnGpsPos.setOnClickListener(this);
		mTabBtnGpsMine.setOnClickListener(this);
	}

	/**
	 * Every tab is reset to its normal look, then the chosen tab is highlighted. Tab 0 only
	 * changes appearance; tabs 1 and 2 also finish this activity and open another one with a fade.
	 */
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// 在每次点击后将所有的底部按钮(ImageButton)颜色改为灰色，然后根据点击的按钮改变颜色
		resetBtn();
		switch (index) {
		case 0:
			MyScaleableImageViewSet mMyScaleableImageViewSet = (MyScaleableImageViewSet) mTabBtnGpsSet
					.findViewById(R.id.btn_tab_bottom_gps_set);
			mMyScaleableImageViewSet.Setdisplaymode(1);
			mTabBtnGpsSet.setBackgroundResource(R.drawable.blue);
			break;
		case 1:
			MyScaleableImageViewPos mMyScaleableImageViewPos = (MyScaleableImageViewPos) mTabBtnGpsPos
					.findViewById(R.id.btn_tab_bottom_gps_pos);
			mMyScaleableImageViewPos.Setdisplaymode(1);
			mTabBtnGpsPos.setBackgroundResource(R.drawable.blue);

			finish();
			Intent intent;
			int ilocallanguage = Integer
					.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));
			// A stored language of 1 opens MainMap01; any other value opens MainMap01Baidu.
			if (ilocallanguage == 1) {
				intent = new Intent(this, MainMap01.class);
			} else {
				intent = new Intent(this, MainMap01Baidu.class);
			}
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case 2:
			MyScaleableImageViewMine myScaleableImageViewMine = (MyScaleableImageViewMine) mTabBtnGpsMine
					.findViewById(R.id.btn_tab_bottom_gps_mine);
			myScaleableImageViewMine.Setdisplaymode(1);// 设置显示
			mTabBtnGpsMine.setBackgroundResource(R.drawable.blue);

			finish();
			Intent intent2 = new Intent(this, MainMineView.class);
			startActivity(intent2);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
	}

	/**
	 * Display mode 2 and the gray background mark a tab as not selected.
	 */
	private void resetBtn() {
		MyScaleableImageViewSet mMyScaleableImageViewSet = (MyScaleableImageViewSet) mTabBtnGpsSet.findViewById(R.id.btn_tab_bottom_gps_set);
		mMyScaleableImageViewSet.Setdisplaymode(2);// 2 设置为普通模式

		MyScaleableImageViewPos mMyScaleableImageViewPos = (MyScaleableImageViewPos) mTabBtnGpsPos.findViewById(R.id.btn_tab_bottom_gps_pos);
		mMyScaleableImageViewPos.Setdisplaymode(2);// 2 设置为普通模式

		MyScaleableImageViewMine myScaleableImageViewMine = (MyScaleableImageViewMine) mTabBtnGpsMine.findViewById(R.id.btn_tab_bottom_gps_mine);
		myScaleableImageViewMine.Setdisplaymode(2);// 2 设置为普通模式

		mTabBtnGpsSet.setBackgroundResource(R.drawable.gray);
		mTabBtnGpsPos.setBackgroundResource(R.drawable.gray);
		mTabBtnGpsMine.setBackgroundResource(R.drawable.gray);

	}

	/**
	 * Builds a TYPE_TOAST overlay that is not focusable and not touch-modal, so touches outside it
	 * still reach the activity. It spans the full screen width and is 3.33% of the width tall,
	 * e.g. 36 px on a 1080 px wide screen.
	 */
	private void initFloatView() {
		wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// 以屏幕左上角为原点
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.width = viewWidth;
		wmParams.height = (int) (viewWidth * 0.0333f);
		createFloatView();
	}

	/**
	 * The indicator's mode is 1-based and is turned into a page index. The slide direction depends
	 * on whether the target lies before or after the current page, and tapping the current page
	 * does nothing. Opening page 1 sets the round power bar to 100 and the horizontal bar to 0, so
	 * the handler animates both toward PowerCur again.
	 */
	private void createFloatView() {

		mMyFiveCricleImageView = new MyFiveCricleImageView(this);

		mMyFiveCricleImageView.setOnClick(new MyFiveCricleImageView.IFiveCricleCoallBack() {
			@Override
			public void onClickButton(int mode) {
				int curindex = viewFlipper.getDisplayedChild();
				targetindex = mode - 1;

				if (curindex > targetindex) {
					viewFlipper.setInAnimation(MainTotalSet.this, R.anim.in_leftright);
					viewFlipper.setOutAnimation(MainTotalSet.this, R.anim.out_leftright);
					viewFlipper.setDisplayedChild(targetindex);
					if (targetindex == 1) {
						mRoundProgressBarCustomPower.setProgress(100);
						mHorizontalProgressBarCustomPower.setProgress(0);
					}
				} else if (curindex < targetindex) {
					viewFlipper.setInAnimation(MainTotalSet.this, R.anim.in_rightleft);
					viewFlipper.setOutAnimation(MainTotalSet.this, R.anim.out_rightleft);
					viewFlipper.setDisplayedChild(targetindex);
					if (targetindex == 1) {
						mRoundProgressBarCustomPower.setProgress(100);
						mHorizontalProgressBarCustomPower.setProgress(0);
					}
				}
			}
		});

		wmParams.x = 0;
		// Placed at 55% of the screen height, just below the 53.5% line under which flings are
		// ignored.
		wmParams.y = (int) (viewHeight * 0.550f);// 窗口坐标UP_DOWM
		wm.addView(mMyFiveCricleImageView, wmParams);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops new ticks; the receiver registered in onCreate is then
		// released.
		if (timer != null)
			timer.cancel();
		
		unregisterReceiver(mBroadcastReceiverSpeedSet);

		MyUtil.ProcessQuit(MainTotalSet.this);
	}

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
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {

		super.dispatchTouchEvent(e);
		return detector.onTouchEvent(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 只响应屏幕上方区域的滑动
		if (e1.getRawY() >= viewHeightTouchAble || e2.getRawY() >= viewHeightTouchAble)
			return true;

		if (e1.getX() - e2.getX() > horizontalMinDistance && Math.abs(velocityX) > minVelocity) {
			viewFlipper.setInAnimation(this, R.anim.in_rightleft);
			viewFlipper.setOutAnimation(this, R.anim.out_rightleft);
			viewFlipper.showNext();
			int curindex = viewFlipper.getDisplayedChild();
			mMyFiveCricleImageView.SetDisplayMode(curindex + 1);
			targetindex = curindex;
			if (targetindex == 1) {
				mRoundProgressBarCustomPower.setProgress(100);
				mHorizontalProgressBarCustomPower.setProgress(0);
			}
		} else if (e2.getX() - e1.getX() > horizontalMinDistance && Math.abs(velocityX) > minVelocity) {

			viewFlipper.setInAnimation(this, R.anim.in_leftright);
			viewFlipper.setOutAnimation(this, R.anim.out_leftright);
			viewFlipper.showPrevious();
			int curindex = viewFlipper.getDisplayedChild();
			mMyFiveCricleImageView.SetDisplayMode(curindex + 1);
			targetindex = curindex;
			if (targetindex == 1) {
				mRoundProgressBarCustomPower.setProgress(100);
				mHorizontalProgressBarCustomPower.setProgress(0);
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}


	/**
	 * Holds the activity only weakly, so queued ticks do not keep it alive; once it has been
	 * collected, ticks are ignored.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<MainTotalSet> mActivity;

		public MyHandler(MainTotalSet activity) {
			mActivity = new WeakReference<MainTotalSet>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MainTotalSet weakMainTotalSet = mActivity.get();
			if (weakMainTotalSet != null) {
				weakMainTotalSet.TimerCount++;
				if (weakMainTotalSet.TimerCount >= 20) {
					weakMainTotalSet.TimerCount = 0;

					// 更新今日里程
					weakMainTotalSet.mRoundProgressBar4.SetsTextLiCheData(MyUtil.Query_MyBasicInfo("todaylicheng"));
					
					//七天的值
					weakMainTotalSet.v1MAX = MyUtil.GetDiTanValue("day1licheng");
					weakMainTotalSet.v2MAX = MyUtil.GetDiTanValue("day2licheng");
					weakMainTotalSet.v3MAX = MyUtil.GetDiTanValue("day3licheng");
					weakMainTotalSet.v4MAX = MyUtil.GetDiTanValue("day4licheng");
					weakMainTotalSet.v5MAX = MyUtil.GetDiTanValue("day5licheng");
					weakMainTotalSet.v6MAX = MyUtil.GetDiTanValue("day6licheng");
					weakMainTotalSet.v7MAX = MyUtil.GetDiTanValue("day7licheng");

					weakMainTotalSet.LiChengYuanHuProgressMax = 0;
					// 更新本周里程
					float fbenzhoulicheng = Float.parseFloat(MyUtil.Query_MyBasicInfo("benzhoulicheng"));
					float fshangzhoulicheng = Float.parseFloat(MyUtil.Query_MyBasicInfo("shangzhoulicheng"));

					if (fshangzhoulicheng <= 0) {
						weakMainTotalSet.LiChengYuanHuProgressMax = 100;
					} else {
						weakMainTotalSet.LiChengYuanHuProgressMax = (int) (fbenzhoulicheng / fshangzhoulicheng * 100);
					}

					if (weakMainTotalSet.LiChengYuanHuProgressMax < 0)
						weakMainTotalSet.LiChengYuanHuProgressMax = 0;
					if (weakMainTotalSet.LiChengYuanHuProgressMax > 100)
						weakMainTotalSet.LiChengYuanHuProgressMax = 100;

					weakMainTotalSet.PowerCur = MyUtil.GetIntPowerCur();
					
				}

				// 圆环进度
				int roundProgress = weakMainTotalSet.mRoundProgressBar4.getProgress();
				if (roundProgress < weakMainTotalSet.LiChengYuanHuProgressMax) {
					roundProgress++;
					weakMainTotalSet.mRoundProgressBar4.setProgress(roundProgress);
				} else {
					weakMainTotalSet.mRoundProgressBar4.setProgress(weakMainTotalSet.LiChengYuanHuProgressMax);
				}

				// 水平进度
				int HorizontalPowerProgress = weakMainTotalSet.mHorizontalProgressBarCustomPower.getProgress();
				if (HorizontalPowerProgress < weakMainTotalSet.PowerCur) {
					HorizontalPowerProgress++;
					weakMainTotalSet.mHorizontalProgressBarCustomPower.setProgress(HorizontalPowerProgress);
				} else {
					weakMainTotalSet.mHorizontalProgressBarCustomPower.setProgress(weakMainTotalSet.PowerCur);
				}

				// 已用进度
				int RoundPowerProgress = weakMainTotalSet.mRoundProgressBarCustomPower.getProgress();
				if (RoundPowerProgress > weakMainTotalSet.PowerCur) {
					RoundPowerProgress--;
					weakMainTotalSet.mRoundProgressBarCustomPower.setProgress(RoundPowerProgress);
				} else {
					weakMainTotalSet.mRoundProgressBarCustomPower.setProgress(weakMainTotalSet.PowerCur);
				}

				// 七天里程逐步增长到目标值
				weakMainTotalSet.v1 += weakMainTotalSet.vAdd;
				weakMainTotalSet.v2 += weakMainTotalSet.vAdd;
				weakMainTotalSet.v3 += weakMainTotalSet.vAdd;
				weakMainTotalSet.v4 += weakMainTotalSet.vAdd;
				weakMainTotalSet.v5 += weakMainTotalSet.vAdd;
				weakMainTotalSet.v6 += weakMainTotalSet.vAdd;
				weakMainTotalSet.v7 += weakMainTotalSet.vAdd;

				// Clamping means a target that has dropped below the drawn value takes effect at
				// once, not stepwise.
				if (weakMainTotalSet.v1 > weakMainTotalSet.v1MAX)
					weakMainTotalSet.v1 = weakMainTotalSet.v1MAX;
				if (weakMainTotalSet.v2 > weakMainTotalSet.v2MAX)
					weakMainTotalSet.v2 = weakMainTotalSet.v2MAX;
				if (weakMainTotalSet.v3 > weakMainTotalSet.v3MAX)
					weakMainTotalSet.v3 = weakMainTotalSet.v3MAX;
				if (weakMainTotalSet.v4 > weakMainTotalSet.v4MAX)
					weakMainTotalSet.v4 = weakMainTotalSet.v4MAX;
				if (weakMainTotalSet.v5 > weakMainTotalSet.v5MAX)
					weakMainTotalSet.v5 = weakMainTotalSet.v5MAX;
				if (weakMainTotalSet.v6 > weakMainTotalSet.v6MAX)
					weakMainTotalSet.v6 = weakMainTotalSet.v6MAX;
				if (weakMainTotalSet.v7 > weakMainTotalSet.v7MAX)
					weakMainTotalSet.v7 = weakMainTotalSet.v7MAX;
				weakMainTotalSet.mHorizontalProgressBarSevenDay.SetSevenProcess(weakMainTotalSet.v1, weakMainTotalSet.v2, weakMainTotalSet.v3, weakMainTotalSet.v4,weakMainTotalSet.v5, weakMainTotalSet.v6, weakMainTotalSet.v7);
				weakMainTotalSet.mHorizontalProgressBarSevenDay.invalidate();

				// 更新光圈的亮度
				weakMainTotalSet.mCustomImageViewLight.UpdateGuangQuanBitmapAlpha();
			}
			
		}
	}
	
	// 定时更新界面进度
	private Handler mHandler = new MyHandler(this);
	
	/**
	 * Created and registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver mBroadcastReceiverSpeedSet = null;
    private class MyBroadcastReceiverSpeedSet extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String htmlStr = intent.getStringExtra("htmlstr");
			if(htmlStr.contains("ok") == false){
				MyUtil.DisplayDialog(MainTotalSet.this, "失败", htmlStr);
				
				//失败重新更新界面显示
				if(SpeedMode == 0){//限速
					mRoundProgressBarCustomMaxSpeed.SetsweepAngleGray(MyUtil.shangMaxSpeed);
					MyUtil.Update_MyBasicInfo("maxspeed", String.valueOf(MyUtil.shangMaxSpeed));
				}else{//灯光
					mRoundProgressBarCustomLight.SetsweepAngleGray(MyUtil.shangLightSpeed);
					MyUtil.Update_MyBasicInfo("lightspeed", String.valueOf(MyUtil.shangLightSpeed));
				}
			}
		}
	}
}
