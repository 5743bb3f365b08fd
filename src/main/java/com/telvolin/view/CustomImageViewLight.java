/*
 * Paints a base bitmap across the whole view, layers a second glow bitmap over it at a variable
 * alpha, and draws a centred caption near the top. It extends ProgressBar, but onDraw is
 * overridden without calling super, so none of the inherited progress drawing happens. onMeasure
 * works out a centre crop of the bitmaps that matches the view's aspect ratio, plus the caption
 * position and size, and onDraw reuses those results. The glow alpha is driven from outside: each
 * UpdateGuangQuanBitmapAlpha call moves it one step between a floor and 255 and requests a redraw,
 * so calling it repeatedly makes the glow pulse.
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
import android.widget.ProgressBar;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class CustomImageViewLight extends ProgressBar{

	protected Paint mPaint = new Paint();
	protected int mRealWidth,mRealHeight;
	private static final int DEFAULT_TEXT_COLOR = 0XFFFFFFFF;
	private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0XFFD3D6DA;
	protected int mTextColor = DEFAULT_TEXT_COLOR;
	protected int mReachedBarColor = 0XFFFFFFFF;
	protected int mUnReachedBarColor = DEFAULT_COLOR_UNREACHED_COLOR;
	//绘制bitmap
	protected Paint mBitmapPaint = new Paint();
	/**
	 * Applied to the canvas in onDraw so the scaled bitmaps are drawn with anti-aliasing and
	 * bitmap filtering; it is built once here rather than on every frame.
	 */
	protected PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private int bitmapcenterx = 0;
	private int bitmapcentery = 0;
	private int newbitmapw = 0;
	private int newbitmaph = 0;
	private int oldbitmapw = 0;
	private int oldbitmaph = 0;
	
	/**
	 * Current overlay alpha, starting at 50 and kept between GuangQuanBitmapMin and
	 * GuangQuanBitmapMax by UpdateGuangQuanBitmapAlpha.
	 */
	private int GuangQuanBitmapAlpha = 50;
	private int GuangQuanBitmapMin = 50;
	private int GuangQuanBitmapMax = 255;
	/**
	 * Step added on each update; it starts at 1, so the first climb from 50 takes about 206 calls,
	 * and after the first bounce it becomes plus or minus 10.
	 */
	private int GuangQuanBitmapAlphaD = 1;
	
	//绘制背景
	private Bitmap LightBitmap;
	/**
	 * Drawn through the same srcrect as LightBitmap, so the crop computed from LightBitmap's size
	 * is also applied to this bitmap.
	 */
	private Bitmap GuangQuanBitmap;
	private int view_width = 0;
	private int view_height = 0;
	private Rect srcrect,dstrect;
	
	//绘制文字
	protected Paint mTextPaint = new Paint();
	private int mTextCenterLiCheX = 0;
	private int mTextCenterLiCheY = 0;
	private int mTextCenterLiCheSize = 0;
	private String sTextCenterLiChe = MyUtilLanguage.Display_Light;
	
	public CustomImageViewLight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		mPaint.setColor(mTextColor);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.BUTT);
		
		//显示文字
		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(0xFF000000);
		
		if(isInEditMode()){
			//绘制背景
			LightBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lightnormal);
			GuangQuanBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lightup);
		}else{
			//绘制背景
			LightBitmap =  MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.lightnormal);
			GuangQuanBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.lightup);
		}
		// Until the first onMeasure, the source is the whole LightBitmap and the destination is a
		// 100x100 placeholder.
		srcrect = new Rect(0, 0, LightBitmap.getWidth(), LightBitmap.getHeight());
		dstrect = new Rect(0, 0, 100, 100);
		
	}
	
	public CustomImageViewLight(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
		
		this.view_width = MeasureSpec.getSize(widthMeasureSpec);
		this.view_height = MeasureSpec.getSize(heightMeasureSpec);

		//文字
		mTextCenterLiCheX = (int)(view_width * 0.50f);
		// The caption is centred on x by the CENTER alignment, its baseline sits at 15% of the
		// height, and its size is 10% of the height; for example, a height of 400 gives baseline
		// 60 and size 40.
		mTextCenterLiCheY = (int)(view_height * 0.15f);
		mTextCenterLiCheSize = (int)(view_height * 0.1f);
		
		//进行动态的调整bitmap的大小,则可以随着size的改变而改变背景的大小
		this.oldbitmapw = LightBitmap.getWidth();
		// The crop is centred on the bitmap's midpoint, found by integer division, so odd sizes
		// round down by half a pixel.
		this.oldbitmaph = LightBitmap.getHeight();
		this.bitmapcenterx = this.oldbitmapw/2;
		this.bitmapcentery = this.oldbitmaph/2;
		
		// jiasheHeight is the bitmap height that would match the view ratio at full bitmap width.
		// If it fits, top and bottom are trimmed; otherwise jiasheWidth is tried and the sides are
		// trimmed. Example: a 200x300 bitmap in a 400x300 view gives ratio 1.333 and jiasheHeight
		// 150, so srcrect becomes (0,75,200,225). If both comparisons fail, as with a NaN ratio
		// when both sizes are 0, srcrect keeps its previous value. Afterwards dstrect is set to
		// the full view, so the crop is stretched over the whole view.
		final float viewradio = (float)this.view_width/(float)this.view_height;
		final float jiasheHeight = oldbitmapw/viewradio;
		final float jiasheWidth = oldbitmaph*viewradio;
		
		if(jiasheHeight<=oldbitmaph){
			newbitmapw = this.oldbitmapw;
			newbitmaph = (int)jiasheHeight;
			srcrect.set(this.bitmapcenterx-(newbitmapw/2), this.bitmapcentery-(newbitmaph/2), this.bitmapcenterx+(newbitmapw/2), this.bitmapcentery+(newbitmaph/2));
		}else if(jiasheWidth<=oldbitmapw){
			newbitmaph = this.oldbitmaph;
			newbitmapw = (int)jiasheWidth;
			srcrect.set(this.bitmapcenterx-(newbitmapw/2), this.bitmapcentery-(newbitmaph/2), this.bitmapcenterx+(newbitmapw/2), this.bitmapcentery+(newbitmaph/2));
		}
		
		//绘制目标方框
		dstrect.set(0, 0, view_width, this.view_height);
		
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.save();
		canvas.setDrawFilter(mPaintFlagsDrawFilter);

		//画背景
		mBitmapPaint.setAlpha(255);
		// mBitmapPaint is shared by both draws, so its alpha must be reset to opaque here;
		// otherwise the base would be drawn with the glow alpha left from the previous frame.
		canvas.drawBitmap(LightBitmap, srcrect, dstrect, mBitmapPaint);
		// The glow is blended over the base at the current pulse alpha.
		mBitmapPaint.setAlpha(this.GuangQuanBitmapAlpha);
		canvas.drawBitmap(GuangQuanBitmap, srcrect, dstrect, mBitmapPaint);
		
		//绘制文字
		mTextPaint.setColor(0xFFFFFFFF);
		// The text colour is set to white just before this, on every frame, overriding the black
		// set in the constructor.
		mTextPaint.setTextSize(this.mTextCenterLiCheSize);
		canvas.drawText(this.sTextCenterLiChe, this.mTextCenterLiCheX, this.mTextCenterLiCheY, mTextPaint);
				
		
		// Matches the save at the start, so the draw filter set here does not carry over to later
		// drawing on the same canvas.
		canvas.restore();
	}
	

	
	public int GetGuangQuanBitmapAlpha(){
		return this.GuangQuanBitmapAlpha;
	}
	/**
	 * Stores the value without clamping or redrawing, so it shows only on the next redraw. The
	 * next update pulls an out-of-range value back to the nearest bound: 300 becomes 255, and 0
	 * with a step of 10 becomes 50.
	 */
	public void SetGuangQuanBitmapAlpha(int setalpha){
		this.GuangQuanBitmapAlpha = setalpha;
	}
	/**
	 * Adds the step, and on passing a bound clamps to it and reverses direction with a magnitude
	 * of 10. Example: 250 plus 10 gives 260, which exceeds 255, so the alpha becomes 255 with step
	 * -10; the next call gives 245.
	 */
	public void UpdateGuangQuanBitmapAlpha(){
		this.GuangQuanBitmapAlpha = this.GuangQuanBitmapAlpha + this.GuangQuanBitmapAlphaD;
		if(this.GuangQuanBitmapAlpha>this.GuangQuanBitmapMax){
			this.GuangQuanBitmapAlphaD = -10;
			this.GuangQuanBitmapAlpha = this.GuangQuanBitmapMax;
		}
		if(this.GuangQuanBitmapAlpha<this.GuangQuanBitmapMin){
			this.GuangQuanBitmapAlphaD = 10;
			this.GuangQuanBitmapAlpha = this.GuangQuanBitmapMin;
		}
		// Schedules onDraw, so a caller that invokes this on a timer gets the animation without
		// drawing anything itself.
		invalidate();
	}
	
}
