/*
 * Keeps one long-lived TCP connection to the chat server on an AsyncTask thread, and sends and
 * receives JSON packets that each end in \r\n. doInBackground keeps calling ServerAlive, which
 * opens the socket through ConnectionServer, sends the login packet and then stays in a loop of
 * ReceiveParse reads. parseSocketJSON routes each complete packet by its ret or cmd field, writes
 * the results into the content providers and MatchGlobalVar statics, and tells the screens through
 * broadcasts. The public Send methods write to the same output stream, and most of them attach the
 * socketAuth token that the login reply stored. Any read or write failure calls SocketInit, which
 * closes the socket and clears Connection so the outer loop can connect again; two inner
 * AsyncTasks fetch a new friend's interests and then that friend's chat history through
 * MatchingClient.
 */
package com.galrobex.match.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.galrobex.match.ChatListInfo;
import com.galrobex.match.FriendInfo;
import com.galrobex.match.MainTabActivity;
import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.R;
import com.galrobex.match.TopicList;
import com.galrobex.match.TopicMainList;
import com.galrobex.match.UserInfo;
import com.galrobex.match.chatting.ChattingActivity;
import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.common.util.MatchingClient;
import com.galrobex.match.common.util.Utils;
import com.galrobex.match.dbhelper.ChatListContentProvider;
import com.galrobex.match.dbhelper.FriendContentProvider;
import com.galrobex.match.dbhelper.MatchContentProvider;
import com.galrobex.match.dbhelper.MatchTopContentProvider;
import com.galrobex.match.dbhelper.SettingContentProvider;
import com.galrobex.match.dbhelper.StopInfo;
import com.galrobex.match.dialog.IntalkFriendCodeDialogBox;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName 		: SocketClient 	[Socket Client]
 * Description		: 소켓연결 class
 */
public class SocketClient extends AsyncTask<Void, String, Boolean>
{
	/**
	 * A new Socket is created on every connect attempt, and Close sets this back to null. mIS and
	 * mOS wrap its streams, and Close does not clear them.
	 */
	private Socket mSocket;
	/**
	 * Milliseconds doInBackground waits between passes while there is no connection, so the loop
	 * does not spin.
	 */
	public final int SLEEP_TIME = 1000;
	private InputStreamReader mIS = null;
	private OutputStream mOS = null;
	/**
	 * Gate for ServerAlive. It is raised just before each connect attempt and set back to 0 by a
	 * successful connect. It is public, so code outside this class can also change it.
	 */
	public int ReconnectCount = 0;
	public UserInfo otherUserInfo = new UserInfo();
	/**
	 * The application object. Every content provider, broadcast, resource lookup and shared chat
	 * field in this class goes through it.
	 */
	private MatchGlobalVar app;
	/**
	 * friendId, friendNick, Photo_time and lastChatNumber hold the fields of the most recent
	 * friendList row while that row is matched against friendListInfo. Each new row overwrites
	 * them.
	 */
	private String friendId ;
	private String friendNick;
	/**
	 * Controls the read loop in ConnectionServer. ServerAlive sets it before connecting, and Close
	 * clears it so the loop ends once the current read returns.
	 */
	public boolean receive = true;

	/**
	 * True from a successful connect until the next Close. doInBackground only sleeps while it is
	 * false.
	 */
	private boolean Connection = false;
	/**
	 * Set by a ret ok reply and cleared by Close; isLogin reports it.
	 */
	private boolean Login = false;
	/**
	 * Last message number echoed back in a randomChatRet or friendChatRet packet whose auth token
	 * matched.
	 */
	private String chat_number = "";
	private String TAG = getClass().getName();
	private long Photo_time = 0;
	private long lastChatNumber = 0;
    /**
     * Snapshot of the local friends, loaded by the friendList start row and then read by each
     * friend row and by the end row. It stays null until the first start row arrives.
     */
    private List<FriendInfo> friendListInfo;
	/**
	 * Fixed page size and starting message ID for every chat-history fetch that
	 * FriendInterestAsyncTask starts: 50 rows from ID 0.
	 */
	int nRowCount = 50;    
	int nMiid = 0;
	/**
	 *
	 * Method Name		: onCancelled()
	 * Description		: Task 종료
	 * @param
	 * @return			: null
	 */
	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}

	/**
	 *
	 * Method Name		: onPreExecute()
	 * Description		: Task 생성 전
	 * @param
	 * @return			: null
	 */
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	/**
	 * 
	 * Method Name		: SocketClient()
	 * Description		: 생성자
	 * @param context	: Application Context
	 * @return			: null
	 */
	public SocketClient(Context context)
	{
		// The context must be the MatchGlobalVar application object; any other Context fails this
		// cast with a ClassCastException.
		app = (MatchGlobalVar)context;
	}

	/**
	 * 
	 * Method Name		: doInBackground()
	 * Description		: Keeps the socket connection alive until the task is cancelled
	 * @param ignored	: Void
	 * @return			: Boolean Answer Value
	 */
	@Override
	protected Boolean doInBackground(Void... ignored)
	{
		// Each pass either connects and then blocks inside ConnectionServer until the connection
		// drops, or, when ServerAlive does nothing, sleeps SLEEP_TIME. Cancellation is checked
		// here between passes and in ConnectionServer between reads.
		while(!isCancelled())
		{
			try
			{
				ServerAlive();
				if(!Connection)
				{
					Thread.sleep(SLEEP_TIME);
				}
			}
			catch(InterruptedException e)
            {
                // cancel(true) interrupts the sleep. The exception is only logged, and the while
                // condition then sees isCancelled and leaves the loop.
                ViaDebug.e("InterreptExceptipn : " + e.getMessage());
            }
		}
		
		// A cancel that arrives while connected ends the read loop without closing the socket, so
		// it is closed here unless Close already cleared mSocket.
		if(mSocket!=null)
		{
			Close();
		}
		ViaDebug.v(TAG, "doInBackground Close");
		return true;
	}

	/**
	 *
	 * Method Name		: onPostExecute()
	 * Description		: onPostExecute
	 * @param result	: Boolean
	 * @return			: null
	 */
	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);
	}

	/**
	 * 
	 * Method Name		: ConnectionServer()
	 * Description		: Socket Connection
	 * @param 			: null
	 * @return			: null
	 */
    private void ConnectionServer()
    {
		// Host and port are read from Utils on every attempt, so a changed setting takes effect at
		// the next reconnect.
		String socketIP = Utils.getSocketIP(app);
		int socketPort= Utils.getSocketPort(app);
		
		try
        {
			SocketAddress address  = new InetSocketAddress(socketIP, socketPort);
			mSocket = new Socket();
			// Waits at most 1000 ms for the connection. A timeout or refusal is an IOException and
			// goes to the handler below.
			mSocket.connect(address, 1000);
			// The reader keeps a character that a read splits until its remaining bytes come
			mIS = new InputStreamReader(mSocket.getInputStream(), "UTF-8");
            mOS = mSocket.getOutputStream();
            // Connection and ReconnectCount change only after both streams exist, so a failure
            // while opening them leaves Connection false.
            Connection = true;
            ReconnectCount = 0;
            ViaDebug.e(getClass().getName(), "Socket Connection");
            // With a stored user ID of "-1" no login packet is sent. The socket stays open, but no
            // ret reply comes to set Login or socketAuth.
            if(MatchGlobalVar.UserInfo.userID.equals("-1"))
	        {
            	ViaDebug.e(getClass().getName(),"Auto Socket Login fail");
	        }
	        else
	        {
	        	SendLoginPacket("login", MatchGlobalVar.UserInfo.userID);

	        }
            
            // Each ReceiveParse call blocks on one read. The loop ends when Close clears receive
            // (after end of stream, a read error or a failed send) or when the task is cancelled;
            // then control returns to doInBackground.
            while(receive && !isCancelled())
			{
				ReceiveParse("");
			}
        } 
        catch (IOException e)
        {
        	ViaDebug.e(getClass().getName(), "Socket Connection Error! Error Message : " + e.getMessage());
          	// Any IOException while connecting or opening streams closes what was created, so the
          	// next attempt starts from a fresh Socket.
          	SocketInit();
        }
    }
        
    /**
     * 
     * Method Name		: ServerAlive()
     * Description		: Socket IsAlive Check
     * @param 			: null
     * @return			: null
     */
    public void ServerAlive()
    {
    	// Does nothing while connected. Otherwise it starts an attempt only when ReconnectCount is
    	// 0 or less, and a successful connect resets the count, so each drop leads to a new
    	// connect. A failed connect leaves the count at 1, and later calls then return at once.
    	if(!Connection)
    	{
    		if(ReconnectCount <= 0)
    		{
    			// receive has to be true again before ConnectionServer enters its read loop,
    			// because the last Close left it false.
    			receive = true;
    			ReconnectCount++;
    			ConnectionServer();
    		}
    	}
    }
    
    /**
     * 
     * Method Name		: SocketInit()
     * Description		: Socket Init
     * @param 			: null
     * @return			: null
     */
    public void SocketInit()
    {
    	// Every error path in this class calls this. It runs on whichever thread met the error,
    	// which for the Send methods is the caller's thread.
    	Close();
    }
    
    /**
     * 
     * Method Name		: Close()
     * Description		: Socket Close
     * @param 			: null
     * @return			: null
     */
    private void Close()
    {
		try
		{
			ViaDebug.e(getClass().getName(), "Socket Close Call");

			// Cleared first so that the ConnectionServer loop stops after the ReceiveParse call
			// that may have led here returns.
			receive = false;

			if (mSocket != null)
			{

				try
				{

					if (mSocket != null)
					{
						// Output, input and the socket itself are shut in three separate try
						// blocks, so a SocketException in one step is logged and the next step
						// still runs.
						mSocket.shutdownOutput();
					}
				}
				catch (SocketException e)
				{
					ViaDebug.e(getClass().getName(), "Socket shutdownOutput : " + e.getMessage());
				}
				try
				{
					if (mSocket != null)
						mSocket.shutdownInput();
				}
                catch(SocketException e)
                {
                    ViaDebug.e(getClass().getName(), "Socket shutdownInput : " + e.getMessage());
                }
            	try
                {
                	if(mSocket!=null)
						mSocket.close();
                }
            	catch(SocketException e)
            	{
			        ViaDebug.e(getClass().getName(), "Socket Close : " + e.getMessage());
            	}
            }
        }
        catch (IOException e)
        {
        	ViaDebug.e(getClass().getName(), "Socket Close : " + e.getMessage());
        }
		catch (Exception e)
		{
			ViaDebug.e(getClass().getName(), "Socket Close : " + e.getMessage());
		}
		finally
		{
			// Login and mSocket are reset even when an unexpected exception escapes the steps
			// above.
			Login = false;
			mSocket = null;

		}

		// With Connection false, doInBackground sleeps between passes and ServerAlive may connect
		// again.
		Connection = false;
		ViaDebug.v(getClass().getName(), "Socket Close");
    }
    
    /**
     * 
     * Method Name		: ReceiveParse()
     * Description		: Packet Read
     * @param nextmessage: String
     * @return			: null
     */
    
	private void ReceiveParse(String nextmessage)
	{
		// nextmessage is a fragment carried over from an earlier read. The first token of this
		// read is appended to it.
		String message = nextmessage;
		
    	try 
    	{
    		// One read returns up to 2048 chars, which can be several packets, one packet or part
    		// of one.
    		char[] buffer = new char[2048];
    		int size = mIS.read(buffer);
    		// A read of 0 chars does nothing, and the loop in ConnectionServer simply reads again.
    		if(size>0)
    		{
    			String ReadMessage = new String(buffer, 0, size);
    			ViaDebug.v(getClass().getName(),"[Read Message] : " + ReadMessage);
    	
    			// The delimiter set splits on each \r and \n on its own and drops empty tokens, so
    			// the \r\n between packets yields no blank token.
    			StringTokenizer msg = new StringTokenizer(ReadMessage,"\r\n");
    			int cnt = msg.countTokens();
    			ViaDebug.v(getClass().getName(),"[Read cnt] : " + cnt);
    			for(int i=0;i<cnt;i++)
    			{
    				message = message + msg.nextToken();
    				
    				// A token counts as a whole packet when its last char is "}". Example: a read
    				// of {"cmd":"check"}\r\n{"cmd":"ke gives two tokens. The first is parsed at
    				// once; the second does not end in "}".
    				if(message.substring(message.length()-1,message.length()).equals("}"))
    				{
						try
						{
							// The \r\n removed by the tokenizer is added back before the text is
							// parsed.
							parseSocketJSON(message+"\r\n");
						}
						catch (JSONException e)
						{
							// A bad line is skipped, and the read's other lines are still parsed
							ViaDebug.e(getClass().getName(), "String Index Of Bounds Exception : " + e.getMessage());
						}
						// Reset so the next token of this read starts a new packet.
						message = "";
    				}
    				else
    				{
    					// An incomplete token is passed to a nested ReceiveParse, which blocks on
    					// the next read and puts the fragment in front of that read's first token.
    					// In the example, a next read of y"}\r\n completes {"cmd":"key"}. The
    					// nested call handles the rest of that read before control returns here.
    					ReceiveParse(message);
    					message = "";
    				}
    			}
    		}
    		else if(size==-1)
    		{
    			// -1 means the server closed the stream. Closing here clears receive, so the loop
    			// in ConnectionServer exits.
    			ViaDebug.e(getClass().getName(),"Server Socket Receive -1 ");
    			SocketInit();
    		}
    	}
    	catch (SocketTimeoutException e)
    	{
    		ViaDebug.e(getClass().getName(), "Server is Not Response Error : " + e.getMessage());
    		// Timeouts and other read errors both close the connection, so doInBackground can
    		// reconnect.
    		SocketInit();
    	}
    	catch (IOException e)
    	{
    		ViaDebug.e(getClass().getName(), "Socket is Close! Error : " + e.getMessage());
    		SocketInit();
    	}
    }
    
	/**
	 * 
	 * Method Name		: parseSocketJSON()
	 * Description		: socket JSON parse
	 * @param result    : String
	 * @return			: null
	 */
    
	@SuppressLint("SimpleDateFormat")    
	private boolean parseSocketJSON(String result) throws JSONException
	{
        // Throws JSONException when the text is not an object or when the chosen branch lacks a
        // required key; ReceiveParse catches it. The result is true when a branch handled the
        // packet, but ReceiveParse does not use it.
        JSONObject json = new JSONObject(result);
        String cmd;
 		boolean ret = false;
    	// Any packet with a non-null ret is handled here, whatever its cmd, so the cmd branches
    	// below only see packets without ret. An ok reply stores the auth token that later packets
    	// are checked against and that the Send methods attach as "a".
    	if(!json.isNull("ret"))
    	{
    		cmd = json.getString("ret");
    		if(cmd.equals("ok"))
    		{
    			MatchGlobalVar.socketAuth = json.getString("auth");
    			MatchGlobalVar.socketActTime = System.currentTimeMillis();
    			Login = true;
    			ViaDebug.e(TAG, "Login OK");
    			ret = true;
    		}
    		else
    		{
    			// A ret other than ok must carry msg. Otherwise getString throws, and ReceiveParse
    			// drops the packet.
    			String err_msg = json.getString("msg");
    			ViaDebug.e(TAG, "parseSocketJSON Error:"+err_msg);
    		}
    	}
    	else if(!json.isNull("cmd"))
    	{
    		// The branches compare cmd exactly. An unknown cmd falls through with ret left false.
    		cmd = json.getString("cmd");

    		if(cmd.equals("login"))
    		{
    			String ret_str = json.getString("ret");
    			if(ret_str.equals("ok"))
    			{
    				MatchGlobalVar.socketAuth = json.getString("auth");
        			MatchGlobalVar.socketActTime = System.currentTimeMillis();
    				ret = true;
    			}
    			else
    			{
    				String err_msg = json.getString("msg");
        			ViaDebug.e(TAG, "Socket Login Error:"+err_msg);
        		}
    		}
    		else if(cmd.equals("tipVerRes"))
    		{
    			// The number and version are only logged; nothing is stored.
    			String No = json.getString("no"); //자료번호
    			String ver = json.getString("ver"); //자료버전

    			ViaDebug.v("cmd: "+cmd+" no: "+No+" ver: "+ver);

    			ret = true;
    		}
    		else if(cmd.equals("serverVer"))
    		{
    			// badReport, badApply and badMsgCount are required. reportLimit keeps its previous
    			// value when it is absent or null.
    			MatchGlobalVar.BadReportCount = json.getLong("badReport");
    			MatchGlobalVar.BadApplyCount = json.getLong("badApply");
    			MatchGlobalVar.BadMessageLimit = json.getLong("badMsgCount");
    			if (!json.isNull("reportLimit"))
    			{
    				MatchGlobalVar.PlayReportLimit = json.getLong("reportLimit");
    			}
    			ViaDebug.v("cmd: "+cmd+" version: "+MatchGlobalVar.SocketServerVersion );
    			ret = true;
    		}
    		else if(cmd.equals("interestVer"))
    		{
    			// valueServer stays 0 when the packet has no value field.
    			long valueServer = 0;
    			long value = 0;
    			if (!json.isNull("value"))
    			{
    				valueServer = json.getLong("value");
    			}

    			SettingContentProvider db = new SettingContentProvider(app);
    			if(db.openRead())
    			{
    				value = db.getInterestInfo();

					// A stored version of 0 is replaced by this fixed starting version before the
					// comparison.
					if (value == 0)
					{
						value = 1412586895;
					}

					// A request is sent only when the server is strictly newer, and it carries the
					// client's version. For example, server 200 and client 150 send interestReq
					// with value "150"; equal versions send nothing.
					if (valueServer > value)
					{
						SendInterestReq(value);
					}
    			}
				// close runs whether or not openRead succeeded, here and for every provider below.
				db.close();

    			ViaDebug.v("cmd: "+cmd+" server version: "+ valueServer+" client version: "+ value);

    			ret = true;
    		}
    		else if(cmd.equals("interestRes"))
    		{
    			// Packets carrying iid are single topic rows. Packets without it carry a row
    			// marker instead.
    			if (!json.isNull("iid"))
    			{
    				int iid = json.getInt("iid");
    				String subject = json.getString("subject");
    				String pic = json.getString("pic");
					int parent = json.getInt("parent");
					int category_order = json.getInt("category_order");
					long time_stamp = json.getLong("time_stamp");
					String use_yn = json.getString("use_yn");
					String new_yn = json.getString("new_icon");

					// A parent of -1 marks a top-level category, which is merged into
					// MatchTopContentProvider. Any other parent marks a subtopic, which is merged
					// into MatchContentProvider under that parent.
					if (parent == -1)
					{
						MatchTopContentProvider db = new MatchTopContentProvider(app);
						if(db.open())
						{
							TopicMainList list = new TopicMainList(iid, category_order, subject);
							list.Order = category_order;
							// Only the exact string "y" enables a topic; any other value stores 0.
							if (use_yn.equals("y"))
							{
								list.isUse = 1;
							}
							else
							{
								list.isUse = 0;
							}
							db.topicDBMerge(list);
						}
						db.close();
					}
					else
					{
						MatchContentProvider db = new MatchContentProvider(app);
						if(db.open())
						{
							TopicList list = new TopicList(parent, subject, iid, subject, pic, 0);
							list.Order = category_order;
							if (use_yn.equals("y"))
							{
								list.isUse = 1;
							}
							else
							{
								list.isUse = 0;
							}
							// new_icon follows the same "y" rule. The top-level branch above
							// ignores it.
							if (new_yn.equals("y"))
							{
								list.isNew = 1;
							}
							else
							{
								list.isNew = 0;
							}
							db.topicDBMerge(list);
						}
						db.close();
					}

					// Each row's time_stamp is written to the settings store through
					// InterestDBMerge after the topic has been merged.
					SettingContentProvider db = new SettingContentProvider(app);
					if(db.openWrite())
					{
						db.InterestDBMerge(time_stamp);
					}
					db.close();

					ViaDebug.v("cmd: "+cmd+" iid: "+ iid+" subject: "+ subject+" pic: "+ pic+ " parent: "+parent
							+" category_order: "+category_order+" use_yn: "+use_yn+" new_yn: "+new_yn
							+" time_stamp: "+ time_stamp);
    			}
    			else
    			{
    				// Without iid the row field is required. Only "end" calls Utils.InitServerData
    				// and sends a list-refresh broadcast with type "1"; other row values are only
    				// logged.
    				String row = json.getString("row");
    				if(row.equals("end")) {
						Utils.InitServerData(app);
						Intent mainIntent = new Intent();
						mainIntent.putExtra("type", "1");
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						mainIntent.setAction("ACTION_FRIEND_MESSAGE_RECEIVE");
						ViaDebug.e(TAG, "SOCKET ACTION_FRIEND_MESSAGE_RECEIVE");
						app.sendBroadcast(mainIntent);
					}

					ViaDebug.v("cmd: "+cmd+" row: "+ row);
    			}
    		
    			ret = true;
    		}
    		else if(cmd.equals("badApply"))
    		{
    			// A value of 0 clears BadApplyUser and any other value sets it. BadMessageCount is
    			// reset to 0 in both cases.
    			long value = json.getLong("value");
    			if ( value == 0)
    			{
    				MatchGlobalVar.BadApplyUser = false;
    			}
    			else
    			{
    				MatchGlobalVar.BadApplyUser  = true;
    			}

    			MatchGlobalVar.BadMessageCount = 0;
    			ViaDebug.v("cmd: "+cmd+" BadApplyUser: " + MatchGlobalVar.BadApplyUser );

    			ret = true;
    		}
    		else if(cmd.equals("friendCodeRes"))
    		{
    			// The received code goes into the static field that IntalkFriendCodeDialogBox
    			// reads.
    			String fcode = json.getString("fcode");
    			if (fcode != null)
    			{
    				IntalkFriendCodeDialogBox.FirendCode = fcode;
    			}
    			else
    			{
    				IntalkFriendCodeDialogBox.FirendCode = "";
    			}
    			ViaDebug.v("cmd: "+cmd+" : " + fcode);

    			ret = true;
    		}
			else if(cmd.equals("friendAddAlert"))
			{
				// Adds the sender as a local friend and then starts three follow-ups: an interest
				// fetch through FriendInterestAsyncTask, which goes on to fetch the chat history;
				// a toast; and a photoReq packet.
				String from_id = json.getString("fid");
				String nickname = json.getString("fnn");

				FriendContentProvider friendDB = new FriendContentProvider(app);
				if (friendDB.openWrite()) {
					FriendInfo friendInfo = new FriendInfo();
					friendInfo.setFromID(from_id);
					friendInfo.setFromName(nickname);
					// New friends start with state "S", empty interests and isFriendCode 1. The
					// friendList handler also writes "S" for unblocked friends and "C" for blocked
					// ones.
					friendInfo.setFromState("S");
					// Both IDs must parse as ints to build the channel key; see getChannelKey.
					friendInfo.setChannelKey(getChannelKey(MatchGlobalVar.UserInfo.userID, from_id));
					friendInfo.interest = "";
					friendInfo.interest1 = 0;
					friendInfo.interest2 = 0;
					friendInfo.interest3 = 0;
					friendInfo.interest4 = 0;
					//친구소식 버튼 유무 구분
					friendInfo.isFriendCode = 1;
					friendDB.addFriendInfo(friendInfo);

				}
				friendDB.close();

				// The interest fetch runs on its own AsyncTask, so the read loop does not wait for
				// that network call.
				FriendInterestAsyncTask mFriendInterestAsyncTask = new FriendInterestAsyncTask();
				mFriendInterestAsyncTask.execute(from_id);

				final String message = "["+nickname+ "] " + app.getResources().getString(R.string.toast_add_friend_accept);
				// A Toast needs a thread with a Looper. The message is therefore posted to the
				// handler held by MainTabActivity instead of being shown from this socket thread.
				MainTabActivity.m_hHandler.post(new Runnable() {
					@Override
					public void run()
					{
						Toast.makeText(app, message , Toast.LENGTH_LONG).show();
					}
				});


				//친구 추가 완료후 친구정보 요청
				SendSocketFriendProfileReq(from_id);
				// This refresh broadcast goes out after the photoReq packet has been written.
				Intent mainIntent = new Intent();
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mainIntent.setAction("ACTION_FRIEND_MESSAGE_RECEIVE");
				app.sendBroadcast(mainIntent);


				ViaDebug.v("cmd: "+cmd+" : " + nickname);

				ret = true;
			}
    		else if(cmd.equals("friendCodeAddRes"))
    		{
    			// "1" adds the friend exactly as friendAddAlert does. "2" only shows
    			// toast_friend_make_fail, and any other value only shows friends_code_create_f.
    			String value = json.getString("value");
    			if (value != null && value.equals("1"))
    			{
    				 String from_id = json.getString("fid");
    				 String nickname = json.getString("fnn");


    				 FriendContentProvider friendDB = new FriendContentProvider(app);
    				 if (friendDB.openWrite()) {
    				 FriendInfo friendInfo = new FriendInfo();
    				 friendInfo.setFromID(from_id);
    				 friendInfo.setFromName(nickname);
    				 friendInfo.setFromState("S");
    				 friendInfo.setChannelKey(getChannelKey(MatchGlobalVar.UserInfo.userID, from_id));
    				 friendInfo.interest = "";
    				 friendInfo.interest1 = 0;
    				 friendInfo.interest2 = 0;
    				 friendInfo.interest3 = 0;
    				 friendInfo.interest4 = 0;
    				 //친구소식 버튼 유무 구분
    				 friendInfo.isFriendCode = 1;
    				 friendDB.addFriendInfo(friendInfo);

    				 }
    				 friendDB.close();

    				 FriendInterestAsyncTask mFriendInterestAsyncTask = new FriendInterestAsyncTask();
    				 mFriendInterestAsyncTask.execute(from_id);

    				 // Unlike friendAddAlert, this toast has no nickname and uses the short
    				 // duration.
    				 MainTabActivity.m_hHandler.post(new Runnable() {
    					 @Override
    					 public void run()
    					 {
    						 Toast.makeText(app, app.getResources().getString(R.string.toast_add_friend_accept) , Toast.LENGTH_SHORT).show();
    					 }
    				 });


    				 //친구 추가 완료후 친구정보 요청
    				 SendSocketFriendProfileReq(from_id);
    				 Intent mainIntent = new Intent();
    				 mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    				 mainIntent.setAction("ACTION_FRIEND_MESSAGE_RECEIVE");
    				 app.sendBroadcast(mainIntent);
				}
				else if (value != null && value.equals("2"))
				{
					MainTabActivity.m_hHandler.post(new Runnable() {
						@Override
						public void run() 
						{
							Toast.makeText(app, app.getResources().getString(R.string.toast_friend_make_fail), Toast.LENGTH_SHORT).show();
						}
					});						
				}
				else
				{
					MainTabActivity.m_hHandler.post(new Runnable() {
						@Override
						public void run() 
						{
							Toast.makeText(app, app.getResources().getString(R.string.friends_code_create_f), Toast.LENGTH_SHORT).show();
						}
					});					
				}

				ViaDebug.v("cmd: "+cmd+" : " + value);

				ret = true;
			}
    	 	else if(cmd.equals("friendList"))
    		{
    			// The handler expects a start row, then one packet per friend, then an end row;
    			// together they bring the local friend table in line with the server's list.
    			if(!json.isNull("row"))
    			{
    				String row = json.getString("row");
    				ViaDebug.v("cmd: "+cmd+" row: "+ row);

    				// start takes a snapshot of all local friends. If the database cannot be
    				// opened the snapshot is empty, so every friend row that follows is treated as
    				// new.
    				if(row.equals("start"))
    				{
    					FriendContentProvider friendSelectDB = new FriendContentProvider(app);
    					if(friendSelectDB.openRead())
						{
							friendListInfo =  friendSelectDB.getAllContacts();
						}
						else
						{
							friendListInfo = new ArrayList<FriendInfo>();
						}
						friendSelectDB.close();
    				}
    				else if(row.equals("end"))
					{
						// end marks as deleted every snapshot entry whose deleteYN is still true.
						// Friend rows clear the flag on the entries they match, so entries the
						// server did not list keep the flag they were loaded with.
						if (friendListInfo != null)
						{
							FriendInfo mfriendInfo;
							for(int j=0; j<friendListInfo.size(); j++)
							{
								mfriendInfo = friendListInfo.get(j);
								if (mfriendInfo.deleteYN == true)
								{
									FriendContentProvider friendDeleteDB = new FriendContentProvider(app);
									if(friendDeleteDB.openWrite())
									{
										friendDeleteDB.updateStateDelete(mfriendInfo.getFromID());
									}
									friendDeleteDB.close();
								}
							}
						}
					}
    			}
    			else
    			{
    				// The row's values are kept in fields, not locals, and are overwritten by the
    				// next row.
    				friendId = json.getString("id");
    				friendNick = json.getString("nn");
    				Photo_time = json.getLong("photo_time");
    				lastChatNumber = json.getLong("last_chat");
    				String isblock = json.getString("block");
    				int isFriendCode = 0;
    				// block "1" becomes state "C" with isFriendCode 0. Any other value becomes "S"
    				// and requires an fcode_add field.
    				if(isblock.equals("1"))
					{
						isblock = "C";
						isFriendCode = 0;
					}
					else
					{
						isblock = "S";
						isFriendCode = json.getInt("fcode_add");
					}

					// Rows that arrive before any start row find friendListInfo null and are only
					// logged.
					if (friendListInfo != null)
					{
						FriendInfo mfriendInfo;
						boolean isFriendInfo = false;
						for(int j=0; j<friendListInfo.size(); j++)
						{
							mfriendInfo = friendListInfo.get(j);
							if (mfriendInfo.getFromID().equals(friendId))
							{
								isFriendInfo = true;
								mfriendInfo.deleteYN = false;
								// The stored record is rewritten and the picture requested only
								// when the server's photo_time is newer than the local time stamp.
								// For example, local 100 and server 120 update, while equal values
								// do not. Nickname and block state change here only together with
								// a newer photo.
								if (mfriendInfo.getTimeStamp() < Photo_time)
								{

									FriendInfo friendInfo = new FriendInfo();
									friendInfo.setFromID(friendId);
									friendInfo.setFromName(friendNick);
									friendInfo.setFromState(isblock);
									friendInfo.setTimeStamp(Photo_time);
									friendInfo.setChannelKey(getChannelKey(MatchGlobalVar.UserInfo.userID, friendId));

									friendInfo.isFriendCode = isFriendCode;
									FriendContentProvider friendDB = new FriendContentProvider(app);
									if(friendDB.openWrite())
									{
										friendDB.updateContact(friendId, friendInfo);
									}
									friendDB.close();
									SendSocketFriendProfileReq(friendId);
								}

								// The highest stored message number for this friend is compared
								// with the server's last_chat to fetch any missing messages.
								ChatListContentProvider ChatDB = new ChatListContentProvider(app);
								long messageNum=0;
								if(ChatDB.openRead())
								{
									messageNum = ChatDB.getLastChatNumber(mfriendInfo.getFromID(), false);
									ChatDB.close();
									ViaDebug.v("chatInfo.lastChatNumber : " + messageNum);

									// Example: local 40 and server 45 send friendChatList with iid
									// "40". If this friend's chat is open,
									// chattingFriendLastChatNum becomes 45, so the history
									// handlers can tell when the last missing message has arrived.
									if (messageNum < lastChatNumber)
									{
										if (app.chattingFriendID != null)
										{
											if (app.chattingFriendID.equals(friendId))
											{
												app.chattingFriendLastChatNum = lastChatNumber;
											}
										}
										else
										{
											// A null chattingFriendID becomes an empty string, so
											// later equals checks never meet null.
											app.chattingFriendID = "";
										}
										SendSocketPacketFriendChatList(friendId, String.valueOf(messageNum));
									}
								}

							}
						}

						// A friend with no snapshot entry is inserted and its interests fetched.
						// The snapshot itself is not updated.
						if (!isFriendInfo)
						{
							FriendInfo friendInfo = new FriendInfo();
							friendInfo.setFromID(friendId);
							friendInfo.setFromName(friendNick);
							friendInfo.setFromState(isblock);
							friendInfo.setTimeStamp(Photo_time);
							friendInfo.setChannelKey(getChannelKey(MatchGlobalVar.UserInfo.userID, friendId));
							friendInfo.isFriendCode = isFriendCode;
							FriendContentProvider friendDB = new FriendContentProvider(app);
							if(friendDB.openWrite())
							{
								friendDB.addFriendInfo(friendInfo);
							}
							friendDB.close();

							ViaDebug.v("friendChatList AsyncTask");
							FriendInterestAsyncTask mFriendInterestAsyncTask = new FriendInterestAsyncTask();
							mFriendInterestAsyncTask.execute(friendId);
						}
					}

					ViaDebug.v("cmd: "+cmd+" id: "+ friendId+" photo_time: "+ Photo_time+" Nick: "+ friendNick);
    			}

    			ret = true;
    		}
    		else if(cmd.equals("get_fchat_hist"))
			{
				// Stores one history message. The layout is the same as friendChatList except that
				// the text is under msg. The text is Base64-decoded into the platform charset, and
				// the send time is the local receive time in seconds, not a server value.
				String from_id = json.getString("fid");
				String from_nick = json.getString("fnn");
				int is_image = json.getInt("is_image");
				int is_read = json.getInt("is_read");
				String messageNumber = json.getString("iid");
				String message = json.getString("msg");
				String decode_msg = new String(Base64.decode(message, Base64.DEFAULT));

				ChatListInfo chatListInfo = new ChatListInfo();
				chatListInfo.setisImage(is_image);
				chatListInfo.setisRead(is_read);
				chatListInfo.setisRet(0);
				chatListInfo.setMessage(decode_msg);
				chatListInfo.setOtherId(from_id);
				chatListInfo.setOtherNick(from_nick);
				chatListInfo.setMessageNum(messageNumber);
				long send_timeLong = System.currentTimeMillis()/1000;
				chatListInfo.setSendTime(send_timeLong);
				chatListInfo.setIsMyMsg(0);
                int is_emoticon = 0;
                String eicon="";
                String eicon_id ="";
                // is_image 2 marks an emoticon and requires eicon and eicon_id. Any other value
                // leaves both empty.
                if (is_image == 2)
                {
                    is_emoticon = 1;
                    eicon = json.getString("eicon");
                    eicon_id = json.getString("eicon_id");
                }
                chatListInfo.is_emoticon = is_emoticon;
                chatListInfo.emoticonTitle = eicon;
                chatListInfo.emoticonFile = eicon_id;
				ChatListContentProvider ChatDB = new ChatListContentProvider(app);
				if(ChatDB.openWrite())
				{
					ChatDB.addChatListInfo(chatListInfo);
				}
				ChatDB.close();

				// Set to an empty string so the equals check below never meets null.
				if (app.chattingFriendID == null)
				{
					app.chattingFriendID ="";
				}

				if (app.chattingFriendID.equals(from_id))
				{
					// The refresh broadcast fires only for the open chat's friend, and only when
					// this message number equals the target set in the friendList branch, so a run
					// of history messages triggers a single refresh. Long.valueOf throws
					// NumberFormatException for a non-numeric iid.
					if (app.chattingFriendLastChatNum == Long.valueOf(messageNumber) )
					{
						Intent intent = new Intent();
						intent.putExtra("from_id", from_id);
						intent.putExtra("nick_name", from_nick);
						intent.setAction("ACTION_MESSAGE_FRIEND_CHAT_LIST");
						ViaDebug.e(TAG, "SOCKET ACTION_MESSAGE_FRIEND_CHAT_LIST");
						intent.setPackage(app.getPackageName());
						app.sendBroadcast(intent);
					}
				}
				// Refreshes the last-activity time in MatchGlobalVar; most handled commands do
				// this.
				MatchGlobalVar.socketActTime = System.currentTimeMillis();
				ret = true;
			}
    		else if(cmd.equals("friendChatList"))
    		{
				// Handled like get_fchat_hist, except that the text is read from message.
				String from_id = json.getString("fid");
				String from_nick = json.getString("fnn");
				int is_image = json.getInt("is_image");
				int is_read = json.getInt("is_read");
				String messageNumber = json.getString("iid");
				String message = json.getString("message");
				String decode_msg = new String(Base64.decode(message, Base64.DEFAULT));

				ChatListInfo chatListInfo = new ChatListInfo();
				chatListInfo.setisImage(is_image);
				chatListInfo.setisRead(is_read);
				chatListInfo.setisRet(0);
				chatListInfo.setMessage(decode_msg);
				chatListInfo.setOtherId(from_id);
				chatListInfo.setOtherNick(from_nick);
				chatListInfo.setMessageNum(messageNumber);
				long send_timeLong = System.currentTimeMillis()/1000;
				chatListInfo.setSendTime(send_timeLong);
				chatListInfo.setIsMyMsg(0);
                int is_emoticon = 0;
                String eicon="";
                String eicon_id ="";
                if (is_image == 2)
                {
                    is_emoticon = 1;
                    eicon = json.getString("eicon");
                    eicon_id = json.getString("eicon_id");
                }
                chatListInfo.is_emoticon = is_emoticon;
                chatListInfo.emoticonTitle = eicon;
                chatListInfo.emoticonFile = eicon_id;
				ChatListContentProvider ChatDB = new ChatListContentProvider(app);
				if(ChatDB.openWrite())
				{
					ChatDB.addChatListInfo(chatListInfo);
				}
				ChatDB.close();

				 if (app.chattingFriendID == null)
					{
					 app.chattingFriendID ="";
					}

				if (app.chattingFriendID.equals(from_id))
					{
						if (app.chattingFriendLastChatNum == Long.valueOf(messageNumber) )
					 {
							Intent intent = new Intent();
							intent.putExtra("from_id", from_id);
							intent.putExtra("nick_name", from_nick);
							intent.setAction("ACTION_MESSAGE_FRIEND_CHAT_LIST");
							ViaDebug.e(TAG, "SOCKET ACTION_MESSAGE_FRIEND_CHAT_LIST");
							intent.setPackage(app.getPackageName());
							app.sendBroadcast(intent);
					 }
				 }
				MatchGlobalVar.socketActTime = System.currentTimeMillis();
				ret = true;

    		}
    		else if(cmd.equals("photoRes"))
    		{
    			/*{cmd:"photoRes", id:%s, photo_time:%ld, photo_filename:%s\r\n}*/
    			String from_id = json.getString("id");
    			// photo_time stays a string and is passed to updateImage unchanged.
    			String photo_time = json.getString("photo_time");
    			String photo_filename = json.getString("photo_filename");

    			// The image URL is a fixed base followed by photo_filename and ".jpg".
    			String ImageURL = "http://203.0.113.10/image"+photo_filename +".jpg";
    			ViaDebug.e(TAG, "SOCKET photoRes : " +ImageURL);
    			MatchGlobalVar.socketActTime = System.currentTimeMillis();
    			// getImageBitmap returns the bitmap directly, so the read loop waits for the
    			// download before handling further packets. A null result skips the database
    			// update and both broadcasts.
    			Bitmap photo = Utils.getImageBitmap(ImageURL);
    			if (photo != null)
    			{
    				FriendContentProvider FriendDB = new FriendContentProvider(app);
    				if(FriendDB.openWrite())
    					FriendDB.updateImage(from_id, photo_filename, photo_time, photo);
    				FriendDB.close();


    				// The profile broadcast goes out first, then the friend-list refresh.
    				Intent intent = new Intent();
    				intent.setAction("ACTION_MESSAGE_FRIEND_PROFILE");
    				ViaDebug.e(TAG, "SOCKET ACTION_MESSAGE_FRIEND_PROFILE");
    				app.sendBroadcast(intent);

    				Intent mainIntent = new Intent();
    				mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    				mainIntent.setAction("ACTION_FRIEND_MESSAGE_RECEIVE");
    				ViaDebug.e(TAG, "SOCKET ACTION_FRIEND_MESSAGE_RECEIVE");
    				app.sendBroadcast(mainIntent);
    			}
    			else
    			{
    				ViaDebug.e(TAG, "SOCKET photoRes NULL!");
    			}
    			ret = true;
    		}
    		else if(cmd.equals("friendDelete"))
    		{
    			// Broadcasts the delete first, then marks the friend deleted in the database, then
    			// sends the list refresh.
    			String from_id = json.getString("fid");

    			Intent intent = new Intent();
    			intent.putExtra("from_id", from_id);
    			intent.setAction("ACTION_MESSAGE_FRIEND_DELETE");
    			ViaDebug.e(TAG, "SOCKET ACTION_MESSAGE_FRIEND_DELETE");
    			intent.setPackage(app.getPackageName());
    			app.sendBroadcast(intent);

				MatchGlobalVar.socketActTime = System.currentTimeMillis();


    			FriendContentProvider db = new FriendContentProvider(app);
    			if(db.openWrite())
    			{
    				db.updateStateDelete(from_id);
    			}
    			db.close();

    			Intent mainIntent = new Intent();
    			mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    			mainIntent.setAction("ACTION_FRIEND_MESSAGE_RECEIVE");
    			ViaDebug.e(TAG, "SOCKET ACTION_FRIEND_MESSAGE_RECEIVE");
    			app.sendBroadcast(mainIntent);
    			ret = true;
    		}
    		else if(cmd.equals("randomChat"))
    		{
    			// From here on, a packet whose "a" field differs from the current socketAuth is
    			// ignored and returns false. A missing "a" throws, and ReceiveParse drops the
    			// packet.
    			String temp_auth = json.getString("a");

    			if(MatchGlobalVar.socketAuth.equals(temp_auth))
    			{
    				String from_id = json.getString("fid");
    				String message = json.getString("value");
					// is_image is optional and defaults to 0; only 2 adds the emoticon fields.
					int is_image = 0;
					if(!json.isNull("is_image")) {
						is_image = json.getInt("is_image");
                    }
                    int is_emoticon = 0;
                    String eicon="";
                    String eicon_id="";
                    if (is_image == 2)
                    {
                        is_emoticon = 1;
                        eicon = json.getString("eicon");
                        eicon_id = json.getString("eicon_id");
                    }

					// Random chat messages are only decoded and broadcast; nothing is stored in
					// the chat database.
					String decode_msg = new String(Base64.decode(message, Base64.DEFAULT));

    				Intent intent = new Intent();
    				intent.putExtra("from_id", from_id);
    				intent.putExtra("message", decode_msg);
					intent.putExtra("is_emoticon", is_emoticon);
                    intent.putExtra("eicon", eicon);
                    intent.putExtra("eicon_id", eicon_id);
    				intent.setAction("ACTION_MESSAGE_RANDOM_CHAT");
    				ViaDebug.e(TAG, "SOCKET ACTION_MESSAGE_RANDOM_CHAT");
    				intent.setPackage(app.getPackageName());
    				app.sendBroadcast(intent);

    				MatchGlobalVar.socketActTime = System.currentTimeMillis();
    				ret = true;
    			}
    		}
			else if(cmd.equals("friendChat"))
			{
				String temp_auth = json.getString("a");
				if(MatchGlobalVar.socketAuth.equals(temp_auth))
				{
					String from_id = json.getString("fid");
                    String from_nick = json.getString("fnn");
					String message = json.getString("value");
                    String messageNumber = json.getString("iid");
                    // The channel key is built from the own ID and the sender's ID, so the message
                    // can be matched against the open chat screen further down.
                    String channelkey = getChannelKey(MatchGlobalVar.UserInfo.userID, from_id);

                    int is_image = 0;
					if(!json.isNull("is_image")) {
						is_image = json.getInt("is_image");
					}

                    boolean isImage = false;

					// The value is decoded first, then replaced by the raw value when is_image is
					// 1, so image packets carry the raw value in every broadcast and stored row.
					// Values other than 1 and 2 are forced to 0.
					String decode_msg= new String(Base64.decode(message, Base64.DEFAULT));
					int is_emoticon = 0;
					String eicon="";
					String eicon_id="";
                    if (is_image == 1)
                    {
						isImage = true;
						decode_msg = message;
                    }
					else if (is_image == 2)
					{
						is_emoticon = 1;
						eicon = json.getString("eicon");
						eicon_id = json.getString("eicon_id");
					}
					else
					{
						is_image = 0;
					}



					Intent intent = new Intent();
					// Text and emoticon messages are broadcast as ACTION_MESSAGE_FRIEND_CHAT.
					// Images go out as ACTION_MESSAGE_FRIEND_CHAT_IMAGE with the raw value and
					// is_socket 1.
					if(!isImage)
					{
						intent.putExtra("from_id", from_id);
						intent.putExtra("nick_name", from_nick);
						intent.putExtra("message", decode_msg);
						intent.putExtra("channel_key", channelkey);
						intent.putExtra("chat_id", messageNumber);
						intent.putExtra("to_id", "0");
						intent.putExtra("send_time", "0");
						intent.putExtra("fNickname", from_nick);
						intent.putExtra("type", "friendChat");
						intent.putExtra("is_emoticon", is_emoticon);
						intent.putExtra("eicon", eicon);
						intent.putExtra("eicon_id", eicon_id);
						intent.setAction("ACTION_MESSAGE_FRIEND_CHAT");
						ViaDebug.e(TAG, "SOCKET ACTION_MESSAGE_FRIEND_CHAT");
						intent.setPackage(app.getPackageName());
						app.sendBroadcast(intent);
					}
					else
					{
						intent.putExtra("from_id", from_id);
						intent.putExtra("message", message);
						intent.putExtra("type", "friendChatImage");
						intent.putExtra("state", "friendChatImage");
						intent.putExtra("channel_key", channelkey);
						intent.putExtra("nick_name", from_nick);
						intent.putExtra("fNickname", from_nick);
						intent.putExtra("friend_ID", from_id);
						intent.putExtra("chat_id", messageNumber);
						intent.putExtra("is_socket",1);
						intent.putExtra("is_emoticon", is_emoticon);
						intent.putExtra("eicon", eicon);
						intent.putExtra("eicon_id", eicon_id);
						intent.setAction("ACTION_MESSAGE_FRIEND_CHAT_IMAGE");
						ViaDebug.e(TAG, "SOCKET ACTION_MESSAGE_FRIEND_CHAT_IMAGE");
						intent.setPackage(app.getPackageName());
						app.sendBroadcast(intent);
					}

					// The image-view broadcast is sent for every friend message, image or not.
					Intent imageview = new Intent();
					imageview.putExtra("nickname", from_nick);
					imageview.putExtra("message", decode_msg);
					imageview.putExtra("state", "");
					imageview.setAction("ACTION_MESSAGE_FRIEND_CHAT_IMAGEVIEW");
					imageview.setPackage(app.getPackageName());
					app.sendBroadcast(imageview);

					// When getPushMessageConfig returns 0 and no chatting screen is on top, a
					// notification is built from the broadcast intent above, the sender's nickname
					// is refreshed, the message is stored unread and the list is refreshed.
					// Otherwise the message is only stored.
					if (Utils.getPushMessageConfig(app) == 0 && !Utils.isTopChattingActivity(app))
					{
						Utils.onReceive_Notication(app, intent, true);

                    	long send_timeLong = System.currentTimeMillis()/1000;
						FriendContentProvider FriendDB = new FriendContentProvider(app);
						if(FriendDB.openWrite())
							FriendDB.updateNickName(from_id, from_nick);
						FriendDB.close();

						ChatListInfo chatListInfo = new ChatListInfo();
						chatListInfo.setisImage(is_image);
						chatListInfo.setisRead(0);
						chatListInfo.setisRet(0);
						chatListInfo.setMessage(decode_msg);
						chatListInfo.setOtherId(from_id);
						chatListInfo.setOtherNick(from_nick);
						chatListInfo.setMessageNum(messageNumber);
						chatListInfo.setSendTime(send_timeLong);
						chatListInfo.setIsMyMsg(0);
						chatListInfo.is_emoticon = is_emoticon;
						chatListInfo.emoticonTitle = eicon;
						chatListInfo.emoticonFile = eicon_id;
						ChatListContentProvider ChatDB = new ChatListContentProvider(app);
						if(ChatDB.openWrite())
						{
							ChatDB.addChatListInfo(chatListInfo);
						}
						ChatDB.close();

                		Intent mainIntent = new Intent();
                		mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                		mainIntent.setAction("ACTION_FRIEND_MESSAGE_RECEIVE");
                		ViaDebug.e(TAG, "SOCKET ACTION_FRIEND_MESSAGE_RECEIVE");
                		app.sendBroadcast(mainIntent);
					}
					else
					{
						ViaDebug.e(TAG, "SOCKET Not ACTION_FRIEND_MESSAGE_RECEIVE");
						ChatListInfo chatListInfo = new ChatListInfo();
						chatListInfo.setisImage(is_image);
						long send_timeLong = System.currentTimeMillis()/1000;
						// The message is marked read only when its channel key matches the open
						// ChattingActivity's. With no open channel, isRead is not set and keeps
						// the ChatListInfo default.
						if(ChattingActivity.ChannelKey != null)
						{
							if(channelkey.equals(ChattingActivity.ChannelKey) == true)
							{
								chatListInfo.setisRead(1);
							}
							else
							{
								chatListInfo.setisRead(0);
							}
						}
						chatListInfo.setisRet(0);
						chatListInfo.setMessage(decode_msg);
						chatListInfo.setOtherId(from_id);
						chatListInfo.setOtherNick(from_nick);
						chatListInfo.setMessageNum(messageNumber);
						chatListInfo.setSendTime(send_timeLong);
						chatListInfo.setIsMyMsg(0);
						chatListInfo.is_emoticon = is_emoticon;
						chatListInfo.emoticonTitle = eicon;
						chatListInfo.emoticonFile = eicon_id;
						ChatListContentProvider ChatDB = new ChatListContentProvider(app);
						if(ChatDB.openWrite())
						{
							ChatDB.addChatListInfo(chatListInfo);
						}
						ChatDB.close();
					}

					MatchGlobalVar.socketActTime = System.currentTimeMillis();
					ret = true;
				}
			}
    		else if(cmd.equals("randomChatRet"))
    		{
    			ViaDebug.e(TAG, "randomChatRet --------------------");

    			String temp_auth = json.getString("a");

    			Log.v("MessageSend","randomChatRet OK");
    			if(MatchGlobalVar.socketAuth.equals(temp_auth))
    			{
    				// The echoed number confirms a send. It is compared with socketChatNum, which
    				// SendMessagePacket sets before writing, and on a match the receipt time is
    				// recorded. socketActTime is updated even when the token does not match.
    				chat_number = json.getString("number");
    				ViaDebug.e(TAG, "randomChatRet getnum["+chat_number+"]setnum["+MatchGlobalVar.socketChatNum+"]");
    				if(chat_number.equals(MatchGlobalVar.socketChatNum))
    				{
    					MatchGlobalVar.socketChatRetTime = System.currentTimeMillis();
    				}
    			}
    			MatchGlobalVar.socketActTime = System.currentTimeMillis();
    			ret = true;
    		}
			else if(cmd.equals("friendChatRet"))
			{
				ViaDebug.e(TAG, "friendChatRet --------------------");

				String temp_auth = json.getString("a");

				if(MatchGlobalVar.socketAuth.equals(temp_auth))
				{
					chat_number = json.getString("number");
					ViaDebug.e(TAG, "friendChatRet getnum["+chat_number+"]setnum["+MatchGlobalVar.socketChatNum+"]");
					if(chat_number.equals(MatchGlobalVar.socketChatNum))
					{
						MatchGlobalVar.socketChatRetTime = System.currentTimeMillis();
					}
				}

				MatchGlobalVar.socketActTime = System.currentTimeMillis();
				ret = true;
			}
    		else if(cmd.equals("matching"))
    		{
    			// Passes a match to the screens with the sender's ID, nickname and interest
    			// string; state is always randomChat.
    			String temp_auth = json.getString("a");

    			if(MatchGlobalVar.socketAuth.equals(temp_auth))
    			{
    				String from_id = json.getString("fid");
    				String nickname = json.getString("fnn");

    				Intent intent = new Intent();
    				intent.putExtra("from_id", from_id);
    				intent.putExtra("nickname", nickname);
    				String interest = json.getString("interest");

    				intent.putExtra("interest", interest);
    				intent.putExtra("state","randomChat");
    				intent.setAction("ACTION_MESSAGE_MATCHING");
    				ViaDebug.e(TAG, "SOCKET ACTION_MESSAGE_MATCHING");
 					intent.setPackage(app.getPackageName());
 					app.sendBroadcast(intent);


					// A second broadcast carrying only the nickname goes out when
					// Utils.isInTalkProcess returns true; matchingOut does the same.
					if (Utils.isInTalkProcess(app))
					{
						Intent trend = new Intent();
						trend.putExtra("nickname", nickname);
						trend.setAction("ACTION_MESSAGE_MATCHING_TREND");
						ViaDebug.e(TAG, "onMessage TREND ACTION_MESSAGE_MATCHING_TREND");
						trend.setPackage(app.getPackageName());
						app.sendBroadcast(trend);
 					}



    				MatchGlobalVar.socketActTime = System.currentTimeMillis();
    				ret = true;
    			}
    		}
    		else if(cmd.equals("noMatching"))
    		{
    			String temp_auth = json.getString("a");

    			if(MatchGlobalVar.socketAuth.equals(temp_auth))
    			{
    				String from_id = json.getString("fid");

    				Intent intent = new Intent();
    				intent.putExtra("from_id", from_id);
    				intent.setAction("ACTION_MESSAGE_NO_MATCHING");
 					intent.setPackage(app.getPackageName());
 					app.sendBroadcast(intent);
 					
 					ViaDebug.e(TAG, "SOCKET ACTION_MESSAGE_NO_MATCHING");

 					MatchGlobalVar.socketActTime = System.currentTimeMillis();
    				ret = true;
    			}
    		}
			else if(cmd.equals("matchingOut"))
			{
				String temp_auth = json.getString("a");

				if(MatchGlobalVar.socketAuth.equals(temp_auth))
				{
					String from_id = json.getString("fid");
					String nickname = json.getString("fnn");
					// All four interests are required. They are read as strings and passed on
					// unchanged.
					String interest1 = json.getString("interest1");
					String interest2 = json.getString("interest2");
					String interest3 = json.getString("interest3");
					String interest4 = json.getString("interest4");


					Intent intent = new Intent();
					intent.putExtra("from_id", from_id);
					intent.putExtra("nickname", nickname);
					intent.putExtra("interest1", interest1);
					intent.putExtra("interest2", interest2);
					intent.putExtra("interest3", interest3);
					intent.putExtra("interest4", interest4);
					intent.setAction("ACTION_MESSAGE_MATCHING_OUT");
					ViaDebug.e(TAG, "SOCKET ACTION_MESSAGE_MATCHING_OUT");
					intent.setPackage(app.getPackageName());
					app.sendBroadcast(intent);


					if (Utils.isInTalkProcess(app))
					{
						Intent trend = new Intent();
						trend.putExtra("nickname", nickname);
						trend.setAction("ACTION_MESSAGE_MATCHING_OUT_TREND");
						ViaDebug.e(TAG, "onMessage TREND ACTION_MESSAGE_MATCHING_OUT_TREND");
						trend.setPackage(app.getPackageName());
						app.sendBroadcast(trend);
					}



					MatchGlobalVar.socketActTime = System.currentTimeMillis();
					ret = true;
				}
			}
    		else if(cmd.equals("chatRead"))
    		{

    			ViaDebug.e(TAG, "chatRead --------------------");
    			String temp_auth = json.getString("a");

 				if(MatchGlobalVar.socketAuth.equals(temp_auth))
    			{
    				// chatRead and chatReadAll are handled the same way: the read note is
    				// broadcast and updateChatRead is called with from_id and 1. channel_key and
    				// tid are only forwarded.
    				String from_id = json.getString("fid");
    				String channel_key = json.getString("channel_key");
    				String to_id = json.getString("tid");

    				Intent intent = new Intent();
    				intent.putExtra("from_id", from_id);
    				intent.putExtra("channel_key", channel_key);
    				intent.putExtra("to_id", to_id);
    				intent.setAction("ACTION_MESSAGE_FRIEND_READ_NOTE");
 					intent.setPackage(app.getPackageName());
 					app.sendBroadcast(intent);

 					ChatListContentProvider ChatDB = new ChatListContentProvider(app);
 					if(ChatDB.openWrite())
 					{
 						ChatDB.updateChatRead(from_id,1);
 					}
 					ChatDB.close();

 					MatchGlobalVar.socketActTime = System.currentTimeMillis();
    				ret = true;
    			}
    			
    		}
    		else if(cmd.equals("chatReadAll"))
    		{
    			ViaDebug.e(TAG, "chatReadAll --------------------");
    			String temp_auth = json.getString("a");
    			
    			if(MatchGlobalVar.socketAuth.equals(temp_auth))
    			{
    				String from_id = json.getString("fid");
    				String channel_key = json.getString("channel_key");
    				String to_id = json.getString("tid");

    				Intent intent = new Intent();
    				intent.putExtra("from_id", from_id);
    				intent.putExtra("channel_key", channel_key);
    				intent.putExtra("to_id", to_id);
    				intent.setAction("ACTION_MESSAGE_FRIEND_READ_NOTE");
 					intent.setPackage(app.getPackageName());
 					app.sendBroadcast(intent);
 					
 					ChatListContentProvider ChatDB = new ChatListContentProvider(app);
 					if(ChatDB.openWrite())
 					{
 						ChatDB.updateChatRead(from_id,1);
 					}
 					ChatDB.close();
 					MatchGlobalVar.socketActTime = System.currentTimeMillis();
    				ret = true;
    			}
    			
    		}
    		else if(cmd.equals("key"))
			{
    			ViaDebug.e(TAG, "key --------------------");
    			
    			String temp_auth = json.getString("a");

    			if(MatchGlobalVar.socketAuth.equals(temp_auth))
    			{
    				String from_id = json.getString("fid");
    				String to_id = json.getString("tid");
    				// value is forwarded as status without being interpreted.
    				String status = json.getString("value");

    				Intent intent = new Intent();
    				intent.putExtra("from_id", from_id);
    				intent.putExtra("to_id", to_id);
    				intent.putExtra("status", status);
    				intent.setAction("ACTION_MESSAGE_KEY_STATUS");
 					intent.setPackage(app.getPackageName());
 					app.sendBroadcast(intent);

 					MatchGlobalVar.socketActTime = System.currentTimeMillis();
    				ret = true;
    			}
    			
			}
    		else if(cmd.equals("systemAlert"))
			{
				String temp_auth = json.getString("a");
                // typeNum stays 0 when type is empty, and the alert is then broadcast unchanged.
                long typeNum = 0;

				if(MatchGlobalVar.socketAuth.equals(temp_auth))
				{
					String type = json.getString("type");
					String message = json.getString("value");

					if (type != null && !type.equals(""))
					{
						// Integer.valueOf throws NumberFormatException for a non-numeric type.
						typeNum = Integer.valueOf(type);

                        // A type above 2 that has a pnt_time saves a stop record and rewrites the
                        // message with its end time. Example: type "3" with pnt_time 600 stores
                        // now plus convertSecToMilli(600), formats that end time with
                        // country_time_format, and, because time is above 0, broadcasts type "0".
                        if (typeNum > 2)
                        {
                            if (!json.isNull("pnt_time"))
                            {
                                long time = json.getLong("pnt_time");
                                Date currentDate = new Date();
                                Long timelong = currentDate.getTime() + Utils.convertSecToMilli(time);
                                String timeView = String.valueOf(timelong);

                                SettingContentProvider db = new SettingContentProvider(app);
                                if(db.openWrite())
                                {
                                    // Only one stop record is kept: an existing one is updated,
                                    // otherwise a new one is added.
                                    boolean isStopInfo = db.isStopInfo();

                                    StopInfo stopInfo = new StopInfo(typeNum,timeView,message);
									if (isStopInfo)
									{
                                    	db.updateStopInfo(stopInfo);
                                    }
									else
									{
										db.addStopInfo(stopInfo);
									}

                                }
								db.close();

                                SimpleDateFormat dateTimeFormat = new SimpleDateFormat(app.getResources().getString(R.string.country_time_format));
								timeView = dateTimeFormat.format(timelong);
								// An empty server message is replaced by the dialog_penalty text.
								// Otherwise the server message itself is the format string, with
								// the end time as its argument.
								if (message.equals(""))
								{
									message = String.format(app.getResources().getString(R.string.dialog_penalty),timeView);

								}
								else
								{
									message = String.format(message,timeView);
								}

								if (typeNum == 3 && time > 0)
								{
									type = "0";
								}
                            }
                        }
					}

					// Type 4 is stored but never broadcast. Every other type goes to the four
					// alert receivers with the same type and value.
					if (typeNum != 4)
					{
						Intent main_intent = new Intent();
						main_intent.putExtra("type", type);
						main_intent.putExtra("value", message);
						main_intent.setAction("ACTION_MESSAGE_SYSTEM_ALERT");
						app.sendBroadcast(main_intent);

						Intent chat_intent = new Intent();
						chat_intent.putExtra("type", type);
						chat_intent.putExtra("value", message);
						chat_intent.setAction("ACTION_MESSAGE_SYSTEM_ALERT_CHAT");
						app.sendBroadcast(chat_intent);

						Intent image_intent = new Intent();
						image_intent.putExtra("type", type);
						image_intent.putExtra("value", message);
						image_intent.setAction("ACTION_MESSAGE_SYSTEM_ALERT_IMAGE");
						app.sendBroadcast(image_intent);

						Intent terend_intent = new Intent();
						terend_intent.putExtra("type", type);
						terend_intent.putExtra("value", message);
	                    terend_intent.setAction("ACTION_MESSAGE_SYSTEM_ALERT_TREND");
	                    app.sendBroadcast(terend_intent);
					}


 					MatchGlobalVar.socketActTime = System.currentTimeMillis();
    				ret = true;
    			}
    			
			}
    		else if(cmd.equals("check"))
    		{
    			ViaDebug.e(TAG, "check --------------------");
    			
    			MatchGlobalVar.socketActTime = System.currentTimeMillis();
    			
    			// The reply is written straight back from inside the read loop, on the socket
    			// thread.
    			SendSocketbyCheck("check");
    			
    			ret = true;
    		}
    		else if(cmd.equals("serverCheck"))
    		{
    			ViaDebug.e(TAG, "serverCheck --------------------");
    			
    			MatchGlobalVar.socketActTime = System.currentTimeMillis();
				// isServerCheck is cleared and the reply is a plain check, so SendSocketbyCheck
				// does not set the flag again.
				MatchGlobalVar.isServerCheck = false;
				SendSocketbyCheck("check");
    			
    			ret = true;
    		}
			else if(cmd.equals("friendRequest"))
    		{
    			// These three handlers return true even when the token does not match; only the
    			// broadcast depends on it. They do not touch socketActTime.
    			String temp_auth = json.getString("a");
     			if(MatchGlobalVar.socketAuth.equals(temp_auth))
    			{
     				String from_id = json.getString("fid");
    				String nickname = json.getString("fnn");
    				Intent intent = new Intent();
    				intent.putExtra("from_id", from_id);
    				intent.putExtra("nickname", nickname);
    				intent.setAction("ACTION_MESSAGE_FRIEND_REQ");
 					intent.setPackage(app.getPackageName());
 					app.sendBroadcast(intent);
    			}
     			ret = true;
    		}
     		else if(cmd.equals("friendReject"))
    		{
    			String temp_auth = json.getString("a");
     			if(MatchGlobalVar.socketAuth.equals(temp_auth))
    			{
     				String from_id = json.getString("fid");
    				String nickname = json.getString("fnn");
    				Intent intent = new Intent();
    				intent.putExtra("from_id", from_id);
    				intent.putExtra("nickname", nickname);
    				intent.setAction("ACTION_MESSAGE_FRIEND_REJECT");
 					intent.setPackage(app.getPackageName());
 					app.sendBroadcast(intent);
    			}
     			ret = true;
    		}
     		else if(cmd.equals("friendApply"))
    		{
    			String temp_auth = json.getString("a");
     			if(MatchGlobalVar.socketAuth.equals(temp_auth))
    			{
     				String from_id = json.getString("fid");
    				String nickname = json.getString("fnn");
    				Intent intent = new Intent();
    				intent.putExtra("from_id", from_id);
    				intent.putExtra("nickname", nickname);
    				intent.setAction("ACTION_MESSAGE_FRIEND_ACCEPT");
 					intent.setPackage(app.getPackageName());
 					app.sendBroadcast(intent);
    			}
     			ret = true;
    		}
    		
    	}
    	
    	return ret;
    	
	}
	
	/**
	 * 
	 * Method Name		: SendSocketbyCheck()
	 * Description		: SendSocketbyCheck
	 * @param cmd		: String
	 * @return			: null
	 */
	private void SendSocketbyCheck(String cmd)
	{
		JSONObject json = new JSONObject();	
		String command="";
		
		// Any cmd other than "check" is sent as serverCheck.
		if(cmd.equals("check"))
		{
			command = "check";
		}
		else
		{
			command = "serverCheck";
		}
		try
		{
			json.put("cmd", command);
			ViaDebug.v(getClass().getName(),"Json Write Data String : " + json.toString());
			String SendMessage = json.toString() + "\r\n";
			mOS.write(SendMessage.getBytes());
			mOS.flush();

			// isServerCheck is set only after a serverCheck packet has been written and flushed.
			if(command.equals("serverCheck"))
			{
				MatchGlobalVar.isServerCheck = true;
			}
		} 
		catch (JSONException e)
        {
			// A failed write closes the connection, and doInBackground then reconnects. Every Send
			// method below follows this rule.
			SocketInit();
    		ViaDebug.e(getClass().getName(), "Json Write Error : " + e.getMessage());
        }
		catch (IOException e)
        {
			SocketInit();
			ViaDebug.e(getClass().getName(), "IOException : " + e.getMessage());
        }
	}
	
	/**
	 * 
	 * Method Name		: SendInterestReq()
	 * Description		: SendInterestReq
	 * @param value		: long
	 * @return			: null
	 */
	
	public void SendInterestReq(long value)
	{
		// Every Send method writes one JSON object followed by \r\n, the same framing ReceiveParse
		// splits on. Each needs mOS, which is only assigned once ConnectionServer has connected.
		String Auth = MatchGlobalVar.socketAuth;		
		JSONObject json = new JSONObject();
		
		try
		{
			json.put("cmd", "interestReq");
			// The version is sent as a string; 150 becomes "150".
			json.put("value",String.valueOf(value)); // 클라이언트 자료버전
			json.put("a", Auth);
			
			String SendMessage = json.toString()+ "\r\n";
			
			ViaDebug.v(getClass().getName(),"SendInterestReq Message : " + SendMessage);
			
			mOS.write(SendMessage.getBytes());
			mOS.flush();
		}
		catch (JSONException e) 
    	{
			ViaDebug.e(getClass().getName(),"SendInterestReq JSONException : " + e.getMessage());
			SocketInit();
    	}
    	catch (IOException e) 
    	{
    		ViaDebug.e(getClass().getName(),"SendInterestReq IOException : " + e.getMessage());
    		SocketInit();
    	}
	}
	
	public void SendInterestSave()
	{
		String Auth = MatchGlobalVar.socketAuth;		
		JSONObject json = new JSONObject();
		try
		{
			json.put("cmd", "interestSave");
			// The value is the space-separated topic list that sendInterest builds.
			json.put("value", sendInterest());
			json.put("a", Auth);
			
			String SendMessage = json.toString()+ "\r\n";
			
			ViaDebug.v(getClass().getName(),"SendInterestSave Message : " + SendMessage);
			mOS.write(SendMessage.getBytes());
			mOS.flush();
		}
		catch (JSONException e) 
		{
			ViaDebug.e(getClass().getName(),"SendInterestSave JSONException : " + e.getMessage());
			SocketInit();
		}
		catch (IOException e) 
		{
			ViaDebug.e(getClass().getName(),"SendInterestSave IOException : " + e.getMessage());
			SocketInit();
		}
	}
	
	public String sendInterest()
	{
		// Joins the SubTopicNo of every topic with bChecked 1, in list order, with single spaces.
		// Topics 3 and 17 checked give "3 17"; none checked gives an empty string.
		String value ="";
		int row=0;
		for(row = 0; row < MatchGlobalVar.gTopicListArrayList.size(); row++)
		{
			TopicList listSub = MatchGlobalVar.gTopicListArrayList.get(row); 
			if (listSub.bChecked == 1)
			{
				if(value.equals(""))
				{
					value = String.valueOf(listSub.SubTopicNo);
				}
				else
				{
					value = value +" "+String.valueOf(listSub.SubTopicNo);
				}
			}
		}
		return value;
	}

	public void SendNickNameSave(String userID, String NickName)
	{
		String Auth = MatchGlobalVar.socketAuth;		
		JSONObject json = new JSONObject();
		try
		{
			// Sends the given user ID and nickname together with the auth token.
			json.put("cmd", "nicknameSave");
			json.put("id", userID);
			json.put("nickname", NickName);
			json.put("a", Auth);
			
			String SendMessage = json.toString()+ "\r\n";
			
			ViaDebug.v(getClass().getName(),"SendNickNameSave Message : " + SendMessage);
			mOS.write(SendMessage.getBytes());
			mOS.flush();
		}
		catch (JSONException e) 
		{
			ViaDebug.e(getClass().getName(),"SendNickNameSave JSONException : " + e.getMessage());
			SocketInit();
		}
		catch (IOException e) 
		{
			ViaDebug.e(getClass().getName(),"SendNickNameSave IOException : " + e.getMessage());
			SocketInit();
		}
	}

	public void SendBadReport(boolean isReport, String message)
	{
		String Auth = MatchGlobalVar.socketAuth;
		JSONObject json = new JSONObject();
		try
		{
			// With isReport true, sends badReport with the message Base64-encoded without line
			// wrapping. With false, sends badApply with no value field.
			if (isReport == true)
			{
				json.put("cmd", "badReport");
			}
			else
			{
				json.put("cmd", "badApply");
			}
			if (isReport == true)
			{
				json.put("value", Base64.encodeToString(message.getBytes(), Base64.NO_WRAP));
			}
			json.put("a", Auth);

			String SendMessage = json.toString()+ "\r\n";

			ViaDebug.v(getClass().getName(),"SendBadReport Message : " + SendMessage);
			mOS.write(SendMessage.getBytes());
			mOS.flush();
		}
		catch (JSONException e)
		{
			ViaDebug.e(getClass().getName(),"SendBadReport JSONException : " + e.getMessage());
			SocketInit();
		}
		catch (IOException e)
		{
			ViaDebug.e(getClass().getName(),"SendBadReport IOException : " + e.getMessage());
			SocketInit();
		}
	}
    
	/**
	 * 
	 * Method Name		: SendTipPacket()
	 * Description		: SendTipPacket
	 * @param cmd		: String
	 * @return			: null
	 */
	
	public void SendTipPacket(String cmd)
    {
    	JSONObject json = new JSONObject();
	    try
	    {
	    	// Sends only the cmd field, without the auth token.
	    	json.put("cmd", cmd);
	        String SendMessage = json.toString()+ "\r\n";
	         
	        mOS.write(SendMessage.getBytes());
	        mOS.flush();
	    } 
	    catch (JSONException e)
        {
			SocketInit();
    		ViaDebug.e(getClass().getName(), "Json Write Error : " + e.getMessage());
        }
		catch (IOException e)
        {
			SocketInit();
			ViaDebug.e(getClass().getName(), "IOException : " + e.getMessage());
        }
    }
	
	/**
	 * 
	 * Method Name		: SendLoginPacket()
	 * Description		: SendLoginPacket
	 * @param cmd		: String
	 * @param userID	: String
	 * @return			: null
	 */
    
	public void SendLoginPacket(String cmd, String userID)
    {   	
    	JSONObject json = new JSONObject();

	    try
	    {
	    	// The login packet carries only cmd and id. The auth token comes back in the ret ok
	    	// reply, which parseSocketJSON stores.
	    	json.put("cmd", cmd);
	    	json.put("id", userID);
	    	ViaDebug.v(getClass().getName(),"Json Write Data String : " + json.toString());
	        String SendMessage = json.toString()+ "\r\n";
	        ViaDebug.v(getClass().getName(),"Send Message : " + SendMessage);
	        mOS.write(SendMessage.getBytes());
	        mOS.flush();
	    } 
	    catch (JSONException e)
        {
			SocketInit();
    		ViaDebug.e(getClass().getName(), "Json Write Error : " + e.getMessage());
        }
		catch (IOException e)
        {
			SocketInit();
			ViaDebug.e(getClass().getName(), "IOException : " + e.getMessage());
        }
    }

	/**
	 *
	 * Method Name		: SendSocketPacket()
	 * Description		: SendSocketPacket
	 * @param cmd		: String
	 * @param userID	: String
	 * @param value		: String
	 * @return			: null
	 */

	public void SendSocketPacket(String cmd, String userID, String value)
	{
		String Auth = MatchGlobalVar.socketAuth;
		JSONObject json = new JSONObject();
		try
		{
			json.put("cmd", cmd);
			// Only cmd, value and the auth token are written.
			json.put("value", value);
			json.put("a", Auth);//my socketAuth

			String SendMessage = json.toString()+ "\r\n";
			ViaDebug.v(getClass().getName(),"Send Message : " + SendMessage);
			mOS.write(SendMessage.getBytes());
			mOS.flush();
		}
		catch (JSONException e)
		{
			SocketInit();
			ViaDebug.e(getClass().getName(),"SendSocketPacket JSONException : " + e.getMessage());
		}
		catch (IOException e)
		{
			SocketInit();
			ViaDebug.e(getClass().getName(),"SendSocketPacket IOException : " + e.getMessage());
		}
	}

	/**
	 *
	 * Method Name		: SendSocketPacketFriendCodeCreate()
	 * Description		: SendSocketPacketFriendCodeCreate
	 * @param
	 * @return			: null
	 */

	public void SendSocketPacketFriendCodeCreate()
	{
		String Auth = MatchGlobalVar.socketAuth;
		JSONObject json = new JSONObject();

		try
		{
			// The server's answer is handled by the friendCodeRes branch of parseSocketJSON.
			json.put("cmd", "friendCodeReq");
			json.put("a", Auth);

			String SendMessage = json.toString()+ "\r\n";
			ViaDebug.v(getClass().getName(),"SendSocketPacketFriendCodeCreate Message : " + SendMessage);
			mOS.write(SendMessage.getBytes());
			mOS.flush();
		}
		catch (JSONException e)
		{
			ViaDebug.e(getClass().getName(),"SendSocketPacketFriendCodeCreate JSONException : " + e.getMessage());
			SocketInit();
		}
		catch (IOException e)
		{
			ViaDebug.e(getClass().getName(),"SendSocketPacketFriendCodeCreate IOException : " + e.getMessage());
			SocketInit();
		}
	}

	/**
	 *
	 * Method Name		: SendSocketPacketFriendCodeAdd()
	 * Description		: SendSocketPacketFriendCodeAdd
	 * @param fcode		: String
	 * @return			: null
	 */

	public void SendSocketPacketFriendCodeAdd(String fcode)
	{
		String Auth = MatchGlobalVar.socketAuth;
		JSONObject json = new JSONObject();

		try
		{
			// Answered by friendCodeAddRes, whose value decides whether the friend is added.
			json.put("cmd", "friendCodeAddReq");
			json.put("fcode", fcode);
			json.put("a", Auth);

			String SendMessage = json.toString()+ "\r\n";
			ViaDebug.v(getClass().getName(),"SendSocketPacketFriendCodeAdd Message : " + SendMessage);
			mOS.write(SendMessage.getBytes());
			mOS.flush();
		}
		catch (JSONException e)
		{
			ViaDebug.e(getClass().getName(),"SendSocketPacketFriendCodeAdd JSONException : " + e.getMessage());
			SocketInit();
		}
		catch (IOException e)
		{
			ViaDebug.e(getClass().getName(),"SendSocketPacketFriendCodeAdd IOException : " + e.getMessage());
			SocketInit();
		}
	}

	/**
	 *
	 * Method Name		: SendSocketPacketFriendChatList()
	 * Description		: SendSocketPacketFriendChatList
	 * @param OtherID	: String
	 * @param LastChatNamber	: String
	 * @return			: null
	 */

	public void SendSocketPacketFriendChatList(String OtherID, String LastChatNamber)
	{
		String Auth = MatchGlobalVar.socketAuth;
		JSONObject json = new JSONObject();

		try
		{
			// iid is the newest message number stored locally, as passed from the friendList
			// branch.
			json.put("cmd", "friendChatList");
			json.put("id", OtherID);
			json.put("iid", LastChatNamber);
			json.put("a", Auth);

			String SendMessage = json.toString()+ "\r\n";
			ViaDebug.v(getClass().getName(),"SendSocketPacketFriendChatList Message : " + SendMessage);
			mOS.write(SendMessage.getBytes());
			mOS.flush();
		}
		catch (JSONException e)
		{
			ViaDebug.e(getClass().getName(),"SendSocketPacketFriendChatList JSONException : " + e.getMessage());
			SocketInit();
		}
		catch (IOException e)
		{
			ViaDebug.e(getClass().getName(),"SendSocketPacketFriendChatList IOException : " + e.getMessage());
			SocketInit();
		}
	}

	/**
	 *
	 * Method Name		: SendSocketPacketFriend()
	 * Description		: SendSocketPacketFriend
	 * @param command	: String
	 * @param userID	: String
	 * @param OtherID	: String
	 * @param NickName  : String
	 * @return			: null
	 */

	public void SendSocketPacketFriend(String command, String userID, String OtherID, String NickName)
	{
		String Auth = MatchGlobalVar.socketAuth;
		JSONObject json = new JSONObject();

		try
		{
			// fid and fnn carry the caller's ID and nickname, and tid the other user. The command
			// is sent as given.
			json.put("cmd", command);
			json.put("fid", userID);
			json.put("fnn", NickName);
			json.put("tid", OtherID);
			json.put("a", Auth);

			String SendMessage = json.toString()+ "\r\n";
			ViaDebug.v(getClass().getName(),"SendSocketPacketFriend Message : " + SendMessage);
			mOS.write(SendMessage.getBytes());
			mOS.flush();
		}
		catch (JSONException e)
		{
			ViaDebug.e(getClass().getName(),"SendSocketPacketFriend JSONException : " + e.getMessage());
			SocketInit();
		}
		catch (IOException e)
		{
			ViaDebug.e(getClass().getName(),"SendSocketPacketFriend IOException : " + e.getMessage());
			SocketInit();
		}
	}

	/**
	 *
	 * Method Name		: SendSocketPacketBlock()
	 * Description		: makeBlock
	 * @param isblock   : boolean
	 * @param userID	: String
	 * @param OtherID	: String
	 * @return			: null
	 */

	public void SendSocketPacketBlock(boolean isblock , String userID, String OtherID)
	{
		String Auth = MatchGlobalVar.socketAuth;
		JSONObject json = new JSONObject();

		try
		{
			// true sends makeBlock and false sends releaseBlock, with the same fid, tid and token
			// fields.
			if (isblock)
			{
				json.put("cmd", "makeBlock");
			}
			else
			{
				json.put("cmd", "releaseBlock");
			}

			json.put("fid", userID);
			json.put("tid", OtherID);
			json.put("a", Auth);

			String SendMessage = json.toString()+ "\r\n";
			ViaDebug.v(getClass().getName(),"SendSocketPacketFriend Message : " + SendMessage);
			mOS.write(SendMessage.getBytes());
			mOS.flush();
		}
		catch (JSONException e)
		{
			ViaDebug.e(getClass().getName(),"SendSocketPacketFriend JSONException : " + e.getMessage());
			SocketInit();
		}
		catch (IOException e)
		{
			ViaDebug.e(getClass().getName(),"SendSocketPacketFriend IOException : " + e.getMessage());
			SocketInit();
		}
	}
	
	/**
	 * 
	 * Method Name		: SendSocketMatchingPacket()
	 * Description		: SendSocketMatchingPacket
	 * @param cmd		: String
	 * @param userId	: String
	 * @param area		: String
	 * @param userNick  : String
	 * @param OtherID	: String
	 * @param Interest1 : String
	 * @param Interest2	: String
	 * @param Interest3	: String
	 * @param Interest4	: String
	 * @return			: null
	 */
	
	public void SendSocketMatchingPacket(String cmd, String userId, String area, String userNick, String OtherID,String Interest1,String Interest2,String Interest3,String Interest4)
	{
		String Auth = MatchGlobalVar.socketAuth;
		ViaDebug.v("Auth set: " + (Auth != null));
		JSONObject json = new JSONObject();
    	// Only the matching command adds the interest list; every other command sends the same
    	// fields without it.
    	if(cmd.equals("matching"))
    	{
    	    try
    	    {
    	    	json.put("cmd", cmd);
    	    	json.put("fid", userId); //my id
    	    	json.put("fnn", userNick); //my nick
    	    	json.put("area", area); //매칭할 타겟 ex)국가코드 KR ,  리스트에서 체크된 항목이 없을 경우 공백
    	    	json.put("tid", OtherID); //상대id
    	    	json.put("interest", sendInterest());
    	    	json.put("a", Auth);//my socketAuth
    	    	
    	        String SendMessage = json.toString()+ "\r\n";
    	        ViaDebug.v(getClass().getName(),"Send Message : " + SendMessage);
    	        mOS.write(SendMessage.getBytes());
    	        mOS.flush();
    	    }
    	    catch (JSONException e)
    	    {
    	    	ViaDebug.e(getClass().getName(),"SendSocketMatchingPacket JSONException : " + e.getMessage());
    	    	SocketInit();
    	    }
    	    catch (IOException e)
    	    {
    	    	ViaDebug.e(getClass().getName(),"SendSocketMatchingPacket IOException : " + e.getMessage());
    	    	SocketInit();
    	    }
    	}
    	else
    	{
    		try
    	    {
    	    	json.put("cmd", cmd);
    	    	json.put("fid", userId); //my id
    	    	json.put("fnn", userNick); //my nick
    	    	json.put("area", area); //매칭할 타겟 ex)국가코드 KR ,  리스트에서 체크된 항목이 없을 경우 공백
    	    	json.put("tid", OtherID); //상대id
    	    	json.put("a", Auth);//my socketAuth
    	    	
    	        String SendMessage = json.toString()+ "\r\n";
    	        ViaDebug.v(getClass().getName(),"Send Message : " + SendMessage);
    	        mOS.write(SendMessage.getBytes());
    	        mOS.flush();
    	    }
    	    catch (JSONException e)
    	    {
    	    	ViaDebug.e(getClass().getName(),"SendSocketMatchingPacket JSONException : " + e.getMessage());
    	    	SocketInit();
    	    }
    	    catch (IOException e)
    	    {
    	    	ViaDebug.e(getClass().getName(),"SendSocketMatchingPacket IOException : " + e.getMessage());
    	    	SocketInit();
    	    }
    	}
	}
	
	/**============================================================================
	 * [Send Socket Packet]-> States 용
	 * FUNCTION		: SendKeyStatePacket()
	 * 
	 * INPUT		: String cmd, String userId, String value, String OtherId
	 * OUTPUT		: 
	 * DESCRIPTION	: 소켓으로 매칭상태를 전송한다.
	 * ============================================================================
	 */
	public void SendKeyStatePacket(String cmd, String userId, String value, String OtherId)
	{
		String Auth = MatchGlobalVar.socketAuth;		
		JSONObject json = new JSONObject();
	    try
	    {
	    	// Sends the caller's cmd as given, with fid, tid, value and the auth token. This
	    	// method writes no log line.
	    	json.put("cmd", cmd);
	    	json.put("fid", userId);
	    	json.put("tid", OtherId);
	    	json.put("value", value);
	    	json.put("a", Auth);
	    	
	        String SendMessage = json.toString()+ "\r\n";
	        
	        mOS.write(SendMessage.getBytes());
	        mOS.flush(); 
	    } 
	    catch (JSONException e)
	    {
			ViaDebug.e(getClass().getName(),"JSONException : " + e.getMessage());
			SocketInit();
    	}
		catch (IOException e)
		{
			ViaDebug.e(getClass().getName(),"IOException : " + e.getMessage());
			SocketInit();
		}
	}
	
	/**============================================================================
	 * [Send Socket Packet]
	 * FUNCTION		: SendMessagePacket()
	 * 
	 * INPUT		: String cmd, String userID, String value, String otherId, String messageNum, String OtherNick
	 * OUTPUT		: 
	 * DESCRIPTION	: 랜덤채팅과 친구채팅을 통합
	 * ============================================================================
	 */
	public void SendMessagePacket(String cmd, String userID, String value, String otherId, String messageNum, String OtherNick, int is_emoticon,String eicon,String eicon_id)
	{        
		String Auth = MatchGlobalVar.socketAuth;
   		String command;
		// Any cmd other than friendChat is sent as randomChat.
		if(cmd.equals("friendChat"))
		{
			command = "friendChat";
		}
		else
		{
			command = "randomChat";
		}
		JSONObject json = new JSONObject();
	    try
	    {
	    	json.put("cmd", command);
	    	json.put("fid", userID);
	    	json.put("fnn", OtherNick);
	    	json.put("tid", otherId);
			// The text is Base64-encoded without line wrapping, from its platform-charset bytes.
			// The receive handlers decode it back the same way.
			json.put("value", Base64.encodeToString(value.getBytes(), Base64.NO_WRAP));
			json.put("number", messageNum);
	    	json.put("a", Auth);
            // is_image is sent as the string "2" for emoticons and "0" otherwise. eicon and
            // eicon_id are always included as the caller passes them.
            if (is_emoticon == 1)
            {
                json.put("is_image", "2");
            }
            else
            {
                json.put("is_image", "0");
            }
            json.put("eicon", eicon);
            json.put("eicon_id", eicon_id);
	    	
	        String SendMessage = json.toString() + "\r\n";
            ViaDebug.v("SendMessage: " + SendMessage);
	        // socketChatNum and the send time are recorded before the write, so a randomChatRet or
	        // friendChatRet echoing this number can set socketChatRetTime.
	        MatchGlobalVar.socketChatSendTime = System.currentTimeMillis();
	        MatchGlobalVar.socketChatNum = messageNum;
	        
	        mOS.write(SendMessage.getBytes());
	        mOS.flush(); 
	    } 
	    catch (JSONException e) 
		{
			ViaDebug.e(getClass().getName(),"IOException : " + e.getMessage());
			SocketInit();
    	}
		catch (IOException e)
		{
			ViaDebug.e(getClass().getName(),"IOException : " + e.getMessage());
			SocketInit();
		}

	}
	
	/**============================================================================
	 * [Send Socket Packet]
	 * FUNCTION		: SendSocketChatReadPacket()
	 * 
	 * INPUT		: String cmd, String userId, String OtherId, String ChannelKey
	 * OUTPUT		: 
	 * DESCRIPTION	: 소켓으로 메시지 읽음 상태 전송
	 * ============================================================================
	 */
	public void SendSocketChatReadPacket(String cmd, String userId, String OtherId, String ChannelKey)
	{
		String Auth = MatchGlobalVar.socketAuth;		
		String command;
		// Any cmd other than chatRead is sent as chatReadAll.
		if(cmd.equals("chatRead"))
		{
			command = "chatRead";
		}
		else
		{
			command = "chatReadAll";
		}
		JSONObject json = new JSONObject();
	    try
	    {
	    	json.put("cmd", command);
	    	json.put("fid", userId);
	    	json.put("tid", OtherId);
	    	json.put("channel_key", ChannelKey);
	    	json.put("a", Auth);
	    	
	        String SendMessage = json.toString()+ "\r\n";
	        ViaDebug.v(getClass().getName(),"Send Message : " + SendMessage);
	        mOS.write(SendMessage.getBytes());
	        mOS.flush(); 
	    } 
	    catch (JSONException e)
	    {
			ViaDebug.e(getClass().getName(),"JSONException : " + e.getMessage());
			SocketInit();
    	}
		catch (IOException e)
		{
			ViaDebug.e(getClass().getName(),"IOException : " + e.getMessage());
			SocketInit();
		}
	}
	
	/**============================================================================
	 * [Send Socket Packet]
	 * FUNCTION		: SendSocketFriendProfileReq()
	 * 
	 * INPUT		: String id
	 * OUTPUT		: 
	 * DESCRIPTION	: 프로파일 이미지 요청
	 * ============================================================================
	 */
	public void SendSocketFriendProfileReq(String id)
	{
		String Auth = MatchGlobalVar.socketAuth; 
		// Sent after a friend is added and whenever a friend row shows a newer photo_time.
		String command = "photoReq";
		JSONObject json = new JSONObject();
	    try
	    {
	    	json.put("cmd", command);
	    	json.put("id", id);
	    	json.put("a", Auth);
	    	
	        String SendMessage = json.toString()+ "\r\n";
	        ViaDebug.v(getClass().getName(),"Send Message : " + SendMessage);
	        mOS.write(SendMessage.getBytes());
	        mOS.flush(); 
	    } 
	    catch (JSONException e) 
		{
			ViaDebug.e(getClass().getName(),"JSONException : " + e.getMessage());
			SocketInit();
    	}
		catch (IOException e)
		{
			ViaDebug.e(getClass().getName(),"IOException : " + e.getMessage());
			SocketInit();
		}
	}
	
	/**============================================================================
	 * [Send Socket Packet]
	 * FUNCTION		: SendSocketMyProfile()
	 * 
	 * INPUT		: byte[] byteArray
	 * OUTPUT		: 
	 * DESCRIPTION	: 마이프로파일 보내기
	 * ============================================================================
	 */
	public void SendSocketMyProfile(byte[] byteArray)
	{
		String Auth = MatchGlobalVar.socketAuth; 
		String command = "photoSave";
		JSONObject json = new JSONObject();
	    try
	    {
	    	json.put("cmd", command);
	    	json.put("file", "y");
	    	// b gives the byte count of the raw image that follows the header line, which tells
	    	// the reader where the binary data ends. A 5000-byte image sends b 5000 and then
	    	// exactly 5000 bytes.
	    	json.put("b", byteArray.length);
	    	json.put("a", Auth);

	        String SendMessage = json.toString()+ "\r\n";
	        ViaDebug.v(getClass().getName(),"Send Message : " + SendMessage);
	        mOS.write(SendMessage.getBytes());
	        mOS.flush();
	        // The image bytes follow the header's \r\n directly, with no terminator of their own.
	        mOS.write(byteArray);
	        mOS.flush();
	    } 
	    catch (JSONException e) 
		{
			ViaDebug.e(getClass().getName(),"JSONException : " + e.getMessage());
			SocketInit();
    	}
		catch (IOException e)
		{
			ViaDebug.e(getClass().getName(),"IOException : " + e.getMessage());
			SocketInit();
		}
	}	
	
	/**
	 * 
	 * Method Name		: getChannelKey()
	 * Description		: MakeChannelKey
	 * @param userID	: String
	 * @param userID2	: String
	 * @return			: String Make ChannelKey
	 */
	private String getChannelKey(String userID, String userID2) 
	{
		// Puts the numerically smaller ID first, so both users build the same key: "12" and "7"
		// give "7^12" in either order. Equal IDs give an empty string. An ID that is not a decimal
		// int makes Integer.parseInt throw NumberFormatException.
		String channel = "";	
		ViaDebug.v("My ID = " + userID + " Friend ID = " + userID2);
		
		if (Integer.parseInt(userID) > Integer.parseInt(userID2))
		{	
			channel = userID2 + "^" + userID;
		} 
		else if (Integer.parseInt(userID) < Integer.parseInt(userID2)) 
		{
			channel = userID + "^" + userID2;
		}
		else
		{
			ViaDebug.e("Chaane key make NULL");
		}
		
		return channel;
	}

	/**
	 * 
	 * Method Name		: isLogin()
	 * Description		: Socket Login 유뮤
	 * @param
	 * @return			: boolean
	 */
	public boolean isLogin()
    {
		// True only between a ret ok reply and the next Close.
		ViaDebug.v("Login : " + Login);
		return Login;
	}
	
	/**
	 * 
	 * Method Name		: isConnection()
	 * Description		: Socket Connection 유뮤
	 * @param
	 * @return			: boolean
	 */
	public boolean isConnection()
    {
		// Reports the flag, which is true from a successful connect until Close; it does not probe
		// the server.
		ViaDebug.v("Connection : " + Connection);
		return Connection;
	}

	/**
	 *
	 * Method Name		: FriendInterestAsyncTask()
	 * Description		: 사용자 친구 정보 요청
	 *
	 */
	private class FriendInterestAsyncTask extends AsyncTask<String, Void, String>
	{
		// ID of the friend whose info this task requested
		private String requestFriendId;

		/**
		 * 
		 * Method Name		: onPreExecute()
		 * Description		: 
		 * @param			: null
		 * @return			: null
		 */

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		/**
		 * 
		 * Method Name		: doInBackground()
		 * Description		: 
		 * @param			: params : String
		 * @return			: NULL
		 */
		@Override
		protected String doInBackground(String... params)
		{
			// result stays empty unless the interests were parsed and stored. onPostExecute skips
			// the chat-history fetch for an empty result.
			String result ="";
			MatchingClient client = new MatchingClient();
			ViaDebug.v("onPostExecute", "FriendInterestAsyncTask : "+params[0]);
			String response = client.getFriendInfo(params[0]);
			// Set after the request returns and before parse_FriendInfoJSON reads it.
			requestFriendId = params[0];
			// Any exception, including one from a null or malformed response or a
			// NumberFormatException from the interest fields, is printed and leaves result empty.
			try {
				if(parse_FriendInfoJSON(response) ) {
					result=params[0];
				} 
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return result;

		}

		/**
		 * 
		 * Method Name		: onPostExecute()
		 * Description		: 
		 * @param			: result : String
		 * @return			: null
		 */
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
            if(!result.equals(""))
            {
                // A non-empty result is the friend's ID. The history fetch uses the outer
                // nRowCount and nMiid, so it asks for 50 rows starting at 0.
                getChatListAsyncTask(getChannelKey(MatchGlobalVar.UserInfo.userID, result),MatchGlobalVar.UserInfo.userID, result ,nRowCount, nMiid);
            }
			cancel(true);
		}

	    public boolean parse_FriendInfoJSON(String jString) throws JSONException
	    {
            boolean ret;
            // The outer object and resultInfo are parsed outside the try, so their JSONExceptions
            // reach the catch in doInBackground instead of returning false.
            JSONObject json = new JSONObject(jString);            
            JSONObject resultInfo = new JSONObject(json.getString("resultInfo"));
            String state =  resultInfo.getString("state");
            try 
            {               
                if (state.equals("success"))
	            {
	            	// interestInfo is parsed before the isNull check, so a missing field already
	            	// throws here, and the catch below returns false.
	            	JSONObject jsonFriendInterestInfo = new JSONObject(json.getString("interestInfo"));
	                if(!json.isNull("interestInfo"))
	                {                  	
                        String interest =jsonFriendInterestInfo.getString("interest");;
                        // interest1 to interest4 arrive as strings and are parsed to ints. A
                        // non-numeric one throws NumberFormatException, which is not caught in
                        // this method.
                        int interest1 = Integer.parseInt(jsonFriendInterestInfo.getString("interest1"));
                        int interest2 =  Integer.parseInt(jsonFriendInterestInfo.getString("interest2"));
                        int interest3 =  Integer.parseInt(jsonFriendInterestInfo.getString("interest3"));
                        int interest4 =  Integer.parseInt(jsonFriendInterestInfo.getString("interest4"));

                        FriendContentProvider FriendDB = new FriendContentProvider(app);
                        boolean resultDB = FriendDB.openWrite();
                		if(resultDB ==  true)
                		{
                			// Writes into the friend row named by requestFriendId.
                			FriendDB.updateInterest(requestFriendId, interest, interest1, interest2, interest3, interest4);
                		}
                		FriendDB.close();
                        ret = true;
	                }
	                else
	                {
	                	ViaDebug.e("Freind Interest field Error!!");
	                	ret = false;
	                }
	            } 
	            else 
	            {
	                ViaDebug.e("parse_FriendInfoJSON", "jString = "+jString);
	                ret = false;
	            }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                ViaDebug.e("Freind Interest parsing Error!!");
                ret = false;
            }
            return ret;    
	    } 
	    
		/**
		 * 
		 * Method Name		: onCancelled()
		 * Description		: 
		 * @param			: null
		 * @return			: null
		 */
		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
			ViaDebug.w("FriendInterestAsyncTask On Canceled");			
		}
		
		/**
		 * 
		 * Method Name		: onCancelled()
		 * Description		: 
		 * @param			: result : String
		 * @return			: null
		 */
		@Override
		protected void onCancelled(String result) 
		{
			super.onCancelled();
			ViaDebug.w("FriendInterestAsyncTask On Canceled Result : "+result);			
		}
	}
	
	/**
	 * 
	 * Method Name		: getChatListAsyncTask()
	 * Description		: Starts a GetChatListAsyncTask for the friend chat list
	 * @param channelKey	: String
	 * @param MyId	: String
	 * @param ToId	: String
	 * @param nRowCount	: int
	 * @param nMiid	: int
	 * @return			: null
	 */
	private void getChatListAsyncTask(String channelKey, String MyId, String ToId, int nRowCount, int nMiid) 
	{
		GetChatListAsyncTask mGetChatListAsyncTask;
		
		mGetChatListAsyncTask = new GetChatListAsyncTask();
        // AsyncTask params are strings, so the counts are converted here and parsed back in
        // doInBackground.
        mGetChatListAsyncTask.execute(channelKey, MyId, ToId, Integer.toString(nRowCount), Integer.toString(nMiid));
	}
	
	/**
	 * 
	 * ClassName 		: GetChatListAsyncTask
	 * Description		: AsyncTask ChatList
	 */
	private class GetChatListAsyncTask extends AsyncTask<String, Void, String> 
    {
		/**
		 * Results of doInBackground: result_ok when rows were parsed, result_not_found when the
		 * parse returned false, result_error when it threw. onPostExecute only logs the result.
		 */
		private static final String STATE_RESULT_OK = "result_ok";
		private static final String STATE_RESULT_ERROR = "result_error";
		private static final String STATE_RESULT_NOT_FOUND = "result_not_found";
		
	    /**
		 * 
		 * Method Name		: onCancelled()
		 * Description		: 
		 * @param 			: 
		 * @return			: null
		 */
	    @Override
	    protected void onCancelled() 
	    {
	    	super.onCancelled();
	    	ViaDebug.w("GetChatListAsyncTask On Canceled");			
	    }
		
		/**
		 * 
		 * Method Name		: onCancelled()
		 * Description		: 
		 * @param 			: result : String
		 * @return			: null
		 */
	    @Override
	    protected void onCancelled(String result) 
	    {
	    	super.onCancelled();
	    	ViaDebug.w("GetChatListAsyncTask On Canceled Result : "+result);			
	    }
	    
	    /**
		 * 
		 * Method Name		: onPreExecute()
		 * Description		: 
		 * @param 			: 
		 * @return			: null
		 */
	    @Override
	    protected void onPreExecute() 
	    {
	    	super.onPreExecute();
	    }

	    /**
		 * 
		 * Method Name		: doInBackground()
		 * Description		: 
		 * @param 			: params : String
		 * @return			: String
		 */
	    @Override
	    protected String doInBackground(String... params) 
	    {
	        ViaDebug.v("params[0]", params[0]);
	        ViaDebug.v("params[1]", params[1]);
	        ViaDebug.v("params[2]", params[2]);
	        ViaDebug.v("params[3]", params[3]);
	        ViaDebug.v("params[4]", params[4]);
	        
	        String channelKey = params[0];
	        String MyId = params[1];
	        String ToId = params[2];
	        int RowCount = Integer.valueOf(params[3]);
	        int Miid = Integer.valueOf(params[4]);
	        // Starts as result_not_found, so a null channel key returns that value without a
	        // request.
	        String result = STATE_RESULT_NOT_FOUND;
	        
	        if(channelKey != null)
	        {
	        	MatchingClient client = new MatchingClient();
	            String response=client.getChatList(channelKey, MyId, ToId, RowCount, Miid);  //Get JSON Data
	            ViaDebug.v("response", response);
	            try 
	            {
					// Any exception, including one caused by a null response, gives result_error.
					if(parseChatListJSON(response))
					{
						result = STATE_RESULT_OK;
					}
					else
					{
						result = STATE_RESULT_NOT_FOUND;
					}
				} 
	            catch (Exception e) 
	            {
					e.printStackTrace();
					result = STATE_RESULT_ERROR;
				}
	        }
	        else
	        {
	        	ViaDebug.e("getChatListFromServer Channel key is null.");
	        }
	        
	        return result; 
	    }
	    
	    /**
		 * 
		 * Method Name		: onPostExecute()
		 * Description		: 
		 * @param 			: result : String
		 * @return			: null
		 */
	    @Override
	    protected void onPostExecute(String result) 
	    {
	    	super.onPostExecute(result);
	    	ViaDebug.v("GetChatListAsyncTask result", result);
	    	cancel(true);
	    }
	    
	    private boolean parseChatListJSON(String result) throws JSONException
	    {
	        String messagenum,from_Id,to_Id, from_NickName, message;
	        int notRead;
	        long sendTime;
	        int nRowCount = 0;
	        boolean isChatInfo = false;
	        
	        JSONObject json = new JSONObject(result);
	        
	        JSONObject resultInfo = new JSONObject(json.getString("resultInfo"));    
	            
	        String state =  resultInfo.getString("state");
	        // count is required even in a fail state, but it is only logged.
	        nRowCount = resultInfo.getInt("count");
	            
	        ViaDebug.e("chatInfo", String.format("count is %d", nRowCount));
	            
	        if(state.equals("success"))
	        {
	            JSONArray jsonArrayFriendChat=null;
	            
	            try
	            {
		            // A missing or null chatInfo leaves isChatInfo false, and the check below then
		            // clears isDataInsert and returns false.
		            if(!json.isNull("chatInfo"))
		            {
		            	jsonArrayFriendChat = json.getJSONArray("chatInfo");
		            	isChatInfo = true;
		            }
	            }
	            catch (JSONException e)
	             {
	                 ViaDebug.e("chatInfo List", "JSON Exception");
	                 return false;
	             }
	            
	            ChatListContentProvider ChatDB = new ChatListContentProvider(app);
	            try
	            {        
		            if(isChatInfo == false)
		            {
		            	ViaDebug.e("Friend List error");
		            		MatchGlobalVar.isDataInsert = false;
		            	return false;
		            }
		            ViaDebug.e("jsonArraychatInfo count = " + jsonArrayFriendChat.length());
		    		// isDataInsert is true while rows are written and false again after the loop
		    		// or after a failure, so other code can see that an insert is in progress.
		    		if(ChatDB.openWrite())
		    		{
		            	for(int i=0;i<jsonArrayFriendChat.length();i++)
		            	{
		            		MatchGlobalVar.isDataInsert = true;
		            		JSONObject jsonfriendsChatInfo = jsonArrayFriendChat.getJSONObject(i);    	                	
		            		messagenum = jsonfriendsChatInfo.getString("iid");
		            		from_Id = jsonfriendsChatInfo.getString("from_id");
		            		to_Id = jsonfriendsChatInfo.getString("to_id");
		            		from_NickName = jsonfriendsChatInfo.getString("from_nickname");
		            		message = jsonfriendsChatInfo.getString("message");
		            		sendTime = jsonfriendsChatInfo.getLong("send_time");
							notRead = jsonfriendsChatInfo.getInt("is_read");
							String is_image = jsonfriendsChatInfo.getString("is_image");
                            String eicon = jsonfriendsChatInfo.getString("eicon");
                            String eicon_id = jsonfriendsChatInfo.getString("eicon_id");

		            		ChatListInfo chatListInfo = new ChatListInfo();
		            		chatListInfo.setMessage(message);
		            		chatListInfo.setisImage(Integer.valueOf(is_image));
		            		chatListInfo.setisRead(notRead);
		            		// The key comes from the row's own to and from IDs, so messages in
		            		// both directions get the same channel key.
		            		chatListInfo.setChannelKey(getChannelKey(to_Id, from_Id));
		            		chatListInfo.setOtherNick(from_NickName);
		            		chatListInfo.setSendTime(sendTime);
		            		chatListInfo.setMessageNum(messagenum);
		            		chatListInfo.setisRet(0);
                            // is_image "2" marks an emoticon. is_image is also converted to an
                            // int, so a non-numeric value throws and the whole parse returns
                            // false.
                            if (is_image.equals("2"))
                            {
                                chatListInfo.is_emoticon = 1;
                            }
                            chatListInfo.emoticonTitle = eicon;
                            chatListInfo.emoticonFile = eicon_id;
		            		// Rows the own user sent are stored with isMyMsg 1 and the recipient
		            		// as the other ID; all other rows get isMyMsg 0 and the sender.
		            		if(from_Id.equals(MatchGlobalVar.UserInfo.userID) == true)
		            		{
			            		chatListInfo.setIsMyMsg(1);
			            		chatListInfo.setOtherId(to_Id);
		            		}
		            		else
		            		{
		            			chatListInfo.setIsMyMsg(0);
		            			chatListInfo.setOtherId(from_Id);
		            		}
		            			
			            	ChatDB.addChatListInfo(chatListInfo);  
		            	}
		            }
		    		ChatDB.close();
	            	MatchGlobalVar.isDataInsert = false;
	            	ViaDebug.e("jsonArraychatInfo data 저장 종료");
	            }	        
	            catch (Exception e)
	            {
	                // A failure partway through leaves the rows already added in the database.
	                ViaDebug.e("chatInfo", "Parse Exception");
	                ChatDB.close();
	                MatchGlobalVar.isDataInsert = false;
	                return false;
	            }
	            ViaDebug.e("Get User Info Complete!");
	        }    
	        else if (state.equals("fail"))
	        {
	        	// errorcode 1 is only logged, and every fail state returns false. A state other
	        	// than success or fail returns true.
	        	int nErrorCode = resultInfo.getInt("errorcode");
	            if(nErrorCode == 1)
	            {
	            	ViaDebug.v(getClass().getName(), "finish()");
	            }
	            
	        	return false;
	        }
	        return true;
	       
	    } 
	    
    }
}
