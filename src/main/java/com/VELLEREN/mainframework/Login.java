/*
 * Drives the login screen: it fills the account and password fields from stored basic info, checks
 * their lengths when the login button is pressed, and sends a LoginQuery broadcast carrying the
 * device id, name and password. The reply comes back as a LoginReturn broadcast to the inner
 * receiver. The receiver parses a JSON array, copies its fields into stored basic info, and then
 * shows an error dialog or opens MainTotalSet. Other controls open password recovery, registration
 * or the DeviceNum screen, or wipe the database and restart the app. The receiver is registered in
 * onCreate and must be unregistered in onDestroy, and the avatar is loaded on a worker thread.
 */
package com.VELLEREN.mainframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.main.TotalSet.MainTotalSet;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;
import com.sydavan.view.CustomImageButtonLogin;
import com.sydavan.view.CustomImageButtonSavePwd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvolin.view.CustomEditText;
import com.telvolin.view.CustomImageButtonTouXiang;
import com.evlevel.view.CustomTextViewLogin;

import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends Activity 
{
	CustomImageButtonLogin mCustomImageButtonLogin;
	CustomImageButtonSavePwd mCustomImageButtonSavePwd;
	CustomTextViewLogin mCustomTextViewLogin;
	CustomImageButtonTouXiang mCustomImageButtonTouXiang;
	
	private CustomEditText mEditText1;
	private CustomEditText mEditText2;
	
	/**
	 * Read from stored "locallanguage" in onCreate. A value of 1 makes the account field a phone
	 * number, and any other value makes it a user name. This choice applies to the prefill, to the
	 * key saved on login, and to the hint and icon.
	 */
	private int languageid = 1;
	/**
	 * Compared with MyUtil.server_version in onWindowFocusChanged; a larger server value triggers
	 * the version notice.
	 */
	private int localversion = 2;
	/**
	 * Set once the version notice has shown, so later focus changes on the same activity instance
	 * do not show it again.
	 */
	private boolean havedisplay = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.login);
		
		// Integer.parseInt throws NumberFormatException if the stored value is not an integer, and
		// onCreate then fails before any view is wired.
		languageid = Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));
		
		mCustomImageButtonSavePwd = (CustomImageButtonSavePwd) findViewById(R.id.imageButtonSavePwd);
		mCustomImageButtonSavePwd.setOnClick(new CustomImageButtonSavePwd.ISavePwdCoallBack(){
			public void onClickButton(int state) 
			{
				// State 2 asks whether to recover or change the password; either choice starts a
				// new activity on top, so Login stays in the back stack.
				if(state == 2)
				{
					AlertDialog myDialog = new AlertDialog.Builder(Login.this).setTitle(MyUtilLanguage.Display_PwdForget)
							 .setMessage(MyUtilLanguage.Display_PwdChooseChange)
							 .setPositiveButton(MyUtilLanguage.Display_GetPwd, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which) 
								{	
									Intent intentGetPwd = new Intent(Login.this,GetPwd.class);
									startActivity(intentGetPwd);	
								}							 
							 }).setNegativeButton(MyUtilLanguage.Display_PwdChange, new DialogInterface.OnClickListener(){
									public void onClick(DialogInterface dialog, int which) 
									{
										Intent intentChangePwd = new Intent(Login.this,ChangePwd.class);
										startActivity(intentChangePwd);
									}							 
							}).show();
					// Gravity can only be set once show() has created the dialog window, which is
					// why it comes after show().
					myDialog.getWindow().setGravity(Gravity.TOP);
				}
				if(state == 3)
				{
					// Finishing first removes Login from the back stack, so pressing back in
					// Register does not return here.
					Login.this.finish();
					Intent intentRegister = new Intent(Login.this,Register.class);
					startActivity(intentRegister);
				}
			}
		});
		
		mEditText1 = (CustomEditText) findViewById(R.id.editText1);
		mEditText2 = (CustomEditText) findViewById(R.id.editText2);
		mEditText1.setHint(MyUtilLanguage.Display_UserName);
		mEditText2.setHint(MyUtilLanguage.Display_Pwd);
		
		String buflocalusername = MyUtil.Query_MyBasicInfo("localusername");
		String buflocalphone = MyUtil.Query_MyBasicInfo("localphone");
    	// The length test treats an empty or single-character stored value as nothing saved, and
    	// leaves the field blank.
    	if(languageid == 1)
    	{
    		if(buflocalphone.length()>1)
    			mEditText1.setText(buflocalphone);
    	}else{
    		if(buflocalusername.length()>1)
    			mEditText1.setText(buflocalusername);
    	}
    	
		String buflocalpwd = MyUtil.Query_MyBasicInfo("localpwd");
		// When saving is off, login stores "0". Its length of 1 fails this test, so the field
		// stays empty and the save toggle starts off.
		if(buflocalpwd.length()>1)
		{
			mEditText2.setText(buflocalpwd);
			mCustomImageButtonSavePwd.SetSavePwdState(true);
		}else{
			mCustomImageButtonSavePwd.SetSavePwdState(false);
		}
		
		mCustomTextViewLogin = (CustomTextViewLogin) findViewById(R.id.textView1);
		mCustomTextViewLogin.setOnClick(new CustomTextViewLogin.ICustomTextViewLoginCoallBack(){
			public void onClickButton(int mode) 
			{
				Log.i("myerror","左箭头");
				// Same finish-then-start order as registration: DeviceNum replaces Login instead
				// of stacking above it.
				Login.this.finish();
				Intent intentDeviceNum = new Intent(Login.this,DeviceNum.class);
				startActivity(intentDeviceNum);
			}
		});
		
		mCustomImageButtonLogin = (CustomImageButtonLogin) findViewById(R.id.imageButtonLogin);
		
		mCustomImageButtonLogin.setOnClick(new CustomImageButtonLogin.ILoginCoallBack(){
			public void onClickButton(String text) 
			{
				String smEditText1 = mEditText1.getText().toString();
				String smEditText2 = mEditText2.getText().toString();
				// The name needs at least 2 characters and the password at least 6. For example,
				// "ab" with "12345" passes the first test but shows the short-password dialog, and
				// nothing is sent.
				if(smEditText1.length() < 2)
				{
					MyUtil.DisplayDialog(Login.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_UsernameShort);
				}else if(smEditText2.length() < 6)
				{
					MyUtil.DisplayDialog(Login.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_PwdShort);
				}else{
					
					// setPackage restricts delivery to receivers inside this app. The reply
					// arrives later through MyBroadcastReceiver, not as a return value.
					Intent it = new Intent("com.VELLEREN.Service.LoginQuery");  
			        it.setPackage(getPackageName());
			        it.putExtra("devid",MyUtil.Query_MyBasicInfo("devid"));
			        it.putExtra("username",smEditText1);
			        it.putExtra("pwd",smEditText2);
			        sendBroadcast(it);  
			        
			        // The name is stored as soon as the request is sent, before any reply, so it
			        // is kept even if the server refuses the login.
			        if(languageid == 1)
			        {
			        	MyUtil.Update_MyBasicInfo("localphone", mEditText1.getText().toString());
			        }else{
			        	MyUtil.Update_MyBasicInfo("localusername", mEditText1.getText().toString());
			        }
			        
			        // "0" is the marker for "no saved password" that the startup check above
			        // relies on.
			        if(mCustomImageButtonSavePwd.GetSavePwdState())
			        {
			        	MyUtil.Update_MyBasicInfo("localpwd",mEditText2.getText().toString());
			        }else{
			        	MyUtil.Update_MyBasicInfo("localpwd","0");
			        }
				}
			}
		});
		
		mCustomImageButtonTouXiang = (CustomImageButtonTouXiang) findViewById(R.id.imageButtonloginTouXiang);
		mCustomImageButtonTouXiang.setOnClick(new CustomImageButtonTouXiang.ITouXiangCoallBack(){
			public void onClickButton(String text) 
			{
				Log.i("mylog","登录头像按钮");
				AlertDialog myDialog = new AlertDialog.Builder(Login.this).setTitle(MyUtilLanguage.Display_ChangeUser)
						 .setMessage(MyUtilLanguage.Display_ClearData)
						 .setPositiveButton(MyUtilLanguage.Display_OK, new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) 
							{	
								// Wipes stored data, then relaunches the app's launcher activity.
								// FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing
								// instance of it.
								MyUtil.DeleteAllDataBaseData();
								
								Login.this.finish();
								Intent i = getBaseContext().getPackageManager()
								.getLaunchIntentForPackage( getBaseContext().getPackageName() );
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
							}							 
						 }).setNegativeButton(MyUtilLanguage.Display_Cancl, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which) 
								{
									Log.i("alertdialog"," 请保存数据！");
								}							 
						}).show();
				myDialog.getWindow().setGravity(Gravity.TOP);
			}
		});
		
		
		// Passing MyUtil.BROADCAST_PERMISSION means only senders holding that permission reach
		// this receiver. onDestroy must unregister it, or the activity leaks.
		mBroadcastReceiver = new MyBroadcastReceiver();
    	IntentFilter filter = new IntentFilter(); 
 		filter.addAction("com.VELLEREN.Service.LoginReturn");
		this.registerReceiver(mBroadcastReceiver, filter, MyUtil.BROADCAST_PERMISSION, null); 
		
		// loadImageSync blocks while it fetches, so it runs off the main thread. A path of 5
		// characters or fewer is skipped, and any exception is only logged.
		new Thread(new Runnable() {
			public void run() {
				try
				{
					String buftouxiangpath = MyUtil.Query_MyBasicInfo("touxiangpath");
		        	if(buftouxiangpath.length()>5)
		        	{
		        		Bitmap bmp = ImageLoader.getInstance().loadImageSync(buftouxiangpath);
						if(bmp != null)
						{
							mCustomImageButtonTouXiang.SetSelfBitmap(bmp);
						}
		        	}	
				}catch(Exception e)
				{
					MyUtil.DisPlayMyLogTag("mylogT",e.getMessage());
				}
			}
		}).start(); 
	}
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; MyUtil.ProcessQuit runs after the receiver is
		// released.
		this.unregisterReceiver(mBroadcastReceiver);	
		MyUtil.ProcessQuit(this);
	}
	/**
	 * Runs on every gain and loss of focus, because hasFocus is never read, so both icons are
	 * rebuilt each time. The field's measured height makes each icon a square that matches the
	 * field.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		//初始化编辑框高度
		int  mEditTextHeight = mEditText1.getMeasuredHeight();
		
		Bitmap NameBitmap;
		if(languageid == 1)
        {
			NameBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(this, R.drawable.logo_sms);
			mEditText1.setHint(MyUtilLanguage.Display_Phone);
        }else{
        	NameBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(this, R.drawable.logo_username);
        	mEditText1.setHint(MyUtilLanguage.Display_UserName);
        }
		// For a 64×64 drawable and a field measured at 96 pixels, both scale factors are 1.5 and
		// the icon becomes 96×96.
		Bitmap newNameBitmap=resizeImage(NameBitmap,mEditTextHeight,mEditTextHeight);
		Drawable drawable= new BitmapDrawable(getResources(), newNameBitmap);
		drawable.setBounds(0, 0, mEditTextHeight, mEditTextHeight);
		mEditText1.setCompoundDrawables(drawable,null,null,null);
		
		Bitmap PwdBitmap = MyUtil.LoadBitmapUseImageLoaderFromDrawable(this, R.drawable.logo_password);
		Bitmap newPwdBitmap=resizeImage(PwdBitmap,mEditTextHeight,mEditTextHeight);
		Drawable drawablePwd= new BitmapDrawable(getResources(), newPwdBitmap);
		drawablePwd.setBounds(0, 0, mEditTextHeight, mEditTextHeight);
		mEditText2.setCompoundDrawables(drawablePwd,null,null,null);
		
		// The notice is shown at most once per instance, even if the window gains focus many
		// times.
		if (MyUtil.server_version > localversion && !havedisplay) 
		{
			havedisplay = true;
			MyUtil.DisplayDialog(this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_Version);
		}
	  }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Request code 0 reloads the avatar from the stored path. Unlike startup, there is no
		// length check on the path, and failures are only logged. super is called afterwards in
		// every case.
		if(requestCode == 0)
		{
			try
			{
				String buftouxiangpath = MyUtil.Query_MyBasicInfo("touxiangpath");
				Bitmap bmp = ImageLoader.getInstance().loadImageSync(buftouxiangpath);
				if(bmp != null)
				{
					mCustomImageButtonTouXiang.SetSelfBitmap(bmp);
				}
			}catch(Exception e)
			{
				MyUtil.DisPlayMyLogTag("mylogT",e.getMessage());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
    /**
     * Stretches the bitmap to exactly w×h through a scale matrix and does not keep the aspect
     * ratio. For example, 64×32 to 48×48 gives scaleWidth 0.75 and scaleHeight 1.5. The true flag
     * asks createBitmap to filter while scaling.
     */
    Bitmap resizeImage(Bitmap bitmap,int w, int h)   
    {   
         int width = bitmap.getWidth();   
         int height =bitmap.getHeight();   
         
         float scaleWidth = (float) w / width;   
         float scaleHeight = (float) h / height;   
         
         Matrix matrix=new Matrix();   
         matrix.postScale(scaleWidth,scaleHeight);   
         return Bitmap.createBitmap(bitmap, 0, 0,width ,height ,matrix,true);   
    }   

	//-------------------------------主程序广播接受------------------------//
    private BroadcastReceiver mBroadcastReceiver = null;
    private class MyBroadcastReceiver extends BroadcastReceiver
    {   	    
    	/**
    	 * Any htmlstr that lacks "loginreturnmsg" is treated as a network failure and shows the
    	 * internet-failure dialog.
    	 */
    	public void onReceive(Context context, Intent intent)
    	{                   		
    		String htmlStr = intent.getStringExtra("htmlstr");
    		if(htmlStr.contains("loginreturnmsg"))
    		{	
    			String loginreturnmsg = "";
    			try {
					JSONArray json1 = new JSONArray(htmlStr);
					// Every element writes to the same keys, so when the array holds several
					// objects, the last one's values are the ones stored.
					for (int i=0; i<json1.length(); i++)
			        {
						JSONObject jsonObj2 = json1.optJSONObject(i);
												
						// getString throws JSONException for a missing key, which ends the loop at
						// the catch below. Fields of that element read after the failure are not
						// stored, but loginreturnmsg is already set and still selects the outcome.
						loginreturnmsg = jsonObj2.getString("loginreturnmsg");

						String benzhoulicheng = jsonObj2.getString("benzhoulicheng");
						String shangzhoulicheng = jsonObj2.getString("shangzhoulicheng");
						String todaylicheng = jsonObj2.getString("todaylicheng");
						
						String day1licheng = jsonObj2.getString("day1licheng");
						String day2licheng = jsonObj2.getString("day2licheng");
						String day3licheng = jsonObj2.getString("day3licheng");
						
						String day4licheng = jsonObj2.getString("day4licheng");
						String day5licheng = jsonObj2.getString("day5licheng");
						String day6licheng = jsonObj2.getString("day6licheng");
						String day7licheng = jsonObj2.getString("day7licheng");
						
						String power = jsonObj2.getString("power");
						String maxspeed = jsonObj2.getString("maxspeed");
						String lightspeed = jsonObj2.getString("lightspeed");
						String weilanradio = jsonObj2.getString("weilanradio");
						String weilanmode = jsonObj2.getString("weilanmode");
						String pingjunspeed = jsonObj2.getString("pingjunspeed");
						String paiming = jsonObj2.getString("paiming");
						String totallicheng = jsonObj2.getString("totallicheng");
						String jifen = jsonObj2.getString("jifen");
						String level = jsonObj2.getString("level");
						String levelname = jsonObj2.getString("levelname");
						String touxiangpath = jsonObj2.getString("touxiangpath");
						String absday = jsonObj2.getString("absday");
												
						String banlvstate = jsonObj2.getString("banlvstate");
						
						String lng = jsonObj2.getString("lng");
						String lat = jsonObj2.getString("lat");
						String username = jsonObj2.getString("username");
						
						MyUtil.Update_MyBasicInfo("benzhoulicheng",benzhoulicheng);
						MyUtil.Update_MyBasicInfo("shangzhoulicheng",shangzhoulicheng);
						MyUtil.Update_MyBasicInfo("todaylicheng",todaylicheng);
						
						MyUtil.Update_MyBasicInfo("day1licheng",day1licheng);
						MyUtil.Update_MyBasicInfo("day2licheng",day2licheng);
						MyUtil.Update_MyBasicInfo("day3licheng",day3licheng);
						
						MyUtil.Update_MyBasicInfo("day4licheng",day4licheng);
						MyUtil.Update_MyBasicInfo("day5licheng",day5licheng);
						MyUtil.Update_MyBasicInfo("day6licheng",day6licheng);
						MyUtil.Update_MyBasicInfo("day7licheng",day7licheng);
	    				
						MyUtil.Update_MyBasicInfo("power",power);
	    				MyUtil.Update_MyBasicInfo("maxspeed",maxspeed);
	    				MyUtil.Update_MyBasicInfo("lightspeed",lightspeed);
	    				MyUtil.Update_MyBasicInfo("weilanradio",weilanradio);
	    				MyUtil.Update_MyBasicInfo("weilanmode",weilanmode);
	    				MyUtil.Update_MyBasicInfo("pingjunspeed",pingjunspeed);
	    				MyUtil.Update_MyBasicInfo("paiming",paiming);
	    				MyUtil.Update_MyBasicInfo("totallicheng",totallicheng);
	    				MyUtil.Update_MyBasicInfo("jifen",jifen);
	    				MyUtil.Update_MyBasicInfo("level",level);
	    				MyUtil.Update_MyBasicInfo("levelname",levelname);
	    				MyUtil.Update_MyBasicInfo("touxiangpath",touxiangpath);
	    				MyUtil.Update_MyBasicInfo("absday",absday);
	    				
	    				MyUtil.Update_MyBasicInfo("banlvstate",banlvstate);
	    				
	    				MyUtil.Update_MyBasicInfo("lng",lng);
	    				MyUtil.Update_MyBasicInfo("lat",lat);
	    				MyUtil.Update_MyBasicInfo("localusername",username);
	    				
	    				// Runs once per element, after that element's fields are stored.
	    				MyUtil.DeleteSomeData();	//---------删除旧数据
			        }		
				} catch (Exception e) 
				{
					MyUtil.DisPlayMyLog(e.getMessage());
				}
    			
    			
    			// The checks use contains and run in order, so "error:1" wins over later matches.
    			// If parsing failed before loginreturnmsg was read, it stays "" and matches
    			// nothing, and the user sees no dialog.
    			if(loginreturnmsg.contains("error:1"))
    			{
    				MyUtil.DisplayDialog(Login.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_ShaoInput2);
    			}else if(loginreturnmsg.contains("error:2"))
    			{
    				MyUtil.DisplayDialog(Login.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_NoDevice);
    			}else if(loginreturnmsg.contains("error:3"))
    			{
    				MyUtil.DisplayDialog(Login.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_UserPwdError);
    			}else if(loginreturnmsg.contains("ok"))
    			{
    				// Success replaces Login with MainTotalSet, using the same finish-then-start
    				// order as the other navigation.
    				Login.this.finish();
    				Intent intentMainTotalSet = new Intent(Login.this,MainTotalSet.class);
    				startActivity(intentMainTotalSet);
    			}
    		}else{
    			MyUtil.DisplayDialog(Login.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_InternetFail);
    		}
    	}
    }  
	
	
	
}
