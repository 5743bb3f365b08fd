/*
 * Draws a filled rounded-rectangle button with one centered text label and reports a release to a
 * registered callback. onMeasure sizes the rectangle and text from the view bounds. onDraw paints
 * them with a translucent fill while pressed and an opaque one otherwise. onTouchEvent drives the
 * pressed flag and schedules the callback. setOnClick must have been called before the first
 * release inside the view, because the posted runnable calls icallBack without a check.
 */
package com.telvolin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.VELLEREN.util.MyUtilLanguage;

public class CustomImageButtonRegister extends ProgressBar {
    protected Paint mPaint = new Paint();
    private int view_width=0,view_height=0;
    private RectF mRoundRect;

    protected Paint mTextPaint = new Paint();
    private int mTextCenterLiCheX=0,mTextCenterLiCheY=0,mTextCenterLiCheSize=0;
    /**
     * The label is read from the shared language strings when the view is created; this class has
     * no setter for it.
     */
    private String sTextCenterLiChe= MyUtilLanguage.Display_Regis;

    /**
     * True from a press until the delayed reset after release; only onDraw reads it.
     */
    private boolean pressstate=false;

    ICoallBack icallBack=null;

    public  void setOnClick(ICoallBack IBack) {
        this.icallBack = IBack;
    }

    public interface ICoallBack {
        public void onClickButton(String text);
    }

    public CustomImageButtonRegister(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageButtonRegister(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);//圆角矩形

        mTextPaint.setAntiAlias(true);//设置抗锯齿
        mTextPaint.setDither(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);//设置中间对齐
        mTextPaint.setColor(Color.BLACK);

        mRoundRect = new RectF(0,0,0,0);
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        view_width= MeasureSpec.getSize(widthMeasureSpec);
        view_height = MeasureSpec.getSize(heightMeasureSpec);

        // Text size is 45% of the height, and the baseline sits a third of that size below the
        // middle, which roughly centers the glyphs vertically. A height of 100 gives size 45 and
        // baseline y 65.
        mTextCenterLiCheSize=(int)(view_height*0.45f);
        mTextCenterLiCheX=(int)(view_width*0.5f);
        mTextCenterLiCheY=(int)(view_height*0.5f)+mTextCenterLiCheSize/3;

        mRoundRect.set(0, 0, view_width, view_height);
    }

    protected synchronized void onDraw(Canvas canvas){
        canvas.save();

        if(pressstate) {
            // Same color with 0xcc alpha instead of 0xff, so the pressed button shows some of what
            // lies behind it.
            mPaint.setColor(0xcc0ba29b);
        }else {
            mPaint.setColor(0xff0ba29b);
        }
        // The corner radius is a fixed 15 pixels, whatever the view size.
        canvas.drawRoundRect(mRoundRect, 15, 15, mPaint);

        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(mTextCenterLiCheSize);
        canvas.drawText(sTextCenterLiChe, mTextCenterLiCheX, mTextCenterLiCheY, mTextPaint);

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x=event.getX();
        float y=event.getY();
        // isTouchChildren accepts every point, so any ACTION_DOWN marks the button pressed.
        if ((event.getAction()==MotionEvent.ACTION_DOWN)){//手指按下
            if (isTouchChildren(x, y)) {
                pressstate=true;//改变当前按下圆形区域状态
                invalidate();//刷新控件画图
            }
        }
        if (event.getAction()==MotionEvent.ACTION_CANCEL) {
            pressstate=false;
            invalidate();
        }
        if (event.getAction()==MotionEvent.ACTION_UP) {//手指抬起
            // The reset is posted 30 ms ahead, so the pressed color stays on screen briefly even
            // after a quick tap.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    pressstate=false;//重置当前按下区域状态
                    invalidate();//刷新控件画图
                }
            }, 30);//延迟执行
            // Only a release on the view calls back, so sliding off backs out.
            if (x >= 0 && y >= 0 && x < getWidth() && y < getHeight())
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 60 ms after release, after the color reset, and passes a fixed string
                    // as the callback's text.
                    icallBack.onClickButton("回调");//调用回调函数
                }
            }, 60);//延迟执行
        }
        // Consuming every event keeps this view the target for the matching move, up and cancel
        // events.
        return true;
    }

    /**
     * Always returns true; the x and y arguments are never examined.
     */
    private  boolean isTouchChildren(float x,float y)//判断画定区域
    {
        boolean bret=false;

        //矩形为中心点
        bret=true;

        return bret;
    }
}
