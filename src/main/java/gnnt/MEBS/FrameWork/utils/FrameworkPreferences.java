/*
 * Wraps the app's private "frameworkSharedPreferences" store with typed accessors for login,
 * market, traffic and search-history values. Each setter opens an editor and commits
 * synchronously, so the value is written when the call returns. The constructor also looks up the
 * app's ApplicationInfo. saveCurrentTraffic uses its uid to read this app's byte counters.
 */
package gnnt.MEBS.FrameWork.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.TrafficStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class FrameworkPreferences {

	/** SharedPreferences对象 */
	private SharedPreferences preferences;

	public static final String UPDATE_TIME_KEY = "updateTime_18";

	public FrameworkPreferences(Context ctx) {
		preferences = ctx.getSharedPreferences("frameworkSharedPreferences",
				Context.MODE_PRIVATE);
		try {
			PackageManager packageManager = ctx
					.getPackageManager();
			// If the package lookup fails, applicationInfo stays null and only a stack trace is
			// printed.
			applicationInfo = packageManager
					.getApplicationInfo(
							ctx.getPackageName(),
							PackageManager.GET_ACTIVITIES);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否激活的key
	 */
	private final String ACTIVE_CODE_KEY = "ActiveCode";

	/**
	 * 获得激活码
	 * 
	 * @return
	 */
	public String getActiveCode() {
		// Returns null, not an empty string, when no code is stored.
		return preferences.getString(ACTIVE_CODE_KEY, null);
	}

	/**
	 * 保存激活码
	 * 
	 * @return
	 */
	public void setActiveCode(String activeCode) {
		Editor editor = preferences.edit();
		editor.putString(ACTIVE_CODE_KEY, activeCode);
		editor.commit();
	}

	/**
	 * 清除激活码
	 * 
	 * @return
	 */
	public void clearActiveCode() {
		Editor editor = preferences.edit();
		editor.remove(ACTIVE_CODE_KEY);
		editor.commit();
	}

	/**
	 * 用户名key
	 */
	private final String USER_ID = "userID";

	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public String getUserId() {
		return preferences.getString(USER_ID, "");
	}

	/**
	 * 设置用户名
	 * 
	 * @param userID
	 */
	public void setUserId(String userID) {
		Editor editor = preferences.edit();
		editor.putString(USER_ID, userID);
		editor.commit();
	}

	private final String NOTICE_ID = "noticeID";

	public int getNoticeId() {
		return preferences.getInt(NOTICE_ID, 0);
	}

	/**
	 * 设置noticeId
	 * 
	 * @param noticeId
	 */
	public void setNoticeId(int noticeId) {
		Editor editor = preferences.edit();
		editor.putInt(NOTICE_ID, noticeId);
		editor.commit();
	}

	/**
	 * 获取交易编码
	 * 
	 * @return
	 */
	public String getMarketKeyCode(int marketId, String suffix) {
		// The key joins market and suffix with an underscore, e.g. market 3 and suffix "code" use
		// key "3_code"; a missing key gives "".
		return preferences.getString(marketId + "_" + suffix, "");
	}

	/**
	 * 保存交易编码
	 * 
	 * @return
	 */
	public void setMarketKeyCode(int marketId, String suffix, String keyCode) {
		Editor editor = preferences.edit();
		editor.putString(marketId + "_" + suffix, keyCode);
		editor.commit();
	}

	/**
	 * 是否第一次加载程序
	 * 
	 * @return
	 */
	public boolean isFirstLoad(Context context) {
		PackageManager manager = context.getPackageManager();
		String ver = "";
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			ver = info.versionCode + "";
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// The key includes the version code, e.g. "isFirstLoad12" for version 12, so each new
		// version reads true until setFirstLoad stores false; if the lookup fails, the key is
		// plain "isFirstLoad".
		return preferences.getBoolean("isFirstLoad" + ver, true);
	}

	/**
	 * 设置第一次加载程序
	 * 
	 * @return
	 */
	public void setFirstLoad(boolean isFirstLoad, Context context) {
		PackageManager manager = context.getPackageManager();
		String ver = "";
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			ver = info.versionCode + "";
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		Editor editor = preferences.edit();
		editor.putBoolean("isFirstLoad" + ver, isFirstLoad);
		editor.commit();
	}
	// ====流量统计

	public void setTrafficStatsTotal(long trafficstatstotal) {
		Editor editor = preferences.edit();
		editor.putLong("trafficstatstotal", trafficstatstotal);
		editor.commit();
	}

	public long getTrafficStatsTotal() {
		// Stored apart from currentTotal; both default to 0 when never set.
		return preferences.getLong("trafficstatstotal", 0);
	}

	// 当前总流量
	public long getCurrentTotal() {
		return preferences.getLong("currentTotal", 0);
	}

	public void setCurrentTotal(long currentTotal) {
		Editor editor = preferences.edit();
		editor.putLong("currentTotal", currentTotal);
		editor.commit();
	}

	ApplicationInfo applicationInfo = null;

	/**
	 * 保存总流量
	 */
	public void saveCurrentTraffic() {
		// Adds the received and sent bytes that TrafficStats reports for this app's uid and stores
		// the sum under currentTotal; it depends on the constructor having resolved
		// applicationInfo.
		long total = TrafficStats.getUidRxBytes(applicationInfo.uid)
				+ TrafficStats.getUidTxBytes(applicationInfo.uid);
		setCurrentTotal(total);
	};

	/**
	 * 保存行情服务器信息
	 * 
	 * @param tradeModelID
	 * @param tradeServerName
	 */
	public void setTradeServerInfo(int tradeModelID, String tradeServerName) {
		Editor editor = preferences.edit();
		// The key is the model ID followed by the literal text, e.g. model 2 uses
		// "2tradeServerInfo".
		editor.putString(tradeModelID + "tradeServerInfo", tradeServerName);
		editor.commit();
	}

	/**
	 * 获取行情服务器信息
	 * 
	 * @param tradeModelID
	 */
	public String getTradeServerInfo(int tradeModelID) {
		return preferences.getString(tradeModelID + "tradeServerInfo", "");
	}
	
	/**
	 * 获取欢迎页广告图索引
	 * @return
	 */
	public int getWelcomeADIndex() {
		return preferences.getInt("welcomeADIndex", 0);
	}
	
	/**
	 * 保存欢迎页广告图索引
	 * @return
	 */
	public void setWelcomeADIndex(int welcomeADIndex) {
		Editor editor = preferences.edit();
		editor.putInt("welcomeADIndex",welcomeADIndex);
		editor.commit();
	}
	
	
	/**
	 * 获取行情最后更新时间
	 * @return
	 */
	public long getUpdateTime() {
		return preferences.getLong(UPDATE_TIME_KEY, 0);
	}
	
	/**
	 * 保存行情最后更新时间
	 * @return
	 */
	public void setUpdateTime(long uptime) {
		Editor editor = preferences.edit();
		editor.putLong(UPDATE_TIME_KEY, uptime);
		editor.commit();
	}

	
	public String getMarketInfo(){
		return preferences.getString("marketinfo", "");
	}
	
	public void setMarketInfo(String marketJson){
		Editor editor = preferences.edit();
		editor.putString("marketinfo", marketJson);
		editor.commit();
	}
	
	
	public void clearMarketInfo(){
		Editor editor = preferences.edit();
		editor.remove("marketinfo");
		editor.commit();
	}
	
	
	/**
	 * 添加一条资讯搜素历史
	 * @param item
	 */
	public void addNewsHistorySearch(String item){
		// Keeps at most three comma-separated terms, oldest first; a repeated term is moved to the
		// end instead of being duplicated.
		LinkedList<String> result = new LinkedList<String>();
		String str = getNewsHistorySearch();
		String[] strs= str.split(",");
		List<String> list=new ArrayList<String>();
		list.addAll(Arrays.asList(strs));
		int index=-1;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(item)) {
				index = i;
				break;
			}
		}
		if(index!=-1){
			list.remove(index);
		}
		// An empty store splits into one empty string, so that case starts a fresh list holding
		// only the new item.
		if( (strs==null) || ((list.size()==1) && ("".equals(list.get(0)))) ){
			result.add(item);
		}else{
			result.addAll(list);
			// E.g. stored "a,b,c" plus "b" becomes "a,c" and then "a,c,b"; stored "a,b,c" plus "d"
			// drops the head "a" to give "b,c,d".
			if(result.size()<3){
					result.add(item);
			}else{
				result.remove();
				result.add(item);
			}
		}
		StringBuffer sb=new StringBuffer();
		int size = result.size();
		// Drains the queue in order, putting a comma before every term except the first.
		for (int i = 0; i < size; i++) {
			if(i==0){
				sb.append(result.remove());
			}else{
				sb.append(",").append(result.remove());
			}
		}
		Editor editor = preferences.edit();
		editor.putString("NewsHistorySearch",sb.toString());
		editor.commit();
	}
	
	/**
	 * 获取资讯搜索历史
	 * @return
	 */
	public String getNewsHistorySearch(){
		return preferences.getString("NewsHistorySearch", "");
	}
	
	/**
	 * 清除资讯搜索历史
	 * 
	 */
	public void clearNewsHistorySearch(){
		Editor editor = preferences.edit();
		editor.remove("NewsHistorySearch");
		editor.commit();
	}
}
