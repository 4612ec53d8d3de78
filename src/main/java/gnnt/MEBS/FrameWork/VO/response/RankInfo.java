package gnnt.MEBS.FrameWork.VO.response;

/**
 * One row of a rank list, as the rank adapters show it.
 */
public interface RankInfo {
    String getMarketID();

    String getValue();

    String getUpValue();

    String getMoney();

    String getAmount();

    /** true: rising. */
    boolean getUpDownValue();
}
