/*
 * Receives push messages through the GCM base service and turns each one into app broadcasts,
 * chosen by the message's type extra. onMessage copies the relevant extras into a new Intent whose
 * action names the event, restricts it to this package and sends it. The two chat types also send
 * a second broadcast to an image-view receiver. When push alerts are on and the chatting screen is
 * not on top, they also show a notification and update the chat database. The registration
 * callbacks record the registration state in MatchGlobalVar, so other code can tell whether the id
 * changed, matched or failed.
 */
package com.galrobex.match;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dbhelper.ChatListContentProvider;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public GCMIntentService() {
		super(SENDER_ID);
		ViaDebug.w(TAG, "GCM passed");
	}

	@Override
	protected void onError(Context context, String msg) {
		ViaDebug.e(TAG, "onError!! " + msg);
		// The broadcast goes out only when the state is not already REG_FAILED, so a run of errors
		// sends ACTION_REG_ERROR once, until some other code sets a different state.
		if (MatchGlobalVar.getStateRegId() != MatchGlobalVar.REG_FAILED) {
			MatchGlobalVar.setStateRegId(MatchGlobalVar.REG_FAILED);
			Intent rintent = new Intent();
			rintent.setAction("ACTION_REG_ERROR");
			sendBroadcast(rintent);
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {

		ViaDebug.w(TAG, "GCM onDeletedMessages");
		// Only logs, then defers to the base class behaviour.
		super.onDeletedMessages(context, total);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {

		ViaDebug.w(TAG, "GCM onRecoverableError");
		// Returns the base class result unchanged, so retry handling stays with the library.
		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// A message without a type extra makes the first equals call throw, so every push must
		// carry one. Each branch below fills rintent, which is broadcast once at the end.
		String type = intent.getStringExtra("type");
		ViaDebug.e(TAG, "onMessage type : " + type);

		Intent rintent = new Intent();

		// friendReq, friendAccept and friendReject copy the same two extras and differ only in
		// their action.
		if (type.equals("friendReq")) {
			String from_id = intent.getStringExtra("from_id");
			String nickname = intent.getStringExtra("nickname");
			rintent.putExtra("from_id", from_id);
			rintent.putExtra("nickname", nickname);
			rintent.setAction("ACTION_MESSAGE_FRIEND_REQ");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_FRIEND_REQ");
		} else if (type.equals("friendAccept")) {
			String from_id = intent.getStringExtra("from_id");
			String nickname = intent.getStringExtra("nickname");
			rintent.putExtra("from_id", from_id);
			rintent.putExtra("nickname", nickname);
			rintent.setAction("ACTION_MESSAGE_FRIEND_ACCEPT");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_FRIEND_ACCEPT");
		} else if (type.equals("friendAddAlert")) {
			// This type only raises an alert: nothing is copied into rintent. A notification is
			// shown only when push alerts are on (config 0) and the chatting screen is not on top.
			if (Utils.getPushMessageConfig(getApplicationContext()) == 0
					&& !Utils.isTopChattingActivity(context)) {
				Utils.onReceive_Notication_FriendAdd(context, intent);
			}
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_FRIEND_ADD_ALERT");
		} else if (type.equals("friendReject")) {
			String from_id = intent.getStringExtra("from_id");
			String nickname = intent.getStringExtra("nickname");
			rintent.putExtra("from_id", from_id);
			rintent.putExtra("nickname", nickname);
			rintent.setAction("ACTION_MESSAGE_FRIEND_REJECT");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_FRIEND_REJECT");
		} else if (type.equals("chatRead")) {
			// For a read receipt, four extras are copied under their original keys.
			String from_id = intent.getStringExtra("from_id");
			String Channel_key = intent.getStringExtra("channel_key");
			String to_id = intent.getStringExtra("to_id");
			String chat_id = intent.getStringExtra("chat_id");
			rintent.putExtra("from_id", from_id);
			rintent.putExtra("channel_key", Channel_key);
			rintent.putExtra("to_id", to_id);
			rintent.putExtra("chat_id", chat_id);
			rintent.setAction("ACTION_MESSAGE_FRIEND_READ_NOTE");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_FRIEND_READ_NOTE");
		} else if (type.equals("friendChat")) {
			String from_id    = intent.getStringExtra("from_id");
			String to_id      = intent.getStringExtra("to_id");
			String message    = intent.getStringExtra("message");
			String send_time  = intent.getStringExtra("send_time");
			String channelKey = intent.getStringExtra("channel_key");
			String nickName   = intent.getStringExtra("fNickname");
			String chat_id    = intent.getStringExtra("chat_id");
			String is_image   = intent.getStringExtra("is_image");
			// Any non-empty is_image value, such as "1", gives 1; null or empty gives 0.
			int is_emoticon   = (is_image != null && !is_image.equals("")) ? 1 : 0;
			// Written back into the incoming intent, so the same intent, later passed to
			// Utils.onReceive_Notication, carries the flag too.
			intent.putExtra("is_emoticon", is_emoticon);
			String eicon      = intent.getStringExtra("eicon");
			String eicon_id   = intent.getStringExtra("eicon_id");

			ViaDebug.e(TAG, "onMessage FRIEND CHAT!!\n from_id[" + from_id
					+ "]to_id[" + to_id + "]msg[" + message + "]"
					+ "nickName[" + nickName + "]type[" + type + "]" + "send_time["
					+ send_time + "]is_image[" + is_image + "]is_emoticon[" + is_emoticon + "]eicon["
					+ eicon + "]eicon_id[" + eicon_id + "]");
			rintent.putExtra("from_id", from_id);
			rintent.putExtra("to_id", to_id);
			rintent.putExtra("message", message);
			rintent.putExtra("type", type);
			// The text is parsed to a long here; a missing or non-numeric send_time throws
			// NumberFormatException and stops the handler.
			rintent.putExtra("send_time", Long.parseLong(send_time));
			rintent.putExtra("state", type);
			rintent.putExtra("channel_key", channelKey);
			rintent.putExtra("nick_name", nickName);
			// friend_ID repeats from_id, and state repeats type, each under a second key.
			rintent.putExtra("friend_ID", from_id);
			rintent.putExtra("chat_id", chat_id);
			rintent.putExtra("is_emoticon", is_emoticon);
			rintent.putExtra("eicon", eicon);
			rintent.putExtra("eicon_id", eicon_id);
			rintent.setAction("ACTION_MESSAGE_FRIEND_CHAT");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_FRIEND_CHAT");
			

			// This second broadcast carries a smaller set of extras and its own action, and it is
			// sent right away rather than at the end.
			Intent rintent_Im = new Intent();
			rintent_Im.putExtra("nickname", nickName);
			rintent_Im.putExtra("message", message);
			rintent_Im.putExtra("state", type);
			rintent_Im.putExtra("is_emoticon", is_emoticon);
			rintent_Im.putExtra("eicon", eicon);
			rintent_Im.putExtra("eicon_id", eicon_id);
			rintent_Im.setAction("ACTION_MESSAGE_FRIEND_CHAT_IMAGEVIEW");
			ViaDebug.e(TAG, "onMessage TREND ACTION_MESSAGE_FRIEND_CHAT");
			rintent_Im.setPackage(getPackageName());
			sendBroadcast(rintent_Im);
			
		    if (Utils.getPushMessageConfig(getApplicationContext()) == 0 && !Utils.isTopChattingActivity(context)) {
		    	Utils.onReceive_Notication(context, intent, true);

			    	// Marks this sender's chat as read with the value 1; the provider is closed
			    	// whether or not openWrite succeeded.
			    	ChatListContentProvider ChatReadDB = new ChatListContentProvider (context);
				    boolean resultDB   = ChatReadDB.openWrite();

				    if (resultDB) {
				    	ChatReadDB.updateChatRead(from_id,1);
				    }
				    ChatReadDB.close();
			}

		} else if (type.equals("friendChatImage")) {
			String from_id = intent.getStringExtra("from_id");
			String to_id = intent.getStringExtra("to_id");
			String message = intent.getStringExtra("message");
			String send_time = intent.getStringExtra("send_time");
			String channelKey = intent.getStringExtra("channel_key");
			String nickName = intent.getStringExtra("fNickname");
			String chat_id = intent.getStringExtra("chat_id");

			ViaDebug.e(TAG, "onMessage FRIEND CHAT!!\n from_id[" + from_id
					+ "]to_id[" + to_id + "]msg[" + message + "]" + "nickName["
					+ nickName + "]type[" + type + "]" + "send_time["
					+ send_time + "]");
			rintent.putExtra("from_id", from_id);
			rintent.putExtra("to_id", to_id);
			rintent.putExtra("message", message);
			rintent.putExtra("type", type);
			rintent.putExtra("send_time", Long.parseLong(send_time));
			rintent.putExtra("state", type);
			rintent.putExtra("channel_key", channelKey);
			rintent.putExtra("nick_name", nickName);
			rintent.putExtra("friend_ID", from_id);
			rintent.putExtra("chat_id", chat_id);
			rintent.putExtra("is_socket", 0);
			rintent.setAction("ACTION_MESSAGE_FRIEND_CHAT_IMAGE");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_FRIEND_CHAT_IMAGE");

			Intent rintent_Im = new Intent();
			rintent_Im.putExtra("nickname", nickName);
			rintent_Im.putExtra("message", message);
			rintent_Im.putExtra("state", type);
			rintent_Im.setAction("ACTION_MESSAGE_FRIEND_CHAT_IMAGE_IMAGEVIEW");
			ViaDebug.e(TAG, "onMessage TREND ACTION_MESSAGE_FRIEND_CHAT_IMAGE_IMAGEVIEW");
			rintent_Im.setPackage(getPackageName());
			sendBroadcast(rintent_Im);
			
		    if (Utils.getPushMessageConfig(getApplicationContext()) == 0 && !Utils.isTopChattingActivity(context)) {
		    	Utils.onReceive_Notication(context, intent, true);
						    	
		    	// Runs only inside the same gate as the notification, so this path stores nothing
		    	// while the chatting screen is on top.
		    	String _CurrentTopActivity = Utils.getTopActivityClass(context);
		        // The check is > 0, not >= 0, so a name starting with "galrobex" is skipped. For
		        // com.galrobex.match.MainTabActivity the index is 4.
		        int _nPackageIdx = _CurrentTopActivity.indexOf("galrobex");
		        
		        if ( _nPackageIdx > 0 ) {
			    	ChatListContentProvider ChatDB = new ChatListContentProvider (getApplicationContext());
					boolean resultDB   = ChatDB.openWrite();
					if (resultDB) {
			            ChatDB.updateChatRead(from_id,1);
					    
					    // Row for the received image: is_image 1, is_read 1, is_ret 0, not the
					    // user's own message, and numbered from getLastChatNumber(from_id, true).
					    ChatListInfo info = new ChatListInfo();
					    info.setisImage(1);
					    info.setisRead(1);
					    info.setisRet(0);
					    info.setMessage(message);
					    info.setOtherId(from_id);
					    info.setOtherNick(nickName);
					    info.setMessageNum(String.valueOf(ChatDB.getLastChatNumber(from_id,true)));
					    // Stored in whole seconds: 5500 ms becomes 5.
					    info.setSendTime(System.currentTimeMillis()/1000);
					    info.setIsMyMsg(0);
					    ChatDB.addChatListInfo(info);
					}
				    // Closed even when openWrite failed and nothing was written.
				    ChatDB.close();
				    
					// Unlike the other broadcasts, this one sets no package.
					Intent intent_activity = new Intent();
					intent_activity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    		intent_activity.setAction("ACTION_FRIEND_MESSAGE_RECEIVE");
					ViaDebug.e(TAG, "SOCKET ACTION_FRIEND_MESSAGE_RECEIVE");
		    		sendBroadcast(intent_activity);
		    		
		        }
			}

		} else if (type.equals("keydown")) {
			// The status string is passed through unchanged.
			String from_id = intent.getStringExtra("from_id");
			String to_id = intent.getStringExtra("to_id");
			String status = intent.getStringExtra("status");
			rintent.putExtra("from_id", from_id);
			rintent.putExtra("to_id", to_id);
			rintent.putExtra("status", status);
			rintent.setAction("ACTION_MESSAGE_KEY_STATUS");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_KEY_STATUS["
					+ status + "]");
			
		    if (Utils.getPushMessageConfig(getApplicationContext()) == 0 && !Utils.isTopChattingActivity(context)) {
		    }
			
		} else {
			// Any type not matched above still produces a broadcast, with the raw type as its only
			// extra.
			rintent.putExtra("type", type);
			rintent.setAction("ACTION_MESSAGE_NONE");
			ViaDebug.e(TAG, "onMessage!! ACTION_MESSAGE_NONE");
		}
		// Every branch reaches this point, including friendAddAlert, whose rintent has no action
		// set.
		rintent.setPackage(context.getPackageName());
		context.sendBroadcast(rintent);

	}

	@Override
	protected void onRegistered(Context context, String regID) {
		// An empty id is ignored. REG_CHANGE means the id is new or changed and is saved. REG_PASS
		// means it matches the stored id.
		if (!"".equals(regID)) {
			ViaDebug.e(TAG, "onRegistered!! " + regID);
			// Stored in the shared user info before the comparison, so it is set both when the id
			// changed and when it matched.
			MatchGlobalVar.UserInfo.regID = regID;
			// An empty stored id counts as a change, so the first registration always saves the
			// id.
			if (Utils.getRegId(context).equals("")
					|| !Utils.getRegId(context).equals(regID)) {
				MatchGlobalVar.setStateRegId(MatchGlobalVar.REG_CHANGE);
				Utils.SaveRegId(regID, context);

			} else {
				MatchGlobalVar.setStateRegId(MatchGlobalVar.REG_PASS);
			}
		}

	}

	@Override
	protected void onUnregistered(Context context, String regID) {
		ViaDebug.e(TAG, "onUnregistered!! " + regID);
	}

}
