/*
 * Progress-bar subclass that draws just one line of text, centred horizontally, with its baseline
 * and size scaled from the measured height. onMeasure works out the position and size. onDraw
 * draws the current text with mTextPaint without calling the superclass, so no progress graphics
 * appear. SetDisplayText swaps the text, logs it and requests a redraw.
 */
package com.VELLEREN.mainframework.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class MainMapTitle extends ProgressBar{
	protected Paint mPaint = new Paint();

	protected int mRealWidth;//实际宽度
	protected int mRealHeight;//实际高度

	private int view_width = 0;//view宽度
	private int view_height = 0;//view高度
	
	protected Paint mTextPaint = new Paint();
	protected Paint mTextPaint_wryh = new Paint();
	
	/**
	 * Filled in by onMeasure; they stay 0 until the first measure pass.
	 */
	private int mTextCenterPaiMingX = 0;//背景标识的位置计算
	private int mTextCenterPaiMingY = 0;
	private int mTextCenterPaiMingSize  = 0;
	
	/**
	 * Read from MyUtilLanguage once, at construction; a later language switch shows only after
	 * SetDisplayText.
	 */
	private String sTextCenterPaiMing   = MyUtilLanguage.Display_Trail;
	protected Paint mTextNumPaint = new Paint();
    
    public MainMapTitle(Context context)
	{
        this(context, null);
	}
    
    public MainMapTitle(Context context, AttributeSet attrs)
	{
        this(context, attrs, 0);
	}

    public MainMapTitle(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		mPaint.setTextAlign(Paint.Align.CENTER);		
		mPaint.setAntiAlias(true);// 设置画笔的锯齿效果
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.BUTT);// 笔刷样式为平头

		mPaint.setColor(0xff3a393b);// 画笔颜色

		mPaint.setStrokeWidth((float) 3);// 设置画笔宽度
		
		mTextPaint.setAntiAlias(true);//设置抗锯齿
        mTextPaint.setDither(true);// 使用抖动效果
        mTextPaint.setTextAlign(Paint.Align.CENTER);// 相关于文本而言，表示的是中心点
        mTextPaint.setColor(0xff000000);// 文本颜色
        
        mTextPaint_wryh.setAntiAlias(true);//设置抗锯齿
        mTextPaint_wryh.setDither(true);// 使用抖动效果
        mTextPaint_wryh.setTextAlign(Paint.Align.LEFT);// 文本左对齐
        mTextPaint_wryh.setColor(0xff000000);// 文本颜色
        
        mTextNumPaint.setAntiAlias(true);//设置抗锯齿
		mTextNumPaint.setDither(true);// 使用抖动效果
		mTextNumPaint.setTextAlign(Paint.Align.LEFT);// 文本左对齐
		mTextNumPaint.setColor(0xff0ba29b);// 文本颜色

		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		mTextNumPaint.setTypeface(font);//文字加粗
		
	}
    
	IMainMineMapTitleCoallBack icallBack=null;
	public void setOnClick(IMainMineMapTitleCoallBack iBack){
		icallBack=iBack;
	}
	
	public interface IMainMineMapTitleCoallBack
	{
	    void onClickButton(int select);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
        // Uses each spec's size whatever its mode.
        view_width = View.MeasureSpec.getSize(widthMeasureSpec);
        view_height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(view_width, view_height);
        
        // Baseline is about 0.733 × height and text size about 0.567 × height, truncated to int:
        // for a 200 × 100 view, x = 100, y = 73 and size = 56.
        mTextCenterPaiMingX = (int)(view_width*0.5F);
        mTextCenterPaiMingY = (int)(view_height*0.2105263F*3.483F);
        mTextCenterPaiMingSize = (int)(view_height*0.162679F*3.483F);
   
        
	}
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.save();

		
		// mTextPaint is shared, so alignment and colour are set on every draw; it is left at LEFT
		// alignment afterwards.
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(0xff0ba29b);// 文本颜色
		mTextPaint.setTextSize(mTextCenterPaiMingSize); //字体大小
		canvas.drawText(sTextCenterPaiMing, mTextCenterPaiMingX, mTextCenterPaiMingY,
				mTextPaint);
		
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		canvas.restore();		
	}

	public void SetDisplayText(String text)
	{
		// Only the text changes; its position and size stay as last measured.
		sTextCenterPaiMing = text;
		MyUtil.DisPlayMyLogTag("myerror",sTextCenterPaiMing);
		invalidate();	
	}
}
