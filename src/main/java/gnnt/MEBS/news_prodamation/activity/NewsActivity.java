/*
 * Shows NewsFragment as the screen's whole content. The fragment is added only on a fresh start,
 * because after recreation the fragment manager restores it, and adding it again would stack a
 * second copy.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.os.Bundle;

import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.news_prodamation.fragment.NewsFragment;

/**
 * 资讯: the screen that hosts NewsFragment.
 */
public class NewsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewsFragment()).commit();
		}
	}
}
