package com.VELLEREN.FloatWindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.main.TotalSet.MainTotalSet;

/**
 * 描述：浮窗服务
 */
public class FxService extends Service {

    private Vibrator vib;		//震动
    private PowerManager pm;	//休眠锁
    private PowerManager.WakeLock wl;			//休眠锁

    private static final int MSG_PowerServerAnim = 0x120;
    LinearLayout mFloatLayout;
    WindowManager.LayoutParams wmParams;  //定义一个WindowManager.LayoutParams对象
    WindowManager mWindowManager;


    private FloatWindowUtilPower mFloatWindowUtilPower;

    //动画刷新，每30毫秒一次
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Each message bumps the progress value by one and posts the next one 30 ms later, so
            // a single send starts a loop that keeps going on its own.
            int bilv = mFloatWindowUtilPower.GetBiLvProcess();
            bilv++;
            mFloatWindowUtilPower.SetBiLvProcess(bilv);
            mHandler.sendEmptyMessageDelayed(MSG_PowerServerAnim,30);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The view is built before vib and wl are set. The click callback reads both, which works
        // because clicks arrive on the main thread only after onCreate returns.
        createFloatView();

        vib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE); //震动
        // Pattern: wait 300 ms, vibrate 500 ms. Repeat index 0 loops it endlessly until
        // vib.cancel() in the click callback.
        vib.vibrate(new long[]{300, 500}, 0);												 //震动

        pm = (PowerManager) getSystemService( Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time. There is no timeout, so the
        // lock is held until the click callback releases it.
        wl = this.pm.newWakeLock( PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright" );
        wl.acquire();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns nothing.
        return null;
    }


    private void createFloatView()
    {
        //获取屏幕宽和高
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        int WmWidth = metric.widthPixels;  // 屏幕宽度（像素）
        int WmHeight = metric.heightPixels;  // 屏幕高度（像素）

        wmParams = new WindowManager.LayoutParams();
        //获取的是WindowManagerImpl
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        //设置LayoutParams(全局变量）相关参数

        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST; // Toast类型窗口

        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;   //不可得到焦点
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        //以屏幕左上角为原点，设置x、y初始值，相对于gravity
        wmParams.x = 0;
        // Centers a window whose height is taken as 0.267 of the screen width, e.g. 1080x1920:
        // 1080*0.267=288, 1920/2-288/2=816.
        wmParams.y = WmHeight/2 - (int)(WmWidth*0.267f)/2;  //垂直居中

        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT; //窗体长宽由内容决定
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        //获取浮动窗口视图所在布局
        mFloatLayout = (LinearLayout) inflater.inflate(R.layout.float_layout, null);
        //添加mFloatLayout
        mWindowManager.addView(mFloatLayout, wmParams);

        // Measures the layout at its natural size with no limits from a parent.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // The layout must hold a FloatWindowUtilPower with this id, because the animation handler
        // dereferences it on every tick.
        mFloatWindowUtilPower = (FloatWindowUtilPower) mFloatLayout
                .findViewById(R.id.floatwindowutilpower_id);

        mFloatWindowUtilPower.setOnClick(new FloatWindowUtilPower.IFloatWindowUtilPowerCoallBack() {

            @Override
            public void onClickButton(int mode) {
                vib.cancel();          //取消震动
                // The lock is reference counted, so the single acquire in onCreate matches this
                // single release.
                wl.release();			   //释放休眠锁
                // 停止本Service
                Intent intent = new Intent(FxService.this,FxService.class);
                // Stopping the service runs onDestroy, which removes the floating window.
                stopService(intent);

                Intent intentOpen = new Intent(FxService.this,MainTotalSet.class);
                // Needed because the activity is started from a Service context, not from an
                // Activity.
                intentOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentOpen.putExtra("mode", "1");
                startActivity(intentOpen);
            }
        });

        // Must come after the findViewById above, since the first tick calls
        // mFloatWindowUtilPower.
        mHandler.sendEmptyMessage(MSG_PowerServerAnim);  //启动动态效果

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animation loop, the vibration and the wake lock end with the service, also when
        // it is stopped without the click.
        mHandler.removeMessages(MSG_PowerServerAnim);
        vib.cancel();
        if (wl.isHeld()) {
            wl.release();
        }
        // A window added through WindowManager is not removed with the service, so it is taken
        // down here.
        if (mFloatLayout != null) {
            //移除悬浮窗口
            mWindowManager.removeView(mFloatLayout);
        }
    }

}
