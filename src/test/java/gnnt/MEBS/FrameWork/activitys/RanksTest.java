/*
 * These tests cover the two rank lists on the main screen: the issue rank in flIssueRank with five
 * rows and the time-bargain rank in flTimeBargainRank with three. Each test starts the server and
 * logs in itself, then reads rows through the adapter once ranks has seen the expected count. The
 * second test stops the server, forces a reload through reflection and checks that the list
 * already shown survives the failed query.
 */
package gnnt.MEBS.FrameWork.activitys;

import static gnnt.MEBS.FrameWork.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.AppDriver;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.fragment.RankChartFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class RanksTest {
    private static GridView ranks(MainActivity main, int id, int count) throws Exception {
        // The grid is looked up inside the given frame, because both rank frames contain a grid
        // with the same id.
        GridView grid = main.findViewById(id).findViewById(R.id.rank_NoScrollGV);
        // Waits until the asynchronously loaded adapter holds exactly count rows.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenShowsBothRankListsFromTheServer() throws Exception {
        AppDriver.startServer();
        MainActivity main = AppDriver.login("zhangsan", "111111");
        GridView issue = ranks(main, R.id.flIssueRank, 5);
        View first = issue.getAdapter().getView(0, null, issue);
        assertEquals("西部农产品", text(first, R.id.tvRankMarket));
        // Value, money and amount are shown with two decimals, and the last two carry a unit
        // suffix.
        assertEquals("25.00", text(first, R.id.tvRankValue));
        assertEquals("3.50亿", text(first, R.id.tvRankMoney));
        assertEquals("1400.00万", text(first, R.id.tvRankAmount));
        int rise = main.getResources().getColor(R.color.rise);
        // The first row's value uses the rise colour, and the third row's up value uses the fall
        // colour.
        assertEquals(rise, ((TextView) first.findViewById(R.id.tvRankValue)).getCurrentTextColor());
        View falling = issue.getAdapter().getView(2, null, issue);
        assertEquals("南方现货商城", text(falling, R.id.tvRankMarket));
        assertEquals(main.getResources().getColor(R.color.fall),
                ((TextView) falling.findViewById(R.id.tvRankUpValue)).getCurrentTextColor());
        GridView timeBargain = ranks(main, R.id.flTimeBargainRank, 3);
        assertEquals("华东商品", text(timeBargain.getAdapter().getView(0, null, timeBargain), R.id.tvRankMarket));
    }

    @Test
    public void aFailedQueryKeepsTheListShown() throws Exception {
        ServerStandIn server = AppDriver.startServer();
        MainActivity main = AppDriver.login("zhangsan", "111111");
        GridView issue = ranks(main, R.id.flIssueRank, 5);
        RankChartFragment fragment = (RankChartFragment) main.getSupportFragmentManager().findFragmentById(R.id.flIssueRank);
        // Keeps the list object shown before the failure so the test can check identity rather
        // than content.
        List<?> shown = ReflectionHelpers.getField(fragment, "issueRankList");
        server.stop();
        // Forces a reload with the server gone, then sends message 1 to the fragment's handler as
        // if a result had arrived.
        ReflectionHelpers.callInstanceMethod(fragment, "loadRankData");
        ((Handler) ReflectionHelpers.getField(fragment, "handler")).sendEmptyMessage(1);
        // An always-true wait, used here only to let queued work on the main looper run.
        waitFor(() -> true);
        // The same list object must remain, so the failed query did not replace or clear it.
        assertSame(shown, ReflectionHelpers.getField(fragment, "issueRankList"));
        assertEquals(5, issue.getAdapter().getCount());
    }
}
