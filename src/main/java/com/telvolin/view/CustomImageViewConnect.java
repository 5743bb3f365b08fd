/*
 * Draws a round connect control made of a shadow ring whose opacity follows the ProgressBar
 * progress, an opaque connect image inside it, and two centered text lines. A three-value
 * pressstate drives both the labels and the touch handling. The values are 0 for idle, 1 for
 * pressed and 2 for a completed step, which shows the alternate labels. onTouchEvent moves the
 * state from 0 to 1 on a press inside the inner circle and reports the release. After that the
 * state changes only through SetPressState, and SetText replaces the alternate labels.
 */
package com.telvolin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class CustomImageViewConnect extends ProgressBar {
    protected Paint mPaint = new Paint();
    protected PaintFlagsDrawFilter mPaintFlagsDrawFilter= new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);//设置画布屏幕效果，抗锯齿
    protected int mRealWidth,mRealHeight;
    /**
     * The radii are set in onMeasure and the alpha bounds in the constructor; alpha1 is recomputed
     * on every draw.
     */
    private int centerx=0,centery=0,radio1=0,radio4=0,alphamax1=0,alphamin1=0,alpha1=0;
    private float bilv=0;
    private int view_width=0,view_height=0;
    private int pressstate=0;// 0 无状态 1 按下状态 2 成功完成一步
    private Bitmap ShadowBitmap,ConnectBitmap;
    private Rect srcrectShadow,dstrectShadow,srcrectConnect,dstrectConnect;
    protected Paint mTextPaint = new Paint();
    private int mTextCenterLiCheSize=0,mTextCenterLiCheShangX=0,mTextCenterLiCheShangY=0,mTextCenterLiCheXiaX=0,mTextCenterLiCheXiaY=0;
    /**
     * The Shang and Xia strings are the upper and lower lines in states 0 and 1. The pair ending
     * in p is shown in state 2, and SetText can replace it.
     */
    private String sTextCenterShang= MyUtilLanguage.Display_Connect,sTextCenterXia=MyUtilLanguage.Display_BanLv,
            sTextCenterShangp= MyUtilLanguage.Display_IsDoSomeThing,sTextCenterXiap=MyUtilLanguage.Display_Connect;

    ICustomImageViewConnectCoallBack icallBack=null;

    public  void setOnClick(ICustomImageViewConnectCoallBack IBack) {
        this.icallBack = IBack;
    }

    public interface ICustomImageViewConnectCoallBack {
        public void onClickButton(int state);
    }

    public CustomImageViewConnect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageViewConnect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setStyle(Paint.Style.STROKE);	//设置样式
        mPaint.setStrokeCap(Paint.Cap.BUTT);

        mTextPaint.setAntiAlias(true);//设置抗锯齿
        mTextPaint.setDither(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);//设置中间对齐
        mTextPaint.setColor(Color.BLACK);

        if(this.isInEditMode())
        {
            ShadowBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.connectbj);
            ConnectBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.connect);
        }
        else
        {
            ShadowBitmap= MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.connectbj);
            ConnectBitmap= MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.connect);
        }

        srcrectShadow = new Rect(0, 0, ShadowBitmap.getWidth(), ShadowBitmap.getHeight());
        dstrectShadow = new Rect(0, 0, 100, 100);
        srcrectConnect = new Rect(0, 0, ConnectBitmap.getWidth(), ConnectBitmap.getHeight());
        dstrectConnect = new Rect(0, 0, 100, 100);
        alphamax1=255;
        // Shadow opacity ranges from 76 at zero progress (30% of 255, truncated) up to 255 at
        // maximum progress.
        alphamin1=(int)(255*0.3);
        alpha1=0;
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        view_width=MeasureSpec.getSize(widthMeasureSpec);
        view_height=MeasureSpec.getSize(heightMeasureSpec);

        centerx=(int)(view_width*0.5f);//获得中心点
        // The center sits slightly below the middle, at 53.56% of the height.
        centery=(int)(view_height*0.5356f);//获得中心点

        // Example for a 400x600 view: center (200, 321), shadow radius 157 and inner radius 123.
        radio1=(int)(view_height*0.5256f/2f);//获得半径

        radio4=(int)(view_height*0.4133f/2f);//获得半径

        dstrectShadow.set(centerx - radio1, centery - radio1, centerx + radio1, centery + radio1);
        dstrectConnect.set(centerx - radio4, centery - radio4, centerx + radio4, centery + radio4);


        int textpad=(int)(view_height*0.033f);
        mTextCenterLiCheSize=(int)(view_height*0.08f);
        mTextCenterLiCheShangX=(int)(view_width*0.5f);
        mTextCenterLiCheShangY=(int)(centery-mTextCenterLiCheSize/2)+textpad;
        mTextCenterLiCheXiaX=(int)(view_width*0.5f);
        // Same example: textpad 19 and size 48, so the upper baseline is 321 - 24 + 19 = 316 and
        // the lower one 321 + 24 + 19 = 364.
        mTextCenterLiCheXiaY=(int)(centery+mTextCenterLiCheSize/2)+textpad;
    }

    protected synchronized void onDraw(Canvas canvas){
        canvas.save();

        canvas.setDrawFilter(mPaintFlagsDrawFilter);

        //根据进度设置当前伪圆透明度 变化从小到大
        bilv=getProgress()*1f/getMax();
        // Example: progress 50 of 100 gives bilv 0.5 and alpha1 = 76 + (int)(179 * 0.5) = 165.
        alpha1=alphamin1+(int)((alphamax1-alphamin1)*bilv);

        mPaint.setAlpha(alpha1);
        canvas.drawBitmap(ShadowBitmap, srcrectShadow, dstrectShadow, mPaint);
        // Resets the alpha so the connect image is always drawn fully opaque, whatever the
        // progress.
        mPaint.setAlpha(255);
        canvas.drawBitmap(ConnectBitmap, srcrectConnect, dstrectConnect, mPaint);

        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(mTextCenterLiCheSize);
        // Only state 2 switches to the alternate labels; every other state shows the default pair.
        if(pressstate==2){
            canvas.drawText(sTextCenterShangp, mTextCenterLiCheShangX, mTextCenterLiCheShangY, mTextPaint);
            canvas.drawText(sTextCenterXiap, mTextCenterLiCheXiaX, mTextCenterLiCheXiaY, mTextPaint);
        }else {
            canvas.drawText(sTextCenterShang, mTextCenterLiCheShangX, mTextCenterLiCheShangY, mTextPaint);
            canvas.drawText(sTextCenterXia, mTextCenterLiCheXiaX, mTextCenterLiCheXiaY, mTextPaint);
        }

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x=event.getX();
        float y=event.getY();
        if ((event.getAction()==MotionEvent.ACTION_DOWN)){//手指按下

            // The hit test uses the inner image radius, not the shadow radius. A press in state 1
            // or 2 changes nothing.
            if (isTouchChildren(x, y)) {
               if(pressstate==0){
                   pressstate=1;//改变当前按下圆形区域状态
               }
            }
        }
        // Reports synchronously, and only while the state is 1, always passing 0. The state stays
        // 1 afterwards, so every later release also reports until the caller changes it with
        // SetPressState. setOnClick must come first.
        if (event.getAction()==MotionEvent.ACTION_UP&&pressstate==1) {//手指抬起
            icallBack.onClickButton(0);
        }
        return true;
    }

    public int GetPressState(){
        return pressstate;
    }

    public void SetPressState(int v){
        // Any int is accepted. onDraw treats every value but 2 like idle, and touch handling acts
        // only on 0 and 1.
        pressstate=v;
    }


    //设置当前按钮显示文字
    public void SetText(String Shang,String  Xia){
        // Replaces only the state-2 labels; they appear once pressstate is 2.
        sTextCenterShangp=Shang;
        sTextCenterXiap=Xia;
        invalidate();
    }

    private  boolean isTouchChildren(float x,float y)//判断圆形区域
    {
        double d= Math.pow(centerx -x, 2)+ Math.pow(centery -y, 2);//判断当前点是否在圆形区域内

        // Uses strict less-than, so a point exactly on the inner circle's edge counts as outside.
        return d<radio4*radio4?true:false;
    }
}
