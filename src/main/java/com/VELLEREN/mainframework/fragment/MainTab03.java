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
import com.telvolin.view.RoundProgressBarCustomMaxSpeed;

@SuppressLint("NewApi")
public class MainTab03 extends Fragment {
	private RoundProgressBarCustomMaxSpeed mRoundProgressBarCustomMaxSpeed;
	private static final int MSG_PROGRESS_UPDATE = 0x110;
	/**
	 * Ticks every 50 ms while the view exists. From 99 the bar shows 100 and then resets to 0, so one
	 * sweep takes 100 ticks, about 5 seconds.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int mProgress = mRoundProgressBarCustomMaxSpeed.getProgress();
			mRoundProgressBarCustomMaxSpeed.setProgress(++mProgress);
			if (mProgress >= 100) {
				mRoundProgressBarCustomMaxSpeed.setProgress(0);
				// This clears only queued duplicates; the post below still runs, so the sweep
				// restarts from 0.
				mHandler.removeMessages(MSG_PROGRESS_UPDATE);
			}
			mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 50);
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View V = inflater.inflate(R.layout.main_tab_03, container, false);
		mRoundProgressBarCustomMaxSpeed = (RoundProgressBarCustomMaxSpeed) (V.findViewById(R.id.id_progress_maxspeed));
		mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
		return V;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The loop reads this view's widgets; onCreateView starts it again for the next view.
		mHandler.removeMessages(MSG_PROGRESS_UPDATE);
	}
}
