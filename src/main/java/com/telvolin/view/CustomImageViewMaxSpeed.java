/*
 * Draws one background bitmap, centre-cropped to the view's aspect ratio and stretched over the
 * whole view, with a teal caption centred near the top. onMeasure computes the crop in srcrect,
 * the full-view dstrect, and the caption position and size from the view's measured size; onDraw
 * only reads these. The class adds no public methods, so the content is fixed once it is built.
 */
package com.telvolin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class CustomImageViewMaxSpeed extends ProgressBar{

	protected Paint mPaint = new Paint();
	protected int mRealWidth,mRealHeight;
	private static final int DEFAULT_TEXT_COLOR = 0XFFFFFFFF;
	private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0XFFD3D6DA;
	protected int mTextColor = DEFAULT_TEXT_COLOR;
	protected int mReachedBarColor = 0XFFFFFFFF;
	protected int mUnReachedBarColor = DEFAULT_COLOR_UNREACHED_COLOR;
	//绘制bitmap
	private int bitmapcenterx = 0;
	private int bitmapcentery = 0;
	private int newbitmapw = 0;
	private int newbitmaph = 0;
	private int oldbitmapw = 0;
	private int oldbitmaph = 0;
	
	//绘制背景
	private Bitmap MaxSpeedBitmap;
	private int view_width = 0;
	private int view_height = 0;
	private Rect srcrect,dstrect;
	
	//绘制文字
	protected Paint mTextPaint = new Paint();
	private int mTextCenterLiCheX = 0;
	private int mTextCenterLiCheY = 0;
	private int mTextCenterLiCheSize = 0;
	private String sTextCenterLiChe = MyUtilLanguage.Display_MaxSpeed;
	
	public CustomImageViewMaxSpeed(Context context, AttributeSet attrs, int defStyle) {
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
			MaxSpeedBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.maxspeed);
		}else{
			//绘制背景
			MaxSpeedBitmap =  MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.maxspeed);
		}
		// Until the first onMeasure, the whole bitmap is drawn into a 100x100 placeholder.
		srcrect = new Rect(0, 0, MaxSpeedBitmap.getWidth(), MaxSpeedBitmap.getHeight());
		dstrect = new Rect(0, 0, 100, 100);
		
	}
	
	public CustomImageViewMaxSpeed(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
		
		this.view_width = MeasureSpec.getSize(widthMeasureSpec);
		this.view_height = MeasureSpec.getSize(heightMeasureSpec);

		//文字
		mTextCenterLiCheX = (int)(view_width * 0.50f);
		// The caption is centred horizontally, its baseline is at 15% of the height, and its size
		// is 10% of the height.
		mTextCenterLiCheY = (int)(view_height * 0.15f);
		mTextCenterLiCheSize = (int)(view_height * 0.1f);
		
		//进行动态的调整bitmap的大小,则可以随着size的改变而改变背景的大小
		this.oldbitmapw = MaxSpeedBitmap.getWidth();
		// The crop is centred on the bitmap's midpoint, with halves rounded down by integer
		// division.
		this.oldbitmaph = MaxSpeedBitmap.getHeight();
		this.bitmapcenterx = this.oldbitmapw/2;
		this.bitmapcentery = this.oldbitmaph/2;
		
		// Example: a 300x200 bitmap in a 200x400 view gives ratio 0.5. jiasheHeight is 600, which
		// is too tall, so the second branch takes jiasheWidth 100 and trims the sides, giving
		// srcrect (100,0,200,200). If neither branch applies, srcrect is left unchanged.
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
		// The background is drawn with a null paint, so no extra alpha or filtering is applied.
		canvas.save();
		//画背景
		canvas.drawBitmap(MaxSpeedBitmap, srcrect, dstrect, null);	
		//绘制文字
		mTextPaint.setColor(0xFF0BA29B);
		// The teal colour is set just before this on every frame, replacing the black set in the
		// constructor.
		mTextPaint.setTextSize(this.mTextCenterLiCheSize);
		canvas.drawText(this.sTextCenterLiChe, this.mTextCenterLiCheX, this.mTextCenterLiCheY, mTextPaint);
		canvas.restore();
	}
}
