/*
 * Connects the pool channel SDK to U8SDK through one lazily created instance: it relays activity
 * events, runs init, login, logout, exit, payment, role and event reporting, and reports results
 * back to U8SDK. Init has two halves, the pool init callback and the game's initSDK call; each
 * sets its own flag and calls onStartGame, whose main-thread task reports success once both flags
 * are set and then runs any login asked for before init. The state enum is ordered so that login
 * and isInited can compare ordinals. The allowLogoutCallback flag ties logout() to the logout
 * listener so that a logout the game asked for is not echoed back as onLogout. PoolSdkHelper.init
 * is only called from initListener, so without that call bSdkInited never becomes true.
 */
package com.raldeto.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.gzpublic.app.sdk.framework.PoolDeviceUtils;
import com.gzpublic.app.sdk.framework.PoolExitDialogListener;
import com.gzpublic.app.sdk.framework.PoolLoginInfo;
import com.gzpublic.app.sdk.framework.PoolLoginListener;
import com.gzpublic.app.sdk.framework.PoolLogoutListener;
import com.gzpublic.app.sdk.framework.PoolPayInfo;
import com.gzpublic.app.sdk.framework.PoolPayListener;
import com.gzpublic.app.sdk.framework.PoolRoleInfo;
import com.gzpublic.app.sdk.framework.PoolRoleListener;
import com.gzpublic.app.sdk.framework.PoolSDKCallBackListener;
import com.gzpublic.app.sdk.framework.PoolSdkConfig;
import com.gzpublic.app.sdk.framework.PoolSdkHelper;
import com.gzpublic.app.sdk.framework.PoolSdkLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class GuangKaSDK {
	/**
	 * The states are listed in rising order because login and isInited compare ordinals, so a new
	 * state must go in at the right position. For example, login treats StateDefault (0) and
	 * StateIniting (1) as below StateInited (2) and defers itself, while StateLogin and
	 * StateLogined count as initialized.
	 */
	enum SDKState {
		StateDefault,
		StateIniting,
		StateInited,
		StateLogin,
		StateLogined
	}

	private static GuangKaSDK instance;

	private GuangKaSDK(){
		
	}
	
	public static GuangKaSDK getInstance() {
		if(null == instance) {
			instance = new GuangKaSDK();
		}
        return instance;
    }
	
	/**
	 * This is the activity most calls use. initListener and initSDK() set it from U8SDK, and it
	 * stays null until one of them has run.
	 */
	private Activity context;
	
	/**
	 * initSDK moves this to StateIniting, the pool init callback and the onStartGame task set
	 * StateInited, login sets StateLogin and loginSucc sets StateLogined.
	 */
	private SDKState state = SDKState.StateDefault;
	/**
	 * login sets this when it is called before init finishes. The onStartGame task clears it and
	 * calls login once init succeeds.
	 */
	private boolean loginAfterInit = false;
	/**
	 * While this is false, the next login call only sets it back to true and returns without
	 * logging in.
	 */
	private boolean allowLoginCallback = true; //登录回调标志
	/**
	 * Only logout() clears this, just before it asks the channel to log out. The logout listener
	 * then resets it instead of forwarding onLogout. loginSucc and onLoginFailed also set it back
	 * to true.
	 */
	private boolean allowLogoutCallback = true; //注销回调标志
	/**
	 * login only asks the channel to log in while this is null.
	 */
	private Timer checkTimer;
	
	//sdk初始化标志位
	private boolean bSdkInited = false;
	/**
	 * This flag and bSdkInited are the two halves of init: the pool init callback sets bSdkInited
	 * and initSDK sets this one. onStartGame reports success only when both are true, then clears
	 * this one so a later call does not report again.
	 */
	private boolean bGameStartInit = false;

	/**
	 * initInfo fills this from the pool config map.
	 */
	private Map initMap = new HashMap();

	/**
	 * GuangKaUser calls this before initSDK. It takes the activity from U8SDK, starts pool init
	 * (whose callback completes one half of init), copies the config values, and installs the
	 * activity callback that passes lifecycle, result, permission, window and key events on to
	 * PoolSdkHelper.
	 */
	public void initListener(){
		context = U8SDK.getInstance().getContext();
		
		initPool();
		initInfo();
		
		PoolSdkLog.logInfo("______init sdk listener:" + context);
		
		U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onStart() {
				super.onStart();
				PoolSdkLog.logInfo("______onStart");
				PoolSdkHelper.onStart();
			}

			@Override
			public void onStop() {
				super.onStop();
				PoolSdkLog.logInfo("______onStop");
				PoolSdkHelper.onStop();
			}
			
			@Override
			public void onDestroy() {
				PoolSdkLog.logInfo("______onDestroy");
				super.onDestroy();
				PoolSdkHelper.onDestroy();
			}

			@Override
			public void onResume() {
				PoolSdkLog.logInfo("______onResume");
				super.onResume();
				PoolSdkHelper.onResume();
			}

			@Override
			public void onPause() {
				super.onPause();
				PoolSdkLog.logInfo("______onPause");
				PoolSdkHelper.onPause();
			}

			@Override
			public void onRestart() {
				super.onRestart();
				PoolSdkLog.logInfo("______onRestart");
				PoolSdkHelper.onRestart();
			}
			
			@Override
			public void onNewIntent(Intent intent) {
				super.onNewIntent(intent);
				PoolSdkHelper.onNewIntent(intent);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				PoolSdkHelper.onActivityResult(requestCode, resultCode, data);
			}
			
			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				super.onConfigurationChanged(newConfig);
				PoolSdkHelper.onConfigurationChanged(newConfig);
			}
			
			@Override
			public void onSaveInstanceState(Bundle outState) {
				super.onSaveInstanceState(outState);
				PoolSdkHelper.onSaveInstanceState(outState);
			}

			@Override
			public void onRestoreInstanceState(Bundle savedInstanceState) {
				super.onRestoreInstanceState(savedInstanceState);
				PoolSdkHelper.onRestoreInstanceState(savedInstanceState);
			}

			@Override
			public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
				super.onRequestPermissionResult(requestCode, permissions,
						grantResults);
				PoolSdkHelper.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
			}
			
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				super.onWindowFocusChanged(hasFocus);
				PoolSdkHelper.onWindowFocusChanged(hasFocus);
			}
			
			@Override
			public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
				super.onWindowAttributesChanged(params);
				PoolSdkHelper.onWindowAttributesChanged(params);
			}

			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				boolean bRet = true;
				
				// A back press becomes exit() on ACTION_DOWN only, so one press calls exit once.
				// That event returns false and never reaches super; the matching ACTION_UP and all
				// other keys go to super.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					exit();
					bRet = false;
				} 
				else {
					bRet = super.dispatchKeyEvent(event);
				}
				return bRet;
			}
		});
	}

	private void initPool(){
		PoolSdkLog.logInfo("__start init pool");
		// The callback may arrive later. Result 11 completes the SDK half of init and calls
		// onStartGame, -11 reports init failure with the message, and any other code goes
		// unchanged to onCallFuncResult.
		PoolSdkHelper.init(context, new PoolSDKCallBackListener(){
			
			@Override
			public void poolSdkCallBack(int result, String msg) {
				
				switch(result){
				case 11: //初始化成功
					state = SDKState.StateInited;
					bSdkInited = true;
					onStartGame();
					break;
				case -11: //初始化失败
					U8SDK.getInstance().onInitFailed(-11, msg);
					break;
				default:
					U8SDK.getInstance().onCallFuncResult(result, msg);
					break;
				}
			}
		});
	}
	
	private void initInfo(){
		// Entries with the same key as ones already in initMap overwrite them; all other entries
		// are kept.
		initMap.putAll(PoolSdkConfig.getConfigMap());
	}

	public void initSDK() {
		context = U8SDK.getInstance().getContext();
		initSDK(context);
	}
	
	public void initSDK(Activity context){
		// A call made while init is running is skipped, so a login before init does not register
		// the logout listener again or rerun onStartGame. A call after init has finished runs
		// again, and because bSdkInited stays true it reports init success a second time.
		if (state != SDKState.StateIniting) {
        	state = SDKState.StateIniting;
        	
			// A channel logout is forwarded to U8SDK.onLogout only when allowLogoutCallback is
			// true. A logout started by logout() arrives with the flag false, so it is swallowed
			// and the flag is set back to true.
			PoolSdkHelper.setLogoutCallback(new PoolLogoutListener(){
				@Override
				public void onLogoutSuccess() {
					PoolSdkLog.logInfo("PoolSdk logout callback");
					if (allowLogoutCallback) {
						PoolSdkLog.logInfo("PoolSdk call onlogout");
						U8SDK.getInstance().onLogout();
					}
					else {
						allowLogoutCallback = true;
					}
				}
			});

			bGameStartInit = true;
			onStartGame();
        }
	}
	
	/**
	 * Both halves of init call this, and the flag check runs on the main thread. For example, if
	 * the pool callback comes first, bSdkInited is true but bGameStartInit is false, so nothing is
	 * reported until initSDK sets its flag and calls this again.
	 */
	private void onStartGame() {
		PoolSdkLog.logInfo("__try start game " + bGameStartInit + " " + bSdkInited);
		//回到主线程，游戏与SDK都初始化完成后通知初始化成功
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (bGameStartInit && bSdkInited) {
					bGameStartInit = false;
					state = SDKState.StateInited;
					U8SDK.getInstance().onInitSuccess(11);

					if (loginAfterInit) {
						loginAfterInit = false;
						login(context);
					}
				}	
			}
		});
		
		// This runs on the caller's thread on every call, outside the posted task. It hands
		// U8SDK's WebView to the pool SDK whether or not init has finished.
		WebView wv = U8SDK.getInstance().getWebView();
		PoolSdkHelper.setH5GameWebView(context, wv);
	}
	
	/**
	 * Returns true only when the sdksimplename config value is non-null, non-empty and equal to
	 * simpleName; a null simpleName gives false.
	 */
	private boolean isChannel(String simpleName) {
		String resName = "sdksimplename";
		String name = PoolSdkConfig.getConfigByKey(resName);
		
		return null != name && !name.isEmpty() && name.equals(simpleName);
	}

	/**
	 * Marks the user as logged in, then packs the channel login fields, the channel's feature
	 * flags and device details into one JSON string for U8SDK.onLoginSuccess. If building the JSON
	 * throws, the error is only logged and U8SDK gets neither success nor failure, while state
	 * already reads StateLogined.
	 */
	private void loginSucc(PoolLoginInfo userLoginInfo) {
		state = SDKState.StateLogined;

		String userType = userLoginInfo.getUserType(); // ** 用户类型,账号类型 内置字段
		String openId = userLoginInfo.getOpenID(); // ** 用户id 内置字段
		String timestamp = userLoginInfo.getTimestamp(); // 时间戳 内置字段
		String serverSign = userLoginInfo.getServerSign();// 加密串 内置字段
		String subKey = PoolSdkHelper.getGameChannelId();//渠道KEY

		System.out.println("登录成功  userType = " + userType + "; timestamp = " + timestamp
				+ "; openId = " + openId + "; subKey = " + subKey);
		
		//是否有切换账号
		boolean hasSwitchAccount = PoolSdkHelper.hasSwitchAccount();
		//是否有渠道中心
		boolean hasAccountCenter = PoolSdkHelper.hasChannelCenter();
		//是否有注销
		boolean hasLogout = PoolSdkHelper.hasLogout();
		//是否有游戏内退出
		boolean hasExitDialog = PoolSdkHelper.hasExitDialog();
		//是否有查询商品
		boolean hasQueryWithProducts = PoolSdkHelper.hasFunction("hasQueryWithProducts");
		//是否有游戏客服
		boolean hasCustomCenter = PoolSdkHelper.hasFunction("hasAssistantCenter");
		//是否有实名认证
		boolean hasRealNameVerify = PoolSdkHelper.hasFunction("hasRealNameVerifyView");
		//是否有分享功能
		boolean hasShareView = PoolSdkHelper.hasFunction("hasShareView");
		//是否有Google评论
		boolean hasGoogleComment = PoolSdkHelper.hasFunction("hasGoogleComment");
		//是否有FaceBook好友
		boolean hasFaceBookFriendsView = PoolSdkHelper.hasFunction("hasFaceBookFriendsView");
		//是否有活动相关
		boolean hasActiveWeb = PoolSdkHelper.hasFunction("hasActiveWeb");
		//是否有账户绑定
		boolean hasLinkedOtherView = PoolSdkHelper.hasFunction("hasLinkedOtherView");
		//是否有查询绑定状态
		boolean getLinkedOtherStatu = PoolSdkHelper.hasFunction("getLinkedOtherStatu");
		//生成设备id （不一定全设备唯一）
		String deviceId = PoolDeviceUtils.getUUID(context);
		//获取设备品牌
		String brand = PoolDeviceUtils.getDeviceBrand();
		//获取设备型号
		String model = PoolDeviceUtils.getSystemModel();
		//获取设备系统版本
		String sysVer = PoolDeviceUtils.getSystemVersion();
		//获取设备系统的分辨率
		String resolution = PoolDeviceUtils.getPhoneResolution();

		try {
			JSONObject jo = new JSONObject();
			jo.put("userType", userType);//** 用户类型,账号类型 内置字段
			jo.put("openId", openId);  // ** 用户id 内置字段
			jo.put("timestamp", timestamp); //时间戳 内置字段
			jo.put("serverSign", serverSign);//加密串 内置字段
			jo.put("subKey", subKey);//渠道KEY
			jo.put("hasSwitchAccount", hasSwitchAccount);//是否有切换账号
			jo.put("hasAccountCenter", hasAccountCenter);//是否有渠道中心
			jo.put("hasLogout", hasLogout);//是否有渠道注销
			jo.put("hasExitDialog", hasExitDialog);//是否有游戏内退出
			jo.put("hasQueryWithProducts", hasQueryWithProducts);//是否有查询商品
			jo.put("hasCustomCenter", hasCustomCenter);//是否有游戏客服
			jo.put("hasRealNameVerify", hasRealNameVerify);//是否有实名认证
			jo.put("hasShareView", hasShareView);//是否有分享功能
			jo.put("hasGoogleComment", hasGoogleComment);
			jo.put("hasFaceBookFriendsView", hasFaceBookFriendsView);
			jo.put("hasActiveWeb", hasActiveWeb);//是否有活动相关
			jo.put("hasLinkedOtherView", hasLinkedOtherView);//是否有账户绑定
			jo.put("getLinkedOtherStatu", getLinkedOtherStatu);//是否有查询绑定状态
			jo.put("deviceId", deviceId);//生成设备id （不一定全设备唯一）
			jo.put("brand", brand);//获取设备品牌
			jo.put("model", model);//获取设备型号
			jo.put("sysVer", sysVer);//获取设备系统版本
			jo.put("resolution", resolution);//获取设备系统的分辨率
			String loginResult = jo.toString();

			U8SDK.getInstance().onLoginSuccess(loginResult);
			// This sets the flag back to true after success is reported, so a later logout from
			// the channel side is forwarded as onLogout.
			allowLogoutCallback = true;
		} catch (JSONException e) {
			PoolSdkLog.logInfo(e.getMessage());
		}
	}

	/**
	 * Before init, it records loginAfterInit, starts init and returns; the deferred login comes
	 * later from onStartGame using the activity field. After init, a missing network means a
	 * silent return, and a false allowLoginCallback uses up this call. Only then is state set to
	 * StateLogin and the channel login started; its listener calls loginSucc or reports failure.
	 */
	public void login(final Activity context) {

		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			loginAfterInit = true;
			initSDK(context);
			return;
		}

		if (!SDKTools.isNetworkAvailable(context)) {
			System.out.println("The network now is unavailable");
			return;
		}

		PoolSdkLog.logInfo("PoolSdk call login");
		
		if (!allowLoginCallback) {
			allowLoginCallback = true;
			return;
		}
		
		if (checkTimer == null) {
			try {
				state = SDKState.StateLogin;
				
				PoolSdkHelper.login("PoolSdk PoolLoginListener", new PoolLoginListener(){
					@Override
					public void onLoginSuccess(PoolLoginInfo userLoginInfo) {
						loginSucc(userLoginInfo);
					}
					
					@Override
					public void onLoginFailed(String paramCustom) {
						U8SDK.getInstance().onLoginFailed(paramCustom);
						allowLogoutCallback = true;
					}
				});
			} catch (Exception e) {
				// An exception from starting login is only printed. State stays StateLogin and no
				// failure callback is sent.
				e.printStackTrace();
			}
		}
	}

	/**
	 * The flag is false only after an earlier logout() whose listener, login success or login
	 * failure has not yet reset it. In that case this call only logs.
	 */
	public void logout() {
		if (allowLogoutCallback) {
			PoolSdkLog.logInfo("PoolSDK call logout");
			allowLogoutCallback = false;
			PoolSdkHelper.logout(context);
		}
		else {
			PoolSdkLog.logInfo("PoolSDK relogin mask logout");
		}
	}

	public void exit() {

		// The channel's own exit dialog is preferred. Result 1 finishes U8SDK's activity and any
		// other result is ignored. Without a dialog, the decision goes to U8SDK.onExit.
		if (PoolSdkHelper.hasExitDialog()) {
			PoolSdkHelper.showExitDialog(new PoolExitDialogListener(){
				public void onDialogResult(int result, String paramCustom) {
					switch (result) {
					case 1: { //游戏退出
						U8SDK.getInstance().getContext().finish();
						break;
					}
					default:
						break;
					}
				}
			});
		}
		else  {
			U8SDK.getInstance().onExit();

		}
	}

	/**
	 * Parsing comes before the network check. A malformed payData and a missing network both
	 * return without calling onPayFailed. The listener passes the channel's result and custom
	 * string to U8SDK.
	 */
	public void pay(Activity context, String payData) {
		PoolPayInfo poolPayInfo = buildPayInfo(payData);
		if (poolPayInfo == null) {
			return;
		}
		if (!SDKTools.isNetworkAvailable(context)) {
			System.out.println("The network now is unavailable");
			return; 
		}

		PoolPayListener payListener = new PoolPayListener() {
			public void onPaySuccess(String paramCustom) {
				U8SDK.getInstance().onPaySuccess(paramCustom);
				return;
			}

			public void onPayFailed(String paramCustom, String msg) {
				U8SDK.getInstance().onPayFailed(paramCustom, msg);
				return;
			}
		};
		PoolSdkHelper.pay(poolPayInfo, payListener);
	}

	/**
	 * All eleven keys are read with getString before the first setter runs. A missing key
	 * therefore logs the error and returns null, so the order reaches no channel.
	 */
	private PoolPayInfo buildPayInfo(String payData) {
		PoolPayInfo poolPayInfo = new PoolPayInfo();
		try {
			JSONObject jo = new JSONObject(payData);
			
			String playerId = jo.getString("playerId");
			String playerName = jo.getString("playerName");
			String playerLevel = jo.getString("playerLevel");
			
			String serverId = jo.getString("serverId");
			String serverName = jo.getString("serverName");
			
			String productId = jo.getString("productId");
			String productName = jo.getString("productName");
			String productDesc = jo.getString("productDesc");
			String amount = jo.getString("amount");
			String exchange = jo.getString("exchange");
			String custom = jo.getString("custom");

			poolPayInfo.setRoleID(playerId);//角色id
			poolPayInfo.setRoleName(playerName);//角色名称
			poolPayInfo.setRoleLevel(playerLevel);//角色等级
			poolPayInfo.setServerID(serverId);//服务器id
			poolPayInfo.setServerName(serverName);//服务器名称
			poolPayInfo.setProductID(productId);//游戏产品id
			poolPayInfo.setProductName(productName);//游戏产品名称
			poolPayInfo.setProductDesc(productDesc);//游戏产品描述
			poolPayInfo.setAmount(amount);//游戏产品金额
			poolPayInfo.setExchange(exchange);//游戏产品兑换数量
			poolPayInfo.setCustom(custom);//自定义信息
			
		} catch (JSONException e) {
			PoolSdkLog.logInfo(e.getMessage());
			return null;
		}

		return poolPayInfo;
	}
	
	private int getRedIdByName(String varName, String subfix) {
		// The resource id is looked up by name and type in the app's own package, and
		// getIdentifier returns 0 when no such resource exists.
		return context.getResources().getIdentifier(varName, subfix,
				context.getPackageName());  
	}
	
	/**
	 * 是否初始化成功
	 */
	public boolean isInited() {
		// Returns true for StateInited, StateLogin and StateLogined.
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}
	/**
	 * 提交角色数据
	 */
	public void submitRoleData(String roleData){
		try {
			JSONObject jo = new JSONObject(roleData);
			System.out.println("gagaga"+jo.toString());
			// Every key read here must be present, and createRoleTime, upgradeTime and power must
			// convert to long. Any missing or unconvertible key throws JSONException, which is
			// only logged, so nothing is submitted.
			String submitType = jo.getString("submitType");
			String playerId = jo.getString("playerId");
			String playerName = jo.getString("playerName");
			String playerLevel = jo.getString("playerLevel");
			String rebornLevel = jo.getString("rebornLevel");
			String vipLevel = jo.getString("vipLevel");
			String serverId = jo.getString("serverId");
			String serverName = jo.getString("serverName");
			long createRoleTime = jo.getLong("createRoleTime");
			long upgradeTime = jo.getLong("upgradeTime");
			String roleSex = jo.getString("roleSex");
			String roleType = jo.getString("roleType");
			String money = jo.getString("money");
			String moneyType = jo.getString("moneyType");
			long power = jo.getLong("power");
			String partyId = jo.getString("partyId");
			String partyName = jo.getString("partyName");
			String chapterId = jo.getString("chapterId");
			String chapterName = jo.getString("chapterName");
			String custom = jo.getString("custom");
			
			PoolRoleInfo poolRoleInfo = new PoolRoleInfo();

			poolRoleInfo.setCallType(submitType);//角色数据提交类型
			poolRoleInfo.setRoleID(playerId); //角色id
			poolRoleInfo.setRoleName(playerName);//角色名称
			poolRoleInfo.setRoleLevel(playerLevel);//角色等级
			poolRoleInfo.setReborn(rebornLevel);// 重升等级
			poolRoleInfo.setVipLevel(vipLevel);//角色vip等级
			poolRoleInfo.setServerID(serverId);//服务器id
			poolRoleInfo.setServerName(serverName);//服务器名称
			poolRoleInfo.setRoleCTime(createRoleTime);//角色创建时间
			poolRoleInfo.setRoleChangeTime(upgradeTime);//角色等级变化时间
			poolRoleInfo.setRoleSex(roleSex);//角色性别
			poolRoleInfo.setRoleType(roleType);//角色类型
			poolRoleInfo.setDiamond(money);		//货币数量
			poolRoleInfo.setMoneyType(moneyType); //货币类型
			poolRoleInfo.setPower(power);//角色战力
			poolRoleInfo.setPartyId(partyId);//帮派id
			poolRoleInfo.setPartyName(partyName);//帮派名称
			poolRoleInfo.setCheckPointId(chapterId);//当前关卡id
			poolRoleInfo.setCheckPointName(chapterName);//当前关卡名称
			poolRoleInfo.setCustom(custom);//自定义信息

	        // Only success is reported, and only to stdout; U8SDK is not told the result.
	        PoolRoleListener roleListener = new PoolRoleListener(){
				@Override
				public void onRoleDataSuccess(String paramCustom) {
					System.out.println("提交角色数据成功:"+paramCustom);
				}
			};
			PoolSdkHelper.submitRoleData(poolRoleInfo, roleListener);
		} catch (JSONException e) {
			PoolSdkLog.logInfo(e.getMessage());
		}
	}

	/**
	 * 自定义事件上报
	 */
	public void trackEvent(Activity context, String evtData) {
		try {
			JSONObject jo = new JSONObject(evtData);

			// A missing evtType or evtData, or invalid JSON, is logged and no event is reported.
			String evtType = jo.getString("evtType");

			Map evtDataMap = new HashMap<String, Object>();

			JSONObject evtDataJson = jo.getJSONObject("evtData");
			// The nested evtData object is flattened into the map, reading each value with
			// getString so the map holds strings. An empty evtData still reports the event with an
			// empty map.
			Iterator it = evtDataJson.keys();
			while(it.hasNext()){
				String key = (String) it.next();
				String value = evtDataJson.getString(key);

				evtDataMap.put(key, value);
			}
			PoolSdkHelper.trackEvent(context, evtType, evtDataMap);//自定义事件上报（非强制接入）
		} catch (JSONException e) {
			PoolSdkLog.logInfo(e.getMessage());
		}
	}

	/**
	 * 打开实名认证页面
	 */
	public String verifyRealName() {
		return PoolSdkHelper.verifyRealName(context);
	}
	/**
	 * 显示账户中心
	 */
	public void showAccountCenter(){
		PoolSdkHelper.openChannelCenter();
	}
	/**
	 * 打开论坛
	 */
	public void openForum() {
		PoolSdkHelper.openForum();
	}
	/**
	 * 切换登录
	 */
	public void switchLogin(){
		// Each branch is tried in order: channel account switch, channel logout, channel center,
		// and finally a plain login. The logout branch does not clear allowLogoutCallback, so its
		// listener forwards onLogout to U8SDK.
		if (PoolSdkHelper.hasSwitchAccount()) {
			PoolSdkHelper.switchAccount(context);
		}
		else if (PoolSdkHelper.hasLogout()) {
			PoolSdkHelper.logout(context);
		}
		else if (PoolSdkHelper.hasChannelCenter()){
			PoolSdkHelper.openChannelCenter();
		}
		else {
			login(context);
		}
	}
	/**
	 * 调用渠道其它方法，如数据查询等
	 */
	public void callFunc(String funcName, Map data) {
		PoolSdkHelper.callFunc(funcName, data);
	}
	
	/**
	 * 获取渠道子key
	 */
	public String getGameSubKey() {
		// Reloads the pool config from the activity field, which initListener or initSDK() sets,
		// before reading the channel id.
		PoolSdkConfig.readPoolSdkConfigData(context);
		return PoolSdkHelper.getGameChannelId();
	}
	
	/**
	 * This returns the live map itself, which initInfo fills with the channel's init values.
	 */
	public Map getInitMap() { return initMap; }
}
