/*
 * Shows one of two bitmaps, a pressed one and a normal one, scaled to 80% of the view height and
 * centered in the view. The constructor chooses the bitmap pair from a language id read through
 * MyUtil and fixes the source rectangle. onMeasure sizes and centers the destination rectangle
 * from the pressed bitmap's proportions. onDraw picks the bitmap from displaymode, which
 * Setdisplaymode changes.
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

public class MyScaleableImageViewMine   extends  ImageView  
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
     * Starts at 2, so the normal image shows until Setdisplaymode(1) is called.
     */
    private  int displaymode=2;// 1: pressed image, otherwise normal image
    
    
    private  int languageid=1;//表示中文
    
    private Bitmap MaxSpeedBitmap_pressed;
    private Bitmap MaxSpeedBitmap_normal;

	private Rect srcrect;
	private Rect dstrect;

    public MyScaleableImageViewMine(Context context) {  
        // Delegates to the three-argument constructor, so the bitmaps are loaded on every
        // construction path before the paint is configured.
        this(context, null);  
        mPaint.setStyle(Paint.Style.STROKE);  
        mPaint.setAntiAlias(true);             
        mPaint.setDither(true);                    
        mPaint.setTextAlign(Paint.Align.CENTER);  
    }  

    public MyScaleableImageViewMine(Context context, AttributeSet attrs) {  
        this(context, attrs, 0);
    }  
      
    public MyScaleableImageViewMine(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  

        // A stored value that is not a decimal integer makes parseInt throw NumberFormatException
        // out of the constructor.
        languageid=Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));
        
        // Any id other than 1, 2 or 3, including 0 or a negative value, takes the last branch.
        if(languageid==1){//表示中文
        	
        	MaxSpeedBitmap_pressed = BitmapFactory.decodeResource(getResources(), R.drawable.gps_mine_pressed);
            MaxSpeedBitmap_normal = BitmapFactory.decodeResource(getResources(), R.drawable.gps_mine_normal);
        }else if(languageid==2){//英文
        	
        	MaxSpeedBitmap_pressed = BitmapFactory.decodeResource(getResources(), R.drawable.m1);
            MaxSpeedBitmap_normal = BitmapFactory.decodeResource(getResources(), R.drawable.m2);
        }else if(languageid==3){//韩文
        	MaxSpeedBitmap_pressed = BitmapFactory.decodeResource(getResources(), R.drawable.mh1);
            MaxSpeedBitmap_normal = BitmapFactory.decodeResource(getResources(), R.drawable.mh2);
        }else {//法文

        	MaxSpeedBitmap_pressed = BitmapFactory.decodeResource(getResources(), R.drawable.mfa1);
            MaxSpeedBitmap_normal = BitmapFactory.decodeResource(getResources(), R.drawable.mfa2);
        }
       
        
   	    // Both bitmaps are drawn through this source rectangle, so the normal image is expected to
   	    // have the same size as the pressed one.
   	    srcrect = new Rect(0,0,MaxSpeedBitmap_pressed.getWidth(),MaxSpeedBitmap_pressed.getHeight());   
   	    // Placeholder destination, used until the first measure pass resizes it.
   	    dstrect=new Rect(0,0,100,100);
    }
    
    @Override  
    protected synchronized void onMeasure(int widthMeasureSpec,  
            int heightMeasureSpec) {  
    	
    	view_width=MeasureSpec.getSize(widthMeasureSpec);
	    view_height=MeasureSpec.getSize(heightMeasureSpec);	
	    setMeasuredDimension(view_width, view_height);	
	 
	    // Only the pressed bitmap's size sets the aspect ratio for both images.
	    oldbitmapw  = MaxSpeedBitmap_pressed.getWidth();
	    oldbitmaph  = MaxSpeedBitmap_pressed.getHeight();
        
      
        bitmapcenterx=view_width/2;
        bitmapcentery=view_height/2;
 
        
	    newbitmaph  = (int) (view_height*0.8f);
	    // The height is multiplied before dividing to keep integer precision. For a 200x100 view
	    // and a 60x30 bitmap the height is 80 and the width is 160, giving the rectangle
	    // (20,10,180,90).
	    newbitmapw  = newbitmaph*oldbitmapw/oldbitmaph;
	 
	    
	    // Halving truncates, so an odd width or height loses one pixel in the drawn rectangle.
	    dstrect.set(bitmapcenterx-newbitmapw/2, bitmapcentery-newbitmaph/2 ,bitmapcenterx+newbitmapw/2, bitmapcentery+newbitmaph/2);



    }  
 
    @Override  
    protected void onDraw(Canvas canvas) {  
    	// A null paint draws with default settings, and the whole bitmap is scaled from srcrect
    	// into dstrect.
    	if(displaymode==1){
        	canvas.drawBitmap(MaxSpeedBitmap_pressed,srcrect, dstrect, null);
        }else{
        	canvas.drawBitmap(MaxSpeedBitmap_normal,srcrect, dstrect, null);
        }
        
        super.onDraw(canvas);  

  
    } 
    /**
     * Any value other than 1 shows the normal image; invalidate schedules the redraw.
     */
    public void  Setdisplaymode(int mode){
		
        displaymode=mode;
		invalidate();
	}

  
  

}
