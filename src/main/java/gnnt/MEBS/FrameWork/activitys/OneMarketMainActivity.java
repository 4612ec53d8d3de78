package gnnt.MEBS.FrameWork.activitys;

/**
 * 单市场版本的主界面 (AppConfig.marketID > 0).
 */
public class OneMarketMainActivity extends MainActivity {
}
