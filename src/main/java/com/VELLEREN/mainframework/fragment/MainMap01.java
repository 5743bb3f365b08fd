/*
 * Shows a map screen with two pages held in a ViewFlipper. Page 0 draws the day's stored track as
 * a black polyline with start, stop, arrow and black-point markers. Page 1 places an avatar marker
 * for each stored friend and fits the camera around them. onCreate wires up the map, reads stored
 * settings, seeds both bounding boxes from the stored position and starts a one-second Timer whose
 * Handler redraws the track while RunMode is 1. A horizontal fling in the lower screen area, or a
 * tap on a floating two-circle view added in onResume and removed in onPause, clears the map,
 * rebuilds the chosen page and sets RunMode; screenshots can also be shared through the WeChat
 * open SDK.
 */
package com.VELLEREN.mainframework.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.VELLEREN.BLE.BleTool;
import com.VELLEREN.DataBase.MyFriendInfo;
import com.VELLEREN.DataBase.MyPosInfo;
import com.VELLEREN.main.TotalSet.MainTotalSet;
import com.VELLEREN.mine.MainMineView;
import com.VELLEREN.util.CutomMarker;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.belvarel.view.MyScaleableImageViewMine;
import com.belvarel.view.MyScaleableImageViewPos;
import com.belvarel.view.MyScaleableImageViewSet;
import com.belvarel.view.MyTwoCricleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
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

import org.litepal.crud.DataSupport;

public class MainMap01 extends Activity implements AMap.OnMarkerClickListener, 
View.OnClickListener,GestureDetector.OnGestureListener {
	
	/**
	 * Hosts the map; the activity forwards onCreate, onResume, onPause, onSaveInstanceState and
	 * onDestroy to it.
	 */
	private MapView mapView;
	/**
	 * Fetched once in init(). Every polyline, marker and camera move here goes through it, and
	 * clear() on it wipes whichever page was drawn.
	 */
	private AMap aMap;
	
	private MainMapTitle mMainMapTitle;
	/**
	 * Assigned in initFloatView on each onResume; onPause uses it to remove the floating view that
	 * onResume added.
	 */
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	/**
	 * Fed every touch by dispatchTouchEvent. Only onFling reacts; the other gesture callbacks do
	 * nothing.
	 */
	GestureDetector detector;
	private ViewFlipper viewFlipper = null;
	/**
	 * Screen size in pixels, filled in onCreate. viewHeightTouchAble is 64% of the height, e.g.
	 * 1920 px gives 1228, and onFling ignores flings that start or end above that line.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;
	private int viewHeightTouchAble = 0;
	/**
	 * Floating page switcher that lives in the WindowManager overlay rather than the layout. It is
	 * recreated on every resume and its mode mirrors the ViewFlipper page plus one.
	 */
	private MyTwoCricleImageView mMyTwoCricleImageView;
	CustomImageViewLvYouInfo mCustomImageViewLvYouInfo;
	CustomTextViewMyTodayData mCustomTextViewMyTodayData;
	Timer timer;
	/**
	 * Because minVelocity is 0, any nonzero horizontal speed passes, so in practice the 20 px
	 * distance alone decides whether a fling picks a direction.
	 */
	private int horizontalMinDistance = 20; //滑动最小距离
	private int minVelocity         = 0; //滑动最小速度


	/**
	 * Sends a screenshot of this window to WeChat as an image message. Flag 0 targets a chat
	 * session and any other value the timeline; the image button passes 1. Any exception is logged
	 * and shown in a dialog instead of propagating.
	 */
	private void sharePicture(int flag) {
	    try {
	        Bitmap bmp = takeScreenShot();
	        
	        WXImageObject imgObj = new WXImageObject(bmp);
	           
	        WXMediaMessage msg = new WXMediaMessage();
	        msg.mediaObject = imgObj;
	     
	        // The 150x150 thumbnail is scaled from the full screenshot, so it has to be made
	        // before the full bitmap is recycled on the next line.
	        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
	        bmp.recycle();
	        msg.setThumbImage(thumbBmp);
	        
	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        // The current millisecond time serves as the request's transaction id.
	        req.transaction = String.valueOf(System.currentTimeMillis());
	        req.message = msg;
	        req.scene = flag==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
	        mIWXAPI.sendReq(req);

	    } catch (Exception e) {
	      Log.i("mylogT", String.valueOf(e.getMessage()));
	      MyUtil.DisplayDialog(MainMap01.this,MyUtilLanguage.Display_WeChatShare,e.getMessage());
	    }
	}
	  
	/**
	 * Builds the decor view's drawing cache and crops off the rows above the visible display
	 * frame. For example, with frame.top 72 on a 1080x1920 display the result is 1080x1848. The
	 * crop is taken before setDrawingCacheEnabled(false), which discards the cache again.
	 */
	private Bitmap takeScreenShot() {
	    View view = getWindow().getDecorView();
	    view.setDrawingCacheEnabled(true);
	    view.buildDrawingCache();
	    Bitmap bitmap = view.getDrawingCache();
	    
	    Rect frame = new Rect();
	    view.getWindowVisibleDisplayFrame(frame);
	    // frame.top is the first row of the visible area, so everything above it (the status bar
	    // area) is left out of the crop.
	    int stautsHeight = frame.top;
	    
	    int width = getWindowManager().getDefaultDisplay().getWidth();
	    int height = getWindowManager().getDefaultDisplay().getHeight();
	    Bitmap bmp = Bitmap.createBitmap(bitmap, 0, stautsHeight, width, height - stautsHeight);
	    view.setDrawingCacheEnabled(false);

	    return bmp;
	}
		
	/**
	 * Builds a webpage share message with fixed URL, title and description texts and the lvlogo1
	 * drawable as thumbnail. It uses the same flag rule as sharePicture: 0 for a chat session,
	 * anything else for the timeline.
	 */
	private void wechatShare(int flag) {
	    WXWebpageObject webpage = new WXWebpageObject();
	    webpage.webpageUrl = "这里填写链接url";
	    WXMediaMessage msg = new WXMediaMessage(webpage);
	    msg.title = "这里填写标题";
	    msg.description = "这里填写内容";
	 
	    // 这里替换一张自己工程里的图片资源
	    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.lvlogo1);
	    msg.setThumbImage(thumb);
	 
	    SendMessageToWX.Req req = new SendMessageToWX.Req();
	    req.transaction = String.valueOf(System.currentTimeMillis());
	    req.message = msg;
	    req.scene = flag==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
	    mIWXAPI.sendReq(req);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup order matters here. The map must exist before initMap1 draws, the tab views before
		// setTabSelection, and the bounding boxes must be seeded before the first camera move.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_map);
		
	
		
		// The MapView has to receive onCreate with the saved state before init() asks it for its
		// map.
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写

		// languageid 1 selects the start and stopclose drawables, and any other value selects
		// starteng and stopcloseeng. A non-numeric stored value throws here, outside any try
		// block.
		languageid=Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));
		// aMap must be non-null before initMap1 below, which adds polylines and moves the camera
		// through it.
		init();
		
		
		initViews();
		// Index 1 highlights the middle tab, the one whose click keeps this activity open.
		setTabSelection(1);
		viewFlipper = (ViewFlipper)findViewById(R.id.myViewFlipperMap);
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        viewWidth = metric.widthPixels;  // 屏幕宽度（像素）
        viewHeight = metric.heightPixels;  // 屏幕高度（像素）
        viewHeightTouchAble = (int)(viewHeight*0.64f);
        // The activity itself is the listener, so onFling receives the flings that
        // dispatchTouchEvent passes to the detector.
        detector=new GestureDetector(this,this);
        
        mMainMapTitle=(MainMapTitle)findViewById(R.id.id_MainMapTitle);
        // The stored last position seeds both bounding boxes. Until a track point or friend is
        // read, each box is this single point, and the first camera move centers on it.
        float lng=Float.parseFloat(MyUtil.Query_MyBasicInfo("lng"));
    	float lat=Float.parseFloat(MyUtil.Query_MyBasicInfo("lat"));
    	MaxLat=lat;
    	MaxLng=lng;
    	MinLat=lat;
    	MinLng=lng;
    	MaxLat2=lat;
    	MaxLng2=lng;
    	MinLat2=lat;
    	MinLng2=lng;
        // First draw of the track page. It runs before ilocalabsday is read below, so it sees 0
        // and always takes the point-reading branch.
        initMap1();
        
        // After 500 ms, and then every 1000 ms, the timer thread posts message 0 to mHandler. The
        // redraw in handleMessage therefore runs on the main thread, not the timer thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				mHandler.sendEmptyMessageDelayed(0, 0);
			}
		}, 500, 1000);  
        
		 
		// Records the day number at startup; initMap1 compares it with the stored absday on every
		// tick to detect a day change.
		String slocalabsday=MyUtil.Query_MyBasicInfo("absday");
	    
	    ilocalabsday=Integer.parseInt(slocalabsday);
	    
	    
	    // The API object is created and registered with the same app id before the share button
	    // listener is set, so a press always finds it ready.
	    mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
	    // 将该app注册到微信
	    mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
	    
	    mImageButton1=(ImageButton)findViewById(R.id.imageButton1);
	    // The button shares a screenshot to the timeline (scene flag 1).
	    mImageButton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sharePicture(1);
			}
		});
	    
	    // The today-data view is filled once here and then again on every timer tick while the
	    // track page is shown.
	    initmCustomTextViewMyTodayData();
	    
	    // This info panel must be found before initMap2 or onMarkerClick write to it; both run
	    // only after a page switch or a tap.
	    mCustomImageViewLvYouInfo=(CustomImageViewLvYouInfo)findViewById(R.id.id_CustomImageViewLvYouInfo);
	}
	
	/**
	 * Stores the new intent so later getIntent() calls return it; nothing on the map is refreshed.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
	
	/**
	 * Looks up the today-data view and passes it the stored todaylicheng and pingjunspeed values
	 * as floats. A parse or lookup failure is swallowed and leaves the view's earlier data in
	 * place.
	 */
	private void initmCustomTextViewMyTodayData(){
        try {
			mCustomTextViewMyTodayData=(CustomTextViewMyTodayData)findViewById(R.id.textViewCustomTextViewMyTodayData);
			
			float ftodaylicheng=Float.parseFloat(MyUtil.Query_MyBasicInfo("todaylicheng"));
			float fpingjunspeed=Float.parseFloat(MyUtil.Query_MyBasicInfo("pingjunspeed"));
			
			mCustomTextViewMyTodayData.SetData(ftodaylicheng,fpingjunspeed);
			
		} catch (Exception e) {
		}
	}
	
	private ImageButton mImageButton1;
	
	/**
	 * 1 while the track page is shown, 2 on the friends page; only mode 1 is redrawn by the timer.
	 */
	private int RunMode=1;
	/**
	 * Collects every fetched point with state 2 across ticks. It is cleared only on a day change,
	 * and all of its points are redrawn on every tick.
	 */
	List<MyPosInfo> BlackMyPosInfo=new ArrayList<MyPosInfo>();
	/**
	 * Server id of the last point processed in a batch. The black point with this id is skipped
	 * because the stop and arrow markers already sit on it.
	 */
	private int StopServerid=0;
	/**
	 * Builds the day's track a little at a time. Each call clears the map, then either resets all
	 * track state on a day change, or appends the newly fetched points to the shared polyline
	 * buffer and redraws the whole polyline and all markers from fields that persist between
	 * calls. Any exception ends the redraw at that point and is not reported.
	 */
	private void initMap1(){
		
		try {
			if(aMap!=null)
			{
				// The polyline and markers below are re-added from scratch on every call. Without
				// this clear they would pile up once per second.
				aMap.clear();
			}
			
			String snewabsday=MyUtil.Query_MyBasicInfo("absday");
		    int inewabsday=Integer.parseInt(snewabsday);
		    
			// Example: started on day 100 and the stored absday is now 101, so 101 > 100 and the
			// old track is deleted and state reset. An ilocalabsday of 0 never triggers a reset,
			// and nothing is drawn on the tick that resets.
			if((ilocalabsday!=0)&&(inewabsday>ilocalabsday))
			{
				// 新的一天，清空旧轨迹
				MyUtil.DeleteSomeData();
				ilocalabsday=inewabsday;
				HaveFindStartPoint=false;
				HaveInitBound=false;
				// Cleared together with HaveFindStartPoint so the next batch starts a fresh start
				// point, box and black-point list, and HaveInitBound so the camera block below
				// runs again.
				BlackMyPosInfo.clear();
				bufPolylineOptions=null;
				// A new buffer drops every LatLng collected so far.
				bufPolylineOptions=new PolylineOptions();
			}
			else
			{
			    // Passes the highest server id seen so far; the loop below raises that cursor to
			    // the largest id in the returned list.
			    List<MyPosInfo>mMyPosInfoList=MyUtil.GetNewMyPosInfo(LastGpsInfoServerId);
			    
			    
			    int size=mMyPosInfoList.size();
			    for(int i=0;i<size;i++)
			    {
			    	MyPosInfo getMyPosInfo=mMyPosInfoList.get(i);
			    	
			    	if(getMyPosInfo.getServerid()>LastGpsInfoServerId)
			    	{
			    		LastGpsInfoServerId=getMyPosInfo.getServerid();
			    	}
			    	
			    	if(getMyPosInfo.getState()==2)
			    	{
			    		//黑点
			    		BlackMyPosInfo.add(getMyPosInfo);
			    	}
			    	
			    	// Stop values end up as the last point in list order, which is not necessarily
			    	// the point with the highest id.
			    	StopLat=getMyPosInfo.getLat();
			    	StopLng=getMyPosInfo.getLng();
			    	
			    	StopServerid=getMyPosInfo.getServerid();
			    	
			    	
			    	// The first point read, whether ever or since a day reset, becomes the start
			    	// and collapses the box onto itself, discarding the stored-position seed from
			    	// onCreate.
			    	if(HaveFindStartPoint==false)
			    	{
			    		HaveFindStartPoint=true;
			    		
			    		StartLat=getMyPosInfo.getLat();
			    		StartLng=getMyPosInfo.getLng();
			    		
			    		MaxLat=StartLat;
			    		MaxLng=StartLng;
			    		MinLat=StartLat;
			    		MinLng=StartLng;
			    	}
			    	else
			    	{
			    		// Box example: start (30.0, 120.0), then (30.2, 119.9). This gives MaxLat
			    		// 30.2 and MinLng 119.9, while MinLat stays 30.0 and MaxLng 120.0.
			    		if(StopLat>MaxLat)
			    			MaxLat=StopLat;
			    		if(StopLat<MinLat)
			    			MinLat=StopLat;
			    		
			    		if(StopLng>MaxLng)
			    			MaxLng=StopLng;
			    		if(StopLng<MinLng)
			    			MinLng=StopLng;
			    		
			    		
			    	}
			    	
			    	
			    	// The buffer keeps every point since the last reset, so each redraw shows the
			    	// full track and not just the new batch.
			    	bufPolylineOptions.add(new LatLng(
			    			getMyPosInfo.getLat(), 
			    			getMyPosInfo.getLng()
			    			));
			    	
			    }
			    
			    // Nothing is drawn until at least one point has been read since startup or the
			    // last reset.
			    if(HaveFindStartPoint)
			    {
			    	bufPolylineOptions.color(Color.BLACK);
			    	bufPolylineOptions.width(4);
			    	// The same buffer object is added on each redraw, after this call's clear()
			    	// removed the previous polyline.
			    	aMap.addPolyline(bufPolylineOptions);
			    	
			    	
			    	LatLng StartLatLng=new LatLng(StartLat, StartLng);
			    // 在指定位置添加Marker图标
			       
			    	LatLng StopLatLng=new LatLng(StopLat, StopLng);
			    	
			    	// The start marker is centered on the first point of the track.
			    	MarkerOptions markerOptionStatrt = new MarkerOptions();
			    	markerOptionStatrt.position(StartLatLng);
			    	markerOptionStatrt.draggable(true);
			    	markerOptionStatrt.anchor(0.5f, 0.5f);
			    	if(languageid==1)
			    	{
			    		markerOptionStatrt.icon(BitmapDescriptorFactory.fromResource(R.drawable.start));
			    	}
			    	else
			    	{
			    		markerOptionStatrt.icon(BitmapDescriptorFactory.fromResource(R.drawable.starteng));
			    	}
			    	
			    	Marker markerStatrt = aMap.addMarker(markerOptionStatrt);
			    	markerStatrt.showInfoWindow();
			    	
			    	MarkerOptions markerOptionStop = new MarkerOptions();
			    	markerOptionStop.position(StopLatLng);
			    	markerOptionStop.draggable(true);
			    	// Anchored at 80% across and the bottom edge, so that spot of the icon sits on
			    	// the last position. The icon follows BleTool.mConnected, and languageid
			    	// matters only when it is false.
			    	markerOptionStop.anchor(0.8f, 1f);
			    	if(BleTool.mConnected==true)
			    	{
			    		markerOptionStop.icon(BitmapDescriptorFactory.fromResource(R.drawable.stopopen));
			    	}
			    	else
			    	{
			    		if(languageid==1)
			    		{
			    			markerOptionStop.icon(BitmapDescriptorFactory.fromResource(R.drawable.stopclose));
			    		}
			    		else
			    		{
			    			markerOptionStop.icon(BitmapDescriptorFactory.fromResource(R.drawable.stopcloseeng));
			    		}
			    	}
			    	

			    	Marker markerStop = aMap.addMarker(markerOptionStop);
			    	markerStop.showInfoWindow();
			    	
			    	
			    	// An arrow icon is drawn on the same last position, turned by a fixed 26
			    	// degrees whatever the direction of travel.
			    	MarkerOptions markerOptionJianTou = new MarkerOptions();
			    	markerOptionJianTou.position(StopLatLng);
			    	markerOptionJianTou.draggable(true);
			    	markerOptionJianTou.anchor(0.5f, 0.5f);
			    	markerOptionJianTou.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapjiantou));
			    	
			    	Marker markerJianTou = aMap.addMarker(markerOptionJianTou);
			    	markerJianTou.showInfoWindow();
			    	markerJianTou.setRotateAngle(26f);
			    	
			    	
			    	int blacksize=BlackMyPosInfo.size();
			    	for(int i=0;i<blacksize;i++)
			    	{
			    		MyPosInfo blackMyPosInfo=BlackMyPosInfo.get(i);
			    		
			    		// Skips the black point that is also the last point, where the stop and
			    		// arrow markers already sit.
			    		if(blackMyPosInfo.getServerid()==StopServerid)
			    		{
			    			//这个点需要过滤
			    		}
			    		else
			    		{
			    			MarkerOptions markerOptionMiddleBlack = new MarkerOptions();
			    			markerOptionMiddleBlack.position(new LatLng(blackMyPosInfo.getLat(), blackMyPosInfo.getLng()));
			    			markerOptionMiddleBlack.draggable(true);
			    			markerOptionMiddleBlack.anchor(0.5f, 0.5f);
			    			markerOptionMiddleBlack.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapblackpoint));
			    			
			    			Marker markerMiddleBlack = aMap.addMarker(markerOptionMiddleBlack);
			    			markerMiddleBlack.showInfoWindow();
			    		}
			    		
			    		
			    	}
			    	
			    }
			}
		    
		    
		    
		    
		    // Runs once per reset of HaveInitBound: it centers on the box midpoint and then
		    // animates to zoom 14.5, so later ticks leave the user's panning alone. Midpoint
		    // example: latitudes 30.0 and 30.2 give 30.1.
		    if(HaveInitBound==false)
		    {
		    	LatLng LatLng1=new LatLng(MaxLat, MaxLng);
		    	LatLng LatLng2=new LatLng(MaxLat, MinLng);
		    	LatLng LatLng3=new LatLng(MinLat, MaxLng);
		    	LatLng LatLng4=new LatLng(MinLat, MinLng);


		    	double cLat=(MaxLat+MinLat)/2;
		    	double cLng=(MaxLng+MinLng)/2;
		    	LatLng LatLng5=new LatLng(cLat, cLng);
		    	
		    	LatLngBounds bounds = new LatLngBounds.Builder().include(LatLng1).include(LatLng2).include(LatLng3).include(LatLng4).build();
		    	aMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng5));
		    	
		    	// Set before the zoom so that later ticks skip this whole block.
		    	HaveInitBound=true;
		    	
		    	
		    	CameraUpdate CameraUpdateBuf=CameraUpdateFactory.zoomTo(14.5f);
		    	aMap.animateCamera(CameraUpdateBuf);
		    	
		    	
		    	
		    
		    }
		    
		    
		    
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Friend markers together with their gray or black and green icons and profile data.
	 * onMarkerClick finds clicked markers here. Entries for remote avatars are added later, when
	 * each image finishes loading.
	 */
	List<CutomMarker>mCutomMarker=new ArrayList<CutomMarker>();
	/**
	 * Places one avatar marker per stored MyFriendInfo row, then fits the camera around all friend
	 * positions with 100 px padding. Paths longer than 5 characters load through ImageLoader and
	 * get their markers in the callback; other rows use the touxiangsmall drawable at once. The
	 * caller clears the map; this method clears only the marker list.
	 */
	private void initMap2(){
		// 在指定位置添加Marker图标
	       
		if(mCutomMarker!=null)
		{
			// Emptied so that markers removed by the caller's aMap.clear() are not looked up again
			// by onMarkerClick.
			mCutomMarker.clear();
		}
		

		// Reads all rows on every call, so each switch to this page rebuilds every friend marker.
		List<MyFriendInfo>MyFriendInfoList=DataSupport.findAll(MyFriendInfo.class);
    	
    	int mylength=MyFriendInfoList.size();
    	for(int i=0;i<mylength;i++)
    	{
    		MyFriendInfo getMyFriendInfo=MyFriendInfoList.get(i);
    		
    		final String username=getMyFriendInfo.getUsername();
    		final String levelname=getMyFriendInfo.getLevelname();
    		final String level=getMyFriendInfo.getLevel();
    		final int paiming=getMyFriendInfo.getPaiming();
    		final String touxiangpath=getMyFriendInfo.getTouxiangpath();
    		final float flat=getMyFriendInfo.getLat();
    		final float flng=getMyFriendInfo.getLng();
    		final String weixin=getMyFriendInfo.getWeixin();
    		
    		
    		// HaveFindStartMark is never cleared, so after the first friend the second box only
    		// widens across calls. With no rows at all it keeps its earlier values, the onCreate
    		// seed the first time.
    		if(HaveFindStartMark==true)
	        {
	        	if(flat>MaxLat2)
	        	{
	        		MaxLat2=flat;
	        	}
	        	
	        	
	        	if(flat<MinLat2)
	        	{
	        		MinLat2=flat;
	        	}
	        	
	        	
	        	if(flng>MaxLng2)
	        	{
	        		MaxLng2=flng;
	        	}
	        	
	        	
	        	if(flng<MinLng2)
	        	{
	        		MinLng2=flng;
	        	}
	        }
	        else
	        {
	        	MaxLat2=flat;
	        	MinLat2=flat;
	        	MaxLng2=flng;
	        	MinLng2=flng;
	        	HaveFindStartMark=true;
	        }
    		
    		
    		boolean OutSideIsSelf=false;
    		
    		// The row whose username matches the stored localusername, ignoring case, fills the
    		// info panel before any marker is tapped.
    		final String buflocalusername=MyUtil.Query_MyBasicInfo("localusername");
    		if(buflocalusername.equalsIgnoreCase(username))
    		{
    			OutSideIsSelf=true;
    		}
    		
    		if(OutSideIsSelf==true)
    		{
    			mCustomImageViewLvYouInfo.SetData(username, levelname, level, paiming,weixin);
    		}
    		
    		// A path of 5 characters or fewer falls to the default-avatar branch below, which
    		// builds its marker straight away.
    		if(touxiangpath.length()>5)
    		{
    			
    			try {
    				ImageLoader.getInstance().loadImage(touxiangpath,new SimpleImageLoadingListener(){

    	                @Override
    	                public void onLoadingComplete(String imageUri, View view,
    	                        Bitmap loadedImage) {
    	                	Bitmap TouXiangBitmap=loadedImage;
    	                	
    	                	Bitmap BgBitmapGrayOrBlack=null;
    	                	Bitmap BgBitmapGreen=null;
    	                	
    	                	// Level tiers: 5 or less uses bg1, 6 to 10 bg2, 11 to 15 bg3, and
    	                	// anything above 15 bg4. For example, level "12" picks blackmarkbg3
    	                	// for the local user or graymarkbg3 for others, plus biggreenbg3;
    	                	// negative levels fall into the first tier.
    	                	int ilevel=Integer.parseInt(level);
    	                	boolean IsSelf=false;
    	                	if(buflocalusername.equalsIgnoreCase(username))
    	                	{
    	                		IsSelf=true;
    	                	}
    	                	if(ilevel<=5)
    	                	{
    	                		if(IsSelf==true)
    	                		{
    	                			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.blackmarkbg1);
    	                		}
    	                		else
    	                		{
    	                			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.graymarkbg1);
    	                		}
    	                		
    	                		BgBitmapGreen=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.biggreenbg1);
    	                	}
    	                	else if((ilevel<=10)&&(ilevel>=6))
    	                	{
    	                		if(IsSelf==true)
    	                		{
    	                			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.blackmarkbg2);
    	                		}
    	                		else
    	                		{
    	                			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.graymarkbg2);
    	                		}
    	                		
    	                		BgBitmapGreen=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.biggreenbg2);
    	                	}
    	                	else if((ilevel<=15)&&(ilevel>=11))
    	                	{
    	                		if(IsSelf==true)
    	                		{
    	                			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.blackmarkbg3);
    	                		}
    	                		else
    	                		{
    	                			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.graymarkbg3);
    	                		}
    	                		
    	                		BgBitmapGreen=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.biggreenbg3);
    	                	}
    	                	else
    	                	{
    	                		if(IsSelf==true)
    	                		{
    	                			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.blackmarkbg4);
    	                		}
    	                		else
    	                		{
    	                			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.graymarkbg4);
    	                		}
    	                		
    	                		BgBitmapGreen=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.biggreenbg4);
    	                	}
    	                	
    	                	
    	                	MyUtil.DisPlayMyLogTag("mylogT", "buflocalusername:"+buflocalusername
    	                			+";username:"+username);
    	                	if(IsSelf==true)
    	                	{
    	                		MyUtil.DisPlayMyLogTag("mylogT", "位置界面设置自己的图片");
    	                		mCustomImageViewLvYouInfo.SetSelfBitmap(TouXiangBitmap);
    	                	}
    	                	// Two composed icons per friend. The gray or black one is shown now,
    	                	// and onMarkerClick swaps in the green one when this marker is
    	                	// selected.
    	                	Bitmap MarkBitmapGrayOrBlack=MyUtil.GenerateMapTouXiang(BgBitmapGrayOrBlack, TouXiangBitmap);
    	                	Bitmap MarkBitmapGreen=MyUtil.GenerateMapTouXiang(BgBitmapGreen, TouXiangBitmap);
    	                	
    	                	
    	                	MarkerOptions markerOptionTouXiang = new MarkerOptions();
    	        	    	markerOptionTouXiang.position(new LatLng(flat, flng));
    	        	    	markerOptionTouXiang.draggable(true);
    	        	    	// Anchored at the bottom center, so the lower edge of the avatar icon
    	        	    	// sits on the friend's position.
    	        	    	markerOptionTouXiang.anchor(0.5f, 1.0f);
    	        	    	markerOptionTouXiang.icon(BitmapDescriptorFactory.fromBitmap(MarkBitmapGrayOrBlack));
    	        	    	
    	        	    	Marker markerTouXiang = aMap.addMarker(markerOptionTouXiang);
    	        	    	markerTouXiang.showInfoWindow();
    	        	    	
    	        	    	CutomMarker bufCutomMarker=new CutomMarker();
    	        	    	// The Marker handle is stored so onMarkerClick can match clicks
    	        	    	// against it with equals and change its icon.
    	        	    	bufCutomMarker.setTouxiang(markerTouXiang);
        	        	    bufCutomMarker.setGray(MarkBitmapGrayOrBlack);
        	        	    bufCutomMarker.setGreen(MarkBitmapGreen);
        	        	    
        	        	    bufCutomMarker.setUsername(username);
    	                    bufCutomMarker.setLevelname(levelname);
    	                    bufCutomMarker.setLevel(level);
    	                    bufCutomMarker.setPaiming(paiming);
    	                    bufCutomMarker.setWeixin(weixin);
        	        	    
    	                    bufCutomMarker.setLat(flat);
        		    		bufCutomMarker.setLng(flng);
        		    		// The raw loaded avatar is kept so a tap can show it in the info
        		    		// panel.
        		    		bufCutomMarker.setLoadimage(loadedImage);
        		    		mCutomMarker.add(bufCutomMarker);
    	                	
    	                }

    	            });
    			} catch (Exception e) {
    			  	 MyUtil.DisPlayMyLogTag("mylogT", "排名设置图像:"
    	            		+e.getMessage());
    			}
    			
    		}
    		else
    		{
    			// Default-avatar branch. It follows the same tier and self rules as the callback,
    			// but adds its marker before this method returns.
    			Bitmap TouXiangBitmap=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.touxiangsmall);
    			
    			Bitmap BgBitmapGrayOrBlack=null;
            	Bitmap BgBitmapGreen=null;
            	
            	// Same level tiers as the remote branch: 5 or less, 6 to 10, 11 to 15, and above
            	// 15.
            	int ilevel=Integer.parseInt(level);
            	boolean IsSelf=false;
            	if(buflocalusername.equalsIgnoreCase(username))
            	{
            		IsSelf=true;
            	}
            	if(ilevel<=5)
            	{
            		if(IsSelf==true)
            		{
            			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.blackmarkbg1);
            		}
            		else
            		{
            			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.graymarkbg1);
            		}
            		
            		BgBitmapGreen=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.biggreenbg1);
            	}
            	else if((ilevel<=10)&&(ilevel>=6))
            	{
            		if(IsSelf==true)
            		{
            			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.blackmarkbg2);
            		}
            		else
            		{
            			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.graymarkbg2);
            		}
            		
            		BgBitmapGreen=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.biggreenbg2);
            	}
            	else if((ilevel<=15)&&(ilevel>=11))
            	{
            		if(IsSelf==true)
            		{
            			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.blackmarkbg3);
            		}
            		else
            		{
            			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.graymarkbg3);
            		}
            		
            		BgBitmapGreen=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.biggreenbg3);
            	}
            	else
            	{
            		if(IsSelf==true)
            		{
            			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.blackmarkbg4);
            		}
            		else
            		{
            			BgBitmapGrayOrBlack=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.graymarkbg4);
            		}
            		
            		BgBitmapGreen=MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01.this, R.drawable.biggreenbg4);
            	}
            	
            	
            	MyUtil.DisPlayMyLogTag("mylogT", "buflocalusername:"+buflocalusername
            			+";username:"+username);
            	if(IsSelf==true)
            	{
            		MyUtil.DisPlayMyLogTag("mylogT", "位置界面设置自己的图片");
            		mCustomImageViewLvYouInfo.SetSelfBitmap(TouXiangBitmap);
            	}
            	Bitmap MarkBitmapGrayOrBlack=MyUtil.GenerateMapTouXiang(BgBitmapGrayOrBlack, TouXiangBitmap);
            	Bitmap MarkBitmapGreen=MyUtil.GenerateMapTouXiang(BgBitmapGreen, TouXiangBitmap);
            	
            	
            	MarkerOptions markerOptionTouXiang = new MarkerOptions();
    	    	markerOptionTouXiang.position(new LatLng(flat, flng));
    	    	markerOptionTouXiang.draggable(true);
    	    	markerOptionTouXiang.anchor(0.5f, 1.0f);
    	    	markerOptionTouXiang.icon(BitmapDescriptorFactory.fromBitmap(MarkBitmapGrayOrBlack));
    	    	
    	    	Marker markerTouXiang = aMap.addMarker(markerOptionTouXiang);
    	    	markerTouXiang.showInfoWindow();
    	    	
    	    	CutomMarker bufCutomMarker=new CutomMarker();
    	    	bufCutomMarker.setTouxiang(markerTouXiang);
	    	    bufCutomMarker.setGray(MarkBitmapGrayOrBlack);
	    	    bufCutomMarker.setGreen(MarkBitmapGreen);
	    	    
	    	    bufCutomMarker.setUsername(username);
                bufCutomMarker.setLevelname(levelname);
                bufCutomMarker.setLevel(level);
                bufCutomMarker.setPaiming(paiming);
                bufCutomMarker.setWeixin(weixin);
	    	    
                bufCutomMarker.setLat(flat);
	    		bufCutomMarker.setLng(flng);
	    		bufCutomMarker.setLoadimage(TouXiangBitmap);
	    		mCutomMarker.add(bufCutomMarker);
    		}
    		
    	}
    	
				    
	    // The box is complete here, but remote avatar markers may still be loading; the camera
	    // fits positions, not markers.
	    LatLng LatLng1=new LatLng(MaxLat2, MaxLng2);
    	LatLng LatLng2=new LatLng(MaxLat2, MinLng2);
    	LatLng LatLng3=new LatLng(MinLat2, MaxLng2);
    	LatLng LatLng4=new LatLng(MinLat2, MinLng2);
    	
    	LatLngBounds bounds = new LatLngBounds.Builder().include(LatLng1).include(LatLng2).include(LatLng3).include(LatLng4).build();
    	// newLatLngBounds with 100 px padding fits all four corners. With a single friend the box
    	// is a single point.
    	aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
		
		
	}
	
	/**
	 * Adds one posbuf icon centered on the given point. It lives on the current map and is removed
	 * by the next aMap.clear().
	 */
	public void drawMarkers(LatLng latlng) {

		MarkerOptions markerOptionStop = new MarkerOptions();
    	markerOptionStop.position(latlng);
    	markerOptionStop.draggable(true);
    	markerOptionStop.anchor(0.5f, 0.5f);
    	markerOptionStop.icon(BitmapDescriptorFactory.fromResource(R.drawable.posbuf));
    	
    	Marker markerStop = aMap.addMarker(markerOptionStop);
    	markerStop.showInfoWindow();

	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
	
		// The map is fetched and the click listener registered only once; later calls keep the
		// same aMap.
		if (aMap == null) {
			
			aMap = mapView.getMap();
			aMap.setOnMarkerClickListener(this);
			
		}
	}

	
	/**
	 * Resets every friend marker to its gray or black icon, then gives the tapped one its green
	 * icon and shows that friend's avatar and data in the info panel. Track markers are not in
	 * mCutomMarker, so tapping one only resets the friend icons. Any exception is logged.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		try {
			
			int mylength=mCutomMarker.size();
			
			for(int i=0;i<mylength;i++)
			{
				CutomMarker bufCutomMarker=mCutomMarker.get(i);
	        	// Reset pass first, so only one friend shows the green icon after a tap.
	        	bufCutomMarker.getTouxiang().setIcon(BitmapDescriptorFactory.fromBitmap(bufCutomMarker.getGray()));
			}
			
			for(int i=0;i<mylength;i++)
			{
				CutomMarker bufCutomMarker=mCutomMarker.get(i);
				if(marker.equals(bufCutomMarker.getTouxiang()))
				{					
					marker.setIcon(BitmapDescriptorFactory.fromBitmap(bufCutomMarker.getGreen()));
					
					mCustomImageViewLvYouInfo.SetSelfBitmap(bufCutomMarker.getLoadimage());
					mCustomImageViewLvYouInfo.SetData(bufCutomMarker.getUsername(), bufCutomMarker.getLevelname(), bufCutomMarker.getLevel(), bufCutomMarker.getPaiming(),bufCutomMarker.getWeixin());
				}
			}
			
		} catch (Exception e) {
			MyUtil.DisPlayMyLogTag("mylogT", "marker点击:"
            		+e.getMessage());
		}
		
		// Returning true consumes the tap, so the map's own marker-click handling does not run.
		return true;
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The map view must resume before the floating view is added over it.
		mapView.onResume();
		
		// A new floating view is built and added on each resume, and onPause removes it, so one
		// instance is attached at a time.
		initFloatView();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		
		// Removes the view added in onResume; it must be detached before the activity leaves the
		// screen, because it lives in the WindowManager overlay, not the layout.
		wm.removeView(mMyTwoCricleImageView);
		   
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Shuts down in order: map first, then the timer, then MyUtil.ProcessQuit with this
		// activity.
		super.onDestroy();
		
		mapView.onDestroy();
		
		if(timer!=null)
		{
			// Cancelling stops the timer thread from posting further redraw messages after the map
			// is destroyed.
			timer.cancel();
		}
		
		
		
		MyUtil.ProcessQuit(this);
	
	}
	
	/**
	 * UI组件初始化与事件绑定
	 */
	private void initViews() {
		
		// The three bottom tabs; this activity is the click listener for each, handled in onClick.
		mTabBtnGpsSet = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_set);
		mTabBtnGpsPos = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_pos);
		mTabBtnGpsMine = (LinearLayout) findViewById(R.id.id_tab_bottom_gps_mine);
		
		mTabBtnGpsSet.setOnClickListener(this);
		mTabBtnGpsPos.setOnClickListener(this);
		mTabBtnGpsMine.setOnClickListener(this);
		
	}

	/**
	 * 定位tab变量
	 */
	private LinearLayout mTabBtnGpsSet, mTabBtnGpsPos, mTabBtnGpsMine;
	
	/**
	 * The set and mine tabs finish this activity and open another one with a fade animation. The
	 * pos tab only re-highlights itself.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_tab_bottom_gps_set:
		{
			finish();
			Intent intent = new Intent(this, MainTotalSet.class);

		    startActivity(intent);
		    overridePendingTransition(android.R.anim.fade_in,  
	                android.R.anim.fade_out);			 
			setTabSelection(0);
		}	
			break;
		case R.id.id_tab_bottom_gps_pos:
			setTabSelection(1);
			
			break;

		case R.id.id_tab_bottom_gps_mine:
		{
			finish();
			Intent intent = new Intent(this, MainMineView.class);

		    startActivity(intent);
		    overridePendingTransition(android.R.anim.fade_in,  
	                android.R.anim.fade_out);
			
			setTabSelection(2);
		}
			
			
			break;
		}
	}
	
	 @Override
		public boolean dispatchTouchEvent(MotionEvent e) {
		    // The touch reaches the normal view tree, including the map, first; then it goes to
		    // the gesture detector, whose result is returned.
		    super.dispatchTouchEvent(e);
		       return detector.onTouchEvent(e);
		   }
	 
	 
	 
	 
	 /**
	  * Flings count only when both start and end lie at or below viewHeightTouchAble, the lower
	  * 36% of the screen. A leftward swipe over 20 px targets page 1; a rightward one, or a short
	  * or vertical fling, targets page 0, so such a fling on page 1 returns to the track. Example:
	  * x 500 to 300 is 200 > 20, so page 1.
	  */
	 @Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// 只响应屏幕下方区域的滑动
			if(e1.getRawY()<viewHeightTouchAble
					||e2.getRawY()<viewHeightTouchAble)
			{
				return true;
			}
			// Defaults to page 0, so any fling that fits neither direction test is treated as a
			// request for the track page.
			int targetindex=0;
			if(e1.getX()-e2.getX()>horizontalMinDistance&&Math.abs(velocityX)>minVelocity){  
				targetindex=1;
				
				mMainMapTitle.SetDisplayText(MyUtilLanguage.Display_F3);
				
				
			}else if(e2.getX()-e1.getX()>horizontalMinDistance&&Math.abs(velocityX)>minVelocity){  
				targetindex=0;
				mMainMapTitle.SetDisplayText(MyUtilLanguage.Display_Trail);
			}   
			
			// Mode is targetindex + 1 (1 or 2), matching the floating view callback, which
			// subtracts 1.
			mMyTwoCricleImageView.SetDisplayMode(targetindex+1);
		     // Only a real change of page rebuilds the map; a fling onto the current page changes
		     // only the labels and the floating view mode.
		     int curindex = viewFlipper.getDisplayedChild();
		     
		     if(curindex>targetindex)//从左面切换

		     {
		    	 
		                      viewFlipper.setInAnimation(MainMap01.this, R.anim.in_leftright);
		                      viewFlipper.setOutAnimation(MainMap01.this, R.anim.out_leftright);
		                  viewFlipper.setDisplayedChild(targetindex);
		                  
		                  if(aMap!=null)
		                  {
		                	  aMap.clear();
		                  }
		                  
		                  // Cleared so that returning to the track page re-centers the camera on
		                  // the track box.
		                  HaveInitBound=false;
		                  
		                  initMap1();
		                  
		                  RunMode=1;
		                  mMainMapTitle.SetDisplayText(MyUtilLanguage.Display_Trail);
		                  
		           }

		     else if(curindex<targetindex)       //从右面切换
		                 {

		                 viewFlipper.setInAnimation(MainMap01.this,R.anim.in_rightleft);
		                 viewFlipper.setOutAnimation(MainMap01.this, R.anim.out_rightleft);
		                 viewFlipper.setDisplayedChild(targetindex);
		                 
		                 if(aMap!=null)
		                  {
		                	  aMap.clear();
		                  }
		                 // Friend markers replace the track; RunMode 2 then stops the timer from
		                 // redrawing the track over them.
		                 initMap2();
		                 
		                 RunMode=2;
		                 mMainMapTitle.SetDisplayText(MyUtilLanguage.Display_F3);
		                 
		           }
			
			return true;
	 }
	 
	 
	
	
	/**
	 * Resets all three tabs to gray and display mode 2, then marks the chosen index blue with mode
	 * 1. Any other index leaves every tab gray.
	 */
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		
		// 重置按钮
		resetBtn();
		switch (index) {
		case 0:
			
			MyScaleableImageViewSet MyScaleableImageViewSetBuf=(MyScaleableImageViewSet)mTabBtnGpsSet.findViewById(R.id.btn_tab_bottom_gps_set);
			
			MyScaleableImageViewSetBuf.Setdisplaymode(1);
			mTabBtnGpsSet.setBackgroundResource(R.drawable.blue);
			break;

		case 1:
			
			MyScaleableImageViewPos MyScaleableImageViewPosBuf=(MyScaleableImageViewPos)mTabBtnGpsPos.findViewById(R.id.btn_tab_bottom_gps_pos);
			
			MyScaleableImageViewPosBuf.Setdisplaymode(1);
			mTabBtnGpsPos.setBackgroundResource(R.drawable.blue);
			break;
		case 2:
			
			MyScaleableImageViewMine MyScaleableImageViewMineBuf=(MyScaleableImageViewMine)mTabBtnGpsMine.findViewById(R.id.btn_tab_bottom_gps_mine);
			
			MyScaleableImageViewMineBuf.Setdisplaymode(1);
			mTabBtnGpsMine.setBackgroundResource(R.drawable.blue);
			break;
			

		}

	
	}
	
	
	private int ilocalabsday=0;
	
	
	/**
	 * Highest server id read so far. The shown code never resets it, including on day changes and
	 * page switches.
	 */
	private int LastGpsInfoServerId=0;
	
	/**
	 * 清空所有的选中状态。
	 */
	private void resetBtn() {
		MyScaleableImageViewSet MyScaleableImageViewSetBuf=(MyScaleableImageViewSet)mTabBtnGpsSet.findViewById(R.id.btn_tab_bottom_gps_set);
		MyScaleableImageViewSetBuf.Setdisplaymode(2);
		
		MyScaleableImageViewPos MyScaleableImageViewPosBuf=(MyScaleableImageViewPos)mTabBtnGpsPos.findViewById(R.id.btn_tab_bottom_gps_pos);
		MyScaleableImageViewPosBuf.Setdisplaymode(2);
		
		MyScaleableImageViewMine MyScaleableImageViewMineBuf=(MyScaleableImageViewMine)mTabBtnGpsMine.findViewById(R.id.btn_tab_bottom_gps_mine);
		MyScaleableImageViewMineBuf.Setdisplaymode(2);
		
		mTabBtnGpsSet.setBackgroundResource(R.drawable.gray);
		mTabBtnGpsPos.setBackgroundResource(R.drawable.gray);
		mTabBtnGpsMine.setBackgroundResource(R.drawable.gray);
		
	}
	
	
	/**
	 * Runs on the main thread for each timer tick. In track mode it redraws the track and reloads
	 * the today data, and in both modes it then calls SetTestData on the today-data view.
	 */
	private Handler mHandler=new Handler(){

		 @Override
		 public void handleMessage(Message msg) {
			
			if(RunMode==1)
			{
				initMap1();
				initmCustomTextViewMyTodayData();
			}
			 
			// Called every tick regardless of RunMode, after SetData when in track mode.
			mCustomTextViewMyTodayData.SetTestData();
		 };
	
	};
	
	
	private void initFloatView()
	{
		wm = (WindowManager) this.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		
        
        // TYPE_TOAST lets the view be added through the application context's WindowManager as a
        // floating window over the activity.
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;// 类型
        wmParams.format = PixelFormat.RGBA_8888; //设置图片格式，效果为背景透明
        // Not focusable and not touch-modal, so touches outside the strip still reach the activity
        // and its fling detection.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗显示的停靠位置为左侧置顶
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        
        
        wmParams.width = this.viewWidth;
        // Full screen width and 3.33% of the width tall; for example, 1080 px wide gives a 35 px
        // strip.
        wmParams.height = (int)(this.viewWidth*0.0333f);
        createFloatView();
     
        
	}
	
	/**
	 * The callback maps mode 1 or 2 to page 0 or 1 and repeats the fling's page-switch steps
	 * without the lower-screen check. The view sits at the left edge, 65.5% down the screen; for
	 * example, 1920 px tall gives y 1257.
	 */
	private void createFloatView() {
		 mMyTwoCricleImageView = new MyTwoCricleImageView(this);
		 mMyTwoCricleImageView.setOnClick(new MyTwoCricleImageView.ITwoCricleCoallBack() {
			
			@Override
			public void onClickButton(int mode) {
		

				
				// mode 1 gives page 0 (track) and mode 2 gives page 1 (friends); a tap on the
				// current page falls through both branches and does nothing.
				int targetindex=mode-1;
				
				int curindex = viewFlipper.getDisplayedChild();
			     
			     if(curindex>targetindex)//从左面切换

			     {
			    	 
			                      viewFlipper.setInAnimation(MainMap01.this, R.anim.in_leftright);
			                      viewFlipper.setOutAnimation(MainMap01.this, R.anim.out_leftright);
			                  viewFlipper.setDisplayedChild(targetindex);
			                  if(aMap!=null)
			                  {
			                	  aMap.clear();
			                  }
			                  
			                  HaveInitBound=false;
			                  initMap1();
			                  RunMode=1;
			                  mMainMapTitle.SetDisplayText(MyUtilLanguage.Display_Trail);
			           }

			     else if(curindex<targetindex)       //从右面切换
			                 {

			                 viewFlipper.setInAnimation(MainMap01.this,R.anim.in_rightleft);
			                 viewFlipper.setOutAnimation(MainMap01.this, R.anim.out_rightleft);
			                 viewFlipper.setDisplayedChild(targetindex);
			                 if(aMap!=null)
			                  {
			                	  aMap.clear();
			                  }
			                 initMap2();
			                 RunMode=2;
			                 mMainMapTitle.SetDisplayText(MyUtilLanguage.Display_F3);
			           }
				
			}
		}); 
		 
		 // The x and y offsets are measured from the left and top edges because the gravity is
		 // LEFT | TOP.
		 wmParams.x = 0;
		 wmParams.y = (int)(viewHeight*0.655f);
	     wm.addView(mMyTwoCricleImageView, wmParams);
		
	}
	
	
	/**
	 * Created and registered in onCreate; both share methods send their requests through it.
	 */
	private IWXAPI mIWXAPI;
	
	/**
	 * The remaining gesture callbacks do nothing and return false; onFling is still delivered by
	 * the detector on finger-up.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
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


	/**
	 * Cleared on a day change or when returning to the track page, so that the next initMap1 moves
	 * the camera once.
	 */
	private boolean HaveInitBound=false;
	/**
	 * True once the current track has a start point; until then initMap1 draws nothing.
	 */
	private boolean HaveFindStartPoint=false;
	private double StartLat=0.0f;
	private double StartLng=0.0f;
	
	private double StopLat=0.0f;
	private double StopLng=0.0f;
	
	/**
	 * Track bounding box: seeded in onCreate, collapsed onto the first track point, and widened by
	 * each later point.
	 */
	private double MaxLat=0.0f;
	private double MaxLng=0.0f;
	private double MinLat=0.0f;
	private double MinLng=0.0f;
	
	/**
	 * Shared polyline buffer holding every track point since the last day reset; the same object
	 * is added to the map again on each redraw.
	 */
	PolylineOptions bufPolylineOptions=new PolylineOptions();
	
	/**
	 * Separate flag and box for friend positions, used only by initMap2 and seeded in onCreate.
	 */
	private boolean HaveFindStartMark=false;
	private double MaxLat2=0.0f;
	private double MaxLng2=0.0f;
	private double MinLat2=0.0f;
	private double MinLng2=0.0f;
	
	/**
	 * Read from stored settings in onCreate; 1 selects the start and stopclose marker drawables.
	 */
	private int languageid=1;
	
	
}
