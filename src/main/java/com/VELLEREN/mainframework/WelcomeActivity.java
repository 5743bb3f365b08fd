/*
 * Splash screen that prepares shared utilities and restarts the background run service. If the GPS
 * provider is on, it also restarts the GPS service and goes straight to UseBle; if not, it opens
 * location settings, and onActivityResult resumes the flow. UseBle restarts the BLE service and,
 * after 1.5 s, opens the device-number or language screen according to the stored locallanguage
 * value. If BleTool.Init fails, UseBle asks to enable Bluetooth instead, and cancelling that
 * prompt finishes the activity.
 */
package com.VELLEREN.mainframework;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.BLE.BleTool;
import com.VELLEREN.BLE.BluetoothLeService;
import com.VELLEREN.GPS.GpsService;
import com.VELLEREN.Language.ChooseLanguage;
import com.VELLEREN.Service.MyRunBackService;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class WelcomeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  // 隐藏标题栏
		
		setContentView(R.layout.welcome);
		
		//初始化路径
		MyUtil.InitPicPath();
		MyUtil.InitImageLoader(getBaseContext());
		// Runs before UseBle's delayed callback, which reads locallanguage through
		// MyUtil.Query_MyBasicInfo.
		MyUtil.InitMyDataBase();
		//--------关闭后台运行状态服务
		try{
			// Stop then start, so a running instance is stopped before the new start request; a
			// failure in either step is only logged and the launch carries on.
			Intent intentClose = new Intent(WelcomeActivity.this, MyRunBackService.class);  
			stopService(intentClose);
		}catch (Exception e) {
			MyUtil.DisPlayMyLog("关闭Service出错");
		}
		
		try{
			Intent intent = new Intent(WelcomeActivity.this, MyRunBackService.class);  
			startService(intent);
		}catch (Exception e) {
			MyUtil.DisPlayMyLog("开启Service出错");
		}
		
		//-------------------启动后台GPS服务
		//判断GPS是否开启，未开启，则开启
	    LocationManager locationManager = (LocationManager)this.getSystemService( Context.LOCATION_SERVICE );
	    // Only this branch reaches UseBle directly; the else branch defers it to onActivityResult
	    // after the settings screen returns.
	    if ( locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
	    	try{
				Intent intentClose = new Intent(WelcomeActivity.this, GpsService.class);  
				stopService(intentClose);
			}catch (Exception e) {
				MyUtil.DisPlayMyLog("关闭GPS Service出错");
			}
	    	
	    	try{
				Intent intent = new Intent(WelcomeActivity.this, GpsService.class);  
				startService(intent);
			}catch (Exception e) {
				MyUtil.DisPlayMyLog("开启GPS Service出错");
			}
	    	
	    	UseBle();
			
	    } 
	    else{
		    Toast.makeText(this, MyUtilLanguage.Display_OpenGPS, Toast.LENGTH_SHORT).show();  
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// Request code 0 comes back through onActivityResult, which starts the GPS service if
			// GPS was switched on, then runs UseBle either way.
			startActivityForResult(intent,0); //此为设置完成后返回到获取界面
		} 
	}
	
	/**
	 * Differs from request code 0 used for location settings, so onActivityResult can tell the two
	 * results apart.
	 */
	private static final int REQUEST_ENABLE_BT = 1;
	private Handler mHandler = new Handler();
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a cancelled Bluetooth prompt ends the splash; every other result re-runs UseBle,
		// which calls BleTool.Init again and asks again if it still fails.
		if(REQUEST_ENABLE_BT == requestCode && resultCode == Activity.RESULT_CANCELED){
			finish();
		}else{
			if(requestCode == 0 && ((LocationManager)getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)){
				startService(new Intent(WelcomeActivity.this, GpsService.class));
			}
			UseBle();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Drops the pending 1500 ms routing callback so it never opens a screen after this
		// activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	@Override  
    public boolean onTouchEvent(MotionEvent event) {  
        switch(event.getAction()){ 
        case MotionEvent.ACTION_DOWN:
        	break;
       	default:
       		break;
        }  
        return super.onTouchEvent(event);  
    }
	
	/**
	 * 进入DeviceNumActivity界面(设备序列号)
	 */
	private void GoToDeviceNum(){
		// Finishing first keeps the splash out of the back stack, so Back from the next screen
		// does not return here.
		finish();
		Intent intent = new Intent(WelcomeActivity.this, DeviceNum.class);
		startActivity(intent);
	}
	
	/**
	 * 进入语言选择界面
	 */
	private void GoToLanguage(){
		finish();
		Intent intent = new Intent(WelcomeActivity.this, ChooseLanguage.class);
		startActivity(intent);
	}
	
	/**
	 * 使用蓝牙,并根据蓝牙情况进入相关界面
	 */
	private void UseBle(){
		if(BleTool.Init(this)){
			//先关闭BLE服务，再重新开启
			try{
				MyUtil.StopBLEService(WelcomeActivity.this);
				Intent intentClose = new Intent(WelcomeActivity.this, BluetoothLeService.class);  
				stopService(intentClose);
			}catch (Exception e) {
				MyUtil.DisPlayMyLog("关闭BLE Service出错");
			}    
			
			try{
				Intent intent = new Intent(WelcomeActivity.this, BluetoothLeService.class);  
				startService(intent);
			}catch (Exception e) {
				MyUtil.DisPlayMyLog("开启BLE Service出错");
			}   	
			
			// Runs on the main thread after 1500 ms, keeping the splash visible meanwhile.
			mHandler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
					// parseInt throws if the stored value is null or not an integer. 1 picks
					// changetoChs, 2 changetoEng, 3 changetoHan and any other positive value
					// changetoFa, each then opening DeviceNum; 0 or below opens the language
					// chooser. A stored "2", for example, switches to English and goes to
					// DeviceNum.
					int ilocallanguage=Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));
					
					if(ilocallanguage>0){//有值
						if(ilocallanguage==1)
							MyUtilLanguage.changetoChs();
						else if(ilocallanguage==2)
							MyUtilLanguage.changetoEng();	
						else if(ilocallanguage==3)
							MyUtilLanguage.changetoHan();
						else
							MyUtilLanguage.changetoFa();	
						
						GoToDeviceNum();
					}else{
						GoToLanguage();
					}	
	            }
	        }, 1500); 		
		}else{
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		    // The answer comes back to onActivityResult under REQUEST_ENABLE_BT.
		    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		    MyUtil.DisPlayMyLogTag("mylogT", "蓝牙打开失败,准备启动");
		}
	}
	

}
