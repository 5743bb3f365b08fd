/*
 * Shows a round avatar button with two bundled images for the normal and pressed look, replaced by
 * the user's own picture once one is available. The constructor decodes the bundled images and
 * starts an asynchronous ImageLoader load of the path read through MyUtil.Query_MyBasicInfo.
 * Either that load's completion listener or a direct SetSelfBitmap call stores the picture and
 * sets displayself. onMeasure fits a square destination inside the view center, and onTouchEvent
 * tests presses against the circle inscribed in that square. onDraw picks the bitmap from
 * displayself and pressstate.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CustomImageButtonTouXiang extends ProgressBar {
    protected Paint mPaint = new Paint();
    protected int mRealWidth,mRealHeight;
    private int view_width=0,view_height=0;
    private int TouxiangcenterX=0,TouxiangcenterY=0,Touxiangradio=0;
    private Bitmap TouXiangBitmap1,TouXiangBitmap2,TouXiangBitmapSelf;
    private Rect TouxiangsrcrectSelf,Touxiangsrcrect,Touxiangdstrect;
    /**
     * Once displayself is true, nothing in this class clears it, so the own picture takes
     * precedence over both press images from then on.
     */
    private boolean pressstate=false,displayself=false;

    ITouXiangCoallBack icallBack=null;

    public  void setOnClick(ITouXiangCoallBack IBack) {
        this.icallBack = IBack;
    }

    public interface ITouXiangCoallBack {
        public void onClickButton(String text);
    }

    public CustomImageButtonTouXiang(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageButtonTouXiang(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);//绘制空心圆
        mPaint.setStrokeCap(Paint.Cap.BUTT);

        TouXiangBitmap1= BitmapFactory.decodeResource(getResources(), R.drawable.touxiang1);
        TouXiangBitmap2= BitmapFactory.decodeResource(getResources(), R.drawable.touxiang2);
        // This source rectangle spans touxiang1 and is also used when touxiang2 is drawn, so the
        // pressed image is read through touxiang1's dimensions.
        Touxiangsrcrect = new Rect(0, 0, TouXiangBitmap1.getWidth(), TouXiangBitmap1.getHeight());
        Touxiangdstrect = new Rect(0, 0, 100, 100);

        // Any exception thrown while reading the path or starting the load is logged with its
        // message, and the view keeps showing the bundled images.
        try
        {
            String buftouxiangpath= MyUtil.Query_MyBasicInfo("touxiangpath");//请求本地用户头像文件

            // Loading is asynchronous; the listener runs later, and invalidate() redraws with the
            // own picture. Only completion is handled, so a failed load leaves displayself false.
            ImageLoader.getInstance().loadImage(buftouxiangpath, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    TouXiangBitmapSelf=loadedImage;
                    TouxiangsrcrectSelf = new Rect(0, 0, TouXiangBitmapSelf.getWidth(), TouXiangBitmapSelf.getHeight());
                    displayself=true;
                    invalidate();
                }

            });
        }
        catch (Exception e) {
            MyUtil.DisPlayMyLogTag("mylogT",e.getMessage());
        }
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        view_width= MeasureSpec.getSize(widthMeasureSpec);
        view_height = MeasureSpec.getSize(heightMeasureSpec);

        TouxiangcenterX=(int)(view_width*0.5f);
        TouxiangcenterY=(int)(view_height*0.5f);
        // The radius is 34% of the height, so the image square is 68% of the height tall and
        // centered both ways. Example: a 400x200 view gives center (200, 100), radius 68 and
        // destination (132, 32, 268, 168).
        Touxiangradio=(int)(view_height*0.68/2);
        Touxiangdstrect.set(TouxiangcenterX-Touxiangradio,
                TouxiangcenterY-Touxiangradio,
                TouxiangcenterX+Touxiangradio,
                TouxiangcenterY+Touxiangradio);
    }

    protected synchronized void onDraw(Canvas canvas){
        canvas.save();

        // Antialiasing and bitmap filtering smooth the scaled image; the filter is created anew on
        // every draw.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        if (displayself) {
            // The own picture is drawn whole into the same square, so a non-square picture is
            // stretched to fit.
            canvas.drawBitmap(TouXiangBitmapSelf, TouxiangsrcrectSelf, Touxiangdstrect, mPaint);
        }else {
            if(pressstate) {
                //使用展示图片
                canvas.drawBitmap(TouXiangBitmap2, Touxiangsrcrect, Touxiangdstrect, mPaint);
            }else {
                //使用展示图片
                canvas.drawBitmap(TouXiangBitmap1, Touxiangsrcrect, Touxiangdstrect, mPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x=event.getX();
        float y=event.getY();
        if ((event.getAction()==MotionEvent.ACTION_DOWN)){//手指按下
            // Only a press strictly inside the circle counts; a tap in the view's corners leaves
            // the button unpressed, and the later release then does nothing.
            if (isTouchChildren(x, y)) {
                pressstate=true;//改变当前按下圆形区域状态
                invalidate();//刷新控件画图
            }
        }
        // Requiring pressstate means a release reports only after an accepted press, wherever the
        // finger lifts.
        if (event.getAction()==MotionEvent.ACTION_UP&&pressstate) {//手指抬起
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    pressstate=false;//重置当前按下区域状态
                    invalidate();//刷新控件画图
                }
            }, 30);//延迟执行
            // The callback fires 60 ms after release, after the 30 ms reset; setOnClick must have
            // been called by then.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    icallBack.onClickButton("回调");//调用回调函数
                }
            }, 60);//延迟执行

        }
        return true;
    }

    private  boolean isTouchChildren(float x,float y)//判断圆形区域
    {
        boolean bret=false;
        // Compares the squared distance with the squared radius, so no square root is needed. With
        // center (200, 100) and radius 68, the point (250, 140) gives 2500 + 1600 = 4100 < 4624,
        // so it is inside.
        double d= Math.pow(TouxiangcenterX -x, 2)+ Math.pow(TouxiangcenterY -y, 2);//判断当前点是否在圆形区域内
        if(d< Touxiangradio * Touxiangradio)
        {
            bret=true;
        }

        return bret;
    }

    /**
     * Lets the caller supply the own picture directly, with the same effect as a completed load;
     * bitmapself must not be null, since its size is read at once.
     */
    public void SetSelfBitmap(Bitmap bitmapself) {
        TouXiangBitmapSelf=bitmapself;
        TouxiangsrcrectSelf = new Rect(0, 0, TouXiangBitmapSelf.getWidth(), TouXiangBitmapSelf.getHeight());
        displayself=true;
        invalidate();
    }
}
