/*
 * Draws a half-circle range gauge centred on the bottom edge of the view. It shows a bitmap
 * background, a blue arc for the share getProgress()/getMax(), an icon riding the arc's leading
 * end, and text for the estimated remaining distance. onMeasure sizes the arcs, the resized icon
 * and every text position from the view dimensions. onDraw recomputes the arc and the distance
 * from the progress on every pass. The full-charge range fullpowerlicheng is read from MyUtil
 * storage in the constructor and scales the displayed distance; tapping its label flips it between
 * 20 and 30 and stores it again.
 */
package com.telvolin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class RoundProgressBarCustomPower extends HorizontalProgressBarWithNumber 
{
	private float centerpointx = 0.0F,centerpointy=0.0F;//中心点位置
	/**
	 * LvBitmap is the source icon and newLvBitmap its square copy sized in onMeasure;
	 * GrayArcBitmap is the gauge background.
	 */
	private Bitmap LvBitmap,GrayArcBitmap,newLvBitmap;//图片
	private float mBlackRadius=0.0F;//黑半径
	private float mblackleft=0.0F,mblacktop=0.0F,mblackright=0.0F,mblackbottom=0.0F,mBlackStrokeWidth=0.0F;//畫弧圓形的位置
	private int GrayArcCenterx=0,GrayArcCentery=0,GrayArcRadio = 0;//灰色图形的中心和半径
	private float mBlueRadius=0.0F;//蓝半径
	private float mblueleft=0.0F,mbluetop=0.0F,mblueright=0.0F,mbluebottom=0.0F,mBlueStrokeWidth=0.0F;//畫弧圓形的位置
	private RectF mblackRectF,mblueRectF;
	private Rect GrayArcSrcRect,GrayArcDstRect;
	private static final int BLUE_COLOR = 0xFF0BA29B;
	/**
	 * Side of the square icon; together with its diagonal it sets heilvradio, the radius the
	 * icon's centre travels on.
	 */
	private int newLvBitmapWidth=0;
	private float newLvBitmapLength=0F,heilvradio=0.0F;
	//0
	private int mText0X=0,mText0Y=0,mText0Size=0;
	private String sText0 = "0";
	//满电里程
	private int mText28X=0,mText28Y=0,mText28Size=0;
	private String sText28 = "20";
	//20，30，
	private float fullpowerlicheng = 20F;
	//数字
	private int mTextNumberX=0,mTextNumberY=0,mTextNumberSize=0;
	private String sTextNumber = "12.2";
	//km
	private int mTextUnitX=0,mTextUnitY=0,mTextUnitSize=0;
	private String sTextUnit=MyUtilLanguage.Display_QianMi;
	//剩余
	private int mTextShengYuX=0,mTextShengYuY=0,mTextShengYuSize=0;
	private String sTextShengYu=MyUtilLanguage.Display_ShengYu;
	
	/**
	 * Separate paint for the labels, so text alignment and colour leave the stroke settings of
	 * mPaint alone.
	 */
	protected Paint  mTextPaint = new Paint();
	public RoundProgressBarCustomPower(Context context) 
	{
		this(context, null);
	}

	public RoundProgressBarCustomPower(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mReachedProgressBarHeight = (int) (mUnReachedProgressBarHeight * 2.5f);
		mPaint.setStyle(Paint.Style.STROKE);  
	    mPaint.setAntiAlias(true);  
	    mPaint.setDither(true);  
		// Round caps give both ends of the blue arc a rounded finish.
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mTextPaint.setAntiAlias(true);  
		mTextPaint.setDither(true);  
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(0xFF000000);
		// Layout previews load the drawables directly and keep the default range of 20; at run
		// time the range comes from stored settings.
		if(isInEditMode())
		{
			LvBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lvlogo1);
			GrayArcBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.powerarc);
		}
		else
		{
			LvBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context,R.drawable.lvlogo1);
			GrayArcBitmap =MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.powerarc);
			sText28 = MyUtil.Query_MyBasicInfo("fullpowerlicheng");
			// Float.parseFloat throws on a stored value that is not a number, which aborts
			// construction; a parsed value below 1 falls back to 20.
			fullpowerlicheng = Float.parseFloat(sText28);
			if(fullpowerlicheng<1)
			{
				fullpowerlicheng = 20F;
				sText28 = "20";
			}
		}
		
		mblackRectF = new RectF(mblackleft,mblacktop,mblackright,mblackbottom);
		mblueRectF = new RectF(mblueleft,mbluetop,mblueright,mbluebottom);
		// The source covers the whole background bitmap, so GrayArcBitmap must already be loaded
		// here; onMeasure replaces the destination.
		GrayArcSrcRect = new Rect(0,0,GrayArcBitmap.getWidth(),GrayArcBitmap.getHeight());
		GrayArcDstRect = new Rect(0,0,100,100);
	}
	@Override 
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int view_width = View.MeasureSpec.getSize(widthMeasureSpec);
		int view_height = View.MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(view_width, view_height);
		//大圆半径
		centerpointx = (int)(view_width*0.5F);
		centerpointy = view_height;
		mBlackRadius = Math.min((int)(view_width*0.35139F),(int)(view_height*0.577625F));
		mBlackStrokeWidth=(int)(view_width*0.0222F);
		mblackleft=centerpointx-mBlackRadius;
		mblacktop=centerpointy-mBlackRadius;
		mblackright=centerpointx+mBlackRadius;
		mblackbottom=centerpointy+mBlackRadius;
		mblackRectF.left=mblackleft;
		mblackRectF.top=mblacktop;
		mblackRectF.right=mblackright;
		mblackRectF.bottom=mblackbottom;
		GrayArcCenterx = (int)centerpointx;
		GrayArcCentery = (int)centerpointy;
		GrayArcRadio = (int) (mBlackRadius+mBlackStrokeWidth/2.0F);
		// The destination is the top half of a square of half-side GrayArcRadio around the centre,
		// so the bitmap is stretched over the visible semicircle out to the outer edge of the
		// black ring.
		GrayArcDstRect.set(GrayArcCenterx-GrayArcRadio,GrayArcCentery-GrayArcRadio, GrayArcCenterx+GrayArcRadio,GrayArcCentery);
		
		mBlueRadius = Math.min((int)(view_width*0.375F),(int)(view_height*0.616438F));
		mBlueStrokeWidth = (int)(view_width*0.025F);
		mblueleft=centerpointx-mBlueRadius;
		mbluetop=centerpointy-mBlueRadius;
		mblueright=centerpointx+mBlueRadius;
		mbluebottom=centerpointy+mBlueRadius;
		mblueRectF.left=mblueleft;
		mblueRectF.top=mbluetop;
		mblueRectF.right=mblueright;
		mblueRectF.bottom=mbluebottom;
		
		//lv
		newLvBitmapWidth = Math.min((int)(view_width*0.092F),(int)(view_height*0.152F));
		newLvBitmap = resizeImage(LvBitmap,newLvBitmapWidth, newLvBitmapWidth);
		// Diagonal of the square icon; a 40 px side gives about 56.6. Using half the diagonal in
		// heilvradio keeps the icon clear of the black ring at any rotation.
		newLvBitmapLength=(float)Math.sqrt(newLvBitmapWidth*newLvBitmapWidth+newLvBitmapWidth*newLvBitmapWidth);
		heilvradio = mBlackRadius+mBlackStrokeWidth+newLvBitmapLength/2.0F;
		//0
		mText0Size=(int)(view_height*0.065F);
		mText0X = (int)(view_width*0.075F);
		mText0Y = (int)(view_height*0.84F)+mText0Size/2;
		//满电里程
		mText28Size=(int)(view_height*0.065F);
		mText28X = (int)(view_width*0.945F);
		mText28Y = (int)(view_height*0.84F)+mText28Size/2;
		
		//预估剩余里程
		mTextShengYuSize=(int)(view_height*0.0713F);
		mTextShengYuX = (int)(view_width*0.35F);
		mTextShengYuY = (int)(view_height*0.885F)+mTextShengYuSize/2;
		//公里:12.2
		mTextNumberSize=(int)(view_height*0.19F);
		mTextNumberX = (int)(view_width*0.5F);
		mTextNumberY = (int)(view_height*0.829F)+mTextNumberSize/2;
		
		//km
		mTextUnitSize=(int)(view_height*0.0713F);
		mTextUnitX = (int)(view_width*0.67F);
		mTextUnitY = (int)(view_height*0.885F)+mTextUnitSize/2;
	}
	
	@Override  
	protected synchronized void onDraw(Canvas canvas) 
	{ 
	    canvas.save();
	    float sweepAngle = 0.0f;
	    //灰色图形
		mPaint.setStyle(Paint.Style.STROKE);
		// Adds antialiasing and bitmap filtering to later drawing on this canvas, which smooths
		// the stretched background and the rotated icon.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));  
		canvas.drawBitmap(GrayArcBitmap, GrayArcSrcRect,GrayArcDstRect, mPaint);
	    //蓝色弧线
		mPaint.setColor(BLUE_COLOR);  
		mPaint.setStrokeWidth(mBlueStrokeWidth);
		// Progress share expressed in degrees and capped at 180; progress 25 of max 100 gives 45.
		sweepAngle = getProgress() * 1.0f / getMax() * 180;
		if(sweepAngle >= 180)
		{
			sweepAngle = 180;
		}
		// Converted to the empty part of the dial measured from the left end, so the arc starts at
		// 180 + sweepAngle and always ends at canvas 360, the right end. For example, 45 degrees
		// of progress becomes 135 and draws from 315 to 360. A full gauge fills the whole top
		// half, and an empty one draws nothing.
		sweepAngle = (180 - sweepAngle);
		canvas.drawArc(mblueRectF, 180+sweepAngle, 180-sweepAngle, false, mPaint);
		
		//画绿色图形
		float newy = centerpointy - (float)(heilvradio*Math.cos((90 - sweepAngle)/180d*Math.PI));
	    float newx = centerpointx - (float)(heilvradio*Math.cos(sweepAngle/180f*Math.PI));
	    float newLeftOffset = newx - newLvBitmapWidth/2;
	    float newTopOffset = newy - newLvBitmapWidth/2;
	    //开始画图片
	    try 
	    {
	    	//需要旋转角度
	    	Bitmap AdjustLvBitmap = adjustPhotoRotation(newLvBitmap, ((int)sweepAngle-90));
	    	// Rotation enlarges the bitmap's bounds, so the icon is centred using its rotated
	    	// width and height rather than newLvBitmapWidth.
	    	float newleft = newx - AdjustLvBitmap.getWidth()/2;
		    float newtop = newy - AdjustLvBitmap.getHeight()/2;
	    	// If rotation ran out of memory, the bitmap is null and the size calls above throw.
	    	// The catch only logs, so the icon is skipped for that frame.
	    	canvas.drawBitmap(AdjustLvBitmap,newleft,newtop,null);
		} 
	    catch (Exception e) 
		{
			MyUtil.DisPlayMyLog("绘图error:"+e.getLocalizedMessage());
		}
	    
	  //画0和满电里程
	    mTextPaint.setTextSize(mText0Size);
	    canvas.drawText(sText0, mText0X, mText0Y, mTextPaint);
	    mTextPaint.setTextSize(mText28Size);
	    canvas.drawText(sText28, mText28X, mText28Y, mTextPaint);
	    
	  //预估剩余里程
	    mTextPaint.setTextSize(mTextShengYuSize);
	    canvas.drawText(sTextShengYu, mTextShengYuX, mTextShengYuY, mTextPaint);
	    
	    //剩余里程数值
	    float fTextNumber = getProgress() * 1.0f / getMax()*fullpowerlicheng;
	    // Remaining distance is the progress share of fullpowerlicheng; 61 of 100 with a range of
	    // 20 gives 12.2. The format uses the default locale, so the decimal separator follows it.
	    sTextNumber = String.format("%.1f", fTextNumber);
	    mTextPaint.setTextSize(mTextNumberSize);
	    canvas.drawText(sTextNumber, mTextNumberX, mTextNumberY, mTextPaint);
	    
	    //km
	    mTextPaint.setTextSize(mTextUnitSize);
	    canvas.drawText(sTextUnit, mTextUnitX, mTextUnitY, mTextPaint);
	    
	    canvas.restore();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		float x = event.getX();
		float y = event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// A tap near the range label toggles it: any value below 29 becomes 30 and anything
			// else becomes 20. The choice is then stored and the view redrawn.
			if(isTouchChildren(x , y) == true)
			{
				//20再按会30；30在按会20
				if(fullpowerlicheng<29F)
				{
					fullpowerlicheng = 30F;
					sText28 = "30";
				}
				else
				{
					fullpowerlicheng = 20F;
					sText28 = "20";
				}
				MyUtil.Update_MyBasicInfo("fullpowerlicheng", sText28);
				invalidate();
			}
		}
		// Every event is consumed, including taps outside the label.
		return true;
		
	}
	//按下的时候判断位置
	private boolean isTouchChildren(float x,float y)
	{
		// The hit area is a circle of six label text sizes around the label's anchor, which is its
		// centre x and baseline y.
		float radiobuf = 6*mText28Size;
		return (Math.pow(x - mText28X,2)+ Math.pow(y - mText28Y,2) < radiobuf*radiobuf);	
	}
	//改变图片的长宽尺寸  
	Bitmap resizeImage(Bitmap bitmap, int w, int h)  
	{    
        int width = bitmap.getWidth();    
        int height = bitmap.getHeight();    
        float scaleWidth = (float) w / width;    
        float scaleHeight = (float) h / height;   
        Matrix matrix = new Matrix();   
        matrix.postScale(scaleWidth, scaleHeight);    
        // Scales the whole bitmap to w by h with filtering; a 64 px source resized to 40 px uses a
        // factor of 0.625.
        return Bitmap.createBitmap(bitmap, 0, 0, width,height, matrix, true);   
	}   
	//对图片进行旋转
	Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) 
	{  
		Bitmap bitmap = null;
	    Matrix m = new Matrix();  
	    // The pivot is the bitmap's bottom centre; createBitmap places the rotated result in a
	    // fresh bounding box, so the pivot does not change the output size.
	    m.setRotate(orientationDegree, (float) bm.getWidth() / 2, bm.getHeight());  
	    try
	    {  
	        bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);  
	    } 
	    catch (OutOfMemoryError ex) 
	    { 
	        MyUtil.DisPlayMyLog("绘图旋转:"+ex.getLocalizedMessage());
	    }  
	    // Null when the rotated copy could not be allocated.
	    return bitmap;  
	  }  
}
