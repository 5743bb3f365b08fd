/*
 * Draws a half-circle speed-limit dial centred on the bottom edge of the view and lets the user
 * drag a small ball along it to pick a limit from 15 to 30. onMeasure derives every radius, stroke
 * and text position from the view size. onDraw paints the two-shade track, the marker at
 * sweepAngleGray, the ball and the labels, and records the ball centre that onTouchEvent later
 * hit-tests. While a press is held, each move turns the touch point into an angle, and
 * updateSpeedText maps that angle to ispeed; on release SetsweepAngleGray snaps it to one of four
 * presets and the listener from setOnClick receives the result.
 */
package com.telvolin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class RoundProgressBarCustomMaxSpeed extends HorizontalProgressBarWithNumber 
{
	
	/**
	 * Degrees of the darker first segment of the track, drawn from the left end (canvas angle 180)
	 * before the lighter remainder.
	 */
	private int SpliteAngle = 40;
	private float centerpointx = 0.0F,centerpointy=0.0F;//中心点位置
	private float blueRadius=0.0F;//弧线半径
	private float blueleft=0,bluetop=0,blueright=0,bluebottom=0,mBlueStrokeWidth=0.0F;//畫弧圓形的位置
	private RectF blueRectF;	
	private float mCircleRadius = 0.0F;
	private float mGrayCircleX=0.0F,mGrayCircleY=0.0F,mGrayPosRadius=0.0F;//灰色滑动小球的位置
	/**
	 * Marker and ball position in degrees from the left end of the dial, going over the top: 0 is
	 * the left end, 90 the top, 180 the right end. It starts at the 15 preset.
	 */
	private float sweepAngleGray = 15.0F;
    private float mTextErTongSize=0.f;
    /**
     * Half-width in degrees of the teal marker, so the marker spans 3 degrees centred on
     * sweepAngleGray.
     */
    private float blueAngle=1.5F;
    private float mNumberRadius=0.0F;//数字界面半径
	//中间文本size和位置
	private int mTextMaxSpeedX=0,mTextMaxSpeedY=0,mTextMaxSpeedSize=0;
	private String sTextMaxSpeedData = "15.1";
	//单位
	private int mTextLiCheUnitX=0,mTextLiCheUnitY=0,mTextLiCheUnitSize=0;
	private String sTextLiCheUnit=MyUtilLanguage.Display_QianMiHour;
	
	
	/**
	 * Whole speed shown in the centre; written by updateSpeedText while dragging and by
	 * SetsweepAngleGray when snapping.
	 */
	private int ispeed = 0;
	/**
	 * True only between a down event that hit the ball and the matching up or cancel; it gates
	 * dragging and the callback.
	 */
	private boolean pressstate = false;
	public RoundProgressBarCustomMaxSpeed(Context context) 
	{
		this(context, null);
	}

	/**
	 * Registers the listener that onTouchEvent calls with the snapped speed on release; it is
	 * called without a null check, so it must be set before the user can press the ball.
	 */
	public void setOnClick(ICustomMaxSpeedCoallBack iBack)
	{
		icallBack = iBack;
	}
	public RoundProgressBarCustomMaxSpeed(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);  
	    mPaint.setAntiAlias(true);  
	    mPaint.setDither(true);  
	    // Centre alignment makes every x passed to drawText the horizontal middle of the string.
	    mPaint.setTextAlign(Paint.Align.CENTER);
	    // Created once with zero bounds; onMeasure overwrites its edges in place on each measure
	    // pass.
	    blueRectF = new RectF(blueleft, bluetop, blueright, bluebottom);
	}
	@Override 
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int view_width = View.MeasureSpec.getSize(widthMeasureSpec);
		int view_height = View.MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(view_width, view_height);
		
		//大圆半径
		centerpointx = (int)(view_width*0.5F);
		// The centre sits on the bottom edge, so only the upper half of the circle is visible; the
		// radius takes the smaller of the width-based and height-based values so the arc fits in
		// both directions.
		centerpointy = view_height;
		blueRadius = Math.min((int)(view_width*0.36944F),(int)(view_height*0.60731F));
		
		mBlueStrokeWidth=(int)(view_width*0.0639F);
		blueleft=centerpointx-blueRadius;
		bluetop=centerpointy-blueRadius;
		blueright=centerpointx+blueRadius;
		bluebottom=centerpointy+blueRadius;
		blueRectF.left=blueleft;
		blueRectF.top=bluetop;
		blueRectF.right=blueright;
		blueRectF.bottom=bluebottom;
		
		//灰球
		mCircleRadius=(int)(view_width*0.02361F);
		//儿童文字大小
		mTextErTongSize=mBlueStrokeWidth*0.6F;
		//数字半径
		mNumberRadius=blueRadius+mBlueStrokeWidth;
		//中间大字
		mTextMaxSpeedSize=(int)(view_height*0.2F);
		// Y is a baseline pushed down by half the text size so the digits sit roughly centred on
		// the 0.843 height mark.
		mTextMaxSpeedX = (int)(view_width*0.428F);
		mTextMaxSpeedY = (int)(view_height*0.843F)+mTextMaxSpeedSize/2;
		//公里/小时
		mTextLiCheUnitSize=(int)(view_height*0.08F);
		mTextLiCheUnitX = (int)(view_width*0.632F);
		mTextLiCheUnitY = (int)(view_height*0.895F)+mTextLiCheUnitSize/2;
	}
	
	@Override  
	protected synchronized void onDraw(Canvas canvas) 
	{ 
	    canvas.save();
	   
	    float textx = 0,texty=0,textradio=0.0F,textAngle=20;
	    //灰色弧线
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFF595758);
		mPaint.setStrokeWidth(mBlueStrokeWidth);
		// Track in two shades: the first SpliteAngle degrees from the left end, then the rest up
		// to the right end at canvas 360.
		canvas.drawArc(blueRectF, 180, SpliteAngle, false, mPaint);
		
		mPaint.setColor(0xFFCACACA);
		mPaint.setStrokeWidth(mBlueStrokeWidth);
		canvas.drawArc(blueRectF, 180+SpliteAngle, 180-SpliteAngle, false, mPaint);
		
	    //蓝色弧线
		mPaint.setColor(0xFF0BA29B);
		mPaint.setStrokeWidth(mBlueStrokeWidth);
		// Canvas angles run clockwise from the positive x axis, so 180 + sweepAngleGray puts the
		// marker at the same point on the dial as the ball.
		canvas.drawArc(blueRectF, 180+sweepAngleGray-blueAngle, blueAngle*2, false, mPaint);
		//画小球
		mGrayPosRadius = blueRadius-(mBlueStrokeWidth*0.5F+mCircleRadius*2);
		// cos(90 - a) equals sin(a), so this is polar placement with a measured from the left end;
		// a = 90 puts the ball straight above the centre. isTouchChildren tests against these
		// coordinates.
		mGrayCircleY = centerpointy - (float)(mGrayPosRadius*Math.cos((90 - sweepAngleGray)/180d*Math.PI));
	    mGrayCircleX = centerpointx - (float)(mGrayPosRadius*Math.cos(sweepAngleGray/180f*Math.PI));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0xFF595758);
	    canvas.drawCircle(mGrayCircleX, mGrayCircleY,mCircleRadius,mPaint);
	    
	    //儿童文字
	    textradio = blueRadius-mReachedProgressBarHeight*0.5F-mTextErTongSize*0.2F;
	    texty = centerpointy - (float)(textradio*Math.cos((90 - textAngle)/180d*Math.PI));
	    textx = centerpointx - (float)(textradio*Math.cos(textAngle/180f*Math.PI));
	    mPaint.setColor(0xFFFFFFFF);
	    mPaint.setTextSize(mTextErTongSize);
	    drawText(canvas, MyUtilLanguage.Display_Child, textx, texty, mPaint, -70f);
	    
	    //数字
	    textAngle = 15;
	    // Tick labels at 15, 60, 120 and 165 degrees, the same angles SetsweepAngleGray snaps to,
	    // placed one stroke width outside the arc.
	    texty = centerpointy - (float)(mNumberRadius*Math.cos((90 - textAngle)/180d*Math.PI));
	    textx = centerpointx - (float)(mNumberRadius*Math.cos(textAngle/180f*Math.PI));
	    mPaint.setColor(0xFF000000);
	    mPaint.setTextSize(mTextErTongSize);
	    drawText(canvas, "15", textx, texty, mPaint, 0);
	    
	    textAngle = 60;
	    texty = centerpointy - (float)(mNumberRadius*Math.cos((90 - textAngle)/180d*Math.PI));
	    textx = centerpointx - (float)(mNumberRadius*Math.cos(textAngle/180f*Math.PI));
	    drawText(canvas, "20", textx, texty, mPaint, 0);
	    
	    textAngle = 120;
	    texty = centerpointy - (float)(mNumberRadius*Math.cos((90 - textAngle)/180d*Math.PI));
	    textx = centerpointx - (float)(mNumberRadius*Math.cos(textAngle/180f*Math.PI));
	    drawText(canvas, "25", textx, texty, mPaint, 0);
	    
	    textAngle = 165;
	    texty = centerpointy - (float)(mNumberRadius*Math.cos((90 - textAngle)/180d*Math.PI));
	    textx = centerpointx - (float)(mNumberRadius*Math.cos(textAngle/180f*Math.PI));
	    drawText(canvas, "30", textx, texty, mPaint, 0);
	    
	    //中间速度
	    mPaint.setTextSize(mTextMaxSpeedSize);
	    drawText(canvas, sTextMaxSpeedData, mTextMaxSpeedX, mTextMaxSpeedY, mPaint, 0);
	    
	  //单位
	    mPaint.setTextSize(mTextLiCheUnitSize);
	    drawText(canvas, sTextLiCheUnit, mTextLiCheUnitX, mTextLiCheUnitY, mPaint, 0);
		
	    canvas.restore();
	} 
	/**
	 * Rotates the canvas about the anchor point, draws, then rotates back so later drawing is
	 * unaffected; an angle of 0 skips both rotations.
	 */
	void drawText(Canvas canvas, String text, float x, float y, Paint paint, float angle)
	{  
	  if(angle != 0)  
	  {  
	      canvas.rotate(angle, x, y);  
	  }  
	  canvas.drawText(text, x, y, paint);  
	  if(angle != 0)  
	  {  
	      canvas.rotate(-angle, x, y);  
	  }  
	} 
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		float x = event.getX();
		float y = event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(isTouchChildren(x , y) == true)
			{
				// Stores the speed held before dragging in the shared MyUtil field.
				MyUtil.shangMaxSpeed = ispeed;
				pressstate=true;
			}
		}
		// On release (or a cancel) the speed is snapped to a preset and reported. pressstate is cleared before
		// the drag block, so the release position itself never moves the ball.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			if(pressstate)
			{
				SetsweepAngleGray(ispeed);
				icallBack.onClickButton(ispeed);
			}
			pressstate = false;
		}
		if(pressstate)
		{
			// Clamps the point into the upper half of the view so the angle below stays within
			// 0..180 and the numerator is never negative.
			if(y<0)
			{
				y = 0;
			}
			if(y>centerpointy)
			{
				y = centerpointy;
			}
			if(x<0)x=0;
			if(x>centerpointx*2)
			{
				x=centerpointx*2;
			}
			// Left of centre the denominator is positive and atan gives the angle from the left
			// end directly. Right of centre it is negative, so adding 180 turns the negative atan
			// into 180 minus the angle. Directly above the centre, float division gives infinity
			// and atan gives 90.
			float atanvalue = (centerpointy-y)/(centerpointx-x);
			sweepAngleGray = (float)Math.toDegrees(Math.atan(atanvalue));
			if(x>centerpointx) sweepAngleGray+=180F;
			updateSpeedText();
			invalidate();
		}
		return true;
		
	}
	//按下的时候判断位置
	private boolean isTouchChildren(float x,float y)
	{
		// The hit area is a circle of four ball radii around the centre computed in the last
		// onDraw, so before the first draw it lies around (0,0).
		float radiobuf = 4*mCircleRadius;
		return (Math.pow(x - mGrayCircleX,2)+ Math.pow(y - mGrayCircleY,2) < radiobuf*radiobuf);	
	}
	public interface ICustomMaxSpeedCoallBack 
	{
		void onClickButton(int speed);
	}
	ICustomMaxSpeedCoallBack icallBack = null;
	//滑动的时候更改速度
	private void updateSpeedText()
	{
		//算出比例
		//0-180;15-30;
		float bilv = sweepAngleGray/180F;
		//30-15=15;
		//y=kx+b ;y=15b+15
		float fspeed = 15*bilv+15;
		// Linear map from 0..180 degrees to 15..30, then truncated: 90 degrees gives 22.5, which
		// is shown as 22.
		ispeed = (int)fspeed;
		sTextMaxSpeedData = String.format("%d", ispeed);
	}
	//更新设置图表显示哪个角度和文本
	public void SetsweepAngleGray(int serverspeed)
	{

		// The integer input is binned at the midpoints between presets. Up to 17 gives 15, 18 to
		// 22 gives 20, 23 to 27 gives 25, and 28 and above gives 30. Each result moves to its
		// tick-label angle, and exactly one branch matches any value.
		if(serverspeed <= 17.5)
		{
			ispeed = 15;
			sweepAngleGray = 15F;
		}
		if(serverspeed <= 22.5 && serverspeed > 17.5)
		{
			ispeed = 20;
			sweepAngleGray = 60F;
		}
		if(serverspeed <= 27.5 && serverspeed > 22.5)
		{
			ispeed = 25;
			sweepAngleGray = 120F;
		}
		if(serverspeed > 27.5)
		{
			ispeed = 30;
			sweepAngleGray = 165F;
		}
		sTextMaxSpeedData = String.format("%d", ispeed);
		// Requests a redraw so the marker, ball and centre text follow the new state.
		invalidate();
		
	}
	
}
