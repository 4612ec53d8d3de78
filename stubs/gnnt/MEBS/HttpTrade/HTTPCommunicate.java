package gnnt.MEBS.HttpTrade;

import com.google.gson.Gson;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's HttpTrade library: posts a request VO as JSON (Gson) to one URL and
 * parses the reply into the response VO that the request names.
 */
public class HTTPCommunicate {
    private static final Gson GSON = new Gson();
    private final String url;

    public HTTPCommunicate(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    /** The filled response VO, or null when the server can't be reached or the reply can't be read. */
    public RepVO getResponseVO(ReqVO reqVO) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(GSON.toJson(reqVO).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            return GSON.fromJson(body.toString(StandardCharsets.UTF_8), reqVO.getRepVO().getClass());
        } catch (Exception e) {
            GnntLog.e("HTTPCommunicate", reqVO.getProtocolName() + ": " + e);
            return null;
        }
    }
}
