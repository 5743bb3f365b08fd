/*
 * Draws one line of text centred across the view in a fixed colour, with an optional arrow bitmap
 * near the left edge, and turns a tap on that arrow into a callback. onMeasure derives every
 * position from the size it is given. onDraw only reads those cached values, and onTouchEvent
 * tests touches against the same circle that sizes the arrow. Until onMeasure has run, all
 * positions stay at zero.
 */
package com.telvolin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class CustomTextView extends TextView {
	private Paint mTextPaint;
	/**
	 * Starts as the MyUtilLanguage.Display_PeiDui string; SetDisplayText replaces it and redraws.
	 */
	private String text = MyUtilLanguage.Display_PeiDui;
	private float textSize;
	private int textColor;

	private int view_width = 0;
	private int view_height = 0;
	private int textX = 0;
	private int textY = 0;	
	
	private int Leftradio = 0;
	private int Leftcenterx  = 0;
	private int Leftcentery  = 0;		
	private Bitmap LeftBitmap;
	private Rect Leftsrcrect ,Leftdstrect ;	
	
	private boolean IsPress = false;
	
	private boolean DisplayLeft = true;
	ICustomTextViewCoallBack icallBack = null;
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint = new Paint();
		mTextPaint.setTextSize(textSize);
		mTextPaint.setColor(textColor);
		mTextPaint.setAntiAlias(true);          //设置抗锯齿
		mTextPaint.setTextAlign(Paint.Align.CENTER);  //使字符串居中
		
		// The layout preview decodes the resource directly, while at runtime the bitmap comes
		// through the MyUtil loader.
		if(isInEditMode())
		{	
			LeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leftarrow);	
		}
		else
		{
		    LeftBitmap =MyUtil.LoadBitmapUseImageLoaderFromDrawable(context,R.drawable.leftarrow) ;
		}	
		// The source rect spans the whole bitmap, so the full image is scaled into the
		// destination; the 100x100 destination is only a placeholder until onMeasure sets the real
		// square.
		Leftsrcrect = new Rect(0,0,LeftBitmap.getWidth(),LeftBitmap.getHeight());
		Leftdstrect = new Rect(0,0,100,100);		
	}
	
	public void setOnClick(ICustomTextViewCoallBack iBack)
	{
		icallBack = iBack;
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

		view_width = MeasureSpec.getSize(widthMeasureSpec);
		view_height = MeasureSpec.getSize(heightMeasureSpec);
		
		// Text size is the full view height and the baseline sits at 78% of it, so a 100 px view
		// gets size 100 and baseline 78.
		textSize = view_height;
		mTextPaint.setTextSize(textSize);
		
		textX =  view_width/2;
		textY = (int)(view_height* 0.78f);
		
		// For a 500x100 view the radius is 34 and the centre is (49, 69), so the arrow is drawn
		// into the square (15, 35, 83, 103).
		Leftradio =  (int)(view_height * 0.1f* 3.483f);
		Leftcenterx = (int)(view_width * 0.0986f);
		Leftcentery = (int)(view_height*0.2f* 3.483f);
		Leftdstrect.set(Leftcenterx-Leftradio,
				Leftcentery-Leftradio,
				Leftcenterx+Leftradio,
				Leftcentery+Leftradio);			
	}

	@Override
	protected void onDraw(Canvas canvas)
	{		
		if(DisplayLeft)
		{
			canvas.drawBitmap(LeftBitmap, Leftsrcrect, Leftdstrect, null);
		}
		
	    // The colour is set on every draw, so the paint never shows textColor.
	    mTextPaint.setColor(0xff0ba29b);
	    canvas.drawText(text, textX,textY, mTextPaint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		float x = event.getX();
		float y = event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(isTouchChildren(x,y))
			{
				IsPress = true;
			}
			
		}
		// The callback fires with ID 1 on any release that follows a press inside the arrow
		// circle, even if the finger has moved off it; IsPress is cleared either way.
		if (event.getAction() == MotionEvent.ACTION_UP) 
		{	
			if(IsPress){icallBack.onClickButton(1); }
			IsPress = false;	
		}
		
		// Returning true claims the whole gesture, which is what lets the ACTION_UP reach this
		// view after the ACTION_DOWN.
		return true;
	}

	public static interface ICustomTextViewCoallBack {
		void onClickButton(int ID);		
	}
	
	public void SetDisplayText(String textbuf)
	{
		this.text  = textbuf;
		invalidate();
	}	
	
	public void SetDisplayLeft(boolean v)
	{
		DisplayLeft = v;
		invalidate();
	}	
	
	/**
	 * The test is strict, so a point exactly on the circle misses; with the arrow hidden nothing
	 * counts as a hit.
	 */
	private boolean isTouchChildren(float x, float y) {
		if(DisplayLeft)
		{
			return Math.pow(Leftcenterx - x, 2) + Math.pow(Leftcentery - y, 2) <
					Leftradio*Leftradio;
		}
		else
		{
			return false;
		}
	}	
	
	
}
