/*
 * Draws a rounded button with a centred label that can be replaced, and calls a listener when a
 * touch is released inside it. onMeasure derives the label size and centre point from the measured
 * height and width. onDraw uses those values, with a fill colour chosen by pressstate, which
 * onTouchEvent sets and clears. setOnClick must be called before the first release inside the
 * view, because the posted task calls the stored listener.
 */
package com.sydavan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.VELLEREN.util.MyUtilLanguage;

public class CustomImageButtonLogin extends ProgressBar {	
	
	protected Paint mPaint=new Paint();	
	private int view_width=0;
	private int view_height=0;
	
/*----------------------------------#文字部分-----------------------------------*/
	protected Paint mTextPaint=new Paint();
	private int mTextCenterLiCheX=0;
	private int mTextCenterLiCheY=0;
	private int mTextCenterLiCheSize=0;/*文字大小*/
	private String sTextCenterLiChe=MyUtilLanguage.Display_Login;
/*------------------------------------------------------------------------------*/
	
	private boolean pressstate=false;//点击状态标志  点击时 响应的变为浅蓝色，弹出时变回深蓝色
	
	ILoginCoallBack icallBack=null;
	
	public interface ILoginCoallBack//点击事件回调
	{
		public void onClickButton(String result);
	};
/*------------------------------------------------------------------------------*/
	private RectF mRoundRect;
/*-----------------------------------------------------------------------*/	
	public void setOnClick(ILoginCoallBack iBack) 
	{
      icallBack=iBack;
      
    }
/*-----------------------------------------------------------------------*/
	
	public CustomImageButtonLogin(Context context, AttributeSet attrs) {		
		this(context, attrs, 0);	
	}	

	public CustomImageButtonLogin (Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);                /*---提高画笔的平滑度---*/	
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
/*****************************************************/		
		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(true);
		// Centre alignment makes mTextCenterLiCheX the middle of the label rather than its left
		// edge.
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(Color.BLACK);					
/*****************************************************/		
		mRoundRect=new RectF(0f,0f,0,0);
		
	}
	
	protected synchronized void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		
		this.setMeasuredDimension (widthMeasureSpec, heightMeasureSpec);
		view_width = View.MeasureSpec.getSize(widthMeasureSpec);
		view_height = View.MeasureSpec.getSize(heightMeasureSpec);		
		// Example for 300 by 60: text size 27, x 150, baseline 30+9=39. Adding a third of the size
		// to the baseline keeps the glyphs near the vertical middle.
		mTextCenterLiCheSize=(int)(view_height*0.45f);
		mTextCenterLiCheX=(int)(view_width*0.5f);
		mTextCenterLiCheY=(int)(view_height*0.5f)+mTextCenterLiCheSize/3;
		mRoundRect.set(0, 0, view_width,view_height);					
	}
	
	protected synchronized void onDraw (Canvas canvas) {
		canvas.save();		
		if(pressstate)
		{
			// The pressed fill differs from the released one only in its alpha byte.
			mPaint.setColor(0xCC0BA29B);
		}
		else
		{
			mPaint.setColor(0xFF0BA29B);
		}		
		// The corner radius is a fixed 15 pixels on both axes and does not scale with the view.
		canvas.drawRoundRect(mRoundRect, 15, 15, mPaint);

		mTextPaint.setColor(Color.WHITE);											
		mTextPaint.setTextSize(mTextCenterLiCheSize);	
		canvas.drawText(sTextCenterLiChe, mTextCenterLiCheX, mTextCenterLiCheY, mTextPaint);
						
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {			
		// Coordinates are relative to the view, so the bounds test below compares them with 0 and
		// getWidth/getHeight directly.
		float x = event.getX();   
	    float y = event.getY();   
		if (event.getAction() == MotionEvent.ACTION_DOWN&&isTouchChildren(x,y)) 
		{			
			pressstate = true;
			invalidate();		
		}

		if(event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			pressstate = false;
			invalidate();
		}

		if(event.getAction() == MotionEvent.ACTION_UP )
		{	
			
			// Released colour at 30 ms and callback at 60 ms, so the redraw comes first. Any UP
			// resets the colour.
			postDelayed(new Runnable(){
				@Override
				public void run() {
					pressstate=false;
					invalidate();
				}
			}, 30);
			
			
			// Only a release on the view calls back, so sliding off backs out.
			if (x >= 0 && y >= 0 && x < getWidth() && y < getHeight())
			postDelayed(new Runnable(){
				@Override
				public void run() {
					icallBack.onClickButton("回调");
				}
			}, 60);
				
		}
			
		// Returning true for every action, DOWN included, keeps the rest of the gesture coming
		// here. MOVE is ignored, so the pressed colour stays until UP or CANCEL.
		return true;			
				
	}

    //判断是否点击了子控件（当前总是返回true）   
    private boolean isTouchChildren(float x, float y) {   
   	
    	return true;   
    }   
    
    
    /*
     * 设置按钮上显示的字符串
     */
    public void SetDisplayText(String textbuf)
    {	
    	// Only the text changes. The size and centre from the last onMeasure stay, so a longer
    	// label is centred on the same point and may run past the edges.
    	sTextCenterLiChe=textbuf;
    	// This triggers a redraw but no new measure, so the geometry is not recomputed for the new
    	// text.
    	invalidate();
    }
}
