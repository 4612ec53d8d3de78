package gnnt.MEBS.FrameWork;

import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO.BindMarketInfo;
import gnnt.MEBS.FrameWork.adapter.MarketGridAdapter.MarketItem;

import java.util.HashMap;
import java.util.List;

/**
 * 市场缓存: the market lists loaded per trade model (keyed by its id as text), so that a screen
 * opened again need not ask the server.
 */
public class MarketCache {
	private static final MarketCache instance = new MarketCache();

	/** 未签约市场 */
	private final HashMap<String, List<MarketItem>> marketListMap = new HashMap<String, List<MarketItem>>();
	/** whether the not-signed list of a trade model is loaded */
	private final HashMap<String, Boolean> noSignedFlagMap = new HashMap<String, Boolean>();
	/** 已签约市场 */
	private final HashMap<String, List<MarketItem>> marketItemMap = new HashMap<String, List<MarketItem>>();

	private MarketCache() {
	}

	public static MarketCache getInstance() {
		return instance;
	}

	public HashMap<String, List<MarketItem>> getMarketListMap() {
		return marketListMap;
	}

	public HashMap<String, Boolean> getNoSignedFlagMap() {
		return noSignedFlagMap;
	}

	public HashMap<String, List<MarketItem>> getMarketItemMap() {
		return marketItemMap;
	}

	/**
	 * After an unbinding: the market leaves the signed list of the trade model, and its not-signed
	 * list is loaded anew, since the market now belongs there.
	 */
	public void removeBindMarket(int tradeModelID, BindMarketInfo marketInfo) {
		List<MarketItem> signed = marketItemMap.get(tradeModelID + "");
		if (signed != null) {
			for (int i = signed.size() - 1; i >= 0; i--) {
				if (signed.get(i).getMarketInfo().getMarketID() == marketInfo.getMarketID()) {
					signed.remove(i);
				}
			}
		}
		noSignedFlagMap.remove(tradeModelID + "");
		marketListMap.remove(tradeModelID + "");
	}

	public void clear() {
		marketListMap.clear();
		noSignedFlagMap.clear();
		marketItemMap.clear();
	}
}
