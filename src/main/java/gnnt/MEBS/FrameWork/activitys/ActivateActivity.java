package gnnt.MEBS.FrameWork.activitys;

import android.os.Bundle;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;

/**
 * 激活: opened for an account that is not activated yet; shows the phone it was opened with.
 */
public class ActivateActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_page);
		((TextView) findViewById(R.id.title)).setText(R.string.activateTitle);
		((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("PHONE"));
	}
}
