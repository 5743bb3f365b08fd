/*
 * Renders a centred label plus an arrow bitmap in a circle near the left edge, and turns a tap on
 * that circle into a callback. onMeasure computes the font size, baseline and circle from the
 * measured size, and onDraw and the touch hit-test both use those values. ACTION_DOWN inside the
 * circle arms a press, and the next ACTION_UP calls onClickButton(1), which needs setOnClick to
 * have been called.
 */
package com.evlevel.view;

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

public class CustomTextViewLogin extends TextView {

	private String text=MyUtilLanguage.Display_Login;
	private float textSize;
	private int textColor;
	private Paint mTextPaint=new Paint();
	
	private int view_width=0;//系统测量的控件宽度
	private int view_height=0;//系统测量的控件高度
	private int textX=0;
	private int textY=0;
	
	/*图片参数
	 * */
	private Bitmap LeftBitmap;
	private Rect Leftsrcrect;//原图属性
	private Rect Leftdstrect;//目标属性
	private int Leftradio=0;
	private int Leftcenterx=0;
	private int Leftcentery=0;
	private boolean IsPress=false;
	public CustomTextViewLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
		// textSize and textColor still hold 0 here; onMeasure sets the size and onDraw the colour.
		mTextPaint.setTextSize(textSize);
		mTextPaint.setColor(textColor);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);		
		// The editor preview decodes the drawable with BitmapFactory; a running app loads it
		// through MyUtil.
		if(isInEditMode())
		{
			LeftBitmap=BitmapFactory.decodeResource(this.getResources(), R.drawable.leftarrow);
		}
		else
		{
			LeftBitmap=MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.leftarrow);
		}
		// A full-bitmap source rect makes drawBitmap scale the image into Leftdstrect; its 100x100
		// value lasts only until onMeasure.
		Leftsrcrect=new Rect(0, 0, LeftBitmap.getWidth(), LeftBitmap.getHeight());//原图矩形
		Leftdstrect=new Rect(0, 0, 100, 100);
	}
	
	/*interface callback
	 * */
	ICustomTextViewLoginCoallBack icallBack=null;
	public interface ICustomTextViewLoginCoallBack
	{
		public abstract void onClickButton(int pos);
	}
	
	public void setOnClick(ICustomTextViewLoginCoallBack iBack)
	{
		this.icallBack=iBack;
	}
	/*interface end
	 * */
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,	int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec); 
		
		view_width=MeasureSpec.getSize(widthMeasureSpec);
		view_height=MeasureSpec.getSize(heightMeasureSpec);
		textSize=view_height;
		mTextPaint.setTextSize(textSize);
		textX=view_width/2;
		// The baseline sits at 78% of the height, so a 100-pixel-high view draws its text baseline
		// at 78.
		textY=(int)(view_height*0.78f);
		
		// With a 600x100 view: radius 34, centre (59, 69), destination rect (25, 35, 93, 103).
		Leftradio=(int)(view_height*0.1f*3.483f);
		Leftcenterx=(int)(view_width*0.0986f);
		Leftcentery=(int)(view_height*0.2f*3.483f);
		Leftdstrect.set(Leftcenterx-Leftradio, Leftcentery-Leftradio, Leftcenterx+Leftradio, Leftcentery+Leftradio);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(LeftBitmap, Leftsrcrect, Leftdstrect, null);
		
		mTextPaint.setColor(0xff0ba29b);
		canvas.drawText(text, textX, textY, mTextPaint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float pointX=event.getX();
		float pointY=event.getY();
		// Returning true for all events keeps MOVE and UP flowing to this view; UP fires the
		// callback regardless of where it lands, and CANCEL clears the press.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(isTouchChildren(pointX,pointY)){
				IsPress=true;
			}
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(IsPress){
				icallBack.onClickButton(1);
			}
			IsPress=false;
		}
		if(event.getAction()==MotionEvent.ACTION_CANCEL){
			IsPress=false;
		}
		return true;
	}
	
	private boolean isTouchChildren(float x,float y){
		boolean IsInChild1=false;
		double radio1=Math.pow(Leftcenterx-x, 2)+Math.pow(Leftcentery-y, 2);
		// The test is strict, so with radius 34 a touch exactly 34 pixels from the centre (1156
		// against 1156) does not count.
		if(radio1<(Leftradio*Leftradio)){IsInChild1=true;}
		return IsInChild1;
	}
}
