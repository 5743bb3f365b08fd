/*
 * Runs the sign-up screen: it collects a user name, password, a phone number or email (chosen by
 * the stored language id) and a WeChat id, checks them locally, and sends them out as a broadcast
 * limited to this app's package. A verification code kept in stored basic info is sent by
 * broadcast to the entered contact; the user types it back into a dialog, and a match sets the
 * rightvcode flag that registration requires. Two receivers, registered in onCreate and removed in
 * onDestroy, handle the replies: the code reply opens the entry dialog, and the register reply
 * stores the returned profile values and, on success, saves the credentials and opens
 * MainTotalSet. onWindowFocusChanged sizes a left icon for each field to the field's measured
 * height.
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
import android.view.Window;
import android.widget.EditText;

import com.GALVIZO.mainframework.R;
import com.VELLEREN.main.TotalSet.MainTotalSet;
import com.VELLEREN.util.MyUtil;
import com.VELLEREN.util.MyUtilLanguage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvolin.view.CustomEditText;
import com.telvolin.view.CustomImageButtonRegister;
import com.telvolin.view.CustomImageButtonTouXiang;
import com.telvolin.view.CustomImageButtonVCode;
import com.evlevel.view.CustomTextViewRegister;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Register extends Activity {

	/**
	 * Going by their hints, field 1 holds the user name, field 2 the password, field 3 the phone
	 * (languageid 1) or email, and field 4 the WeChat id.
	 */
	private CustomEditText mEditText1;
	private CustomEditText mEditText2;
	private CustomEditText mEditText3;
	private CustomEditText mEditText4;

	/**
	 * Read from stored "locallanguage" in onCreate; the value 1 turns field 3 into a phone field
	 * and makes the WeChat field required.
	 */
	private int languageid=1;
	private BroadcastReceiver mBroadcastReceiver = null;  
	private BroadcastReceiver mBroadcastReceiverEmailVCode = null; 
	/**
	 * Replaced in onCreate by the stored "registervcode" entry, or by a newly created code saved
	 * back when that entry is shorter than four characters.
	 */
	private String Vcode="DF55FD23";
	/**
	 * Set to 1 after a correct code entry and to 0 after a wrong one; the register button refuses
	 * to send while it is 0 or less.
	 */
	private int rightvcode=0;
	/**
	 * Time of the last code send, null until the first one; it limits resends to one per minute.
	 */
	Date shangdate;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		languageid=Integer.parseInt(MyUtil.Query_MyBasicInfo("locallanguage"));
		Vcode=MyUtil.Query_MyBasicInfo("registervcode");
		// Storing the code means the same code survives a restart, so a code sent earlier still
		// matches after the screen is reopened.
		if(Vcode.length()<4)
		{
			Vcode=MyUtil.createCode();
			MyUtil.Update_MyBasicInfo("registervcode",Vcode);
		}
		mEditText1 = (CustomEditText) findViewById(R.id.editText1);
		mEditText2 = (CustomEditText) findViewById(R.id.editText2);
		mEditText3 = (CustomEditText) findViewById(R.id.editText3);
		mEditText4 = (CustomEditText) findViewById(R.id.editText4);
		
		mEditText1.setHint(MyUtilLanguage.Display_UserName);
		mEditText2.setHint(MyUtilLanguage.Display_Pwd);
		mEditText4.setHint(MyUtilLanguage.Display_WeChat);
		
		
		String localregisteremail=MyUtil.Query_MyBasicInfo("registeremail");
        String localphone=MyUtil.Query_MyBasicInfo("localphone");
        
		// Prefills field 3 with the contact saved by the code button, picking phone or email by
		// language; values of one character or fewer are ignored.
		if(languageid==1)
        {
			if(localphone.length()>1)    	
	  		   	 mEditText3.setText(localphone);
		}else
	    {
			if(localregisteremail.length()>1)    	
	  		   	 mEditText3.setText(localregisteremail);	
	    	
	    }
		 
		
		
		
		mCustomTextViewRegister=(CustomTextViewRegister) findViewById(R.id.textView1);		
        // The back arrow closes this screen and returns to DeviceNum.
        mCustomTextViewRegister.setOnClick(new CustomTextViewRegister.ICustomTextViewRegisterCoallBack() {      	       			
			@Override
			public void onClickButton(int mode) {
					Log.i("myerror", "左箭头");
				    Register.this.finish();
    				Intent intentDeviceNum = new Intent(Register.this,DeviceNum.class);		
    				startActivity(intentDeviceNum);			 
			}
	     });
		
		
        mCustomImageButtonRegister=(CustomImageButtonRegister) findViewById(R.id.imageButtonRegister);		
        mCustomImageButtonRegister.setOnClick(new CustomImageButtonRegister.ICoallBack() {        	        			
			@Override
			public void onClickButton(String SValue) {
					Log.i("mylog", "注册按钮");
				 
				    String smEditText1= mEditText1.getText().toString();
				    String smEditText2=mEditText2.getText().toString();
				    String smEditText3=mEditText3.getText().toString();
				    String smEditText4=mEditText4.getText().toString();
				    
				    // Checks run in order and only the first failure shows a dialog, e.g. name
				    // "ab" passes (2 characters) but password "12345" fails at 5 < 6. WeChat
				    // length is enforced only when languageid is 1.
				    if(smEditText1.length()<2)
					    MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_UsernameShort);
					else if(smEditText2.length()<6)
					    MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_PwdShort);
					else if(smEditText3.length()<5)
					    MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_EmailShort);
					else if(smEditText4.length()<5 &&languageid==1)
					    MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_WeChatShort);
					else if(rightvcode<=0)
						MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_CheckEmial);
					else
					{
						// The reply comes back as a "com.VELLEREN.Service.RegisterReturn"
						// broadcast, handled by MyBroadcastReceiver.
						Intent it =new Intent("com.VELLEREN.Service.RegisterQuery");
						it.setPackage(getPackageName());
						it.putExtra("devid", MyUtil.server_devid);
						it.putExtra("username", smEditText1);
						it.putExtra("pwd", smEditText2);
						it.putExtra("email", smEditText3);
						// An empty WeChat field is sent as "0" rather than an empty string.
						if(smEditText4.length()<1)
						{
							it.putExtra("weixin", "0");
							 MyUtil.DisPlayMyLogTag("myerror", "1");
						}
						else
						{
							it.putExtra("weixin",smEditText4);
							 MyUtil.DisPlayMyLogTag("myerror", "2");
						}
						sendBroadcast(it);
					}
			}
	     });
        
        
        // Request code 0 is the value onActivityResult matches to reload the avatar.
        mCustomImageButtonTouXiang=(CustomImageButtonTouXiang) findViewById(R.id.imageButtonRegisterTouXiang);
        mCustomImageButtonTouXiang.setOnClick(new CustomImageButtonTouXiang.ITouXiangCoallBack() {      	       			
			@Override
			public void onClickButton(String SValue) {
					Log.i("mylog", "注册头像按钮");
					Intent intent = new Intent(Register.this,TouXiangActivity.class);		
    		    	startActivityForResult(intent,0);		
			}
	     });
        
        
        
        mCustomImageButtonVCode=(CustomImageButtonVCode) findViewById(R.id.customimagebuttonvcode);
        mCustomImageButtonVCode.setOnClick(new CustomImageButtonVCode.IVCodeCoallBack() {      	       			
			@Override
			public void onClickButton(String SValue) {
					Log.i("mylogT", "验证邮箱按钮");
				// Saves the contact under the key for the current language so onCreate can prefill
				// it next time.
				if(mEditText3.getText().toString().length()>1)	
				{
					if(languageid==1)
						MyUtil.Update_MyBasicInfo("localphone", mEditText3.getText().toString());
					else
				        MyUtil.Update_MyBasicInfo("registeremail", mEditText3.getText().toString());
				}
				// The first press sends at once. A later press sends only if more than 60 s have
				// passed, e.g. presses at 0 s and 45 s give seconds 45, so a code dialog opens
				// instead; a press at 65 s resends and resets shangdate.
				if(shangdate==null)
				{
					 	shangdate=new Date(); 					 	
					 	Intent it =new Intent("com.VELLEREN.Service.EmailVCode");
					 	it.setPackage(getPackageName());
						it.putExtra("vcode", Vcode);
						it.putExtra("email", mEditText3.getText().toString());
						sendBroadcast(it);
				}else						
				{
					Date bendate=new Date();
				    long diff = bendate.getTime() - shangdate.getTime();   
				    // abs keeps the gap positive if the clock was set backwards.
				    diff= Math.abs(diff);				  
				    // Integer division truncates, so 60999 ms gives 60, which is not above 60; at
				    // least 61 s are needed to resend.
				    long seconds = diff / (1000);    	  
				    MyUtil.DisPlayMyLog("seconds:"+seconds+",diff:"+diff );
				    if(seconds>60)
				    {
				    	shangdate=new Date(); 
					 	Intent it =new Intent("com.VELLEREN.Service.EmailVCode");
					 	it.setPackage(getPackageName());
						it.putExtra("vcode", Vcode);
						it.putExtra("email", mEditText3.getText().toString());
						sendBroadcast(it);
				    }else //直接弹出选着对话框
				    {
				    	
				    	// Lets the user enter a code already sent without a new send; the check
				    	// ignores case.
				    	final EditText inputServer = new EditText(Register.this);
				    	inputServer.setHint(MyUtilLanguage.Display_InPutVcode);
				    	AlertDialog.Builder builder = new AlertDialog.Builder(Register.this);
				    	builder.setTitle(MyUtilLanguage.Display_SendEmailOk2).setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
				    			.setNegativeButton(MyUtilLanguage.Display_Cancl, null); 
				    	builder.setPositiveButton(MyUtilLanguage.Display_OK, new DialogInterface.OnClickListener() { 	    		 
	    		 			@Override
	    		 			public void onClick(DialogInterface dialog, int which) { 
	    		 				 String InputVcode=inputServer.getText().toString();	    		 				
	    		 				 if(Vcode.equalsIgnoreCase(InputVcode))
					             {
					            	 MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_CheckOk); 	
					            	 rightvcode=1;
					             }
								 else
								 {
									 MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_CheckFail); 	
									 rightvcode=0;
								 }
	    		 			}}); 
	    		 			builder.show();
				    }					
				} 				
			}
	     });
        
                  
        //注册广播接
        mBroadcastReceiver =new MyBroadcastReceiver();
        // Both receivers accept only senders holding MyUtil.BROADCAST_PERMISSION.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.VELLEREN.Service.RegisterReturn");
        registerReceiver(mBroadcastReceiver, filter, MyUtil.BROADCAST_PERMISSION, null);
        
        mBroadcastReceiverEmailVCode =new MyBroadcastReceiverEmailVCode();
        IntentFilter filterEmailVCode = new IntentFilter();
        filterEmailVCode.addAction("com.VELLEREN.Service.EmailVCodeReturn");
        registerReceiver(mBroadcastReceiverEmailVCode, filterEmailVCode, MyUtil.BROADCAST_PERMISSION, null);
	}	

	@Override
	public void onDestroy()
	{
		super.onDestroy();	
		// Both receivers are always registered in onCreate, so both are unregistered here.
		unregisterReceiver(mBroadcastReceiver);  
		unregisterReceiver(mBroadcastReceiverEmailVCode); 
		// 回收进程
		MyUtil.ProcessQuit(Register.this);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The measured height is nonzero only after layout, which is why this runs on focus
		// change; it runs on every focus change and rebuilds all four icons each time.
		int mEditTextHeight=mEditText1.getMeasuredHeight();
		Bitmap NameBitmap=MyUtil.LoadBitmapUseImageLoaderFromDrawable(this, R.drawable.logo_username);	
		Bitmap newNameBitmap=resizeImage(NameBitmap,mEditTextHeight,mEditTextHeight);
		Drawable drawable= new BitmapDrawable(getResources(), newNameBitmap);
		// setCompoundDrawables draws by the bounds given, so the bounds must be set; a 96 px field
		// gets a 96 x 96 icon.
		drawable.setBounds(0, 0,mEditTextHeight, mEditTextHeight);//第一0是距左边距离，第二0是距上边距离，mEditTextHeight分别是长宽
		mEditText1.setCompoundDrawables(drawable,null, null, null);//只放左边
		
		Bitmap PwdBitmap=MyUtil.LoadBitmapUseImageLoaderFromDrawable(this, R.drawable.logo_password);	
		Bitmap newPwdBitmap=resizeImage(PwdBitmap,mEditTextHeight,mEditTextHeight);
		Drawable drawablePwd= new BitmapDrawable(getResources(), newPwdBitmap);
		drawablePwd.setBounds(0, 0,mEditTextHeight, mEditTextHeight);//第一0是距左边距离，第二0是距上边距离，mEditTextHeight分别是长宽
		mEditText2.setCompoundDrawables(drawablePwd,null, null, null);//只放左边

		Bitmap EmailBitmap;
		// The phone hint set here for languageid 1 matches the phone prefill and the "localphone"
		// key used elsewhere.
		if(languageid==1)
		{	
		     EmailBitmap=MyUtil.LoadBitmapUseImageLoaderFromDrawable(this, R.drawable.logo_sms);	
		     mEditText3.setHint(MyUtilLanguage.Display_Phone);
		}
		else 
		{
			EmailBitmap=MyUtil.LoadBitmapUseImageLoaderFromDrawable(this, R.drawable.logo_email);	
		    mEditText3.setHint(MyUtilLanguage.Display_Emial);
		}
		Bitmap newEmailBitmap=resizeImage(EmailBitmap,mEditTextHeight,mEditTextHeight);
		Drawable drawableEmail= new BitmapDrawable(getResources(), newEmailBitmap);
		drawableEmail.setBounds(0, 0,mEditTextHeight, mEditTextHeight);//第一0是距左边距离，第二0是距上边距离，mEditTextHeight分别是长宽
		mEditText3.setCompoundDrawables(drawableEmail,null, null, null);//只放左边
		
		
		Bitmap WeiXinBitmap=MyUtil.LoadBitmapUseImageLoaderFromDrawable(this, R.drawable.logo_weixin);	
		 Bitmap newWeiXinBitmap=resizeImage(WeiXinBitmap,mEditTextHeight,mEditTextHeight);
		 Drawable drawableWeiXin= new BitmapDrawable(getResources(), newWeiXinBitmap);
		 drawableWeiXin.setBounds(0, 0,mEditTextHeight, mEditTextHeight);//第一0是距左边距离，第二0是距上边距离，mEditTextHeight分别是长宽
		 mEditText4.setCompoundDrawables(drawableWeiXin,null, null, null);//只放左边
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			try
			{					
					String buftouxiangpath="file://"+MyUtil.Query_MyBasicInfo("localtouxiangpath");
					MyUtil.DisPlayMyLogTag("mylogT", "从数据库读取到:"+buftouxiangpath);
					Bitmap bmp=ImageLoader.getInstance().loadImageSync(buftouxiangpath);
					// A failed load leaves the button's current image.
					if (bmp != null)
						mCustomImageButtonTouXiang.SetSelfBitmap(bmp);
			}catch(Exception e)
			{
				MyUtil.DisPlayMyLogTag("mylogT", e.getMessage());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	
	
	/**
	 * Scales each axis on its own, so aspect ratio is not kept: a 200 x 100 bitmap to 96 x 96 uses
	 * factors 0.48 and 0.96; the last argument turns on filtering.
	 */
	Bitmap resizeImage(Bitmap bitmap,int w,int h)
	 {
	  int width = bitmap.getWidth();
	  int height = bitmap.getHeight();

	  float scaleWidth = (float) w / width;
	  float scaleHeight = (float) h / height;

	  Matrix matrix = new Matrix();
	  matrix.postScale(scaleWidth, scaleHeight);
	
	  return Bitmap.createBitmap(bitmap, 0, 0,width, height, matrix, true);
	 }
	
	CustomImageButtonRegister mCustomImageButtonRegister;
	CustomTextViewRegister mCustomTextViewRegister;
	CustomImageButtonTouXiang mCustomImageButtonTouXiang;
	CustomImageButtonVCode mCustomImageButtonVCode;


	/**
	 * Handles the registration reply, expected as a JSON array in the "htmlstr" extra; a reply
	 * without "registerreturnmsg" is shown as a network failure.
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{  
			String htmlStr= intent.getStringExtra("htmlstr");
			
			if(htmlStr.contains("registerreturnmsg"))				 
		    {
				String registerreturnmsg="";
				try
				{
				    JSONArray json1=new JSONArray(htmlStr);					    
				    // Each element's fields are copied into stored basic info, and
				    // registerreturnmsg keeps the value from the last element read.
				    for(int i=0;i<json1.length();i++)
				    {
				    	JSONObject jsonObj2=json1.optJSONObject(i);
				    	registerreturnmsg=jsonObj2.getString("registerreturnmsg");
				    	
				    	// getString throws on a missing key, which jumps to the catch and skips
				    	// the remaining keys and DeleteSomeData for that element.
				    	String benzhoulicheng=jsonObj2.getString("benzhoulicheng");
				        String shangzhoulicheng=jsonObj2.getString("shangzhoulicheng");
				        String todaylicheng=jsonObj2.getString("todaylicheng");
				        String day1licheng=jsonObj2.getString("day1licheng");
				        String day2licheng=jsonObj2.getString("day2licheng");
				        String day3licheng=jsonObj2.getString("day3licheng");
				        String day4licheng=jsonObj2.getString("day4licheng");
				        String day5licheng=jsonObj2.getString("day5licheng");
				        String day6licheng=jsonObj2.getString("day6licheng");
				        String day7licheng=jsonObj2.getString("day7licheng");
				        String power=jsonObj2.getString("power");
				        String maxspeed=jsonObj2.getString("maxspeed");
				        String lightspeed=jsonObj2.getString("lightspeed");
				        String weilanradio=jsonObj2.getString("weilanradio");
				        String weilanmode=jsonObj2.getString("weilanmode");
				        String pingjunspeed=jsonObj2.getString("pingjunspeed");
				        String paiming=jsonObj2.getString("paiming");
				        String totallicheng=jsonObj2.getString("totallicheng");
				        String jifen=jsonObj2.getString("jifen");
				        String level=jsonObj2.getString("level");
				        String levelname=jsonObj2.getString("levelname");
				        String touxiangpath=jsonObj2.getString("touxiangpath");
				        String absday=jsonObj2.getString("absday");
				        String banlvstate=jsonObj2.getString("banlvstate");		        
				        String lng=jsonObj2.getString("lng");
				        String lat=jsonObj2.getString("lat");	
				        
				        MyUtil.Update_MyBasicInfo("benzhoulicheng", benzhoulicheng);
				        MyUtil.Update_MyBasicInfo("shangzhoulicheng", shangzhoulicheng);
				        MyUtil.Update_MyBasicInfo("todaylicheng", todaylicheng);
				        MyUtil.Update_MyBasicInfo("day1licheng", day1licheng);
				        MyUtil.Update_MyBasicInfo("day2licheng", day2licheng);
				        MyUtil.Update_MyBasicInfo("day3licheng", day3licheng);
				        MyUtil.Update_MyBasicInfo("day4licheng", day4licheng);
				        MyUtil.Update_MyBasicInfo("day5licheng", day5licheng);
				        MyUtil.Update_MyBasicInfo("day6licheng", day6licheng);
				        MyUtil.Update_MyBasicInfo("day7licheng", day7licheng);
				        MyUtil.Update_MyBasicInfo("power", power);
				        MyUtil.Update_MyBasicInfo("maxspeed", maxspeed);
				        MyUtil.Update_MyBasicInfo("lightspeed", lightspeed);
				        MyUtil.Update_MyBasicInfo("weilanradio", weilanradio);
				        MyUtil.Update_MyBasicInfo("weilanmode", weilanmode);
				        MyUtil.Update_MyBasicInfo("pingjunspeed", pingjunspeed);
				        MyUtil.Update_MyBasicInfo("paiming", paiming);
				        
				        MyUtil.Update_MyBasicInfo("totallicheng", totallicheng);
				        MyUtil.Update_MyBasicInfo("jifen", jifen);
				        MyUtil.Update_MyBasicInfo("level", level);
				        MyUtil.Update_MyBasicInfo("levelname", levelname);
				        MyUtil.Update_MyBasicInfo("touxiangpath", touxiangpath);				        
				        MyUtil.Update_MyBasicInfo("absday", absday);
				        MyUtil.Update_MyBasicInfo("banlvstate", banlvstate);
				        MyUtil.Update_MyBasicInfo("lng", lng);
				        MyUtil.Update_MyBasicInfo("lat", lat);		    
				        MyUtil.DeleteSomeData();
				    }
				 }
				 catch(Exception e)
				 {
					 MyUtil.DisPlayMyLog(e.getMessage());
				 }
				// Messages are matched in the order error:1 to error:4, then "ok"; a message
				// matching none shows nothing and keeps the screen open.
				if (registerreturnmsg.contains("error:1")) {
					MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice,
							MyUtilLanguage.Display_ShaoInput3);
				} else if (registerreturnmsg.contains("error:2")) {
					MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice,
							MyUtilLanguage.Display_NoDevice);
				} else if (registerreturnmsg.contains("error:3")) {
					MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice,
							MyUtilLanguage.Display_HaveSameUser);
				} else if (registerreturnmsg.contains("error:4")) {
					MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice,
							MyUtilLanguage.Display_HaveSameEmail);
				} else if(registerreturnmsg.contains("ok"))
				{
					 // Saves the typed name and password as the local login before leaving for
					 // MainTotalSet.
					 MyUtil.Update_MyBasicInfo("localusername", mEditText1.getText().toString());
					 MyUtil.Update_MyBasicInfo("localpwd", mEditText2.getText().toString());
				     Register.this.finish();
				     Intent intentMainTotalSet = new Intent(Register.this,MainTotalSet.class);		
					 startActivity(intentMainTotalSet);	
				}
		    }else
			{
				MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_InternetFail);				
			}
		}
	 }
	
	/**
	 * Handles the code-send reply: "error:1" is checked before "ok", and any other reply shows a
	 * send-error dialog.
	 */
	private class MyBroadcastReceiverEmailVCode extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{  
			String htmlStr= intent.getStringExtra("htmlstr");
            MyUtil.DisPlayMyLog(htmlStr);
            if(htmlStr.contains("error:1"))
              MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_ShaoInput0);	         
            else if(htmlStr.contains("ok"))
			{			 
			  	// Opens the same code entry as the resend dialog in the code button handler,
			  	// setting rightvcode to 1 or 0 by a case-insensitive comparison.
			  	final EditText inputServer = new EditText(Register.this);
			    inputServer.setHint(MyUtilLanguage.Display_InPutVcode);
			    
			    AlertDialog.Builder builder = new AlertDialog.Builder(Register.this);
			    builder.setTitle(MyUtilLanguage.Display_CheckEmial).setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
			    		.setNegativeButton(MyUtilLanguage.Display_Cancl, null); 
			
			    builder.setPositiveButton(MyUtilLanguage.Display_OK, new DialogInterface.OnClickListener() { 	    		 
			    	@Override
			    	public void onClick(DialogInterface dialog, int which) { 
			    	     String InputVcode=inputServer.getText().toString();					      
					     if(Vcode.equalsIgnoreCase(InputVcode))
					     {
					    	 MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_CheckOk); 	
					    	 rightvcode=1;
					     }
						 else
						 {
							 MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_CheckFail); 	
							 rightvcode=0;
						 }
			    	}}); 
			    builder.show();
			}else
			   MyUtil.DisplayDialog(Register.this, MyUtilLanguage.Display_Notice, MyUtilLanguage.Display_SendVcodeError);
			
		}
	}

}
