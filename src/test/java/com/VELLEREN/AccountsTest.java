/*
 * Drives the account screens end to end under Robolectric through the AppTest harness. Each test
 * stores its preset values, opens a screen and types into its fields. It then taps custom buttons
 * at fractional positions and waits for a new alert dialog as the server's answer. Verification
 * codes are read back from the backend's log of mails and SMS. Every test starts in English, with
 * the picture path set and the background service started; one test switches to Chinese to take
 * the phone route.
 */
package com.VELLEREN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.Service.MyRunBackService;
import com.VELLEREN.main.TotalSet.MainTotalSet;
import com.VELLEREN.mainframework.ChangePwd;
import com.VELLEREN.mainframework.GetPwd;
import com.VELLEREN.mainframework.Login;
import com.VELLEREN.mainframework.Register;
import com.VELLEREN.mainframework.TouXiangActivity;
import com.VELLEREN.mainframework.WelcomeActivity;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;
import com.sydavan.view.CustomImageButtonSavePwd;
import com.sydavan.view.CustomImageButtonYanZhengMa;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;


/** Register, log in, switch user, recover and change the password, pick an avatar. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppTest {
	@Before
	public void setUp() throws Exception {
		// The language is both stored and applied, so the MyUtilLanguage strings compared in the
		// assertions are the English ones.
		MyUtil.Update_MyBasicInfo("locallanguage", "2");
		MyUtilLanguage.changetoEng();
		// Sets filepath_picname, which the avatar test checks and deletes.
		MyUtil.InitPicPath();
		AppHost.app().startService(new Intent(AppHost.app(), MyRunBackService.class));
		host.run(100);
	}

	private Activity open(Class<? extends Activity> cls) {
		return host.start(new Intent(AppHost.app(), cls));
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private void tap(Activity screen, int id) throws InterruptedException {
		// Taps the centre of the view, given as fractions of its width and height.
		AppHost.tap(screen.findViewById(id), 0.5f, 0.5f);
		host.run(150);
	}

	/** Runs until the server has answered and a new dialog is up. */
	private AlertDialog awaitDialog(AlertDialog before) throws InterruptedException {
		// Polls at most 40 times, each with run(100), and stops once the latest dialog differs
		// from before; passing null waits for the first dialog. If none appears, before itself is
		// returned and the next assertion fails.
		for (int i = 0; i < 40 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
			host.run(100);
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		// String.valueOf turns a missing message into "null" instead of throwing.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Types text into the dialog's field and presses OK. */
	private void answer(AlertDialog dialog, String text) throws InterruptedException {
		((EditText) shadowOf(dialog).getView()).setText(text);
		// The dialog must hold an EditText as its custom view, or the cast above fails.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(100);
	}

	/** "Forgot password?" on the login screen, then the dialog's button: recover or change. */
	private void forgotPassword(Activity login, int button) throws InterruptedException {
		// The forgot-password spot is at the upper right of the save-password button (0.9, 0.1);
		// the save box itself is tapped near the left edge.
		AppHost.tap(login.findViewById(R.id.imageButtonSavePwd), 0.9f, 0.1f);
		host.run(100);
		// The positive button leads to GetPwd and the negative one to ChangePwd, as the two tests
		// below use.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	/** The code in the last mail or SMS the backend would have sent. */
	private String sentCode() {
		List<String> log = backend.log();
		String last = log.get(log.size() - 1);
		// Returns the text after the last space, so "…: verification code K7Q2" yields "K7Q2"; the
		// code must be the last word of the last log entry.
		return last.substring(last.lastIndexOf(' ') + 1);
	}

	@Test
	public void registerChecksTheMailedCodeAndOpensTheDashboard() throws Exception {
		MyUtil.server_devid = "TRK1001";
		Activity register = open(Register.class);
		type(register, R.id.editText1, "nora");
		type(register, R.id.editText2, "pass1234");
		type(register, R.id.editText3, "nora@example.org");
		tap(register, R.id.customimagebuttonvcode);
		AlertDialog codeDialog = awaitDialog(null);
		// The first backend entry is the mail holding the code, sent before the code dialog
		// appeared.
		assertTrue(backend.log().get(0).startsWith("mail to nora@example.org: verification code "));
		// A wrong answer brings up the check-failed dialog; a second code request is then needed
		// for the right answer.
		answer(codeDialog, "WRONG");
		assertEquals(MyUtilLanguage.Display_CheckFail, message(ShadowAlertDialog.getLatestAlertDialog()));

		tap(register, R.id.customimagebuttonvcode);
		answer(ShadowAlertDialog.getLatestAlertDialog(), sentCode());
		assertEquals(MyUtilLanguage.Display_CheckOk, message(ShadowAlertDialog.getLatestAlertDialog()));
		tap(register, R.id.imageButtonRegister);
		assertNotNull(host.waitFor(MainTotalSet.class, 4000));
		// The battery level and user name are read from local storage once the dashboard is up.
		assertEquals("80", MyUtil.Query_MyBasicInfo("power"));
		assertEquals("nora", MyUtil.Query_MyBasicInfo("localusername"));
	}

	@Test
	public void registerRefusesAShortPasswordAndANameThatExists() throws Exception {
		MyUtil.server_devid = "TRK1001";
		// The code is preset in storage, so the test knows it without reading the backend log.
		MyUtil.Update_MyBasicInfo("registervcode", "K7Q2");
		Activity register = open(Register.class);
		type(register, R.id.editText1, "lucas");
		type(register, R.id.editText2, "123");
		type(register, R.id.editText3, "other@example.org");
		// The three-character password is refused without waiting for the server, so the dialog is
		// checked straight away.
		tap(register, R.id.imageButtonRegister);
		assertEquals(MyUtilLanguage.Display_PwdShort, message(ShadowAlertDialog.getLatestAlertDialog()));

		type(register, R.id.editText2, "pass1234");
		tap(register, R.id.customimagebuttonvcode);
		// awaitDialog is given the current dialog so it waits for the code dialog instead of
		// returning the short-password one.
		answer(awaitDialog(ShadowAlertDialog.getLatestAlertDialog()), "K7Q2");
		tap(register, R.id.imageButtonRegister);
		assertEquals(MyUtilLanguage.Display_HaveSameUser, message(awaitDialog(ShadowAlertDialog.getLatestAlertDialog())));
		assertTrue(host.current() instanceof Register);

		// a press on the back arrow that a scrolling parent cancels does not count for a later tap beside it
		View arrow = register.findViewById(R.id.textView1);
		// Down then cancel, then down and up elsewhere: the cancelled press must not pair with the
		// later up to count as a back tap.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// The first two events hit the arrow at about (0.0986, 0.6966) of its size, the last
			// two at 0.9 of its width, away from the arrow.
			float x = arrow.getWidth() * (i < 2 ? 0.0986f : 0.9f), y = arrow.getHeight() * 0.6966f;
			arrow.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], x, y, 0));
		}
		host.run(100);
		assertTrue(host.current() instanceof Register);
	}

	@Test
	public void loginRefusesAWrongPasswordThenLogsInAndKeepsTheSavedPassword() throws Exception {
		MyUtil.Update_MyBasicInfo("devid", "TRK1002");
		Activity login = open(Login.class);
		type(login, R.id.editText1, "lucas");
		type(login, R.id.editText2, "not-it-99");
		tap(login, R.id.imageButtonLogin);
		// The wrong password is answered by the server with the user/password error dialog.
		assertEquals(MyUtilLanguage.Display_UserPwdError, message(awaitDialog(null)));

		// Tapping near the left of the save-password button ticks the save box before the second
		// try.
		AppHost.tap(login.findViewById(R.id.imageButtonSavePwd), 0.0946f, 0.35f);
		type(login, R.id.editText2, "ride2work");
		tap(login, R.id.imageButtonLogin);
		assertNotNull(host.waitFor(MainTotalSet.class, 4000));
		// This device's stored battery level is 40, unlike 80 in the register test.
		assertEquals("40", MyUtil.Query_MyBasicInfo("power"));

		Activity again = open(Login.class);
		assertEquals("lucas", ((EditText) again.findViewById(R.id.editText1)).getText().toString());
		assertEquals("ride2work", ((EditText) again.findViewById(R.id.editText2)).getText().toString());
		// The reopened login screen is filled from the saved name and password, with the save box
		// still ticked.
		assertTrue(((CustomImageButtonSavePwd) again.findViewById(R.id.imageButtonSavePwd)).GetSavePwdState());
	}

	@Test
	public void switchingUserClearsTheLocalDataAndRestartsAtTheLauncher() throws Exception {
		MyUtil.Update_MyBasicInfo("devid", "TRK1002");
		MyUtil.Update_MyBasicInfo("localusername", "lucas");
		Activity login = open(Login.class);
		tap(login, R.id.imageButtonloginTouXiang);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertNotNull(host.waitFor(WelcomeActivity.class, 500));
		// Both keys read back as "0", the value Query_MyBasicInfo returns for a key that is no
		// longer stored.
		assertEquals("0", MyUtil.Query_MyBasicInfo("devid"));
		assertEquals("0", MyUtil.Query_MyBasicInfo("localusername"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void recoveringThePasswordByMailChecksTheCaptchaAndMailsIt() throws Exception {
		MyUtil.Update_MyBasicInfo("devid", "TRK1002");
		MyUtil.server_devid = "TRK1002";
		Activity login = open(Login.class);
		forgotPassword(login, DialogInterface.BUTTON_POSITIVE);
		Activity getPwd = host.waitFor(GetPwd.class, 500);
		type(getPwd, R.id.editText1, "lucas@example.org");
		// "????" cannot match the captcha, so the check fails before any request.
		type(getPwd, R.id.editText2, "????");
		tap(getPwd, R.id.imageButtonGetPwd);
		assertEquals(MyUtilLanguage.Display_VCodeError, message(ShadowAlertDialog.getLatestAlertDialog()));

		// The captcha is read from the button itself, so the test types whatever it generated.
		String captcha = ((CustomImageButtonYanZhengMa) getPwd.findViewById(R.id.imageButtonYanZhengMa)).GetsTextCenterYZM();
		type(getPwd, R.id.editText2, captcha);
		tap(getPwd, R.id.imageButtonGetPwd);
		AlertDialog sent = awaitDialog(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(backend.log().contains("mail to lucas@example.org: the password of lucas is ride2work"));
		sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(100);
		// Confirming the sent dialog finishes the recovery screen and leaves the login screen on
		// top.
		assertTrue(getPwd.isFinishing());
		assertTrue(host.current() == login);
	}

	@Test
	public void inChineseThePasswordComesBackByPhoneOnceTheCodeIsTyped() throws Exception {
		MyUtil.Update_MyBasicInfo("locallanguage", "1");
		// In Chinese the code goes by SMS to the typed phone number instead of by mail.
		MyUtilLanguage.changetoChs();
		MyUtil.Update_MyBasicInfo("registervcode", "P4X9");
		MyUtil.server_devid = "TRK1002";
		Activity getPwd = open(GetPwd.class);
		type(getPwd, R.id.editText1, "13900001002");
		tap(getPwd, R.id.imageButtonGetPwd);
		AlertDialog codeDialog = awaitDialog(null);
		// The SMS carries the code preset in storage.
		assertEquals("sms to 13900001002: verification code P4X9", backend.log().get(0));
		answer(codeDialog, "P4X9");
		assertEquals(MyUtilLanguage.Display_CheckOk1 + "ride2work" + MyUtilLanguage.Display_CheckOk2,
				message(ShadowAlertDialog.getLatestAlertDialog()));

		// a phone that isn't the user's gets no password, and is asked for again
		type(getPwd, R.id.editText1, "13900009999");
		tap(getPwd, R.id.imageButtonGetPwd);
		// An unknown phone gets Display_RegisterEmail and no password.
		assertEquals(MyUtilLanguage.Display_RegisterEmail, message(awaitDialog(ShadowAlertDialog.getLatestAlertDialog())));
	}

	@Test
	public void changingThePasswordNeedsTheCodeAndTheNewOneLogsIn() throws Exception {
		MyUtil.Update_MyBasicInfo("devid", "TRK1002");
		MyUtil.server_devid = "TRK1002";
		Activity login = open(Login.class);
		forgotPassword(login, DialogInterface.BUTTON_NEGATIVE);
		Activity change = host.waitFor(ChangePwd.class, 500);
		type(change, R.id.editText3, "lucas@example.org");
		type(change, R.id.editText2, "new&pass#99");
		tap(change, R.id.imageButtonGetPwd);
		// Changing the password before the mailed code is verified is refused with
		// Display_CheckEmial.
		assertEquals(MyUtilLanguage.Display_CheckEmial, message(ShadowAlertDialog.getLatestAlertDialog()));
		tap(change, R.id.customimagebuttonvcode);
		answer(awaitDialog(ShadowAlertDialog.getLatestAlertDialog()), sentCode());
		tap(change, R.id.imageButtonGetPwd);
		assertEquals(MyUtilLanguage.Display_ChangeOK, message(awaitDialog(ShadowAlertDialog.getLatestAlertDialog())));
		// The new password, & and # included, is stored exactly as typed.
		assertEquals("new&pass#99", MyUtil.Query_MyBasicInfo("localpwd"));

		// the back arrow returns to the login screen below, not to a second one
		AppHost.tap(change.findViewById(R.id.textView1), 0.0986f, 0.6966f);
		host.run(100);
		assertTrue(host.current() == login);
		type(login, R.id.editText1, "lucas");
		type(login, R.id.editText2, "new&pass#99");
		tap(login, R.id.imageButtonLogin);
		assertNotNull(host.waitFor(MainTotalSet.class, 4000));
		// After logging in, only the dashboard remains in the host's activity list; the login and
		// change screens have finished.
		assertEquals(1, host.activities.size());

		// the new password, the code and the replies stay inside this app
		for (Intent sent : shadowOf(AppHost.app()).getBroadcastIntents()) {
			// Every broadcast sent during the test names this app's package; the action serves as
			// the failure message.
			assertEquals(sent.getAction(), AppHost.app().getPackageName(), sent.getPackage());
		}
		for (ShadowApplication.Wrapper receiver : shadowOf(AppHost.app()).getRegisteredReceivers()) {
			// Every receiver registered during the test requires the app's own broadcast
			// permission.
			assertEquals(MyUtil.BROADCAST_PERMISSION, receiver.broadcastPermission);
		}
	}

	@Test
	public void anAvatarFromTheGalleryOrTheCameraIsSavedAndShown() throws Exception {
		MyUtil.InitImageLoader(AppHost.app());
		Activity register = open(Register.class);
		AppHost.tap(register.findViewById(R.id.imageButtonRegisterTouXiang), 0.5f, 0.5f);
		Activity picker = host.waitFor(TouXiangActivity.class, 500);
		tap(picker, R.id.iv_cimagebuttonfromphoto);
		// systemRequests holds the intents sent to system activities in order: index 0 is the
		// gallery pick and index 1, later, the camera capture.
		Intent pick = host.systemRequests.get(0);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF3366CC);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The PNG bytes of a 40×30 solid bitmap are registered behind the URI, so the picker's
		// openInputStream decodes them.
		shadowOf(AppHost.app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		host.answer(pick, Activity.RESULT_OK, new Intent().setData(uri));
		host.run(300);
		assertTrue(host.current() == register);
		assertEquals(MyUtil.filepath_picname, MyUtil.Query_MyBasicInfo("localtouxiangpath"));
		assertTrue(new File(MyUtil.filepath_picname).length() > 0);
		// The button's TouXiangBitmapSelf field, read by reflection, shows that the new avatar
		// reached it.
		assertNotNull(AppHost.field(register.findViewById(R.id.imageButtonRegisterTouXiang), "TouXiangBitmapSelf"));

		// Deleting the file means the final length check passes only if the camera answer wrote it
		// again.
		new File(MyUtil.filepath_picname).delete();
		AppHost.tap(register.findViewById(R.id.imageButtonRegisterTouXiang), 0.5f, 0.5f);
		picker = host.waitFor(TouXiangActivity.class, 500);
		tap(picker, R.id.iv_cimagebuttonfromcamera);
		Intent capture = host.systemRequests.get(1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera answers with the bitmap in the "data" extra, where TouXiangActivity reads it.
		host.answer(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		host.run(300);
		assertTrue(host.current() == register);
		assertTrue(new File(MyUtil.filepath_picname).length() > 0);
	}
}
