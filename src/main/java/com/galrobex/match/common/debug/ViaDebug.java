/*
 * Wraps Android logging behind one static switch, so every call does nothing while debugging is
 * off. The one-argument forms log under the shared tag, and the two-argument forms log under a tag
 * the caller gives.
 */
package com.galrobex.match.common.debug;

import android.content.Context;
import android.util.Log;

/**
 * @사용법
 * 	- 디버깅정보를 출력하고자 하는 클래스에	"import ViaDebug;" 삽입
 *	- 디버깅정보를 꺼내고자 하는 위치에 "ViaDebug.Log("로그 string 값을 넣으세요.");" 삽입   <----  이 위치에 원하는 로그를 넣으시면됩니다. string형 변수만 들어가야한다는 점 주의
 * - ViaDebug.update_debugmode(true/false); 를 추가해서 on/off 가능
 */
public class ViaDebug {
	private static String Tag = "Galrobex";
	/**
	 * Every method reads this on each call, so a change made through update_debugmode applies at
	 * once to all later calls from anywhere in the app.
	 */
	private static boolean DEBUG = true;	//디자인 마지막 버전 배포시 반드시 false로 처리해주세요.
	
	public static void update_debugmode(boolean mode){	//로그정보를 보이도록 변경하려면 아래랑 같이 사용하세요 ex) ViaDebug.update_debugmode(true);
		DEBUG = mode;
	}
	
	public static boolean get_debugmode(){
		return DEBUG;
	}
	
	public static void Log(String str)	// Log
	{
		if(DEBUG) Log.d(Tag,str);
	}
	
	public static void d(String str)	// debug
	{ 
		if(DEBUG) Log.d(Tag,str);
	}
	
	public static void w(String str)	// warning
	{ 
		if(DEBUG) Log.w(Tag,str); 
	}
	
	public static void e(String str)	// error
	{ 
		if(DEBUG) Log.e(Tag,str); 
	}
	
	public static void i(String str)	// information
	{ 
		if(DEBUG) Log.i(Tag,str); 
	}
	
	public static void v(String str)	// verbose
	{
		if(DEBUG) Log.v(Tag,str); 
	}
	
	//TAG
	public static void Log(String sTag, String str)
	{
		if(DEBUG) Log.d(sTag,str); 
	}
	
	public static void d(String sTag,String str)
	{
		if(DEBUG) Log.d(sTag,str);
	}
	
	public static void w(String sTag,String str)
	{
		if(DEBUG) Log.w(sTag,str);
	}
	
	public static void e(String sTag,String str)
	{
		if(DEBUG) Log.e(sTag,str);
	}
	
	public static void i(String sTag,String str)
	{
		if(DEBUG) Log.i(sTag,str);
	}
	
	public static void v(String sTag,String str)
	{
		if(DEBUG) Log.v(sTag,str);
	}
	
	/**
	 * Passes the throwable on, so its stack trace is written together with the message.
	 */
	public static void e(String sTag, String str, Throwable tr)
	{
		if(DEBUG) Log.e(sTag,str,tr);
	}

	/**
	 * Shows a brief popup only while the debug switch is on; with the switch off, the call does
	 * nothing.
	 */
	public static void Toast(Context context, String str) {
		if(DEBUG) android.widget.Toast.makeText(context, str, 500).show();
	}
}
