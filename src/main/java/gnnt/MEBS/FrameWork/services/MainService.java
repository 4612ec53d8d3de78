/*
 * Runs communication tasks one at a time on a single daemon worker thread that takes from a static
 * priority queue. addTask enqueues a task and starts the worker on first use. Entries sort by task
 * priority, highest first, then by arrival number. Because the queue and the worker are static,
 * tasks run even if the Service was never started, and onDestroy only empties the queue of waiting
 * tasks.
 */
package gnnt.MEBS.FrameWork.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import gnnt.MEBS.FrameWork.Task.CommunicateTask;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 通讯服务: one worker thread runs the queued tasks, higher priority first, in order of arrival
 * within a priority. The queue works whether or not the Service is started; stopping the Service
 * drops what is still waiting.
 */
public class MainService extends Service {
	private static final String TAG = MainService.class.getName();
	/**
	 * Gives each entry a rising arrival number; PriorityBlockingQueue sets no order among equal
	 * elements, so this keeps equal priorities first-in first-out.
	 */
	private static final AtomicLong sequence = new AtomicLong();
	private static final PriorityBlockingQueue<Entry> tasks = new PriorityBlockingQueue<Entry>();
	private static Thread worker;

	public static void addTask(CommunicateTask task) {
		tasks.add(new Entry(task, sequence.incrementAndGet()));
		startWorker();
	}

	public static void clearTasks() {
		tasks.clear();
	}

	/**
	 * Synchronized so that two threads calling addTask at once cannot each see a null worker and
	 * start a second thread.
	 */
	private static synchronized void startWorker() {
		if (worker != null) {
			return;
		}
		worker = new Thread("MainService") {
			@Override
			public void run() {
				while (true) {
					try {
						tasks.take().task.run();
					} catch (InterruptedException e) {
						return;
					} catch (Exception e) {
						GnntLog.e(TAG, String.valueOf(e));
					}
				}
			}
		};
		worker.setDaemon(true);
		worker.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		clearTasks();
		super.onDestroy();
	}

	private static class Entry implements Comparable<Entry> {
		final CommunicateTask task;
		final long order;

		Entry(CommunicateTask task, long order) {
			this.task = task;
			this.order = order;
		}

		@Override
		public int compareTo(Entry other) {
			if (task.getPriority() != other.task.getPriority()) {
				// Reversed subtraction puts higher priority first: for priorities 5 and 2, 2 - 5 =
				// -3, so the priority-5 entry sorts ahead.
				return other.task.getPriority() - task.getPriority();
			}
			return Long.compare(order, other.order);
		}
	}
}
