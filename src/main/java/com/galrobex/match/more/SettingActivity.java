/*
 * Shows three on/off settings (alarm sound, push message and end popup) as toggle buttons and
 * keeps each one in step with its stored value. onCreate reads the three values through Utils,
 * draws each button with its SetUI method, and hooks up a click listener for each. Each listener
 * acts only when a network connection is present: it flips the field through its ValueChange
 * method, which also redraws, and then saves the new value. The int fields are the state shared by
 * the listeners, the redraws and onDestroy, which sends the push value to the server through
 * SendNotiSet.
 */
package com.galrobex.match.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.R;
import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.common.util.MatchingClient;
import com.galrobex.match.common.util.Utils;

//설정
public class SettingActivity extends Activity {
	/**
	 * Application object cast from getApplicationContext; it is also the toast context and,
	 * through mContext, the source of the drawables.
	 */
	private MatchGlobalVar app;
	private Context mContext;
	
	/**
	 * Toggle buttons whose text, gravity and background are set only by the matching SetUI method.
	 */
	private Button sound_config_value;
	private Button push_config_value;
	private Button endpopup_config_value;
	
	/**
	 * Every toggle turns any value other than 0 into 0, so a stored value outside 0 and 1 becomes
	 * on at the first click.
	 */
	private int sound_value = 0;	//0 - on,  1 - off
	private int endpopup_value = 0;	//0 - on,  1 - off
	private int push_value = 0;		//0 - on,  1 - off
	
	//버튼 텍스트 위치를 맞추기 위한 여백
	private String gapOn = "      ";
	/**
	 * gapOn (six spaces) follows the right-aligned on text and gapOff (four spaces) comes before
	 * the left-aligned off text, so both pad the text toward the middle of the button.
	 */
	private String gapOff = "    ";
	
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      // The cast holds only if the manifest's application class is MatchGlobalVar; otherwise a
      // ClassCastException ends onCreate.
      app = (MatchGlobalVar)getApplicationContext();
      mContext = app;
      setContentView(R.layout.setting_match);
      
      ImageView btn_up = (ImageView) findViewById(R.id.btn_up);
      btn_up.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// An IllegalStateException from onBackPressed is swallowed, so the tap does nothing
			// instead of crashing.
			try {
				onBackPressed();
			} catch (IllegalStateException e) {
			}
		}
      });
      
      
      sound_config_value = (Button) findViewById(R.id.sound_config_value);
      push_config_value = (Button) findViewById(R.id.push_config_value);
      endpopup_config_value = (Button) findViewById(R.id.endpopup_config_value);
      
      //저장된 각 설정 값을 가져와서 맞는 TEXT를 출력한다.
	  sound_value = Utils.getSoundConfig(this);
      // The values must be loaded before the SetUI calls and the listeners, because both read
      // these fields.
      push_value = Utils.getPushMessageConfig(this);
      endpopup_value = Utils.getEndPopupConfig(this);
      
      // A value other than 0 or 1 matches no case in the SetUI methods, so the button keeps the
      // look the layout inflated.
      SoundSetUI(sound_value);
      
      PushMessageSetUI(push_value);
      
      EndPopupSetUI(endpopup_value);
      
      //이벤트처리.. 각 값을 변경/ 받아온 값에 따라 TEXT셋팅./ 값저장
      //알람음설정 > click event
      sound_config_value.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			// When offline, the click only shows a toast: the value, the button and the saved
			// setting all stay unchanged.
			if (!Utils.checkNetworkConnection(app)) {
				Toast.makeText(app, getResources().getString(R.string.toast_network_not_connect), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The flip and redraw come first so that the save below stores the new value; for
			// example, 0 (on) becomes 1 (off), the button shows the no text, and 1 is saved.
			SoundValueChange();
			 
			Utils.SaveSoundConfig(sound_value, getApplicationContext());
		}
    	  
      });
      
      //푸쉬 메시지 설정. > click event
      push_config_value.setOnClickListener(new OnClickListener() {

  		@Override
  		public void onClick(View v) {
			if (!Utils.checkNetworkConnection(app)) {
				Toast.makeText(app, getResources().getString(R.string.toast_network_not_connect), Toast.LENGTH_SHORT).show();
				return;
			}
			
  			PushMessageValueChange();
  			
  			// Only the stored value changes here; the server is told of the push setting when the
  			// activity is destroyed.
  			Utils.SavePushMessageConfig(push_value, getApplicationContext());
  		}
      	  
        });
      
      //종료 팝업 설정 > click event
      endpopup_config_value.setOnClickListener(new OnClickListener() {

  		@Override
  		public void onClick(View v) {
			if (!Utils.checkNetworkConnection(app)) {
				Toast.makeText(app, getResources().getString(R.string.toast_network_not_connect), Toast.LENGTH_SHORT).show();
				return;
			}
  			
  			EndPopupValueChange();
  			
  			// The value is saved right after each flip, so repeated clicks leave the last shown
  			// state stored.
  			Utils.SaveEndPopupConfig(endpopup_value, getApplicationContext());
  		}
      	  
        });
   }//>>OnCreate
      
   /**
    * Toggles sound_value between 0 and 1 and redraws; any value other than 0 goes to 0.
    */
   private void SoundValueChange(){
	   
   
   	   //알람음설정 클릭했을 때
	   if(sound_value == 0){
	   
		   sound_value = 1;
		   
	   }else{
	   
		   sound_value = 0;
		   
	   }
	   
	   SoundSetUI(sound_value);
   }
   
   /**
    * Same toggle rule as SoundValueChange, applied to push_value.
    */
   private void PushMessageValueChange(){
	   
	   if(push_value == 0){
		   
		   push_value = 1;
		   
	   }else{
		   
		   push_value = 0;
	   }
	   
	   PushMessageSetUI(push_value);
   }
   
   /**
    * Same toggle rule as SoundValueChange, applied to endpopup_value.
    */
   private void EndPopupValueChange(){
	   
	   if(endpopup_value == 0){
		   
		   endpopup_value = 1;
		   
	   }else{
		   
		   endpopup_value = 0;
	   }
	   
	   EndPopupSetUI(endpopup_value);
   }
   
   /**
    * Draws the sound button for 0 (on: right-aligned yes text, set_on background) or 1 (off:
    * left-aligned no text, set_off background). The lint suppression covers setBackground, which
    * exists only from Jelly Bean (API 16); older systems take the setBackgroundDrawable branch.
    */
   @SuppressLint("NewApi")
   private void SoundSetUI(int val){
	   switch(val){
	   
	   	   case 0:
	   		   sound_config_value.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	   	
	   		   sound_config_value.setText(getResources().getString(R.string.MsgNoti_text_yes)+gapOn);	
	   		   
	   		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
	   			sound_config_value.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.set_on));
	   		}else{
	   			sound_config_value.setBackground(mContext.getResources().getDrawable(R.drawable.set_on));
	   		}
	   		   break;
	   	
	   	   case 1:
	   		   sound_config_value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	   	
	   		   sound_config_value.setText(gapOff+getResources().getString(R.string.MsgNoti_text_no));
	   		   
	   		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
		   		sound_config_value.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.set_off));
		   	}else{
		   		sound_config_value.setBackground(mContext.getResources().getDrawable(R.drawable.set_off));
		   	}
	   			   
	   	   break;
	   }
   }
   
   /**
    * Same drawing as SoundSetUI, applied to the push button.
    */
   @SuppressLint("NewApi")
   private void PushMessageSetUI(int val){
	   switch(val){
	   
	   	   case 0:
	   		   push_config_value.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	   	
	   		   push_config_value.setText(getResources().getString(R.string.MsgNoti_text_yes)+gapOn);
	   		   
	   		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
	   			push_config_value.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.set_on));
	   		}else{
	   			push_config_value.setBackground(mContext.getResources().getDrawable(R.drawable.set_on));
	   		}
	   	   break;
	   	
	   	   case 1:
	   		   push_config_value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	   	
	   		   push_config_value.setText(gapOff+getResources().getString(R.string.MsgNoti_text_no));
	   		   
	   		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
	   			push_config_value.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.set_off));
	   		}else{
	   			push_config_value.setBackground(mContext.getResources().getDrawable(R.drawable.set_off));
	   		}
	   			   
	   	   break;
	   }
   }
   
   /**
    * Same drawing as SoundSetUI, applied to the end popup button.
    */
   @SuppressLint("NewApi")
   private void EndPopupSetUI(int val){
	   switch(val){
	   
	   	   case 0:
	   		   endpopup_config_value.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	   	
	   		   endpopup_config_value.setText(getResources().getString(R.string.MsgNoti_text_yes)+gapOn);
	   		   
	   		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
	   			endpopup_config_value.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.set_on));
	   		}else{
	   			endpopup_config_value.setBackground(mContext.getResources().getDrawable(R.drawable.set_on));
	   		}
	   	   break;
	   	
	   	   case 1:
	   		   endpopup_config_value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	   	
	   		   endpopup_config_value.setText(gapOff+getResources().getString(R.string.MsgNoti_text_no));
	   		   
	   		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
	   			endpopup_config_value.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.set_off));
	   		}else{
	   			endpopup_config_value.setBackground(mContext.getResources().getDrawable(R.drawable.set_off));
	   		}
	   			   
	   	   break;
	   }
   }
   
   /**
    * Adds nothing to the base step; the values are not reloaded when the activity returns to the
    * foreground.
    */
   @Override
   protected void onResume() {
      super.onResume();            
   }
   
   /**
    * Sends the given notification flag for the current user through MatchingClient and only logs
    * the reply. A user ID of "-1" sends nothing, and userID must not be null or equals throws.
    */
   private void SendNotiSet(String value){
		
	   if(!(MatchGlobalVar.UserInfo.userID.equals("-1"))){
		   
		    MatchingClient matchClient = new MatchingClient();
			
			String result = matchClient.Friend_Noti_Set(MatchGlobalVar.UserInfo.userID, value);
			ViaDebug.e("SettingActivity", "Friend Noti Set["+value+"]result[" + result +"]");
	   }else{
		   ViaDebug.e("SettingActivity", "Server ID -1.... Noti Set["+value+"] not send server");
	   }
		
	}
   
   @Override
   protected void onDestroy() {
	   // The server flag is the reverse of the local value: push_value 0 (on) sends "1", and any
	   // other value sends "0", using the last toggled value.
	   if(push_value == 0){
	 		SendNotiSet("1");
	 	}else{
	 		SendNotiSet("0");
	 	}
   	super.onDestroy();
   }
}
