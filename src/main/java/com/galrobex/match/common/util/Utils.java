/*
 * Static helpers for a matching and chat Android app: GCM push registration, device and network
 * checks, binary/decimal conversion of interest bitmasks, SharedPreferences save/read pairs, chat
 * notifications, bitmap download and rounding, and loading topic data into shared lists. Most
 * helpers stand alone, and shared state lives in MatchGlobalVar. GCM_Reg writes the registration
 * id and its state there. setInterestCheckValue edits the strInterest builders that
 * MakeInterestValue turns into integers. InitServerData fills the topic lists that
 * getmMatchContent reads. Many preferences share the "MatchTalk" file, including REG_ID, which
 * GCM_Reg reads through getRegId. All three notification builders post under one id, so a new
 * notice replaces the one shown.
 */
package com.galrobex.match.common.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;
import com.galrobex.match.MatchConst;
import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.R;
import com.galrobex.match.Start_Activity;
import com.galrobex.match.TopicList;
import com.galrobex.match.TopicMainList;
import com.galrobex.match.chatting.ChattingActivity;
import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.dbhelper.MatchContentProvider;
import com.galrobex.match.dbhelper.MatchTopContentProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 공통 유틸리티 함수 모음
 */
public class Utils 
{
	/**
	 * GCM Reg
	 * @param ctx
	 */
    public static void GCM_Reg(Context ctx)
    {
		/*
		 * 디바이스, 매니패스트 , 등록 검증
		 */		
		try 
	    {
			// Any exception from these checks, such as on a device without GCM support, ends the
			// method early, so no registration state in MatchGlobalVar changes.
			GCMRegistrar.checkDevice(ctx);
			GCMRegistrar.checkManifest(ctx);
			GCMRegistrar.isRegistered(ctx);
		} catch (Exception e) 
		{
			Log.e("GCM","This device can't use GCM");
			return;
		}		
			
		// getRegistrationId gives the id GCM keeps on the device; an empty string means there is
		// none, and that case leads to a fresh registration below.
		String regId = GCMRegistrar.getRegistrationId(ctx);
		
		if (!("".equals(regId)))
		{
			Log.e("GCM","Already Registered : " + regId);	
			Log.e("GCM","RegisteredID length : " + regId.length());
			// The current id is published globally before it is compared with the copy kept in
			// preferences.
			MatchGlobalVar.UserInfo.regID = regId; 

			// A stored id that differs, including none stored, sets REG_CHANGE and saves the new id.
			// A match sets REG_PASS.
			if(!getRegId(ctx).equals(regId))
			{		
				Log.e("GCM","ReSave Registered : " + regId);	
				MatchGlobalVar.setStateRegId(MatchGlobalVar.REG_CHANGE);
				SaveRegId(regId,ctx);
			}
			else	
				MatchGlobalVar.setStateRegId(MatchGlobalVar.REG_PASS);
			
		}else
		{
			Log.e("GCM","Registered False!");
			// GCMRegistrar.register works asynchronously and delivers the new id through the GCM
			// callback, so on this path neither UserInfo.regID nor the stored REG_ID is set.
			GCM_Register(ctx);		
		}			
    }

    /**
     * GCM Register
     * @param ctx
     */
    private static void GCM_Register(Context ctx)
    {
    	// Any existing registration is dropped first, so register always starts from an
    	// unregistered state.
    	if (GCMRegistrar.isRegistered(ctx)) 
		{
	        GCMRegistrar.unregister(ctx);
	        Log.e("GCM","unregister !!!");			
		}			
	        
    	// The second argument is the GCM sender id that the registration is made for.
    	GCMRegistrar.register(ctx, "YOUR_GCM_SENDER_ID");
		Log.e("GCM","register !!!");	        
    }
    
    /**
     * Activity에 해당하는 EditText를 리턴한다.
     * @param act Activity
     * @param RItem	R:: EditText Resource
     * @return  EditText
     */
	public static EditText getEditText(Activity act, int RItem)
	{
		EditText tmpET;
		// The cast assumes the view with this id is an EditText; another view type throws
		// ClassCastException, and an unknown id yields null.
		tmpET = (EditText)act.findViewById(RItem);
		
		return tmpET;
	}
	
	/**
	 * 입력된  Activity 객체 중에서 EditText값을 리턴한다.
	 * @param act Activity
	 * @param RItem	 R:: EditText Resource
	 * @return EdiText Value ("" ==> null 값이면 "" 다 !)
	 */
	public static String getEditTextVal(Activity act, int RItem)
	{
		EditText tmpET;
		String tmp;
		// Same lookup as getEditText, but the text is read at once, so a missing view throws
		// NullPointerException here instead of returning null.
		tmpET = (EditText)act.findViewById(RItem);
		tmp = tmpET.getText().toString();
		if(tmp == null)
			tmp = "";
			
		return tmp;
	}

	/**
	 * Input Alpha Numeric Only 
	 */
	public static InputFilter filterAlphaNum = new InputFilter()
	{
		// InputFilter contract: returning "" replaces the inserted text with nothing, which
		// rejects it, while returning null keeps the text as typed.
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
		{
			// The pattern is tested against the whole source, not just source[start, end). Pasting
			// "ab!" drops all three characters, not only "!".
			Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
			// A deletion passes an empty source. The + quantifier does not match it, so "" is
			// returned, and that equals the deletion anyway, so deleting still works.
			if (!ps.matcher(source).matches())
			{
				return "";
			}
			return null;
		}
	};
	
	/**
	 * 디바이스에 등록된 구글계정을 확인하는 함수이다. 
	 * @param ctx Context
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getGoogleAccounts(Context ctx) {
	    // Only accounts whose type is "com.google" are kept; with none on the device the list is
	    // empty, never null.
	    ArrayList<String> accountNames = new ArrayList<String>();
	    
	    AccountManager manager = AccountManager.get(ctx);
	    Account[] accounts = manager.getAccounts();
	    
	    for (Account account : accounts) 
	    {
	    	if ("com.google".equals(account.type))
	    	{
	    		
	    		accountNames.add(account.name);      
	    	}
		}
	    if(accountNames.isEmpty()){
	    }
	    return accountNames;
	}
	
	/**
	 * 디바이스상이 전화번호를 가져오는 함수이다.
	 * @param act
	 * @return String
	 */
	public static String getMyPhoneNumber(Activity act)
	{
		TelephonyManager mTelephonyMgr;
		/*
		 * LINE1: 자신의 MDN을 출력
		 */
		mTelephonyMgr = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE); 
		
		// getLine1Number can be null when the SIM does not expose the number; it is turned into ""
		// so callers can compare without a null check.
		String tmp = mTelephonyMgr.getLine1Number();
		if(tmp==null)
			tmp="";
		
		return tmp;
	}	
	/**
	 * Stream Copy
	 * @param is InputStream
	 * @param os OutputStream
	 */
	public static void CopyStream(InputStream is, OutputStream os) 
	{
		// CopyStream moves data in 1024-byte chunks until read returns -1. Neither stream is
		// flushed or closed here, so the caller owns both.
		final int buffer_size=1024;
		
		try 
		{
			byte[] bytes=new byte[buffer_size];
			for(;;)
	        {
	          	// read may return fewer bytes than asked, so only count bytes are written each
	          	// pass. Any exception stops the copy silently, leaving os with what was already
	          	// written.
	          	int count=is.read(bytes, 0, buffer_size);
	          	if(count==-1)
	          		break;
	          	os.write(bytes, 0, count);
	        }	          		        	        
		} 
		catch(Exception ex)
		{}
	}

	/**
	 * 현재 네트워크 접속이 가능한지 검사하는 함수이다.
	 * @param context Context
	 * @return boolean
	 */
	public static boolean checkNetworkConnection(Context context) 
	{
		boolean isuse = false;
		
		try 
		{
			// Mobile, Wi-Fi and WiMAX are checked separately, and any one connected makes the
			// result true. A type the device lacks gives null info and counts as not connected.
			// Any exception, such as a missing permission, yields false.
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo nim = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo niw = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo niWibro = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			
			boolean bMobile =  false;
			if(nim != null && nim.isConnected()){
				bMobile = true;
    		}
			
			boolean bWIFI = false;
	    	if(niw != null && niw.isConnected()){
	    		bWIFI = true;
	    	}
	    	
	    	boolean bWibro = false;
	    	if(niWibro != null && niWibro.isConnected())
	    	{
	    		bWibro = true;
	    	}
	    	
			if(bMobile)
			{
				isuse = true;
			}
			
			if(bWIFI)
			{
				isuse = true;
	        }
	    	
	    	if(bWibro)
	    	{
				isuse = true;
	    	}
		}catch(Exception e)
		{
			
		}
		return isuse;
	}	
	
	/**
	 * 디버깅 모드 세팅 함수 
	 * @param context
	 * @return void 
	 */
	public static void SetDebugmode(Context context)
	{
		boolean isDebugMode =false;
		PackageInfo packageInfo = null;
		
		 try 
		 {
		  packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		 } catch (PackageManager.NameNotFoundException e1) 
		 {
		  e1.printStackTrace();
		 }
		 
			// FLAG_DEBUGGABLE comes from the manifest's debuggable attribute, so a debug build
			// switches ViaDebug's mode on and a release build switches it off.
			int flags = packageInfo.applicationInfo.flags;
			
			if ((flags &ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			 {
			  isDebugMode = true;
			 }
			
			ViaDebug.i("Via Carpool", "before DEBUG MODE = " + isDebugMode);
			ViaDebug.update_debugmode(isDebugMode);
			ViaDebug.i("Via Carpool", "after DEBUG MODE = " + isDebugMode);
	}
	
	
	/**
	 * 선택한 Match활성화 리스트 MatchGlobalVar.gTopicListArrayList 
	 * @param void
	 * @return string 
	 */
	public static String getmMatchContent() 
	{
		// getmMatchContent walks the main topics in list order. For each one it takes the checked
		// sub topics (bChecked == 1) whose MainTopicNo matches and joins their names with ", ".
		// Example: main topics A then B, with checked "x" under B and "y" under A, gives "y, x".
		// Nothing checked gives "".
		final StringBuilder strTmp = new StringBuilder();
		TopicMainList listMain = null;
		TopicList list = null;
		
		for(int row=0; row<MatchGlobalVar.gTopicMainListArrayList.size(); row++)
		{
			listMain = MatchGlobalVar.gTopicMainListArrayList.get(row);
			
			for(int i=0; i<MatchGlobalVar.gTopicListArrayList.size(); i++)
			{
				list = MatchGlobalVar.gTopicListArrayList.get(i);
				if(listMain.MainTopicNo == list.MainTopicNo)
				{
					if(list.bChecked == 1)
					{
						if(strTmp.length() == 0)
							strTmp.append(String.format("%s", list.strSubTopic));
						else
							strTmp.append(String.format(", %s", list.strSubTopic));
					}
				}
			}
		}
		
		return strTmp.toString(); 
	}
	
	/**
	 * Bin값을 Dec값으로 형변환해주는 함수
	 * @param String
	 * @return String
	 */
	public static String getMatchBinToDec(String strBinary) 
	{
		// Integer.parseInt with radix 2 throws NumberFormatException on empty or non-binary text.
		// Example: "1010" becomes 10 and is returned as "10".
		final int targetDec = Integer.parseInt(strBinary,2);
		
		return String.valueOf(targetDec);
	}

	/**
	 * strBinary 값을 Decimal 값의 Int형으로 리턴하는 함수
	 */
	public static int getMatchBinToDecReturnInt(String strBinary) 
	{
		// Same parse as getMatchBinToDec, returned as an int; MakeInterestValue relies on it.
		final int targetDec = Integer.parseInt(strBinary,2);
		
		return targetDec;
	}	
	
	
	/**
	 * Dec값을 Bin값으로 형변환해주는 함수
	 * @param Int
	 * @return String
	 */
	public static String getMatchDecToBin(int nDec) 
	{
		// Prepends as many zeros as the binary length mod 4. Example: 5 is "101", length 3, and
		// becomes "000101"; 2 is "10" and becomes "0010"; lengths divisible by 4 stay unchanged. A
		// negative value gives 32 two's-complement digits, left unchanged.
		final String strBin = Integer.toBinaryString(nDec);
		String strTemp = strBin;
		
		int length = strBin.length()%4;
		if(length==1){
			strTemp=String.format("0%s", strBin);
		}else if(length==2){
			strTemp=String.format("00%s", strBin);
		}else if(length==3){
			strTemp=String.format("000%s", strBin);
		}
		return strTemp;
	}

	/**
	 * Dec값을 Bin값으로 형변환해주는 함수
	 * data	-- string 형태의 decimal값
	 * @return String
	 */
	public static String getMatchDecToBin(String strDec) 
	{
		// The decimal text is parsed first, and a non-numeric string throws NumberFormatException.
		// The zero prefix then follows the same length-mod-4 rule as the int overload.
		int changedDec = Integer.parseInt(strDec);
		
		String strBin = Integer.toBinaryString(changedDec);
		String strTemp = strBin;
				
		int length = strBin.length()%4;
		if(length==1){
			strTemp=String.format("0%s", strBin);
		}else if(length==2){
			strTemp=String.format("00%s", strBin);
		}else if(length==3){
			strTemp=String.format("000%s", strBin);
		}
		return strTemp;
	}

	/**
	 * Left-pads the binary form with zeros up to binlength. Example: (5, 8) gives "00000101". When
	 * the binary form is already longer, the loop does not run and nothing is cut, so (300, 8)
	 * gives the full 9 digits.
	 */
	public static String getMatchDecToBin(int nDec, int binlength)
	{
		String strBin = Integer.toBinaryString(nDec);
		StringBuilder strReturn = new StringBuilder();
		
		int positionLength = strBin.length();
		
	   	for(int i=0; i<(binlength-positionLength); i++)
	   	{
	   	    strReturn.append("0");
	   	}	
	   		   	
	   	strReturn.append(strBin);
		
		return strReturn.toString();
	}
	
	/**
	 * String형 Decimal 값을 지정된 길이만큼의 Bin 문자열로 리턴하는 함수
	 * @param String strDec, int binlength
	 * @return String
	 */
	public static String getMatchDecToBin(String strDec, int binlength)
	{
		// Parses the decimal text, which throws NumberFormatException if it is not a number, then
		// pads exactly like the int overload above.
		int changedDec = Integer.parseInt(strDec);
		
		String strBin = Integer.toBinaryString(changedDec);
		StringBuilder strReturn = new StringBuilder();
		
		int positionLength = strBin.length();
		
	   	for(int i=0; i<(binlength-positionLength); i++)
	   	{
	   	    strReturn.append("0");
	   	}	
	   		   	
	   	strReturn.append(strBin);
		
		return strReturn.toString();
	}

	/**
	 * 문자열을 뒤집어서 리턴
	 * @param str
	 * @return String
	 */
	public static String getReverseString(String str)
	{
		StringBuilder temp = new StringBuilder();
		
		temp.append(str); 
		temp.reverse();

		return temp.toString();
	}

	/**
	 * Overwrites the single character at index colum of one of four StringBuilders with the
	 * decimal text of bChecked; interNum 1 to 4 picks the builder, and any other value only logs.
	 * colum past the builder's length makes replace throw StringIndexOutOfBoundsException. A
	 * bChecked other than 0 or 1 puts a non-binary digit or extra characters in the builder, which
	 * MakeInterestValue's radix-2 parse then rejects or misreads.
	 */
	public static void setInterestCheckValue(int interNum, int colum, int bChecked)
	{
		switch(interNum)
		{
			case 1:
				MatchGlobalVar.strInterest1.replace(colum, colum+1, String.format("%d", bChecked));
				break;

			case 2:
				MatchGlobalVar.strInterest2.replace(colum, colum+1, String.format("%d", bChecked));
				break;

			case 3:
				MatchGlobalVar.strInterest3.replace(colum, colum+1, String.format("%d", bChecked));
				break;

			case 4:
				MatchGlobalVar.strInterest4.replace(colum, colum+1, String.format("%d", bChecked));
				break;

			default:
				ViaDebug.e("영역 오류... Error");
				break;
		}
	}	
	
	/**
	 * Each builder is reversed before parsing, so index 0 becomes the least significant bit.
	 * Example: "1100" reverses to "0011", which is 3, meaning columns 0 and 1 are checked. An
	 * empty builder makes parseInt throw NumberFormatException. Call this after
	 * setInterestCheckValue so the integers reflect the latest edits.
	 */
	public static void MakeInterestValue()
	{
		MatchGlobalVar.interest1 = getMatchBinToDecReturnInt(getReverseString(MatchGlobalVar.strInterest1.toString()));
		MatchGlobalVar.interest2 = getMatchBinToDecReturnInt(getReverseString(MatchGlobalVar.strInterest2.toString()));
		MatchGlobalVar.interest3 = getMatchBinToDecReturnInt(getReverseString(MatchGlobalVar.strInterest3.toString()));
		MatchGlobalVar.interest4 = getMatchBinToDecReturnInt(getReverseString(MatchGlobalVar.strInterest4.toString()));
	}	
	
	/**
	 * OS Version 확인
	 */
	public static int getOsVersionInt() 
	{
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * Print OS System Information
	 * @param context
	 */
	public static void printSystemInformation(Context context)
	{
		 /*IMEI*/		
		 TelephonyManager m_telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		 // Logs build fields, telephony identifiers, the Wi-Fi MAC, the Android ID and the serial
		 // through ViaDebug, and returns nothing.
		 WifiManager wfmanager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		 WifiInfo info = wfmanager.getConnectionInfo();

		 // getDeviceId and getSubscriberId need the phone-state permission; without it they throw
		 // SecurityException, which is not caught here.
		 String imei = m_telephonyManager.getDeviceId();
		 String imsi = m_telephonyManager.getSubscriberId();
		 WifiInfo wifiInfo = wfmanager.getConnectionInfo(); 
		 String macAddress = wifiInfo.getMacAddress();
		 String android_id = Settings.Secure.getString(context.getContentResolver(),
		 	     Settings.Secure.ANDROID_ID);

		 ViaDebug.i("BOARD",Build.BOARD);
		 ViaDebug.i("BRAND",Build.BRAND);
		 ViaDebug.i("CPU_ABI", Build.CPU_ABI);
		 ViaDebug.i("DEVICE", Build.DEVICE);
		 ViaDebug.i("DISPLAY", Build.DISPLAY);
		 ViaDebug.i("FINGERPRINT",Build.FINGERPRINT);
		 ViaDebug.i("HOST",Build.HOST);
		 ViaDebug.i("ID",Build.ID);
		 ViaDebug.i("MANUFACTURER",Build.MANUFACTURER);
		 ViaDebug.i("MODEL",Build.MODEL);
		 ViaDebug.i("PRODUCT",Build.PRODUCT);
		 ViaDebug.i("TAGS",Build.TAGS);
		 ViaDebug.i("TYPE",Build.TYPE);
		 ViaDebug.i("USER",Build.USER);
		 ViaDebug.i("VERSION_INT", "INT " + Utils.getOsVersionInt());
		 
		 ViaDebug.w("###","imei : " + imei + "\nimsi : " + imsi + "\nmac : " + macAddress
		             + "\nandroid_id : " + android_id);
		 
		 ViaDebug.e(" MDN 번호 " + m_telephonyManager.getLine1Number());
		 ViaDebug.e(" IMEI " + m_telephonyManager.getDeviceId());
		 ViaDebug.e(" MAC 주소 " + info.getMacAddress()); 
		 ViaDebug.e(" 국가코드 " + m_telephonyManager.getNetworkCountryIso());
		 ViaDebug.e(" 망 사업자 코드 MCC+MNC " + m_telephonyManager.getNetworkOperator());
		 ViaDebug.e(" 망 사업자명 " + m_telephonyManager.getNetworkOperatorName()); 
		 ViaDebug.e(" 가입자 ID " + m_telephonyManager.getSubscriberId());		 
		 ViaDebug.e(" SIM카드 상태 " + m_telephonyManager.getSimState());	
		 ViaDebug.e(" Serial 번호  =  " + getProductSerialNumber());
	}

	/**
	 * Get Product Serial Number 
	 * @return
	 */
	public static String getProductSerialNumber()
	{
		String sDeviceID=null;
		
		try {
			// Reads the "ro.serialno" property by calling the static get(String) of
			// android.os.SystemProperties through reflection; the receiver passed to invoke is
			// ignored for a static method.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			// Each listed reflection failure prints a stack trace and leaves sDeviceID null, so
			// callers must handle null. Other runtime exceptions pass through.
			sDeviceID = (String) get.invoke(c, "ro.serialno");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}


		return sDeviceID;
	}
	
	/**
	 * 단말기 IP정보를 스트링 형태로 리턴
	 * @return String
	 */
	public static String getLocalIPAddress() 
	{
	    try 
	    {
	        // Returns the first non-loopback address found, scanning interfaces and then their
	        // addresses in enumeration order. It can be an IPv6 text form as well as IPv4. null
	        // comes back when nothing qualifies or when a SocketException occurs.
	        for (Enumeration<NetworkInterface> en = NetworkInterface
	                .getNetworkInterfaces(); en.hasMoreElements();) 
	        {
	            NetworkInterface inff = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = inff
	                    .getInetAddresses(); enumIpAddr.hasMoreElements();) 
	            {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress()) 
	                {
	                    return inetAddress.getHostAddress().toString();
	                }
	            }
	        }
	    } 
	    catch (SocketException ex) 
	    {
	        ex.printStackTrace();
	    }

	    return null;
	}
	
	/**
	 * thread sleep
	 * @param milsec
	 */
	public static void delay(long milsec) 
	{
		// An interrupt ends the sleep early, and the method then returns normally without
		// rethrowing.
		try {
			Thread.sleep(milsec);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 앱 버전명을 리턴
	 * @param context
	 * @return String
	 */
	public static String getVersionName(Context context)
	{
		String s = null;
		try
		{
			// Flags 0 asks for no extra package data; versionName is enough. s stays null if the
			// lookup fails or the manifest sets no version name.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			s = pi.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{

		}
		return s;
	}	

	/**
	 * A version name as a number that compares as versions do: the major, minor and patch parts
	 * (each below 1000) make one number, so "1.10" (1010000) is above "1.9" (1009000) and "1.2"
	 * equals "1.2.0". A part that is not a number throws NumberFormatException.
	 * @param versionName
	 * @return int
	 */
	public static int versionNumber(String versionName)
	{
		String[] parts = versionName.split("\\.");
		int number = 0;
		for (int i = 0; i < 3; i++)
		{
			number = number * 1000 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
		}
		return number;
	}

	/**
	 * 친구 정렬 방식 Preference save
	 * @param sort, context
	 * @return void
	 */
    public static void setFriendSorting(int sort, Context context){ 
		// The sort mode has its own preference file, whose key has the same name as the file.
		// commit writes synchronously before returning.
		SharedPreferences pref = context.getSharedPreferences("FRIEND_SORTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= pref.edit();
		editor.putInt("FRIEND_SORTING", sort);
		editor.commit();
	}
	
    /**
	 * 친구 정렬 방식 Preference restore
	 * @param context 
	 * @return int
	 */
   public static int getFriendSorting(Context context){ 
		SharedPreferences pref = context.getSharedPreferences("FRIEND_SORTING", Context.MODE_PRIVATE);
		// 2 is returned when no sort mode was ever saved.
		return pref.getInt("FRIEND_SORTING", 2);
   }
    
	/**
	 * 가이드 화면 확인 여부 Preference save
	 * @param type, context
	 * @return void
	 */
	public static void setGuideView(String type, Context context){
		// type is used as the key, and only true is ever written, so no method here clears a guide
		// flag once it is set.
		SharedPreferences pref = context.getSharedPreferences("GUIDE_VIEW", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= pref.edit();
		editor.putBoolean(type, true);
		editor.commit();
	}
	   
	public static boolean getGuideView(String type, Context context){
		boolean flag = false;
		SharedPreferences pref = context.getSharedPreferences("GUIDE_VIEW", Context.MODE_PRIVATE);
		// An unseen guide type reads as false.
		flag = pref.getBoolean(type, false);
		return flag;	 
	}
	
	/**
	 * MyProfile MAIL_INFO 번호 Preferense save
	 * @param id, context
	 * @return void
	 */
	public static void SaveMailID(String id,Context context)
	{
		// The mail id is stored under MAIL_INFO in the shared "MatchTalk" file; the log line shows
		// whether commit succeeded.
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("MAIL_INFO", id);		
		if(editor.commit())
			ViaDebug.Log("Preferense save sucessfull ["+id+"]");
		else
			ViaDebug.e("Preferense save Failed...");
	}

	public static String ReadMailID(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		// "-1" means nothing was saved, so callers must compare with that rather than with null.
		return pref.getString("MAIL_INFO", "-1");	
	}
	
	/**
	 * UNIQUE_ID Preference save
	 * @param id, context
	 * @return void
	 */
	public static void SaveUniqueID(String id, Context context)
	{
		// Stored under UNIQUE_ID in "MatchTalk"; getUniqueID likewise returns "-1" when nothing
		// was saved.
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("UNIQUE_ID", id);		
		if(editor.commit())
			ViaDebug.Log("Preferense save sucessfull ["+id+"]");
		else
			ViaDebug.e("Preferense save Failed...");
	}

	public static String getUniqueID(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		return pref.getString("UNIQUE_ID", "-1");
	}

	/**
	 * SOCKET_IP, SOCKET_PORT Preferense save
	 * @param SocketIP, SocketPort, context
	 * @return void
	 */
	public static void SaveSocketInfo(String SocketIP, String SocketPort, Context context)
	{
		// IP and port go into one editor and one commit, so both are written together or neither
		// is.
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("SOCKET_IP", SocketIP);		
		
		editor.putString("SOCKET_PORT", SocketPort);		
		if(editor.commit())
			ViaDebug.Log("SOCKET pref save sucessfull ["+SocketIP+"]" +"["+SocketPort+"]");
		else
			ViaDebug.e("SOCKET pref save Failed...");
	}

	public static String getSocketIP(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		// When no IP was saved, the built-in default host is returned.
		return pref.getString("SOCKET_IP", "203.0.113.10");
	}

	public static int getSocketPort(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		// The port is kept as text; parseInt throws NumberFormatException if the saved text is not
		// a number, for example "".
		String tempPort = pref.getString("SOCKET_PORT", "8120");
		int port = Integer.parseInt(tempPort);
		return port;
	}	
	
	/**
	 * 소켓 서버 버전 save
	 * @param context
	 * @return void
	 */
	public static void SavePushSocketVersionConfig(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The current global SocketServerVersion is what gets stored, so set it before calling.
		editor.putLong("SOCKET_VERSION", MatchGlobalVar.SocketServerVersion);		
		if(editor.commit())
			ViaDebug.Log("Preferense save sucessfull SavePushMessageConfig");
		else
			ViaDebug.e("Preferense save Failed...");
	}
	
	/**
	 * get Push Socket Version Config
	 * @param context
	 * @return void
	 */
	public static void getPushSocketVersionConfig(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		// The current global value is the fallback, so a missing key leaves SocketServerVersion
		// unchanged.
		MatchGlobalVar.SocketServerVersion = pref.getLong("SOCKET_VERSION", MatchGlobalVar.SocketServerVersion);
	}		
	
	/**
	 * Push Mode Preference save
	 * @param nValue, context
	 * @return void
	 */
	public static void SavePushMessageConfig(int nValue, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Push mode is stored as an int under PUSH_CONFIG; getPushMessageConfig returns 0 when it
		// was never saved.
		editor.putInt("PUSH_CONFIG", nValue);		
		if(editor.commit())
			ViaDebug.Log("Preferense save sucessfull SavePushMessageConfig");
		else
			ViaDebug.e("Preferense save Failed...");
	}
	
	public static int getPushMessageConfig(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		return pref.getInt("PUSH_CONFIG", 0);
	}
	
	/**
	 * Preferense Save Nickname
	 * @param String, Context
	 * @return void
	 */
	public static void SaveNickname(String nick, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("NICKNAME", nick);		
		if(editor.commit())
		{
			ViaDebug.Log("Preferense save sucessfull SaveNickname");
			// The global nickname changes only when commit succeeds, which keeps memory and
			// storage in step.
			MatchGlobalVar.UserInfo.nickname = nick; 
		}
		else
			ViaDebug.e("Preferense save Failed...");
	}

	/**
	 * Preferense Get Nickname
	 * @param Context
	 * @return String
	 */
	public static String getNickname(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		// The getter also overwrites the global nickname, with "" when none was saved.
		MatchGlobalVar.UserInfo.nickname = pref.getString("NICKNAME", "");
		return MatchGlobalVar.UserInfo.nickname;
	}

	/**
	 * 해당 단말에 타임존에 맞춰서 시간 변환
	 * milliseconds로 리턴함
	 * @param long
	 * @return long
	 */
    public static long convertToNewTimeZone(long sendTime)
    { 
        TimeZone newTimeZone = TimeZone.getDefault(); 
        // Seconds become milliseconds, then the default zone's raw offset is added. getRawOffset
        // leaves out daylight saving. Example: sendTime 100 in a UTC+9 zone gives 100000 +
        // 32400000 = 32500000.
        long convertedDateInMilliSeconds = (sendTime*1000) + newTimeZone.getRawOffset();
        return convertedDateInMilliSeconds;
    }	
	
    /**
     * 초를 밀리세컨드로 변환
     * @param long
     * @return long
     */
    public static long convertSecToMilli(long sendTime)
    { 
    	return sendTime * 1000;
    }

    /**
     * 채팅 액티비티가 백그라운드에서 돌고 있는지 여부
     * @param Context
     * @return boolean
     */
    public static boolean isBaseChattingActivity(Context context)
    {
    	// Returns true whenever the base activity's name lacks "MainTabActivity", so any other
    	// base activity counts as true, not only a chat screen.
    	String strCmp = getBaseActivityClass(context);
    	boolean result = false;
    	
    	ViaDebug.Log("Utils" ,"[isBaseChattingActivity] " + strCmp);
    	
    	if(!strCmp.contains("MainTabActivity"))
    		result = true;

    	return result;
    }    

    public static String getBaseActivityClass(Context context)
    {
    	ActivityManager manager = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
    	// Takes the first task from getRunningTasks(1); an empty list throws
    	// IndexOutOfBoundsException. toString gives the ComponentInfo{package/class} form, which
    	// callers search with contains.
    	String runningTask = manager.getRunningTasks(1).get(0).baseActivity.toString(); //바닥에 있는 Activity를 불러옴
    	
    	return runningTask; 
    }    

    public static String getTopActivityClass(Context context)
    {
    	ActivityManager manager2 = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
    	// Same lookup as getBaseActivityClass, but reads the task's top activity instead of its
    	// base.
    	String runningTask = manager2.getRunningTasks(1).get(0).topActivity.toString(); //최상단 Activity를 불러옴
    	
    	ViaDebug.d("Task top = " + runningTask);
    	
    	return runningTask; 
    }
    
    public static String getTopActivityClassWithoutLockScreen(Context context)
    {
    	String runningTask1 = null;
    	
    	ActivityManager manager2 = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
    	// Two tasks are requested. When a second exists, its top activity is returned, that is the
    	// task under the current one; otherwise the first task's top is returned.
    	List<ActivityManager.RunningTaskInfo> rt = manager2.getRunningTasks(2);
    	String runningTask = rt.get(0).topActivity.toString();
    	
	  	if (rt.size()>1)
    	{
    		runningTask1 = rt.get(1).topActivity.toString(); //잠금화면 아래의 Task
    		ViaDebug.d("Task top = " + runningTask + " Task two = " +  runningTask1);
    	}
    	else
    	{
    		runningTask1 = runningTask;
    	}
    	
    	return runningTask1; 
    }    

    /**
     * 채팅액티비티가 Top에 위치하는 여부
     * @param context
     * @return
     */
    public static boolean isTopChattingActivity(Context context)
    {
    	ViaDebug.d("현재 사용하고 있는 Version 은 " + getOsVersionInt());
		// The keyguard state is only logged here; the choice below depends only on activity names.
		KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		ViaDebug.d("Lock Screen mode 는 " + keyguardManager.inKeyguardRestrictedInputMode());
		String strCmp = getTopActivityClass(context);
		
		// A top activity whose name contains "Lock" or "lock" is taken as a lock screen, so the
		// task beneath it is examined instead. Example: a lock-screen activity above a chat task
		// still gives true.
		if(strCmp.contains("Lock") || strCmp.contains("lock"))
			strCmp = getTopActivityClassWithoutLockScreen(context);

		boolean result = false;
		// Matching is by substring, so any class name containing "ChattingActivity" or
		// "IntalkImageViewActivity" counts.
		if(strCmp.contains("ChattingActivity") || strCmp.contains("IntalkImageViewActivity"))
		{
			ViaDebug.e("istopChattingActivity");
			result = true;
		}

		return result;
    }
    
	/**
	 * FRIENDNOTI MESSAGE_SEND push 수신 알림
	 * @param context
	 */
	public static void onReceive_Notication_FriendAdd(Context context, Intent intent)
	{
		// Sender id and nickname arrive in the "fid" and "fnn" extras and are re-sent under the
		// keys "from_id" and "nick_name".
		String from_id = intent.getStringExtra("fid");
		String nickName = intent.getStringExtra("fnn");

		Intent i = new Intent(context, Start_Activity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("from_id", from_id);
		i.putExtra("nick_name", nickName);
		i.setAction("ACTION_MESSAGE_FRIEND_ADD_ALERT");

		// With request code 0 and FLAG_UPDATE_CURRENT, a later call for the same component and
		// action reuses this PendingIntent and replaces its extras, so a tap always carries the
		// newest data.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		String message = context.getResources().getString(R.string.toast_add_friend_accept);
		// An empty type and emoticon flag 0 keep the accept string as the body, giving "(nickname)
		// : " followed by that string.
		String text = make_NotificationNoteMessage(context, "", nickName, message, true, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.icon_notibar)
		.setContentTitle(context.getString(R.string.app_name))
		.setContentText(text)
		.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
		.setAutoCancel(true);
		builder.setContentIntent(pendingIntent);

		// Get an instance of the NotificationManager service
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posted under KEY_NOTI_CHAT, the same id the chat notices use, so this replaces any chat
		// notice on screen and vice versa.
		nm.notify(MatchConst.KEY_NOTI_CHAT, builder.getNotification());
	}
	
	
    public static void onReceive_Notication(Context context, Intent intent, boolean isFromService)
    {
    	// Every chat field comes from the intent extras; missing ones are null and are passed on
    	// as null.
    	String from_id = intent.getStringExtra("from_id");
    	String to_id = intent.getStringExtra("to_id");
    	String message = intent.getStringExtra("message");
    	String type = intent.getStringExtra("type");
    	String channelKey = intent.getStringExtra("channel_key");
    	String chat_id = intent.getStringExtra("chat_id");
    	// send_time is the time of this call in whole seconds, not a time carried in the message.
    	long send_timeLong = System.currentTimeMillis()/1000;
    	String nickName = null;

    	// A service caller supplies the nickname under "fNickname", other callers under
    	// "nick_name".
    	if(isFromService)
    		nickName = intent.getStringExtra("fNickname");
    	else
    		nickName = intent.getStringExtra("nick_name");

    	int is_emoticon = intent.getIntExtra("is_emoticon", 0);

    	String eicon = "";
    	String eicon_id = "";
		// The emoticon extras are read only when is_emoticon is 1; otherwise eicon and eicon_id
		// stay empty strings.
		if(is_emoticon==1)
		{
			eicon = intent.getStringExtra("eicon");
			eicon_id = intent.getStringExtra("eicon_id");
		}
		
    	Intent i = new Intent(context, ChattingActivity.class);
    	i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	i.putExtra("from_id", from_id);
    	i.putExtra("to_id", to_id);
    	i.putExtra("message", message);
    	i.putExtra("type", type);
    	i.putExtra("state", "friendChat");
    	i.putExtra("channel_key", channelKey);
    	i.putExtra("rowcount", 20);
    	i.putExtra("miid", 0);
    	i.putExtra("nick_name", nickName);
    	i.putExtra("friend_ID", from_id);
    	i.putExtra("chat_id", chat_id);
		i.putExtra("readyChat", 0);
    	i.putExtra("send_time", send_timeLong);
    	i.putExtra("is_socket", 0);
		i.putExtra("is_emoticon", is_emoticon);
		i.putExtra("eicon", eicon);
		i.putExtra("eicon_id", eicon_id);
		
    	// type must be present, because a missing "type" extra throws NullPointerException here.
    	// Any type other than "friendChat" gets the image action.
    	if(type.equals("friendChat"))
    		i.setAction("ACTION_MESSAGE_FRIEND_CHAT");
    	else
    		i.setAction("ACTION_MESSAGE_FRIEND_CHAT_IMAGE");
    	
    	// Same PendingIntent rule as the friend-add notice: the action chosen above decides which
    	// existing PendingIntent gets its extras replaced.
    	PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
    	
    	String text = make_NotificationNoteMessage(context,type,nickName,message,isFromService, is_emoticon);
    	
    	NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    	builder.setSmallIcon(R.drawable.icon_notibar)
    	.setContentTitle(context.getString(R.string.app_name))
    	.setContentText(text)
    	.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
    	.setAutoCancel(true);
    	builder.setContentIntent(pendingIntent);
    	
    	// Get an instance of the NotificationManager service
    	NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	
    	// Build the notification and issues it with notification manager.
    	nm.notify(MatchConst.KEY_NOTI_CHAT, builder.getNotification());
	}		
		
	/**
	 * 채팅 메시지 Notification Message text
	 * @param type
	 * @param nickName
	 * @param message
	 * @return String
	 */
	private static String make_NotificationNoteMessage(Context context, String type, String nickname, String message, boolean flag, int is_emoticon)
	{
		// The text has the form "(nickname) : body". For type "friendChatImage" the body becomes a
		// bracketed image label, and for is_emoticon 1 with an empty message a bracketed emoticon
		// label. The emoticon check runs second, so it wins when both apply. Example: "Ann" and
		// "hi" give "(Ann) : hi".
		String text="";
		String tempMessage = message;
		
		if("friendChatImage".equals(type))
			tempMessage = "[" + context.getString(R.string.imageview_title) + "]";
		
		// message must not be null when is_emoticon is 1, since equals is called on it.
		if(is_emoticon==1 && message.equals(""))
			tempMessage = "[" + context.getString(R.string.chat_emoticon) + "]";
		
		text = "(" + nickname + ") : " + tempMessage;
		ViaDebug.v("Notification Note Text is " + text);				
		return text;
	}

	/**
	 * APK Area Setting
	 * @param nApkArea
	 */
	public static void setApkArea(int nApkArea)
	{
		// Codes 1 to 5 map to "kr", "en", "cn", "es" and "jp"; any other value falls back to "kr",
		// the same as 1.
		switch(nApkArea)
		{
			case 1:
				MatchGlobalVar.setApkArea("kr");				
				break;
				
			case 2:
				MatchGlobalVar.setApkArea("en");				
				break;

			case 3:
				MatchGlobalVar.setApkArea("cn");
				break;	
				 
			case 4:
				MatchGlobalVar.setApkArea("es");
				break;
				
			case 5:
				MatchGlobalVar.setApkArea("jp");
				break;
				
			default:
				MatchGlobalVar.setApkArea("kr");
				break;
		}			
	}

	/**
	 * 대기실 입장 푸시 설정 config save
	 * @param nValue, context
	 * @return void
	 */
	public static void SaveChatReadyConfig(int nValue, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The waiting-room push setting is stored under READY_CONFIG, and getChatReadyConfig
		// returns 0 when it was never saved.
		editor.putInt("READY_CONFIG", nValue);		
		if(editor.commit())
			ViaDebug.Log("Preferense save sucessfull SaveChatReadyConfig");
		else
			ViaDebug.e("Preferense save Failed...");
	}
	
	public static int getChatReadyConfig(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		return pref.getInt("READY_CONFIG", 0);
	}

	/**
	 * 팝업창 설정정보
	 * @param nValue, context
	 * @return void
	 */
	public static void SaveEndPopupConfig(int nValue, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The popup setting is stored under POPUP_CONFIG, and getEndPopupConfig returns 0 when
		// unsaved.
		editor.putInt("POPUP_CONFIG", nValue);		
		if(editor.commit())
			ViaDebug.Log("Preferense save sucessfull SaveEndPopupConfig");
		else
			ViaDebug.e("Preferense save Failed...");
	}
	
	public static int getEndPopupConfig(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		return pref.getInt("POPUP_CONFIG", 0);
	}
	
	/**
	 * Sound 설정 Config
	 * @param context
	 * @return int
	 */
	public static int getSoundConfig(Context context)
	{
		// Sound uses its own "SOUND_CONFIG" file, separate from "MatchTalk"; 0 is returned when
		// unsaved.
		SharedPreferences pref = context.getSharedPreferences("SOUND_CONFIG",Context.MODE_PRIVATE);
		return pref.getInt("SOUND_ON_OFF", 0);
	}

	public static void SaveSoundConfig(int nValue, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("SOUND_CONFIG",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
	   	editor.putInt("SOUND_ON_OFF", nValue);
	   	if(editor.commit())
	   		ViaDebug.Log("Sound Preference save SuccessFul");
	  	else
	   		ViaDebug.Log("Sound Preference save Failed..");
	}
	
	/**
	 * RatingTime Config
	 * @param context
	 * @return long
	 */
	public static long getRatingConfig(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("RatingTime",Context.MODE_PRIVATE);
		// 0 is returned when no rating time was ever saved.
		return pref.getLong("Rating_date", 0);
	}
	 
	public static void SaveRatingConfig(long nValue, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("RatingTime",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
	   	editor.putLong("Rating_date", nValue);
	   	if(editor.commit())
	   		ViaDebug.Log("Rating Preference Save Successful");
	 	else
	   		ViaDebug.Log("Rating Preference Save Failed...");
	}
	
	
	/**
	 * ShortCut 생성 Config
	 * @param context
	 * @return boolean
	 */
	public static boolean getShortCutConfig(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("ShortCut",Context.MODE_PRIVATE);
		// Defaults to false, so the first check on a fresh install reports that no shortcut flag
		// is saved yet.
		return pref.getBoolean("ShortCut_First", false);
	}

	public static void SaveShortCutConfig(boolean nValue, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("ShortCut",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
	   	editor.putBoolean("ShortCut_First", nValue);
	   	
	   	if(editor.commit())
	   		ViaDebug.Log("ShortCut Install Successful");
	  	else
	   		ViaDebug.Log("ShortCut Install failed..");
	}


	/**
	 * 팁 Popup 읽기 Config
	 * @param context
	 * @return boolean
	 */
	public static boolean getTipReadConfig(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("Tip",Context.MODE_PRIVATE);
		// Defaults to false until SaveTipReadConfig stores a value.
		return pref.getBoolean("Tip_Read", false);
	}

	public static void SaveTipReadConfig(boolean nValue, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("Tip",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("Tip_Read", nValue);

		if(editor.commit())
			ViaDebug.Log("Tip Read Save Successful");
		else
			ViaDebug.Log("Tip Read Save failed..");
	}


	/**
	 * Android 화면 상단에 우선순위가 가장 높은 상태라면 인톡 어플이 작동하고 있다면 true 를 리턴
	 */
	public static boolean isInTalkProcess(Context context)
	{
	    // Returns true only when a process with IMPORTANCE_FOREGROUND has exactly this name.
	    // Processes at other importance levels are skipped, and a secondary process named
	    // "package:suffix" does not match.
	    String intalkPackage = "com.galrobex.match";
	    String strPackage;
		ActivityManager am = (ActivityManager) context .getSystemService(Context.ACTIVITY_SERVICE);
		
		List<ActivityManager.RunningAppProcessInfo> proceses = am.getRunningAppProcesses();
		
		for(ActivityManager.RunningAppProcessInfo process : proceses)
		{
			if(process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND )
				continue;
			
			strPackage = process.processName;
		 
			ViaDebug.e("Process Length = " + proceses.size());
			ViaDebug.d("process name = " + strPackage);
		    
		    if(intalkPackage.equals(strPackage))
		    	return true;
		}
		return false;
	}	
	
	/**
	 * 애플리케이션이 백그라운드로 돌아가고 있는지 가져옴
	 * 백그라운드이면 true
	 * @param context
	 * @return boolean
	 */
	public static boolean isApplicationInBackground(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Returns true only when a top task exists and its top activity belongs to another
		// package; an empty task list gives false.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		
		if(!tasks.isEmpty())
		{	
			ComponentName topActivity = tasks.get(0).topActivity;
			
			if(!topActivity.getPackageName().equals(context.getPackageName()))
			   return true;
		}
		
		return false;		
	}

	/**
	 * 채팅 대기실 Chat Ready TXT
	 * @param context
	 * @param intent
	 * @param state
	 */
	public static void onReceive_Ready_Chat_Notication(Context context, Intent intent, int state)
	{
		// Partner id, nickname and four interest values come from the intent and are forwarded to
		// ChattingActivity with state and type both "randomChat".
		String from_id = intent.getStringExtra("from_id");
		String nickname = intent.getStringExtra("nickname");
		String interest1 = intent.getStringExtra("interest1");
		String interest2 = intent.getStringExtra("interest2");
		String interest3 = intent.getStringExtra("interest3");
		String interest4 = intent.getStringExtra("interest4");

		ViaDebug.e("UTIL","onMessage MACHING!!\n from_id[" +from_id+"]nick["+nickname+ "]int1["+interest1+"]int2["+interest2+"]int3["+interest3+"]int4["+interest4 +"]");

		Intent i = new Intent(context, ChattingActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("from_id", from_id);
		i.putExtra("nickname", nickname);
		i.putExtra("interest1", interest1);
		i.putExtra("interest2", interest2);
		i.putExtra("interest3", interest3);
		i.putExtra("interest4", interest4);
		i.putExtra("state", "randomChat");
		i.putExtra("type", "randomChat");

		ViaDebug.e("OnNewIntent", "onReceive_Ready_Chat_Notication state !!!!!!!!!!!!randomChat!!!!!!!!! ");

		// state 0: 입장, 그 외: 퇴장
		if(state==MatchConst.chat_ready_in)
			i.putExtra("readyChat", 1);
		else
			i.putExtra("readyChat", 2);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 138412032);

		// The text depends only on nickname and state; the interest extras are not shown in the
		// notice.
		String text = make_Chat_Ready_Message(context, nickname, state);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.icon_notibar)
		.setContentTitle(context.getString(R.string.app_name))
		.setContentText(text)
		.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
		.setAutoCancel(true);
		builder.setContentIntent(pendingIntent);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the same notification id as the other chat notices, so a waiting-room notice
		// replaces a chat notice on screen.
		nm.notify(MatchConst.KEY_NOTI_CHAT, builder.getNotification());
	}

	/**
	 * 채팅 대기실 Notification Message text
	 * @param nickname
	 * @param state
	 * @return String
	 */
	private static String make_Chat_Ready_Message(Context context, String nickname, int state)
	{
		String text="";

		// Only chat_ready_in gives the enter string; every other state gives the leave string.
		// Example: "Ann" entering gives "(Ann)" followed by the enter text.
		if(state==MatchConst.chat_ready_in)
			text = "("+nickname+")"+context.getResources().getString(R.string.chat_enter);
		else
			text = "("+nickname+")"+context.getResources().getString(R.string.chat_out);

		ViaDebug.v("make_Chat_Ready_Message Note Text is " + text);
		return text;
	}	
	
	/**
	 * 매칭시 사용되는 대화 상대방 닉네임 처리
	 * context, nick
	 */
	public static void setMatchingOutNick(String from_id, String nick, Context context)
	{
		// The matching partner's id and nickname are kept in their own file and written in the
		// same editor, so both keys change together.
		SharedPreferences pref = context.getSharedPreferences("MatchingOutNickPref",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("from_id", from_id);
		editor.putString("nick", nick);
		editor.commit();
		if(editor.commit())
			ViaDebug.Log("setMatchingOutNick Preferense save sucessfull");
		else
			ViaDebug.e("setMatchingOutNick Preferense save Failed...");
	}
 
	/**
	 * 매칭 대화 상대방 닉네임 리턴
	 * @param context
	 * @return String
	 */
	public static String getMatchingOutNick(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchingOutNickPref",Context.MODE_PRIVATE);
		// Returns "" when no partner was saved; getMatchingOutID behaves the same way for the id.
		return pref.getString("nick", "");
	}	 

	/**
	 * 매칭 대화 상대방 ID 리턴
	 * @param context
	 * @return String
	 */
	public static String getMatchingOutID(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchingOutNickPref",Context.MODE_PRIVATE);
		return pref.getString("from_id", "");
	}		
	
	/**
	 * Interest1 Setting Config
	 * @param nValue, context
	 */
	public static void SavePrefInterest1(int nValue, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The four interest setters and getters are identical apart from the key INTEREST_1 to
		// INTEREST_4, and each getter returns 0 when unsaved.
		editor.putInt("INTEREST_1", nValue);

		if(editor.commit())
			ViaDebug.Log("Preferense save sucessfull SavePrefInterest1");
		else
			ViaDebug.e("Preferense save Failed...");
	}

	public static int getPrefInterest1(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		return pref.getInt("INTEREST_1", 0);
	}

	/**
	 * Interest2 Setting Config
	 * @param nValue, context
	 */
	public static void SavePrefInterest2(int nValue, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("INTEREST_2", nValue);

		if(editor.commit())
			ViaDebug.Log("Preferense save sucessfull SavePrefInterest2");
		else
			ViaDebug.e("Preferense save Failed...");
	}

	public static int getPrefInterest2(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		return pref.getInt("INTEREST_2", 0);
	}

	/**
	 * Interest3 Setting Config
	 * @param nValue, context
	 */
	public static void SavePrefInterest3(int nValue, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("INTEREST_3", nValue);

		if(editor.commit())
			ViaDebug.Log("Preferense save sucessfull SavePrefInterest3");
		else
			ViaDebug.e("Preferense save Failed...");
	}

	public static int getPrefInterest3(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		return pref.getInt("INTEREST_3", 0);
	}

	/**
	 * Interest4 Setting Config
	 * @param nValue, context
	 */
	public static void SavePrefInterest4(int nValue, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("INTEREST_4", nValue);

		if(editor.commit())
			ViaDebug.Log("Preferense save sucessfull SavePrefInterest4");
		else
			ViaDebug.e("Preferense save Failed...");
	}
		
	public static int getPrefInterest4(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		return pref.getInt("INTEREST_4", 0);
	}	 	

	/**
	 * Save Reg Id 
	 * @param regId, context
	 */
	public static void SaveRegId(String regId, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// REG_ID is the copy GCM_Reg compares against the live registration id.
		editor.putString("REG_ID", regId);

		if(editor.commit())
			ViaDebug.Log("Preferense save sucessfull SaveRegId");
		else
			ViaDebug.e("Preferense save Failed...");
	}

	public static String getRegId(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("MatchTalk",Context.MODE_PRIVATE);
		// The default "" never equals a non-empty GCM id, so the first run takes GCM_Reg's
		// REG_CHANGE branch and saves the id.
		return pref.getString("REG_ID", "");
	}

	/**
	 * bitmap 가져오기
	 * @param strUrl
	 * @return
	 */
	public static Bitmap getImageBitmap(String strUrl)
	{
		Bitmap bm = null;

		try
		{
			// Network I/O happens here, so on platforms that forbid network work on the main
			// thread this must run on a background thread.
			URL url = new URL(strUrl);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is, 8192);

			try
			{
				// A failed decode or an OutOfMemoryError leaves bm null. An IOException is logged,
				// and null is returned as well.
				bm = BitmapFactory.decodeStream(bis);
			}
			catch (OutOfMemoryError e) {}

			bis.close();
			is.close();
		}
		catch (IOException e)
		{
			ViaDebug.e("getImageBitmap", "Error getting bitmap", e);
		}

		return bm;
	}

	/**
	 * 둥근 비트맵 처리
	 * @param bitmap
	 * @return
	 */
	public static Bitmap getRoundBitmap(Bitmap bitmap)
	{
		Bitmap output = null;
		final int color = 0xff888888;

		if(bitmap != null)
		{
			try
			{
				// Row bytes decide the config. ARGB_8888 keeps an alpha channel, while RGB_565
				// uses half the memory and has none. Example: a 300-pixel-wide ARGB_8888 source
				// has 1200 row bytes and gets ARGB_8888; at 400 pixels it has 1600 and gets
				// RGB_565.
				if(bitmap.getRowBytes() < 1300)	//큰 이미지는 메모리를 줄이기 위해 RGB_565 사용
					output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				else
					output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
			}
			catch(Exception e)
			{
				// On failure it retries with the smaller RGB_565; if that also fails, the source
				// is returned unchanged and is not recycled.
				try
				{
					output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
				}
				catch(Exception e2)
				{
					return bitmap;
				}
				catch(OutOfMemoryError e2)
				{
					return bitmap;
				}
			}
			catch(OutOfMemoryError e)
			{
				try
				{
					output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
				}
				catch(OutOfMemoryError e3)
				{
					return bitmap;
				}
			}

			if(output != null)
			{
				Canvas canvas = new Canvas(output);

				final Paint paint = new Paint();
				final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				final RectF rectf = new RectF(rect);

				paint.setAntiAlias(true);
				// The canvas is cleared, then a filled oval is drawn that fits the full bounds, so
				// a square source becomes a circle.
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(color);
				canvas.drawOval(rectf, paint);

				// SRC_IN keeps source pixels only where the oval was drawn, so the image is
				// cropped to the ellipse and the oval's own color does not show.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, rect, rect, paint);

				// The source is recycled after a successful draw, so callers must use only the
				// returned bitmap. On the fallback paths the same object comes back still usable,
				// and a null input returns null.
				bitmap.recycle();
			}
			else
				return bitmap;
		}

		return output;
	}

	/**
	 * 비트맵 byte형 array 변환
	 * @param Bitmap $bitmap
	 * @return byte[]
	 */
	public static byte[] bitmapToByteArray(Bitmap $bitmap)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream() ;
		// JPEG at quality 50: smaller output with lossy compression, and any alpha channel is not
		// kept.
		$bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream) ;
		byte[] byteArray = stream.toByteArray() ;
		return byteArray ;
	}

	/**
	 * 비트맵 byte형 array 변환 (원본 품질)
	 * @param Bitmap $bitmap
	 * @return byte[]
	 */
	public static byte[] bitmapToByteArray_Org(Bitmap $bitmap)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream() ;
		// Same as bitmapToByteArray but at quality 100; this is still a JPEG re-encode, not the
		// original bytes.
		$bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream) ;
		byte[] byteArray = stream.toByteArray() ;
		return byteArray ;
	}


	/**
	 * 랜덤 문자열 만들기
	 * @return String
	 */
	public static String getRandomNumber()
	{
		// The result is the current time in seconds as decimal digits followed by eight random
		// digits; % 10 leaves nextInt(10) unchanged. With a 10-digit seconds value the string has
		// 18 digits.
		long milsec = System.currentTimeMillis()/1000;
		Random rand = new Random();
		
		String strRand = "";
		strRand += milsec;
		
		for(int i=0;i<8;i++)
		{
			strRand += rand.nextInt(10)%10;
		}
		
		return strRand;
	}
	
	/**
	 * When App is Started Initial data
	 * @param context
	 * @return void
	 */
	public static void InitServerData(Context context)
	{
		// Order matters: the check count is reset, main topics are loaded, the match DB is seeded
		// if empty, and then sub topics are read to rebuild SubCount and the check count.
		MatchGlobalVar.initCheckCount();
		// Top DB Reading
		MatchTopContentProvider TopDB = new MatchTopContentProvider(context);
		TopDB.open();

		ArrayList<TopicMainList> array = TopDB.topicDBGetAll();
		// An empty main-topic table is cleared and refilled with the basic rows, then read again;
		// if it is still empty, the list stays empty.
		if(array.size() <=0)	//기본 정보가 없을 경우 강제 DB 생성하여 넣기
		{
			TopDB.Delete();    //삭제하고 기본정보 입력
			TopDB.basic_insert_new(); 
			array =  TopDB.topicDBGetAll() ;
		} 
		
		TopicMainList TopList = null;		
		ViaDebug.Log("TopicMainData.getCount() " + array.size());
		// The global list is cleared before filling, so repeated calls do not duplicate entries.
		MatchGlobalVar.gTopicMainListArrayList.clear();
		for(int i=0;i<array.size();i++ )
		{
			TopList = array.get(i);	// MainTopic Full Data Check
			MatchGlobalVar.gTopicMainListArrayList.add(TopList);
		}

		TopDB.close();	
		
		MatchContentProvider matchDB = new MatchContentProvider(context);
					
		matchDB.open(); // db를 쓸수 read/write상태로 open을 해주는것
		
		Cursor cursor= matchDB.topicDBGetAll();	
		// Existing rows mean a returning user, so the first flag is false; otherwise the table is
		// seeded and the flag is set to true.
		if(cursor.getCount() > 0)
			MatchGlobalVar.setFirstFlag(false);
		else	//최초 접속자: 삭제하고 기본정보를 입력한다.
		{
			ViaDebug.Log("최초 접속자");
			matchDB.Delete();    //삭제하고 기본정보입력
			matchDB.basic_insert_new();   
			MatchGlobalVar.setFirstFlag(true);
		}
		cursor.close();

		/*
		TopicData => gTopicListArrayList
		 */
		int start, cnt=0;
		// start = -1 marks that no group has been seen yet, and cnt counts rows in the current
		// group.
		start = -1;

		Cursor cursor1;
		cursor1= matchDB.topicDBGetUseAll(); //gTopicListArrayList
		TopicList mTopicList;
		
		MatchGlobalVar.gTopicListArrayList.clear();
		
		ViaDebug.Log("TopicData.getCount() " + cursor1.getCount());
		// The count check guards against an empty cursor, where moveToFirst has no row to land on.
		cursor1.moveToFirst();
		if(cursor1.getCount() > 0)
		{
			do {
				mTopicList = new TopicList();
				// Columns 1 to 8 are read by position, so the order of columns the query returns
				// must match these indexes.
				mTopicList.strMainTopic = cursor1.getString(1);
				mTopicList.MainTopicNo = cursor1.getInt(2);
				mTopicList.strSubTopic = cursor1.getString(3);
				mTopicList.SubTopicNo = cursor1.getInt(4);
				mTopicList.strIconUrl = cursor1.getString(5);
				mTopicList.bChecked = cursor1.getInt(6);
				mTopicList.Order = cursor1.getInt(7);
				mTopicList.isNew = cursor1.getInt(8);

				MatchGlobalVar.gTopicListArrayList.add(mTopicList);
			
				// Rows are expected grouped by MainTopicNo. When the number changes, cnt goes to
				// the main entry whose Order equals the previous start value, and then start takes
				// the new number. If no entry matches, cnt is not reset and carries into the next
				// group. Example: rows 1, 1, 2 write 2 to the entry with Order 1.
				if(start != mTopicList.MainTopicNo)
				{
					// 이전 MainTopic 의 서브 개수를 기록
					for(int i=0; i<MatchGlobalVar.gTopicMainListArrayList.size(); i++)
					{
						TopicMainList list = MatchGlobalVar.gTopicMainListArrayList.get(i);

						if(list.Order == start)
						{
							list.SubCount = cnt;
							cnt = 0;
							ViaDebug.Log("list.SubCount " + list.SubCount + ", strMainTopic " + list.strMainTopic);
						}
					}
					start = mTopicList.MainTopicNo;
				}
				cnt++;
				
				// Each checked row adds one to the global check count that initCheckCount cleared
				// at the start.
				if(mTopicList.bChecked == 1)
					MatchGlobalVar.increaseCheckCount();
				
			} while (cursor1.moveToNext());

			start = mTopicList.MainTopicNo;
		}

		// The last group has no following change to trigger a write, so its count is written here.
		// In the 1, 1, 2 example, the entry with Order 2 gets 1.
		for(int i=0;i<MatchGlobalVar.gTopicMainListArrayList.size();i++ )
		{
			TopicMainList list = MatchGlobalVar.gTopicMainListArrayList.get(i);
			
			if(list.Order == start)
			{
				list.SubCount = cnt;
				cnt = 0;
				ViaDebug.Log("list.SubCount " + list.SubCount + ", strMainTopic " + list.strMainTopic);
			}
		}
		
		// Both cursors and both providers are closed by the end; each provider is opened and
		// closed within this call.
		cursor1.close(); 
		matchDB.close();	
		
	}	
}
