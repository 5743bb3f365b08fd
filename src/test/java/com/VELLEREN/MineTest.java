/*
 * Drives the profile and ranking screen and the tabbed main screen under Robolectric, through the
 * host from AppTest. setUp stores the language as "2", a profile for lucas and three ranking rows
 * added out of rank order, so every test starts from the same local store. tapAt hits points the
 * views keep in named fields, and swipe and showing move through the tab fragments and inspect
 * them. Several tests switch the stored language to "1" partway through, then check that the same
 * action opens a different map screen.
 */
package com.VELLEREN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.BrinoVan.Map.MainMineMapBaidu;
import com.GALVIZO.mainframework.R;
import com.LanviDex.Map.MainMap01Google;
import com.VELLEREN.mainframework.TouXiangActivity;
import com.VELLEREN.mainframework.fragment.FragmentMainActivity;
import com.VELLEREN.mainframework.fragment.MainMap01;
import com.VELLEREN.mine.MainMineMap;
import com.VELLEREN.mine.MainMineView;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The profile and ranking screen, and the tabbed FragmentMainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTest {
	@Before
	public void setUp() throws Exception {
		MyUtil.Update_MyBasicInfo("locallanguage", "2");
		MyUtilLanguage.changetoEng();
		MyUtil.InitImageLoader(AppHost.app());
		MyUtil.InitPicPath();
		MyUtil.Update_MyBasicInfo("localusername", "lucas");
		MyUtil.Update_MyBasicInfo("levelname", "2");
		MyUtil.Update_MyBasicInfo("level", "7");
		MyUtil.Update_MyBasicInfo("jifen", "140");
		MyUtil.Update_MyBasicInfo("paiming", "3");
		MyUtil.Update_MyBasicInfo("totallicheng", "14.0");
		// The rows go in with ranks 3, 1, 2, so the ranking test can tell sorting by rank apart
		// from insertion order.
		MyUtil.CheckAdd_MyPaiMingInfo(3, "carl", "1", "1", "0", 121.5f, 31.2f, "carl_wx");
		MyUtil.CheckAdd_MyPaiMingInfo(1, "mei", "9", "2", "0", 116.4f, 39.9f, "mei_wx");
		MyUtil.CheckAdd_MyPaiMingInfo(2, "lucas", "7", "2", "0", 120.1f, 30.2f, "lucas_wx");
	}

	private Activity open(Class<? extends Activity> cls) {
		return host.start(new Intent(AppHost.app(), cls));
	}

	/**
	 * Draws the view at 480 by 640, then taps the point held in its two named fields as a fraction
	 * of that size; an x field of 240, for example, becomes 240 / 480 = 0.5, the horizontal
	 * centre.
	 */
	private static void tapAt(View view, String xField, String yField) throws Exception {
		AppHost.draw(view, 480, 640);
		AppHost.tap(view, AppHost.number(view, xField) / 480, AppHost.number(view, yField) / 640);
	}

	@Test
	public void theProfileShowsTheStoredValues() throws Exception {
		View my = open(MainMineView.class).findViewById(R.id.id_mineviewmy);
		assertEquals("lucas", AppHost.field(my, "sTextCenterName"));
		assertEquals(MyUtilLanguage.Display_LevelName2 + " 7" + MyUtilLanguage.Display_Level, AppHost.field(my, "sTextCenterLevel"));
		assertEquals("140", AppHost.field(my, "sTextCenterJiFenNum"));
		assertEquals("3", AppHost.field(my, "sTextCenterPaiMingNum"));
		assertEquals("14.0", AppHost.field(my, "sTextCenterTotalLiChengNum"));
	}

	@Test
	public void theRankingListsTheRowsInRankOrderAndTheArrowsFlipThePages() throws Exception {
		Activity mine = open(MainMineView.class);
		ListView list = mine.findViewById(R.id.MyListView);
		assertEquals(3, list.getAdapter().getCount());
		// Ranks 1, 2 and 3 belong to mei, lucas and carl, so this expected order differs from the
		// order in which setUp added the rows.
		String[] names = { "mei", "lucas", "carl" };
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list).findViewById(R.id.id_mineviewlistunit);
			assertEquals(names[i], AppHost.field(row, "sTextCenterName"));
			assertEquals("NO." + (i + 1), AppHost.field(row, "sTextCenterPaiMingNum"));
		}
		ViewFlipper pages = mine.findViewById(R.id.myViewFlipperMine);
		// The right arrow on the profile page moves the flipper to page 1, and the left arrow on
		// the ranking page brings it back to 0.
		tapAt(mine.findViewById(R.id.id_mineviewmy), "Rightcenterx", "Rightcentery");
		assertEquals(1, pages.getDisplayedChild());
		tapAt(mine.findViewById(R.id.id_mineviewpaiming), "Leftcenterx", "Leftcentery");
		assertEquals(0, pages.getDisplayedChild());
	}

	@Test
	public void aNewAvatarFromTheProfileIsShown() throws Exception {
		Activity mine = open(MainMineView.class);
		View my = mine.findViewById(R.id.id_mineviewmy);
		Object before = AppHost.field(my, "TouXiangBitmap");
		tapAt(my, "TouXiangcenterx", "TouXiangcentery");
		host.run(100);
		Activity picker = host.waitFor(TouXiangActivity.class, 500);
		AppHost.tap(picker.findViewById(R.id.iv_cimagebuttonfromcamera), 0.5f, 0.5f);
		host.run(150);
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// The camera request is answered with RESULT_OK and a 40 by 40 bitmap under the "data"
		// extra, the form ACTION_IMAGE_CAPTURE uses for a thumbnail.
		host.answer(host.systemRequests.get(0), Activity.RESULT_OK, new Intent().putExtra("data", photo));
		host.run(500);
		assertTrue(host.current() == mine);
		assertNotSame(before, AppHost.field(my, "TouXiangBitmap"));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, host.systemRequests.get(0).getAction());
	}

	@Test
	public void aRankingRowOpensThatUserOnTheMapOfTheLanguage() throws Exception {
		ListView list = open(MainMineView.class).findViewById(R.id.MyListView);
		// Position 0 is mei, and under language "2" from setUp it opens the Baidu map screen; once
		// the language is "1", position 2, carl, opens MainMineMap instead.
		list.performItemClick(null, 0, 0);
		MainMineMapBaidu baidu = host.waitFor(MainMineMapBaidu.class, 500);
		assertEquals("mei", baidu.getIntent().getStringExtra("name"));
		MyUtil.Update_MyBasicInfo("locallanguage", "1");
		list = open(MainMineView.class).findViewById(R.id.MyListView);
		list.performItemClick(null, 2, 2);
		MainMineMap amap = host.waitFor(MainMineMap.class, 500);
		assertEquals("carl", amap.getIntent().getStringExtra("name"));
	}

	/**
	 * Sends down, move and up 20 ms apart along y = 200, with the move at the midpoint; from 100
	 * to 300 is a rightward swipe and from 300 to 100 a leftward one.
	 */
	private static void swipe(Activity screen, float from, float to) {
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 200, 0));
	}

	/**
	 * A tab counts as showing only when its fragment field is set, the fragment is added and it is
	 * not hidden.
	 */
	private static boolean showing(Activity screen, String tab) throws Exception {
		Fragment f = (Fragment) AppHost.field(screen, tab);
		return f != null && f.isAdded() && !f.isHidden();
	}

	@Test
	public void fragmentMainActivitySwipesThroughItsFiveTabsAndOpensTheMap() throws Exception {
		Activity tabs = open(FragmentMainActivity.class);
		host.run(100);
		assertTrue(showing(tabs, "mTab01"));
		// Four rightward swipes walk from tab 1 to tab 5, one tab each; the leftward swipe after
		// the loop steps back to tab 4, and the next swipe returns to tab 5 before the fence
		// switch is tapped.
		for (int i = 2; i <= 5; i++) {
			swipe(tabs, 100, 300);
			host.run(100);
			assertTrue("tab " + i, showing(tabs, "mTab0" + i));
		}
		swipe(tabs, 300, 100);
		host.run(100);
		assertTrue(showing(tabs, "mTab04"));
		swipe(tabs, 100, 300);
		host.run(100);
		View fenceSwitch = tabs.findViewById(R.id.id_customimageview_weilan);
		tapAt(fenceSwitch, "childrencenterx", "childrencentery");
		assertEquals("1", MyUtil.Query_MyBasicInfo("localweilanmode"));

		// The same bottom button opens MainMap01Google under language "2" and MainMap01 once the
		// language is "1".
		tabs.findViewById(R.id.id_tab_bottom_gps_pos).performClick();
		assertNotNull(host.waitFor(MainMap01Google.class, 500));
		MyUtil.Update_MyBasicInfo("locallanguage", "1");
		tabs.findViewById(R.id.id_tab_bottom_gps_pos).performClick();
		assertNotNull(host.waitFor(MainMap01.class, 500));

		// turned, the screen shows its first tab alone, and the old tabs' loops end with their views
		Fragment first = (Fragment) AppHost.field(tabs, "mTab01");
		// The controller is matched by identity so that only the tabs activity is recreated; the
		// first tab fragment was saved beforehand so its handler can still be checked after the
		// teardown.
		for (ActivityController<? extends Activity> c : host.activities) {
			if (c.get() == tabs) {
				Activity turned = c.recreate().get();
				host.run(100);
				assertEquals(1, ((ViewGroup) turned.findViewById(R.id.id_content)).getChildCount());
			}
		}
		// A message 0x110 still queued on the old first tab's handler would mean its loop outlived
		// the recreate.
		assertFalse(((Handler) AppHost.field(first, "mHandler")).hasMessages(0x110));
	}
}
