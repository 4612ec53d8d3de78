/*
 * inputMatch scans the data set by setData, matching names case-insensitively against trimmed
 * text; empty text matches every named market.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.util.SparseArray;

/** Stand-in for the maker's gnntUtil: finds the markets whose name holds the typed text. */
public class SearchMarkets {
    private SparseArray<SimpleMarket> data = new SparseArray<SimpleMarket>();

    public void setData(SparseArray<SimpleMarket> data) {
        this.data = data;
    }

    /** The matches in their order, keyed 0..n-1. */
    public SparseArray<SimpleMarket> inputMatch(String text) {
        SparseArray<SimpleMarket> matches = new SparseArray<SimpleMarket>();
        String key = text.trim().toLowerCase();
        for (int i = 0; i < data.size(); i++) {
            SimpleMarket market = data.valueAt(i);
            if (market.marketName != null && market.marketName.toLowerCase().contains(key)) {
                matches.append(matches.size(), market);
            }
        }
        return matches;
    }

    public static class SimpleMarket {
        private String marketName;
        private int srcPos;

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public int getSrcPos() {
            return srcPos;
        }

        public void setSrcPos(int srcPos) {
            this.srcPos = srcPos;
        }
    }
}
