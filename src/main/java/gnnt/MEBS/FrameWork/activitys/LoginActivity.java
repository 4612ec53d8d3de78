/*
 * Runs the sign-in screen: it checks the typed user name or phone number, password and image
 * captcha, then queues a logon request on MainService, and it can also start WeChat or QQ
 * authorization. Server replies come back through onReceiveRepVOListener as a chain. A logon or QQ
 * reply leads to an activation-code check. A successful check stores the session in AppSession and
 * requests the market list, and the market reply is merged into the stored list before the main
 * screen opens. AppSession holds the signed-in user and market data across these steps, and
 * FrameworkPreferences keeps the activation code, market list and its update time.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.PostUI.ReceiveRepVOListener;
import gnnt.MEBS.FrameWork.Task.CommunicateTask;
import gnnt.MEBS.FrameWork.VO.LogonUserInfo;
import gnnt.MEBS.FrameWork.VO.request.CheckPinsRequestVO;
import gnnt.MEBS.FrameWork.VO.request.LogonRequestVO;
import gnnt.MEBS.FrameWork.VO.request.LogoutUserRequestVO;
import gnnt.MEBS.FrameWork.VO.request.MarketRequestVO;
import gnnt.MEBS.FrameWork.VO.request.QQLoginRequestVO;
import gnnt.MEBS.FrameWork.VO.response.CheckPinsResponseVO;
import gnnt.MEBS.FrameWork.VO.response.LogonResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.VO.response.QQLoginResponseVO;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.ui.ValidateImageView;
import gnnt.MEBS.FrameWork.utils.DeviceIdUtils;
import gnnt.MEBS.FrameWork.utils.FrameworkPreferences;
import gnnt.MEBS.FrameWork.utils.PhoneMasker;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户界面
 */
public class LoginActivity extends BaseActivity {
	private TextView txtTitle;
	private EditText etUsername;
	private EditText etPassword;
	private RadioGroup rgLogin;
	private LinearLayout llOtherLogin;
	private TextView tvWX,tvQQ;
	private EditText etVerifyCode;
	private Button btnLogin;
	private Button btnRegister;
	private TextView txtForgetPwd;
	private TextView txtForgetName;
	/**
	 * Preferences wrapper created at the end of init; it stores the activation code, the market
	 * JSON and the market update time used by getMarket and dealMarketInfo.
	 */
	private FrameworkPreferences spUtils;
	// 登陆类型
	private static final int LOGINTYPE_USERNAME = 1;// 用户名
	private static final int LOGINTYPE_MOBILE = 2;// 手机号码
	/**
	 * Current login mode, 0 until the radio listener runs; init checks the user-name button so it
	 * becomes LOGINTYPE_USERNAME, and the login click sends it as the logon type.
	 */
	private int loginType;
	// 输入验证码
	private ValidateImageView validateImageView = null;
	/**
	 * Text drawn in the captcha image; validateLoginForm compares the typed code with it exactly,
	 * so it is replaced whenever a new image is drawn.
	 */
	private String validateCode = null;
	
	private IWXAPI api;

	/**
	 * Created on the first QQ login click and reused afterwards.
	 */
	private Tencent tencent;// qq登陆
	
	/**
	 * Receives the QQ authorization result, either from the login call or through
	 * onActivityResult, and turns a non-empty JSON reply into a QQ login request for the server.
	 */
	IUiListener qqLoginListener = new IUiListener() {

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Toast.makeText(getActivity(), "返回为空,登录失败", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			// An empty JSON object gets the same message as a null reply, so only a reply with at
			// least one key reaches doComplete.
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Toast.makeText(getActivity(), "返回为空,登录失败", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			doComplete(jsonResponse);
		}
		
		// Reads openid and access_token; if either key is missing, getString throws JSONException
		// and the user sees a parse-failure toast instead of a request being sent. The request
		// also carries the current market ID and device ID, and its reply arrives as a
		// QQLoginResponseVO.
		protected void doComplete(JSONObject values) {
			try {
				String openID = values.getString("openid");
				String accessToken = values.getString("access_token");
				QQLoginRequestVO qqLoginRequestVO = new QQLoginRequestVO();
				qqLoginRequestVO.setOpenID(openID);
				qqLoginRequestVO.setAccessToken(accessToken);
				qqLoginRequestVO.setMarketID(String.valueOf(AppSession.getInstance().getMarketID()));
				qqLoginRequestVO.setDeviceID(DeviceIdUtils.getDeviceId2(LoginActivity.this));
				CommunicateTask communicateTask = new CommunicateTask(
						LoginActivity.this, qqLoginRequestVO);
				MainService.addTask(communicateTask);
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "返回JSON解析失败,登录失败",
						Toast.LENGTH_SHORT).show();
			}
			
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(getActivity(), e.errorMessage, Toast.LENGTH_SHORT)
			.show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getActivity(), "取消登录", Toast.LENGTH_SHORT)
			.show();

		}
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);
		init();
	}

	/**
	 * Binds the views and listeners; the reply handler and preferences are set at the end, before
	 * the user can press any button.
	 */
	private void init() {
		validateImageView = (ValidateImageView) findViewById(R.id.validateImageView);

		validateImageView.getWidth();// 获取验证码的宽

		// Draws the first captcha and keeps its text; tapping the image redraws it and replaces
		// the expected text.
		validateCode = validateImageView.getValidataAndSetImage();

		validateImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				validateCode = validateImageView.getValidataAndSetImage();
			}
		});

		txtTitle = (TextView) findViewById(R.id.title);
		txtTitle.setText(getString(R.string.loginTitle));
		etUsername = (EditText) findViewById(R.id.etUsername);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnLogin.setOnClickListener(btnOnClickListener);
		btnRegister.setOnClickListener(btnOnClickListener);
		txtForgetPwd = (TextView) findViewById(R.id.txtForgetPwd);
		txtForgetPwd.setOnClickListener(btnOnClickListener);
		txtForgetName = (TextView) findViewById(R.id.txtForgetName);
		txtForgetName.setOnClickListener(btnOnClickListener);
		rgLogin = (RadioGroup) findViewById(R.id.rgLogin);
		llOtherLogin = (LinearLayout) findViewById(R.id.llOtherLogin);
		tvWX = (TextView) findViewById(R.id.tvWX);
		tvQQ = (TextView) findViewById(R.id.tvQQ);
		
		// With a positive market ID the WeChat and QQ buttons are hidden; the same test later
		// chooses OneMarketMainActivity over MainActivity.
		if (AppSession.getInstance().getMarketID() > 0) {
			llOtherLogin.setVisibility(View.GONE);
		}
		
		tvWX.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wxLogin();
			}
		});
		tvQQ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				qqLogin();
			}
		});
		
		// The listener is attached before the user-name button is checked, so that check fires it
		// and sets loginType and the hint; with the two lines swapped, loginType would stay 0 and
		// neither user-field branch of validateLoginForm would run.
		rgLogin.setOnCheckedChangeListener(rgOnCheckedChangeListener);
		((RadioButton) findViewById(R.id.rbUserName)).setChecked(true);

		// Registers the handler for server replies to the logon, activation check, market list and
		// QQ login requests.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		spUtils = new FrameworkPreferences(LoginActivity.this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clears the logon flag each time the screen becomes visible, so being on this screen
		// counts as signed out.
		AppSession.getInstance().setLogonState(false);
	}

	/**
	 * 微信登陆
	 */
	private void wxLogin() {
		// Creates the WeChat API on every click; the authorization request is only sent when
		// WeChat is installed and supports the API, otherwise a toast explains why.
		this.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		if (!api.isWXAppInstalled()) {
			// 提醒用户没有安装微信
			Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
		} else if (!api.isWXAppSupportAPI()) {
			// 提醒用户微信版本低
			Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
		} else {
			SendAuth.Req req = new SendAuth.Req();
			// Asks for the user-info scope; the state string is passed back with the WeChat reply.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_wx_login";
			api.sendReq(req);
		}
	}

	/**
	 * QQ登陆
	 */
	@SuppressWarnings("unused")
	private void qqLogin() {
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", LoginActivity.this);
		}
		// Fixed to false here, so with a valid QQ session the click only logs out; the branch that
		// logs out and then logs in again is not reached.
		boolean isServerSideLogin = false;
		if (!tencent.isSessionValid()) {
			tencent.login(LoginActivity.this, "all", qqLoginListener);
		} else {
			if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
				tencent.logout(LoginActivity.this);
				tencent.login(LoginActivity.this, "all", qqLoginListener);
			} else {
				tencent.logout(LoginActivity.this);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ login returns through this callback; handing the data to the SDK with qqLoginListener
		// is what leads to onComplete, onError or onCancel.
		if (requestCode == Tencent.REQUEST_LOGIN) {
	            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles every reply type in one place by instanceof; a reply of any other type is ignored.
	 */
	private ReceiveRepVOListener onReceiveRepVOListener = new ReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO rep) {
			if (rep instanceof LogonResponseVO) {
				LogonResponseVO repVO = (LogonResponseVO) rep;

				// retCode 即会话号，不写入日志
				GnntLog.d(tag, "retCode>0=" + (repVO.getResult().getRetCode() > 0));
				// A positive code is the user session ID; zero or negative means failure and shows
				// the server message.
				if (repVO.getResult().getRetCode() > 0) {
					LogonUserInfo logonUserInfo = new LogonUserInfo();
					logonUserInfo.setUserID(repVO.getResult().getUserID());
					logonUserInfo.setName(repVO.getResult().getName());
					logonUserInfo.setPhone(repVO.getResult().getPhone());
					logonUserInfo.setMail(repVO.getResult().getMail());
					logonUserInfo.setUserSessionID(repVO.getResult()
							.getRetCode());
					logonUserInfo.setPinsCode(repVO.getResult().getPinsCode());

					AppSession.getInstance().setLogonUserInfo(logonUserInfo);
					
					 // Without an activation code the user is sent to activation with the phone
					 // number and this screen closes; otherwise the code is checked with the
					 // server at priority 2.
					 if (TextUtils.isEmpty(logonUserInfo.getPinsCode())) {
					 Intent intent = new Intent();
					 intent.setClass(LoginActivity.this,
					 ActivateActivity.class);
					 intent.putExtra("PHONE", repVO.getResult().getPhone());
					 startActivity(intent);
					 LoginActivity.this.finish();
						
					 } else {
					 CheckPinsRequestVO checkPinsRequestVO = new
					 CheckPinsRequestVO();
					 checkPinsRequestVO
					 .setPinsCode(logonUserInfo.getPinsCode());
					 checkPinsRequestVO
					 .setDeviceID(DeviceIdUtils.getDeviceId2(LoginActivity.this));
					
					 CommunicateTask communicateTask = new CommunicateTask(
					 LoginActivity.this, checkPinsRequestVO);
					 communicateTask.setPriority(2);
					
					 MainService.addTask(communicateTask);
					 }
				} else {
					// Redraws the captcha after a failed logon so the previous code no longer
					// matches; the dialog's button clears all three inputs.
					validateCode = validateImageView.getValidataAndSetImage();

					DialogTool.createMessageDialog(LoginActivity.this,
							getString(R.string.dialog_error_title), repVO
									.getResult().getRetMessage(),
							getString(R.string.confirmDialogPositiveBtnName),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									etUsername.setText("");
									etPassword.setText("");
									etVerifyCode.setText("");
								}
							}, -1).show();
				}
			} else if (rep instanceof CheckPinsResponseVO) {
				CheckPinsResponseVO repVO = (CheckPinsResponseVO) rep;

				// retCode 即会话号，不写入日志
				GnntLog.d(tag, "retCode>=0=" + (repVO.getResult().getRetCode() >= 0));
				// Here zero counts as success, unlike the logon reply, and the code is stored as
				// the session ID, separate from the user session ID set at logon.
				if (repVO.getResult().getRetCode() >= 0) {
					LogonUserInfo logonUserInfo = AppSession.getInstance()
							.getLogonUserInfo();

					// Persists the verified activation code in preferences.
					spUtils.setActiveCode(logonUserInfo.getPinsCode());
					logonUserInfo.setUserID(repVO.getResult().getUserID());
					logonUserInfo.setName(repVO.getResult().getName());
					logonUserInfo.setPhone(repVO.getResult().getPhone());
					logonUserInfo.setMail(repVO.getResult().getMail());
					logonUserInfo.setSessionID(repVO.getResult().getRetCode());

					AppSession.getInstance().setLogonUserInfo(logonUserInfo);
					AppSession.getInstance().setSource(
							repVO.getResult().getSource());

					// getMarket reads the session ID and activation code just stored, so it must
					// follow the updates above; logoutUser then sends a logout for the user
					// session ID recorded at logon.
					getMarket();

					logoutUser();
				} else {
					Toast.makeText(
							LoginActivity.this,
							getString(R.string.activeError)
									+ repVO.getResult().getRetMessage(),
							Toast.LENGTH_LONG).show();
					// A failed check sends the user back to activation with the stored phone
					// number and closes this screen.
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, ActivateActivity.class);
					intent.putExtra("PHONE", AppSession.getInstance()
							.getLogonUserInfo().getPhone());
					startActivity(intent);
					LoginActivity.this.finish();
				}
			} else if (rep instanceof MarketResponseVO) {
				MarketResponseVO repVO = (MarketResponseVO) rep;

				// Only code 0 is success. With no records, the cached market JSON from preferences
				// is used unchanged; otherwise the records are merged and the server's update time
				// is saved for the next request.
				if (repVO.getResult().getRetCode() == 0) {
					if (repVO.getResultList() == null
							|| repVO.getResultList().getRecords() == null
							|| repVO.getResultList().getRecords().size() <= 0) {
						String marketInfo = spUtils.getMarketInfo();
						AppSession.getInstance().setMarketJson(marketInfo);
					} else {
						dealMarketInfo(repVO.getResultList().getRecords());
						spUtils.setUpdateTime(repVO.getResult().getUpTime());
					}

					Intent intent = new Intent();
					// Either way the next screen opens and this one finishes; a positive market ID
					// selects the single-market screen.
					if (AppSession.getInstance().getMarketID() > 0) {
						intent.setClass(LoginActivity.this,
								OneMarketMainActivity.class);
					} else {
						intent.setClass(LoginActivity.this, MainActivity.class);
					}

					startActivity(intent);
					LoginActivity.this.finish();
				} else {
					// On error the dialog's button closes the login screen.
					DialogTool.createMessageDialog(
							LoginActivity.this,
							getString(R.string.confirmDialogTitle),
							repVO.getResult().getRetMessage(),
							getString(R.string.confirmDialogPositiveBtnName),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}, -1).show();
				}
			} else if (rep instanceof QQLoginResponseVO) {//qq
				QQLoginResponseVO repVO = (QQLoginResponseVO) rep;
				// A QQ login yields only an activation code; the user fields start empty and are
				// filled in by the activation check reply, which then follows the same path as a
				// password logon.
				if (repVO.getResult().getRetCode() == 0) {
					LogonUserInfo logonUserInfo = new LogonUserInfo();
					logonUserInfo.setUserID("");
					logonUserInfo.setName("");
					logonUserInfo.setPhone("");
					logonUserInfo.setMail("");
					logonUserInfo.setPinsCode(repVO.getResult().getPinsCode());
					AppSession.getInstance().setLogonUserInfo(logonUserInfo);

					CheckPinsRequestVO checkPinsRequestVO = new CheckPinsRequestVO();
					checkPinsRequestVO.setPinsCode(repVO.getResult()
							.getPinsCode());
					checkPinsRequestVO.setDeviceID(DeviceIdUtils
							.getDeviceId2(LoginActivity.this));

					CommunicateTask communicateTask = new CommunicateTask(
							LoginActivity.this, checkPinsRequestVO);
					communicateTask.setPriority(2);

					MainService.addTask(communicateTask);
				}else{
					DialogTool.createMessageDialog(
							LoginActivity.this,
							getString(R.string.confirmDialogTitle),
							repVO.getResult().getRetMessage(),
							getString(R.string.confirmDialogPositiveBtnName),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									    dialog.dismiss();
								}
							}, -1).show();
				}
			}
		}
	};

	/**
	 * 点击事件监听
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Built for every click but used only by the navigation cases.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btnLogin:
				if (validateLoginForm()) {
					LogonRequestVO logonRequestVO = new LogonRequestVO();
					String userID = etUsername.getText().toString();
					// In phone mode the typed number goes through PhoneMasker.maskPhone before
					// being sent as the user ID; validation ran on the unmasked input.
					if (loginType == LOGINTYPE_MOBILE)
						userID = PhoneMasker.maskPhone(userID);
					logonRequestVO.setUserID(userID);
					logonRequestVO.setPassword(etPassword.getText().toString());
					logonRequestVO.setLogonType(loginType);
					logonRequestVO.setDeviceID(DeviceIdUtils
							.getDeviceId2(LoginActivity.this));

					// The market ID is sent with the logon; the reply arrives as a
					// LogonResponseVO.
					logonRequestVO.setMarketID(AppSession.getInstance().getMarketID());

					CommunicateTask communicateTask = new CommunicateTask(
							LoginActivity.this, logonRequestVO);
					MainService.addTask(communicateTask);
				}
				break;
			case R.id.txtForgetPwd:
				intent.setClass(LoginActivity.this, ForgetPwdActivity.class);
				startActivity(intent);
				break;
			case R.id.txtForgetName:
				intent.setClass(LoginActivity.this, ForgetUNameActivity.class);
				startActivity(intent);
				break;
			case R.id.btnRegister:
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
				break;
			}

		}
	};

	/**
	 * 登录类型
	 */
	private RadioGroup.OnCheckedChangeListener rgOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Switching mode changes only the hint and loginType; text already typed stays.
			switch (checkedId) {
			case R.id.rbUserName:
				etUsername.setHint(R.string.username_hint);
				loginType = LOGINTYPE_USERNAME;
				break;
			case R.id.rbPhone:
				etUsername.setHint(R.string.phone_hint);
				loginType = LOGINTYPE_MOBILE;
				break;
			}
		}
	};
	
	//获取市场
	public void getMarket() {
		// An update time of 0 clears the cached markets, so dealMarketInfo takes its first-time
		// branch and the server list replaces the cache.
		long uptime = spUtils.getUpdateTime();

		if (uptime == 0) {
			spUtils.clearMarketInfo();
		}

		MarketRequestVO mqVO = new MarketRequestVO();
		mqVO.setMarketID(AppSession.getInstance().getMarketID());
		// Needs the activation code and session ID from the activation check, so it must run after
		// that reply is stored.
		mqVO.setPinsCode(AppSession.getInstance().getLogonUserInfo()
				.getPinsCode());
		mqVO.setSessionID(AppSession.getInstance().getLogonUserInfo()
				.getSessionID());
		mqVO.setUptime(uptime);

		CommunicateTask communicateTask = new CommunicateTask(this, mqVO);
		MainService.addTask(communicateTask);
	}
	
	/**
	 * Checks the fields in the order user, password, captcha and stops at the first failure,
	 * marking that field and focusing it. In phone mode the input must be 1 followed by ten
	 * digits: 13812345678 passes, while 1381234567 has only ten digits and fails. A field counts
	 * as blank when it is empty after trimming, but the captcha compare is exact, so a trailing
	 * space makes it fail.
	 */
	private boolean validateLoginForm() {
		String mobileRegex = "^1\\d{10}$";
		String userName = etUsername.getText().toString();
		String password;
		String verifyCode;

		if (loginType == LOGINTYPE_USERNAME) {
			if (userName == null || userName.trim().equals("")) {
				etUsername.setError(etUsername.getHint());
				etUsername.requestFocus();
				return false;
			}
		} else if (loginType == LOGINTYPE_MOBILE) {
			String mobile = etUsername.getText().toString();
			if (mobile == null || mobile.trim().equals("")) {
				etUsername.setError(etUsername.getHint());
				etUsername.requestFocus();
				return false;
			} else {
				Pattern p = Pattern.compile(mobileRegex);
				Matcher m = p.matcher(mobile);
				if (!m.matches()) {
					etUsername.setError(getString(R.string.mobileFormatError));
					etUsername.requestFocus();
					return false;
				}
			}
		}
		
		password = etPassword.getText().toString();
		if (password == null || password.trim().equals("")) {
			etPassword.setError(etPassword.getHint());
			etPassword.requestFocus();
			return false;
		}
		
		verifyCode = etVerifyCode.getText().toString();
		if (verifyCode == null || verifyCode.trim().equals("")) {
			etVerifyCode.setError(etVerifyCode.getHint());
			etVerifyCode.requestFocus();
			return false;
		} else if (!verifyCode.equals(validateCode)) {
			etVerifyCode.setError(getString(R.string.verifyCode_validate));
			etVerifyCode.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * Merges the server's market records into the cached list and publishes the result to
	 * AppSession and preferences. Markets with state 2 are dropped, and hidden markets are dropped
	 * only when the market ID is negative. With an empty cache the server list itself is filtered
	 * in place; otherwise entries with the same market ID are replaced at their position and new
	 * ones are appended. Example: cache [1,2] and server [2',3] give [1,2',3] before filtering and
	 * sorting.
	 */
	public void dealMarketInfo(List<MarketInfo> newMarketsInfo) {
		int marketId = AppSession.getInstance().getMarketID();

		String storedMarketInfo = spUtils.getMarketInfo();
		Gson gson = new Gson();
		String marketInfo = null;
		List<MarketInfo> marketInfoList = null;

		if (TextUtils.isEmpty(storedMarketInfo)) {
			// 第一次持久化数据为just now we got maket from server
			List<MarketInfo> list = newMarketsInfo;
			// Walks backwards so removing an entry does not shift the indices still to visit.
			for (int i = list.size() - 1; i >= 0; i--) {
				if ((list.get(i).getState() == 2)
						|| (!list.get(i).getIsShow() && marketId < 0)) {
					list.remove(i);
				}
			}

			marketInfo = gson.toJson(list);
			AppSession.getInstance().setMarketJson(marketInfo);
			spUtils.setMarketInfo(marketInfo);
		} else {
			marketInfoList = gson.fromJson(
					storedMarketInfo,
					new TypeToken<List<MarketInfo>>() {
					}.getType());

			for (int i = 0; i < newMarketsInfo.size(); i++) {
				boolean flag = false;
				for (int j = 0; j < marketInfoList.size(); j++) {
					if (marketInfoList.get(j).getMarketID() == newMarketsInfo
							.get(i).getMarketID()) {// 相同
						flag = true;
						// Replacing at index j keeps the cached order until the sort below.
						marketInfoList.remove(j);
						marketInfoList.add(j, newMarketsInfo.get(i));
						break;
					}
				}

				if (!flag) {
					marketInfoList.add(newMarketsInfo.get(i));
				}
			}

			for (int i = marketInfoList.size() - 1; i >= 0; i--) {
				if ((marketInfoList.get(i).getState() == 2)
						|| (!marketInfoList.get(i).getIsShow() && marketId < 0)) {
					marketInfoList.remove(i);
				}
			}

			// When nothing is left, the saved update time is reset to 0, so the next getMarket
			// clears the cache and asks for the full list.
			if (marketInfoList == null || marketInfoList.isEmpty()) {
				spUtils.setUpdateTime(0);
			}

			// 排序
			Collections.sort(marketInfoList);

			marketInfo = gson.toJson(marketInfoList);
			AppSession.getInstance().setMarketJson(marketInfo);
			spUtils.setMarketInfo(marketInfo);
		}
	}
	
	/**
	 * Sends a logout at priority 2 with the user session ID and user ID recorded at logon, not the
	 * session ID set by the activation check.
	 */
	private void logoutUser() {
		LogoutUserRequestVO logoutUserRequestVO = new LogoutUserRequestVO();
		logoutUserRequestVO.setSessionID(AppSession.getInstance()
				.getLogonUserInfo().getUserSessionID());
		logoutUserRequestVO.setUserID(AppSession.getInstance()
				.getLogonUserInfo().getUserID());

		CommunicateTask communicateTask = new CommunicateTask(this,
				logoutUserRequestVO);
		communicateTask.setPriority(2);

		MainService.addTask(communicateTask);
	}
}
