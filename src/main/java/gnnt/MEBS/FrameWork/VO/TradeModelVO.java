package gnnt.MEBS.FrameWork.VO;

/**
 * 交易模式: one plug-in listed in assets/trade_models.json and the versionCode installed of it.
 */
public class TradeModelVO {
	/** 行情插件的交易模式编号 */
	public static final int QUOTATION_MODEL_ID = 100;

	private final TradeModelInfo tradeModelInfo;
	private final int versionCode;

	public TradeModelVO(TradeModelInfo tradeModelInfo, int versionCode) {
		this.tradeModelInfo = tradeModelInfo;
		this.versionCode = versionCode;
	}

	public TradeModelInfo getTradeModelInfo() {
		return tradeModelInfo;
	}

	/** The installed plug-in's versionCode, -1 when it is not installed. */
	public int getVersionCode() {
		return versionCode;
	}

	public static class TradeModelInfo {
		private int id;
		private String name;
		private String packageName;
		private String action;
		private String updateUrl;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getAction() {
			return action;
		}

		public String getUpdateUrl() {
			return updateUrl;
		}
	}
}
