/*
 * Acts as a bound Android service whose binder lets other apps call into the host framework.
 * Through it they can read the app version, push the main screen offline, save per-user settings,
 * share a quote page to WeChat, Weibo or QQ, and jump to the trading or quotation module for a
 * market. The navigation methods find the main screen in ActivityStackManager and post UI work to
 * it with runOnUiThread: OneMarketMainActivity when AppSession's market ID is positive,
 * MainActivity otherwise. A trade jump queries the quotation-to-trade relation on a background
 * thread, then handleTradeRelation and openMarket pick the screen to open. A quotation jump chains
 * two CommunicateTask requests through MainService and then starts the quotation module with
 * session data in an Intent. After a successful jump, logoutPlugin binds to the calling plugin's
 * service to log it out.
 */
package gnnt.MEBS.FrameWork.services;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import gnnt.MEBS.CommunicateService.FrameWork.IFrameWorkService;
import gnnt.MEBS.CommunicateService.FrameWork.Version;
import gnnt.MEBS.CommunicateService.Plugin.IPluginService;
import gnnt.MEBS.FrameWork.AppConfig;
import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.PostUI.UiCallback;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.Task.CommunicateTask;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.request.BindMarketInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.QueryQuoAndTradeRelRequestVO;
import gnnt.MEBS.FrameWork.VO.request.QueryTradeAndQuoRelRequestVO;
import gnnt.MEBS.FrameWork.VO.request.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.QueryQuoAndTradeRelResponseVO;
import gnnt.MEBS.FrameWork.VO.response.QueryTradeAndQuoRelResponseVO;
import gnnt.MEBS.FrameWork.VO.response.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.activitys.MarketActivity;
import gnnt.MEBS.FrameWork.activitys.MarketInfoActivity;
import gnnt.MEBS.FrameWork.activitys.OneMarketMainActivity;
import gnnt.MEBS.FrameWork.qqapi.QQShareListener;
import gnnt.MEBS.FrameWork.utils.ActivityStackManager;
import gnnt.MEBS.FrameWork.utils.CustomSettingUtil;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The binder is built once in onCreate and returned unchanged from every onBind. All bound clients
 * therefore share one FrameWorkBinder, including its currentActivity field.
 */
public class FrameWorkService extends Service {
	private FrameWorkBinder binder;
	/**
	 * Holds the runtime class name; the inner binder's log calls reuse it through
	 * FrameWorkService.this.
	 */
	private String logTag = getClass().getName();

	@Override
	public void onCreate() {
		super.onCreate();
		// Creating the binder here, before any onBind, means onBind never returns null.
		binder = new FrameWorkBinder();
		GnntLog.d(logTag, "Service is Created");
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onDestroy() {
		GnntLog.d(logTag, "Service is Destroy");
	}

	/**
	 * Implements the IFrameWorkService AIDL interface. Calls from another process arrive on a
	 * binder thread rather than the UI thread, which is why every piece of screen work below is
	 * posted with runOnUiThread.
	 */
	public class FrameWorkBinder extends IFrameWorkService.Stub {
		/**
		 * Written by shareHQ before it posts its Runnable, and read inside that Runnable when the
		 * share runs on the UI thread.
		 */
		BaseActivity currentActivity = null;

		@Override
		public Version getVersion() throws RemoteException {
			// Copies the version code and name from AppSession's app version into a new Version
			// parcelable returned to the caller.
			Version version = new Version();
			version.setVersionCode(AppSession.getInstance().getAppVersion()
					.getVersionCode());
			version.setVersionName(AppSession.getInstance().getAppVersion()
					.getVersionName());
			return version;
		}

		@Override
		public void exitTrade(int tradeID, int type) throws RemoteException {
			// A positive session market ID means single-market mode, so OneMarketMainActivity is
			// taken offline; otherwise MainActivity is. Neither tradeID nor type changes which
			// screen is chosen.
			if (AppSession.getInstance().getMarketID() > 0) {
				final OneMarketMainActivity mainActivity = (OneMarketMainActivity) ActivityStackManager
						.getActivityByClassName(OneMarketMainActivity.class
								.getName());

				// If the chosen main screen is not on the activity stack, the call does nothing
				// and reports no error.
				if (mainActivity != null) {
					mainActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							GnntLog.d(FrameWorkService.this.logTag, "刷新主页面");
							// downline touches views, so it runs inside the Runnable on the
							// activity's UI thread, with an empty message.
							mainActivity.downline("");

						}
					});
				}
			} else {
				final MainActivity mainActivity = (MainActivity) ActivityStackManager
						.getActivityByClassName(MainActivity.class.getName());

				if (mainActivity != null) {
					mainActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							GnntLog.d(FrameWorkService.this.logTag, "刷新主页面");
							mainActivity.downline("");
						}
					});
				}
			}
		}

		@Override
		public void saveCustomSetting(int modeID, String key, String value)
				throws RemoteException {
			// 获取当前用户
			LogonUserInfo logonUserInfo = AppSession.getInstance()
					.getLogonUserInfo();
			// With no logged-on user, or an empty user ID, the setting is dropped silently and the
			// caller is not told.
			if (logonUserInfo == null
					|| TextUtils.isEmpty(logonUserInfo.getUserID())) {
				return;
			}

			// Settings are kept per user ID and per modeID, so the same key under two mode IDs
			// holds two separate values.
			CustomSettingUtil customSettingUtil = new CustomSettingUtil(
					FrameWorkService.this, logonUserInfo.getUserID(), modeID);

			// 以属性名称和属性值，保存自定义配置
			customSettingUtil.saveSetting(key, value);

		}

		@Override
		public void shareHQ(final int type, final String title,
				final String description, String marketID, String commodityID) {
			try {

				// The share is started from whichever main screen fits the current mode, and that
				// screen is stored in the shared currentActivity field.
				if (AppSession.getInstance().getMarketID() > 0) {
					currentActivity = ActivityStackManager
							.getActivityByClassName(OneMarketMainActivity.class
									.getName());
				} else {
					currentActivity = ActivityStackManager
							.getActivityByClassName(MainActivity.class
									.getName());
				}

				// When the main screen is missing, the gotrade_error message is shown on the top
				// activity of the stack, if there is one, and no share is attempted.
				if (currentActivity == null) {
					if (ActivityStackManager.getActivityStack() != null
							&& !ActivityStackManager.getActivityStack().isEmpty()) {
						BaseActivity baseActivity = ActivityStackManager
								.getActivityStack().lastElement();
						if (baseActivity != null) {
							showToast(
									baseActivity,
									baseActivity
											.getString(R.string.gotrade_error));
						}
					}
				} else {
					// All social SDK calls and toasts below run on the main screen's UI thread.
					currentActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							String url = AppSession.getInstance().getServerUrl()
									+ "/hq.html?marketID=" + marketID
									+ "&commodityID=" + commodityID;
							// Type codes are 1 for a WeChat chat, 2 for WeChat moments, 3 for
							// Weibo, 4 for a QQ friend and 5 for Qzone; any other value builds the
							// URL and shares nothing.
							switch (type) {
							case 1:// 微信联系人

								// 通过WXAPIFactory工厂，获取IWXAPI的实例
								IWXAPI api = WXAPIFactory.createWXAPI(
										currentActivity, "YOUR_WECHAT_APP_ID", true);

								// If the WeChat client is missing, a toast is shown and the return
								// ends only this Runnable, not the binder call.
								boolean isInstalled = api.isWXAppInstalled();
								if (!isInstalled) {
									Toast.makeText(currentActivity,
											"您还未安装微信客户端", Toast.LENGTH_SHORT)
											.show();
									return;
								}

								// 初始化一个WXWebpageObject，填写url
								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl = url;

								// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.title = title;
								msg.description = description;
								// The logo thumbnail is flattened onto white so transparent areas
								// show as white rather than black in the share card.
								Bitmap thumb = BitmapFactory.decodeResource(
										getResources(), R.drawable.logo);
								thumb = flattenOnWhite(thumb);
								msg.setThumbImage(thumb);

								// 构造一个Req
								SendMessageToWX.Req req = new SendMessageToWX.Req();
								// The current time in milliseconds serves as the transaction tag
								// that identifies this request.
								req.transaction = String.valueOf(System
										.currentTimeMillis());
								req.message = msg;
								// WXSceneSession sends the page to a single chat; case 2 differs
								// only in using WXSceneTimeline.
								req.scene = SendMessageToWX.Req.WXSceneSession;

								// 调用api接口发送数据到微信
								api.sendReq(req);
								break;
							case 2:// 微信朋友圈

								// 通过WXAPIFactory工厂，获取IWXAPI的实例
								IWXAPI haoyou = WXAPIFactory.createWXAPI(
										currentActivity, "YOUR_WECHAT_APP_ID", true);

								boolean isInstalledhy = haoyou
										.isWXAppInstalled();
								if (!isInstalledhy) {
									Toast.makeText(currentActivity,
											"您还未安装微信客户端", Toast.LENGTH_SHORT)
											.show();
									return;
								}

								// 初始化一个WXWebpageObject，填写url
								WXWebpageObject webpagehy = new WXWebpageObject();
								webpagehy.webpageUrl = url;

								// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
								WXMediaMessage msghy = new WXMediaMessage(
										webpagehy);
								msghy.title = title;
								msghy.description = description;
								Bitmap thumbhy = BitmapFactory.decodeResource(
										getResources(), R.drawable.logo);
								thumbhy = flattenOnWhite(thumbhy);
								msghy.setThumbImage(thumbhy);

								// 构造一个Req
								SendMessageToWX.Req reqhy = new SendMessageToWX.Req();
								reqhy.transaction = String.valueOf(System
										.currentTimeMillis());
								reqhy.message = msghy;
								// Timeline scene posts the same web page card to moments instead
								// of a chat.
								reqhy.scene = SendMessageToWX.Req.WXSceneTimeline;
								// 调用api接口发送数据到微信
								haoyou.sendReq(reqhy);
								break;
							case 3:// 微博
								IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK
										.createWeiboAPI(currentActivity, "YOUR_WEIBO_APP_KEY");
								// The app is registered with the Weibo SDK before the client
								// checks and before sendRequest.
								mWeiboShareAPI.registerApp();

								boolean isInstalledWeibo = mWeiboShareAPI
										.isWeiboAppInstalled();
								boolean supportApiLevel = mWeiboShareAPI
										.isWeiboAppSupportAPI();

								// Installation is checked before API support, so a missing client
								// gets the shorter message and an old client gets the longer one.
								if (!isInstalledWeibo) {
									Toast.makeText(currentActivity,
											"您还未安装微博客户端", Toast.LENGTH_SHORT)
											.show();
									return;
								} else if (!supportApiLevel) {
									Toast.makeText(currentActivity,
											"微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。",
											Toast.LENGTH_SHORT).show();
									return;
								}

								WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

								WebpageObject mediaObject = new WebpageObject();
								TextObject textObject = new TextObject();
								textObject.text = title;
								weiboMessage.textObject = textObject;

								Bitmap thumbWB = BitmapFactory
										.decodeResource(getResources(),
												R.drawable.logo);
								thumbWB = flattenOnWhite(thumbWB);
								mediaObject.setThumbImage(thumbWB);
								// A fresh GUID is generated for each share to identify the web
								// page object.
								mediaObject.identify = Utility.generateGUID();
								mediaObject.title = title;
								mediaObject.description = description;
								// actionUrl carries the same hq.html link that the WeChat cases
								// use.
								mediaObject.actionUrl = url;

								weiboMessage.mediaObject = mediaObject;

								// 初始化从第三方到微博的消息请求
								SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
								request.transaction = String.valueOf(System
										.currentTimeMillis());
								request.multiMessage = weiboMessage;
								// 发送请求消息到微博，唤起微博分享界面
								mWeiboShareAPI.sendRequest(currentActivity, request);
								break;
							case 4:// qq好友

								 // A new Tencent instance is created for each share, using the
								 // application context rather than the activity.
								 final Tencent mTencent = Tencent
										.createInstance("YOUR_QQ_APP_ID",
												getApplicationContext());
								Bundle params = new Bundle();
								params.putInt("req_type", 1);
								// 分享的标题
								params.putString("title", title);
								// 分享的摘要
								params.putString("summary",
										description);
								// 点击分享后跳转的地址
								params.putString("targetUrl", url);
								params.putString("imageUrl",
										"http://static.example:30300/filestore/images/market/logo.png");
								mTencent.shareToQQ(currentActivity, params,
										new QQShareListener());
								break;
							case 5:// q空间
								
								 final Tencent mTencentkj = Tencent
								.createInstance("YOUR_QQ_APP_ID",
										getApplicationContext());
								Bundle paramskj = new Bundle();
								// Qzone takes its image as a list of URLs under "imageUrl",
								// whereas the QQ friend share takes a single URL string.
								ArrayList<String> imageURLkj = new ArrayList<String>();
								imageURLkj.add("http://static.example:30300/filestore/images/market/logo.png");
								paramskj.putInt("req_type", 1);
								paramskj.putString("title", title);
								// 分享的摘要
								paramskj.putString("summary",
										description);
								// 点击分享后跳转的地址
								paramskj.putString("targetUrl", url);
								paramskj.putStringArrayList("imageUrl",
										imageURLkj);
								// QQShareListener receives the result of the Qzone share, as it
								// does for the QQ friend share.
								mTencentkj.shareToQzone(currentActivity, paramskj, new QQShareListener());
								break;
							}
						}

					});
				}
			} catch (Exception e) {
				// Any exception thrown while finding the screen or posting the Runnable is printed
				// and swallowed, so the remote caller never sees a failure.
				e.printStackTrace();
			}
		}

		@Override
		public void goTrade(final String marketID,final String commodityID,
				final String pluginServiceName) throws RemoteException {
			// getResponseVO returns the response directly, so the request blocks. It runs on a new
			// thread so that goTrade returns to the caller at once.
			Thread thread = new Thread() {
				@Override
				public void run() {
					BaseActivity mainActivity = null;

					if (AppSession.getInstance().getMarketID() > 0) {
						mainActivity = ActivityStackManager
								.getActivityByClassName(OneMarketMainActivity.class
										.getName());
					} else {
						mainActivity = ActivityStackManager
								.getActivityByClassName(MainActivity.class
										.getName());
					}

					// With no main screen, nothing is requested and gotrade_error is shown on the
					// top activity instead.
					if (mainActivity != null) {

						try {
							HTTPCommunicate httpCommunicate = AppSession
									.getInstance().getHttpCommunicate();
							QueryQuoAndTradeRelRequestVO queryQuoAndTradeRelRequestVO = new QueryQuoAndTradeRelRequestVO();
							// A null logon user makes these calls throw; the catch below turns
							// that into the generic gotrade_error toast.
							queryQuoAndTradeRelRequestVO.setPinsCode(AppSession
									.getInstance().getLogonUserInfo()
									.getPinsCode());
							queryQuoAndTradeRelRequestVO
									.setSessionID(AppSession.getInstance()
											.getLogonUserInfo().getSessionID());
							queryQuoAndTradeRelRequestVO
									.setQuotationID(marketID);

							QueryQuoAndTradeRelResponseVO queryQuoAndTradeRelResponseVO = (QueryQuoAndTradeRelResponseVO) httpCommunicate
									.getResponseVO(queryQuoAndTradeRelRequestVO);
							// A retCode of 0 means success and leads to handleTradeRelation; any
							// other code shows the server's message.
							if (queryQuoAndTradeRelResponseVO.getResult()
									.getRetCode() == 0) {
								handleTradeRelation(mainActivity,
										queryQuoAndTradeRelResponseVO,commodityID,
										pluginServiceName);
							} else {
								showToast(mainActivity,
										queryQuoAndTradeRelResponseVO
												.getResult().getRetMessage());
							}
						} catch (Exception e1) {
							// Any failure in building the request or reading the response,
							// including a null response, ends in the generic gotrade_error toast.
							showToast(
									mainActivity,
									mainActivity
											.getString(R.string.gotrade_error));
						}
					} else {
						if (ActivityStackManager.getActivityStack() != null
								&& !ActivityStackManager.getActivityStack().isEmpty()) {
							BaseActivity baseActivity = ActivityStackManager
									.getActivityStack().lastElement();
							if (baseActivity != null) {
								showToast(
										baseActivity,
										baseActivity
												.getString(R.string.gotrade_error));
							}
						}
					}
				}
			};
			thread.start();
		}

		/**
		 * 处理行情和交易的关系
		 * 
		 * @param mainActivity
		 * @param queryQuoAndTradeRelResponseVO
		 */
		private void handleTradeRelation(BaseActivity mainActivity,
				QueryQuoAndTradeRelResponseVO queryQuoAndTradeRelResponseVO,
				String commodityID,final String pluginServiceName) {
			// The relation response supplies the trade market ID and trade model ID for the
			// requested quotation market.
			int tradeMarketID = queryQuoAndTradeRelResponseVO.getResult()
					.getMarketID();
			int tradeModelID = queryQuoAndTradeRelResponseVO.getResult()
					.getTradeModelID();

			TradeModelVO tradeModelVO = AppSession
					.getInstance().getTradeModelMap().get(tradeModelID);
			// A trade module counts as installed only if it is in tradeModelMap with a versionCode
			// of 0 or more and a non-empty update URL. Otherwise the noinstall message is shown
			// with the model's name, or with "" when no model info exists, and nothing opens.
			if (tradeModelVO == null
					|| tradeModelVO.getVersionCode() < 0
					|| tradeModelVO.getTradeModelInfo().getUpdateUrl() == null
					|| tradeModelVO.getTradeModelInfo().getUpdateUrl()
							.length() == 0) {
				String modelName = "";
				if (tradeModelVO != null
						&& tradeModelVO.getTradeModelInfo() != null) {
					modelName = tradeModelVO.getTradeModelInfo().getName();
				}
				showToast(
						mainActivity,
						String.format(mainActivity.getString(R.string.noinstall),
								modelName));
				return;
			}
			// isSign tells whether the user has already signed with this market; it decides
			// between the market login screen and the market detail screen.
			boolean isSign = queryQuoAndTradeRelResponseVO.getResult().isSign();
			// 需要跳转到行情详情界面
			BindMarketInfoResponseVO.BindMarketInfo marketInfo = null;
			// Bind info is fetched only for unsigned users in multi-market mode. In single-market
			// mode, or when signed, marketInfo stays null.
			if (!isSign) {
				if (mainActivity instanceof MainActivity) {
					HTTPCommunicate httpCommunicate = AppSession
							.getInstance().getHttpCommunicate();
					BindMarketInfoRequestVO intentBindMarketInfoRequestVO = new BindMarketInfoRequestVO();
					intentBindMarketInfoRequestVO.setPinsCode(AppSession
							.getInstance().getLogonUserInfo().getPinsCode());
					intentBindMarketInfoRequestVO
							.setSessionID(AppSession.getInstance()
									.getLogonUserInfo().getSessionID());
					intentBindMarketInfoRequestVO
							.setTradeModelID(tradeModelID);
					intentBindMarketInfoRequestVO.setStautus((short) 2);
					// 请求得到响应VO
					BindMarketInfoResponseVO intentBindMarketInfoResponseVO = (BindMarketInfoResponseVO) httpCommunicate
							.getResponseVO(intentBindMarketInfoRequestVO);
					if (intentBindMarketInfoResponseVO.getResult()
							.getRetCode() == 0) {
						if (intentBindMarketInfoResponseVO.getResultList() != null
								&& intentBindMarketInfoResponseVO
										.getResultList()
										.getMarketInfoList() != null
								&& intentBindMarketInfoResponseVO
										.getResultList().getMarketInfoList()
										.size() > 0) {
							// Takes the first bound market whose ID equals tradeMarketID. It then
							// copies the name, logo, info URL and add-user URL from the cached
							// market list entry with the same ID. If no entry matches, marketInfo
							// stays null.
							for (int i = 0; i < intentBindMarketInfoResponseVO
									.getResultList().getMarketInfoList()
									.size(); i++) {
								if (intentBindMarketInfoResponseVO
										.getResultList()
										.getMarketInfoList().get(i)
										.getMarketID() == tradeMarketID) {
									marketInfo = intentBindMarketInfoResponseVO
											.getResultList()
											.getMarketInfoList().get(i);
									// 取得行情信息
									List<MarketResponseVO.MarketInfo> marketInfoList = AppSession
											.getInstance().getMarketInfoList(
													FrameWorkService.this);
									for (int j = 0; j < marketInfoList.size(); j++) {
										MarketResponseVO.MarketInfo marketInfoItem = marketInfoList
												.get(j);
										if (marketInfo.getMarketID() == marketInfoItem
												.getMarketID()) {
											marketInfo.setMarketName(marketInfoItem.getName());
											marketInfo.setLogo(marketInfoItem.getLogo());
											marketInfo.setMarketUrl(marketInfoItem.getMarketInfoURL());
											marketInfo.setAddUserUrl(marketInfoItem.getAddURL());
											break;
										}
									}
									// Stops after the first match, so any later duplicate market
									// IDs are ignored.
									break;
								}
							}
						}
					}
				}
			}


			// Reached in both the signed and unsigned cases; openMarket decides from isSign which
			// screen to start.
			openMarket(mainActivity, tradeMarketID, tradeModelID,commodityID,isSign, marketInfo,pluginServiceName);
		}

		private void openMarket(final BaseActivity mainActivity,
				final int marketID, final int tradeModelID,final String commodityID,
				final boolean isSign, final BindMarketInfoResponseVO.BindMarketInfo marketInfo,final String pluginServiceName) {
			// The commodity ID is stored in the session before the screen switch so that the
			// opened trading screen can read it.
			AppSession.getInstance().setCommodityID(commodityID);
			if (mainActivity instanceof OneMarketMainActivity) {
				final OneMarketMainActivity oneMainActivity = (OneMarketMainActivity) mainActivity;
				oneMainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// In single-market mode the trade market must equal the session market. If
						// it does, the trade module opens and the plugin is logged out; otherwise
						// the nocommodity message is shown and the plugin stays logged in.
						if (AppSession.getInstance().getMarketID() == marketID) {
							oneMainActivity.goNext(tradeModelID);
							logoutPlugin(oneMainActivity, pluginServiceName);
						} else {
							showToast(oneMainActivity,
									oneMainActivity
											.getString(R.string.nocommodity));
						}
					}
				});
			} else if (mainActivity instanceof MainActivity) {
				final MainActivity mActivity = (MainActivity) mainActivity;
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						boolean isLogon = false;
						LogonMarketInfo logonMarketInfo = null;
						// The logged-on market in the session decides whether a market is already
						// open.
						if (AppSession.getInstance().getLogonMarketInfo() != null) {
							isLogon = true;
							logonMarketInfo = AppSession.getInstance()
									.getLogonMarketInfo();
						}
						// 已经登录
						if (isLogon) {
							// If the logged-on market is the target, the trade module opens
							// directly and the method returns, skipping the market screens. A
							// different logged-on market is logged out first, and the flow
							// continues as for a fresh login.
							if (logonMarketInfo.getMarketInfo().getMarketID() == marketID) {
								mActivity.goNext(tradeModelID);
								logoutPlugin(mActivity, pluginServiceName);
								return;
							} else {
								// 注销行情
								mActivity.logout();
							}
						}
						// A signed user goes to MarketActivity with the market and model IDs. An
						// unsigned user goes to MarketInfoActivity with the looked-up marketInfo,
						// which may be null.
						if (isSign) {
							// 已经签约登录
							Intent intent = new Intent(mActivity,
									MarketActivity.class);
							intent.putExtra("marketID", marketID);
							intent.putExtra("tradeModelID", tradeModelID);
							mActivity.startActivity(intent);
						} else {
							// 带着行情信息跳转到行情详情界面
							Intent intent = new Intent(mActivity,
									MarketInfoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("marketInfo", marketInfo);
							bundle.putInt("tradeModelID", tradeModelID);
							intent.putExtras(bundle);
							mActivity.startActivity(intent);
						}
						// The plugin is logged out only after one of the market screens has been
						// started.
						logoutPlugin(mActivity, pluginServiceName);
					}
				});
			}
		}

		@Override
		public void goQuotaionF(final String commodityID,final String pluginServiceName) {
			// 获取当前的交易模式ID
			final String curTradeModeID = AppSession.getInstance().getCurrentTradeModelID();
			BaseActivity mainActivity = null;

			if (AppSession.getInstance().getMarketID() > 0) {
				mainActivity = ActivityStackManager
						.getActivityByClassName(OneMarketMainActivity.class
								.getName());
			} else {
				mainActivity = ActivityStackManager
						.getActivityByClassName(MainActivity.class.getName());
			}

			// With no main screen, goquotation_error is shown on the top activity and no request
			// is made.
			if (mainActivity == null) {
				if (ActivityStackManager.getActivityStack() != null
						&& !ActivityStackManager.getActivityStack().isEmpty()) {
					BaseActivity baseActivity = ActivityStackManager
							.getActivityStack().lastElement();
					if (baseActivity != null) {
						showToast(
								baseActivity,
								baseActivity
										.getString(R.string.goquotation_error));
					}
				}
				return;
			}

			// 判断行情品种是否安装
			TradeModelVO tradeModelVO = AppSession
					.getInstance().getTradeModelMap().get(TradeModelVO.QUOTATION_MODEL_ID);
			// Uses the same installed test as handleTradeRelation, applied to the quotation
			// module's model ID.
			if (tradeModelVO == null
					|| tradeModelVO.getVersionCode() < 0
					|| tradeModelVO.getTradeModelInfo().getUpdateUrl() == null
					|| tradeModelVO.getTradeModelInfo().getUpdateUrl()
							.length() == 0) {
				String modelName = "";
				if (tradeModelVO != null
						&& tradeModelVO.getTradeModelInfo() != null) {
					modelName = tradeModelVO.getTradeModelInfo().getName();
				}
				showToast(
						mainActivity,
						String.format(mainActivity.getString(R.string.noinstall),
								modelName));
				return;
			}

			final BaseActivity activity = mainActivity;
			// The request is built on the UI thread. It is sent by a CommunicateTask added to
			// MainService, and the response comes back through postRepVOToUI.
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					QueryTradeAndQuoRelRequestVO queryTradeAndQuoRelRequestVO = new QueryTradeAndQuoRelRequestVO();
					queryTradeAndQuoRelRequestVO.setPinsCode(AppSession
							.getInstance().getLogonUserInfo().getPinsCode());
					queryTradeAndQuoRelRequestVO.setSessionID(AppSession
							.getInstance().getLogonUserInfo().getSessionID());
					// The market ID comes from the logged-on market, so this path needs AppSession
					// to hold logon market info.
					queryTradeAndQuoRelRequestVO
							.setMarketID(String.valueOf(AppSession
									.getInstance().getLogonMarketInfo()
									.getMarketInfo().getMarketID()));
					CommunicateTask queryTradeAndQuoRelCommunicateTask = new CommunicateTask(
							new UiCallback() {
								@Override
								public Activity getActivity() {
									return activity;
								}

								@Override
								public void postRepVOToUI(RepVO vo) {
									QueryTradeAndQuoRelResponseVO queryTradeAndQuoRelResponseVO = (QueryTradeAndQuoRelResponseVO) vo;
									if (queryTradeAndQuoRelResponseVO
											.getResult().getRetCode() == 0) {
										List<QueryTradeAndQuoRelResponseVO.RelationInfo> relationInfoList = queryTradeAndQuoRelResponseVO
												.getResultList()
												.getRelationInfoList();
										// An empty or missing relation list shows quotaion_empty
										// and stops the flow.
										if (relationInfoList == null
												|| relationInfoList.isEmpty()) {
											activity.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															Toast.makeText(
																	activity,
																	R.string.quotaion_empty,
																	Toast.LENGTH_SHORT)
																	.show();
														}
													});
											return;
										}
										// The first relation whose trade model ID equals the
										// current one supplies the quotation ID for the next
										// request. If none matches, the loop ends and
										// quotaion_empty is shown.
										for (QueryTradeAndQuoRelResponseVO.RelationInfo relationInfo : relationInfoList) {
											// 判断交易模式ID是否一致
											if (relationInfo
													.getTradeModelID()
													.equals(curTradeModeID)) {
												requestQuotationServer(
														activity,
														relationInfo
																.getQuotationID(),
														commodityID,pluginServiceName);
												return;
											}
										}
										activity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														Toast.makeText(
																activity,
																R.string.quotaion_empty,
																Toast.LENGTH_SHORT)
																.show();
													}
												});
									} else {
										showToast(
												activity,
												queryTradeAndQuoRelResponseVO
														.getResult()
														.getRetMessage());
									}
								}
							}, queryTradeAndQuoRelRequestVO);
					queryTradeAndQuoRelCommunicateTask
							.setPriority(2);
					MainService
							.addTask(queryTradeAndQuoRelCommunicateTask);
				}
			});
		}

		/**
		 * 请求服务端，得到行情服务端信息
		 */
		protected void requestQuotationServer(
				final BaseActivity mainactivity, final String quotaionID,
				final String commodityID,final String pluginServiceName) {
			// Second request in the quotation chain; it asks the server for the list of quotation
			// servers using the session's pins code and session ID.
			QuotationServerInfoRequestVO quotationServerInfoRequestVO = new QuotationServerInfoRequestVO();
			quotationServerInfoRequestVO.setPinsCode(AppSession.getInstance()
					.getLogonUserInfo().getPinsCode());
			quotationServerInfoRequestVO.setSessionID(AppSession.getInstance()
					.getLogonUserInfo().getSessionID());
			CommunicateTask getQuotationServerInfoCommunicateTask = new CommunicateTask(
					new UiCallback() {
						@Override
						public Activity getActivity() {
							return mainactivity;
						}

						@Override
						public void postRepVOToUI(final RepVO vo) {
							// The handler moves to the main screen's UI thread before reading the
							// response, because connectQuotationServer may show toasts and start
							// activities.
							mainactivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									QuotationServerInfoResponseVO quotationServerInfoResponseVO = (QuotationServerInfoResponseVO) vo;
									GnntLog.d(logTag, "retCode="
											+ quotationServerInfoResponseVO
													.getResult().getRetCode());
									// A retCode of 0 hands the server list to
									// connectQuotationServer; otherwise the server's message is
									// shown.
									if (quotationServerInfoResponseVO
											.getResult().getRetCode() == 0) {
										// 得到服务端信息成功，则连接行情，打开行情界面
										connectQuotationServer(
												quotationServerInfoResponseVO
														.getResultList()
														.getQuotationServerInfoList(),
												mainactivity, quotaionID,
												commodityID,pluginServiceName);
									} else {
										showToast(
												mainactivity,
												quotationServerInfoResponseVO
														.getResult()
														.getRetMessage());
									}
								}
							});
						}
					}, quotationServerInfoRequestVO);
			getQuotationServerInfoCommunicateTask
					.setPriority(2);
			MainService.addTask(getQuotationServerInfoCommunicateTask);
		}

		/**
		 * 连接行情服务端，打开行情界面
		 * 
		 * @param quotationServerInfoList
		 * @param mainactivity
		 * @param quotaionID
		 * @param commodityID
		 */
		protected void connectQuotationServer(
				ArrayList<QuotationServerInfoResponseVO.QuotationServerInfo> quotationServerInfoList,
				final BaseActivity mainactivity, final String quotaionID,
				final String commodityID,final String pluginServiceName) {
			// No servers shows quotaion_empty. One server is used as is. With several, one is
			// picked at random; for example, with 3 servers nextInt(3) yields an index from 0 to
			// 2. The plugin is logged out after launching in both non-empty cases.
			if (quotationServerInfoList.size() == 0) {
				mainactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mainactivity, R.string.quotaion_empty,
								Toast.LENGTH_SHORT).show();
					}
				});

			} else if (quotationServerInfoList.size() == 1) {
				QuotationServerInfoResponseVO.QuotationServerInfo quotationServerInfo = quotationServerInfoList
						.get(0);
				launchQuotationActivity(quotationServerInfo, mainactivity,
						quotaionID, commodityID);
				logoutPlugin(mainactivity, pluginServiceName);
			} else {
				// 随机选中一个服务器
				Random random = new Random(System.currentTimeMillis());
				int randomServerIndex = random.nextInt(quotationServerInfoList
						.size());
				launchQuotationActivity(
						quotationServerInfoList.get(randomServerIndex),
						mainactivity, quotaionID, commodityID);
				logoutPlugin(mainactivity, pluginServiceName);
			}
		}

		/**
		 * 连接行情服务器成功，则打开行情界面
		 * 
		 * @param quotationServerInfo
		 */
		private void launchQuotationActivity(
				QuotationServerInfoResponseVO.QuotationServerInfo quotationServerInfo,
				BaseActivity mainactivity, String quotaionID, String commodityID) {

			// 准备传给行情的行情列表
			List<MarketResponseVO.MarketInfo> marketInfoList = AppSession
					.getInstance().getMarketInfoList(FrameWorkService.this);
			// Only markets with a non-empty HQI value are passed to the quotation module. If none
			// has one, a toast is shown through the service context and nothing is launched.
			List<MarketResponseVO.MarketInfo> quotationMarketList = new ArrayList<MarketResponseVO.MarketInfo>();
			for (int i = 0; i < marketInfoList.size(); i++) {
				MarketResponseVO.MarketInfo marketInfoItem = marketInfoList
						.get(i);
				if (!TextUtils.isEmpty(marketInfoItem.getHQI())) {
					quotationMarketList.add(marketInfoItem);
				}
			}

			if (quotationMarketList.isEmpty()) {
				Toast.makeText(FrameWorkService.this,
						getString(R.string.quotaion_empty), Toast.LENGTH_SHORT)
						.show();
				return;
			}

			String action = "";
			// The main screen's action is passed so the quotation module has it. It stays "" if
			// the screen is neither main activity class.
			if (mainactivity instanceof MainActivity) {
				action = ((MainActivity) mainactivity).getMainAction();
			} else if (mainactivity instanceof OneMarketMainActivity) {
				action = ((OneMarketMainActivity) mainactivity).getMainAction();
			}
			Gson gson = new Gson();
			// The filtered market list travels to the quotation module as a single JSON string
			// extra.
			String marketInfoJson = gson.toJson(quotationMarketList);
			try {
				TradeModelVO tradeModelVO = AppSession
						.getInstance().getTradeModelMap().get(TradeModelVO.QUOTATION_MODEL_ID);
				Intent intent = new Intent();
				// The Intent targets the quotation module by the action and package stored in its
				// trade model record.
				intent.setAction(tradeModelVO.getTradeModelInfo().getAction());
				intent.setPackage(tradeModelVO.getTradeModelInfo().getPackageName());
				intent.putExtra("quotationIP",quotationServerInfo.getIP());
				intent.putExtra("quotationSocketPort",quotationServerInfo.getSocketPort());
				intent.putExtra("quotationHttpPort",quotationServerInfo.getHttpPort());
				intent.putExtra("mainAction",action);
				intent.putExtra("marketID",AppSession.getInstance().getMarketID());
				intent.putExtra("hqMarketID",AppSession.getInstance().getHqMarketID());
				intent.putExtra("sessionID",AppSession.getInstance().getLogonUserInfo().getSessionID());
				intent.putExtra("userID",AppSession.getInstance().getLogonUserInfo().getUserID());
				intent.putExtra("pinCode",AppSession.getInstance().getLogonUserInfo().getPinsCode());
				intent.putExtra("communicateUrl",AppConfig.communicateUrl);
				intent.putExtra("updateurl",AppSession.getInstance().getUpdateUrl());
				intent.putExtra("tradeMarketID",quotaionID);
				intent.putExtra("tradeCommodityID",commodityID);
				intent.putExtra("marketInfo",marketInfoJson);
				// 取自定义配置
				if (AppSession.getInstance().getMarketID() < 0) {
					String userID = AppSession.getInstance().getLogonUserInfo().getUserID();
					CustomSettingUtil customSettingUtil = new CustomSettingUtil(FrameWorkService.this,
									userID, TradeModelVO.QUOTATION_MODEL_ID);
					String settingJson = customSettingUtil.loadSetting();
					intent.putExtra("settingJson", settingJson);
				}
				mainactivity.startActivity(intent);
			} catch (Exception e) {
				// Any failure, such as a missing model record or no activity matching the Intent,
				// is logged and its message shown as a toast.
				GnntLog.e(logTag, e.getMessage());
				showToast(mainactivity, e.getMessage());
			}
		}

		/**
		 * 注销插件服务
		 * @param baseActivity
		 * @param pluginServiceName
		 */
		private void logoutPlugin(final BaseActivity baseActivity,final String pluginServiceName) {
			// A null plugin service name skips the logout entirely; the log line prints "null" in
			// that case.
			Log.v("close plugin", pluginServiceName+"");
			if (pluginServiceName != null) {
				try {
					Intent intent = new Intent();
					intent.setAction(pluginServiceName);
					// bindService takes explicit Intents only: the package of the service with this action
					ResolveInfo resolved = baseActivity.getPackageManager().resolveService(intent, 0);
					// When no installed service matches the action, the package stays unset; any
					// exception from bindService then lands in the catch below and is only logged.
					if (resolved != null) {
						intent.setPackage(resolved.serviceInfo.packageName);
					}
					// BIND_AUTO_CREATE starts the plugin service if it is not running. Each call
					// makes a fresh one-shot connection that calls logout once and then unbinds
					// itself.
					baseActivity.bindService(intent, new ServiceConnection() {
						@Override
						public void onServiceConnected(
								ComponentName className, IBinder service) {
							IPluginService pluginService = IPluginService.Stub
									.asInterface(service);
							try {
								pluginService.logout();
							} catch (RemoteException e) {
								GnntLog.w(
										logTag,
										"调用远程服务delogout失败，失败原因："
												+ e.getMessage());
							}
							// The connection unbinds whether or not logout succeeded, so no
							// binding outlives the call.
							baseActivity.unbindService(this);
						}

						@Override
						public void onServiceDisconnected(ComponentName name) {
						}
					}, Context.BIND_AUTO_CREATE);
				} catch (Exception e) {
					GnntLog.w(
							logTag,
							"调用远程服务delogout失败，失败原因："
									+ e.getMessage());
				}
			}
		}
	}

	/**
	 * 把图片中的半透明像素合成到白色背景上
	 */
	public static Bitmap flattenOnWhite(Bitmap src) {
		// A null source gives null, and callers pass that result straight to setThumbImage.
		if (src != null) {
			int width = src.getWidth();
			int height = src.getHeight();

			// Pixels are stored row by row, so a pixel at (x, y) sits at y * width + x. For
			// example, in a 4-pixel-wide image, (1, 2) is at index 9.
			int[] pixels = new int[width * height];

			int index = 0;
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Each pixel is read with getPixel and replaced by its colour blended onto
					// white.
					pixels[index] = flattenPixel(src.getPixel(x, y));

					index++;
				}
			}

			// The result is a new ARGB_8888 bitmap that is fully opaque, because flattenPixel
			// drops alpha; the source bitmap is left unchanged.
			return Bitmap.createBitmap(pixels, width, height,
					Bitmap.Config.ARGB_8888);
		}

		return null;
	}

	/**
	 * Blends each colour channel toward white by how transparent the pixel is. The result is an
	 * opaque rgb value with no alpha.
	 */
	private static int flattenPixel(int color) {
		// 获取颜色的argb值
		int alpha = Color.alpha(color);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);

		r = blendChannel(r, alpha);
		g = blendChannel(g, alpha);
		b = blendChannel(b, alpha);

		return Color.rgb(r, g, b);
	}

	/**
	 * 计算单个rgb值和透明度得到
	 * 
	 * @param color
	 *            各单色
	 * @param alpha
	 *            透明度
	 * @return 汇聚后的各单色
	 */
	private static int blendChannel(int color, int alpha) {
		// Computes channel * alpha / 255 + (255 - alpha) with integer division. For example, black
		// at alpha 128 gives 0 + 127 = 127. Any colour at alpha 0 gives 255 (white). 200 at alpha
		// 255 stays 200.
		int result = (color * alpha / 0xff) + 0xff - alpha;
		// Caps the result at 255 so it stays a valid channel value for Color.rgb.
		result = result > 255 ? 255 : result;

		return result;
	}

	/**
	 * Can be called from any thread, because the long toast is always posted to the given
	 * activity's UI thread.
	 */
	private void showToast(final BaseActivity baseActivity, final String message) {
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(baseActivity, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
