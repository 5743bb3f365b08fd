/*
 * Renders a progress value as a drawn cylinder gauge inside a background frame bitmap, with a
 * caption above it and a tappable image that switches a stored warning setting on and off. The
 * constructor reads styled attributes, loads the bitmaps (the warning pair chosen by a stored
 * language id) and the stored switch state. onMeasure derives every position and size from the
 * view size. onDraw turns getProgress()/getMax() into the shared RectRadio field and then builds a
 * fresh cylinder bitmap from it. Touches near the warning image flip CloseOrOpen, store it and
 * redraw.
 */
package com.telvolin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class HorizontalProgressBarCustomPower extends ProgressBar
{
	private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xFFD3D6DA;
	/**
	 * painter of all drawing things
	 */
	protected Paint mPaint = new Paint();
	/**
	 * color of progress number
	 */
	protected int mTextColor = DEFAULT_TEXT_COLOR;
	/**
	 * size of text (sp)
	 */
	protected int mTextSize = sp2px(DEFAULT_TEXT_SIZE);

	/**
	 * offset of draw progress
	 */
	protected int mTextOffset = dp2px(DEFAULT_SIZE_TEXT_OFFSET);
	/**
	 * height of reached progress bar
	 */
	protected int mReachedProgressBarHeight = dp2px(DEFAULT_HEIGHT_REACHED_PROGRESS_BAR);
	/**
	 * color of reached bar
	 */
	protected int mReachedBarColor = DEFAULT_TEXT_COLOR;
	/**
	 * color of unreached bar
	 */
	protected int mUnReachedBarColor = DEFAULT_COLOR_UNREACHED_COLOR;
	/**
	 * height of unreached progress bar
	 */
	protected int mUnReachedProgressBarHeight = dp2px(DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR);

	/**
	 * Measured width minus left and right padding, refreshed on every onMeasure; mRealHeight below
	 * is the same for height.
	 */
	protected int mRealWidth;

	/**
	 * These are compile-time constants, so Java inlines their values into the field initializers
	 * above, which therefore see 5, 2, 10, 20 and the colour rather than 0 despite the declaration
	 * order.
	 */
	private static final int DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 5;
	private static final int DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR = 2;
	private static final int DEFAULT_SIZE_TEXT_OFFSET = 10;
	private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
	private static final int DEFAULT_TEXT_SIZE = 20;	
		private Bitmap PowerBitmapNew;	
		protected int mRealHeight;
		private int view_width = 0;
		private int view_height = 0;	
		/**
		 * Cylinder centre and size in view pixels, set by onMeasure; PowerWidth and Powerheight
		 * are also the size of the bitmap that createPowerBitmap builds.
		 */
		private float PowerX = 0;
		private float PowerY = 0;
		private float PowerWidth = 0;		
		private float Powerheight = 0;
		/**
		 * Progress fraction set at the start of each onDraw and read as a field by
		 * createPowerBitmap and toRoundBitmap, so both use the ratio from the latest draw.
		 */
		private float RectRadio = 0;
		/**
		 * Frame size is the cylinder size plus a margin taken from the view width on both axes, so
		 * the border is equally thick on all sides.
		 */
		private float PowerBJWidth = 0;		
		private float PowerBJheight = 0;
		/**
		 * Centre and side of the square warning image; isTouchChildren also uses them for its hit
		 * circle.
		 */
		private float PowerWaringX = 0;
		private float PowerWaringY = 0;
		private float PowerWaringWidth = 0;
		/**
		 * 0 selects the close image and any other value the open image; it mirrors the stored
		 * closeoropenpowerwaring value.
		 */
		private int CloseOrOpen = 0;
		private int languageid =1;		
		protected Paint mTextPaint = new Paint();
		/**
		 * Caption anchor and text size, set by onMeasure.
		 */
		private int mTextCenterLiCheX = 0;
		private int mTextCenterLiCheY = 0;	
		private int mTextCenterLiCheSize = 0;	
		private String sTextCenterLiChe = MyUtilLanguage.Display_PowerLeft;
		private Bitmap BitmapPowerBJ;	
		private Bitmap BitmapPowerWaringClose;	
		private Bitmap BitmapPowerWaringOpen;	
		private Rect srcrectPowerBJ ,dstrectPowerBJ ;	
		private Rect srcrectPowerWaring ,dstrectPowerWaring ;	
		public HorizontalProgressBarCustomPower(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
		public HorizontalProgressBarCustomPower(Context context, AttributeSet attrs, int defStyle) 
		{
			super(context, attrs, defStyle);
			// Attributes are read before the paint is configured, so mPaint takes the styled text
			// size and colour instead of the defaults.
			obtainStyledAttributes(attrs);
			
			mPaint.setTextSize(mTextSize); 
			mPaint.setColor(mTextColor);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setAntiAlias(true);          //设置抗锯齿				
			mPaint.setStyle(Paint.Style.STROKE); //设置画有边框
			mPaint.setStrokeCap(Paint.Cap.BUTT);
			
			mTextPaint.setAntiAlias(true);
			mTextPaint.setDither(true);
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			mTextPaint.setColor(Color.BLACK);
			// The layout preview skips the stored settings, so there languageid stays 1 and
			// CloseOrOpen stays 0.
			if(isInEditMode())
			{
			    BitmapPowerBJ = BitmapFactory.decodeResource(getResources(), R.drawable.powerbj);
			    BitmapPowerWaringClose = BitmapFactory.decodeResource(getResources(), R.drawable.closepowerwaring);
			    BitmapPowerWaringOpen = BitmapFactory.decodeResource(getResources(), R.drawable.openpowerwaring);
				
			}
			else
			{
				BitmapPowerBJ = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.powerbj) ;
				
				// Integer.parseInt throws NumberFormatException when the stored value is not a
				// decimal integer, which aborts construction; the switch-state read below behaves
				// the same way.
				String slanguageid = MyUtil.Query_MyBasicInfo("locallanguage");
				languageid = Integer.parseInt(slanguageid);
				// Ids 1, 2 and 3 each pick their own image pair; every other id, including 0 and
				// negatives, takes the last pair.
				if(languageid == 1)//代表中文
				{
					BitmapPowerWaringClose = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.closepowerwaring) ;
					BitmapPowerWaringOpen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.openpowerwaring) ;					
				}
				else if(languageid == 2)
				{
					BitmapPowerWaringClose = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.closepowerwaringeng) ;
					BitmapPowerWaringOpen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.openpowerwaringeng) ;					
					
				}
				else if(languageid == 3)
				{
					BitmapPowerWaringClose = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.closepowerwaringhan) ;
					BitmapPowerWaringOpen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.openpowerwaringhan) ;					
					
				}
				else
				{
					BitmapPowerWaringClose = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.closepowerwaringfa) ;
					BitmapPowerWaringOpen = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.openpowerwaringfa) ;						
				}
				
				String scloseoropenpowerwaring = MyUtil.Query_MyBasicInfo("closeoropenpowerwaring");
				CloseOrOpen = Integer.parseInt(scloseoropenpowerwaring);		
				
			}

			
			// Source rects span the whole bitmap so each image is scaled into its destination; the
			// 100x100 destinations are placeholders until onMeasure runs.
			srcrectPowerBJ = new Rect(0,0,BitmapPowerBJ.getWidth(),BitmapPowerBJ.getHeight());
			dstrectPowerBJ = new Rect(0,0,100,100);
			
			// The open image is drawn with this rect taken from the close image, so both images
			// need the same pixel size for the open one to show whole.
			srcrectPowerWaring = new Rect(0,0,BitmapPowerWaringClose.getWidth(),BitmapPowerWaringClose.getHeight());
			dstrectPowerWaring = new Rect(0,0,100,100);		
			
		}
		
		@Override
		protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
			mRealWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
			mRealHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();	
			view_width = MeasureSpec.getSize(widthMeasureSpec);
			view_height = MeasureSpec.getSize(heightMeasureSpec);
			// For a 400x300 view: PowerX 200, PowerY 167.4, Powerheight 174.6, PowerWidth 97.64.
			// The frame adds 9.44 on both axes, giving 107.08 by 184.04, so dstrectPowerBJ is
			// (146, 75, 253, 259).
			PowerX = view_width *0.5f;
			PowerY =view_height *0.558f;
			Powerheight = view_height *0.582f; 
			PowerWidth = Powerheight*0.5592f;
			PowerBJWidth = PowerWidth + view_width * 0.0236f;	
			PowerBJheight =Powerheight + view_width * 0.0236f;	
						
			dstrectPowerBJ.set(
					(int)(PowerX - PowerBJWidth/2f),
					(int)(PowerY - PowerBJheight/2f),
					(int)(PowerX + PowerBJWidth/2f),
					(int)(PowerY + PowerBJheight/2f)
					);		
			// Caption is centred horizontally at 15% of the height with a text size of 10% of the
			// height.
			mTextCenterLiCheX = (int)(view_width*0.5f);
			mTextCenterLiCheY = (int)(view_height *0.15f);
			mTextCenterLiCheSize = (int)(view_height *0.1f);		
					
			// For 400x300 the warning image is 88 pixels square centred at (328, 234), giving the
			// rect (284, 190, 372, 278).
			PowerWaringX = view_width *0.82f;
			PowerWaringY =view_height *0.78f;
			PowerWaringWidth = view_width *0.22f;
			
		    dstrectPowerWaring.set(
					(int)(PowerWaringX - PowerWaringWidth/2f),
					(int)(PowerWaringY - PowerWaringWidth/2f),
					(int)(PowerWaringX + PowerWaringWidth/2f),
					(int)(PowerWaringY + PowerWaringWidth/2f)
					);				
		}

		private void obtainStyledAttributes(AttributeSet attrs)
		{
			// init values from custom attributes
			final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);

			// The reached color falls back to the text color, so mTextColor has to be read first.
			mTextColor = attributes
					.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, DEFAULT_TEXT_COLOR);
			// Dimension defaults are the current field values, which the field initializers
			// already converted from dp or sp to pixels; the float from getDimension is truncated
			// to int.
			mTextSize = (int) attributes.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size,
					mTextSize);

			mReachedBarColor = attributes.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color,
					mTextColor);
			mUnReachedBarColor = attributes
					.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color,
							DEFAULT_COLOR_UNREACHED_COLOR);
			mReachedProgressBarHeight = (int) attributes.getDimension(
					R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, mReachedProgressBarHeight);
			mUnReachedProgressBarHeight = (int) attributes.getDimension(
					R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height,
					mUnReachedProgressBarHeight);
			mTextOffset = (int) attributes.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset,
					mTextOffset);

			// The TypedArray goes back to the pool here, so no attribute may be read from it after
			// this call.
			attributes.recycle();
		}		
		
		@Override
		protected synchronized void onDraw(Canvas canvas)
		{			
			canvas.save();
			canvas.drawBitmap(BitmapPowerBJ, srcrectPowerBJ, dstrectPowerBJ, null);
			
			// The 1.0f factor forces float division: progress 37 of max 100 gives 0.37, where int
			// division would give 0. A max of 0 yields Infinity or NaN rather than an exception.
			RectRadio = getProgress() * 1.0f / this.getMax(); 		
			
			// Must follow the RectRadio update because createPowerBitmap reads that field; a new
			// bitmap is allocated on every draw.
			PowerBitmapNew = createPowerBitmap((int)(PowerWidth), (int)(Powerheight));
			
			// The bitmap is placed by its top-left corner, offset by half its size so its centre
			// lands on (PowerX, PowerY) inside the frame.
			canvas.drawBitmap(PowerBitmapNew,PowerX- PowerWidth/2, PowerY- Powerheight/2,null);
			
		    mTextPaint.setColor(0xff0ba29b);
		    mTextPaint.setTextSize(mTextCenterLiCheSize);
		    canvas.drawText(sTextCenterLiChe, mTextCenterLiCheX,mTextCenterLiCheY, mTextPaint);
		    if(CloseOrOpen == 0)
		    {	    	
		    	canvas.drawBitmap(BitmapPowerWaringClose, srcrectPowerWaring, dstrectPowerWaring, null);
		    }
		    else
		    {
		    	canvas.drawBitmap(BitmapPowerWaringOpen, srcrectPowerWaring, dstrectPowerWaring, null);
		    }
		    
			canvas.restore();			
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			float x = event.getX();
			float y = event.getY();
			// The switch flips on the down event itself, not on release. Each flip is written to
			// storage as "1" or "0" so the constructor restores it next time.
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if(isTouchChildren(x,y))
				{
		            if(CloseOrOpen == 0)
		            {
		            	CloseOrOpen = 1;
		            	MyUtil.Update_MyBasicInfo("closeoropenpowerwaring", "1");
		            }
		            else
		            {
		            	CloseOrOpen = 0;
		            	MyUtil.Update_MyBasicInfo("closeoropenpowerwaring", "0");
		            }
		            
		            invalidate();
				}							
			}
			// Returning true consumes every touch, so the base ProgressBar never handles touch
			// input on this view.
			return true;
		}	
		
		private boolean isTouchChildren(float x, float y) {
			// The hit radius is 0.8 of the image side, larger than its half side: with side 88 the
			// radius is 70.4 against a half side of 44, so taps just outside the image still
			// count.
			float radiobuf = (PowerWaringWidth*0.8f);
			return Math.pow(PowerWaringX - x, 2) + Math.pow(PowerWaringY - y, 2) <
			radiobuf*radiobuf;
		}		
		
		/**
		 * dp 2 px
		 */
		protected int dp2px(int dpVal) 
		{
			// applyDimension scales by display density and the cast truncates, so 5dp is 10px at
			// density 2.0 and 7px at density 1.5.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
		}
		/**
		 * sp 2 px
		 */
		protected int sp2px(int spVal)
		{
			// Same as dp2px but the sp unit also applies the user font scale before truncation.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
		}	
		
		
		
		
		
		

		/**
		 * Crops the centre square of the bitmap, sized by its shorter side, and clips it to a
		 * rounded rectangle whose corner radius is the side times RectRadio.
		 */
		public Bitmap toRoundBitmap(Bitmap bitmap) { //传入位图对象
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float top, left, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
			if (width <= height) {
				// (height - width) / 2 is integer division, so an odd difference drops half a
				// pixel; for 200x301 the crop is rows 50 to 250 and the output is 200x200.
				top = (height - width) / 2;
				bottom = top + width;
				left = 0;
				right = width;
				height = width;
				dst_left = 0;
				dst_top = 0;
				dst_right = width;
				dst_bottom = width;
			} else {
				left = (width - height) / 2;
				right = left + height;
				top = 0;
				bottom = height;
				width = height;
			
				dst_left = 0;
				dst_top = 0;
				dst_right = height;
				dst_bottom = height;
			}

			Bitmap output = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);//创建一个正方形位图
			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();//声明一个画笔 
			final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);//定义原位图的形状
			final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
			final RectF rectF = new RectF(dst);//重新定义新图片的矩形形状
	 
			paint.setAntiAlias(true);// 去锯齿
			paint.setColor(Color.WHITE);//画笔的颜色，这里其实可以随便写 

			// The radius follows the ratio of the last draw: at RectRadio 0.5 it equals half the
			// side and the square becomes a circle, and at 0 the corners stay square.
			canvas.drawRoundRect(rectF, width * RectRadio, width *RectRadio, paint);//画圆角矩形 
			// SRC_IN keeps the bitmap's pixels only where the rounded rectangle was painted,
			// leaving the rest of the output transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//按照上面的画笔形状绘制 
			canvas.drawBitmap(bitmap, src, dst, paint); 
			
			return output;
		}		

		
		/**
		 * Builds a width x height ARGB bitmap of a cylinder. The body is a rectangle between two
		 * ovals, a fill of the same shape rises from the bottom by RectRadio, and a small capsule
		 * sits near the top, with the whole percentage written on the fill. Bitmap.createBitmap
		 * rejects a zero size, so the view must be large enough that (int)PowerWidth is at least
		 * 1.
		 */
		public Bitmap createPowerBitmap(int width, int height)
		{

			Paint paint = new Paint();
			Paint jianbianpaint = new Paint();
			paint.setAntiAlias(true);// 去锯齿
			jianbianpaint.setAntiAlias(true);			
			// Caps are a quarter of the height and the fill covers RectRadio of the rest: for
			// height 174 each cap is 43.5 tall, and at 0.5 the fill is 65.25 tall.
			float OvalHeight = height*0.25f;
			float OverRectHeight = (height - OvalHeight) * RectRadio;
			float oval_top_left = 0;
			float oval_top_top = 0;
			float oval_top_right = width;
			float oval_top_bottom = OvalHeight;
			
			float rect_left = 0;
			// The body rect runs between the two cap centres, 21.75 to 152.25 for height 174, so
			// the ovals round off both ends.
			float rect_top = oval_top_bottom/2f;
			float rect_bottom = height - oval_top_bottom/2f;
			float rect_right = width;			
			
			float oval_bottom_left = 0;
			float oval_bottom_top = height - oval_top_bottom;
			float oval_bottom_right = width;
			float oval_bottom_bottom = height;
			
			Rect rectrectF = new Rect((int)rect_left,
					(int)rect_top, (int)rect_right,
					(int)rect_bottom);
			RectF oval_top_rectF = new RectF(oval_top_left, oval_top_top,
					oval_top_right, oval_top_bottom); // 设置个新的长方形
			RectF oval_bottom_rectF = new RectF(oval_bottom_left, oval_bottom_top,
					oval_bottom_right, oval_bottom_bottom); // 设置个新的长方形			
			
	/////////////////////////////////////////////////
			
			float over_oval_top_left = 0;
			// The fill's top cap sits OverRectHeight above the bottom cap: at 0 it coincides with
			// the bottom cap, and at 1 it matches the body's top cap, 0 to 43.5 for height 174.
			float over_oval_top_top =height - OvalHeight - OverRectHeight;
			float over_oval_top_right = width;
			float over_oval_top_bottom = height - OverRectHeight;
			
			float over_rect_left = 0;
			// The fill rect also runs between its cap centres, 87 to 152.25 for height 174 at 0.5.
			float over_rect_top = height - OvalHeight/2f - OverRectHeight;
			float over_rect_bottom = height - OvalHeight/2f;
			float over_rect_right = width;			
			
			float over_oval_bottom_left = 0;
			// The fill's bottom cap is the same oval as the body's bottom cap.
			float over_oval_bottom_top = height- OvalHeight;
			float over_oval_bottom_right = width;
			float over_oval_bottom_bottom = height;
			
			Rect over_rectrectF = new Rect((int)over_rect_left,
					(int)over_rect_top, (int)over_rect_right,
					(int)over_rect_bottom);
			RectF over_oval_top_rectF = new RectF(over_oval_top_left, over_oval_top_top,
					over_oval_top_right, over_oval_top_bottom); // 设置个新的长方形
			RectF over_oval_bottom_rectF = new RectF(over_oval_bottom_left, over_oval_bottom_top,
					over_oval_bottom_right, over_oval_bottom_bottom); // 设置个新的长方形			
			
	///////////////////////////////////////////////
			float grayWidth = (int)(width*0.2072f);
			// A second capsule centred at 50% of the width and 5.5% of the height; the int casts
			// truncate these sizes to whole pixels before the float math below.
			float grayHeight  = (int)(height*0.0682f);	
			float grayCenterX = (int)(width*0.5f);
			float grayCenterY  = (int)(height*0.055f);		
			// Each end oval is 45% of the capsule height and the middle rect is the remaining 55%,
			// centred, so the ovals overlap the rect at both ends.
			float grayOvalHeight = grayHeight*0.45f;
			float grayOverRectHeight = grayHeight - grayOvalHeight;
			
			float gray_oval_top_left = grayCenterX-grayWidth/2f;
			float gray_oval_top_right = grayCenterX+grayWidth/2f;
			float gray_oval_top_top = grayCenterY-grayHeight/2f;
			float gray_oval_top_bottom = gray_oval_top_top + grayOvalHeight;
	
			float gray_rect_left = grayCenterX-grayWidth/2f;;
			float gray_rect_right = grayCenterX+grayWidth/2f;;
			float gray_rect_top = grayCenterY-grayOverRectHeight/2f;
			float gray_rect_bottom = grayCenterY+grayOverRectHeight/2f;			
			
			float gray_oval_bottom_left = grayCenterX-grayWidth/2f;
			float gray_oval_bottom_right = grayCenterX+grayWidth/2f;
			float gray_oval_bottom_top = grayCenterY + grayHeight/2f - grayOvalHeight;
			float gray_oval_bottom_bottom = grayCenterY+grayHeight/2f;			
			
			
			Rect gray_rectrectF = new Rect((int)gray_rect_left,
					(int)gray_rect_top, (int)gray_rect_right,
					(int)gray_rect_bottom);
			RectF gray_oval_top_rectF = new RectF(gray_oval_top_left, gray_oval_top_top,
					gray_oval_top_right, gray_oval_top_bottom); // 设置个新的长方形
			RectF gray_oval_bottom_rectF = new RectF(gray_oval_bottom_left, gray_oval_bottom_top,
					gray_oval_bottom_right, gray_oval_bottom_bottom); // 设置个新的长方形				
			//Bitmap with bgColor
	        Bitmap  output  =  Bitmap.createBitmap(width, height,  Bitmap.Config.ARGB_8888 );
	         Canvas canvas  =  new  Canvas(output);
	         
	         
	         // The body is painted first so the fill and the capsule drawn after it cover it.
	         paint.setColor(0xFF59514F);
	         canvas.drawRect(rectrectF, paint);
	         canvas.drawOval(oval_top_rectF, paint); // 画椭圆
	         canvas.drawOval(oval_bottom_rectF, paint); // 画椭圆
	         
	         int bottomColor, topColor;
	         // Three bands by ratio. Up to 0.17 both ends share one colour, so the gradient is
	         // flat; above 0.17 up to 0.25 uses one pair, and above 0.25 another. Exactly 0.17
	         // matches the first test.
	         if (RectRadio <= 0.17){ //0-17%
	        	 bottomColor = Color.argb(0xFF,0xbe,0x1e,0x2d);
	        	 topColor= Color.argb(0xFF,0xbe,0x1e,0x2d);
				} 
	         else if (RectRadio <= 0.25 && RectRadio >= 0.17){ //17-25%
	        	 bottomColor = Color.argb(0xFF,0xbe,0x1e,0x2d);
	        	 topColor= Color.argb(0xFF,0xef,0x41,0x36);
	         	}
	         else{//25-100%
	        		 paint.setColor(0xFF09AA94);
	        		 //绿色的绘制
	        		 bottomColor = Color.argb(0xFF,0x03,0xa8,0x9a);
	        		 topColor= Color.argb(0xFF,0x2b,0xb6,0x73);
	        	 }
	         // The gradient runs vertically on the fill's midline from bottomColor at its lower
	         // edge to topColor 3 pixels above its upper edge; REPEAT tiles it outside that span.
	         Shader mShader = new LinearGradient((over_rect_right-over_rect_left)/2f, over_rect_bottom, (over_rect_right-over_rect_left)/2f, over_rect_top-3f, new int[]{bottomColor,topColor}, null, Shader.TileMode.REPEAT);//渐变的shader效果
	         jianbianpaint.setShader(mShader);
	       // Caps take the gradient's end colours, and the rect is drawn after them so it covers
	       // their halves inside the fill.
	       paint.setColor(topColor);
	        canvas.drawOval(over_oval_top_rectF, paint); // 画椭圆
	        paint.setColor(bottomColor);
	        canvas.drawOval(over_oval_bottom_rectF, paint); // 画椭圆
	        canvas.drawRect(over_rectrectF, jianbianpaint);


	         
	        // The capsule is drawn last so it lies over the body's top cap and over the fill once
	        // the fill reaches it.
	        paint.setColor(0xFFDBDCDC);
	        canvas.drawRect(gray_rectrectF, paint);
	        canvas.drawOval(gray_oval_top_rectF, paint); // 画椭圆
	        canvas.drawOval(gray_oval_bottom_rectF, paint); // 画椭圆	        

	        
	        
	        // Truncates to a whole percent, so 0.375 shows 37; the text is placed on the fill
	        // rect, so it moves with the fill level.
	        int intPower = (int) (RectRadio *100);
	        
	        float textSize = height*0.2f;
	        paint.setTextSize(textSize);
	        float textWidth = paint.measureText(String.valueOf(intPower));
	        // With CENTER alignment the number is shifted left by a quarter of its width. The
	        // smaller "%" sits 1.5 sign widths right of centre, and both share the baseline
	        // centerY + textSize/2.
	        float textX = over_rectrectF.centerX() - textWidth/4f;
	        float textY = over_rectrectF.centerY() + textSize/2f;
	        paint.setColor(Color.WHITE);
	        paint.setTextAlign(Paint.Align.CENTER);
	        canvas.drawText(String.valueOf(intPower), textX, textY,  paint);

	        
	        float BaiFenBitextSize = height*0.1187f;
	        paint.setTextSize(BaiFenBitextSize);
	        float BaiFenBitextWidth = paint.measureText("%");
	        float BaiFenBitextX = over_rectrectF.centerX() + 1.5f*BaiFenBitextWidth;
	        float BaiFenBitextY = over_rectrectF.centerY() + textSize/2f;
	        canvas.drawText("%", BaiFenBitextX, BaiFenBitextY,  paint);	        
	        
	        return  output;
	}
		
	
}
