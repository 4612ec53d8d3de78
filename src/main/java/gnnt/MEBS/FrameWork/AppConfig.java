package gnnt.MEBS.FrameWork;

/**
 * The build's settings. The defaults point at the server stand-in on this machine.
 */
public class AppConfig {
	/** 前置服务器地址 */
	public static String communicateUrl = "http://127.0.0.1:18080/front";
	/** 市场图标服务器地址 */
	public static String imageServerUrl = "http://127.0.0.1:18080/images/";
	/** 分享页面所在的服务器地址 */
	public static String serverUrl = "http://127.0.0.1:18080";
	/** 插件更新地址 */
	public static String updateUrl = "http://127.0.0.1:18080/update";
	/** 行情市场ID: -1 = 所有行情市场 */
	public static int hqMarketID = -1;
	/** -1: 所有市场; >0: 单市场版本的市场ID */
	public static int marketID = -1;
	/** 服务序号: >0 时加在服务的 action 之后 */
	public static int serviceIndex = 0;
}
