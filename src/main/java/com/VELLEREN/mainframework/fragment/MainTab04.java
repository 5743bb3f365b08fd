/*
 * Animates one RoundProgressBarCustomLight from main_tab_04 with a Handler loop that reschedules
 * itself. onCreateView finds the bar and posts the first tick, each tick raises the progress by
 * one and posts the next after 50 ms, and onDestroyView removes the pending tick. handleMessage
 * reads the bar field, so ticks may only run after onCreateView has set it.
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
import com.telvolin.view.RoundProgressBarCustomLight;

@SuppressLint("NewApi")
public class MainTab04 extends Fragment {

	private RoundProgressBarCustomLight mRoundProgressBarCustomLight;
	private static final int MSG_PROGRESS_UPDATE = 0x110;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int mProgress = mRoundProgressBarCustomLight.getProgress();
			mRoundProgressBarCustomLight.setProgress(++mProgress);
			// On the wrap, 99 becomes 100, is shown, then is set back to 0. removeMessages clears
			// any queued tick, so only the one posted below stays pending.
			if (mProgress >= 100) {
				mRoundProgressBarCustomLight.setProgress(0);
				mHandler.removeMessages(MSG_PROGRESS_UPDATE);
			}
			mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 50);
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View V = inflater.inflate(R.layout.main_tab_04, container, false);
		mRoundProgressBarCustomLight = (RoundProgressBarCustomLight) (V.findViewById(R.id.id_progress_ligfht));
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
