/*
 * Android service that, when created, hands the application context, cast to MatchGlobalVar, to
 * Utils.GCM_Reg, then logs its start and destroy events.
 */
package com.galrobex.match.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galrobex.match.MatchGlobalVar;
import com.galrobex.match.common.debug.ViaDebug;
import com.galrobex.match.common.util.Utils;

/**
 * @desc Intalk 서비스 담당 서비스
 */
public class IntalkServiceManager extends Service{
	
	@Override
	public void onCreate() {
		ViaDebug.d("Intalk service onCreate");
		// The cast throws ClassCastException unless the app's Application class is MatchGlobalVar.
		MatchGlobalVar g_Var = (MatchGlobalVar) this.getApplicationContext();
		Utils.GCM_Reg(g_Var); 
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		
		// Returning null refuses binding, so the service can only be started.
		return null;
	}
	
	@Override
	public void onDestroy() {
		ViaDebug.d("service destroy..");
		super.onDestroy();
	}
	  
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) { 
        ViaDebug.d("service start..");
        return super.onStartCommand(intent, flags, startId);
	}
}
