/*
 * Hosts the Cocos2d-x game and connects its native code with Android and the platform SDK.
 * onCreate stores the instance in the static mGameApp, mContext and mHandler, so the static
 * methods called from native code can reach it. Platform results are passed back through the
 * native* callbacks, and a version result that arrives before notifyEnterGameAppState is held
 * until then. Share outcomes are set through static setters and read in onResume. Local
 * notifications are broadcasts to NotificationService, which is started first when it is not
 * running. Many getters fall back to device values while mPlatform, set by initPlatformSDK, is
 * null.
 */
package com.brinetor.gjwow;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.UserExtraData;
import com.bzsuper.sdk.plugin.BzUser;
import com.fzcs.bzgame.c3733.R;
import com.brinetor.DeviceUtil;
import com.brinetor.GameActivityHelper;
import com.brinetor.IPlatformLoginAndPay;
import com.brinetor.IStateManager;
import com.brinetor.NetworkUtil;
import com.brinetor.PlatformAndGameInfo;
import com.brinetor.ShakeLisenter;
import com.brinetor.gjwow.platform.ppstw.PPSTWActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GameActivity extends Cocos2dxActivity implements GameInterface.IDragonb, MediaPlayer.OnCompletionListener{
	private static final String TAG = GameActivity.class.getSimpleName();

	protected GameConfig mGameCfg = null;
	/**
	 * Moved to state 2 in onCreate and to state 0 in destroy, after which the field is set to
	 * null.
	 */
	private IStateManager mStateMgr = new GameStateManager(8, this);
	
	protected IPlatformLoginAndPay mPlatform = null;	
	private long mLastMenuKeyDownTimeMillis = 0;
	private long mRecentPressMenuKeyDownCount = 0;
	/**
	 * Gates notifyVersionCheckResult: until notifyEnterGameAppState sets this, results are parked
	 * in mVersionResult instead of reaching native code.
	 */
	private boolean mHaveEnteredGameAppState = false;
	private static boolean canPressBack = true;
    private PlatformAndGameInfo.VersionInfo mVersionResult;
	/**
	 * Created by openUrlOutside for a URL ending in .apk, and released in onDestroy.
	 */
	private DownloadApk updateApk;
    /**
     * Supplied by initCocos2dxAndroidContext and null until then, so
     * onTimeToShowCocos2dxContentView must not run earlier.
     */
    private Handler mGameContextStateHandler;
    /**
     * These statics are assigned in onCreate. Every static bridge method dereferences them, so
     * native code must not call those methods before onCreate has run.
     */
    static Handler mHandler;
    public static Context mContext;

    private ShakeLisenter mShakeListener = null;
    static GameActivity mGameApp;
	
	private boolean videoWorldViewPause = false;
	
	/**
	 * The three push values come from manifest meta-data in onCreate. They stay null when there is
	 * no meta-data or the package lookup fails.
	 */
	private String appid=null;
	private String appkey=null;
	private String appsecret=null;
	/**
	 * Registered in onCreate and unregistered in onDestroy only when non-null.
	 */
	private DialogMsgReceiver receiver=null;
    static {
    	System.loadLibrary("Gjwow");
	}

	/**
	 * Native callbacks into the game. Callers below run them on the GL thread, through
	 * runOnGLThread or queueEvent.
	 */
	public static native void nativeOnAndroidDeviceMessage(String message, String data);
    public static native void nativeOnPlayMovieEnd();
	public static native void nativeOnShareEngineMessage(boolean success, String msg);
	public static native void nativeOnMotionShake();
	
    public static native void nativeNotifyTryUserRegistSuccess();
    public static native void nativeRequestGameSvrBindTryToOkUser(String userid, String tryuserid);
    
    /**
     * Static entry for native code. It needs both mGameApp and the platform set by
     * initPlatformSDK, or it throws NullPointerException.
     */
    public static void callPlatformBindUser() {
    	mGameApp.getPlatformSDK().callBindTryToOkUser();
    }
    
    public static void requestRestart() {  
        GameActivityHelper.requestRestart(getContext(), mHandler);
    }

    /**
     * The work is posted to the main handler because view visibility has to change on the UI
     * thread. Here it only logs the arguments and hides the GL surface, and onCompletion makes the
     * surface visible again.
     */
    public static void playMovie(final String filename, final boolean isSkip)
	{
		mGameApp.getMainHandler().post(new Runnable() 
		{
			@Override
			public void run() 
			{
				Log.i(TAG, filename);
				Log.i(TAG, "" + isSkip);

				mGameApp.mGLSurfaceView.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Stores a share outcome that the next onResume reads, but only when weChatHave is also true.
	 */
	public static void setShareSuccess(boolean ifSuccess)
	{
		isShareSuccess = ifSuccess;
	}

	public static void setWeChat(boolean wechat)
	{
		weChatHave = wechat;
	}

	/**
	 * Hands the flag to mGameAppStateHandler under the key "ToolBar" with message code 30. It
	 * needs that handler to be set already.
	 */
	public static void callToolBar(boolean t)
	{
		android.os.Message message = new android.os.Message();
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putBoolean("ToolBar",t);
		message.setData(bundle);
		message.what = 30;
		mGameApp.mGameAppStateHandler.sendMessage(message);
	}
	
	private static void paltformSharePerson(String title, final String describe, final int MediaType)
	{
		Log.e("test", "paltformSharePerson1");

		if (describe != null && !describe.equals(""))
		{
		}

		
		Log.e("test", "paltformSharePerson2");
	}
	
    private static void createRole(String serverId)
    {
    	// Casts the activity to PPSTWActivity, so it throws ClassCastException for any other
    	// subclass. mRoleLv is set from the native server id. The report is data type 2 with money
    	// 100, and the user id is used as both role id and role name. For serverId "12" the server
    	// id is 12 and the server name "12". A non-numeric id makes Integer.parseInt throw
    	// NumberFormatException.
    	Log.e("test", "createRole1");
    	Log.e("test", "createRole2");
		((PPSTWActivity) mGameApp).mServerId = serverId;
		((PPSTWActivity) mGameApp).mRoleLv=String.valueOf(Cocos2dxHelper.nativeGetServerId());
		mGameApp.submitExtraData(2, 100,
				((PPSTWActivity) mGameApp).mUserID,
				((PPSTWActivity) mGameApp).mUserID,
				((PPSTWActivity) mGameApp).mRoleLv,
				Integer.parseInt(((PPSTWActivity) mGameApp).mServerId),
				((PPSTWActivity) mGameApp).mServerId);
		
    }
	
	public static void receiveGameSvrBindTryToOkUserResult(int res_ret)
	{
		mGameApp.getPlatformSDK().receiveGameSvrBindTryToOkUserResult(res_ret);

	}
	
    public static void openWeChat()
    {
    	GameActivityHelper.openWeChat(mContext, mHandler);
    }

	public static boolean isPlatformTryUser()
	{
		return mGameApp.getPlatformSDK().isTryUser();
	}

	/**
	 * Both network queries log their result before returning it to the native caller.
	 */
	public static int getMobileNetISP()
	{
		int nNetISP = NetworkUtil.getMobileNetISP(mContext);
		Log.e(TAG, "getMobileNetISP:" + nNetISP);
		return nNetISP;
	}

	public static int getMobileNetType()
	{
		int nNetType = NetworkUtil.getMobileNetType(mContext);
		Log.e(TAG, "getMobileNetType:" + nNetType);
		return nNetType;
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	long nStartTimeMillis = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // PUSH_APPKEY is read through get().toString() because Android stores a numeric manifest
        // meta-data value as an Integer, and getString would then return null.
        String packname=this.getApplicationContext().getPackageName();
		ApplicationInfo appInfo;
		try {
			appInfo = this.getPackageManager()
			        .getApplicationInfo(packname, PackageManager.GET_META_DATA);
			if(appInfo.metaData != null)
			{
			 appid = appInfo.metaData.getString("PUSH_APPID");
			 appsecret = appInfo.metaData.getString("PUSH_APPSECRET");
			 appkey = appInfo.metaData.get("PUSH_APPKEY") != null? appInfo.metaData.get("PUSH_APPKEY").toString():null;
			   
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Listens for the app-wide broadcast action through DialogMsgReceiver until onDestroy
		// unregisters it.
		IntentFilter dialogIntFilter = new IntentFilter();
		dialogIntFilter.addAction("com.youai.message.broadcast");
		
		receiver = new DialogMsgReceiver();
		this.registerReceiver(receiver,dialogIntFilter);

        // The static handles must be set before VoiceChat and the state change below can reach the
        // static bridge methods.
        mHandler = this.getMainHandler();

        mContext = this;
		mGameApp = this;
		VoiceChat.getInstance().init(this);
        mStateMgr.changeState(2);
		// Starts NotificationService at launch, so the notification methods usually find it
		// already running.
		Intent serviceIntent = new Intent(this,NotificationService.class);
		startService(serviceIntent);
        // Replaces the thread policy with one that detects only network access on this thread. Any
        // other detections set earlier are dropped.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().build();
        StrictMode.setThreadPolicy(policy);

        long nEndTimeMillis = System.currentTimeMillis();
        // Startup duration, for example a start at 1000 ms and an end at 1250 ms gives 250 millis.
        long nCostTime = nEndTimeMillis - nStartTimeMillis;
        Log.e(TAG, "onCreate cost time: " + nCostTime + " millis");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// The downloader is released and the receiver unregistered before the process is killed,
		// because nothing after killProcess runs.
		if (updateApk != null)
		{
			updateApk.onDestroy();
			updateApk = null;
		}
		if(receiver != null)
		{
			this.unregisterReceiver(receiver);	
		}
        Log.d(TAG, "call onDestroy and System exit");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onPause() 
    {
        super.onPause();

		AnalyticsToolHelp.onPause();

    }

    @Override
	protected void onResume() 
    {
        super.onResume();
		AnalyticsToolHelp.onResume();
		// A share result is delivered to native code at most once per share. weChatHave is cleared
		// on every resume, while isShareSuccess keeps its last value until it is set again.
		if(GameActivity.weChatHave)
		{
			if(GameActivity.isShareSuccess)
			{
				// The native share callback has to run on the GL thread, not on the UI thread that
				// calls onResume.
				mGameApp.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Log.e(TAG,GameActivity.isShareSuccess+"SUCCESS"+weChatHave);
						nativeOnShareEngineMessage(true,"ssss");
					}
				});
				
			}
			else
			{
				mGameApp.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Log.e(TAG,GameActivity.isShareSuccess+"FAILED"+weChatHave);
						nativeOnShareEngineMessage(false,"ff");
					}
				});
			}
		}
		GameActivity.weChatHave = false;
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
    protected void onStart() {
        super.onStart();
        AnalyticsToolHelp.onStart();
        Log.d(TAG, "call onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsToolHelp.onStop();

        Log.d(TAG, "call onStop");
    }

    /**
     * The platform is uninitialised before the superclass teardown, and the state manager moves to
     * state 0 afterwards. Public, as the hidden destroy() that Android 15's Context declares.
     */
    @Override
    public void destroy() {
        Log.d(TAG, "call destroy");
        AnalyticsToolHelp.onStop();

        if (mPlatform != null) {
            Log.d(TAG, "mPlatform.unInit");
        	mPlatform.unInit();
        	mPlatform = null;
        }
        super.destroy();
        mStateMgr.changeState(0);
		mStateMgr = null;
    }

    public static boolean weChatHave = false;
    public static boolean isShareSuccess = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		Log.d(TAG, "onKeyDown, keyCode: " + String.valueOf(keyCode) + " getDownTime: " + String.valueOf(event.getDownTime()));

		switch(keyCode)
		{
			// Only platform_type 80 gets custom back handling. After the native main frame is
			// entered the key goes to super. Before that the SDK exit is used if supported, and
			// otherwise a confirm dialog. Every back press returns true, whatever super returns.
			case KeyEvent.KEYCODE_BACK:
			{   if(this.mGameCfg.mGameInfo.platform_type == 80)
				{    
					if(Cocos2dxHelper.nativeHasEnterMainFrame())
					{
						super.onKeyDown(keyCode, event);
					}
					else
					{
						if (BzUser.getInstance().isSupport("exit")) 
						{
							// The SDK's own exit flow runs on its main thread through
							// runOnMainThread.
							BzSDK.getInstance().runOnMainThread(new Runnable()
							{
	
								@Override
								public void run() 
								{
									BzUser.getInstance().exit();
								}
							});
	
						}else
						{	
							// The positive button reports data type 5 through submitExtraData,
							// then calls destroy() and exits the process. The negative button only
							// closes the dialog.
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							builder.setTitle(this.getResources().getString(R.string.app_exit_title));
							builder.setMessage(this.getResources().getString(R.string.app_exit_msg));
							builder.setCancelable(true);
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) 
										{
											((PPSTWActivity) mGameApp).mRoleLv = String.valueOf(Cocos2dxHelper.nativeGetServerId());
											mGameApp.submitExtraData(5, 100,
													((PPSTWActivity) mGameApp).mUserID,
													((PPSTWActivity) mGameApp).mUserID,
													((PPSTWActivity) mGameApp).mRoleLv,
													Integer.parseInt(((PPSTWActivity) mGameApp).mServerId),
													((PPSTWActivity) mGameApp).mServerId);
										
											((GameActivity) mContext).destroy();
											System.exit(0);
										}
									});
		
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {							
										}
									});
							builder.show();
						}
					}
					  
				}
				else
				{
					super.onKeyDown(keyCode, event);
				}
			}
			break;
			// A long press breaks out and returns true, calling onLowMemory only when the
			// Cocos2d-x surface was never created. A short press falls through to default and
			// returns super's result.
			case KeyEvent.KEYCODE_POWER:
			{
				if(event.isLongPress())
				{
					Log.d(TAG, "KEYCODE_POWER isLongPress");

					if (mIsCocos2dxSurfaceViewCreated == false)
					{
						super.onLowMemory();
					}
					break;
				}
			}
			default:
			{			
				return super.onKeyDown(keyCode, event);
			}
		}

		return true;
	}
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		Log.d(TAG, "onKeyLongPress, keyCode: " + String.valueOf(keyCode));

		// While the activity is paused or temporarily short-paused, the long press is passed to
		// super.onKeyDown instead of super.onKeyLongPress.
		boolean boResult = (mIsTempShortPause == false && mIsOnPause == false) ? super.onKeyLongPress(keyCode, event) : super.onKeyDown(keyCode, event);

		return boResult;
	}


 	@Override
	public void notifyEnterGame() {
    }

	@Override
	public void notifyEnterGameAppState(Handler gameAppStateHandler) {
        Log.d(TAG, "notifyEnterGameAppState");

        // The flag is set before the parked result is replayed, so notifyVersionCheckResult
        // forwards it instead of parking it again. The buffer is then cleared so it is sent only
        // once.
        this.mHaveEnteredGameAppState = true;

        if (this.mVersionResult != null) {
            this.notifyVersionCheckResult(this.mVersionResult);
            this.mVersionResult = null;
        }

		super.setGameAppStateHandler(gameAppStateHandler);
	}


	@Override
	public void notifyInitPlatformSDKComplete() {
        Log.d(TAG, "notifyInitPlatformSDKComplete");
	}


	@Override
	public void notifyLoginResut(PlatformAndGameInfo.LoginInfo loginResult) {
		Log.d(TAG, "notifyLoginResut");

		// Ends the temporary short pause set by notifyOnTempShortPause or callSystemShare. Native
		// code always receives result code 0 together with the platform uid, session and nick
		// name.
		super.setOnTempShortPause(false); 

		Cocos2dxHelper.nativeNotifyPlatformLoginResult(0, loginResult.account_uid_str, loginResult.login_session, loginResult.account_nick_name);
	}


	@Override
	public void notifyOnTempShortPause() {
		super.setOnTempShortPause(true);
	}


	@Override
	public void notifyPayRechargeResult(PlatformAndGameInfo.PayInfo payResult) {
        Log.d(TAG, "notifyPayRechargeResult");

		Cocos2dxHelper.nativeNotifyPlatformPayResult(
            payResult.result, payResult.order_serial,
            payResult.product_id, payResult.product_name,
            payResult.price, payResult.orignal_price, payResult.count, payResult.description);
	}


	@Override
	public void notifyVersionCheckResult(PlatformAndGameInfo.VersionInfo versionResult) 
	{
		Log.d(TAG, "notifyVersionCheckResult");
		
		// Codes 0 and 1 are forwarded to native code unchanged. Code 2 only shows a blocking
		// waiting view with font size -1. Any other code is dropped. Before game state is entered
		// only the latest result is kept, because each call overwrites the last.
		if (this.mHaveEnteredGameAppState) 
		{
			if (versionResult.update_info == 0) 
			{
				Cocos2dxHelper.nativeNotifyPlatformGameUpdateResult(
                versionResult.update_info,
                versionResult.max_version_code, versionResult.local_version_code,
                versionResult.download_url);
			}
			else if (versionResult.update_info == 1) 
			{
				Cocos2dxHelper.nativeNotifyPlatformGameUpdateResult(
                versionResult.update_info,
                versionResult.max_version_code, versionResult.local_version_code,
                versionResult.download_url);
			}
			else if (versionResult.update_info == 2)
			{
				android.util.Log.w(TAG, "notifyVersionCheckResult: enUpdateInfo_Force");
				this.showWaitingView(true, -1 ,"需要强制版本更新，请下载新版本重新安装");
			}
		} 
		else 
		{
			this.mVersionResult = versionResult;
		}
	}

	
	@Override
	public IPlatformLoginAndPay getPlatformSDK()
	{
		return this.mPlatform;
	}

    @Override
	public void showToastMsgImp(String strText) 
    {
		Toast.makeText(this, strText, Toast.LENGTH_SHORT).show();
	}

    @Override
	public void showToastMsg(String strText)
    {            
        // Passes the text to the main-thread handler as message code 17 instead of creating the
        // toast on the calling thread.
        android.os.Message msg = new android.os.Message();  
        msg.obj = strText;
        msg.what = 17;  
        super.getMainThreadHandler().sendMessage(msg);
	}


    @Override
    public void showWaitingViewImp(boolean boIsShow, int nFontSizeDp, String strMsg) {
    	super.showWaitingView(boIsShow, nFontSizeDp, strMsg);
    }


	@Override
	public void openUrlOutside(String url) 
	{
		// An empty URL does nothing and a null URL throws. A URL ending in .apk goes to
		// DownloadApk, and any other URL goes to the superclass.
		if (!url.isEmpty())
		{
            if (url.endsWith(".apk")) 
			{
				updateApk = new DownloadApk(this.getActivity(), url);
			}
			else 
			{
                super.openUrlOutside(url);
            }
		}    
	}

	@Override
	public void clearSysNotification() 
	{
		Log.i(TAG, "clearSysNotification");
		// When the service is not running it is started first. The clear broadcast is then posted
		// to the main handler, so it is sent on a later loop pass after startService has returned.
		// When the service is running the broadcast is sent at once.
		if(isWorked() ==false)
		{
			Intent serviceIntent = new Intent(this,NotificationService.class);
			this.startService(serviceIntent);
		Runnable runnable = new Runnable (){
		    @Override
		    public void run() 
		    {
		       Intent intent = new Intent();
				intent.setAction("com.brinetor.dragonb.notificationservice");
		         
				intent.putExtra("clear", true);
		      
				sendBroadcast(intent);
				Log.i(TAG, "clearSysNotification");
		    }
		};
		this.getMainHandler().post(runnable);
		}
		 else
		 {
			 Intent intent = new Intent();
				intent.setAction("com.brinetor.dragonb.notificationservice");
		            
				intent.putExtra("clear", true);
		        
				sendBroadcast(intent);
				Log.i(TAG, "clearSysNotification");
		 }
	}
	
	// Checks whether the notification service is among the running services
	public boolean isWorked() {
		ActivityManager myManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
		// Since Android 8, getRunningServices reports only the caller's own services, which still
		// includes NotificationService. Integer.MAX_VALUE asks for every entry.
		List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().equals(NotificationService.class.getName())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void pushSysNotification(String title, final String msg, final int pInstantMinite) {
		// The broadcast title is always the app_name resource. The message and the delay in
		// minutes come from the caller.
		String strTitle = this.getString(R.string.app_name);
		
		// Follows the same start-then-post pattern as clearSysNotification, with message, title
		// and delayminite extras.
		if(isWorked() ==false)
		{
			Intent serviceIntent = new Intent(this,NotificationService.class);
			this.startService(serviceIntent);
		Runnable runnable = new Runnable (){
		    @Override
		    public void run() 
		    {
		    	Intent intent = new Intent();
				intent.setAction("com.brinetor.dragonb.notificationservice");
				intent.putExtra("message", msg);
				intent.putExtra("title", strTitle);
				intent.putExtra("delayminite", pInstantMinite);
				sendBroadcast(intent);
				Log.i(TAG, "pushSysNotification");
		    }
		};
		this.getMainHandler().post(runnable);
		}
		 else
		 {
			 Intent intent = new Intent();
				intent.setAction("com.brinetor.dragonb.notificationservice");
				intent.putExtra("message", msg);
				intent.putExtra("title", strTitle);
				intent.putExtra("delayminite", pInstantMinite);
				sendBroadcast(intent);
				Log.i(TAG, "pushSysNotification");
		 }
	}

	@Override
	public boolean getPlatformLoginStatus()
	{
		// True only when a platform is set, it has login info, and login_result is 0.
		boolean boResult = false;

		if (this.mPlatform != null)
		{
			PlatformAndGameInfo.LoginInfo loginResult = this.mPlatform.getLoginInfo();
			
			if (loginResult != null)
			{
        		if (loginResult.login_result == 0)
        		{
        			boResult = true;
        		}
			}
		}

		return boResult;
	}

	@Override
	public String getDeviceID() {
		return DeviceUtil.getDeviceUUID(this);
	}

	@Override
	public String getDeviceInfo() 
    {
		String totalMemory = DeviceUtil.getTotalMemory(mContext);
		int nCoreNum = DeviceUtil.getNumCores();
		String strMaxCpuFreq = DeviceUtil.getMaxCpuFreq();

		String result = "";

		// Returns cores#GHz-ish#memory, or "" when memory or frequency is missing. With 4 cores, a
		// frequency of "1800000" and memory M, the result is "4#1.71661376953125#M". A non-numeric
		// frequency makes parseDouble throw NumberFormatException.
		if (totalMemory != null && totalMemory.length() > 0 &&
		    strMaxCpuFreq != null && strMaxCpuFreq.length() > 0) 
		{
			double nMaxCpuFreq = Double.parseDouble(strMaxCpuFreq) / (1024*1024);
			result = nCoreNum + "#" + nMaxCpuFreq + "#" + totalMemory;

		}

		return result;
	}


	@Override
	public String getClientChannel() 
    {  
        String channelId;
    	
        // Without a platform, the channel is "Android_Store" and getPlatformId below returns 0.
        if (this.mPlatform != null)
        {
            channelId = this.mPlatform.getGameInfo().platform_type_str;
        }
        else
        {
            channelId = "Android_Store";
        }
        
		return channelId;
	}


	@Override
	public int getPlatformId() 
    {  
        int platformId;
    	
        if (this.mPlatform != null)
        {
            platformId = this.mPlatform.getGameInfo().platform_type;
        }
        else
        {
            platformId = 0;
        }
        
		return platformId;
	}


	@Override
	public String getPlatformInfo() 
    {  
    	String platformInfo = "";
    	// With a platform, spaces in manufacturer plus model become dashes. For "Acme" and "X 1"
    	// on SDK 30 the result is "AcmeX-1#30#sSystemName#Android". Without a platform a fixed
    	// literal is returned.
    	if (this.mPlatform != null)
    	{	
            String platformType = Build.MANUFACTURER + Build.MODEL;
            platformType = platformType.replaceAll(" ", "-");

        	String devInfo = platformType + "#" + Build.VERSION.SDK_INT;
            platformInfo = devInfo + "#sSystemName#Android";
    	}
    	else
    	{
    		platformInfo = "splatform#sSystemVersion#sSystemName#Android";
    	}
		
		return platformInfo;
	}

	
	@Override
	public String getPlatformLoginUin() 
    {  
    	String loginResult = null;
    	// Falls back to the device UUID when there is no platform or no login info yet.
    	if (this.mPlatform == null)
    	{
    		loginResult = DeviceUtil.getDeviceUUID(this);
    	}
    	else
    	{
    		PlatformAndGameInfo.LoginInfo loginInfo = this.mPlatform.getLoginInfo();
    		if (loginInfo == null)
    		{
    			loginResult = DeviceUtil.getDeviceUUID(this);
    		}
    		else
    		{
    			loginResult = loginInfo.account_uid_str;
    		}
    	}
		
		return loginResult;
	}


	@Override
	public String getPlatformLoginSessionId() 
    {  
    	String loginResult = "";
    	// The fallback is a freshly generated UUID, so two calls made before login return
    	// different values.
    	if (this.mPlatform == null)
    	{
    		loginResult = DeviceUtil.generateUUID();
    	}
    	else
    	{
    		PlatformAndGameInfo.LoginInfo loginInfo = this.mPlatform.getLoginInfo();
    		if (loginInfo == null)
    		{
    			loginResult = DeviceUtil.generateUUID();
    		}
    		else
    		{
    			loginResult = loginInfo.login_session;
    		}
    	}
		
		return loginResult;
	}


	@Override
	public String getPlatformUserNickName() 
    {  
    	String NickName = null;
    	// Falls back to the device product name until a login supplies a nick name.
    	if (this.mPlatform == null)
    	{
    		NickName = DeviceUtil.getDeviceProductName(this);
    	}
    	else
    	{
    		PlatformAndGameInfo.LoginInfo loginInfo = this.mPlatform.getLoginInfo();
    		if (loginInfo == null)
    		{
    			NickName = DeviceUtil.getDeviceProductName(this);
    		}
    		else
    		{
    			NickName = loginInfo.account_nick_name;
    		}
    	}
		
		return NickName;
	}


	@Override
	public PlatformAndGameInfo.GameInfo getGameInfo() 
    {  
		// mGameCfg has to be assigned before this is called, because it starts null.
		return this.mGameCfg.mGameInfo;

	}


	@Override
	public String getAppFilesRootPath() 
    {
		return this.mAppDataExternalStorageFullPath;
	}


	@Override
	public String getAppFilesCachePath() {
		return this.mAppDataExternalStorageCacheFullPath;
	}


	@Override
	public String getAppFilesResourcesPath() {
		return this.mAppDataExternalStorageResourcesFullPath;
	}

	@Override
	public void initAppDataPath(String externalCacheDir) {
		// For a root of "/sdcard/x" this gives "/sdcard/x/assets" and "/sdcard/x/Cache". A
		// directory that cannot be created is only logged and never throws.
		this.mAppDataExternalStorageFullPath = externalCacheDir;
		this.mAppDataExternalStorageResourcesFullPath = this.mAppDataExternalStorageFullPath + "/assets" ;
		this.mAppDataExternalStorageCacheFullPath = this.mAppDataExternalStorageFullPath + "/Cache" ;

		File dir0 = new File(this.mAppDataExternalStorageFullPath);
		if(!dir0.exists()){
			dir0.mkdirs();
		}
		if(!dir0.exists()) {
			Log.e(TAG, "mAppDataExternalStorageFullPath: " +dir0.getAbsolutePath() + " is not OK!");
		} else {
			Log.d(TAG, "mAppDataExternalStorageFullPath: " + dir0.getAbsolutePath());
		}

		File dir1 = new File(this.mAppDataExternalStorageCacheFullPath);
		if (!dir1.exists()) {
			dir1.mkdirs();
		}
		if (!dir1.exists()) {
			Log.e(TAG, "AppDataExternalStorageCacheFullPath: " + dir1.getAbsolutePath() + " is not OK!");
		} else {
			Log.d(TAG, "AppDataExternalStorageCacheFullPath: " + dir1.getAbsolutePath());
		}

		File dir2 = new File(this.mAppDataExternalStorageResourcesFullPath);
		if (!dir2.exists()) {
			dir2.mkdirs();
		}
		if (!dir2.exists()) {
			Log.e(TAG, "AppDataExternalStorageResourcesFullPath: " + dir2.getAbsolutePath() + " is not OK!");
		} else {
			Log.d(TAG, "AppDataExternalStorageResourcesFullPath: " + dir2.getAbsolutePath());
		}
	}

	@Override
	public void requestDestroy() {
		this.destroy();
	}


	@Override
	public void initPlatformSDK(IPlatformLoginAndPay platformSDK) {
        // Must be called before callPlatformLogin, generateNewOrderSerial and the static platform
        // bridges, all of which dereference mPlatform.
        this.mPlatform = platformSDK;
	}

	@Override
	public void callPlatformLogin()
	{
		super.callPlatformLogin();

    	// For platform_type 14 the Cocos2dx view stops rendering once login starts.
    	if (this.mPlatform.getGameInfo().platform_type == 14)
    	{
    		mIsRenderCocos2dxView = false;
    	}
	}

	public void callSystemShare(final PlatformAndGameInfo.ShareInfo share)
	{
		if (share != null)
		{
			super.setOnTempShortPause(true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					Intent sendMultipleIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
					sendMultipleIntent.setType("image/png");
					sendIntent.setType("image/png");
					sendMultipleIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
					sendMultipleIntent.putExtra(Intent.EXTRA_TEXT, share.content);
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
					sendIntent.putExtra(Intent.EXTRA_TEXT, share.content);
					sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + share.img_path));
					ArrayList<Uri> imageUris = new ArrayList<Uri>();
					imageUris.add(Uri.parse("file:///" + share.img_path));
					sendMultipleIntent.putExtra(Intent.EXTRA_STREAM, imageUris);
					sendMultipleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Cocos2dxActivity.getContext().startActivity(Intent.createChooser(sendIntent, "分享"));
					Log.d("callSystemShare", "android.intent.action.SEND");
				}
			}).start();
		}
	}

	@Override
	public void onTimeToShowCocos2dxContentView() {
		// Sends message 0 to the game context handler after 100 ms.
		this.mGameContextStateHandler.sendEmptyMessageDelayed(0, 100);
	}

	@Override
	public void initCocos2dxAndroidContext(View mCocos2dxEditText, View mAdView, Handler GameContextStateHandler) {
		// The handler is stored before the views are passed on, so it is already set if the
		// superclass triggers onTimeToShowCocos2dxContentView.
		this.mGameContextStateHandler = GameContextStateHandler;
		super.initAndroidContext(mCocos2dxEditText, mAdView);

	}

	@Override
	public GameActivity getActivity() {
		return this;
	}


	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		Log.i(TAG, "nativeOnPlayMovieEnd");
		// The surface is made visible on the UI thread, while the native end-of-movie callback is
		// queued to the GL thread.
		mGameApp.mGLSurfaceView.setVisibility(View.VISIBLE);
		mGameApp.mGLSurfaceView.queueEvent(new Runnable() 
		{
			@Override
			public void run() 
			{
				nativeOnPlayMovieEnd();
			}
		});
	}

	@Override
	public Handler getMainHandler() {
		return super.getMainThreadHandler();
	}

	@Override
	public String generateNewOrderSerial()
	{
		return this.mPlatform.generateNewOrderSerial();
	}
	public void addShortCut(){ 
		try
		{	Log.e("kuaijiefangshi", "addShortCut");
		    // Sends the launcher install-shortcut broadcast with the app name and icon, asking the
		    // launcher not to create a duplicate. The launch intent targets getClass(), so a
		    // subclass opens itself. Any exception is silently swallowed.
		    Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");   
		   
		    shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));   
		   
		    shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher));     
		   
		    shortcutintent.putExtra("duplicate", false);   
		   
		    Intent destMainIntent = new Intent(Intent.ACTION_MAIN);     
		    destMainIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); 
		    destMainIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY); 
		    destMainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		    destMainIntent.setClass(this, this.getClass());
		    shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, destMainIntent);
			    
		    shortcutintent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",    
		         Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));     
		    
		                Toast.makeText(this, "正在创建桌面快捷键", Toast.LENGTH_SHORT).show(); 
		           sendBroadcast(shortcutintent);  
		  }   
		catch (Exception e) 
		{   
		 } 
		}
	@Override
	public void ShowAnnounce(String content) {
	}


	@Override
	public void notifyTryUserRegistSuccess() {
		nativeNotifyTryUserRegistSuccess();
	}
	
	/**
	 * Goes through the static context and needs the platform to be initialised.
	 */
	public static void setLoginUin(String uin){
		((GameActivity) GameActivity.getContext()).getPlatformSDK().setLoginUin(uin);
	}

	@Override
	public void requestBindTryToOkUser(String userId, String tryUserId) {
		nativeRequestGameSvrBindTryToOkUser(userId, tryUserId);
		
	}

	public void submitExtraData(int dataType, int moneyNum, String roleId, String roleName, String roleLevel, int serverId, String serverName)
	{
		UserExtraData extraData = new UserExtraData();
		extraData.setDataType(dataType);
		extraData.setMoneyNum(moneyNum);
		extraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
		extraData.setRoleID(roleId);
		extraData.setRoleName(roleName);
		// A null or empty level becomes "1". Both the creation time and the level-up time are set
		// to the current time in epoch seconds, for example 1700000000123 ms becomes 1700000000.
		extraData.setRoleLevel((roleLevel == null || roleLevel.length() <= 0) ? "1" : roleLevel);
		extraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
		extraData.setServerID(serverId);
		extraData.setServerName(serverName);
		BzUser.getInstance().submitExtraData(extraData);
	}


}
