/*
 * Links the game activity to the bundled SDK. onCreate starts the SDK and registers a listener.
 * When the SDK reports a successful auth, the user id and token go to the game server for
 * checking. On a "succeed" reply the login is reported through mPlatform. Pay() copies the product
 * and server data into member fields. Then, on the SDK main thread, it builds PayParams, asks the
 * game server for an order id on a background thread, and passes the params with that id to the
 * SDK pay call. Lifecycle and activity callbacks are forwarded to the SDK.
 */
package com.brinetor.gjwow.platform.ppstw;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.IBzSDKListener;
import com.bzsuper.sdk.InitResult;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.PayResult;
import com.bzsuper.sdk.plugin.BzAnalytics;
import com.bzsuper.sdk.plugin.BzPay;
import com.bzsuper.sdk.verify.UToken;
import com.brinetor.HttpCallbackListener;
import com.brinetor.HttpTool;
import com.brinetor.PlatformAndGameInfo;
import com.brinetor.gjwow.GameActivity;
import com.brinetor.gjwow.GameConfig;
import com.brinetor.gjwow.LastLoginHelp;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PPSTWActivity extends GameActivity {
	public PPSTWActivity(){
		// Built in the constructor, so the config exists before onCreate reaches the base class.
		mGameCfg = new GameConfig(this, 80);
	}

	// The game server's address, set by "gjwow.server": the start and the tests point it at a
	// local server.
	private static String gameServer() {
		// No trailing slash, so every caller appends a path that starts with "/".
		return "http://" + System.getProperty("gjwow.server", "203.0.113.10");
	}

	/**
	 * Static, so it is shared across instances; it is reset to 0 after a verified login.
	 */
	public static int  mRetryCount                                 = 0;
	/**
	 * Filled first from the SDK token, then replaced by the game server's "userID" once
	 * verification succeeds.
	 */
	public String      mUserID                         = "";
	public String      mSdkUserID                        = "";
	public String      mUserName                       = "";
	public String      mUserEncondeName                      = "";
	public String      mSdkUsername                    = "";
	public String      mToken                          = "";
	public String      mExtension                      = "";
	/**
	 * URL-encoded product name used in the order request; mProNameNotEncode holds the raw name
	 * used for PayParams.
	 */
	public String	   mProName									= "";
	public String      mProNameNotEncode = "";
	public String	   mProductId						= "";
	public String      mServerId  = "";
	public String      mServerName = "";
	public String      mRoleLv = "";
	/**
	 * Whole units from info.price; the cast truncates, so 6.99 gives 6.
	 */
	public int         mPrice = 0;

	private ProgressDialog loadingDialog                       = null;

	private void showProgressDialog(Activity activity, String contents) {
		// Only the first call builds and shows a dialog. Later calls do nothing, even with
		// different text, because this code never resets loadingDialog.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(activity);
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(true);
			loadingDialog.setMessage(contents);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			loadingDialog.show();
		}
	}
		
	/**
	 * Reports whatever the fields hold at call time; login_result 0 is the value sent for a
	 * success.
	 */
	public void AccountLoginSuccess() {
		PlatformAndGameInfo.LoginInfo info = new PlatformAndGameInfo.LoginInfo();
		info.account_uid_str 		= mUserID;
		info.account_nick_name 	= mUserName;
		info.account_user_name	= mSdkUsername;
		info.login_session 			= mToken;
		info.login_result 			= 0;

		mPlatform.notifyLoginResult(info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate and before the SDK is initialised.
		PlatformPPSTWLoginAndPay.getInstance().initAppsFlyer(this);
		Intent intent =this.getIntent();
		intent.getData();
		String scheme = intent.getScheme();
		if((scheme != null)&&(scheme.contains("http")))
		// Is start by url scheme?
		{
		}
		try
		{
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			// Logs a Base64 SHA digest of each signing certificate; lookup or digest failures are
			// ignored.
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		}
		catch (PackageManager.NameNotFoundException e) {

		}
		catch (NoSuchAlgorithmException e) {

		}



		// init comes before setSDKListener so the listener is attached to a started SDK.
		BzSDK.getInstance().init(this);
		BzSDK.getInstance().setSDKListener(new IBzSDKListener() {
			@Override
			public void onAuthResult(final UToken uToken) {
				// Moves to the UI thread before the member fields are written.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (uToken.isSuc()) {
							mUserID          = uToken.getUserID();
							mSdkUserID       =  uToken.getSdkUserID();
							mUserName        = uToken.getUsername();
							mSdkUsername     = uToken.getSdkUsername();
							mToken           = uToken.getToken();
							mExtension       = uToken.getExtension();
							// Body is "user_id=<id>&token=<token>", with neither value
							// URL-encoded.
							HttpTool.sendRequest(gameServer() + "/fzcs/1_verifyAccount.php", "user_id=" + mUserID + "&token=" + mToken, new HttpCallbackListener() {

								@Override
								public void onFinish(String response) {

									Map<String, String> resultMap = new HashMap<String, String>();
									// Hand parser for a flat object whose keys and values are all
									// quoted. {"errorCode":"succeed","userID":"42"} becomes
									// "errorCode":"succeed","userID":"42". That splits into pairs,
									// and each side loses its quotes, giving errorCode→succeed and
									// userID→42. A value holding ',' or ':' breaks its pair, which
									// is then logged and skipped.
									String ResString = response.length() < 2 ? "" : response.substring(1,response.length()-1);
									String[] MapString = ResString.split(",");
									for(String resultPair : MapString){
										String[] pair = resultPair.split(":");
										if(pair.length == 2 ){
											String key = pair[0].substring(1,pair[0].length()-1);
											String value = pair[1].substring(1,pair[1].length()-1);
											resultMap.put(key,value);
										}else{
											Log.v("fzcs","login http result json type is error");
										}
									}
									// Fields are updated and the login reported only for
									// "succeed"; every other reply is only logged.
									if(resultMap.containsKey("errorCode")){
										if(resultMap.get("errorCode").equals("succeed")){
											mUserID             = resultMap.get("userID");
											mUserName           = resultMap.get("userName");
											AccountLoginSuccess();
											mRetryCount         = 0;

										}else{
											Log.v("fzcs","login http result is not error");
										}
									}else{
										Log.v("fzcs","login http result is not error");
									}

								}

								@Override
								public void onError(Exception e) {
									Log.v("fzcs","login http result onError is not error");
								}

							});

						}
					}
				});
			}

			@Override
			public void onInitResult(InitResult initResult) {
			}

			@Override
			public void onResult(final int code, final String msg) {
				// The switch has only a default branch, so every result is only logged.
				BzSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						Log.d("BzSDK", "onResult:"+msg);
						switch (code) {
							default:
								break;
						}
					}
				});
			}

			@Override
			public void onSwitchAccount() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

					}
				});
			}

			@Override
			public void onSwitchAccount(String s) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void onLogout() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void onPayResult(final PayResult payResult) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}


			@Override
			public void onLoginResult(String result) {
				Log.d("BzSDK", "The sdk login result is "+result);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Runs on the UI thread each time the SDK reports a login result.
						BzAnalytics.getInstance().login("放置成神");
					}
				});

			}
		});
	}
	

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void Pay(PlatformAndGameInfo.PayInfo info) {
		int		priceLevel = (int)(info.price * 100);

		String	p_name, u_name;

		try {
			// Uses UTF-8. If that charset is missing, the product id and mUserID stand in for the
			// two names.
			p_name = URLEncoder.encode(info.product_name, "utf-8");
			u_name = URLEncoder.encode(LastLoginHelp.mPlayerName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			p_name = info.product_id;
			u_name = mUserID;
		}
		mProName                    = p_name;
		mProNameNotEncode           = info.product_name;
		mProductId=info.product_id;
		// The description field carries the server id, and the same value is used as the server
		// name.
		mServerId = info.description;
		mServerName = mServerId;
		mPrice = (int) (info.price);
		mUserEncondeName = u_name;

		BzSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				PayParams params = new PayParams();

				// Buy count 1, coin count 100, role level 1 and vip "0" are fixed for every
				// purchase.
				params.setBuyNum(1);
				params.setCoinNum(100);
				params.setPrice(mPrice);
				params.setProductId(mProductId);
				params.setProductName(mProNameNotEncode);
				params.setProductDesc(mProNameNotEncode);
				params.setRoleId(mUserID);
				params.setRoleLevel(1);
				params.setRoleName(LastLoginHelp.mPlayerName);
				params.setServerId(mServerId);
				params.setServerName(mServerName);
				params.setVip("0");
				// Example: user "7", product "p1", name "Gem Pack", mPrice 6 and server "s1" give
				// "userID=7&productID=p1&productName=Gem+Pack&productDesc=Gem+Pack&money=600&roleID=7&roleName=<encoded>&roleLevel=1&serverID=s1&extension=1".
				String  iPara = "userID=" + mUserID +
						"&productID=" + mProductId +
						"&productName=" + mProName +
						"&productDesc=" + mProName +
						"&money=" + String.valueOf(mPrice*100) +
						"&roleID=" + mUserID+
						"&roleName=" + mUserEncondeName+
						"&roleLevel=" + 1+
						"&serverID=" + mServerId+
						"&extension=" + 1;
				// Runs on a fresh cached thread pool instead of the default serial executor. The
				// empty array is passed only to satisfy the varargs; the PayParams used later is
				// the captured local.
				new AsyncTask<PayParams, Void, BzOrder>() {

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
					}

					@Override
					protected BzOrder doInBackground(PayParams... params) {
						BzOrder ret = null;
						HttpURLConnection connection = null;
						try {
							URL url = new URL(gameServer() + "/fzcs/2_getOrderId.php");
							connection = (HttpURLConnection) url.openConnection();
							connection.setRequestMethod("POST");
							connection.setDoOutput(true);
							// Both timeouts are 5 seconds; an expiry throws, is logged below, and
							// leaves ret null.
							connection.setConnectTimeout(5000);
							connection.setReadTimeout(5000);
							DataOutputStream os = new DataOutputStream(connection.getOutputStream());
							// writeBytes keeps only the low byte of each char.
							os.writeBytes(iPara);

							// Opening the input stream sends the request; an error status throws
							// and is handled by the outer catch.
							InputStream in = connection.getInputStream();
							BufferedReader reader = new BufferedReader(new InputStreamReader(in));
							StringBuilder response = new StringBuilder();
							String line;
							while ((line = reader.readLine()) != null) {
								response.append(line);
							}
							try {
								String result = response.toString();
								JSONObject json = new JSONObject(result);
								// An order is built only for "succeed"; a missing key or bad JSON
								// throws, is printed, and leaves ret null.
								if (json.getString("errorCode").equals("succeed")) {
									ret = new BzOrder(json.getString("orderID"), json.getString("extension"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						} catch (Exception e) {
							Log.v("fzcs", "pay http result onError is error");


						} finally {
							// Disconnects on every path, including failures.
							if (connection != null) {
								connection.disconnect();
							}
						}
						return ret;
					}

					@Override
					protected void onPostExecute(final BzOrder order) {
						// onPostExecute already runs on the UI thread; the work is still posted
						// through the SDK's main-thread runner.
						BzSDK.getInstance().runOnMainThread(new Runnable() {
							@Override
							public void run() {
								BzOrder Order = order;
								if (Order == null) {
									// With no server order, the current time in milliseconds
									// becomes the order id and the extension is empty.
									Order =new BzOrder(System.currentTimeMillis()+"","");
								}
								if (Order != null) {
									params.setOrderID(Order.getOrder());
									params.setExtension(Order.getExtension());
								}
								BzPay.getInstance().pay(params);
							}
						});
					}
				}.executeOnExecutor(Executors.newCachedThreadPool(), new PayParams[0]);
			}
		});
	}
	
	@Override 
	public void onActivityResult( int requestCode, int resultCode, Intent data){
		// The SDK sees each result before the base class does.
		BzSDK.getInstance().onActivityResult(requestCode,resultCode,data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		BzSDK.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Only the SDK receives the new intent; the base class is not called.
		BzSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause() {
		BzSDK.getInstance().onPause();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwards to the SDK only; the base class is not called.
		BzSDK.getInstance().onRequestPermissionResult(requestCode,permissions,grantResults);
	}

	@Override
	public void onRestart() {
		BzSDK.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	public void onResume() {
		BzSDK.getInstance().onResume();
		super.onResume();
	}

	@Override
	public void onStart() {
		BzSDK.getInstance().onStart();
		super.onStart();
	}

	@Override
	public void onStop() {
		BzSDK.getInstance().onStop();
		super.onStop();
	}

	/**
	 * Inner class holding the order id and extension read from the order reply.
	 */
	public class BzOrder {
		private String extension;
		private String order;

		public BzOrder(String order, String extension) {
			this.order = order;
			this.extension = extension;
		}

		public String getExtension() {
			return this.extension;
		}

		public String getOrder() {
			return this.order;
		}

		public void setExtension(String extension) {
			this.extension = extension;
		}

		public void setOrder(String order) {
			this.order = order;
		}
	}
}
