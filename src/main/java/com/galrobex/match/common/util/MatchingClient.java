/*
 * Builds the parameter list for each server API call and posts it through the inherited execute,
 * returning the reply text unchanged. Each method stands alone and keeps no state. It fills in
 * fixed values, the caller's arguments and the app area from MatchGlobalVar. The result is a
 * response body, null for a non-200 reply, or one of the STATE_ failure strings. Every call blocks
 * on the network, so it must not run on a thread that cannot wait.
 */
package com.galrobex.match.common.util;

import com.galrobex.match.MatchGlobalVar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MatchingClient extends HttpPostClient{
	//Get User Notice Infomation
	public String getNotice(int p_page){
		String postURL = "http://203.0.113.10/api/get_articlelist.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The caller's page number is sent as decimal text, so 2 becomes "2". The page size is
		// fixed at ten rows, and alert_yn at "0".
		nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(p_page)));
		nameValuePairs.add(new BasicNameValuePair("rowcount", "10"));
		nameValuePairs.add(new BasicNameValuePair("area", MatchGlobalVar.getApkArea()));
		nameValuePairs.add(new BasicNameValuePair("alert_yn", "0"));
		String result = execute(postURL , nameValuePairs);
		return result;
	}
	
	//Get Main Alert Box Infomation
	public String getAlertBox(){
		String postURL = "http://203.0.113.10/api/get_articlelist.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Uses the same endpoint as getNotice, but asks for a single row on the first page with
		// alert_yn set to "1".
		nameValuePairs.add(new BasicNameValuePair("page", "1"));
		nameValuePairs.add(new BasicNameValuePair("rowcount", "1"));
		nameValuePairs.add(new BasicNameValuePair("area", MatchGlobalVar.getApkArea()));
		nameValuePairs.add(new BasicNameValuePair("alert_yn", "1"));
		String result = execute(postURL , nameValuePairs);
		return result;
	}
	
	//Get current version
	public String getVersion(){
		String postURL = "http://203.0.113.10/api/get_appinfo.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The device value is the only difference from getIVersion, which asks the same endpoint
		// with "Iphone".
		nameValuePairs.add(new BasicNameValuePair("device", "Android"));
		nameValuePairs.add(new BasicNameValuePair("area", MatchGlobalVar.getApkArea()));
		String result = execute(postURL , nameValuePairs);
		return result;
	}
	//Get current iversion
	public String getIVersion(){
		String postURL = "http://203.0.113.10/api/get_appinfo.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("device", "Iphone"));
		nameValuePairs.add(new BasicNameValuePair("area", MatchGlobalVar.getApkArea()));
		String result = execute(postURL , nameValuePairs);
		return result;
	}
	
	//Update User Report Infomation
	public String reportUser(String p_from_id, String p_to_id, int p_kind, String p_memo){
		String postURL = "http://203.0.113.10/api/report.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("from_id", p_from_id));
		nameValuePairs.add(new BasicNameValuePair("to_id", p_to_id));
		// The report kind is an int turned into decimal text, so 3 is sent as "3"; the memo is
		// sent as given.
		nameValuePairs.add(new BasicNameValuePair("kind",  String.valueOf(p_kind)));
		nameValuePairs.add(new BasicNameValuePair("memo", p_memo));
		String result = execute(postURL , nameValuePairs);
		return result;
	}
	
	/**
	 * Posts the channel key, both user ids, the row count and miid, with the two ints converted to
	 * decimal text.
	 */
	public String getChatList(String p_channel_key, String p_from_id, String p_to_id, int p_rowcount,int miid){
		String postURL = "http://203.0.113.10/api/get_chatlist.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("channel_key", p_channel_key));
		nameValuePairs.add(new BasicNameValuePair("from_id", p_from_id));
		nameValuePairs.add(new BasicNameValuePair("to_id", p_to_id));
		nameValuePairs.add(new BasicNameValuePair("rowcount", String.valueOf(p_rowcount)));
		nameValuePairs.add(new BasicNameValuePair("miid", String.valueOf(miid)));
		String result = execute(postURL , nameValuePairs);
		return result;
	}
	
	
	//첫접속시 api 서버에 id값 업데이트
	public String FristAccess(String id, String email, String nickname, String regid) {
		// Besides the caller's id, e-mail, nickname and regId, the form carries the app area and a
		// fixed "Android" device value.
		String postURL = "http://203.0.113.10/api/get_userid.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id", id));
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("nickname", nickname));
		nameValuePairs.add(new BasicNameValuePair("area", MatchGlobalVar.getApkArea()));
		nameValuePairs.add(new BasicNameValuePair("device", "Android"));
		nameValuePairs.add(new BasicNameValuePair("regId", regid));
		String result = execute(postURL , nameValuePairs);
		return result;
	}
	
	//회원 정보 수정
	public String UpdateUserInfo(String id, String nickname, String interestBusiness, String interestCulture, String interestEntertainment, String interestFamily, String regid){
		String postURL = "http://203.0.113.10/api/update_userinfo.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id", id));
		nameValuePairs.add(new BasicNameValuePair("nickname", nickname));
		// type is fixed at "1" here and in UpdateUserInfoNew, which posts to the same endpoint.
		nameValuePairs.add(new BasicNameValuePair("type","1"));
		nameValuePairs.add(new BasicNameValuePair("area", MatchGlobalVar.getApkArea()));
		// The four interest arguments map by position to interest1 through interest4, so swapping
		// arguments at a call site swaps the stored interests.
		nameValuePairs.add(new BasicNameValuePair("interest1",interestBusiness));
		nameValuePairs.add(new BasicNameValuePair("interest2",interestCulture));
		nameValuePairs.add(new BasicNameValuePair("interest3",interestEntertainment));
		nameValuePairs.add(new BasicNameValuePair("interest4",interestFamily));
		nameValuePairs.add(new BasicNameValuePair("device", "Android"));
		nameValuePairs.add(new BasicNameValuePair("regId", regid));
		String result = execute(postURL, nameValuePairs);
		return result;
	}
	
	//회원 정보 수정
	public String UpdateUserInfoNew(String id, String nickname, String regid){
		// Sends the same form as UpdateUserInfo without the four interest fields, so only
		// nickname, type, area, device and regId go with the id.
		String postURL = "http://203.0.113.10/api/update_userinfo.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id", id));
		nameValuePairs.add(new BasicNameValuePair("nickname", nickname));
		nameValuePairs.add(new BasicNameValuePair("type","1"));
		nameValuePairs.add(new BasicNameValuePair("area", MatchGlobalVar.getApkArea()));
		nameValuePairs.add(new BasicNameValuePair("device", "Android"));
		nameValuePairs.add(new BasicNameValuePair("regId", regid));
		String result = execute(postURL, nameValuePairs);
		return result;
	}
	
	//회원 친구 정보 요청
	public String getFriendInfo(String friendId){
		String postURL = "http://203.0.113.10/api/get_friendinfo.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The friend's id is sent under the plain "id" key, and no id for the requesting user is
		// sent.
		nameValuePairs.add(new BasicNameValuePair("id", friendId));
		String result = execute(postURL, nameValuePairs);
		return result;
	}
	
	//회원친구  Noti 
	public String Friend_Noti_Set(String id, String SetValue) {
		String postURL = "http://203.0.113.10/api/set_noti.php";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id", id));
		// SetValue is sent as the noti field with no checks here, so any string the caller passes
		// reaches the server unchanged.
		nameValuePairs.add(new BasicNameValuePair("noti", SetValue));
		String result = execute(postURL , nameValuePairs);
		return result;
	}
	
}
