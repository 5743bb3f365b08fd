/*
 * A two-state toggle button drawn as one of two bitmaps near the right edge, vertically centred,
 * with a caption near the top. Outside edit mode, onMeasure loads the state from the stored key
 * localweilanmode. A touch-down inside the button's circle flips the state, passes it to the
 * registered callback, redraws, and saves it back as "1" or "0". onDraw picks the bitmap from that
 * state, so the stored value and the displayed state stay in step. A callback must be registered
 * with setOnClick before the button is touched, because it is called directly on every toggle.
 */
package com.telvolin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class CustomImageViewWeiLan extends ProgressBar{

	protected Paint mPaint = new Paint();
	protected int mRealWidth,mRealHeight;
	
	//按钮绘制
	private int view_width = 0;
	private int view_height = 0;
	private int childrencenterx = 0;
	private int childrencentery = 0;
	/**
	 * Used both as the radius of the circular hit test and as half the side of the square the
	 * bitmap is drawn into.
	 */
	private int childrenradio = 0;
	private Bitmap ChildrenBitmapp,ChildrenBitmapn;
	private Rect childrensrcrect,childrendstrect;
	private boolean pressstate = false;
	/**
	 * The toggle state; it is overwritten from storage on every measure pass and flipped by
	 * touches.
	 */
	private boolean ChildrenMode = false;
	
	//绘制文字
	protected Paint mTextPaint = new Paint();
	private int mTextCenterLiCheX = 0;
	private int mTextCenterLiCheY = 0;
	private int mTextCenterLiCheSize = 0;
	private String sTextCenterLiChe = MyUtilLanguage.Display_WeiLan;
	
	//发送按钮点击通知
	public interface ICustomImageViewWeiLanCoallBack{
		/**
		 * Receives the state the toggle has just changed to.
		 */
		void onClickButton(boolean onstate);
	}//对外提供的接口
	ICustomImageViewWeiLanCoallBack icallBack = null;
	
	//设置按下后执行的操作
	public void setOnClick(ICustomImageViewWeiLanCoallBack iBack)   
	{
		// Replaces any earlier callback; only one listener is held.
		icallBack = iBack;
	}
	
	public CustomImageViewWeiLan(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.BUTT);
		
		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(0xFF000000);
		
		if(isInEditMode()){
		    //显示按钮C
		    ChildrenBitmapn = BitmapFactory.decodeResource(this.getResources(), R.drawable.childern);
		    ChildrenBitmapp = BitmapFactory.decodeResource(this.getResources(), R.drawable.childernp);		    
		}else{
		
		    //显示按钮C
		    ChildrenBitmapn =  MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.childern);
		    ChildrenBitmapp =  MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.childernp);	
		}
		// Both state bitmaps are drawn through a source rectangle sized from ChildrenBitmapn.
		childrensrcrect = new Rect(0, 0, ChildrenBitmapn.getWidth(), ChildrenBitmapn.getHeight());
		childrendstrect = new Rect(0, 0, 100, 100);
		
	}
	
	
	public CustomImageViewWeiLan(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);	
		this.view_width = MeasureSpec.getSize(widthMeasureSpec);
		this.view_height = MeasureSpec.getSize(heightMeasureSpec);
		
		//文字
		mTextCenterLiCheX = (int)(view_width * 0.50f);
		mTextCenterLiCheY = (int)(view_height * 0.15f);
		mTextCenterLiCheSize = (int)(view_height * 0.1f);
				
		//按钮
		this.childrenradio = (int)((view_height * 0.1584f)/2.0f);
		// The radius is 7.92% of the height, and the centre sits 1.5 radii in from the right edge.
		// Example: in an 800x500 view the radius is 39 and the centre is (741,250), which gives
		// destination (702,211,780,289).
		this.childrencenterx = (int)(view_width-(childrenradio*1.5));
		this.childrencentery = (int)(view_height * 0.5f);
		childrendstrect.set(childrencenterx-childrenradio, childrencentery-childrenradio, childrencenterx+childrenradio, childrencentery+childrenradio);
		
		//初始化状态
        if(!isInEditMode()){
	        // The stored text is parsed as an integer, and a non-integer would throw
	        // NumberFormatException. 0 means false and any other number means true, so on each
	        // layout pass the stored value replaces the state held in memory.
	        int imode = Integer.parseInt(MyUtil.Query_MyBasicInfo("localweilanmode"));
	        if(imode==0){
	        	ChildrenMode = false;
	        }else{
	        	ChildrenMode = true;
	        }
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.save();
		//设置抗锯齿
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		//绘制按钮C
		if(ChildrenMode){
			// The mPaint passed here carries the anti-alias setting, and the canvas filter adds
			// bitmap filtering for the scaled image.
			canvas.drawBitmap(ChildrenBitmapn, childrensrcrect, childrendstrect, mPaint);
		}else{
			canvas.drawBitmap(ChildrenBitmapp, childrensrcrect, childrendstrect, mPaint);
		}
        
        //绘制文字
		mTextPaint.setColor(0xFF0BA29B);
		// The caption colour is set just before this, and the text size is set here on every frame
		// from the value worked out in onMeasure.
		mTextPaint.setTextSize(this.mTextCenterLiCheSize);
		canvas.drawText(this.sTextCenterLiChe, this.mTextCenterLiCheX, this.mTextCenterLiCheY, mTextPaint);
		
		canvas.restore();
	}
	
	//触摸
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch coordinates are local to the view, the same space as childrencenterx and
		// childrencentery.
		float x = event.getX();
        float y = event.getY();
        switch(event.getAction()){
        	// The toggle fires on press rather than release, so each press inside the circle flips
        	// the state exactly once.
        	case MotionEvent.ACTION_DOWN:
        		//按下钮c
                if(isTouchChildren(x,y)) 
                {
                	pressstate = true;
                	MyUtil.DisPlayMyLogTag("mylogT", "true");
                	ChildrenMode = !ChildrenMode;
                	// The callback sees the new state before the redraw and before it is saved.
                	icallBack.onClickButton(ChildrenMode);
                	invalidate();
                	// The state is saved so the next onMeasure reads back the same value instead
                	// of reverting it.
                	if(ChildrenMode){
        			    MyUtil.Update_MyBasicInfo("localweilanmode","1");
                	}else{
                		MyUtil.Update_MyBasicInfo("localweilanmode","0");
                	}
                }
            	break;
            case MotionEvent.ACTION_MOVE:
            	break;
            case MotionEvent.ACTION_UP:
            	pressstate = false;
            	break;            	
        }
		// Returning false from an ACTION_DOWN tells Android the view does not consume the gesture,
		// so the later events of that gesture are not delivered here.
		return false;
	}
	private boolean isTouchChildren(float x,float y){
		// Compares the squared distance with the squared radius, so a point exactly on the rim
		// misses. Example: with centre (741,250) and radius 39, a touch at (760,270) gives
		// 361+400=761, which is less than 1521, so it hits.
		return (Math.pow((childrencenterx-x), 2)+Math.pow((childrencentery-y), 2) < (childrenradio*childrenradio));
	}
}
