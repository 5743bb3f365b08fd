/*
 * Draws either a pressed or a normal bitmap, both chosen by language id, centered and scaled to
 * 80% of the view height. The constructor loads the bitmaps and fixes the source rectangle.
 * onMeasure computes the centered destination rectangle from the pressed bitmap's proportions.
 * onDraw reads displaymode to choose the image, and Setdisplaymode updates it and triggers a
 * redraw.
 */
package com.belvarel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;

public class MyScaleableImageViewSet   extends  ImageView  
{  
  
    protected Paint mPaint = new Paint();  
    
   
	private int view_width=0;    
	private int view_height=0;  
	
    private int bitmapcenterx =0;  
    private int bitmapcentery =0;  
    private int newbitmapw =0;  
    private int newbitmaph =0;  
    private int oldbitmapw =0;  
    private int oldbitmaph =0;  
    
    /**
     * Starts at 1, so unlike its sibling views this one shows its pressed image until told
     * otherwise.
     */
    private  int displaymode=1;// 1: pressed image, otherwise normal image
    

    private  int languageid=1;//表示中文

    private Bitmap MaxSpeedBitmap_pressed;
    private Bitmap MaxSpeedBitmap_normal;

	private Rect srcrect;
	private Rect dstrect;
	
      
    public MyScaleableImageViewSet(Context context) {
        // Goes through the three-argument constructor, so the bitmaps load on every path before
        // the paint is set up.
        this(context, null);  
        mPaint.setStyle(Paint.Style.STROKE);  
        mPaint.setAntiAlias(true);             
        mPaint.setDither(true);                    
        mPaint.setTextAlign(Paint.Align.CENTER);  
    }  

    public MyScaleableImageViewSet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }  
      
    public MyScaleableImageViewSet(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        // If the stored value does not parse as a decimal integer, NumberFormatException
        // propagates out of the constructor.
        languageid=Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));
        
        // Every id other than 1, 2 or 3 ends in the last branch.
        if(languageid==1){//表示中文
        	
        	MaxSpeedBitmap_pressed = BitmapFactory.decodeResource(getResources(), R.drawable.gps_set_pressed);
            MaxSpeedBitmap_normal = BitmapFactory.decodeResource(getResources(), R.drawable.gps_set_normal);
        }else if(languageid==2){//英文
        	
        	MaxSpeedBitmap_pressed = BitmapFactory.decodeResource(getResources(), R.drawable.s1);
            MaxSpeedBitmap_normal = BitmapFactory.decodeResource(getResources(), R.drawable.s2);
        }else if(languageid==3){//韩文
        	MaxSpeedBitmap_pressed = BitmapFactory.decodeResource(getResources(), R.drawable.sh1);
            MaxSpeedBitmap_normal = BitmapFactory.decodeResource(getResources(), R.drawable.sh2);
        }else {//法文

        	MaxSpeedBitmap_pressed = BitmapFactory.decodeResource(getResources(), R.drawable.sfa1);
            MaxSpeedBitmap_normal = BitmapFactory.decodeResource(getResources(), R.drawable.sfa2);
        }
        
   	    // Taken from the pressed bitmap and shared by both draws, so the normal image is expected
   	    // to be the same size.
   	    srcrect = new Rect(0,0,MaxSpeedBitmap_pressed.getWidth(),MaxSpeedBitmap_pressed.getHeight());   
   	    // Placeholder, kept only until the first onMeasure call resizes it.
   	    dstrect=new Rect(0,0,100,100);
    }
    
    @Override  
    protected synchronized void onMeasure(int widthMeasureSpec,  
            int heightMeasureSpec) {  
    	
    	view_width=MeasureSpec.getSize(widthMeasureSpec);
	    view_height=MeasureSpec.getSize(heightMeasureSpec);	
	    setMeasuredDimension(view_width, view_height);	
	 
	    // The pressed bitmap alone decides the aspect ratio used for both images.
	    oldbitmapw  = MaxSpeedBitmap_pressed.getWidth();
	    oldbitmaph  = MaxSpeedBitmap_pressed.getHeight();
        
      
        bitmapcenterx=view_width/2;
        bitmapcentery=view_height/2;
 
        
	    newbitmaph  = (int) (view_height*0.8f);
	    // Multiplying first keeps integer precision. A 200x100 view with a 60x30 bitmap yields a
	    // height of 80, a width of 160 and the rectangle (20,10,180,90).
	    newbitmapw  = newbitmaph*oldbitmapw/oldbitmaph;
	 
	    
	    // Truncating halves make the drawn rectangle one pixel smaller when a size is odd.
	    dstrect.set(bitmapcenterx-newbitmapw/2, bitmapcentery-newbitmaph/2 ,bitmapcenterx+newbitmapw/2, bitmapcentery+newbitmaph/2);



    }  
 
    @Override  
    protected void onDraw(Canvas canvas) {  
        // The bitmap is scaled from srcrect into dstrect with a null paint, which means default
        // drawing settings.
        if(displaymode==1){
           	canvas.drawBitmap(MaxSpeedBitmap_pressed,srcrect, dstrect, null);
           }else{
           	canvas.drawBitmap(MaxSpeedBitmap_normal,srcrect, dstrect, null);
           }

              
        super.onDraw(canvas);  


  
    } 
    /**
     * Any mode other than 1 shows the normal image; invalidate schedules the repaint.
     */
    public void  Setdisplaymode(int mode){
		
        displaymode=mode;
		invalidate();
	}
  

}
