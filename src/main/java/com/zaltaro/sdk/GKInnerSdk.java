package com.zaltaro.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltaro.sdk.InputSoftListenerLinearLayout.InputWindowListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class GKInnerSdk extends Activity {
	private WebView mWebView;
	private SharedPreferences sp;
	/**
	 * The version and timestamp are fixed when the instance is created, so every URL this instance
	 * loads carries the same timestamp; getDeviceInfo fills the device fields before the first URL
	 * is built.
	 */
	private String ver="20200316";
	private String timestamp=""+System.currentTimeMillis();
	private String uuid="";
	private String idfv="序列号";
	private String device_info="android10.0";
	/**
	 * Set in openUrl just before loadUrl; onPageFinished subtracts it to report how long the login
	 * or center page took to load.
	 */
	private long eventStartT;
	/**
	 * The static credentials outlive the activity; initParams reloads them from preferences only
	 * when one of appId, appKey or styleName is still empty.
	 */
	private static String appId = "";
	private static String appKey = "";
	private static String styleName = "";
	private static String appId_kefu = "";

	/**
	 * Role data passed to the customer service page; dispatchResult replaces it with a fresh
	 * object on account change, so the old role does not carry over.
	 */
	protected static KeFuRequestParams roleInfoParams=new KeFuRequestParams();

	/**
	 * Codes 1000–1004 either select the flow in onCreate or go to the listener as result codes;
	 * EXIT and ERROR are negative result codes sent through onEventDispatch.
	 */
	public static int CENTER_ACTION_CODE = 1002;
	public static int LOGIN_ACTION_CODE = 1000;
	public static int PAY_ACTION_CODE = 1001;
	public static int CHANGE_ACCOUNT_ACTION_CODE = 1003;
	public static int CUSTOMER_SERVICE_ACTION_CODE = 1004;
	public static int EXIT_ACTION_CODE = -1001;
	public static int ERROR_ACTION_CODE = -1000;
	public static int INIT_SUCCESS_CODE = 10001;
	public static int PAY_ACTION_CONFIRM = 2000;
	/**
	 * The calling activity set by initCommon; it is used for startActivity, toasts and dialogs,
	 * and is cast to Activity for the floating window and pay polling.
	 */
	private static Context mContext;
	private static GKSDKListener mCallBack;
	private InputSoftListenerLinearLayout mRootView;
	
	private int screenWidth;
	private int screenHeight;
	/**
	 * Written only by initCommon; read by onCreate, the keyboard listener, onPageFinished,
	 * onResume and the back key, which reports it back on exit.
	 */
	static int current_action_code;

	/**
	 * Created on the thread that builds the activity, so delayed resizes run on the UI thread.
	 */
	private final Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView below, or the request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		
		// Raw display size in pixels; every WebView size below is a fraction of these two values.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		mRootView = new InputSoftListenerLinearLayout(this);
		// In customer service mode, the WebView shrinks to 60% of the screen height while the soft
		// keyboard is shown and returns to 85% when it hides; on a 1920-pixel screen that is 1152
		// versus 1632 pixels.
		mRootView.seInputSoftListener(new InputWindowListener() {
			@Override
			public void show() {
				if(current_action_code==GKInnerSdk.CUSTOMER_SERVICE_ACTION_CODE){
					fixCustomerServiceSize(0.85f, 0.6f);
				}
			}
			@Override
			public void hidden() {
				if(current_action_code==GKInnerSdk.CUSTOMER_SERVICE_ACTION_CODE){
					fixCustomerServiceSize(0.85f, 0.85f);
				}
			}
		});
		mRootView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,screenHeight));
		mRootView.setBackgroundColor(0x00000000);
		mRootView.setGravity(Gravity.CENTER);
		mWebView = new WebView(this);
		mRootView.addView(mWebView);
		setContentView(mRootView);

		AndroidBug5497Workaround.assistActivity(this);
		
		initWebView();
		sp=getSharedPreferences("params_info", Context.MODE_PRIVATE);
		initParams();
		// Full size is the default; the customer service branch then shrinks the WebView to 85% in
		// each direction.
		fixScreenSize(1.0f, 1.0f);

		if (current_action_code == LOGIN_ACTION_CODE) {
			login();
		} else if (current_action_code == PAY_ACTION_CODE) {
			Intent intent = this.getIntent();
			pay(intent);
		} else if (current_action_code == CENTER_ACTION_CODE) {
			openCenter();
		} else if(current_action_code == CUSTOMER_SERVICE_ACTION_CODE){
			fixScreenSize(0.85f, 0.85f);
			openCustomerService();
		} else {
			returnError("error action_code");
		}
	}

	/**
	 * Resizes the WebView, not the root, and the int cast truncates: for example 1080 × 0.85 =
	 * 918.0 gives 918 pixels.
	 */
	private void fixScreenSize(float wSizeDiff,float hSizeDiff){
		ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
		layoutParams.width = (int)(screenWidth*wSizeDiff);
		layoutParams.height = (int)(screenHeight*hSizeDiff);
		System.out.println("input window finalHeight="+layoutParams.height);
		mWebView.setLayoutParams(layoutParams);
		mWebView.setBackgroundColor(0x00000000);
	}

	/**
	 * Applies the resize 100 ms later through mHandler instead of directly inside the keyboard
	 * callback.
	 */
	private void fixCustomerServiceSize(final float wSizeDiff, final float hSizeDiff){
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				fixScreenSize(wSizeDiff,hSizeDiff);
			}
		}, 100);
	}
	
	@SuppressLint("JavascriptInterface")
	private void initWebView() {
		//初始化客服模块
		KeFuInterface.initCustomService(this, mWebView);

		// JavaScript and DOM storage are required by the pages; LOAD_NO_CACHE makes every load
		// fetch the page again.
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setDomStorageEnabled(true);
	    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    webSettings.setAppCacheEnabled(false);
	    // Registers an object with no methods of its own under the JavaScript name "android".
	    mWebView.addJavascriptInterface(new Object(){

	    }, "android");
	    // File-chooser requests from the customer service page are all handed to KeFuInterface;
	    // returning true tells the WebView that the callback will be answered.
	    mWebView.setWebChromeClient(new WebChromeClient() {
	    	public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
	    		KeFuInterface.openFileChooser(uploadMsg,acceptType);
			}
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				KeFuInterface.openFileChooser(uploadMsg,acceptType,capture);
			}
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				KeFuInterface.onShowFileChooser(webView,filePathCallback,fileChooserParams);
				return true;
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("GKInnerSdk-Override", url);
				if (url.startsWith("sdk://exit")) {
					if (url.contains("?")) {
						url = url.substring(url.indexOf("?")+1);
						Intent intentResult = DisposeReponseResult.disposeReponseResult(url);
						if (intentResult != null) {
							// A "kefu" value of "1" turns on Constant.isShowKefu. The open_id and
							// login_key extras are saved under openId/loginKey, and the pay,
							// center and later login URLs read them from there.
							if(url.contains("action=login")){
								String kefu=intentResult.getStringExtra("kefu");
								Constant.isShowKefu="1".equals(kefu);
								dispatchResult(LOGIN_ACTION_CODE, intentResult);
								MyWindowManager.createFloat((Activity) mContext);
								Editor edit = sp.edit(); // 获取编辑器
								edit.putString("openId", intentResult
										.getStringExtra("open_id"));
								edit.putString("loginKey", intentResult
										.getStringExtra("login_key"));
								edit.commit();
								
								//检查登录后订单确认状态
								if (GKSdkManager.isOpenPay && GKSdkManager.mListener != null) {
									// isOpenPay is set once a payment app has been launched, so
									// order confirmation is polled after the next successful
									// login.
									PayConfirmPolling.polling((Activity) mContext, GKSdkManager.mListener);
								}
							}else if(url.contains("action=user")){
								String type=intentResult.getStringExtra("type");
								// The stored credentials are cleared before dispatching, so the
								// next login URL sends empty openId and loginKey; dispatchResult
								// finishes the activity for this code.
								if("changeAccount".equals(type)){
									SharedPreferences sp = getSharedPreferences("params_info", Context.MODE_PRIVATE);
									Editor edit = sp.edit(); // 获取编辑器
									edit.putString("openId", "");
									edit.putString("loginKey", "");
									edit.commit();
									dispatchResult(CHANGE_ACCOUNT_ACTION_CODE, null);
								}
							} else if(url.contains("action=jpushonekeylogin")){
								// Returns before finish() so the page stays loaded and can receive
								// the JavaScript callback from doJPushOneKeyLogin.
								final String method=intentResult.getStringExtra("method");
								doJPushOneKeyLogin(method);
								return true;
							}
						}
					}
					// Every exit URL closes the activity, including one with no query or with a
					// query that parsed to null.
					finish();
					return true;
				} else if(url.startsWith("alipays://")){
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						mContext.startActivity(intent);
						GKSdkManager.isOpenPay = true;
						mWebView.destroy();
					} catch (Exception e) {
						new AlertDialog.Builder(mContext).setMessage("未检测到支付宝客户端，请安装后重试。")
								.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Uri alipayUrl = Uri.parse("https://d.alipay.com");
										mContext.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
									}
								}).setNegativeButton("取消", null).show();
					}
					finish();
					return true;
				} else if(url.startsWith("weixin://")){
					if(CommonUtils.isInstalledPackage(GKInnerSdk.this, "com.tencent.mm")){
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						mContext.startActivity(intent);
						GKSdkManager.isOpenPay = true;
						mWebView.destroy();
					}else{
						Toast.makeText(mContext, "请先安装微信再操作",Toast.LENGTH_LONG).show();
						mWebView.goBack();
					}
					finish();
					return true;
				} else if (url.startsWith("sdk://event")) {
					if (url.contains("?")) {
						url = url.substring(url.indexOf("?")+1);
						Intent intentResult = DisposeReponseResult.disposeReponseResult(url);
						if (intentResult != null) {
							String eventName=intentResult.getStringExtra("eventName");
							String msg=intentResult.getStringExtra("msg");
							try {
								if(eventName!=null &&!"".equalsIgnoreCase(eventName)){
									eventName=URLDecoder.decode(eventName, "utf-8");
								}
								if(msg!=null &&!"".equalsIgnoreCase(msg)){
									msg=URLDecoder.decode(msg, "utf-8");
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							String eventTime=intentResult.getStringExtra("eventTime");
							long endTime=0;
							if(eventTime!=null &&!"".equalsIgnoreCase(eventTime)){
								endTime=Long.parseLong(eventTime);
							}
							mCallBack.eventReport(eventName,msg,endTime);
						}
					}

					return true;
				}
				// Ordinary http(s) navigation falls through to the default handling and loads
				// inside the WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// An empty string means building the JSON failed, and in that case nothing is
				// sent.
				String postStr=getUrlLoadErrorInfo(errorCode + "", failingUrl, description);
				if(!"".equals(postStr)) {
					GKNetManager.sendAppErrorMsg(postStr);
				}
				Toast.makeText(mContext,ResourceUtils.getString(mContext, "network_error"), Toast.LENGTH_SHORT).show();
				mWebView.destroy();
				finish();
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// A failed sub-resource (an image, a script) leaves the page open and unreported.
				if (!request.isForMainFrame()) {
					return;
				}
				// The error code and description are read only on API level 23 and above, where
				// WebResourceError provides them.
				String postStr=null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					postStr=getUrlLoadErrorInfo(error.getErrorCode() + "", view.getUrl(), error.getDescription().toString());
				}
				if(!"".equals(postStr)) {
					GKNetManager.sendAppErrorMsg(postStr);
				}
				Toast.makeText(mContext,ResourceUtils.getString(mContext, "network_error"), Toast.LENGTH_SHORT).show();
				mWebView.destroy();
				finish();
			}
			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest
					request, WebResourceResponse errorResponse) {
				// HTTP status errors are only reported; unlike load errors, they leave the page
				// open and do not show a toast.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (!request.isForMainFrame() && request.getUrl()
							.getPath().endsWith("/favicon.ico")) {
						// favicon errors of sub-resources are not reported
					} else {
						String postStr=getUrlLoadErrorInfo(errorResponse.getStatusCode() + "", view.getUrl(), errorResponse.getReasonPhrase());
						if(!"".equals(postStr)) {
							GKNetManager.sendAppErrorMsg(postStr);
						}
					}
				}
				super.onReceivedHttpError(view, request, errorResponse);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only the login and center flows report load time; the value is the milliseconds
				// since openUrl called loadUrl.
				long eventEndT=System.currentTimeMillis();
				if(GKInnerSdk.current_action_code==GKInnerSdk.LOGIN_ACTION_CODE){
					mCallBack.eventReport("login_open","success",eventEndT-eventStartT);
				} 
				if(GKInnerSdk.current_action_code==GKInnerSdk.CENTER_ACTION_CODE){
					mCallBack.eventReport("user_center_open","success",eventEndT-eventStartT);
				}
			}
		});
	}

	/**
	 * Returns a JSON array holding one record: create_time is in seconds, and body is the error
	 * object serialized again as a string, e.g. "{\"ErrorCode\":\"-2\",...}". Any exception leaves
	 * the result as "".
	 */
	private String getUrlLoadErrorInfo(String errorCode, String url, String errorDescrption) {
		String errorInfo = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("index_type", "crash_onReceivedError");
			jsonObject.put("device_name", Build.MANUFACTURER);
			jsonObject.put("device_version", Build.VERSION.RELEASE);
			jsonObject.put("create_time", System.currentTimeMillis() / 1000);
			JSONObject bodyMsg=new JSONObject();
			bodyMsg.put("ErrorCode", errorCode);
			bodyMsg.put("url", url);
			bodyMsg.put("ErrorDescrption", errorDescrption);
			jsonObject.put("body", bodyMsg.toString());
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObject);
			errorInfo = jsonArray.toString();
		} catch (Exception e) {
		}
		return errorInfo;
	}
	
	/**
	 * The static credentials are normally set elsewhere; the preferences act as a fallback when
	 * the process restarted and the statics were reset to "".
	 */
	private void initParams() {
		if ("".equals(appId) || "".equals(appKey) || "".equals(styleName)) {
			appId = sp.getString("appId", "");
			appKey = sp.getString("appKey", "");
			styleName = sp.getString("styleName", "");
			appId_kefu = sp.getString("appId_kefu", "");
		}

		// Runs on every onCreate, so the customer service app id is set even when the statics were
		// already filled.
		roleInfoParams.setApp_id(appId_kefu);
	}

	/**
	 * jp_login is 1 or 0 depending on whether one-key verification is available. With a bindOpenId
	 * extra, the URL uses action=bind and blanks the stored credentials; e.g.
	 * "?app_id=a&app_key=k&jp_login=1&action=login&openId=o&loginKey=l".
	 */
	private void login() {
		int isSupportJPLogin=1;
		boolean verifyEnable = JPushManager.checkVerifyEnable(this);
		if(!verifyEnable){
			DogLogUtil.logDog("当前网络环境不支持认证");
			isSupportJPLogin=0;
		}
		String openId = sp.getString("openId", "");
		String loginKey = sp.getString("loginKey", "");
		Intent intent = this.getIntent();
		String param = "?app_id=" + appId + "&app_key=" + appKey+"&jp_login="+isSupportJPLogin;
		boolean isBindLogin = intent.hasExtra("bindOpenId");
		if (isBindLogin) {
			param += "&bindOpenId=" + intent.getStringExtra("bindOpenId") + "&bindSdk=" + intent.getStringExtra("bindSdk");
			param += "&action=bind";
			openId = "";
			loginKey = "";
		} else {
			param += "&action=login";
		}
		param += "&openId=" + openId + "&loginKey=" + loginKey;
		openUrl(param);
	}

	/**
	 * The callback name is checked before it is placed into a javascript: URL, so a rejected name
	 * stops the login before JPushManager is called.
	 */
	private void doJPushOneKeyLogin(final String method) {
		if (!isFunctionName(method)) {
			DogLogUtil.logDog("invalid callback method");
			return;
		}
		JPushManager.oneKeyLogin(this, new JPushManager.OneKeyLoginListener() {
			@Override
			public void setJsonResult(String result) {
				DogLogUtil.logDog(method);
				// Calls method(result) in the page, with result inserted as the raw argument
				// text.
				mWebView.loadUrl("javascript:"+method+"("+result+")");
			}
		});
	}

	/**
	 * Accepts dotted identifiers only: "cb" and "Core.onLogin" pass, while null, "cb()", "a..b"
	 * and "1x" fail.
	 */
	private static boolean isFunctionName(String name) {
		return name != null
				&& name.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
	}

	/**
	 * A missing amount extra is sent as 0; the credentials come from the preferences written by
	 * the last login.
	 */
	private void pay(Intent intent) {
		String serverId = intent.getStringExtra("server_id");
		String roleName = intent.getStringExtra("role_name");
		String serverName = intent.getStringExtra("server_name");
		String productId = intent.getStringExtra("product_id");
		String productName = intent.getStringExtra("product_name");
		int amount = intent.getIntExtra("amount", 0);
		String callback = intent.getStringExtra("callback");
		String openId = sp.getString("openId", "");
		String loginKey = sp.getString("loginKey", "");
		// The order's own values are encoded, so "&", "#" or "=" in a name stays in its value.
		String urlParams = "?action=pay&app_id=" + appId + "&app_key=" + appKey 
				+ "&server_id=" + Uri.encode(serverId) 
				+ "&role_name="+ Uri.encode(roleName) 
				+ "&server_name=" + Uri.encode(serverName) 
				+ "&amount=" + amount 
				+ "&callback="+ Uri.encode(callback) 
				+ "&openId=" + openId 
				+ "&loginKey=" + loginKey
				+ "&product_id=" + Uri.encode(productId)
				+ "&product_name=" + Uri.encode(productName);
		openUrl(urlParams);
	}

	/**
	 * Unlike login and pay, the center page takes the credentials as open_id/login_key.
	 */
	private void openCenter() {
		String openId = sp.getString("openId", "");
		String loginKey = sp.getString("loginKey", "");
		String param = "?action=user&app_id=" + appId + "&app_key=" + appKey + "&open_id=" + openId + "&login_key=" + loginKey + "";
		openUrl(param);
	}

	/**
	 * Without the customer service module the activity simply closes, and the listener receives no
	 * result.
	 */
	private void openCustomerService() {
		if(KeFuInterface.hasUseKFModule()){
			KeFuInterface.openCustomerService(mWebView,Constant.getConstomerServiceUrl(this),roleInfoParams);
		}else{
			DogLogUtil.logDog("未引入客服功能");
			finish();
		}
	}
	
	/**
	 * urlParams must start with "?", because the common fields are appended with "&". styleName
	 * selects which client.html directory is loaded.
	 */
	private void openUrl(String urlParams) {
		getDeviceInfo();
		String strUrl = Constant.getServerUrl(this) + "/static/" + styleName + "/client.html"+ urlParams 
				+ "&uuid=" + uuid 
				+ "&idfv=" + idfv
				+ "&device_info=" + device_info
				+ "&ver=" + ver
				+ "&timestamp="+ timestamp
				+ "&mk="+ CommonUtils.getCustomDeviceId(this);
		Log.i("GKInnerSdk", "openurl="+strUrl);

		eventStartT=System.currentTimeMillis();
		mWebView.loadUrl(strUrl);
	}

	/**
	 * Loads the device fields from CommonUtils when the test finds one still empty, so later URLs
	 * of the same instance reuse them.
	 */
	private void getDeviceInfo() {
		if((uuid=="")|(idfv=="")|(device_info=="")){
			uuid =CommonUtils.getUUID(mContext);
			idfv =CommonUtils.getIDFV();
			device_info=CommonUtils.getDeviceInfo();
			Log.i("GKInnerSdk", uuid + "-" + idfv + "-" + device_info);
		}
	}
	
	/**
	 * The listener receives ERROR_ACTION_CODE with an err_msg extra, and then the activity closes.
	 */
	private void returnError(String errMsg) {
		Intent intent = new Intent();
		intent.putExtra("err_msg", errMsg);
		dispatchResult(ERROR_ACTION_CODE, intent);
		finish();
	}

	/**
	 * Nothing happens without a listener. On account change, the floating window is removed, the
	 * role data is reset with the app id, and the activity finishes before the listener is
	 * notified.
	 */
	private void dispatchResult(int resultCode, Intent data) {
		if (mCallBack != null) {

			if (resultCode == CHANGE_ACCOUNT_ACTION_CODE) {
				MyWindowManager.removeFloat();
				roleInfoParams=new KeFuRequestParams();
				roleInfoParams.setApp_id(appId_kefu);
				finish();
			}
			mCallBack.onEventDispatch(resultCode, data);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page history. At the first page, or while the WebView is hidden,
		// the listener gets EXIT with the current action_code, and the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()&& mWebView.getVisibility()==View.VISIBLE) {
				String the_url=mWebView.getUrl();
				DogLogUtil.logDog("the_url:"+the_url);
				mWebView.goBack(); // goBack()表示返回WebView的上一页面
				return true;
			} else {
				Intent intent = new Intent();
				intent.putExtra("action_code", current_action_code);
				dispatchResult(EXIT_ACTION_CODE, intent);
				finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key calls Core.menu() in the page and consumes the key.
			mWebView.loadUrl("javascript:Core.menu()");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the file chooser started by the customer service module go back to it here.
		KeFuInterface.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Must run before the activity starts; a null listener keeps the previous one, while the
	 * context and action code are always replaced.
	 */
	protected static void initCommon(Activity activity, int actionCode, GKSDKListener sdkCallBack) {
		mContext = activity;
		current_action_code = actionCode;
		if (sdkCallBack != null) {
			mCallBack = sdkCallBack;
		}
	}
	@Override
	protected void onResume() {
		System.out.println("GKInnersdk-onresume");
		super.onResume();

		// The customer service size is applied again on resume, in case a keyboard resize was left
		// in place.
		if(current_action_code == CUSTOMER_SERVICE_ACTION_CODE){
			fixScreenSize(0.85f, 0.85f);
		}
		mWebView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed here as well as in several URL and error handlers, so the view
		// is released after the activity goes.
		mWebView.destroy();
	}
}
