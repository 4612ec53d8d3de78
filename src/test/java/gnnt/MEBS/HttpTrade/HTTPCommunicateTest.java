/*
 * This test runs HTTPCommunicate against a local JDK HTTP server. The server records the posted
 * request body and answers with a fixed JSON result and record list. The test checks that
 * getResponseVO parses the reply into a MarketResponseVO, that the request carried the expected
 * name and UPTIME fields, and that a call made after the server stops returns null.
 */
package gnnt.MEBS.HttpTrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import gnnt.MEBS.FrameWork.VO.request.MarketRequestVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HTTPCommunicateTest {
    @Test
    public void postsTheRequestAndFillsItsResponseVO() throws Exception {
        StringBuilder received = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Keeps the posted body so the request's JSON can be checked after the call.
            received.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The return code and update time sit under RESULT and the records under
            // RESULTLIST.REC; the second record also sets ST.
            byte[] body = ("{\"RESULT\":{\"RETCODE\":\"0\",\"UPTIME\":\"1700\"},\"RESULTLIST\":{\"REC\":["
                    + "{\"ID\":\"3\",\"NAME\":\"一号\"},{\"ID\":\"5\",\"NAME\":\"二号\",\"ST\":\"2\"}]}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        MarketRequestVO request = new MarketRequestVO();
        // An update time of 12 must appear in the request as the string "12".
        request.setMarketID(-1);
        request.setUptime(12);
        try {
            MarketResponseVO response = (MarketResponseVO) new HTTPCommunicate(url).getResponseVO(request);
            assertEquals(0, response.getResult().getRetCode());
            assertEquals(1700, response.getResult().getUpTime());
            assertEquals(2, response.getResultList().getRecords().size());
            // The second record maps ID 5 to its market id and ST 2 to its state.
            assertEquals(5, response.getResultList().getRecords().get(1).getMarketID());
            assertEquals(2, response.getResultList().getRecords().get(1).getState());
            assertTrue(received.toString(), received.toString().contains("\"name\":\"Market\""));
            assertTrue(received.toString(), received.toString().contains("\"UPTIME\":\"12\""));
        } finally {
            server.stop(0);
        }
        // With the server stopped, the request fails and getResponseVO returns null instead of
        // throwing.
        assertNull(new HTTPCommunicate(url).getResponseVO(request));
    }
}
