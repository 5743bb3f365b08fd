/*
 * Draws a tappable bar and calls a listener when a touch is released inside it. The bar is a
 * filled rectangle with a bitmap icon near the left, a label to its right, a white line along the
 * top edge and a chevron on the right. onMeasure turns the measured size into the icon box and
 * text position that onDraw reads. onTouchEvent sets and clears pressstate, and onDraw picks the
 * fill colour from it. setOnClick must be called before the first release inside the view, because
 * the posted task calls the stored listener.
 */
package com.sydavan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtilLanguage;

public class CImageButtonFromCamera extends ProgressBar {	
	
	/**
	 * Shared by the background, the bitmap and the white lines. onDraw sets its colour again on
	 * every pass because its last step leaves it white.
	 */
	protected Paint mPaint=new Paint();	
	private int view_width=0;
	private int view_height=0;
/*----------------------------------#绘制图标-----------------------------------*/
	private int Cameracenterx=0;//图标的中心位置
	private int Cameracentery=0;
	/**
	 * Half the side of the square icon box, which spans twice this value around the centre.
	 */
	private int Cameraradio=0;
	
	
	
	
/*----------------------------------#文字部分-----------------------------------*/
	protected Paint mTextPaint=new Paint();
	private int mTextCameraX=0;
	private int mTextCameraY=0;
	private int mTextCameraSize=0;/*文字大小*/
	private String sTextCamera=MyUtilLanguage.Display_Photo;
/*------------------------------------------------------------------------------*/
	
	private boolean pressstate=false;//点击状态标志  点击时 响应的变为浅蓝色，弹出时变回深蓝色
	
	
	IFromCameraCoallBack icallBack=null;
	
	public interface IFromCameraCoallBack//点击事件回调
	{
		public void onClickButton(String result);
	};
/*------------------------------------------------------------------------------*/
	private RectF mRoundRect;
/*-----------------------------------------------------------------------*/	
	public void setOnClick(IFromCameraCoallBack iBack) 
	{
      icallBack=iBack;
      
    }
/*-----------------------------------------------------------------------*/
	
	private Bitmap CameraBitmap;
	private Rect Camerasrcrect;
	private Rect Cameradstrect;
	
	public CImageButtonFromCamera(Context context, AttributeSet attrs) {		
		this(context, attrs, 0);
		
	}	

	public CImageButtonFromCamera (Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		mPaint.setAntiAlias(true);                /*---提高画笔的平滑度---*/	
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
/*****************************************************/		
		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(true);
		mTextPaint.setColor(Color.BLACK);					
/*****************************************************/		
		mRoundRect=new RectF(0f,0f,0,0);
		
/***************************************************************************************************/
		
		CameraBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.piccamera);
		// The source rectangle covers the whole bitmap, so drawBitmap scales all of it into
		// Cameradstrect. Until onMeasure runs, that box is a 100 by 100 placeholder.
		Camerasrcrect=new Rect(0,0,CameraBitmap.getWidth(),CameraBitmap.getHeight());
		Cameradstrect=new Rect(0,0,100,100);				
		
	}
	
	protected synchronized void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		
		view_width = View.MeasureSpec.getSize(widthMeasureSpec);
		view_height = View.MeasureSpec.getSize(heightMeasureSpec);		
		
		  
		this.setMeasuredDimension (view_width, view_height);
		mRoundRect.set(0, 0, view_width,view_height);
		// Example for 400 by 100: centre (40, 50), half side (int)(100*0.68/2)=34, icon box
		// (6,16)-(74,84), text size 45, text x 40+68=108, baseline 50+15=65.
		Cameracenterx=(int)(view_width*0.1f);
		Cameracentery=(int)(view_height*0.5f);
		Cameraradio=(int)(view_height*0.68/2);
		Cameradstrect.set(Cameracenterx-Cameraradio, Cameracentery-Cameraradio, Cameracenterx+Cameraradio, Cameracentery+Cameraradio);
		mTextCameraSize=(int)(view_height*0.45f);
		mTextCameraX=Cameracenterx+Cameraradio*2;
		// Adding a third of the text size moves the baseline down so the glyphs sit near the
		// vertical middle.
		mTextCameraY=(int)(view_height*0.5f)+mTextCameraSize/3;
	}
	
	protected synchronized void onDraw (Canvas canvas) {
		canvas.save();		
		if(pressstate)
		{
			// The pressed fill differs from the released one only in its alpha byte. The bitmap is
			// drawn with this paint, so the icon fades as well.
			mPaint.setColor(0xCC0BA29B);
		}
		else
		{
			mPaint.setColor(0xFF0BA29B);
		}		
		canvas.drawRect(mRoundRect, mPaint);

		mTextPaint.setColor(Color.WHITE);											
		mTextPaint.setTextSize(mTextCameraSize);	
		canvas.drawText(sTextCamera, mTextCameraX, mTextCameraY, mTextPaint);
		
		canvas.drawBitmap(CameraBitmap, Camerasrcrect, Cameradstrect, mPaint);
		
		mPaint.setColor(Color.WHITE);		
		mPaint.setStrokeWidth(2.0f);
		// This line runs along the top edge only and starts at the icon's left side instead of x
		// 0.
		canvas.drawLine(Cameradstrect.left, 0, view_width, 0, mPaint);
		// This and the next line form a chevron. They run from (0.92w, 0.3h) and (0.92w, 0.7h) to
		// a tip at (0.95w, 0.5h).
		canvas.drawLine(view_width*0.92f, view_height*0.3f, view_width*0.95f, view_height/2, mPaint);
		canvas.drawLine(view_width*0.92f, view_height*0.7f, view_width*0.95f, view_height/2, mPaint);
					
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {			
			
		if (event.getAction() == MotionEvent.ACTION_DOWN) 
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
			
			// The colour returns at 30 ms and the callback runs at 60 ms, so the released look is
			// drawn first. Any UP resets the colour.
			postDelayed(new Runnable(){
				@Override
				public void run() {
					pressstate=false;
					invalidate();
				}
			}, 30);
			
			
			// Only a release on the view calls back, so sliding off backs out.
			if (event.getX() >= 0 && event.getY() >= 0 && event.getX() < getWidth() && event.getY() < getHeight())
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
	
}
