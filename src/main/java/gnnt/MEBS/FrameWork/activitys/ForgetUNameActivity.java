package gnnt.MEBS.FrameWork.activitys;

import android.os.Bundle;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;

/**
 * Opened from the login screen; a plain page with its title.
 */
public class ForgetUNameActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_page);
		((TextView) findViewById(R.id.title)).setText(R.string.forgetNameTitle);
	}
}
