/*
 * Draws one ranking-list row: a framed gray background, a scaled avatar on the left, name and
 * level text, a rank label such as NO.5, and an arrow on the right. It extends ProgressBar only as
 * a View base; onDraw paints everything itself without calling the superclass. The constructor
 * prepares paints and default bitmaps, and onMeasure derives the row size and every position from
 * the screen width. SetData and SetSelfBitmap replace the text and avatar that onDraw renders, and
 * onDraw relies on the positions computed in onMeasure.
 */
package com.VELLEREN.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

public class MineViewListUnit extends ProgressBar  
{

	protected Paint mPaint = new Paint();
	protected int mRealWidth;  
	protected int mRealHeight; 

	private int backrect0_left=0;
	private int backrect0_right=0;
	private int backrect0_top=0;
	private int backrect0_bottom=0;

	private int backrect1_left=0;
	private int backrect1_right=0;
	private int backrect1_top=0;
	private int backrect1_bottom=0;


	private int backrectjiange=0;
	private int TouXiangcenterx=0;
	private int TouXiangcentery=0;
	private int TouXiangradio=0;
	private int Leftradio=0;
	private int Leftcenterx=0;
	private int Leftcentery=0;

	private int view_width=0;
	private int view_height=0;


	protected Paint mTextPaint = new Paint();
	protected Paint mTextPaint_wryh = new Paint();

	private int  mTextCenterNameX=0;
	private int  mTextCenterNameY=0;
	private int  mTextCenterNameSize=0;
	private String sTextCenterName="Alex";

	private int  mTextCenterLevelX=0;
	private int  mTextCenterLevelY=0;
	private int  mTextCenterLevelSize=0;
	private String sTextCenterLevel=MyUtilLanguage.Display_Level2;

	protected Paint mTextNumPaint = new Paint();
	private int  mTextCenterPaiMingNumX=0;
	private int  mTextCenterPaiMingNumY=0;
	private int  mTextCenterPaiMingNumSize=0;
	private String sTextCenterPaiMingNum="NO.36";

	private int ScreenWidth=0;
	
	IMineViewPaiMingCoallBack icallBack=null;

	public void setOnClick(IMineViewPaiMingCoallBack iBack)
	{ 
		icallBack = iBack;
	}

	public MineViewListUnit(Context context) {
		this(context, null);
	}

	public MineViewListUnit(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public MineViewListUnit(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);



		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Style.FILL);
		mPaint.setStrokeCap(Cap.BUTT);
		mPaint.setColor(0xFF3A393B);
		mPaint.setStrokeWidth(3.0f);


		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(true);
		mTextPaint.setTextAlign(Align.CENTER);
		mTextPaint.setColor(Color.BLACK);


		mTextPaint_wryh.setAntiAlias(true);
		mTextPaint_wryh.setDither(true);
		mTextPaint_wryh.setTextAlign(Align.LEFT);
		mTextPaint_wryh.setColor(Color.BLACK);

		mTextNumPaint.setAntiAlias(true);
		mTextNumPaint.setDither(true);
		mTextNumPaint.setTextAlign(Align.LEFT);
		mTextNumPaint.setColor(0xFF0BA29B);

		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);  
		mTextNumPaint.setTypeface(font);

		// In the layout editor the bitmaps are decoded directly from resources; at run time they
		// go through MyUtil's ImageLoader-based helper.
		if(this.isInEditMode())
		{
			TouXiangBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.touxiangsmall);
			LeftBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.rightarrow);
		}
		else
		{
			TouXiangBitmap=MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.touxiangsmall);
			LeftBitmap=MyUtil.LoadBitmapUseImageLoaderFromDrawable(context, R.drawable.rightarrow);
		}

		// Source rectangles cover the whole bitmap; the 100x100 destinations are placeholders that
		// onMeasure overwrites with the real avatar and arrow squares.
		TouXiangsrcrect=new Rect(0, 0, TouXiangBitmap.getWidth(), TouXiangBitmap.getHeight());
		TouXiangdstrect=new Rect(0, 0, 100, 100);
		Leftsrcrect=new Rect(0, 0, LeftBitmap.getWidth(), LeftBitmap.getHeight());
		Leftdstrect=new Rect(0, 0, 100, 100);

		WindowManager manager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display=manager.getDefaultDisplay();
		// This screen width is the only input onMeasure uses to size the row.
		ScreenWidth=display.getWidth();


	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) 
	{
		view_width = MeasureSpec.getSize(widthMeasureSpec);  
		view_height = MeasureSpec.getSize(heightMeasureSpec); 

		// Size is derived from the screen width, not from the measure specs
		view_width=(int) (ScreenWidth*0.82780F);
		// For example, a 1080-pixel-wide screen gives a width of (int)(1080*0.8278)=894 and a
		// height of (int)(894*0.21141)=189.
		view_height=(int) (view_width*0.21141F);

		setMeasuredDimension(view_width,view_height);  

		// Outer border rectangle
		backrect0_left=0;
		backrect0_right=view_width;
		backrect0_top=0;
		backrect0_bottom=view_height;

		// Inner background rectangle
		backrectjiange=3;
		// The inner rectangle is inset by 3 pixels on every side, so the outer fill shows as a
		// 3-pixel frame.
		backrect1_left=backrectjiange;
		backrect1_right=view_width-backrectjiange;
		backrect1_top=backrectjiange;
		backrect1_bottom=view_height-backrectjiange;


		// Avatar
		TouXiangcenterx=(int) (view_width*0.10403F);
		TouXiangcentery=(int) (view_height*0.5F);
		TouXiangradio=(int) (view_height*0.34127F);
		// The avatar is drawn into a square of side 2*radius around its centre; in the 894x189
		// example the centre is (93,94), the radius is 64, and the square runs from (29,30) to
		// (157,158).
		TouXiangdstrect.set(TouXiangcenterx-TouXiangradio, TouXiangcentery-TouXiangradio, TouXiangcenterx+TouXiangradio, TouXiangcentery+TouXiangradio);

		// Name
		mTextCenterNameSize=(int) (view_height*0.2619F);
		mTextCenterNameX=(int) (view_width*0.2349F);
		// drawText takes the baseline, so half the text size is added to push the baseline below
		// the chosen fraction of the height; with height 189 the size is 49 and the name baseline
		// is 53+24=77.
		mTextCenterNameY=(int) (view_height*0.2857F)+mTextCenterNameSize/2;	

		// Level
		mTextCenterLevelSize=(int) (view_height*0.2619F);
		mTextCenterLevelX=mTextCenterNameX;
		mTextCenterLevelY=(int) (view_height*0.6191F)+mTextCenterLevelSize/2;

		// Ranking number
		mTextCenterPaiMingNumSize=(int) (view_height*0.2619F);
		mTextCenterPaiMingNumX=(int) (view_width*0.738255F);
		// A third rather than half of the size is added here, placing the rank baseline a little
		// higher relative to the row's centre line.
		mTextCenterPaiMingNumY=(int) (view_height*0.5F)+mTextCenterPaiMingNumSize/3;


		// Arrow on the right
		Leftradio=(int) (view_height*0.1F);
		// The arrow square is 2*Leftradio wide, a fifth of the row height, centred near the right
		// edge.
		Leftcenterx=(int) (view_width*0.948F);
		Leftcentery=(int) (view_height*0.5F);
		Leftdstrect.set(Leftcenterx-Leftradio, Leftcentery-Leftradio, Leftcenterx+Leftradio, Leftcentery+Leftradio);
	}

	@Override
	protected synchronized void onDraw(final Canvas canvas) 
	{
		canvas.save();
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));   

		// mPaint is reused for both fills, so its colour is set before each; the darker outer
		// rectangle is drawn first and the lighter inner one covers all but the border.
		mPaint.setColor(0xFFD5D5D7);
		canvas.drawRect(backrect0_left, backrect0_top, backrect0_right, backrect0_bottom, mPaint);  
		mPaint.setColor(0xFFEBEBEC);
		canvas.drawRect(backrect1_left, backrect1_top, backrect1_right, backrect1_bottom, mPaint);  

		canvas.drawBitmap(TouXiangBitmap, TouXiangsrcrect, TouXiangdstrect, null);

		canvas.drawBitmap(LeftBitmap, Leftsrcrect, Leftdstrect, null);


		// The constructor's CENTER alignment is overridden here so name and level start at their x
		// positions.
		mTextPaint.setTextAlign(Align.LEFT);
		mTextPaint.setColor(0xFF3A393B);

		mTextPaint.setTextSize(mTextCenterNameSize);
		canvas.drawText(sTextCenterName, mTextCenterNameX, mTextCenterNameY, mTextPaint);


		mTextPaint.setColor(0xFF3A393B);
		mTextPaint.setTextSize(mTextCenterLevelSize);
		canvas.drawText(sTextCenterLevel, mTextCenterLevelX, mTextCenterLevelY, mTextPaint);  

		mTextNumPaint.setTextSize(mTextCenterPaiMingNumSize);
		canvas.drawText(sTextCenterPaiMingNum, mTextCenterPaiMingNumX, mTextCenterPaiMingNumY, mTextNumPaint);	  

		canvas.restore();
	}


	public void SetData(String name,String levelname,String level,int paiming)
	{
		String	sTextLevelNAME;

		// A non-numeric level name falls back to 0; values 1 to 3 select the matching name and
		// anything else uses LevelName0.
		int ilevelname=MyUtil.ConvertStringToInt(levelname, 0);


		if(ilevelname==1)
			sTextLevelNAME=MyUtilLanguage.Display_LevelName1;
		else if(ilevelname==2)
			sTextLevelNAME=MyUtilLanguage.Display_LevelName2;
		else if(ilevelname==3)
			sTextLevelNAME=MyUtilLanguage.Display_LevelName3;
		else
			sTextLevelNAME=MyUtilLanguage.Display_LevelName0;

		sTextCenterName=name;
		// For example, level name "2" and level "7" give LevelName2 + " 7" + Display_Level, and
		// paiming 5 gives "NO.5". The method does not call invalidate, so the new text appears on
		// the next draw.
		sTextCenterLevel=sTextLevelNAME+" "+level+MyUtilLanguage.Display_Level;
		sTextCenterPaiMingNum="NO."+paiming;
	}

	public void SetSelfBitmap(Bitmap bitmapself)
	{
		// The source rectangle is reset to the new bitmap's full size while the destination square
		// is kept, so an avatar of any size is scaled into the same square.
		TouXiangBitmap=bitmapself;
		TouXiangsrcrect=new Rect(0, 0, TouXiangBitmap.getWidth(), TouXiangBitmap.getHeight());
		invalidate();
	}




	public interface IMineViewPaiMingCoallBack
	{  
		public void onClickButton(int mode);

	}
	
	private Bitmap TouXiangBitmap;
	private Bitmap LeftBitmap;

	private Rect TouXiangsrcrect;
	private Rect TouXiangdstrect;
	private Rect Leftsrcrect;
	private Rect Leftdstrect;	

}
