/*
 * Runs the map screen: it binds three bottom tabs, highlights the position tab, and reads stored
 * values (language, last latitude and longitude, day counter, today's distance and average speed)
 * through MyUtil.Query_MyBasicInfo. A Timer posts a message to mHandler every second, and mHandler
 * refreshes the today-data view on the UI thread. Tapping the settings or mine tab finishes this
 * activity and starts the matching screen. The image button shares a screenshot, without the
 * status bar, to the WeChat timeline through the IWXAPI registered in onCreate. Every touch
 * reaches the gesture detector through dispatchTouchEvent, but each gesture callback returns false
 * or does nothing.
 */
package com.LanviDex.Map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.DataBase.MyPosInfo;
import com.VELLEREN.main.TotalSet.MainTotalSet;
import com.VELLEREN.mainframework.fragment.MainMapTitle;
import com.VELLEREN.mine.MainMineView;
import com.VELLEREN.util.CutomMarkerGoogle;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;
import com.belvarel.view.MyScaleableImageViewMine;
import com.belvarel.view.MyScaleableImageViewPos;
import com.belvarel.view.MyScaleableImageViewSet;
import com.belvarel.view.MyTwoCricleImageView;
import com.telvolin.view.CustomImageViewLvYouInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evlevel.view.CustomTextViewMyTodayData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainMap01Google extends FragmentActivity  implements View.OnClickListener,GestureDetector.OnGestureListener {

	CustomImageViewLvYouInfo mCustomImageViewLvYouInfo;
	//拖动层
	private MyTwoCricleImageView mMyTwoCricleImageView = null;
	/**
	 * Bottom tab containers, bound in initViews; setTabSelection and resetBtn look up image
	 * children inside them, so they must be bound before either runs.
	 */
	private LinearLayout mTabBtnGpsSet;
	private LinearLayout mTabBtnGpsPos;
	private LinearLayout mTabBtnGpsMine;	
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	private ViewFlipper viewFlipper = null;
	/**
	 * Screen size in pixels, filled in onCreate from the display metrics; initFloatView reads
	 * viewWidth, which onCreate has always set before onResume runs.
	 */
	private int viewWidth = 0;
	private int viewHeight=0;	
	private int viewHeightTouchAble = 0;
	GestureDetector detector;
	private int horizontalMinDistance = 20;
	private int minVelocity = 0;
	private int ilocalabsday=0;
	Timer timer = null;
	private int LastGpsInfoServerId=0;
	private boolean HaveFindStartPoint = false;
	private boolean HaveInitBound = false;
	private double StartLat = 0;
	private double StartLng = 0;
	private double StopLat = 0;
	private double StopLng = 0;
	/**
	 * Two bounding boxes, this one and the ...2 set, both seeded in onCreate with the stored
	 * position.
	 */
	private double MaxLat = 0;
	private double MaxLng = 0;
	private double MinLat = 0;
	private double MinLng = 0;
	
	/**
	 * When RunMode is 1, each timer tick re-reads today's distance and speed before the test data
	 * is applied.
	 */
	private int RunMode = 1;
	List<MyPosInfo> BlackMyPosInfo = new ArrayList<MyPosInfo>();
    private int StopServerid = 0;
    
	private ImageButton mImageButton1;

	List<CutomMarkerGoogle> mCutomMarker = new ArrayList<CutomMarkerGoogle>();
	private boolean HaveFindStartMark = false;
	private double MaxLat2 = 0;
	private double MaxLng2 = 0;
	private double MinLat2 = 0;
	private double MinLng2 = 0;

	private IWXAPI mIWXAPI;//这里的IWXAPI是第三方app和微信通信的openapi接口

	CustomTextViewMyTodayData mCustomTextViewMyTodayData;
	
	/**
	 * Parsed in onCreate from the stored "locallanguage" string, so that value must be an integer
	 * string.
	 */
	private int languageid = 1;
	
	private MainMapTitle mMainMapTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_map_google);
				
		//初始化界面
		languageid = Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));

	    // initViews must run before setTabSelection, because resetBtn looks up children of the
	    // containers it binds; index 1 highlights the position tab.
	    initViews();
		setTabSelection(1);
		

		
		viewFlipper = (ViewFlipper) findViewById(R.id.myViewFlipperMap);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		viewWidth = metric.widthPixels;
		viewHeight = metric.heightPixels;// 屏幕高度（像素）
		// 64% of the screen height, truncated: a 1920-pixel screen gives 1228.
		viewHeightTouchAble = (int) (viewHeight * 0.64f);
		// This activity is its own listener, so the onDown and onFling callbacks below receive
		// whatever dispatchTouchEvent feeds the detector.
		detector = new GestureDetector(this, this);
		
		mMainMapTitle = (MainMapTitle)findViewById(R.id.id_MainMapTitle);
		
		
		
		//初始化坐标
		float lng = Float.parseFloat(MyUtil.Query_MyBasicInfo("lng"));
		// Coordinates are stored as strings and parsed as float, then widened to double in the
		// fields below; a non-numeric stored value throws and aborts onCreate.
		float lat = Float.parseFloat(MyUtil.Query_MyBasicInfo("lat"));
		
		
		// Both boxes start as a single point at the stored position, with Max equal to Min, so
		// each spans zero degrees at this point.
		this.MaxLat = lat;
		this.MaxLng= lng;
		this.MinLat = lat;
		this.MinLng= lng;	
		
		this.MaxLat2 = lat;
		this.MaxLng2= lng;
		this.MinLat2 = lat;
		this.MinLng2= lng;	
        
		setUpMapIfNeeded();
		
		// The task runs on the Timer's own thread, first after 500 ms and then every 1000 ms; it
		// only posts to mHandler, so view updates happen on the UI thread.
		timer= new Timer();
		
		timer.schedule(new TimerTask() {			
			@Override
			public void run() {
				mHandler.sendEmptyMessageDelayed(0,0);		
				
			}
		}, 500, 1000);
		
		
		
		String slocalabsday =  MyUtil.Query_MyBasicInfo("absday");		
		// Parsed in the same way as the coordinates; a non-numeric stored value throws here.
		ilocalabsday = Integer.parseInt(slocalabsday);

		// Created and registered once with the same app id; wechatShare and sharePicture both send
		// through this instance.
		mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
		

	    mImageButton1 = (ImageButton)findViewById(R.id.imageButton1);
	    mImageButton1.setOnClickListener(new View.OnClickListener(){
			@Override	
			public void onClick(View v) {
				// Flag 1 selects the timeline scene in sharePicture.
				sharePicture(1);
			}		
		});
		
	    // Runs once now, so today's values show before the first timer tick 500 ms later.
	    initmCustomTextViewMyTodayData();
	    
        mCustomImageViewLvYouInfo = (CustomImageViewLvYouInfo)findViewById(R.id.id_CustomImageViewLvYouInfo);	    
	    
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again on every resume, and initFloatView rebuilds the window parameters each time.
		setUpMapIfNeeded();	
		initFloatView();
	}
	
	
	private void initFloatView(){
		// Only prepares wm and wmParams; no view is added to a window here.
		wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		// 设置窗口的属性
		wmParams.type = WindowManager.LayoutParams.TYPE_TOAST; // 类型
		wmParams.format = PixelFormat.RGBA_8888; // 图片格式
		//焦点不可用，在浮动窗口以外的区域的事件传递给底层应用程序处理
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
		wmParams.width = viewWidth;
		// Full screen width, and a height of 3.33% of that width, truncated: a 1080-pixel width
		// gives 35 pixels.
		wmParams.height =  (int) (viewWidth*0.0333f);
	}
	

		private void setUpMapIfNeeded() {
		
	}
	
	
	
	private void setUpMap() {
	
	}
	



	/**
	 * 初始化组件
	 */
	private void initViews() {
		
		//绑定
		mTabBtnGpsSet = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_set);
		mTabBtnGpsPos = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_pos);
		mTabBtnGpsMine = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_mine);
		// All three tabs share this activity's onClick, which dispatches on the view id.
		mTabBtnGpsSet.setOnClickListener(this);
		mTabBtnGpsPos.setOnClickListener(this);
		mTabBtnGpsMine.setOnClickListener(this);
		
	
	}





	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_tab_bottom_gps_set:

		        // Because this activity finishes first, back from the settings screen does not
		        // return to this map; startActivity still works, since it is called before this
		        // activity is destroyed.
		        finish();
				Intent intent = new Intent(this, MainTotalSet.class);
				startActivity(intent);
				//加动画效果		
			    this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				setTabSelection(0);
				break;
			case R.id.id_tab_bottom_gps_pos:
				// This is already the current screen, so only the highlight changes.
				setTabSelection(1);
				break;
			case R.id.id_tab_bottom_gps_mine:

				
		        finish();
				Intent intent3 = new Intent(this, MainMineView.class);
				startActivity(intent3);
				//加动画效果		
			    this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);			
				setTabSelection(2);
				
				break;
			
			default:
				break;
		}
	}
	

	//初始化今日数据
	private void initmCustomTextViewMyTodayData(){
		// Any parse failure is swallowed and leaves the displayed values unchanged. The view is
		// looked up first, so the timer's refresh always has it.
		try{
		    mCustomTextViewMyTodayData = (CustomTextViewMyTodayData)findViewById(R.id.textViewCustomTextViewMyTodayData);
			float ftodaylicheng = Float.parseFloat(MyUtil.Query_MyBasicInfo("todaylicheng"));
			float fpingjunspeed= Float.parseFloat(MyUtil.Query_MyBasicInfo("pingjunspeed"));
			
			//更新今日数据
		    mCustomTextViewMyTodayData.SetData(ftodaylicheng,fpingjunspeed);				
			
			
		}catch(Exception e){
			
		}
	}

	
	@Override	
	protected void onPause() {
		super.onPause();
		// 悬浮视图未添加时不移除
		if (mMyTwoCricleImageView != null) {
			wm.removeView(mMyTwoCricleImageView);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();				
		// Stops the scheduled ticks, so no more messages are posted to mHandler after destruction.
		if (timer != null) {
			timer.cancel();
		}	
		MyUtil.ProcessQuit(MainMap01Google.this);
	}


    //此一点语句一定要，否则onfling无效
    //并如果有listview或是gridview这些的话，调用的是super.dispatchTouchEvent(ev);
	@Override 
	public boolean dispatchTouchEvent(MotionEvent e) 
	{ 
	         // super runs first, so child views still receive every event; the value returned is
	         // the detector's, not the view hierarchy's.
	         super.dispatchTouchEvent(e);
	        return detector.onTouchEvent(e); 
	} 

	@Override
	public boolean onDown(MotionEvent e) {
		// Each detector callback returns false or does nothing, so the detector consumes no
		// gesture here.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {
		
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}


	/**
	 * Constructed along with the activity on the main thread, so messages posted from the Timer
	 * thread are handled on the UI thread, where views may be changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Codes 0, 1 and 48 fall into an empty case; the refresh below runs for every message,
			// whatever its what value.
			switch (msg.what) {
				case 0:
				case 1:
				case 48:

					break;
			}
			
			if(RunMode == 1){
				initmCustomTextViewMyTodayData();
			}

			// Runs on every tick, whatever RunMode is; it relies on initmCustomTextViewMyTodayData
			// having looked up the view at least once.
			mCustomTextViewMyTodayData.SetTestData();
			
		}
	};
	
	
	
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		resetBtn();
		
		// resetBtn has just set all three tabs to mode 2 on gray, so only the chosen tab ends in
		// mode 1 on blue; an index outside 0 to 2 leaves all three gray.
		switch (index) {
		case 0:
			// 改变选中tab控件的图片和背景
			MyScaleableImageViewSet imageTabBtnGpsSet = (MyScaleableImageViewSet) mTabBtnGpsSet
					.findViewById(R.id.btn_tab_bottom_gps_set);
			imageTabBtnGpsSet.Setdisplaymode(1);
			
			mTabBtnGpsSet.setBackgroundResource(R.drawable.blue);
			
			break;
		case 1:
			// 改变选中tab控件的图片和背景
			MyScaleableImageViewPos imagemTabBtnGpsPos = (MyScaleableImageViewPos) mTabBtnGpsPos
					.findViewById(R.id.btn_tab_bottom_gps_pos);
			imagemTabBtnGpsPos.Setdisplaymode(1);
			mTabBtnGpsPos.setBackgroundResource(R.drawable.blue);
     
			break;
		case 2:
			// 改变选中tab控件的图片和背景
			MyScaleableImageViewMine imagemTabBtnGpsMine = (MyScaleableImageViewMine) mTabBtnGpsMine
					.findViewById(R.id.btn_tab_bottom_gps_mine);
			imagemTabBtnGpsMine.Setdisplaymode(1);
			mTabBtnGpsMine.setBackgroundResource(R.drawable.blue);
		
			break;
		
		default:
			break;
		}
		
	
	}
	
	
	private void resetBtn() {
	

		MyScaleableImageViewSet imageTabBtnGpsSet = (MyScaleableImageViewSet) mTabBtnGpsSet
				.findViewById(R.id.btn_tab_bottom_gps_set);
		// Mode 2 is the unselected look; setTabSelection switches the chosen tab to mode 1.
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
	
	

	
	
	

    private void wechatShare(int flag){

        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = "这里填写链接url";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "这里填写标题";
        msg.description = "这里填写内容";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.lvlogo1);
        msg.setThumbImage(thumb);
        

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());

        req.message = msg;
        // Flag 0 sends to a single chat session; any other value posts to the timeline.
        req.scene =  flag==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        mIWXAPI.sendReq(req); 

    }
    
    
    private void sharePicture(int flag){	
    	
        try{
	    	// Captured first, because the image object, the thumbnail and the request all come
	    	// from this bitmap.
	    	Bitmap bmp = takeScreenShot();

	        WXImageObject imgObj = new WXImageObject(bmp);
	 
	        WXMediaMessage msg = new WXMediaMessage();
	        msg.mediaObject = imgObj;
	 
	        // A 150×150 thumbnail scaled with filtering; it is made before recycle because scaling
	        // reads the source pixels.
	        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
	        bmp.recycle();
	        msg.setThumbImage(thumbBmp);
	        
	 
	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        req.transaction = String.valueOf(System.currentTimeMillis());
	        req.message = msg;
	        req.scene =  flag==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
	        mIWXAPI.sendReq(req);
        }catch(Exception ex){
        	// String.valueOf turns a null message into the text "null" for the log call.
        	Log.i("mylogT",String.valueOf(ex.getMessage()) );
        	// Any failure in capture, scaling or sending is shown to the user as a dialog instead
        	// of being thrown.
        	MyUtil.DisplayDialog(MainMap01Google.this, MyUtilLanguage.Display_WeChatShare, ex.getMessage());
        	
        	
        }
    }
    
    


    private Bitmap takeScreenShot() {
    	// View是你需要截图的View
    	View view = this.getWindow().getDecorView();
    	// The drawing cache must be enabled and built before getDrawingCache returns the rendered
    	// decor view.
    	view.setDrawingCacheEnabled(true);
    	view.buildDrawingCache();
    	Bitmap bitmap = view.getDrawingCache();

    	// 获取状态栏高度
    	Rect frame = new Rect();
    	view.getWindowVisibleDisplayFrame(frame);
    	// frame.top is where the visible area starts, just below the status bar; the rows above it
    	// are cut off.
    	int stautsHeight = frame.top;
   
    	// 获取屏幕长和高
    	int width = getWindowManager().getDefaultDisplay().getWidth();
    	int height = getWindowManager().getDefaultDisplay().getHeight();
    	// 去掉状态栏
	 	Bitmap b = Bitmap.createBitmap(bitmap, 0, stautsHeight, width,
	 	height - stautsHeight);
	 	// The crop above is made while the cache is still enabled; with a height of 1920 and a
	 	// frame.top of 72, it keeps 1848 rows starting at y = 72.
	 	view.setDrawingCacheEnabled(false);
	 	return b;
    }
        


}
