/*
 * Draws two gray dots side by side around the middle of the view and shows the chosen one
 * enlarged, with the choice held in displaymode. onMeasure sets the centers and radius that onDraw
 * and the touch hit test both read, so a measure pass must come first. A press selects a dot and
 * redraws, and the release passes the choice to the ITwoCricleCoallBack registered with
 * setOnClick. SetDisplayMode sets the choice from code.
 */
package com.belvarel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyTwoCricleImageView   extends  ImageView
{
	
	
	  
    protected Paint mPaint = new Paint();  
    
   
	private int view_width=0;    
	private int view_height=0;   
	
	private float mCircleRadius = 0;  
	private float mGrayCircleX1 = 0;  
	private float mGrayCircleY1 = 0;  
	private float mGrayCircleX2 = 0;  
	private float mGrayCircleY2 = 0;  
	
	/**
	 * Distance between the two dot centers, set to 9% of the view width.
	 */
	private float mJianGe = 0;  
	private int displaymode=1;// index of the highlighted circle, 1 or 2
	
	  ITwoCricleCoallBack icallBack=null;
	  
	
    public MyTwoCricleImageView(Context context) {  
        super(context); 
        
        
        mPaint.setStyle(Paint.Style.STROKE);  
        mPaint.setAntiAlias(true);             
        mPaint.setDither(true);                    
        mPaint.setTextAlign(Paint.Align.CENTER);  
    }  
      
    public MyTwoCricleImageView(Context context, AttributeSet attrs) {  
        super(context, attrs);      
    }  
     
    public MyTwoCricleImageView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    public void setOnClick(ITwoCricleCoallBack iBack){
    	 icallBack=iBack;
    }
    
    @Override  
    protected synchronized void onMeasure(int widthMeasureSpec,  
            int heightMeasureSpec) {  
    	
    	view_width=MeasureSpec.getSize(widthMeasureSpec);
	    view_height=MeasureSpec.getSize(heightMeasureSpec);	
	    setMeasuredDimension(view_width, view_height);	

	    // Half the view height, found with integer division. Small dots are drawn at half of it
	    // and the chosen dot at all of it.
	    mCircleRadius = view_height/2;  
	    mJianGe=view_width*0.09f;
	    
	    // The centers sit half a spacing either side of the middle. For a 400x40 view the spacing
	    // is 36, so the centers are x=182 and x=218, both at y=20.
	    mGrayCircleX1 = view_width/2-mJianGe/2;  
	    mGrayCircleY1 = view_height/2; 
	    
	    mGrayCircleX2 = view_width/2+mJianGe/2;  
	    mGrayCircleY2 = view_height/2; 

    }    
   
    
 
    @Override  
    protected void onDraw(Canvas canvas) {   
        // Setting style and color here overrides the STROKE style that the one-argument
        // constructor gives the paint.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xff595758); 

   
        canvas.drawCircle(mGrayCircleX1, mGrayCircleY1, mCircleRadius * 0.5f, mPaint); 
        canvas.drawCircle(mGrayCircleX2, mGrayCircleY2, mCircleRadius * 0.5f, mPaint); 
        
  
        // The enlarged dot is drawn over the small one in the same color.
        if(displaymode==1){
        	 canvas.drawCircle(mGrayCircleX1, mGrayCircleY1, mCircleRadius * 1.0f, mPaint);
        }
        if(displaymode==2){
       	 canvas.drawCircle(mGrayCircleX2, mGrayCircleY2, mCircleRadius * 1.0f, mPaint);
       }
 
        // Any drawable set on the ImageView is painted on top of the dots.
        super.onDraw(canvas);   

    }  
    
    
    @Override  
    public boolean onTouchEvent(MotionEvent event) {   
    	
        float touchX=event.getX();  
        float touchY=event.getY();  
        float sensorX=event.getRawX();  
        float sensorY=event.getRawY();  
  

        if(event.getAction()==MotionEvent.ACTION_DOWN){  
   		   
        	 // Dot 2 is checked last and overwrites a hit on dot 1. In the 400x40 example a press
        	 // at (200,20) is 18 from both centers, inside the hit radius of 50, so dot 2 is
        	 // selected. A press that hits neither dot keeps the previous choice.
        	 if(isTouchChildren(touchX,touchY,mGrayCircleX1,mGrayCircleY1)){
        		 displaymode=1;
        	 }
        	 
        	 if(isTouchChildren(touchX,touchY,mGrayCircleX2,mGrayCircleY2)){
        		 displaymode=2;
        	 }
 
        	 
        	 invalidate();
        	
          }  
        
        // setOnClick must be called before any touch ends, because the release calls the listener
        // directly. The release reports the current choice even when the press hit no dot.
        if(event.getAction()==MotionEvent.ACTION_UP){ 
        	icallBack.onClickButton(displaymode);
        	
			
          }  
        
        // Returning true for the press keeps the rest of the gesture, including the release,
        // coming to this view.
        return true;  
    }  
    
    
    private boolean isTouchChildren(float x,float y,float childrencenterx,float childrencentery)  
    {
    	
    	// Squared distance is compared with the squared hit radius of 2.5 times mCircleRadius,
    	// which avoids a square root.
    	double distance=Math.pow((childrencenterx-x),2)+Math.pow((childrencentery-y),2);
    	if(distance<(mCircleRadius*2.5f)*(mCircleRadius*2.5f)){
    		return true;
    	}
    	
    	return false;
    }
    
    
	/**
	 * There is no range check; a value other than 1 or 2 leaves both dots small.
	 */
	public void SetDisplayMode(int mode){
		
        displaymode=mode;
        invalidate();
	}
	
	
	public interface ITwoCricleCoallBack{
		
		void onClickButton(int result);
		
	}
}
