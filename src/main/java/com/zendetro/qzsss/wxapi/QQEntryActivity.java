/*
 * Main Unity activity. It shows a splash image over the player, starts the deep-link SDK and
 * routes links, forwards activity results to QQControl, and relays lifecycle events to a Unity
 * object. In onCreate it registers a link handler that brings this activity forward and writes the
 * link's JSON message to temp.txt in the app's external files directory. It then routes the launch
 * link if there is one and calls checkYYB otherwise, the same choice made again on restart and on
 * each new intent. The battery and signal listeners are created up front but start only when
 * registBatter and phoneSignalStreng are called; onDestroy stops both.
 */
package com.zendetro.qzsss.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zendetro.mwlibrary.MWManager;
import com.zendetro.mwlibrary.MWMsgHandler;
import com.zendetro.qq.QQControl;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.yaoxing.android.api.YX_Battery;
import com.yaoxing.android.api.YX_Config;
import com.yaoxing.android.api.YX_PhoneSignalStreng;
import com.zxinsight.MLink;
import com.zxinsight.MagicWindowSDK;
import com.zxinsight.Session;

import java.io.File;
import java.io.FileOutputStream;

public class QQEntryActivity extends UnityPlayerActivity {
	
	public final static String TAG = QQEntryActivity.class.getSimpleName();
	
	Context mContext 	= null;
	private ImageView bgView = null;
	private View view = null;
	private int width;
	private int height;
	private YX_Battery batteryChangedReceiver;
	private YX_PhoneSignalStreng phoneStateListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mContext = this;
		
		batteryChangedReceiver = new YX_Battery();
		phoneStateListener = new YX_PhoneSignalStreng();
		// The TelephonyManager is kept on the listener so that phoneSignalStreng and onDestroy can
		// reach it.
		phoneStateListener.telephoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		bgView = new ImageView(this);
		String bgName = "defaulticon";
		// Looks up the drawable named defaulticon at runtime; it covers the Unity view until
		// HideSplash removes it.
		int  splash_bg = getResources().getIdentifier(bgName, "drawable", getPackageName());
		bgView.setBackgroundResource(splash_bg);
		mUnityPlayer.addView(bgView);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The screen size at creation is stored and reapplied to the Unity view on every
		// configuration change.
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		// init must come before registration, because registration fetches the SDK's MLink object.
		MWManager.getInstance().init(this);
		MWManager.getInstance().registerForMLinkCallback(new MWMsgHandler() {
			
			@Override
			public void onMsgHandler(String param, Uri uri, Context context) {
				
				Intent intent = new Intent(context, QQEntryActivity.class);
				// CLEAR_TOP drops any activities above an existing instance, and NEW_TASK allows
				// the start when the given context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
                Log.d(TAG, "onMsgHandler callback " + param);
                
                String externalFileDir = context.getExternalFilesDir(null).getPath() + File.separator;
                String fileDir = context.getFilesDir().getPath() + File.separator;
                Log.d(TAG, "Write Path -----" + fileDir);
                Log.d(TAG, "Write externalFileDir " + externalFileDir);
                // Each link overwrites temp.txt, so only the latest message is kept; a write
                // failure is only logged.
                String fileName = externalFileDir + "temp.txt";
            	try {
				    FileOutputStream fout = new FileOutputStream(fileName);
			        byte [] bytes = param.getBytes();
			        fout.write(bytes);
			        fout.close();				
			    }
            	catch(Exception e){
            		e.printStackTrace();
               }
			}
		});
		
		Uri link = this.getIntent().getData();

		// Deferred routing runs on every create, before the launch link, if any, is routed.
		MLink.getInstance(this).deferredRouter();
		
		if(link != null){
			MLink.getInstance(this).router(link);
			}
		else {
			MLink.getInstance(this).checkYYB();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This forwarding is what lets QQ login and share results reach QQControl's callbacks.
		QQControl.getInstance(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Not called in onCreate, so battery broadcasts arrive only after this method runs.
	 */
	public void registBatter(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_BATTERY_LOW);
		filter.addAction(Intent.ACTION_BATTERY_OKAY);
		this.registerReceiver(batteryChangedReceiver, filter);
	}
	
	public void unRegistBatter(){
		 this.unregisterReceiver(batteryChangedReceiver);
	}
	
	public void phoneSignalStreng(){
		phoneStateListener.telephoneManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	@Override
	protected void onRestart(){
		super.onRestart();
		// Reads the intent last stored by onNewIntent, so the same link is routed again on each
		// restart.
		Uri link = this.getIntent().getData();

		if(link != null){
			
			MagicWindowSDK.getMLink().router(link);
		}
		else {
			MLink.getInstance(this).checkYYB();
		}
		
		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_NETWORKOBJ, YX_Config.Resp_method_onRestart,"");

	}
	

	
	@Override
	protected void onResume() {
	    // The SDK session is resumed before the superclass call and paused before the superclass
	    // call; Unity is told afterwards in both cases.
	    Session.onResume(this);
		super.onResume();
		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_NETWORKOBJ, YX_Config.Resp_method_onResume,"");
	}
 
	@Override
	protected void onPause() {
	    Session.onPause(this);
		super.onPause();
		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_NETWORKOBJ, YX_Config.Resp_method_onPause,"");
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		UnityPlayer.UnitySendMessage(YX_Config.CALLBACK_NETWORKOBJ, YX_Config.Resp_method_onStop,"");
	}
	
	@Override
	protected void onDestroy() {
		MWManager.getInstance().killSession();
		super.onDestroy();
		// LISTEN_NONE stops the signal updates that phoneSignalStreng started.
		phoneStateListener.telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		unRegistBatter();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri link = intent.getData();
		
       	// Storing the new intent lets a later onRestart see the same link.
       	this.setIntent(intent);
       
       	if(link != null){
       		MagicWindowSDK.getMLink().router(link);
       	}
       	else {
       		MLink.getInstance(this).checkYYB();
       	}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 
		super.onConfigurationChanged(newConfig);
		
		// Restores the size captured in onCreate before Unity applies the new configuration.
		mUnityPlayer.getView().getLayoutParams().width = width;
		mUnityPlayer.getView().getLayoutParams().height = height;
		
		mUnityPlayer.configurationChanged(newConfig);
	}
	
	public void HideSplash(){
		Log.d(TAG, "HideSplash");

		// Posting to the main looper makes the view removal run on the UI thread, whichever thread
		// calls HideSplash.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "HideSplash run");
				mUnityPlayer.removeView(bgView);
				mUnityPlayer.removeView(view);
				// The fields are cleared after removal so the splash image is no longer held.
				bgView = null;
				view = null;
			}
		});
	}
}
