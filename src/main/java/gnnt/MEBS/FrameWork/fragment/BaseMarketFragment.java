package gnnt.MEBS.FrameWork.fragment;

/**
 * A market list page whose host asks it first when back is pressed.
 */
public class BaseMarketFragment extends BaseFragment {
	/** true: the host may go back; false: the page used the press itself. */
	public boolean handleBackPressed() {
		return true;
	}
}
