/*
 * Shows the user's movements on a Baidu map in two modes, switched by a horizontal fling in the
 * lower part of the screen or by a floating two-circle control. In mode 1 a Timer posts to
 * mHandler every second, and each tick calls initMap1. That call fetches new position records,
 * adds them to an accumulated track and redraws the polyline with start, stop, arrow and
 * black-point markers. Mode 2 (initMap2) places an avatar marker for every stored friend, and
 * onMarkerClick highlights the tapped one in green. The two modes share RunMode, the map and the
 * bounds fields, and the bottom tabs leave for the settings or mine screens. The WeChat share and
 * screenshot helpers send content through the IWXAPI registered in onCreate.
 */
package com.BrinoVan.Map;

import android.annotation.SuppressLint;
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
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.BLE.BleTool;
import com.VELLEREN.DataBase.MyFriendInfo;
import com.VELLEREN.DataBase.MyPosInfo;
import com.VELLEREN.main.TotalSet.MainTotalSet;
import com.VELLEREN.mainframework.fragment.MainMapTitle;
import com.VELLEREN.mine.MainMineView;
import com.VELLEREN.util.CutomMarkerGoogle;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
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

/**
 * The activity is its own marker-click, tab-click and gesture listener, so every callback reads
 * and writes the same fields.
 */
public class MainMap01Baidu extends FragmentActivity implements BaiduMap.OnMarkerClickListener,
        View.OnClickListener, GestureDetector.OnGestureListener {
    BaiduMap mBaiduMap;
    MapView mMapView;
    SupportMapFragment MySupportMapFragment;
    private WindowManager wm = null;
    private WindowManager.LayoutParams wmParams = null;
    private ViewFlipper viewFlipper = null;
    /**
     * viewWidth and viewHeight are the display size in pixels, read once in onCreate and used to
     * size and place the floating control.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Screen y below which a fling may switch views; a fling that starts or ends above it is
     * ignored.
     */
    private int viewHeightTouchAble = 0;
    GestureDetector detector;
    /**
     * A fling counts as a swipe only when its horizontal travel exceeds 20 pixels; with
     * minVelocity at 0, any non-zero horizontal speed passes the velocity test.
     */
    private int horizontalMinDistance = 20;
    private int minVelocity = 0;
    /**
     * Day number stored when the track began; a larger stored absday makes initMap1 delete the
     * data and start a new track.
     */
    private int ilocalabsday = 0;
    private LinearLayout mTabBtnGpsSet;
    private LinearLayout mTabBtnGpsPos;
    private LinearLayout mTabBtnGpsMine;
    private MainMapTitle mMainMapTitle;
    private MyTwoCricleImageView mMyTwoCricleImageView;
    /**
     * Largest serverid seen so far, passed to MyUtil.GetNewMyPosInfo on each refresh.
     */
    private int LastGpsInfoServerId = 0;
    /**
     * Points gathered across every tick since the last reset; the map is cleared on each tick, so
     * the polyline is rebuilt from this whole list each time.
     */
    List<LatLng> bufPolylineOptions_points = new ArrayList<LatLng>();
    private boolean HaveFindStartPoint = false;
    /**
     * False until the camera has been fitted to the track box; later ticks leave the camera where
     * the user put it.
     */
    private boolean HaveInitBound = false;
    private double StartLat = 0;
    private double StartLng = 0;
    private double StopLat = 0;
    private double StopLng = 0;
    private double MaxLat = 0;
    private double MaxLng = 0;
    private double MinLat = 0;
    private double MinLng = 0;
    /**
     * 1 shows the track and 2 shows friends; only mode 1 is refreshed by the timer, so friend
     * markers are not wiped by initMap1's map clear.
     */
    private int RunMode = 1;
    /**
     * Records with state 2 from every tick since the last reset, drawn as black points.
     */
    List<MyPosInfo> BlackMyPosInfo = new ArrayList<MyPosInfo>();
    /**
     * Serverid of the last record, so the black-point loop does not draw over the stop marker.
     */
    private int StopServerid = 0;
    Timer timer;
    CustomImageViewLvYouInfo mCustomImageViewLvYouInfo;
    CustomTextViewMyTodayData mCustomTextViewMyTodayData;
    private IWXAPI mIWXAPI;
    /**
     * One entry per loaded friend avatar, holding both marker bitmaps so a click can swap colours
     * without rebuilding them.
     */
    List<CutomMarkerGoogle> mCutomMarker = new ArrayList<CutomMarkerGoogle>();
    /**
     * Stays true once the first friend has been seen, so later initMap2 calls widen the existing
     * friend box rather than start a new one.
     */
    private boolean HaveFindStartMark = false;
    private double MaxLat2 = 0;
    private double MaxLng2 = 0;
    private double MinLat2 = 0;
    private double MinLng2 = 0;
    /**
     * 1 selects the default start and stop drawables; any other value selects the "eng" variants.
     */
    private int languageid = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before setContentView because the layout inflates the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.main_map_baidu);
        mMapView = (MapView) findViewById(R.id.baidumap);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMarkerClickListener(this);
        // A missing or non-numeric stored value makes parseInt throw here, and onCreate does not
        // catch it.
        languageid = Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));
        initViews();
        // Must follow initViews, because setTabSelection reads the tab fields that initViews
        // assigns.
        setTabSelection(1);
        viewFlipper = (ViewFlipper) this.findViewById(R.id.myViewFlipperMap);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        viewWidth = metric.widthPixels;
        viewHeight = metric.heightPixels;
        // For example, a 1920-pixel-tall screen gives 1228, so only flings in roughly the bottom
        // third switch views.
        viewHeightTouchAble = (int) (viewHeight * 0.64f);
        detector = new GestureDetector(MainMap01Baidu.this, MainMap01Baidu.this);
        mMainMapTitle = (MainMapTitle) findViewById(R.id.id_MainMapTitle);
        // Both bounds boxes start as a single point at the last stored position, so a camera fit
        // made before any record arrives centres there.
        float lng = Float.parseFloat(MyUtil.Query_MyBasicInfo("lng"));
        float lat = Float.parseFloat(MyUtil.Query_MyBasicInfo("lat"));
        MaxLat = lat;
        MaxLng = lng;
        MinLat = lat;
        MinLng = lng;
        MaxLat2 = lat;
        MaxLng2 = lng;
        MinLat2 = lat;
        MinLng2 = lng;
        // TimerTask runs on a background thread, so it only posts a message; mHandler was created
        // on the main thread and does the map work there. The first tick comes after 500 ms and
        // the rest every 1000 ms.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessageDelayed(0, 0);
            }
        }, 500, 1000);
        String slocalabsday = MyUtil.Query_MyBasicInfo("absday");
        ilocalabsday = Integer.parseInt(slocalabsday);
        // The API object is registered once here; wechatShare and sharePicture send through it.
        mIWXAPI = WXAPIFactory.createWXAPI(MainMap01Baidu.this, "YOUR_WECHAT_APP_ID", true);
        mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
        initmCustomTextViewMyTodayData();
        mCustomImageViewLvYouInfo = (CustomImageViewLvYouInfo) findViewById(R.id.id_CustomImageViewLvYouInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Called on every resume and paired with the removal in onPause, so exactly one floating
        // control is attached while the activity is visible.
        initFloatView();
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
     * The set and mine tabs finish this activity before starting the other one with a fade; the
     * setTabSelection call after that only changes this finishing activity's tabs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tab_bottom_gps_set:
                finish();
                Intent intent = new Intent(MainMap01Baidu.this, MainTotalSet.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                setTabSelection(0);
                break;
            case R.id.id_tab_bottom_gps_pos:
                setTabSelection(1);
                break;
            case R.id.id_tab_bottom_gps_mine:
                finish();
                Intent intent3 = new Intent(MainMap01Baidu.this, MainMineView.class);
                startActivity(intent3);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                setTabSelection(2);
                break;

            default:
                break;
        }
    }

    /**
     * Reads today's stored figures into the text view; any lookup or parse failure is swallowed
     * and the view keeps what it showed.
     */
    private void initmCustomTextViewMyTodayData() {
        try {
            mCustomTextViewMyTodayData = (CustomTextViewMyTodayData) findViewById(R.id.textViewCustomTextViewMyTodayData);
            float ftodaylicheng = Float.parseFloat(MyUtil.Query_MyBasicInfo("todaylicheng"));
            float fpingjunspeed = Float.parseFloat(MyUtil.Query_MyBasicInfo("pingjunspeed"));
            mCustomTextViewMyTodayData.SetData(ftodaylicheng, fpingjunspeed);
        } catch (Exception e) {

        }
    }

    /**
     * Runs on each mode-1 tick and on every switch back to mode 1. It clears the whole map, then
     * either extends the track with new records and redraws everything from the accumulated lists,
     * or starts a new day.
     */
    private void initMap1() {
        // Any exception, such as a bad stored number or an SDK error, abandons the rest of this
        // refresh silently, and the next tick tries again.
        try {
            if (mBaiduMap != null) {
                mBaiduMap.clear();
            }
            String snewabsday = MyUtil.Query_MyBasicInfo("absday");
            int inewabsday = Integer.parseInt(snewabsday);
            // Same day when no day was recorded or the stored day has not grown. For example, with
            // ilocalabsday 100, a stored 100 extends the track, while 101 takes the reset branch
            // and sets ilocalabsday to 101.
            if (ilocalabsday == 0 || inewabsday <= ilocalabsday) {//如果是当天数据，没有更换
                List<MyPosInfo> mMyPosInfoList = MyUtil.GetNewMyPosInfo(LastGpsInfoServerId);
                int size = mMyPosInfoList.size();
                for (int i = 0; i < size; i++) {
                    MyPosInfo getMyPosInfo = mMyPosInfoList.get(i);
                    // Keeps the maximum serverid regardless of list order: records 7, 9, 8 leave
                    // 9.
                    if (getMyPosInfo.getServerid() > LastGpsInfoServerId) {
                        LastGpsInfoServerId = getMyPosInfo.getServerid();
                    }
                    if (getMyPosInfo.getState() == 2) {
                        BlackMyPosInfo.add(getMyPosInfo);
                    }
                    // Overwritten for each record, so after the loop the stop point is the last
                    // record in list order.
                    StopLat = getMyPosInfo.getLat();
                    StopLng = getMyPosInfo.getLng();
                    StopServerid = getMyPosInfo.getServerid();
                    // The first record after a reset becomes the start point and collapses the box
                    // onto it, discarding the seeded last-known position.
                    if (!HaveFindStartPoint) {
                        HaveFindStartPoint = true;
                        StartLat = getMyPosInfo.getLat();
                        StartLng = getMyPosInfo.getLng();
                        MaxLat = StartLat;
                        MaxLng = StartLng;
                        MinLat = StartLat;
                        MinLng = StartLng;
                    } else {
                        // Later records only widen the box. For example, a box at 30.1 to 30.2
                        // latitude grows to 30.3 when a record at 30.3 arrives.
                        if (StopLat > MaxLat) {
                            MaxLat = StopLat;
                        }
                        if (StopLat < MinLat) {
                            MinLat = StopLat;
                        }
                        if (StopLng > MaxLng) {
                            MaxLng = StopLng;
                        }
                        if (StopLng < MinLng) {
                            MinLng = StopLng;
                        }
                    }
                    bufPolylineOptions_points.add(new LatLng(getMyPosInfo.getLat(), getMyPosInfo.getLng()));
                }
                // Nothing is drawn until at least one record has arrived since the last reset.
                if (HaveFindStartPoint) {
                    // The polyline is rebuilt from the full accumulated list because the map was
                    // cleared at the top of this call.
                    OverlayOptions ooPolyline = new PolylineOptions().width(4).color(Color.BLACK).points(bufPolylineOptions_points);
                    mBaiduMap.addOverlay(ooPolyline);
                    LatLng StartLatLng = new LatLng(StartLat, StartLng);
                    LatLng StopLatLng = new LatLng(StopLat, StopLng);
                    MarkerOptions markerOptionStatrt = new MarkerOptions();
                    markerOptionStatrt.position(StartLatLng);
                    markerOptionStatrt.draggable(true);
                    markerOptionStatrt.anchor(0.5f, 0.5f);
                    if (languageid == 1) {
                        markerOptionStatrt.icon(BitmapDescriptorFactory.fromResource(R.drawable.start));
                    } else {
                        markerOptionStatrt.icon(BitmapDescriptorFactory.fromResource(R.drawable.starteng));
                    }
                    Marker marker = (Marker) (mBaiduMap.addOverlay(markerOptionStatrt));
                    MarkerOptions markerOptionStop = new MarkerOptions();
                    markerOptionStop.position(StopLatLng);
                    markerOptionStop.draggable(true);
                    // This anchor puts the map point at 80% of the icon's width on its bottom
                    // edge, while the start, arrow and black-point icons are centred.
                    markerOptionStop.anchor(0.8f, 1f);
                    // A BLE connection always shows the open icon; language only chooses between
                    // the closed icons.
                    if (BleTool.mConnected) {
                        markerOptionStop.icon(BitmapDescriptorFactory.fromResource(R.drawable.stopopen));
                    } else {
                        if (languageid == 1) {
                            markerOptionStop.icon(BitmapDescriptorFactory.fromResource(R.drawable.stopclose));
                        } else {
                            markerOptionStop.icon(BitmapDescriptorFactory.fromResource(R.drawable.stopcloseeng));
                        }
                    }
                    Marker marker1 = (Marker) (mBaiduMap.addOverlay(markerOptionStop));
                    //箭头
                    MarkerOptions markerOptionJianTou = new MarkerOptions();
                    // The arrow is a second marker at the same spot as the stop icon, centred on
                    // it.
                    markerOptionJianTou.position(StopLatLng);
                    markerOptionJianTou.draggable(true);
                    markerOptionJianTou.anchor(0.5f, 0.5f);
                    markerOptionJianTou.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapjiantou));
                    Marker marker2 = (Marker) (mBaiduMap.addOverlay(markerOptionJianTou));
                    //黑点
                    int blacksize = BlackMyPosInfo.size();
                    for (int i = 0; i < blacksize; i++) {
                        MyPosInfo blackMyPosInfo = BlackMyPosInfo.get(i);
                        // The black point for the last record is skipped because the stop and
                        // arrow markers already sit there.
                        if (blackMyPosInfo.getServerid() != StopServerid) {
                            MarkerOptions markerOptionMiddleBlack = new MarkerOptions();
                            markerOptionMiddleBlack.position(new LatLng(blackMyPosInfo.getLat(), blackMyPosInfo.getLng()));
                            markerOptionMiddleBlack.draggable(true);
                            markerOptionMiddleBlack.anchor(0.5f, 0.5f);
                            markerOptionMiddleBlack.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapblackpoint));
                            Marker markerMiddleBlack = (Marker) (mBaiduMap.addOverlay(markerOptionMiddleBlack));
                        }
                    }
                }
            } else {//如果不是当天数据，清除这一天的数据
                // The reset branch clears the track state, but the Max and Min fields keep their
                // old values, and the camera block below still runs in this same call.
                MyUtil.DeleteSomeData();
                ilocalabsday = inewabsday;
                HaveFindStartPoint = false;
                HaveInitBound = false;
                BlackMyPosInfo.clear();
                bufPolylineOptions_points.clear();
            }
            // Fits the camera once to the track box; a fling or button switch back to mode 1 sets
            // HaveInitBound false first so the view refits.
            if (!HaveInitBound) {
                // The four corners span exactly the Min/Max box. For example, latitudes 30.1 to
                // 30.3 and longitudes 120.0 to 120.2 give corners (30.3,120.2), (30.3,120.0),
                // (30.1,120.2) and (30.1,120.0).
                LatLng LatLng1 = new LatLng(MaxLat, MaxLng);
                LatLng LatLng2 = new LatLng(MaxLat, MinLng);
                LatLng LatLng3 = new LatLng(MinLat, MaxLng);
                LatLng LatLng4 = new LatLng(MinLat, MinLng);
                LatLng CenterPoint = new LatLng((MaxLat + MinLat) / 2., (MaxLng + MinLng) / 2.);
                LatLngBounds bounds = new LatLngBounds.Builder().
                        include(LatLng1).
                        include(LatLng2).
                        include(LatLng3).
                        include(LatLng4).
                        build();
                HaveInitBound = true;
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLngBounds(bounds);
                mBaiduMap.animateMapStatus(u);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Runs when switching to mode 2. The friend box is widened synchronously for every stored
     * friend, but markers are added later in each image-load callback, so the camera animates
     * before the avatars appear.
     */
    private void initMap2() {

        // The old entries are dropped; the caller has already cleared the map, so their markers no
        // longer exist.
        if (mCutomMarker != null) {
            mCutomMarker.clear();
        }
        List<MyFriendInfo> MyFriendInfoList;

        // LitePal loads every stored friend row; an empty table adds no markers and leaves the box
        // unchanged.
        MyFriendInfoList = DataSupport.findAll(MyFriendInfo.class);

        int mylength = MyFriendInfoList.size();
        for (int i = 0; i < mylength; i++) {
            final MyFriendInfo getMyFriendInfo = MyFriendInfoList.get(i);
            final String username = getMyFriendInfo.getUsername();
            final String levelname = getMyFriendInfo.getLevelname();
            final String level = getMyFriendInfo.getLevel();
            final int paiming = getMyFriendInfo.getPaiming();
            String touxiangpath = getMyFriendInfo.getTouxiangpath();
            final float flat = getMyFriendInfo.getLat();
            final float flng = getMyFriendInfo.getLng();
            final String weixin = getMyFriendInfo.getWeixin();
            if (HaveFindStartMark) {
                if (flat > MaxLat2) {
                    MaxLat2 = flat;
                }
                if (flat < MinLat2) {
                    MinLat2 = flat;
                }
                if (flng > MaxLng2) {
                    MaxLng2 = flng;
                }
                if (flng < MinLng2) {
                    MinLng2 = flng;
                }
            } else {
                MaxLat2 = flat;
                MinLat2 = flat;
                MaxLng2 = flng;
                MinLng2 = flng;
                HaveFindStartMark = true;
            }
            //对自己的进行操作
            boolean OutSideIsSelf = false;
            // The current user's row is found by a case-insensitive name match, and their details
            // go to the info panel at once, before their image loads.
            final String buflocalusername = MyUtil.Query_MyBasicInfo("localusername");
            if (buflocalusername.equalsIgnoreCase(username)) {
                OutSideIsSelf = true;
            }
            if (OutSideIsSelf) {
                mCustomImageViewLvYouInfo.SetData(username, levelname, level, paiming, weixin);
            }
            try {
                // Only the loadImage call is inside this try. An exception thrown later inside the
                // callback, such as parseInt on a non-numeric level, is not caught here.
                ImageLoader.getInstance().loadImage(touxiangpath, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        int ilevel = Integer.parseInt(level);
                        Bitmap BgBitmapGrayOrBlack, BgBitmapGreen;
                        boolean IsSelf = false;
                        if (buflocalusername.equalsIgnoreCase(username)) {
                            IsSelf = true;
                        }
                        // Level picks one of four background sets: 5 or below uses set 1, 6 to 10
                        // set 2, 11 to 15 set 3, and anything higher set 4. For example, level 12
                        // gives set 3. The current user gets the black background and others the
                        // gray one.
                        if (ilevel <= 5) {
                            if (IsSelf) {
                                BgBitmapGrayOrBlack = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01Baidu.this, R.drawable.blackmarkbg1);
                            } else {
                                BgBitmapGrayOrBlack = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01Baidu.this, R.drawable.graymarkbg1);
                            }
                            BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01Baidu.this, R.drawable.biggreenbg1);
                        } else if (ilevel <= 10 && ilevel >= 6) {
                            if (IsSelf) {
                                BgBitmapGrayOrBlack = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01Baidu.this, R.drawable.blackmarkbg2);
                            } else {
                                BgBitmapGrayOrBlack = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01Baidu.this, R.drawable.graymarkbg2);
                            }
                            BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01Baidu.this, R.drawable.biggreenbg2);
                        } else if (ilevel <= 15 && ilevel >= 11) {
                            if (IsSelf) {
                                BgBitmapGrayOrBlack = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01Baidu.this, R.drawable.blackmarkbg3);
                            } else {
                                BgBitmapGrayOrBlack = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01Baidu.this, R.drawable.graymarkbg3);
                            }
                            BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01Baidu.this, R.drawable.biggreenbg3);
                        } else {
                            if (IsSelf) {
                                BgBitmapGrayOrBlack = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01Baidu.this, R.drawable.blackmarkbg4);
                            } else {
                                BgBitmapGrayOrBlack = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01Baidu.this, R.drawable.graymarkbg4);
                            }
                            BgBitmapGreen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(MainMap01Baidu.this, R.drawable.biggreenbg4);
                        }
                        MyUtil.DisPlayMyLogTag("mylogT", "buflocalusername:" + buflocalusername + ";username:" + username);
                        if (IsSelf) {
                            MyUtil.DisPlayMyLogTag("mylogT", "位置界面设置自己的图片");
                            mCustomImageViewLvYouInfo.SetSelfBitmap(loadedImage);
                        }
                        // Both composite bitmaps are built now; the gray or black one is shown,
                        // and the green one is kept for when the marker is tapped.
                        Bitmap MarkBitmapGrayOrBlack = MyUtil.GenerateMapTouXiang(BgBitmapGrayOrBlack, loadedImage);
                        Bitmap MarkBitmapGreen = MyUtil.GenerateMapTouXiang(BgBitmapGreen, loadedImage);
                        MarkerOptions markerOptionTouXiang = new MarkerOptions();
                        markerOptionTouXiang.position(new LatLng(flat, flng));
                        markerOptionTouXiang.draggable(true);
                        // The anchor is at the bottom centre, so the point of the avatar's
                        // background sits on the friend's position.
                        markerOptionTouXiang.anchor(0.5f, 1f);
                        markerOptionTouXiang.icon(BitmapDescriptorFactory.fromBitmap(MarkBitmapGrayOrBlack));
                        Marker markerTouXiang = (Marker) (mBaiduMap.addOverlay(markerOptionTouXiang));
                        // Everything needed to redraw this marker after a map clear is kept here,
                        // because onMarkerClick rebuilds every marker from these entries.
                        CutomMarkerGoogle bufCutomMarker = new CutomMarkerGoogle();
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
                        bufCutomMarker.setLoadimage(loadedImage);
                        mCutomMarker.add(bufCutomMarker);
                    }
                });
            } catch (Exception e) {
                MyUtil.DisPlayMyLogTag("mylogT", "排名设置图像:" + e.getMessage());
            }

        }
        // With no stored friends ever seen, these are still the seed position from onCreate, and
        // the camera fits to that single point.
        LatLng LatLng1 = new LatLng(MaxLat2, MaxLng2);
        LatLng LatLng2 = new LatLng(MaxLat2, MinLng2);
        LatLng LatLng3 = new LatLng(MinLat2, MaxLng2);
        LatLng LatLng4 = new LatLng(MinLat2, MinLng2);
        LatLngBounds bounds = new LatLngBounds.Builder().
                include(LatLng1).
                include(LatLng2).
                include(LatLng3).
                include(LatLng4).
                build();

        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLngBounds(bounds);
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * Adds a centred posbuf marker at the given point without clearing the map.
     */
    public void drawMarkers(LatLng latlng) {
        MarkerOptions markerOptionStop = new MarkerOptions();
        markerOptionStop.position(latlng);
        markerOptionStop.draggable(true);
        markerOptionStop.anchor(0.5f, 0.5f);
        markerOptionStop.icon(BitmapDescriptorFactory.fromResource(R.drawable.posbuf));
        Marker marker = (Marker) (mBaiduMap.addOverlay(markerOptionStop));
    }

    /**
     * Clears the whole map and redraws every friend marker, green for the tapped one and gray or
     * black for the rest. Each entry's marker reference is replaced because the clear destroyed
     * the old ones. A tap on a marker not in the list leaves every friend gray.
     */
    @Override
    public boolean onMarkerClick(Marker clickedMarker) {
        try {
            int mylength = mCutomMarker.size();
            if (mBaiduMap != null) {
                mBaiduMap.clear();
            }
            for (int i = 0; i < mylength; i++) {
                CutomMarkerGoogle bufCutomMarker = mCutomMarker.get(i);
                // Matching compares against the stored marker, which is why each redraw must store
                // the new marker it creates.
                if (clickedMarker.equals(bufCutomMarker.getTouxiang())) {
                    MarkerOptions markerOptionTouXiang = new MarkerOptions();
                    markerOptionTouXiang.position(new LatLng(bufCutomMarker.getLat(), bufCutomMarker.getLng()));
                    markerOptionTouXiang.draggable(true);
                    markerOptionTouXiang.anchor(0.5f, 1f);
                    markerOptionTouXiang.icon(BitmapDescriptorFactory.fromBitmap(bufCutomMarker.getGreen()));
                    Marker markerTouXiang = (Marker) (mBaiduMap.addOverlay(markerOptionTouXiang));
                    bufCutomMarker.setTouxiang(markerTouXiang);
                    // The tapped friend's image and details replace whatever the info panel
                    // showed.
                    mCustomImageViewLvYouInfo.SetSelfBitmap(bufCutomMarker.getLoadimage());
                    mCustomImageViewLvYouInfo.SetData(bufCutomMarker.getUsername(), bufCutomMarker.getLevelname(), bufCutomMarker.getLevel(), bufCutomMarker.getPaiming(), bufCutomMarker.getWeixin());
                } else {
                    MarkerOptions markerOptionTouXiang = new MarkerOptions();
                    markerOptionTouXiang.position(new LatLng(bufCutomMarker.getLat(), bufCutomMarker.getLng()));
                    markerOptionTouXiang.draggable(true);
                    markerOptionTouXiang.anchor(0.5f, 1f);
                    markerOptionTouXiang.icon(BitmapDescriptorFactory.fromBitmap(bufCutomMarker.getGray()));
                    Marker markerTouXiang = (Marker) (mBaiduMap.addOverlay(markerOptionTouXiang));
                    bufCutomMarker.setTouxiang(markerTouXiang);
                }
            }
        } catch (Exception e) {
            MyUtil.DisPlayMyLogTag("mylogT", "marker点击:" + e.getMessage());
        }

        // Returning true marks the click as handled.
        return true;
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message takes the same path; the message code has no effect.
            switch (msg.what) {
                case 0:
                case 1:
                case 48:
                    break;
            }
            // Only mode 1 refreshes, so a mode-2 friend view is not cleared by initMap1 each
            // second.
            if (RunMode == 1) {
                initMap1();
                initmCustomTextViewMyTodayData();
            }
            // Called on every tick in either mode, after any mode-1 refresh of the same view.
            mCustomTextViewMyTodayData.SetTestData();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Removes the floating control added in onResume, so the next resume's addView does not
        // stack a second one.
        wm.removeView(mMyTwoCricleImageView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops new ticks from posting to mHandler after the map view is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        mMapView.onDestroy();
        MyUtil.ProcessQuit(MainMap01Baidu.this);
    }

    /**
     * Child views get the event first through super, then the detector sees every event. The value
     * returned is the detector's, not the children's.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        super.dispatchTouchEvent(e);
        return detector.onTouchEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Both the start and end of the fling must be at or below the touch line in raw screen
        // coordinates; otherwise nothing happens and the fling is still consumed.
        if (e1.getRawY() < viewHeightTouchAble) {
        } else if (e2.getRawY() < viewHeightTouchAble) {
        } else {
            int targetindex = 0;
            // For example, a fling from x 300 to x 250 travels 50 > 20 and selects friends view 1.
            // A fling too short in either direction leaves target 0, which acts like a right
            // swipe.
            if (e1.getX() - e2.getX() > horizontalMinDistance && Math.abs(velocityX) > minVelocity) { // 左移
                targetindex = 1;
                mMainMapTitle.SetDisplayText(MyUtilLanguage.Display_F3);
            } else if (e2.getX() - e1.getX() > horizontalMinDistance && Math.abs(velocityX) > minVelocity) { // 右移
                targetindex = 0;
                mMainMapTitle.SetDisplayText(MyUtilLanguage.Display_Trail);
            }
            // Keeps the floating control's highlighted circle (mode 1 or 2) in step with the view
            // the fling selects.
            mMyTwoCricleImageView.SetDisplayMode(targetindex + 1);
            int curindex = viewFlipper.getDisplayedChild();
            // Going back to child 0 clears the map, forces a camera refit and redraws the track at
            // once, then lets the timer resume mode-1 refreshes.
            if (curindex > targetindex) {//如果大，那么就是切换到前面去
                viewFlipper.setInAnimation(MainMap01Baidu.this, R.anim.in_leftright);
                viewFlipper.setOutAnimation(MainMap01Baidu.this, R.anim.out_leftright);
                viewFlipper.setDisplayedChild(targetindex);
                if (mBaiduMap != null) {
                    mBaiduMap.clear();
                }
                HaveInitBound = false;
                initMap1();
                RunMode = 1;
                mMainMapTitle.SetDisplayText(MyUtilLanguage.Display_Trail);
            } else if (curindex < targetindex) {
                viewFlipper.setInAnimation(MainMap01Baidu.this, R.anim.in_rightleft);
                viewFlipper.setOutAnimation(MainMap01Baidu.this, R.anim.out_rightleft);
                viewFlipper.setDisplayedChild(targetindex);
                if (mBaiduMap != null) {
                    mBaiduMap.clear();
                }
                initMap2();
                RunMode = 2;
                mMainMapTitle.SetDisplayText(MyUtilLanguage.Display_F3);
            } else {

            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * All tabs are reset to gray first, then the chosen one is highlighted; an index outside 0 to
     * 2 leaves all three gray.
     */
    @SuppressLint("NewApi")
    private void setTabSelection(int index) {
        resetBtn();
        switch (index) {
            case 0:
                ((MyScaleableImageViewSet) mTabBtnGpsSet.findViewById(R.id.btn_tab_bottom_gps_set)).Setdisplaymode(1);
                mTabBtnGpsSet.setBackgroundResource(R.drawable.blue);
                break;
            case 1:
                ((MyScaleableImageViewPos) mTabBtnGpsPos.findViewById(R.id.btn_tab_bottom_gps_pos)).Setdisplaymode(1);
                mTabBtnGpsPos.setBackgroundResource(R.drawable.blue);
                break;
            case 2:
                ((MyScaleableImageViewMine) mTabBtnGpsMine.findViewById(R.id.btn_tab_bottom_gps_mine)).Setdisplaymode(1);
                mTabBtnGpsMine.setBackgroundResource(R.drawable.blue);
                break;
        }
    }

    private void resetBtn() {
        ((MyScaleableImageViewSet) mTabBtnGpsSet.findViewById(R.id.btn_tab_bottom_gps_set)).Setdisplaymode(2);
        ((MyScaleableImageViewPos) mTabBtnGpsPos.findViewById(R.id.btn_tab_bottom_gps_pos)).Setdisplaymode(2);
        ((MyScaleableImageViewMine) mTabBtnGpsMine.findViewById(R.id.btn_tab_bottom_gps_mine)).Setdisplaymode(2);
        mTabBtnGpsSet.setBackgroundResource(R.drawable.gray);
        mTabBtnGpsPos.setBackgroundResource(R.drawable.gray);
        mTabBtnGpsMine.setBackgroundResource(R.drawable.gray);
    }

    private void initFloatView() {
        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        // A toast-type overlay that takes no focus, and that is not touch-modal, so touches
        // outside it still reach the activity.
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With top-left gravity, x and y in createFloatView are plain pixel offsets from the
        // screen's top-left corner.
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        wmParams.width = viewWidth;
        // The strip is full width, and its height is 3.33% of the width. For example, 1080 pixels
        // wide gives a 35-pixel strip.
        wmParams.height = (int) (viewWidth * 0.0333f);
        createFloatView();
    }

    /**
     * Builds the two-circle control and attaches it. Its callback reports mode 1 or 2, and the
     * view switch it triggers follows the same steps as onFling.
     */
    private void createFloatView() {
        mMyTwoCricleImageView = new MyTwoCricleImageView(MainMap01Baidu.this);
        mMyTwoCricleImageView.setOnClick(new MyTwoCricleImageView.ITwoCricleCoallBack() {
            @Override
            public void onClickButton(int mode) {
                int curindex = viewFlipper.getDisplayedChild();
                // Mode 1 maps to child 0 (track) and mode 2 to child 1 (friends); tapping the
                // circle for the view already shown does nothing.
                int targetindex = mode - 1;
                if (curindex > targetindex) {//如果大，那么就是切换到前面去
                    viewFlipper.setInAnimation(MainMap01Baidu.this, R.anim.in_leftright);
                    viewFlipper.setOutAnimation(MainMap01Baidu.this, R.anim.out_leftright);
                    viewFlipper.setDisplayedChild(targetindex);
                    if (mBaiduMap != null) {
                        mBaiduMap.clear();
                    }
                    HaveInitBound = false;
                    initMap1();
                    RunMode = 1;
                    mMainMapTitle.SetDisplayText(MyUtilLanguage.Display_Trail);
                } else if (curindex < targetindex) {
                    viewFlipper.setInAnimation(MainMap01Baidu.this, R.anim.in_rightleft);
                    viewFlipper.setOutAnimation(MainMap01Baidu.this, R.anim.out_rightleft);
                    viewFlipper.setDisplayedChild(targetindex);
                    if (mBaiduMap != null) {
                        mBaiduMap.clear();
                    }
                    initMap2();
                    RunMode = 2;
                    mMainMapTitle.SetDisplayText(MyUtilLanguage.Display_F3);
                } else {

                }
            }
        });
        wmParams.x = 0;
        // Placed at 65.5% of the screen height, just below the fling line. For example, on a
        // 1920-pixel screen it sits at 1257 against a line at 1228.
        wmParams.y = (int) (viewHeight * 0.655f);
        wm.addView(mMyTwoCricleImageView, wmParams);
    }

    /**
     * Sends a webpage message with the app logo as its thumbnail. A flag of 0 targets a chat
     * session, and any other value targets the timeline.
     */
    private void wechatShare(int flag) {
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
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        mIWXAPI.sendReq(req);
    }

    /**
     * Shares a screenshot as an image with a 150×150 thumbnail; any failure is logged and shown in
     * a dialog.
     */
    private void sharePicture(int flag) {
        try {
            Bitmap bmp = takeScreenShot();
            WXImageObject imgObj = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            // The full screenshot is recycled only after both the image object and the scaled
            // thumbnail have been built from it.
            bmp.recycle();
            msg.setThumbImage(thumbBmp);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            mIWXAPI.sendReq(req);
        } catch (Exception e) {
            Log.i("mylogT", String.valueOf(e.getMessage()));
            MyUtil.DisplayDialog(MainMap01Baidu.this, MyUtilLanguage.Display_WeChatShare, e.getMessage());
        }
    }

    /**
     * Captures the window's decor view from its drawing cache and crops off the status bar. For
     * example, on a 1920-pixel-tall display with a 72-pixel status bar, the copy starts at y 72
     * and is 1848 rows tall.
     */
    private Bitmap takeScreenShot() {
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);  //启用DrawingCache并创建位图
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        //获取状态栏高度
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        int stautsHeight = frame.top;
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(bitmap, 0, stautsHeight, width, getWindowManager().getDefaultDisplay().getHeight() - stautsHeight);
        // The cache is turned off only after createBitmap has produced the cropped bitmap from it.
        view.setDrawingCacheEnabled(false);
        return b;
    }

}
