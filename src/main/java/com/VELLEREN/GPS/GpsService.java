package com.VELLEREN.GPS;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;

import com.VELLEREN.BLE.BleTool;
import com.VELLEREN.util.MyUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：提供GPS服务
 */

public class GpsService extends Service {

    private LocationManager locationManager;      //位置管理服务
    private LocationListener locationListener;    //定义GPS监听器
    /**
     * Zero for both time and distance asks the provider for updates as often as it can deliver
     * them.
     */
    private static final long minTime = 0;       //位置信息更新周期（单位：毫秒）
    private static final float minDistance = 0;  //位置变化最小距离：当位置距离变化超过此值时，将更新位置信息（单位：米）
    Timer timer;                                 //定时器

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        MyUtil.DisPlayMyLogTag("myerror","Create GPS service");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyUtil.DisPlayMyLogTag("myerror","Start GPS service");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);//获取位置管理服务
        // A disabled provider is only logged; the listener is still registered and the timer still
        // started.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            MyUtil.DisPlayMyLogTag("myerror","GPS未开启");
        }
        // A repeated start command replaces the listener and timer of the one before.
        if (locationListener != null) locationManager.removeUpdates(locationListener);
        if (timer != null) timer.cancel();
        locationListener = new GpsLocationListener();

        //绑定监听器
        /*
        1. 其中第一个参数定义了定位方式：NETWORK_PROVIDER表示以网络定位，而GPS_PROVIDER表示以GPS定位；
        2. 第二个参数定义了位置信息的更新周期，单位是毫秒；
        3. 第三个参数定义了位置变化最小距离，当位置距离变化超过此值时，将更新位置信息，单位是米；
        4. 最后一个参数就是定义的进行监听的监听器。
         */
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                minTime, minDistance,locationListener);

        timer = new Timer();
        // Starts at once, then runs every 10000 ms on the Timer's own thread. It reads the last
        // GPS fix instead of the listener's callbacks.
        timer.schedule(new TimerTask() {
            public void run() {
                // Everything is caught because an exception escaping a TimerTask ends the Timer
                // thread and stops all later ticks.
                try {
                    // 获取GPS最后已知位置
                    Location location = locationManager
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location == null) {
                        MyUtil.DisPlayMyLogTag("myerror","定时器GPS:NULL");
                    } else {
                        // Uploads only while BLE is connected and a device id longer than one
                        // character is stored. Otherwise the tick does nothing.
                        if (BleTool.mConnected){
                            StringBuffer strBuffer = new StringBuffer();
                            strBuffer.append("纬度:");
                            strBuffer.append(location.getLatitude());
                            strBuffer.append(", 经度:");
                            strBuffer.append(location.getLongitude());
                            strBuffer.append(", 准确: ");
                            strBuffer.append(location.getAccuracy());
                            strBuffer.append(", 速度: ");
                            strBuffer.append(location.getSpeed());
                            MyUtil.DisPlayMyLogTag("myerror","定时器GPS:"+strBuffer.toString());
                            String bufdevid = MyUtil.Query_MyBasicInfo("devid");
                            // A non-numeric stored value throws here and skips this tick through
                            // the catch below.
                            int ilocallanguage = Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));
                            if (bufdevid.length()>1){
                                // Values are appended unencoded, e.g. devid "AB12" gives
                                // ...AB12&lat=30.1&lng=120.2&accuracy=5.0&speed=0.0&system=2&language=1.
                                String url = MyUtil.URL_UploadGpsInfo+bufdevid+
                                        "&lat="+location.getLatitude()+
                                        "&lng="+location.getLongitude()+
                                        "&accuracy="+location.getAccuracy()+
                                        "&speed="+location.getSpeed()+
                                        "&system=2&language="+ilocallanguage;
                                MyUtil.DisPlayMyLogTag("myerror", "GPS数据:" + url);
                                OkHttpClient mOkHttpClient = new OkHttpClient();
                                final Request request = new Request.Builder()
                                        .url(url)
                                        .build();
                                Call call = mOkHttpClient.newCall(request);
                                // Asynchronous request. Success and failure are both ignored, and
                                // the next tick sends a fresh upload 10 s later.
                                call.enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Request request, IOException e) {

                                    }
                                    @Override
                                    public void onResponse(Response response)
                                            throws IOException {

                                    }
                                });
                            }
                        }
                    }

                } catch (Exception e) {
                    Log.i("mylogT", String.valueOf(e.getMessage()));
                }
            }
        }, 0, 10000);
        return super.onStartCommand(intent, flags, startId);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer and the listener are created in onStartCommand, so they are null if the
        // service never received a start command.
        if (timer!=null) timer.cancel();
        if (locationListener!=null) locationManager.removeUpdates(locationListener);
    }
}
