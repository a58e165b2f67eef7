/*
 * Connects the game's platform login-and-pay interface to the BzUser SDK and to AppsFlyer
 * reporting, through one lazily created shared instance. The host registers its callbacks first,
 * then calls init with the game activity; the login and pay paths later cast that activity to
 * PPSTWActivity and GameActivity. Login goes through BzUser after a one-time AppsFlyer conversion
 * report. The result comes back through notifyLoginResult or setLoginUin, which fill the
 * login_info that payment later reads. Pay and version results are reported where needed and
 * passed on to the registered game callbacks, while most other interface methods are empty or
 * return fixed values.
 */
package com.brinetor.gjwow.platform.ppstw;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.bzsuper.sdk.plugin.BzUser;
import com.brinetor.IGameActivity;
import com.brinetor.IPlatformLoginAndPay;
import com.brinetor.PlatformAndGameInfo;
import com.brinetor.gjwow.AppsFlyerAnalytics;
import com.brinetor.gjwow.GameActivity;
import com.brinetor.gjwow.GameInterface;
import com.brinetor.gjwow.LastLoginHelp;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;

public class PlatformPPSTWLoginAndPay implements IPlatformLoginAndPay
{
	private static PlatformPPSTWLoginAndPay mInstance = null;
	
	/**
	 * These are filled only by the set methods further down. init, notifyLoginResult and
	 * notifyPayRechargeRequestResult call them without null checks, so those setters must run
	 * first.
	 */
	private GameInterface.IPlatformSDKStateCallback mPlatformSDKStateCallback = null;
	private GameInterface.IGameUpdateStateCallback mGameUpdateStateCallback = null;
	private GameInterface.IGameAppStateCallback mGameAppStateCallback = null;
	private IGameActivity mGameActivity = null;
	
	private Activity game_ctx = null;
	private PlatformAndGameInfo.GameInfo game_info = null;
	private PlatformAndGameInfo.LoginInfo login_info = null;
	private PlatformAndGameInfo.VersionInfo version_info = null;
	private PlatformAndGameInfo.PayInfo pay_info = null;
	/**
	 * 1 means AppsFlyer setup is still pending, 2 means it has been done, and 0 or 2 make
	 * initAppsFlyer return at once.
	 */
	private int mNeedInitAppsFlyer = 1;
	
	/**
	 * 获取实例
	 */
	public static PlatformPPSTWLoginAndPay getInstance()
	{
		// The object is created on the first call and returned on every later call, so all fields
		// below are shared by every caller of getInstance.
		if(mInstance == null)
		{
			mInstance = new PlatformPPSTWLoginAndPay();
		}
		return mInstance;
	}
	
	private PlatformPPSTWLoginAndPay()
	{
			
	}
	
	@Override
	public void callAccountManage()
	{
	}

	@Override
	public void callBindTryToOkUser()
	{
	}

	@Override
	public void callCheckVersionUpate()
	{
	}

	@Override
	public void callLogin()
	{
		// The conversion report reads game_ctx and game_info, so init must have run before the
		// first login.
		sendYouaiAppsFlyer();		
		BzUser.getInstance().login();
	}

	@Override
	public void callLogout()
	{
		BzUser.getInstance().logout();
	}
	
	//在这里绑定支付请求，创建支付订单，发起支付请求
	@Override
	public int callPayRecharge(PlatformAndGameInfo.PayInfo pay_info)
	{
		this.pay_info = null;
		this.pay_info = pay_info;
		
		// This reads login_info.account_uid_str, so a login result or setLoginUin must arrive
		// before any payment request, or it throws.
		String out_trade_no = pay_info.description+"-"+this.login_info.account_uid_str+"-"+pay_info.product_id+"-Android_PPSTW-"+LastLoginHelp.mGameid;
		((PPSTWActivity)mGameActivity).Pay(pay_info);
			 
		// Returns 0 whatever the activity does with the order.
		return 0;
	}

	@Override
	public void callPlatformFeedback()
	{
		Toast.makeText(game_ctx, "暂未开放", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void callPlatformGameBBS()
	{
	}

	@Override
	public void callPlatformSupportThirdShare(PlatformAndGameInfo.ShareInfo share_info)
	{
	}

	@Override
	public void callToolBar(boolean show)
	{
	}

	@Override
	public String generateNewOrderSerial()
	{
		// Gives a random UUID in its 36-character text form, so each call yields a new serial with
		// no stored counter.
		return UUID.randomUUID().toString();
	}

	@Override
	public PlatformAndGameInfo.GameInfo getGameInfo()
	{
		return this.game_info;
	}

	@Override
	public PlatformAndGameInfo.LoginInfo getLoginInfo()
	{
		return this.login_info;
	}

	@Override
	public int getPlatformLogoLayoutId()
	{
		return 0;
	}

	//初始化SDK
	@Override
	public void init(IGameActivity game, PlatformAndGameInfo.GameInfo game_info)
	{
		// Requires setPlatformSDKStateCallback to have been called first, since the callback it sets is
		// dereferenced without a null check. Overwrites use_platform_sdk_type and debug_mode to 1
		// on the caller's own GameInfo object.
		mGameActivity = game;
		this.game_ctx = mGameActivity.getActivity();
		game_info.use_platform_sdk_type = 1;
		game_info.debug_mode = 1;
		this.game_info = game_info;
		// Init finishes synchronously, because the SDK state callback is told before init returns.
		mPlatformSDKStateCallback.notifyInitPlatformSDKComplete();
	}
	
	public void initAppsFlyer(Activity activity)
	{
		// With the starting value 1, the first call falls through and sets 2, and a second call
		// then returns here without calling AppsFlyer again.
		if(mNeedInitAppsFlyer==0 || mNeedInitAppsFlyer ==2) return;
		mNeedInitAppsFlyer = 2;
		AppsFlyerAnalytics.init();	
		AppsFlyerAnalytics.onCreate(activity);
	}

	@Override
	public int isSupportInSDKGameUpdate()
	{
		return 0;
	}

	@Override
	public boolean isTryUser()
	{
		return false;
	}

	@Override
	public void notifyLoginResult(PlatformAndGameInfo.LoginInfo login_info)
	{
	    this.login_info = login_info;
		// The login is reported to AppsFlyer before the game is told, and the waiting view is
		// hidden only after the game has the result.
		AppsFlyerAnalytics.login(game_ctx);
	    mGameAppStateCallback.notifyLoginResut(this.login_info);
	    mGameAppStateCallback.showWaitingViewImp(false, -1, "正在登陸");
	}

	@Override
	public void notifyPayRechargeRequestResult(PlatformAndGameInfo.PayInfo pay_info)
	{
		this.pay_info = pay_info;
		//将支付结果报送appsflyer服务器
		AppsFlyerAnalytics.purchase(game_ctx, pay_info.price);
		mGameAppStateCallback.notifyPayRechargeResult(this.pay_info);
	}

	@Override
	public void notifyVersionUpateInfo(PlatformAndGameInfo.VersionInfo version_info)
	{
		this.version_info = null;
		this.version_info = version_info;
		// A null version_info clears the stored value and is not forwarded to the update callback.
		if(this.version_info!=null)
		{
			mGameUpdateStateCallback.notifyVersionCheckResult(this.version_info);
		}
	}

	@Override
	public void onGameExit()
	{
	}

	@Override
	public void onGamePause()
	{
	}

	@Override
	public void onGameResume()
	{
	}

	/**
	 * Reads the server id from native code, stores it as text on the activity, then parses it back
	 * to an int for submitExtraData with event code 3. A non-numeric id would throw here.
	 */
	@Override
	public void onLoginGame()
	{
		((PPSTWActivity)mGameActivity).mServerId = String.valueOf(Cocos2dxHelper.nativeGetServerId());
		((GameActivity)mGameActivity).submitExtraData(3, 100,((PPSTWActivity)mGameActivity).mUserID,LastLoginHelp.mPlayerName, ((PPSTWActivity)mGameActivity).mRoleLv,
				Integer.parseInt(((PPSTWActivity)mGameActivity).mServerId), ((PPSTWActivity)mGameActivity).mServerId);
	}

	/**
	 * Works like onLoginGame but submits event code 1.
	 */
	@Override
	public void receiveGameSvrBindTryToOkUserResult(int result)
	{
		((PPSTWActivity)mGameActivity).mServerId = String.valueOf(Cocos2dxHelper.nativeGetServerId());
		((GameActivity)mGameActivity).submitExtraData(1, 100,((PPSTWActivity)mGameActivity).mUserID,LastLoginHelp.mPlayerName, ((PPSTWActivity)mGameActivity).mRoleLv,Integer.parseInt(((PPSTWActivity)mGameActivity).mServerId), ((PPSTWActivity)mGameActivity).mServerId);
	
	}

	@Override
	public void setGameAppStateCallback(GameInterface.IGameAppStateCallback callback)
	{
		this.mGameAppStateCallback = callback;

	}

	@Override
	public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback callback)
	{
		this.mGameUpdateStateCallback = callback;
	}

	@Override
	public void setLoginUin(String UIN)
	{
	    // The same UIN goes into the uid, nick name and user name. An existing LoginInfo is
	    // updated in place, so anyone holding it from getLoginInfo sees the change.
	    if(this.login_info == null)
	    {
	    	this.login_info = new PlatformAndGameInfo.LoginInfo();
	    	this.login_info.account_nick_name = UIN;
	    	this.login_info.account_uid_str = UIN;
	    	this.login_info.account_user_name = UIN;
	    }
	    else
	    {
	    	this.login_info.account_nick_name = UIN;
	    	this.login_info.account_uid_str = UIN;
	    	this.login_info.account_user_name = UIN;
	    }

	    // login_result is set to 0 in both branches.
	    this.login_info.login_result = 0;
	}

	@Override
	public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback callback)
	{
		this.mPlatformSDKStateCallback = callback;
	}

	@Override
	public void unInit()
	{
	}
	
	public void sendYouaiAppsFlyer()
	{
		SharedPreferences sp = game_ctx.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
		// The flag is read from the private "appsflyer" preferences, and nothing in this method
		// writes it. The conversion report is sent on every login until other code sets it true.
		boolean collectDataSent = sp.getBoolean("sendCollectData", false);
		if(collectDataSent)return;
		String sdkVersion = "2.3.1.11";
		AppsFlyerAnalytics.converData(game_ctx, game_info, sdkVersion);
	}
}
