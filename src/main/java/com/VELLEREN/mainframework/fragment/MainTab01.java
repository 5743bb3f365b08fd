/*
 * Fragment that animates a round percentage bar and a seven-day horizontal bar with a Handler
 * loop. onCreateView inflates the views and sends the first message. Each tick adds 1 to the round
 * bar and to seven counters capped at their own maxima, pushes the counters to the seven-day bar
 * and reposts itself 50 ms later. onDestroyView removes the pending message.
 */
package com.VELLEREN.mainframework.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.GALVIZO.mainframework.R;
import com.telvolin.view.HorizontalProgressBarSevenDay;
import com.telvolin.view.RoundProgressBarCustom;

@SuppressLint("NewApi")
public class MainTab01 extends Fragment {
	// 动态过程进度条 ---- 功率图表
	private HorizontalProgressBarSevenDay mHorizontalProgressBarSevenDay;
	// 动态过程进度条 ---- 百分比图表
	private RoundProgressBarCustom mRoundProgressBar4;
	
	//handler
	private static final int MSG_PROGRESS_UPDATE = 0x110;
	
	//一周七天的进度百分比设置
	private  int v1MAX = 61;
	private  int v2MAX = 66;
	private  int v3MAX = 40;
	private  int v4MAX = 80;
	private  int v5MAX = 20;
	private  int v6MAX = 70;
	private  int v7MAX = 50;
	/**
	 * Counters grow by 1 per tick and stop at their matching max: v5 holds at 20 after 20 ticks
	 * (about 1 s), while v4 climbs for 80 ticks. They are fields, so a recreated view resumes from
	 * their values.
	 */
	private int v1=0;
	private int v2=0;
	private int v3=0;
	private int v4=0;
	private int v5=0;
	private int v6=0;
	private int v7=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_tab_01, container, false);
		
		// 动态过程进度条 ---- 百分比图表
		mRoundProgressBar4 = (RoundProgressBarCustom) view.findViewById(R.id.id_progress04);
		// 动态过程进度条 ---- 功率图表
		mHorizontalProgressBarSevenDay = (HorizontalProgressBarSevenDay) view.findViewById(R.id.id_progressbar01);

		mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
		return view;
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int progress = mRoundProgressBar4.getProgress();
			mRoundProgressBar4.setProgress(++progress);
			if (progress >= 100) {
				// The repost at the end of this method runs after this removal, so the loop goes
				// on until onDestroyView.
				mHandler.removeMessages(MSG_PROGRESS_UPDATE);
			}
			
			v1++;
			v2++;
			v3++;
			v4++;
			v5++;
			v6++;
			v7++;
			if(v1 > v1MAX ){
				v1 = v1MAX;
			}
			if(v2 > v2MAX ){
				v2 = v2MAX;
			}
			if(v3 > v3MAX ){
				v3 = v3MAX;
			}
			if(v4 > v4MAX ){
				v4 = v4MAX;
			}
			if(v5 > v5MAX ){
				v5 = v5MAX;
			}
			if(v6 > v6MAX ){
				v6 = v6MAX;
			}
			if(v7 > v7MAX ){
				v7 = v7MAX;
			}
			mHorizontalProgressBarSevenDay.SetSevenProcess(v1,v2,v3,v4,v5,v6,v7);
			mHorizontalProgressBarSevenDay.invalidate();
			mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 50);
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The loop reads this view's widgets; onCreateView starts it again for the next view.
		mHandler.removeMessages(MSG_PROGRESS_UPDATE);
	}
}
