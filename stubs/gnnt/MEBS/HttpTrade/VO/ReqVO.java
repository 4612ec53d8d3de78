package gnnt.MEBS.HttpTrade.VO;

/**
 * Stand-in for the maker's HttpTrade library: the base of every request VO. Its fields go out as
 * JSON; name is the protocol the server answers.
 */
public abstract class ReqVO {
    private String name;

    protected void setProtocolName(String name) {
        this.name = name;
    }

    public String getProtocolName() {
        return this.name;
    }

    /** A new, empty response VO of the kind this request is answered with. */
    public abstract RepVO getRepVO();
}
