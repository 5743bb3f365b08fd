/*
 * Drives the page built from main_tab_05. onCreateView finds the fence ring and the
 * CustomImageViewWeiLan switch, wires their callbacks through SetFenceListeners and posts the
 * first tick of a Handler loop. The loop animates both widgets every 50 ms until onDestroyView
 * removes the pending tick. SetFenceListeners is static and takes its context and views as
 * arguments, so it reads no fragment state and can be called from any screen that has these two
 * widgets.
 */
package com.VELLEREN.mainframework.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.util.MyUtil;
import com.telvolin.view.CustomImageViewWeiLan;
import com.telvolin.view.RoundProgressBarCustomFence;

@SuppressLint("NewApi")
public class MainTab05 extends Fragment {

	private RoundProgressBarCustomFence mRoundProgressBarCustomFence;
	private CustomImageViewWeiLan mCustomImageViewWeiLan;
	private static final int MSG_PROGRESS_UPDATE = 0x110;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int mProgress = mRoundProgressBarCustomFence.getProgress();
			mRoundProgressBarCustomFence.setProgress(++mProgress);
			if (mProgress >= 100) {
				mRoundProgressBarCustomFence.setProgress(0);
				mHandler.removeMessages(MSG_PROGRESS_UPDATE);
			}
			int WeiLanPro = mCustomImageViewWeiLan.getProgress();
			// The switch image steps by 3, is clamped to 100, and resets on the tick after it
			// reaches 100. Values 0, 3, …, 99 take 33 ticks, the 34th gives 102 clamped to 100,
			// and the 35th returns to 0, so one cycle lasts 1.75 seconds.
			if (WeiLanPro >= 100) {
				mCustomImageViewWeiLan.setProgress(0);
			}else {
				WeiLanPro += 3;
				if (WeiLanPro>100) {
					WeiLanPro = 100;
				}
				mCustomImageViewWeiLan.setProgress(WeiLanPro);
			}
			mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 50);
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View V = inflater.inflate(R.layout.main_tab_05, container, false);
		mRoundProgressBarCustomFence = (RoundProgressBarCustomFence) (V
				.findViewById(R.id.id_progress_fence));
		mCustomImageViewWeiLan = (CustomImageViewWeiLan) (V
				.findViewById(R.id.id_customimageview_weilan));
		SetFenceListeners(getActivity(), mRoundProgressBarCustomFence, mCustomImageViewWeiLan);
		mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
		return V;
	}

	/**
	 * 围栏: the ring keeps its radius itself; the switch reports the fence state to the server.
	 * Also used by the dashboard's fence page.
	 */
	public static void SetFenceListeners(final Context context, RoundProgressBarCustomFence ring,
			CustomImageViewWeiLan fenceSwitch) {
		// The ring's callback only logs the radius it reports; nothing is stored here.
		ring.setOnClick(new RoundProgressBarCustomFence.ICustomFenceCoallBack() {
			@Override
			public void onClickButton(int progress) {
				MyUtil.DisPlayMyLogTag("weilan", "围栏半径:" + progress);
			}
		});
		fenceSwitch.setOnClick(new CustomImageViewWeiLan.ICustomImageViewWeiLanCoallBack() {
			@Override
			public void onClickButton(boolean onstate) {
				// Switch changes go out as a broadcast in which weilanstate is 1 for on and 0 for
				// off. setPackage limits delivery to receivers in this app's own package.
				Intent it = new Intent("com.VELLEREN.Service.WeiLanWaring");
				it.putExtra("weilanstate", onstate ? 1 : 0);
				it.setPackage(context.getPackageName());
				context.sendBroadcast(it);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The loop reads this view's widgets; onCreateView starts it again for the next view.
		mHandler.removeMessages(MSG_PROGRESS_UPDATE);
	}
}
