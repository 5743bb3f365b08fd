/*
 * Custom ImageView that draws the same bordered panel as FloatWindowUtilPower, with one text line,
 * an icon on the left and an arrow on the right, and reports a tap through a callback. The
 * constructor decodes both bitmaps, reads the display width and seeds a Random. onMeasure derives
 * all geometry from that width. UpdatePos shifts the left icon by a random offset from its
 * measured home position and redraws. A press that starts inside the panel triggers
 * onClickButton(0) on release.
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

import java.util.Random;

public class FloatWindowUtilWeiLan extends ImageView {
	protected Paint mPaint = new Paint();
	
	private int view_width = 0;
	private int view_height = 0;
	
	private int mRadius1 = 0;
	private int mcenterx1 = 0;
	private int mcentery1 = 0;
	
	private int mRadius2 = 0;
	private int mcenterx2 = 0;
	private int mcentery2 = 0;
	
	private int backrect0_left = 0;
	private int backrect0_right = 0;
	private int backrect0_top = 0;
	private int backrect0_bottom = 0;
	private int backrect1_left = 0;
	private int backrect1_right = 0;
	private int backrect1_top = 0;
	private int backrect1_bottom = 0;
	private int backrectjiange = 0;
	
	protected Paint mTextPaint = new Paint();
	private int mTextCenter1X = 0;
	private int mTextCenter1Y = 0;
	private int mTextCenter1Size = 0;
	private String sTextCenter1 = MyUtilLanguage.Display_HelpMe;
	
	
	private int ScreenWidth = 0;
	private boolean IsPress = false;
	
	private Bitmap BitmapFloatPower1;
	private Rect srcrectFloatPower1;
	private Rect dstrectFloatPower1;
	
	private Bitmap BitmapFloatPower2;
	private Rect srcrectFloatPower2;
	private Rect dstrectFloatPower2;
	
	/**
	 * Created only in onMeasure, so touch testing needs a measure pass first.
	 */
	private Rect backrect0;
	/**
	 * Seeded with the current time in the constructor and read only by UpdatePos.
	 */
	private Random rdm;
	
	/**
	 * The only call in this view passes 0.
	 */
	public interface IFloatWindowUtilWeiLanCoallBack 
	{    
	    void onClickButton(int button);  
	}
	IFloatWindowUtilWeiLanCoallBack icallBack = null;  
	public void setOnClick(IFloatWindowUtilWeiLanCoallBack iBack){  
	    this.icallBack = iBack;  
	}
	
	public FloatWindowUtilWeiLan(Context context)
	{
		this(context,null);
		Log.i("mylog", "ScreenWidth1:" + ScreenWidth);
	}
	public FloatWindowUtilWeiLan(Context context, AttributeSet attrs)
	{
		this(context,attrs,0);
		Log.i("mylog", "ScreenWidth2:" + ScreenWidth);
	}
	/**
	 * The log here runs before ScreenWidth is read, so it prints 0; the two shorter constructors
	 * log afterwards.
	 */
	public FloatWindowUtilWeiLan(Context context, AttributeSet attrs, int defStyle) {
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
		ScreenWidth = display.getWidth();
		
		BitmapFloatPower1 = BitmapFactory.decodeResource(getResources(),R.drawable.floatpower1);
		srcrectFloatPower1 = new Rect(0,0,BitmapFloatPower1.getWidth(),BitmapFloatPower1.getHeight());
		dstrectFloatPower1 = new Rect(0,0,100,100);
		
		// The second bitmap is the rightarrow drawable, drawn in its own rect on the right side.
		BitmapFloatPower2 = BitmapFactory.decodeResource(getResources(),R.drawable.rightarrow);
		srcrectFloatPower2 = new Rect(0,0,BitmapFloatPower2.getWidth(),BitmapFloatPower2.getHeight());
		dstrectFloatPower2 = new Rect(0,0,100,100);
		rdm = new Random(System.currentTimeMillis());
	}
	
	
	/**
	 * Width is always ScreenWidth and height (int)(width × 0.267), whatever the parent allows; at
	 * 720 wide that is 192 and backrect0 spans x 61..659.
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
		// A new Rect is allocated on each pass, while the other rects are updated in place.
		backrect0 = new Rect(backrect0_left, backrect0_top, backrect0_right, backrect0_bottom);
		
		
		// At 720 wide the left icon has radius 55 centered at (156, 96), and the arrow has radius
		// 30 centered at (612, 96).
		mRadius1 = (int)(view_width*0.07639f);
		mcenterx1 = (int)(view_width*0.2167f);
		mcentery1 = (int)(view_height*0.5f);
		dstrectFloatPower1.set(mcenterx1 - mRadius1, mcentery1 - mRadius1, 
				mcenterx1 + mRadius1, mcentery1 + mRadius1);
		
		mRadius2 = (int)(view_width*0.04167f);
		mcenterx2 = (int)(view_width*0.85f);
		mcentery2 = (int)(view_height*0.5f);
		dstrectFloatPower2.set(mcenterx2 - mRadius2, mcentery2 - mRadius2, 
				mcenterx2 + mRadius2, mcentery2 + mRadius2);
		
		mTextCenter1Size = (int)(view_width*0.04861f);
		mTextCenter1X = (int)(view_width*0.367f);
		// At 720 wide the text size is 34 at x 264, with baseline 96 + 17 = 113; adding half the
		// size centers the text vertically.
		mTextCenter1Y = (int)(view_height*0.5f) + mTextCenter1Size/2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The outer fill followed by the inner fill inset by backrectjiange leaves a border of the
		// first color.
		mPaint.setColor(0xf0d5d5d7);
		canvas.drawRect(backrect0_left,backrect0_top, backrect0_right, 
				backrect0_bottom, mPaint);
		mPaint.setColor(0xf0ebebec);
		canvas.drawRect(backrect1_left,backrect1_top, backrect1_right, 
				backrect1_bottom, mPaint);
        // The arrow is drawn first, so the left icon is painted over it wherever the two meet.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(BitmapFloatPower2, srcrectFloatPower2, dstrectFloatPower2, null);
		canvas.drawBitmap(BitmapFloatPower1, srcrectFloatPower1, dstrectFloatPower1, null);
    	
		mTextPaint.setColor(Color.argb(255, 58, 57, 59));
    	mTextPaint.setTextSize(mTextCenter1Size);
    	canvas.drawText(sTextCenter1, mTextCenter1X, mTextCenter1Y, mTextPaint);
    	
		super.onDraw(canvas);
	}
	
    /**
     * Returns true for every event to keep receiving the gesture. Only the press position is
     * tested against backrect0, and the release may land anywhere.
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
     * Tests view-local coordinates against the outer panel.
     */
    private boolean isTouchChildren(int x,int y)
    {
    	return backrect0.contains(x, y);
    }
    // Jitters the first icon by a random offset around its home position
    public void UpdatePos()
    {
    	// Each offset is a remainder mod 20 shifted down by 10, so for a nonnegative absolute
    	// value it lies in -10..9.
    	int Rdx = Math.abs(rdm.nextInt())%20 - 10;
    	int Rdy = Math.abs(rdm.nextInt())%20 - 10;
    	// The home position is recomputed from the measured size on each call, so offsets never
    	// accumulate and the icon stays within about 10 px of home.
    	mcenterx1 = (int)(view_width*0.2167f);
		mcentery1 = (int)(view_height*0.5f);
		mcenterx1 += Rdx;
		mcentery1 += Rdy;
		dstrectFloatPower1.set(mcenterx1 - mRadius1, mcentery1 - mRadius1, 
				mcenterx1 + mRadius1, mcentery1 + mRadius1);
		// Schedules onDraw so the shifted icon appears.
		invalidate();
    }

}
