/*
 * Custom ImageView that draws a bordered panel with two overlapping icons and two text lines, and
 * reports a tap inside the panel through a callback. The constructor decodes both bitmaps and
 * reads the display width. onMeasure derives every rectangle, radius, text size and position from
 * that width, so drawing and touch testing depend on a measure pass. SetBiLvProcess slides the
 * second icon horizontally between two bounds computed in onMeasure and redraws. onTouchEvent
 * records a press that starts inside the panel and calls onClickButton(0) when the finger is
 * released.
 */
package com.VELLEREN.FloatWindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class FloatWindowUtilPower extends ImageView {
	protected Paint mPaint = new Paint();
	protected PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, 
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private int view_width = 0;
	private int view_height = 0;
	private int mRadius1 = 0;
	private int mcenterx1 = 0;
	private int mcentery1 = 0;
	private int mRadius2 = 0;
	private int mcenterx2 = 0;
	private int mcentery2 = 0;
	/**
	 * Holds 0..99 once stored: SetBiLvProcess turns 100 or more into 0.
	 */
	private int bilvprocess = 50;			//比率百分比
	/**
	 * These two fields bound the second icon's center x in pixels, and both are set in onMeasure.
	 */
	private int mcenterx2_max = 0;					//滚动条最大最小值
	private int mcenterx2_min = 0;
	private int backrect0_left = 0;
	private int backrect0_right = 0;
	private int backrect0_top = 0;
	private int backrect0_bottom = 0;
	private int backrect1_left = 0;
	private int backrect1_right = 0;
	private int backrect1_top = 0;
	private int backrect1_bottom = 0;
	/**
	 * Inset of the inner rectangle from the outer one, which leaves a border this many pixels
	 * wide.
	 */
	private int backrectjiange = 0;
	
	protected Paint mTextPaint = new Paint();
	private int mTextCenter1X = 0;
	private int mTextCenter1Y = 0;
	private int mTextCenter1Size = 0;
	private String sTextCenter1 = MyUtilLanguage.Display_Power45;
	
	private int mTextCenter2X = 0;
	private int mTextCenter2Y = 0;
	private int mTextCenter2Size = 0;
	private String sTextCenter2 = MyUtilLanguage.Display_PowerAdd;
	
	private int ScreenWidth = 0;
	/**
	 * Set on ACTION_DOWN inside backrect0 and cleared on every ACTION_UP.
	 */
	private boolean IsPress = false;
	
	private Bitmap BitmapFloatPower1;
	private Rect srcrectFloatPower1;
	private Rect dstrectFloatPower1;
	
	private Bitmap BitmapFloatPower2;
	private Rect srcrectFloatPower2;
	private Rect dstrectFloatPower2;
	
	/**
	 * Touch hit area, created in the constructor and given the outer panel bounds in onMeasure.
	 */
	private Rect backrect0;
	
	/**
	 * The only call in this view passes 0.
	 */
	public interface IFloatWindowUtilPowerCoallBack 
	{    
	    void onClickButton(int button);  
	}
	IFloatWindowUtilPowerCoallBack icallBack = null;  
	public void setOnClick(IFloatWindowUtilPowerCoallBack iBack){  
	    this.icallBack = iBack;  
	}
	
	/**
	 * Delegates through the two-argument constructor to the three-argument one, so this log runs
	 * after ScreenWidth has been read.
	 */
	public FloatWindowUtilPower(Context context)
	{
		this(context,null);
		Log.i("mylog", "ScreenWidth1:" + ScreenWidth);
	}
	public FloatWindowUtilPower(Context context, AttributeSet attrs)
	{
		this(context,attrs,0);
		Log.i("mylog", "ScreenWidth2:" + ScreenWidth);
	}
	/**
	 * The log here runs before ScreenWidth is read, so it prints 0.
	 */
	public FloatWindowUtilPower(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.i("mylog", "ScreenWidth3:" + ScreenWidth);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(true);
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		mTextPaint.setColor(Color.BLACK);
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
		Display display = manager.getDefaultDisplay(); 
		// ScreenWidth is set only here; onMeasure sizes the whole view from it.
		ScreenWidth = display.getWidth();
		
		BitmapFloatPower1 = BitmapFactory.decodeResource(getResources(),R.drawable.floatpower1);
		srcrectFloatPower1 = new Rect(0,0,BitmapFloatPower1.getWidth(),BitmapFloatPower1.getHeight());
		// Destination rects receive their real bounds in onMeasure and SetBiLvProcess.
		dstrectFloatPower1 = new Rect(0,0,100,100);
		
		BitmapFloatPower2 = BitmapFactory.decodeResource(getResources(),R.drawable.floatpower2);
		srcrectFloatPower2 = new Rect(0,0,BitmapFloatPower2.getWidth(),BitmapFloatPower2.getHeight());
		dstrectFloatPower2 = new Rect(0,0,100,100);
		backrect0 = new Rect(0,0,100,100);
	}
	
	
	/**
	 * The parent's constraints are overwritten: width is always ScreenWidth and height (int)(width
	 * × 0.267), e.g. 720 gives 192. At 720 wide backrect0 spans x 61..659 and backrect1 spans x
	 * 64..656, y 3..189.
	 */
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		view_width = View.MeasureSpec.getSize(widthMeasureSpec);
		view_height = View.MeasureSpec.getSize(heightMeasureSpec);
		
		view_width = ScreenWidth;
		view_height = (int)(view_width*0.267f);
		setMeasuredDimension(view_width, view_height);
		Log.i("mylog", "view_width:" + view_width + ";view_height:" + view_height);
		
		backrect0_left = (int)(view_width*0.0861f);
		backrect0_right = view_width - backrect0_left;
		backrect0_top = 0;
		backrect0_bottom = view_height;
		
		backrectjiange = 3;
		backrect1_left = backrect0_left + backrectjiange;
		backrect1_right = view_width - backrectjiange - backrect0_left;
		backrect1_top = backrectjiange;
		backrect1_bottom = view_height - backrectjiange;
		backrect0.set(backrect0_left, backrect0_top, backrect0_right, backrect0_bottom);
		
		
		// Both icons start on the same center. At 720 wide, icon 1 has radius 55 and icon 2 has
		// radius 52, both centered at (156, 96).
		mRadius1 = (int)(view_width*0.07639f);
		mcenterx1 = (int)(view_width*0.2167f);
		mcentery1 = (int)(view_height*0.5f);
		dstrectFloatPower1.set(mcenterx1 - mRadius1, mcentery1 - mRadius1, 
				mcenterx1 + mRadius1, mcentery1 + mRadius1);
		
		mRadius2 = (int)(view_width*0.07361f);
		mcenterx2 = (int)(view_width*0.2167f);
		mcentery2 = (int)(view_height*0.5f);
		dstrectFloatPower2.set(mcenterx2 - mRadius2, mcentery2 - mRadius2, 
				mcenterx2 + mRadius2, mcentery2 + mRadius2);
		// The slide range is 1.9 radii of icon 2: at 720 wide min is 156 and max is 156 + 98 =
		// 254.
		mcenterx2_min = (int)(view_width*0.2167f);
		mcenterx2_max = mcenterx2_min + (int)(mRadius2*1.9f);
		// Every measure pass resets progress to 50, so a value set before layout is replaced.
		SetBiLvProcess(50);
		
		mTextCenter1Size = (int)(view_width*0.04583f);
		mTextCenter1X = (int)(view_width*0.48472f);
		// Adding half the text size lowers the baseline so the text sits about on the given
		// fraction of the height; at 720 wide size is 32, x is 348 and the baselines are 91 and
		// 136.
		mTextCenter1Y = (int)(view_height*0.39583f) + mTextCenter1Size/2;
		mTextCenter2Size = mTextCenter1Size;
		mTextCenter2X = mTextCenter1X;
		mTextCenter2Y = (int)(view_height*0.625f) + mTextCenter2Size/2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The outer rectangle is filled first and the inner one on top, inset by backrectjiange,
		// so only a border of the first color stays visible.
		mPaint.setColor(0xf0d5d5d7);
		canvas.drawRect(backrect0_left,backrect0_top, backrect0_right, 
				backrect0_bottom, mPaint);
		mPaint.setColor(0xf0ebebec);
		canvas.drawRect(backrect1_left,backrect1_top, backrect1_right, 
				backrect1_bottom, mPaint);
        // The filter smooths the scaled bitmaps. Icon 2 is drawn before icon 1, so icon 1 covers
        // it where they overlap.
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
		canvas.drawBitmap(BitmapFloatPower2, srcrectFloatPower2, dstrectFloatPower2, null);
		canvas.drawBitmap(BitmapFloatPower1, srcrectFloatPower1, dstrectFloatPower1, null);
    	
		mTextPaint.setColor(Color.argb(255, 58, 57, 59));
    	mTextPaint.setTextSize(mTextCenter1Size);
    	canvas.drawText(sTextCenter1, mTextCenter1X, mTextCenter1Y, mTextPaint);
    	
    	mTextPaint.setColor(Color.argb(255, 58, 57, 59));
    	mTextPaint.setTextSize(mTextCenter2Size);
    	canvas.drawText(sTextCenter2, mTextCenter2X, mTextCenter2Y, mTextPaint);
		// ImageView's own drawable, if one is set, is drawn last, above the panel.
		super.onDraw(canvas);
	}
	
    /**
     * Returns true for every event, so the view keeps receiving the gesture through ACTION_UP. A
     * press counts only if it starts inside backrect0, and where the finger lifts is not checked.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float rawx = event.getRawX();
        float rawy = event.getRawY();
        MyUtil.DisPlayMyLog("x:" + x + ";y:" + y+";rawx:"+rawx+";rawy:"+rawy);
       if(event.getAction()== MotionEvent.ACTION_DOWN){
    	   boolean IsDown = isTouchChildren((int)x,(int)y);
    	   if(IsDown)
    	   {
    		   IsPress = true;
    	   }
        }
        if(event.getAction()== MotionEvent.ACTION_UP){
        	if(IsPress)
        	{
        		icallBack.onClickButton(0);
        	}
        	IsPress = false;
        }
        return true;
    }
    /**
     * Tests view-local coordinates from getX and getY against the outer panel.
     */
    private boolean isTouchChildren(int x,int y)
    {
    	return backrect0.contains(x, y);
    }
	/****************************setter getter***********************/
    public void SetBiLvProcess(int bilv)
    {
    	// 100 or more wraps to 0, which puts the icon back at mcenterx2_min.
    	bilvprocess = bilv;
    	if(bilvprocess >= 100)
    	{
    		bilvprocess = 0;
    	}
    	// Linear interpolation between the bounds: at 720 wide, 50 gives 156 + (int)(98 × 0.5) =
    	// 205.
    	mcenterx2 = mcenterx2_min + (int)((mcenterx2_max - mcenterx2_min)*(bilvprocess/100.0f));                                        
		dstrectFloatPower2.set(mcenterx2 - mRadius2, mcentery2 - mRadius2, 
				mcenterx2 + mRadius2, mcentery2 + mRadius2);
		// Schedules onDraw so the moved icon appears.
		invalidate();
    }
    public int GetBiLvProcess()
    {
    	return bilvprocess;
    }
}
