/*
 * Runs an Android launch sequence that ends with a game page loaded into a WebView. onCreate
 * inflates the layout by resource name, sets up the WebView and a main-thread Handler, then reads
 * param.conf from app storage, first decoding or copying it from assets if it is absent. From
 * those parameters it may unpack game resources from assets, tracked by a stored native version,
 * and then either hands control to YAPlatform when an SDK is present or fetches a channel.json to
 * choose between starting the game and checking for updates. Loading tips and progress are changed
 * only on the UI thread, through setLoadingState, runOnUiThread or the Handler, because the
 * channel request runs on its own thread.
 */
package com.raldeto.king;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.crypt.moudle.CryptCallBack;
import com.common.crypt.moudle.CryptInterface;
import com.raldeto.sdk.U8SDK;
import com.raldeto.util.CommonUtil;
import com.raldeto.util.DownloadUtil;
import com.raldeto.util.FileUtil;
import com.raldeto.util.HttpUtil;
import com.raldeto.util.ImmersiveModeUtil;
import com.raldeto.util.LogUtil;
import com.raldeto.util.UpdateUtil;
import com.zaltaro.sdk.AndroidBug5497Workaround;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle callbacks are forwarded to the U8SDK singleton, and the native library common-sdk is
 * loaded once when the class initializes.
 */
public class MainActivity extends Activity {
	private final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Names both the assets directory that is unpacked and the folder under getFilesDir() that
	 * becomes gamePath.
	 */
	private String gameResName = "game";
	/**
	 * Set only for native packages in initGame; it stays empty otherwise, so deleteRes and the
	 * default game URL depend on initGame having run.
	 */
	private String gamePath = "";

	/**
	 * Each value selects a tip text in refreshLoadingState; only UPDATE_RES swaps the loading
	 * panel for the progress panel.
	 */
	private enum LoadingState {
		UNZIP, LOAD_CHANNEL, RELOAD_CHANNEL, CHECK_UPDATE, UPDATE_RES, LOAD_GAME;
	}

	private RelativeLayout rlLoadingParent = null;
	private RelativeLayout rlLoading = null;
	private RelativeLayout rlProgressParent = null;
	private RelativeLayout rlProgress = null;
	private TextView tvProgressTips = null;
	private ImageView ivProgress = null;
	private TextView tvProgress = null;
	/**
	 * Created in onCreate on the main thread, so its messages run there: what 0 loads a game URL
	 * and what 1 shows unzip progress.
	 */
	private Handler handler = null;
	private View mainView = null;
	private TextView tvTips = null;
	private WebView webView = null;

	private LoadingState currentLoadingState = LoadingState.UNZIP;
	/**
	 * Null means no receiver is registered; regReceiver and unRegReceiver use this to avoid
	 * registering twice.
	 */
	private MyBroadcastReceiver myReceiver = null;

	/**
	 * Holds the stored version of the unpacked resources; initGame treats -1 as a first install,
	 * and requestGameData compares it with the server version.
	 */
	private int nativeVersion = 0;
	/**
	 * Set in decodeParamCfg and reused by updateServerKey, which rewrites the same file.
	 */
	private String paramPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The layout and all view ids are resolved by name, so these names must exist in the app
		// resources; a missing one yields id 0 and the inflate or the later view calls fail.
		int mainViewId = getResources().getIdentifier("ya_activity_main",
				"layout", getPackageName());
		mainView = LayoutInflater.from(this).inflate(mainViewId, null);
		setContentView(mainView);
		// Must come before decodeParamCfg, which calls CryptInterface to decode or copy assets.
		CryptInterface.init(getApplication());
		AndroidBug5497Workaround.assistActivity(this);
		ImmersiveModeUtil.setImmersiveMode(this.getWindow().getDecorView());
		// Needs mainView already inflated, because it looks up the background ImageView inside it.
		scaleBg();
		rlLoadingParent = mainView
				.findViewById(getResources().getIdentifier("ya_rlLoadingParent",
						"id", getPackageName()));
		rlLoading = mainView.findViewById(getResources()
				.getIdentifier("ya_rlLoading", "id", getPackageName()));
		webView = mainView.findViewById(getResources().getIdentifier(
				"ya_webview", "id", getPackageName()));
		tvTips = mainView.findViewById(getResources().getIdentifier(
				"ya_tvTips", "id", getPackageName()));
		rlProgressParent = mainView.findViewById(getResources()
				.getIdentifier("ya_rlProgressParent", "id", getPackageName()));
		rlProgress = mainView.findViewById(getResources()
				.getIdentifier("ya_rlProgress", "id", getPackageName()));
		tvProgressTips = mainView.findViewById(getResources()
				.getIdentifier("ya_tvProgressTips", "id", getPackageName()));
		ivProgress = mainView.findViewById(getResources()
				.getIdentifier("ya_ivProgress", "id", getPackageName()));
		tvProgress = mainView.findViewById(getResources()
				.getIdentifier("ya_tvProgress", "id", getPackageName()));

		// JavaScript and file access are enabled so the page can run from the locally unpacked
		// game folder and reach the AndroidJS bridge.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(true);// 允许跨域
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Exposes YAPlatform's bridge methods to page JavaScript under the name AndroidJS.
		webView.addJavascriptInterface(new YAPlatform(), "AndroidJS");

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					String gameUrl;

					// A null obj comes from startGame(), so the URL is built from gamePath; a
					// non-null obj is the explicit URL passed to startGame(String).
					if (msg.obj == null) {
						gameUrl = CommonUtil.getGameUrl(gamePath);
					} else {
						gameUrl = String.valueOf(msg.obj);
					}

					LogUtil.info("gameUrl:" + gameUrl);
					webView.loadUrl(gameUrl);
				} else if (msg.what == 1) {
					// obj is the boxed Integer percent posted by the unpack progress callback.
					refreshProgress((int) msg.obj);
				}
			}
		};

		// appendAnimation only fades the splash in, while decodeParamCfg starts the chain that
		// leads to the game.
		appendAnimation();
		decodeParamCfg();
	}

	/**
	 * An existing param.conf in the files dir is reused as-is, so the asset is decoded or copied
	 * only when that file is missing. If decoding or copying fails, loadParamCfg is never called
	 * and the launch goes no further.
	 */
	private void decodeParamCfg() {
		YAPlatform.trackEventExtra("decodeParamCfg");

		// True only when a file named "encrypt" sits at the root of the assets.
		boolean isEncrypt = this.isEncrypt();
		LogUtil.info("isEncrypt:" + isEncrypt);

		paramPath = getFilesDir() + File.separator + "param.conf";
		File file = new File(paramPath);
		if (file.exists()) {
			this.loadParamCfg(paramPath);
		} else {
			if (isEncrypt) {
				CryptInterface.decodeAssetsFile("param.conf", paramPath,
						new CryptCallBack() {
							@Override
							public void callback(int code, Object data) {
								if (code == CryptInterface.SUCCESS) {
									loadParamCfg(paramPath);
								} else {
									LogUtil.error("decode param.conf failed...");
								}
							}
						});
			} else {
				CryptInterface.copyAssetsFile("param.conf", paramPath,
						new CryptCallBack() {
							@Override
							public void callback(int code, Object data) {
								if (code == CryptInterface.SUCCESS) {
									loadParamCfg(paramPath);
								}
							}
						});
			}
		}
	}

	/**
	 * Keys and values are trimmed before storing; two keys that differ only in surrounding spaces
	 * collapse to one, and whichever the Properties iteration yields first is kept. A read error
	 * is only logged, so a partial or empty map still goes to CommonUtil and initGame still runs.
	 */
	private void loadParamCfg(String paramPath) {
		YAPlatform.trackEventExtra("loadParamCfg");
		Map<String, String> paramMap = new HashMap<String, String>();

		try (InputStream in = new FileInputStream(new File(paramPath))) {
			Properties properties = new Properties();
			// InputStreamReader without a charset decodes the file with the platform default
			// charset.
			properties.load(new InputStreamReader(in));
			for (Map.Entry<Object, Object> entry : properties.entrySet()) {
				String key = entry.getKey().toString().trim();
				String value = entry.getValue().toString().trim();
				if (!paramMap.containsKey(key)) {
					paramMap.put(key, value);
				}
			}
		} catch (Exception e) {
			LogUtil.info(e.getMessage());
		}

		CommonUtil.setParamMap(paramMap);
		this.initGame();
		LogUtil.info("loadParamCfg: " + paramMap);
	}

	/**
	 * For native packages, resources are unpacked when the stored version is -1 or lower than the
	 * bundled initial version; for example stored 3 and initial 5 unpack, while stored 5 and
	 * initial 5 go straight to initSdk. Non-native packages always go straight to initSdk.
	 */
	private void initGame() {
		if (CommonUtil.isNativePackage()) {
			gamePath = getFilesDir() + File.separator + gameResName;
			// Shared through a static field on CommonUtil so other code can read the game folder.
			CommonUtil.gamePath = gamePath;
			nativeVersion = FileUtil.getNativeVersion(this);
			int initNativeVersion = CommonUtil.getInitNativeVersion();
			boolean isFirstInstall = nativeVersion == -1;
			boolean versionOutdated = initNativeVersion > nativeVersion;

			LogUtil.info(" this.nativeVersion:" + nativeVersion
					+ " initNativeVersion:" + initNativeVersion);
			if (isFirstInstall || versionOutdated) {
				initGameRes(initNativeVersion);
				return;
			}
		}

		initSdk();
	}

	/**
	 * Starts two unpacks: the need-download list, whose callback does nothing, and the game
	 * directory, whose callback records the version and continues the launch. Completion of the
	 * first is not awaited before initSdk runs.
	 */
	private void initGameRes(final int initNativeVersion) {
		YAPlatform.trackEventExtra("initGameRes");
		final long currentTime = System.currentTimeMillis();

		CryptCallBack callBack = new CryptCallBack() {
			@Override
			public void callback(int code, Object data) {
			}
		};

		CryptCallBack gameFinishCallback = new CryptCallBack() {

			@Override
			public void callback(int code, Object data) {
				long subTime = System.currentTimeMillis() - currentTime;
				LogUtil.info("decodeTime:" + subTime);
				// A failed unpack records no version, so the next launch unpacks again.
				if (code == CryptInterface.SUCCESS) {
					FileUtil.writeNativeVersion(MainActivity.this, initNativeVersion);
					MainActivity.this.nativeVersion = initNativeVersion;
				}
				// Runs on both success and failure, so the launch continues even when the unpack
				// failed.
				initSdk();
			}

			@Override
			public void progress(int percent) {
				LogUtil.info("progress:" + percent);
				// Progress goes through the Handler because tvTips may only be touched on the main
				// thread.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = percent;
				handler.sendMessage(msg);
			}
		};

		String outputNeedDownloadPath = getFilesDir() + File.separator
				+ FileUtil.FILE_NEEDDOWNLOAD_NAME;

		boolean isEncrypt = this.isEncrypt();
				 
		if (CommonUtil.isNativePackage()) {
			setLoadingState(LoadingState.UNZIP);
			File gameFile = new File(gamePath);
			// Creates the target folder before the unpack writes into it.
			if (!gameFile.exists()) {
				gameFile.mkdirs();
			}
			if (isEncrypt) {
				CryptInterface
						.decodeAssetsFile("gk_needDownload.conf",
								outputNeedDownloadPath, callBack);
				CryptInterface.decodeAssetsFilesFromDir(gameResName, gamePath,
						gameFinishCallback);
			} else {
				CryptInterface.copyAssetsFile("gk_needDownload.conf",
						outputNeedDownloadPath, callBack);
				CryptInterface.copyAssetsFilesFromDir(gameResName, gamePath,
						gameFinishCallback);
			}
		}
	}

	private boolean isEncrypt() {
		return this.isAssetsFileExist("encrypt");
	}

	/**
	 * assetManager.list("") lists only top-level asset names, so a file inside an asset subfolder
	 * is never found; an IOException also gives false.
	 */
	private boolean isAssetsFileExist(String fileName) {
		boolean flag = false;
		AssetManager assetManager = getAssets();
		String[] files = null;
		try {
			files = assetManager.list("");
			for (int i = 0; i < files.length; i++) {
				if (files[i].equals(fileName)) {
					flag = true;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * With an SDK, YAPlatform.init gets the WebView on the UI thread. Without one, a non-empty
	 * direct game URL skips the channel request entirely; otherwise requestGameData("") uses the
	 * API host from the parameters.
	 */
	private void initSdk() {
		if (CommonUtil.hasSdk()) {
			YAPlatform.trackEventExtra("initSdk");
			LogUtil.info("hasSdk");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					YAPlatform.init(MainActivity.this, MainActivity.this.webView);
				}
			});
		} else {
			LogUtil.info("noSdk");
			YAPlatform.context = this;
			String directGameUrl = CommonUtil.getDirectGameUrl();
			if (!directGameUrl.equals("")) {
				startGame(directGameUrl);
			} else {
				requestGameData("");
			}
		}
	}

	private void refreshProgress(int percent) {
		// The unpack callback can report 0, which shows the tip without a percent; any other value
		// is appended, such as 42 giving the tip plus "42%...".
		if (percent == 0) {
			tvTips.setText("解压文件中...");
		} else {
			tvTips.setText("解压文件中" + percent + "%...");
		}
	}

	/**
	 * Posts to the UI thread because callers include the channel request thread and the crypt
	 * callbacks.
	 */
	private void setLoadingState(final LoadingState loadingState) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshLoadingState(loadingState);
			}
		});
	}

	private void refreshLoadingState(LoadingState loadingState) {
		currentLoadingState = loadingState;
		switch (loadingState) {
		case UNZIP:
			tvTips.setText("解压文件中...");
			break;
		case LOAD_CHANNEL:
			tvTips.setText("加载配置中...");
			break;
		case RELOAD_CHANNEL:
			// Shows whatever retry count HttpUtil holds at that moment.
			tvTips.setText(String
					.format("配置尝试第%d次加载中...", HttpUtil.retryTimes));
			break;
		case CHECK_UPDATE:
			tvTips.setText("检查更新中...");
			break;
		case UPDATE_RES:
			tvProgressTips.setText("更新中...");
			break;
		case LOAD_GAME:
			tvTips.setText("加载游戏中...");
			// Entering LOAD_GAME starts the reload watchdog and drops the connectivity receiver,
			// which is registered only while the channel is loading.
			startTimer();
			unRegReceiver();
			break;
		}
		// Only UPDATE_RES shows the progress panel; every other state hides it and shows the tip
		// panel.
		if (loadingState == LoadingState.UPDATE_RES) {
			rlLoading.setVisibility(View.GONE);
			rlProgressParent.setVisibility(View.VISIBLE);
		} else {
			rlLoading.setVisibility(View.VISIBLE);
			rlProgressParent.setVisibility(View.GONE);
		}
	}

	// Reloads the game if the loading view is still shown when it fires
	private Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			if (rlLoadingParent.getVisibility() == View.VISIBLE) {
				reloadGame();
			}
		}
	};

	private void startTimer() {
		// 180000 ms is three minutes; the watchdog is removed only in onDestroy, so it also fires
		// after removeLoadingView, where its visibility check makes it do nothing.
		handler.postDelayed(timerRunnable, 180000);
	}

	/**
	 * Registers the connectivity receiver, shows LOAD_CHANNEL and fetches the channel config on a
	 * new thread. An empty domainUrl uses the API host from the parameters; a non-empty one
	 * replaces it.
	 */
	public void requestGameData(String domainUrl) {
		YAPlatform.trackEventExtra("reqChannel");
		regReceiver();
		this.setLoadingState(LoadingState.LOAD_CHANNEL);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Without an SDK the channel key is always "publish".
				String cKey = "publish";
				if (CommonUtil.hasSdk()) {
					cKey = YAPlatform.getChannelKey();
				}
				String apiUrl = CommonUtil.getApiUrl();
				String configUrl = String.format("%s/client/%s/channel.json",
						apiUrl, cKey);
				final boolean isSelectDomainUrl = !domainUrl.equals("");
				if (isSelectDomainUrl) {
					String[] arr = configUrl.split("//");
					configUrl = String.format("%s//%s/client/%s/channel.json",
							arr[0], domainUrl, cKey);
				}
				HttpUtil.reqStaticUrl(configUrl, new HttpUtil.HttpListener() {
					@Override
					public void onListener(String result) {
						try {
							YAPlatform.trackEventExtra("reqChannel_success");
							JSONObject jsonObject = new JSONObject(result);
							// setInitDatas runs before anything else reads the config.
							// getJSONObject("other") throws when "other" is missing, which lands
							// in the catch below and is treated as a failed request.
							CommonUtil.setInitDatas(jsonObject);

							JSONObject jsonOther = jsonObject
									.getJSONObject("other");
							if (jsonOther.has("log")) {
								LogUtil.isOpenLog = (jsonOther.getInt("log") == 1);
							}
							if (CommonUtil.isNativePackage()) {
								int version = jsonObject.getInt("version");
								LogUtil.info("nativeVersion: " + nativeVersion
										+ " version:" + version);

								// An update is checked only when the stored version is below the
								// server's, e.g. 4 against 6; otherwise the game starts and
								// leftover downloaded content is cleared.
								if (nativeVersion < version) {
									setLoadingState(LoadingState.CHECK_UPDATE);
									YAPlatform.trackEventExtra("checkUpdate");
									UpdateUtil.checkUpdate(MainActivity.this,
											nativeVersion, version);
								} else {
									startGame();
									FileUtil.clearDownloadedContent(MainActivity.this);
								}
							} else {
								startGame();
							}

							// Only after a successful response is the chosen domain written into
							// param.conf.
							if (isSelectDomainUrl) {
								updateServerKey(domainUrl);
							}
														
						} catch (JSONException e) {
							LogUtil.info(e.getMessage());
							onFailed(e.getMessage());
						}
					}

					@Override
					public void onFailed(String msg) {
						LogUtil.info("retryTimes: " + HttpUtil.retryTimes);
						setLoadingState(LoadingState.RELOAD_CHANNEL);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showDialog();
							}
						});
					}
				});
			}
		}).start();
	}

	private void updateServerKey(String domainUrl) {

		LogUtil.info("domainUrl:" + domainUrl);

		String paramContent = "";

		BufferedWriter bw = null;

		try (BufferedReader br = new BufferedReader(new FileReader(paramPath))) {

			String str;
			while ((str = br.readLine()) != null) {
				if (str.startsWith("serverKey=")) {

					String oldServerKey = str.split("=")[1];

					String[] arr = oldServerKey.split("//");

					String newServerKey = String.format("serverKey=%s//%s", arr[0], domainUrl);

					LogUtil.info("newServerKey:" + newServerKey);

					paramContent += newServerKey;
				} else {
					paramContent += str;
				}
				paramContent += "\n";
			}
			br.close();

			LogUtil.info("paramContent:" + paramContent);

			bw = new BufferedWriter(new FileWriter(paramPath));
			// Drops the final newline that the loop appends after the last line.
			bw.write(paramContent.substring(0, paramContent.length() - 1));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * Non-cancelable, so the only way out is the button, which exits the process.
	 */
	private void showDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示").setMessage("网络异常，请稍后重试").setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});

		dialog.create().show();
	}

	/**
	 * Sends what 0 with no obj, so the Handler builds the URL from gamePath.
	 */
	public void startGame() {
		YAPlatform.trackEventExtra("startGame");
		setLoadingState(LoadingState.LOAD_GAME);
		handler.sendEmptyMessage(0);
	}

	/**
	 * Sends what 0 with the URL as obj, which the Handler loads as given.
	 */
	public void startGame(String gameUrl) {
		setLoadingState(LoadingState.LOAD_GAME);
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.obj = gameUrl;
		handler.sendMessage(msg);
	}

	/**
	 * Loads the test URL directly on the UI thread, without any loading state or watchdog.
	 */
	public void openTestGameUrl() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(CommonUtil.getTestGameUrl());
			}
		});
	}

	/**
	 * For a must-download, the stored version is set to CommonUtil.getVersion(), must-download
	 * content is cleared and the game started right after batch returns; optional downloads change
	 * neither the loading state nor the version.
	 */
	public void startDownload(ArrayList downloadList, boolean isMustDownload) {
		LogUtil.info("startDownload...");
		YAPlatform.trackEventExtra("startDownload");
		if (isMustDownload) {
			setProgressVisibility(true);
			setLoadingState(LoadingState.UPDATE_RES);
		}

		DownloadUtil.batch(downloadList, isMustDownload);

		if (isMustDownload) {
			FileUtil.writeNativeVersion(this, CommonUtil.getVersion());
			FileUtil.clearMustDownloadContent(this);
			setProgressVisibility(false);
			startGame();
		}
	}

	/**
	 * Posts to the UI thread so download code on other threads can call it.
	 */
	private void setProgressVisibility(final boolean isShow) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShow) {
					rlProgressParent.setVisibility(View.VISIBLE);
				} else {
					rlProgressParent.setVisibility(View.GONE);
				}
			}
		});
	}

	public void updateProgress(final int downloadCount) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams params = ivProgress.getLayoutParams();
				// Float division keeps the ratio from truncating to 0; with 50 of 200 files and a
				// 600 px track the bar is 150 px and the text reads "25%".
				params.width = (int) (rlProgress.getWidth() * ((float) downloadCount / DownloadUtil.downloadTotalCount));

				ivProgress.setLayoutParams(params);

				int progress = (int) ((float) downloadCount / DownloadUtil.downloadTotalCount * 100);
				String progressPencent = progress + "%";
				tvProgress.setText(progressPencent);
			}
		});
	}

	/**
	 * Paths are relative to gamePath; empty entries are skipped, missing files are only logged,
	 * and one failure does not stop the loop. File.delete returns false for a non-empty directory,
	 * which logs a failure.
	 */
	public void deleteRes(ArrayList<String> deleteResList) {

		LogUtil.info("delete file num:" + deleteResList.size());

		for (int i = 0; i < deleteResList.size(); i++) {
			String deleteResPath = deleteResList.get(i);
			if (!"".equals(deleteResPath)) {
				String filePath = gamePath + "/" + deleteResPath;
				File file = new File(filePath);
				if (file.exists()) {
					try {
						if (file.delete()) {
							LogUtil.info("delete success:" + filePath);
						} else {
							LogUtil.info("delete Failed:" + filePath);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					LogUtil.info("delete filePath not exist:" + filePath);
				}
			}
		}

	}

	/**
	 * Calls game.JSBridge.<action>() in the page; WebView.loadUrl must run on the UI thread.
	 */
	public void callJS(final String action) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String reqUrl = String.format("javascript:game.JSBridge.%s()",
						action);
				LogUtil.info(reqUrl);
				webView.loadUrl(reqUrl);
			}
		});
	}

	/**
	 * data is inserted verbatim as JavaScript argument text, so callers must pass a valid literal,
	 * e.g. JSON or a quoted string.
	 */
	public void callJS(final String action, final String data) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String reqUrl = String.format(
						"javascript:game.JSBridge.%s(%s)", action, data);
				LogUtil.info(reqUrl);
				webView.loadUrl(reqUrl);
			}
		});
	}

	/**
	 * Shows the loading cover again and re-requests the channel with the default host; the
	 * watchdog calls this when loading has stalled.
	 */
	public void reloadGame() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rlLoadingParent.setVisibility(View.VISIBLE);
				requestGameData("");
			}
		});
	}

	/**
	 * Hides the cover, after which the watchdog's visibility check does nothing.
	 */
	public void removeLoadingView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rlLoadingParent.setVisibility(View.GONE);
				tvTips.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Scales the background to the screen width keeping its aspect ratio, then crops top and
	 * bottom equally to the view height. A 720x1280 image on a 1080-wide screen becomes 1080x1920;
	 * with a view height of 1800, scrollY is 60 and a 1080x1800 slice from y=60 is used.
	 */
	private void scaleBg() {
		Point outSize = new Point();
		getWindow().getWindowManager().getDefaultDisplay().getSize(outSize);
		int bgId = getResources().getIdentifier("game_bg", "drawable",
				getPackageName());
		final Bitmap bgBitmap = BitmapFactory.decodeResource(this.getResources(), bgId);

		if (bgBitmap == null) {
			LogUtil.info("gameBg is null");
			return;
		} else {
			final int scaledImgWidth = outSize.x;
			final int scaledImgHeight = Math.round(bgBitmap.getHeight()
					* outSize.x * 1.0f / bgBitmap.getWidth());

			final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bgBitmap,
					scaledImgWidth, scaledImgHeight, false);

			final ImageView imgBg = mainView
					.findViewById(getResources().getIdentifier("ya_imgBg", "id",
							getPackageName()));
			imgBg.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							// The listener stays registered and runs before every draw; once
							// scaledBitmap is recycled, later passes skip the work.
							if (!scaledBitmap.isRecycled()) {
								int imgBgHeight = imgBg.getMeasuredHeight();

								// Fall back to a default height before the view is measured
								if (imgBgHeight == 0) {
									imgBgHeight = 1280;
								}

								int scrollY = (scaledBitmap.getHeight() - imgBgHeight)
										/ 2;
								// When the scaled image is shorter than the view, the crop clamps
								// to 0 and the whole image is used.
								if (scrollY < 0) {
									scrollY = 0;
								}

								Bitmap finallyBitmap = Bitmap
										.createBitmap(
												scaledBitmap,
												0,
												scrollY,
												scaledBitmap.getWidth(),
												scaledBitmap.getHeight()
														- scrollY * 2);
								// createBitmap may return the source itself for a full-size crop,
								// so recycling it then would destroy the bitmap being shown.
								if (!finallyBitmap.equals(scaledBitmap)) {
									scaledBitmap.recycle();
									System.gc();
								}

								imgBg.setBackground(new BitmapDrawable(
										MainActivity.this.getResources(),
										finallyBitmap));
							}
							// Returning true lets the current draw go ahead.
							return true;
						}
					});
		}
	}

	/**
	 * Fades the splash image in over two seconds, once, then hides the splash layout when the fade
	 * ends.
	 */
	private void appendAnimation() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		alphaAnimation.setRepeatCount(0);
		alphaAnimation.setDuration(2000);

		ImageView splashImageView = findViewById(getResources()
				.getIdentifier("ya_splash_img", "id", getPackageName()));
		splashImageView.setAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				RelativeLayout rlSplash = findViewById(getResources()
						.getIdentifier("ya_rlSplash", "id", getPackageName()));
				rlSplash.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The null check keeps a second call from registering another receiver.
	 */
	private void regReceiver() {
		if (myReceiver == null) {
			myReceiver = new MyBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(myReceiver, intentFilter);
		}
	}

	/**
	 * Called on LOAD_GAME and in onDestroy; clearing the field makes the second call a no-op.
	 */
	private void unRegReceiver() {
		if (myReceiver != null) {
			try {
				LogUtil.info("unRegReceiver...");
				unregisterReceiver(myReceiver);
				myReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CommonUtil.hasSdk()) {
				U8SDK.getInstance().dispatchKeyEvent(keyEvent);
			} else {
				callJS("exitGame");
			}
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, keyEvent);
		}
		return flag;
	}

	static {
		// Loaded when the class initializes, so the library is in place before onCreate runs.
		System.loadLibrary("common-sdk");
	}

	/**
	 * This and the other lifecycle overrides call super first, then forward the same event to the
	 * U8SDK singleton, even when CommonUtil.hasSdk() is false.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		LogUtil.info("onRequestPermissionsResult: " + requestCode);
		U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onStart() {
		super.onStart();
		U8SDK.getInstance().onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		U8SDK.getInstance().onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		U8SDK.getInstance().onResume();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		U8SDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onStop() {
		super.onStop();
		U8SDK.getInstance().onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegReceiver();
		handler.removeCallbacks(timerRunnable);
		U8SDK.getInstance().onDestroy();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		U8SDK.getInstance().onRestart();
	}
}
