/*
 * Keeps a static stack of the app's open BaseActivity screens and uses it to shut the app down.
 * Activities are pushed when added and removed when closed. Removing the last one, or calling
 * exitApp, leads to killApp. killApp stops two background services, saves traffic, finishes every
 * activity newest first and hands final cleanup to DestroyManager on a new thread. The stack is
 * null until the first push.
 */
package gnnt.MEBS.FrameWork.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import gnnt.MEBS.FrameWork.AppSession;
import gnnt.MEBS.FrameWork.DestroyManager;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.Stack;

/**
 * activity堆栈管理工具类
 * 
 */
public class ActivityStackManager {
	/**
	 * 日志标识
	 */
	private String logTag = getClass().getName();

	private static ActivityStackManager instance;
	/**
	 * Bottom is the oldest activity and top the newest; it is static, so every caller shares it.
	 */
	private static Stack<BaseActivity> activityStack;

	private boolean exitFlag = true;

	private ActivityStackManager() {

	}

	/**
	 * 实例化方法
	 * 
	 * @return ActivityStackManager
	 */
	public static ActivityStackManager getInstance() {
		// Double-checked locking: the inner test stops two threads that both saw null from each
		// creating an instance.
		if (instance == null) {
			synchronized (ActivityStackManager.class) {
				if (instance == null) {
					instance = new ActivityStackManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 添加activity
	 * 
	 * @param activity
	 */
	public void pushActivity(BaseActivity activity) {
		if (activityStack == null) {
			activityStack = new Stack<BaseActivity>();
		}

		GnntLog.d(logTag, "add activity:" + activity.toString());

		activityStack.push(activity);
	}

	/**
	 * 移除activity
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {		
		GnntLog.d(logTag, "remove activity:" + activity.toString());		
		// The last remaining activity is not removed here; unless AppSession asks to keep running,
		// the app is closed without a dialog, which finishes it along with everything else.
		if (getActivityStack().size() == 1) {
			if(!AppSession.getInstance().isKeepRunning()){
				getInstance().exitApp(false);
			}
		} else {
			activityStack.remove(activity);
		}
	}

	/**
	 * 获取activity堆栈
	 * 
	 * @return Stack<BaseActivity>
	 */
	public static Stack<BaseActivity> getActivityStack() {
		return activityStack;
	}

	public static BaseActivity getActivityByClassName(String classname) {
		if (activityStack != null) {
			// Scans from bottom to top, so the oldest match by fully qualified class name wins;
			// returns null if nothing matches or no stack exists yet.
			for (BaseActivity activity : activityStack) {
				if (activity.getClass().getName().equals(classname)) {
					return activity;
				}
			}
		}
		return null;
	}

	/**
	 * 关闭程序方法
	 * 
	 * @param isDisplayDialog
	 *            是否显示确认框
	 */
	public void exitApp(boolean isDisplayDialog) {

		if (activityStack == null || activityStack.size() == 0) {
			return;
		}

		// The newest activity hosts the dialog and supplies the context used to stop the services.
		final Activity context = activityStack.lastElement();

		if (context == null) {
			// 发生意外
			AppSession.getInstance().setExiting(false);

		} else if (isDisplayDialog) {

			// Cancelling, or failing to show the dialog, clears AppSession's exiting state.
			try {
				DialogTool.createConfirmDialog(
						context,
						context.getString(R.string.confirmDialogTitle),
						context.getString(R.string.exitMessage),
						context.getString(R.string.confirmDialogPositiveBtnName),
						context.getString(R.string.confirmDialogNegativeBtnName),
						new OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								killApp(context);
							}
						}, new OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// 取消关闭程序
								AppSession.getInstance().setExiting(false);
							}
						}, -1).show();
			} catch (Exception e) {
				AppSession.getInstance().setExiting(false);
				e.printStackTrace();
			}
		} else {
			killApp(context);
		}
	}

	private void killApp(final Activity context) {

		exitFlag = true;

		String mainServicePackName = "gnnt.MEBS.FrameWork.services.MainService";
		String frameWorkServicePackName = "gnnt.MEBS.FrameWork.services.FrameWorkService";
		// A positive index is appended to both action names, e.g. index 2 gives MainService2 and
		// FrameWorkService2.
		if (AppSession.getInstance().getServiceIndex() > 0) {
			mainServicePackName += AppSession.getInstance().getServiceIndex();
			frameWorkServicePackName += AppSession.getInstance().getServiceIndex();
		}

		// 关闭后台服务
		Intent mainServiceIntent = new Intent();
		mainServiceIntent.setAction(mainServicePackName);
		mainServiceIntent.setPackage(context.getPackageName());
		context.stopService(mainServiceIntent);
		Intent frameWorkServiceIntent = new Intent();
		frameWorkServiceIntent.setAction(frameWorkServicePackName);
		frameWorkServiceIntent.setPackage(context.getPackageName());
		context.stopService(frameWorkServiceIntent);

		FrameworkPreferences sharedPreferenceUtils = new FrameworkPreferences(context);
		sharedPreferenceUtils.saveCurrentTraffic();
		// Finishes activities newest first until the stack is empty; the same emptied stack is
		// reused by later pushes.
		while (!activityStack.empty()) {
			final Activity activity = activityStack.pop();
			GnntLog.d(logTag, "finish activity:" + activity.toString());
			activity.finish();
		}

		// Final teardown runs on a new thread after every activity has been told to finish.
		new Thread(new Runnable() {
			public void run() {
				new DestroyManager().destroy(context);

			}
		}).start();
	}

	public boolean getExitFlag() {
		return exitFlag;
	}

	public void setExitFlag(boolean stop) {
		this.exitFlag = stop;
	}

}
