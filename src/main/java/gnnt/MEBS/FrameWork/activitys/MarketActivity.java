/*
 * Shows one trade model's markets as two fragments in a single container: the signed markets and
 * the ones not signed. A radio group chooses which of the two is visible. Both fragments get a
 * copy of this activity's extras, so tradeModelID and marketID reach them. refresh replaces both
 * fragments in one transaction, then showTab shows one and hides the other.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.fragment.MarketListFragment;
import gnnt.MEBS.FrameWork.fragment.SignedMarketFragment;

/**
 * 交易模式的市场: the signed and the not-signed markets of one trade model (extras tradeModelID and,
 * to log on to one market at once, marketID), one tab each.
 */
public class MarketActivity extends BaseActivity {
	public RadioButton rbNoSigned;
	private SignedMarketFragment signedFragment;
	private MarketListFragment noSignedFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_activity);
		// A missing tradeModelID is read as 0. An unknown model leaves the title empty.
		TradeModelVO tradeModel = AppSession.getInstance().getTradeModelMap()
				.get(getIntent().getIntExtra("tradeModelID", 0));
		((TextView) findViewById(R.id.title)).setText(tradeModel == null ? "" : tradeModel.getTradeModelInfo().getName());
		rbNoSigned = (RadioButton) findViewById(R.id.rbNoSigned);
		((RadioGroup) findViewById(R.id.rgMarket)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showTab();
			}
		});
		// Creates the fragments, so it has to run after rbNoSigned is found, because showTab reads
		// that button.
		refresh();
	}

	/** Builds both lists anew (from the cache, else from the server). */
	public void refresh() {
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment old : new Fragment[] {signedFragment, noSignedFragment}) {
			if (old != null) {
				transaction.remove(old);
			}
		}
		signedFragment = new SignedMarketFragment();
		// Each fragment gets its own Bundle copy of the extras, so if one changes its arguments
		// the other is not affected.
		signedFragment.setArguments(new Bundle(getIntent().getExtras()));
		noSignedFragment = new MarketListFragment();
		noSignedFragment.setArguments(new Bundle(getIntent().getExtras()));
		// Both fragments go into flMarket; showTab, called right after, decides which one is
		// visible.
		transaction.add(R.id.flMarket, signedFragment).add(R.id.flMarket, noSignedFragment).commit();
		showTab();
	}

	private void showTab() {
		boolean noSigned = rbNoSigned.isChecked();
		getSupportFragmentManager().beginTransaction().show(noSigned ? noSignedFragment : signedFragment)
				.hide(noSigned ? signedFragment : noSignedFragment).commit();
	}

	@Override
	public void onBackPressed() {
		// On the signed tab, back leaves only when signedFragment.handleBackPressed returns true.
		// On the not-signed tab it always leaves.
		if (!rbNoSigned.isChecked() && !signedFragment.handleBackPressed()) {
			return;
		}
		super.onBackPressed();
	}
}
