/*
 * Shows a market that is not signed yet. The marketInfo extra gives the title and the URL loaded
 * in the WebView. The add-user button opens SpotMallWebActivity on that market's add-user URL.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO.BindMarketInfo;

/**
 * 市场详情: a market not signed yet (extras marketInfo, tradeModelID): its name and info page, and
 * the way to its add-user page.
 */
public class MarketInfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_info);
		// Read as a Serializable extra. The caller must put a BindMarketInfo under marketInfo, or
		// the cast fails.
		final BindMarketInfo marketInfo = (BindMarketInfo) getIntent().getSerializableExtra("marketInfo");
		((TextView) findViewById(R.id.title)).setText(marketInfo.getMarketName());
		((WebView) findViewById(R.id.wvMarketInfo)).loadUrl(marketInfo.getMarketURL());
		findViewById(R.id.btnAddUser).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MarketInfoActivity.this, SpotMallWebActivity.class)
						.putExtra("URL", marketInfo.getAdduserURL()));
			}
		});
	}
}
