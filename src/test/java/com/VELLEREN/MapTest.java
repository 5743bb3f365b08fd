/*
 * Exercises the MainMap01, MainMap01Baidu and MainMap01Google screens and the one-user map screens
 * under Robolectric, through AppTest's host: today's track, the friends page, the share button and
 * the tabs. setUp stores English, day 20000, today's values, a position and three MyPosInfo rows.
 * Tests then open a screen and let host.run advance time. Finally they inspect the BaiduMap's
 * overlay list, marker bitmaps and card fields by reflection.
 */
package com.VELLEREN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.BrinoVan.Map.MainMap01Baidu;
import com.BrinoVan.Map.MainMineMapBaidu;
import com.GALVIZO.mainframework.R;
import com.LanviDex.Map.MainMap01Google;
import com.LanviDex.Map.MainMineMapGoogle;
import com.VELLEREN.BLE.BleTool;
import com.VELLEREN.DataBase.MyPosInfo;
import com.VELLEREN.main.TotalSet.MainTotalSet;
import com.VELLEREN.mainframework.fragment.MainMap01;
import com.VELLEREN.mine.MainMineMap;
import com.VELLEREN.mine.MainMineView;
import com.VELLEREN.util.CutomMarkerGoogle;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;
import com.amap.api.maps2d.model.PolylineOptions;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.belvarel.view.MyScaleableImageViewMine;
import com.belvarel.view.MyScaleableImageViewPos;
import com.belvarel.view.MyScaleableImageViewSet;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Today's track, friends, sharing and one user on the map, on the AMap and the Baidu screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest extends AppTest {
	/**
	 * All three rows carry day 20000, the same as "absday", and the first test expects them gone
	 * once "absday" moves on. BleTool.mConnected is static and is reset here because that test
	 * sets it true.
	 */
	@Before
	public void setUp() throws Exception {
		MyUtil.Update_MyBasicInfo("locallanguage", "2");
		MyUtilLanguage.changetoEng();
		MyUtil.InitImageLoader(AppHost.app());
		MyUtil.Update_MyBasicInfo("absday", "20000");
		MyUtil.Update_MyBasicInfo("todaylicheng", "4.2");
		MyUtil.Update_MyBasicInfo("pingjunspeed", "12.6");
		MyUtil.Update_MyBasicInfo("lat", "30.1");
		MyUtil.Update_MyBasicInfo("lng", "120.1");
		MyUtil.Update_MyBasicInfo("localusername", "lucas");
		MyUtil.AddNewMyPosInfo(1, "TRK1002", 30.10f, 120.10f, 20000, 1);
		MyUtil.AddNewMyPosInfo(2, "TRK1002", 30.12f, 120.12f, 20000, 2);
		MyUtil.AddNewMyPosInfo(3, "TRK1002", 30.14f, 120.14f, 20000, 1);
		BleTool.mConnected = false;
	}

	private Activity open(Class<? extends Activity> cls) {
		return host.start(new Intent(AppHost.app(), cls));
	}

	/**
	 * Returns the map's mOverlays list object itself, not a copy, taken through the private
	 * mBaiduMap field.
	 */
	@SuppressWarnings("unchecked")
	private static List<Object> overlays(Activity screen) throws Exception {
		return (List<Object>) AppHost.field((BaiduMap) AppHost.field(screen, "mBaiduMap"), "mOverlays");
	}

	/**
	 * Keeps overlay order and drops polylines and anything else, so index 0 is the first marker
	 * the screen added.
	 */
	private static List<Marker> markers(Activity screen) throws Exception {
		List<Marker> markers = new ArrayList<>();
		for (Object o : overlays(screen)) {
			if (o instanceof Marker) {
				markers.add((Marker) o);
			}
		}
		return markers;
	}

	private static Bitmap icon(Marker marker) throws Exception {
		return (Bitmap) AppHost.field(AppHost.field(marker, "mIcon"), "mBitmap");
	}

	/**
	 * sameAs needs equal size, config and pixels, so a marker icon must match the decoded resource
	 * exactly.
	 */
	private static boolean isDrawable(Bitmap bitmap, int id) {
		return bitmap.sameAs(BitmapFactory.decodeResource(AppHost.app().getResources(), id));
	}

	/** A fling across the lower band of the screen, where the map screens turn their pages. */
	static void swipe(Activity screen, boolean toTheLeft) throws Exception {
		// At 90% of viewHeight the gesture falls in that band. A left swipe runs from x 300
		// through 200 to 100, and a right swipe the reverse.
		float y = AppHost.number(screen, "viewHeight") * 0.9f;
		float from = toTheLeft ? 300 : 100, to = toTheLeft ? 100 : 300;
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, y, 0));
	}

	/**
	 * After 1.2 s the track must be one polyline and four markers; index 2 is not checked by
	 * picture. Setting mConnected must swap marker 1 to stopopen within a second. Moving "absday"
	 * to 20001 must delete every MyPosInfo row and every marker.
	 */
	@Test
	public void todaysTrackIsDrawnWithItsStopsAndCardAndANewDayClearsIt() throws Exception {
		Activity map = open(MainMap01Baidu.class);
		host.run(1200);
		int lines = 0;
		for (Object o : overlays(map)) {
			lines += o instanceof com.baidu.mapapi.map.Polyline ? 1 : 0;
		}
		assertEquals(1, lines);
		List<Marker> markers = markers(map);
		assertEquals(4, markers.size()); // start, stop, arrow, and the stop in the middle
		assertTrue(isDrawable(icon(markers.get(0)), R.drawable.starteng));
		assertTrue(isDrawable(icon(markers.get(1)), R.drawable.stopcloseeng));
		assertTrue(isDrawable(icon(markers.get(3)), R.drawable.mapblackpoint));
		assertEquals("12.6", AppHost.field(map.findViewById(R.id.textViewCustomTextViewMyTodayData), "textSpeedNum"));

		BleTool.mConnected = true;
		host.run(1000);
		assertTrue(isDrawable(icon(markers(map).get(1)), R.drawable.stopopen));

		MyUtil.Update_MyBasicInfo("absday", "20001");
		host.run(1000);
		assertNull(DataSupport.findFirst(MyPosInfo.class));
		assertTrue(markers(map).isEmpty());
	}

	/**
	 * Language "1" opens the AMap screen. Its bufPolylineOptions must hold one point per stored
	 * row, three here, and the card's textLiChengNum must equal the stored "4.2".
	 */
	@Test
	public void todaysTrackIsDrawnOnTheAmapScreen() throws Exception {
		MyUtil.Update_MyBasicInfo("locallanguage", "1");
		Activity map = open(MainMap01.class);
		host.run(1200);
		assertEquals(3, ((PolylineOptions) AppHost.field(map, "bufPolylineOptions")).getPoints().size());
		assertEquals("4.2", AppHost.field(map.findViewById(R.id.textViewCustomTextViewMyTodayData), "textLiChengNum"));
	}

	private File avatar(String name) throws Exception {
		File file = new File(AppHost.app().getCacheDir(), name + ".png");
		Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF8E24AA);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * A left swipe turns to the friends page. After 1.5 s there must be one CutomMarkerGoogle and
	 * one map marker per stored friend. Clicking mei's marker must make its icon the very bitmap
	 * getGreen returns, checked with assertSame rather than by pixels, and put mei first on the
	 * card.
	 */
	@Test
	public void friendsGetTheirAvatarMarkersAndATouchSelectsOne() throws Exception {
		MyUtil.CheckAdd_MyFriendInfo(1, "mei", "7", "2", "file://" + avatar("mei"), 121.5f, 31.2f, "mei_wx");
		MyUtil.CheckAdd_MyFriendInfo(2, "lucas", "1", "1", "file://" + avatar("lucas"), 116.4f, 39.9f, "lucas_wx");
		MainMap01Baidu map = (MainMap01Baidu) open(MainMap01Baidu.class);
		swipe(map, true);
		host.run(1500);
		@SuppressWarnings("unchecked")
		List<CutomMarkerGoogle> friends = (List<CutomMarkerGoogle>) AppHost.field(map, "mCutomMarker");
		assertEquals(2, friends.size());
		assertEquals(2, markers(map).size());
		CutomMarkerGoogle mei = friends.get(0).getUsername().equals("mei") ? friends.get(0) : friends.get(1);
		map.onMarkerClick(mei.getTouxiang());
		assertSame(mei.getGreen(), icon(mei.getTouxiang()));
		assertTrue(((String) AppHost.field(map.findViewById(R.id.id_CustomImageViewLvYouInfo), "textLv")).startsWith("mei"));
	}

	/**
	 * A left swipe shows page 1 with RunMode 2. Tapping the first dot, its x over the 480 drawn
	 * width at half height, goes back to page 0 and RunMode 1. A left swipe followed by a right
	 * one ends on page 0.
	 */
	@Test
	public void swipesAndTheTwoDotsSwitchBetweenTrackAndFriends() throws Exception {
		Activity map = open(MainMap01Baidu.class);
		ViewFlipper pages = map.findViewById(R.id.myViewFlipperMap);
		swipe(map, true);
		assertEquals(1, pages.getDisplayedChild());
		assertEquals(2, AppHost.number(map, "RunMode"), 0);
		View dots = (View) AppHost.field(map, "mMyTwoCricleImageView");
		AppHost.draw(dots, 480, 16);
		AppHost.tap(dots, AppHost.number(dots, "mGrayCircleX1") / 480, 0.5f);
		assertEquals(0, pages.getDisplayedChild());
		assertEquals(1, AppHost.number(map, "RunMode"), 0);
		swipe(map, true);
		swipe(map, false);
		assertEquals(0, pages.getDisplayedChild());
	}

	/**
	 * The Proxy replaces the private mIWXAPI. It records the argument of each sendReq call and
	 * answers false to boolean methods and null to the rest. The click must raise no dialog, and
	 * its first request must be a timeline request carrying an image object.
	 */
	@Test
	public void shareSendsTheScreensPictureToTheTimeline() throws Exception {
		MyUtil.Update_MyBasicInfo("locallanguage", "1");
		Activity map = open(MainMap01.class);
		List<Object> sent = new ArrayList<>();
		IWXAPI recording = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] { IWXAPI.class },
				(proxy, method, args) -> {
					if (method.getName().equals("sendReq")) {
						sent.add(args[0]);
					}
					return method.getReturnType() == boolean.class ? false : null;
				});
		java.lang.reflect.Field api = MainMap01.class.getDeclaredField("mIWXAPI");
		api.setAccessible(true);
		api.set(map, recording);
		map.findViewById(R.id.imageButton1).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertTrue(req.message.mediaObject instanceof WXImageObject);
	}

	/**
	 * Every extra is a string, coordinates and rank included; this is the form the one-user
	 * screens are given them in these tests.
	 */
	private Intent oneUser(Class<? extends Activity> cls) {
		return new Intent(AppHost.app(), cls).putExtra("name", "mei").putExtra("levelname", "2").putExtra("level", "7")
				.putExtra("paiming", "1").putExtra("touxiangpath", "0").putExtra("weixin", "mei_wx")
				.putExtra("lat", "31.2").putExtra("lng", "121.5");
	}

	/**
	 * finish only marks the screen; run(100) lets AppHost.dispatch pause, stop and destroy it,
	 * after which the same overlay list must be empty. On the AMap one-user screen, the title is
	 * drawn at 480x112 and tapped at its left centre, which must finish the screen.
	 */
	@Test
	public void oneUserIsShownWithMarkerAndCardAndTheArrowGoesBack() throws Exception {
		Activity map = host.start(oneUser(MainMineMapBaidu.class));
		assertTrue(!markers(map).isEmpty());
		assertTrue(((String) AppHost.field(map.findViewById(R.id.id_CustomImageViewLvYouInfo), "textLv")).startsWith("mei"));
		map.finish();
		host.run(100);
		assertTrue("closing the screen releases its map", overlays(map).isEmpty());
		Activity amap = host.start(oneUser(MainMineMap.class));
		assertTrue(((String) AppHost.field(amap.findViewById(R.id.id_CustomImageViewLvYouInfo), "textLv")).startsWith("mei"));
		View title = amap.findViewById(R.id.id_MainMineMapTitle);
		AppHost.draw(title, 480, 112);
		AppHost.tap(title, AppHost.number(title, "Leftcenterx") / 480, AppHost.number(title, "Leftcentery") / 112);
		host.run(100);
		assertTrue(amap.isFinishing());
	}

	/**
	 * With "todaylicheng" stored empty, each screen must still be the newest open one after 1.2 s,
	 * so it neither finished nor opened another.
	 */
	@Test
	public void anUnreadableTodayValueLeavesEveryMapTicking() throws Exception {
		MyUtil.Update_MyBasicInfo("todaylicheng", "");
		for (Class<? extends Activity> cls : List.of(MainMap01.class, MainMap01Baidu.class, MainMap01Google.class)) {
			Activity map = open(cls);
			host.run(1200);
			assertTrue(cls.getSimpleName(), host.current() == map);
		}
	}

	/**
	 * Checks only that the Google screens build their card, and that the mine tab reaches
	 * MainMineView within 500 ms.
	 */
	@Test
	public void theGoogleScreensOpenWithTheirCardAndTabs() throws Exception {
		Activity google = open(MainMap01Google.class);
		assertNotNull(google.findViewById(R.id.textViewCustomTextViewMyTodayData));
		google.findViewById(R.id.id_tab_bottom_gps_mine).performClick();
		assertNotNull(host.waitFor(MainMineView.class, 500));
		Activity mine = host.start(oneUser(MainMineMapGoogle.class));
		assertNotNull(mine.findViewById(R.id.id_CustomImageViewLvYouInfo));
	}

	/**
	 * For each main map screen, the set tab must reach MainTotalSet and the mine tab MainMineView.
	 * Each row of mapOf pairs a one-user screen with the map its position tab must open under
	 * language "2". That case gets one run(200) and a single check of current().
	 */
	@Test
	public void theTabsOfEveryMapScreenGoToTheDashboardAndTheProfile() throws Exception {
		for (Class<? extends Activity> cls : List.of(MainMap01.class, MainMap01Baidu.class, MainMap01Google.class)) {
			open(cls).findViewById(R.id.id_tab_bottom_gps_set).performClick();
			assertNotNull(cls.getSimpleName(), host.waitFor(MainTotalSet.class, 500));
			open(cls).findViewById(R.id.id_tab_bottom_gps_mine).performClick();
			assertNotNull(cls.getSimpleName(), host.waitFor(MainMineView.class, 500));
		}
		// outside Chinese, the one-user screens' map tab opens the map of their own kind
		Class<?>[][] mapOf = { { MainMineMap.class, MainMap01Google.class }, { MainMineMapBaidu.class, MainMap01Baidu.class },
				{ MainMineMapGoogle.class, MainMap01Google.class } };
		for (Class<?>[] pair : mapOf) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) pair[0];
			host.start(oneUser(cls)).findViewById(R.id.id_tab_bottom_gps_set).performClick();
			assertNotNull(cls.getSimpleName(), host.waitFor(MainTotalSet.class, 500));
			host.start(oneUser(cls)).findViewById(R.id.id_tab_bottom_gps_pos).performClick();
			host.run(200);
			assertTrue(cls.getSimpleName(), pair[1].isInstance(host.current()));
		}
		// the tab pictures can also be made in code, with or without a style
		for (Class<?> cls : List.of(MyScaleableImageViewSet.class, MyScaleableImageViewPos.class, MyScaleableImageViewMine.class)) {
			// Each class is built with both its one-argument constructor and its three-argument
			// one, with null attributes and style 0, then drawn at 80x60. The test passes if none
			// of these throws.
			AppHost.draw((View) cls.getConstructor(Context.class).newInstance(AppHost.app()), 80, 60);
			AppHost.draw((View) cls.getConstructor(Context.class, AttributeSet.class, int.class)
					.newInstance(AppHost.app(), null, 0), 80, 60);
		}
	}
}
