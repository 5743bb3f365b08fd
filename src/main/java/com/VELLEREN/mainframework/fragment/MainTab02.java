/*
 * Fragment that drives a round and a horizontal power bar in lockstep from a Handler loop started
 * in onCreateView and stopped in onDestroyView. Each 50 ms tick reads the round bar's progress,
 * adds 1 and sets both bars; the tick that reaches 100 puts both back to 0. If the round bar
 * reports back what was set, the bars sweep 1..99 over and over, about 5 s a sweep.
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
import com.telvolin.view.HorizontalProgressBarCustomPower;
import com.telvolin.view.RoundProgressBarCustomPower;

@SuppressLint("NewApi")
public class MainTab02 extends Fragment {
	//定义进度条-百分比
	private RoundProgressBarCustomPower mRoundProgressBarCustomPower;  //功率仪表盘进度条
	private HorizontalProgressBarCustomPower mHorizontalProgressBarCustomPower;  //功率仪表盘进度条
	//handler
	private static final int MSG_PROGRESS_UPDATE = 0x110;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_tab_02, container, false);
		//功率仪表盘进度条
		mRoundProgressBarCustomPower = (RoundProgressBarCustomPower) view
				.findViewById(R.id.id_progress_power);
		mHorizontalProgressBarCustomPower = (HorizontalProgressBarCustomPower) view
				.findViewById(R.id.id_progress_power_Horizontal);
		mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
		return view;
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int progress = mRoundProgressBarCustomPower.getProgress();
			mRoundProgressBarCustomPower.setProgress(++progress);
			// The horizontal bar keeps no count of its own; it only mirrors the round bar's value.
			mHorizontalProgressBarCustomPower.setProgress(progress);
			if (progress >= 100) {
				mRoundProgressBarCustomPower.setProgress(0);
				mHorizontalProgressBarCustomPower.setProgress(0);
				mHandler.removeMessages(MSG_PROGRESS_UPDATE);
			}
			
			
			// Posted on every tick, including the reset one, so the sweep restarts from 0.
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
