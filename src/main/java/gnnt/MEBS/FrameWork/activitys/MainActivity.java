package gnnt.MEBS.FrameWork.activitys;

import android.os.Bundle;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.utils.ActivityStackManager;

/**
 * 主界面: opened after login; shows the logged-on user. Back asks to exit the app.
 */
public class MainActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		((TextView) findViewById(R.id.title)).setText(R.string.app_name);
		((TextView) findViewById(R.id.tvUser)).setText(getString(R.string.welcomeUser,
				AppSession.getInstance().getLogonUserInfo().getName()));
	}

	@Override
	public void onBackPressed() {
		ActivityStackManager.getInstance().exitApp(true);
	}
}
