/*
 * Draws one fixed label string centred across the view at a height equal to the view's own height.
 * onMeasure derives the font size and baseline from the measured size, and onDraw paints the label
 * in a fixed colour.
 */
package com.evlevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.VELLEREN.util.MyUtilLanguage;

public class CustomTextViewAddTouXiang extends TextView 
{
	private String text = MyUtilLanguage.Display_TouXiang;
	private float textSize;
	private int textColor;
	private Paint mTextPaint=new Paint();
	private int view_width=0;//系统测量的控件宽度
	private int view_height=0;//系统测量的控件高度
	private int textX=0;
	private int textY=0;
	public CustomTextViewAddTouXiang(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		// textSize is still 0 here; onMeasure sets the real size before the first draw.
		mTextPaint.setTextSize(textSize);
		mTextPaint.setColor(textColor);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);	
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,	int heightMeasureSpec) 
	{
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec); 
		view_width=MeasureSpec.getSize(widthMeasureSpec);
		view_height=MeasureSpec.getSize(heightMeasureSpec);
		// The font size equals the view height, so a 100-pixel-high view gets size 100 with its
		// baseline at 88, leaving 12 pixels below it.
		textSize=view_height;
		mTextPaint.setTextSize(textSize);
		textX=view_width/2;
		textY=(int)(view_height*0.88f);	
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		mTextPaint.setColor(0xff0ba29b);
		canvas.drawText(text, textX, textY, mTextPaint);
	}

}
