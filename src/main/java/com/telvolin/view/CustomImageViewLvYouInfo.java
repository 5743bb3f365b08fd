/*
 * Draws an avatar bitmap scaled into a square on the left and three text lines to its right: a
 * level line, a city ranking and a chat name. onMeasure places everything as fixed fractions of
 * the view's width and height, and onDraw only reads those positions. SetSelfBitmap replaces the
 * avatar and SetData rebuilds the three strings; both invalidate, so the next onDraw shows the new
 * content.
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

public class CustomImageViewLvYouInfo extends ProgressBar{

	protected Paint mPaint = new Paint();
	protected int mRealWidth,mRealHeight;

	//存储图片
	private int centerx = 0;
	private int centery = 0;
	/**
	 * Half the side of the avatar's square destination, measured from centerx and centery.
	 */
	private int radio = 0;
	private int view_width = 0;
	private int view_height = 0;
	private Bitmap TouXiangBitmap;
	private Rect srcrect,dstrect;
	
	//文字
	protected Paint mTextPaint = new Paint();
	/**
	 * Placeholder captions shown until SetData replaces them.
	 */
	private String textLv = MyUtilLanguage.Display_Levelname;
	private float textLvX = 0;
    private float textLvY = 0;
    private float textLvSize = 0; 	
    private String textPaiMing = MyUtilLanguage.Display_BenZPaiMing1;
    private float textPaiMingX = 0;
    private float textPaiMingY = 0;       
    private String textWeiXin = MyUtilLanguage.Display_WenChatName1;
    private float textWeiXinX = 0;
    private float textWeiXinY = 0;  

	public CustomImageViewLvYouInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		//中间图形
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.BUTT);
		
		//显示文字
		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(true);
		mTextPaint.setColor(0xFF414042);
		
		if(isInEditMode()){
			//绘制头像
			TouXiangBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.touxiangsmall);
		}else{
		
	        //绘制头像
	        TouXiangBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(context,R.drawable.touxiangsmall);
		}
        // The source is always the full bitmap, so the avatar is scaled rather than cropped, and a
        // non-square image is stretched to fit the square.
        srcrect = new Rect(0, 0, TouXiangBitmap.getWidth(), TouXiangBitmap.getHeight());
		dstrect = new Rect(0, 0, 100, 100);

		
	}
	
	public CustomImageViewLvYouInfo(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
		
		this.view_width = MeasureSpec.getSize(widthMeasureSpec);
		this.view_height = MeasureSpec.getSize(heightMeasureSpec);
		
		// Example: in a 600x300 view the centre is (114,179) and radio is 68, which gives dstrect
		// (46,111,182,247).
		this.centerx = (int)(view_width * 0.19f);
		this.centery = (int)(view_height * 0.5987f);
		this.radio = (int)(view_height * 0.2274f);
		dstrect.set(centerx-radio, centery-radio, centerx+radio, centery+radio);
		
		//文字
		this.textLvX = this.view_width * 0.3417f;
        // All three lines share an x position at 34.17% of the width. mTextPaint keeps the default
        // left alignment, so this x is where the text starts. Baselines are at 46.15%, 60.87% and
        // 74.92% of the height, and one size, 11.37% of the height, is used for all three.
        this.textLvY = this.view_height * 0.4615f;
        this.textLvSize = this.view_height * 0.1137f;
        this.textPaiMingX = this.textLvX;
        this.textPaiMingY = this.view_height * 0.6087f;
        this.textWeiXinX = this.textLvX;
        this.textWeiXinY = this.view_height * 0.7492f;

	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// A new draw filter object is created on every frame just after this save, enabling
		// anti-aliasing and bitmap filtering for the scaled avatar.
		canvas.save();
		//设置抗锯齿
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	
		//画头像
		mPaint.setAlpha(255);
		// A null paint draws the bitmap with default settings.
		canvas.drawBitmap(TouXiangBitmap, srcrect, dstrect, null);
		
		//显示文字
		mTextPaint.setTextSize(this.textLvSize);
		// The text size is set just before these three calls and applies to all of them.
		canvas.drawText(this.textLv,this.textLvX,this.textLvY,mTextPaint);
		canvas.drawText(this.textPaiMing,this.textPaiMingX,this.textPaiMingY,mTextPaint);
		canvas.drawText(this.textWeiXin,this.textWeiXinX,this.textWeiXinY,mTextPaint);
		canvas.restore();
	}
	

	/**
	 * Reads the new bitmap's size at once, so it must not be null. The source rectangle is reset
	 * to its full size so an image of any dimensions still fills the existing dstrect, which
	 * changes only on the next measure.
	 */
	public void SetSelfBitmap(Bitmap bitmapself){
		TouXiangBitmap = bitmapself;
        srcrect = new Rect(0, 0, TouXiangBitmap.getWidth(), TouXiangBitmap.getHeight());
		invalidate();
	}
	
	public void SetData(String levelyonghu,String levelstring,String citylevel,int cityrankshow,String wechatname){
		//转换等级名称
		int ilevelname = MyUtil.ConvertStringToInt(levelstring, 0);
		// The level number from levelstring selects one of the names; 1, 2 and 3 each get their
		// own name, and every other value, including 0, falls back to LevelName0.
		String newlevelstring = MyUtilLanguage.Display_LevelName0;
		if(ilevelname==1){
			newlevelstring = MyUtilLanguage.Display_LevelName1;
		}else if(ilevelname==2){
			newlevelstring = MyUtilLanguage.Display_LevelName2;
		}else if(ilevelname==3){
			newlevelstring = MyUtilLanguage.Display_LevelName3;
		}
		
	    // Built as user level, a full-width hyphen, level name, a space, city level and a suffix.
	    // Java string concatenation turns any null argument into the text "null".
	    this.textLv = levelyonghu + "\uff0d" + newlevelstring + " " + citylevel + MyUtilLanguage.Display_Level;     
		// The rank is appended as a decimal integer after a fixed prefix.
		this.textPaiMing = MyUtilLanguage.Display_BenZPaiMing2+cityrankshow;        
		this.textWeiXin = MyUtilLanguage.Display_WenChatName2 + wechatname;  
		invalidate();
	}
	
}
