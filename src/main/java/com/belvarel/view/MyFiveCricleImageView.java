/*
 * Draws four gray dots in a horizontal row and shows one of them enlarged as the current choice,
 * which is held in displaymode. onMeasure derives every center and the radius from the measured
 * size, and both onDraw and the touch hit test read those fields, so drawing and touching depend
 * on a measure pass having run first. A press selects a dot and redraws, and the matching release
 * reports the choice through IFiveCricleCoallBack. SetDisplayMode sets the choice from code
 * without a touch.
 */
package com.belvarel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyFiveCricleImageView   extends  ImageView
{
	
	
	  
    protected Paint mPaint = new Paint();  
    
   
	private int view_width=0;    
	private int view_height=0;   
	
	/**
	 * Half the view height, found with integer division before widening to float. Small dots use
	 * half of it and the chosen dot all of it, so the chosen dot spans the full view height.
	 */
	private float mCircleRadius = 0;  
	private float mGrayCircleX1 = 0;  
	private float mGrayCircleY1 = 0;  
	private float mGrayCircleX2 = 0;  
	private float mGrayCircleY2 = 0;  
	private float mGrayCircleX3 = 0;  
	private float mGrayCircleY3 = 0;  
	private float mGrayCircleX4 = 0;  
	private float mGrayCircleY4 = 0;  
	

	
	/**
	 * Spacing between neighbouring dot centers, set to 10% of the view width in onMeasure.
	 */
	private float mJianGe = 0;  

	
	private int displaymode=1;// index of the highlighted circle, 1 to 4
	
	  /**
	   * Optional listener set through setOnClick; while it is null, releases are not reported.
	   */
	  IFiveCricleCoallBack icallBack=null;
	  
	
    public MyFiveCricleImageView(Context context) {  
        super(context); 
        
        
        mPaint.setStyle(Paint.Style.STROKE);  
        mPaint.setAntiAlias(true);             
        mPaint.setDither(true);                    
        mPaint.setTextAlign(Paint.Align.CENTER);  
    }  
      
    public MyFiveCricleImageView(Context context, AttributeSet attrs) {  
        super(context, attrs);      
    }  
     
    public MyFiveCricleImageView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    public void setOnClick(IFiveCricleCoallBack iBack){
    	 icallBack=iBack;
    }
    
    @Override  
    protected synchronized void onMeasure(int widthMeasureSpec,  
            int heightMeasureSpec) {  
    	
    	// The spec size is used whatever its mode, so the view always takes the full size its
    	// parent offers.
    	view_width=MeasureSpec.getSize(widthMeasureSpec);
	    view_height=MeasureSpec.getSize(heightMeasureSpec);	
	    setMeasuredDimension(view_width, view_height);	
	    mJianGe=view_width*0.1f;
	    mCircleRadius = view_height/2;  

	    // The third dot sits half a spacing right of the middle, and the others sit whole spacings
	    // from it. For a 400x40 view the spacing is 40, so the centers are x=140, 180, 220 and
	    // 260, all at y=20.
	    mGrayCircleX3 = view_width/2+mJianGe*0.5f;  
	    mGrayCircleY3 = view_height/2;  
	    
	    mGrayCircleX1 = mGrayCircleX3-mJianGe*2;  
	    mGrayCircleY1 = mGrayCircleY3; 
	    
	    mGrayCircleX2 = mGrayCircleX3-mJianGe;  
	    mGrayCircleY2 = mGrayCircleY3; 
	    
	    
	    mGrayCircleX4 = mGrayCircleX3+mJianGe;  
	    mGrayCircleY4 = mGrayCircleY3; 

    }    
   
    
 
    @Override  
    protected void onDraw(Canvas canvas) {   
        // Style and color are set on every pass, overriding the STROKE style that the one-argument
        // constructor gives the paint.
        mPaint.setStyle(Paint.Style.FILL);  
        mPaint.setColor(0xff595758); 

   
        canvas.drawCircle(mGrayCircleX1, mGrayCircleY1, mCircleRadius * 0.5f, mPaint); 
        canvas.drawCircle(mGrayCircleX2, mGrayCircleY2, mCircleRadius * 0.5f, mPaint); 
        canvas.drawCircle(mGrayCircleX3, mGrayCircleY3, mCircleRadius * 0.5f, mPaint); 
        canvas.drawCircle(mGrayCircleX4, mGrayCircleY4, mCircleRadius * 0.5f, mPaint); 
        
  
        // The enlarged dot is drawn over its small one in the same color, so only the larger
        // outline shows.
        if(displaymode==1){
        	 canvas.drawCircle(mGrayCircleX1, mGrayCircleY1, mCircleRadius * 1.0f, mPaint);
        }
        if(displaymode==2){
       	 canvas.drawCircle(mGrayCircleX2, mGrayCircleY2, mCircleRadius * 1.0f, mPaint);
       }
        if(displaymode==3){
        	  canvas.drawCircle(mGrayCircleX3, mGrayCircleY3, mCircleRadius * 1.0f, mPaint);
        }
        if(displaymode==4){
       	 canvas.drawCircle(mGrayCircleX4, mGrayCircleY4, mCircleRadius * 1.0f, mPaint);
        }
        // Any drawable set on the ImageView is drawn after the dots, and so on top of them.
        super.onDraw(canvas);   

    }  
    
    
    @Override  
    public boolean onTouchEvent(MotionEvent event) {   
    	
        float touchX=event.getX();  
        float touchY=event.getY();  
        float sensorX=event.getRawX();  
        float sensorY=event.getRawY();  
  

        // The checks run in order 1 to 4, and a later hit overwrites an earlier one, so where hit
        // areas overlap the higher dot wins. In the 400x40 example a press at (200,20) is 20 from
        // dots 2 and 3, both inside the hit radius of 50, so dot 3 is selected. A press outside
        // every hit area keeps the previous choice.
        if(event.getAction()==MotionEvent.ACTION_DOWN){  
   		   
        	 if(isTouchChildren(touchX,touchY,mGrayCircleX1,mGrayCircleY1)){
        		 displaymode=1;
        	 }
        	 
        	 if(isTouchChildren(touchX,touchY,mGrayCircleX2,mGrayCircleY2)){
        		 displaymode=2;
        	 }
        	 
        	 if(isTouchChildren(touchX,touchY,mGrayCircleX3,mGrayCircleY3)){
        		 displaymode=3;
        	 }
        	 
        	 if(isTouchChildren(touchX,touchY,mGrayCircleX4,mGrayCircleY4)){
        		 displaymode=4;
        	 }
        	 
        	 invalidate();
        	
          }  
        
        // The release reports the current choice even when the press hit no dot.
        if(event.getAction()==MotionEvent.ACTION_UP){ 
        	if(icallBack!=null){
        		icallBack.onClickButton(displaymode);
        	}
        	
			
          }  
        
        // Returning true for the press makes the view receive the rest of the gesture, including
        // the release.
        return true;  
    }  
    
    
    private boolean isTouchChildren(float x,float y,float childrencenterx,float childrencentery)  
    {
    	
    	// Compares the squared distance with the squared hit radius of 2.5 times mCircleRadius,
    	// which avoids a square root. The hit area is far larger than the drawn dot.
    	double distance=Math.pow((childrencenterx-x),2)+Math.pow((childrencentery-y),2);
    	if(distance<(mCircleRadius*2.5f)*(mCircleRadius*2.5f)){
    		return true;
    	}
    	
    	return false;
    }
    
    
	/**
	 * There is no range check: any value outside 1 to 4 leaves every dot at its small size.
	 */
	public void SetDisplayMode(int mode){
		
        displaymode=mode;
        invalidate();
	}
	
	
	public interface IFiveCricleCoallBack{
		
		void onClickButton(int result);
		
	}
}
