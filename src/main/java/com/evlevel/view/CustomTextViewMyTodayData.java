/*
 * Lays out a three-column block of text, each column holding a label, a line of underscores, a
 * number and a unit, all scaled from the view's measured size. onMeasure turns width and height
 * fractions into positions and font sizes, and onDraw paints them centred on each column's x.
 * SetData fills the first two numbers and derives the third before redrawing. While
 * MyUtil.display_weilanmsg is true, only the middle column is drawn, and SetTestData swaps its
 * strings for MyUtil's local_weilanmsg values.
 */
package com.evlevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class CustomTextViewMyTodayData extends TextView 
{
	private Paint mTextPaint=new Paint();
	private int view_width=0;//系统测量的控件宽度
	private int view_height=0;//系统测量的控件高度
	
	
	/* 上部
	 * */
	private String textLiCheng=MyUtilLanguage.Display_TodayLicheng;//里程（千米）
	private float textLiChengX=0f;
	private float textLiChengY=0f;
	private float textLiChengSize=0f;
	
	private String textSpeed=MyUtilLanguage.Display_Speed;//平均速度
	private float textSpeedX=0f;
	private float textSpeedY=0f;
	
	private String textTime=MyUtilLanguage.Display_SaveTime;//记录时间（分钟）
	private float textTimeX=0f;
	private float textTimeY=0f;
	
	
	//横线
	private String HengXian="________";
	private float textHengXianX1=0f;
	private float textHengXianY1=0f;
	private float textHengXianX2=0f;
	private float textHengXianY2=0f;
	private float textHengXianX3=0f;
	private float textHengXianY3=0f;
	
	/* 中部
	 * */
	private String textLiChengNum="12.3";//距离数据
	private float textLiChengNumX=0f;
	private float textLiChengNumY=0f;
	private float textLiChengNumSize=0f;
	
	private String textSpeedNum="20.1";//速度数据
	private float textSpeedNumX=0f;
	private float textSpeedNumY=0f;
	
	private String textTimeNum="23";//时间数据
	private float textTimeNumX=0f;
	private float textTimeNumY=0f;
	
	/*下部
	 * */
	private String textLiChengUnit=MyUtilLanguage.Display_QianMi;//千米单位
	private float textLiChengUnitX=0f;
	private float textLiChengUnitY=0f;
	private float textLiChengUnitSize=0f;
	
	private String textSpeedUnit=MyUtilLanguage.Display_QianMiHour;//千米/小时单位
	private float textSpeedUnitX=0f;
	private float textSpeedUnitY=0f;
	
	private String textTimeUnit=MyUtilLanguage.Display_Minute;//分钟单位
	private float textTimeUnitX=0f;
	private float textTimeUnitY=0f;
	
	
	
	public CustomTextViewMyTodayData(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mTextPaint.setColor(0xff414042);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);	
	}
	
	

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,	int heightMeasureSpec) 
	{
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec); 
		view_width=MeasureSpec.getSize(widthMeasureSpec);
		view_height=MeasureSpec.getSize(heightMeasureSpec);
		
		// Columns sit at 22.22%, 49.44% and 76.81% of the width; at 720 wide that is about 160,
		// 356 and 553.
		textLiChengX=view_width*0.2222f;
		// At 300 high, labels sit at y 118.5 in size about 30, lines at 144, numbers at about 197
		// in size about 55, and units at about 248 in size about 36.
		textLiChengY=view_height*0.395f;
		textLiChengSize=view_height*0.10033f;
		
		textSpeedX=view_width*0.4944f;
		textSpeedY=textLiChengY;
		
		textTimeX=view_width*0.7681f;
		textTimeY=textLiChengY;
		
		//横线
		textHengXianX1=textLiChengX;
		textHengXianY1=view_height*0.48f;
		
		
		textHengXianX2=textSpeedX;
		textHengXianY2=textHengXianY1;
		
		
		textHengXianX3=textTimeX;
		textHengXianY3=textHengXianY1;
		
		
		
		textLiChengNumX=textLiChengX;
		textLiChengNumY=view_height*0.658f;
		textLiChengNumSize=view_height*0.18395f;
		
		
		textSpeedNumX=textSpeedX;
		textSpeedNumY=textLiChengNumY;
		
		
		textTimeNumX=textTimeX;
		textTimeNumY=textLiChengNumY;
		
		
		textLiChengUnitX=textLiChengX;
		textLiChengUnitY=view_height*0.8261f;
		textLiChengUnitSize=view_height*0.1204f;
		
		
		textSpeedUnitX=textSpeedX;
		textSpeedUnitY=textLiChengUnitY;
		
		
		textTimeUnitX=textTimeX;
		textTimeUnitY=textLiChengUnitY;
			
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		// The label size also covers the lines; while display_weilanmsg is true the later size
		// changes are skipped, so the middle number and unit are drawn at label size too.
		mTextPaint.setTextSize(textLiChengSize);
		if(!MyUtil.display_weilanmsg){
			canvas.drawText(textLiCheng, textLiChengX, textLiChengY, mTextPaint);
		}
		
		canvas.drawText(textSpeed, textSpeedX, textSpeedY, mTextPaint);
		
		if(!MyUtil.display_weilanmsg){
			canvas.drawText(textTime, textTimeX, textTimeY, mTextPaint);
		}
		
		//横线
		if(!MyUtil.display_weilanmsg){
			canvas.drawText(HengXian, textHengXianX1, textHengXianY1, mTextPaint);
		}
		
		canvas.drawText(HengXian, textHengXianX2, textHengXianY2, mTextPaint);
		
		if(!MyUtil.display_weilanmsg){
			canvas.drawText(HengXian, textHengXianX3, textHengXianY3, mTextPaint);
		}
		
		if(!MyUtil.display_weilanmsg){
			mTextPaint.setTextSize(textLiChengNumSize);
		}
		
		
		if(!MyUtil.display_weilanmsg){
			canvas.drawText(textLiChengNum, textLiChengNumX, textLiChengNumY, mTextPaint);
		}
		
		canvas.drawText(textSpeedNum, textSpeedNumX, textSpeedNumY, mTextPaint);
		
		if(!MyUtil.display_weilanmsg){
			canvas.drawText(textTimeNum, textTimeNumX, textTimeNumY, mTextPaint);
		}
		
		if(!MyUtil.display_weilanmsg){
			mTextPaint.setTextSize(textLiChengUnitSize);
		}
		
		
		
		if(!MyUtil.display_weilanmsg){
			canvas.drawText(textLiChengUnit, textLiChengUnitX, textLiChengUnitY, mTextPaint);
		}
		
		
		canvas.drawText(textSpeedUnit, textSpeedUnitX, textSpeedUnitY, mTextPaint);
		
		if(!MyUtil.display_weilanmsg){
			canvas.drawText(textTimeUnit, textTimeUnitX, textTimeUnitY, mTextPaint);
		}
		
		
	}

	
	public void SetData(float licheng,float speed){
		try{	
			float WalkSpeed=5.4f;
			// String.valueOf turns 12.3f into "12.3".
			textLiChengNum=String.valueOf(licheng);
			textSpeedNum=String.valueOf(speed);
			float textTimeNum_f=0f;
			// Below 5.4 the time shows "0", so the division runs only when speed is at least 5.4
			// and never divides by zero. For example, licheng 10.8 and speed 21.6 give (2 - 0.5) *
			// 60 = 90, which then passes through MyUtil.GetFloatPointOne.
			if(speed<WalkSpeed){
				textTimeNum="0";
			}
			else{
				// minutes saved compared with walking the same distance
				textTimeNum_f=(licheng/WalkSpeed-licheng/speed)*60;
				float textTimeNum_f_=MyUtil.GetFloatPointOne(textTimeNum_f);
				textTimeNum=String.valueOf(textTimeNum_f_);
			}
			// invalidate schedules onDraw so that the new strings appear.
			invalidate();
		}
		catch(Exception ex){
			MyUtil.DisPlayMyLogTag("mylogT", ex.getMessage());
		}
	}
	
	
	public void SetTestData(){//初始化UI
		// This does nothing unless display_weilanmsg is true, the same mode in which onDraw shows
		// only the middle column these strings feed; a later SetData call overwrites textSpeedNum
		// again.
		if(MyUtil.display_weilanmsg){
			textSpeed=MyUtil.local_weilanmsg1;
			textSpeedUnit=MyUtil.local_weilanmsg3;
			
			textSpeedNum=MyUtil.local_weilanmsg2;
			HengXian=MyUtil.local_weilanmsg4;
			invalidate();
		}
			
	}

}
