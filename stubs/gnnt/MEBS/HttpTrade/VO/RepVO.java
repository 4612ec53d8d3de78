package gnnt.MEBS.HttpTrade.VO;

/**
 * Stand-in for the maker's HttpTrade library: the base of every response VO, filled by Gson from
 * the server's JSON reply.
 */
public abstract class RepVO {
}
