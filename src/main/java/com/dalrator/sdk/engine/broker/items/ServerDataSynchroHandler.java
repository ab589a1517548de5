/*
 * Runs queued EngineEvent requests one at a time. enqueue adds events to a list and startSync
 * starts the chain. executeNext wraps the head request in a RequestTask and records it in
 * pendingTasks under the request's key. onEvent receives "next_request_event" broadcasts, drops
 * that task entry, removes the head for the reported op code and starts the next one. The head
 * stays in the queue while its task runs, so a request leaves only through onEvent, removeCurrent
 * or cancelRequests. The mode field decides both where enqueue inserts and which end of the list
 * peekRequest and removeCurrent treat as the head.
 */
package com.dalrator.sdk.engine.broker.items;

import android.content.Context;
import android.widget.Toast;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.broker.SpotliveModelHandler;
import com.dalrator.sdk.system.NotificationUtils;
import com.dalrator.sdk.system.event.DalratorEvent;
import com.dalrator.sdk.system.event.DalratorEventListener;
import com.dalrator.sdk.system.event.EventBus;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.net.NetworkUtils;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerDataSynchroHandler extends DalratorEventListener {

	/**
	 * Static, so shared by every instance; set by startSync and cleared only in executeNext, and
	 * while true startSync does nothing, so a second call cannot start a parallel chain.
	 */
	public static boolean requesting = false;
	/**
	 * Time of the last NetworkUtils read, used for the 3-second refresh window in getNetworkType.
	 */
	private static long lastNetworkCheck = 0;
	private List queue = new ArrayList();
	/**
	 * Static cached network type; -1 means nothing usable is cached and forces a fresh read on
	 * every call.
	 */
	private static int networkType = -1;
	private Context context;
	public EventBus eventBus = new EventBus();

	// 1: run queue from the front, 0: run the most recently added request first
	public int mode = 1;

	/**
	 * Maps request key to its running RequestTask; filled in executeNext, emptied in onEvent and
	 * cancelRequests, and used by cancelRequests to tell whether the head is already running.
	 */
	private Map pendingTasks = new HashMap();

	private SpotliveModelHandler modelHandler;

	public ServerDataSynchroHandler(Context context,
			SpotliveModelHandler modelHandler) {
		this.context = context;
		this.modelHandler = modelHandler;
		// Subscribes this listener to "next_request_event"; onEvent receives those events and
		// advances the queue.
		register(context, "next_request_event");
	}

	public void startSync() {

		DebugLog.log("ServerDataSynchroHandler", "isRequesting = "
				+ requesting);

		if (!requesting) {
			requesting = true;
			executeNext();
		}
	}

	public void enqueue(EngineEvent event) {

		// In mode 1 an idle queue takes new events at index 0, so the newest runs first; while a
		// request runs, its head at index 0 stays put and new events go to index 1. Example: [A]
		// running, enqueue B then C gives [A, C, B], so C runs after A. Mode 0 inserts at 0 and
		// peekRequest takes the last element, so events run in the order added. Any other mode
		// value adds nothing.
		if (mode == 1) {
			if (requesting && queue.size() > 0) {
				queue.add(1, event);
			} else {
				queue.add(0, event);
			}
		} else if (mode == 0) {
			queue.add(0, event);
		}
		DebugLog.log("ServerDataSynchroHandler", "队列中请求的个数:"
				+ queue.size());
	}

	public void cancelRequests(EngineEvent target) {
		DebugLog.log("ServerDataSynchroHandler", "停止线程-size="
				+ queue.size());
		if (queue.size() == 0) {
			return;
		}
		for (int i = 0; i < queue.size(); i++) {
			EngineEvent r = (EngineEvent) queue.get(i);
			DebugLog.log("ServerDataSynchroHandler", "当前parentid="
					+ target.getItemId() + "循环中的parentid=" + r.getItemId());
			// Matches on item id, not key. Every queued event with that parent id is removed and
			// unregistered, but only the task stored under the target's key is cancelled.
			if (target.getItemId() - r.getItemId() == 0) {
				RequestTask asyncTask = (RequestTask) pendingTasks.get(target
						.getKey());
				if (asyncTask != null && !asyncTask.isCancelled()) {
					asyncTask.cancel(true);
					pendingTasks.remove(target.getKey());

					EngineCore.release();
				}
				DebugLog.log("ServerDataSynchroHandler", "停止线程-parentid="
						+ r.getItemId());
				queue.remove(i);
				modelHandler.unregister(r);
				// Stepping i back re-checks the element that shifted into slot i after the
				// removal, so adjacent matches are not skipped.
				i--;
			}
		}

		// Restarts the chain when the queue is now empty or its new head has no running task, as
		// after the running head was cancelled; a head that is still running is advanced later by
		// onEvent.
		EngineEvent head = peekRequest();
		if (head == null || !pendingTasks.containsKey(head.getKey())) {
			executeNext();
		}
	}

	/**
	 * The head is index 0 in mode 1 and the last element in any other mode; returns null on an
	 * empty queue.
	 */
	private EngineEvent peekRequest() {
		if (queue.size() == 0)
			return null;
		if (mode == 1) {
			return (EngineEvent) queue.get(0);
		} else {
			return (EngineEvent) queue.get(queue.size() - 1);// 执行queue内最后一个请求
		}
	}

	/**
	 * Removes the head chosen by the same mode rule as peekRequest; an empty queue is a no-op, so
	 * onEvent cases can call it without checking.
	 */
	private void removeCurrent() {
		if (queue.size() == 0)
			return;
		if (mode == 1)
			queue.remove(queue.get(0));
		else
			queue.remove(queue.get(queue.size() - 1));
	}

	private void executeNext() {
		EngineEvent r = peekRequest();
		if (null == r) {
			DebugLog.log("ServerDataSynchroHandler", "队列中没有请求直接返回");
			requesting = false;
			return;
		} else if (getNetworkType() == -1) {
			if (SpotliveTabBarRootActivity.isLoading) {
				DebugLog.log("ServerDataSynchroHandler", "没有网络 ，取消请求");
				requesting = false;
				return;
			}
		}
		DebugLog.log("ServerDataSynchroHandler", "执行请求");
		RequestTask asyncTask = new RequestTask(context, r, this);
		// The task is stored before it executes, so cancelRequests can find and cancel it; the
		// head itself is not removed here.
		pendingTasks.put(r.getKey(), asyncTask);
		asyncTask.execute(new String[0]);
	}

	// network type is cached and re-read at most every 3 seconds
	private int getNetworkType() {
		// A cached -1 is re-read on every call; any other value is re-read only once 3000 ms have
		// passed since the last read. Example: type 1 read at t=0, a call at t=2000 returns the
		// cached 1, and a call at t=3500 reads again.
		if (networkType == -1) {
			lastNetworkCheck = System.currentTimeMillis();
			networkType = NetworkUtils.getType(context);
			return networkType;
		} else {
			long now = System.currentTimeMillis();
			if (now - lastNetworkCheck < 3 * 1000) {
				// Ignore
			} else {
				lastNetworkCheck = now;
				networkType = NetworkUtils.getType(context);
				return networkType;
			}
		}
		return networkType;
	}

	@Override
	public void onEvent(DalratorEvent event) {
		EngineEvent reqEvent = event.getRequest();

		// The task entry for the reported request is dropped for every op code, including codes
		// that no case below handles.
		RequestTask asyncTask = (RequestTask) pendingTasks
				.get(reqEvent.getKey());
		if (asyncTask != null) {
			pendingTasks.remove(reqEvent.getKey());
		}

		switch (event.getOpCode()) {

		default:
			break;

		// Op codes 7 and 6 remove the head only if it isSame the reported request, then dispatch
		// op code 11 for its item id on "data_save_to_db_over". The next request starts even when
		// the head did not match, but nothing starts if the queue is empty.
		case 7:
			if (peekRequest() != null) {
				if (peekRequest().isSame(reqEvent)) {
					removeCurrent();
					DebugLog.log("ServerDataSynchroHandler_remove",
							"SUCCESS remove success");
					DalratorEvent re = new DalratorEvent(reqEvent.getItemId(),
							11, 0L);
					modelHandler.dispatcher.dispatch(re, context,
							"data_save_to_db_over");
				}
				executeNext();
			}
			break;

		case 6:
			if (peekRequest() != null) {
				if (peekRequest().isSame(reqEvent)) {
					removeCurrent();
					DebugLog.log("ServerDataSynchroHandler_remove",
							"FAILURE remove success");
					DalratorEvent failureR = new DalratorEvent(reqEvent.getItemId(),
							11, 0L);
					modelHandler.dispatcher.dispatch(failureR, context,
							"data_save_to_db_over");
				}
				executeNext();
			}
			break;

		// Most remaining handled op codes remove the head unconditionally and start the next
		// request; 15 does so only when the queue is non-empty.
		case 13:
			removeCurrent();
			DebugLog.log("ServerDataSynchroHandler_transaction", "注册成功");
			executeNext();
			break;
		case 14:
			removeCurrent();
			DebugLog.log("ServerDataSynchroHandler_transaction",
					"注册失败或者已经注册");
			executeNext();
			break;
		case 15:
			if (peekRequest() != null) {
				removeCurrent();
				DebugLog.log("ServerDataSynchroHandler_remove", "remove success");
				executeNext();
			}
			break;

		case 16:
			removeCurrent();
			DebugLog.log("ServerDataSynchroHandler_transaction", "统计数据成功");
			executeNext();
			break;
		case 17:
			removeCurrent();
			DebugLog.log("ServerDataSynchroHandler_transaction", "统计数据失败");
			executeNext();
			break;

		// Op codes 8 and 10 also dispatch op code 19 for the request's item id before moving on.
		case 8:
		case 10:
			DebugLog.log("ServerDataSynchroHandler_update", "update failure");
			removeCurrent();
			DalratorEvent reTempFFailure = new DalratorEvent(reqEvent.getItemId(),
					19, 0L);
			modelHandler.dispatcher.dispatch(reTempFFailure, context,
					"data_save_to_db_over");
			executeNext();

			break;

		// Op codes 12 and 18 show a toast whose text comes from string resources looked up by name
		// through ResourceIndex; 12, 29 and 31 also play a sound.
		case 12:
			removeCurrent();
			DebugLog.log("ServerDataSynchroHandler_remove_message",
					"remove success");
			NotificationUtils.playSound(context, ResourceIndex.getId("R.raw.android_success"));
			Toast.makeText(
					context,
					context.getResources().getString(
							ResourceIndex.getId("R.string.send_message_success")),
					Toast.LENGTH_SHORT).show();
			executeNext();
			break;
		case 18:
			removeCurrent();
			Toast.makeText(
					context,
					context.getResources().getString(
							ResourceIndex.getId("R.string.send_message_unsuccess")),
					Toast.LENGTH_SHORT).show();
			executeNext();
			break;

		case 21:
			DebugLog.log("ServerDataSynchroHandler_transaction",
					"_OPCODE_addFavorite_SUCCESS_");
			removeCurrent();
			executeNext();
			break;
		case 22:
			removeCurrent();
			DebugLog.log("ServerDataSynchroHandler_transaction",
					"_OPCODE_addFavorite_FAILURE_");
			executeNext();
			break;
		case 23:
			DebugLog.log("ServerDataSynchroHandler_transaction",
					"_OPCODE_deleteFavorite_SUCCESS_");
			removeCurrent();
			executeNext();
			break;
		case 24:
			DebugLog.log("ServerDataSynchroHandler_transaction",
					"_OPCODE_deleteFavorite_FAILURE_");
			removeCurrent();
			executeNext();
			break;
		case 25:
			removeCurrent();
			executeNext();
			break;
		case 26:
			removeCurrent();
			executeNext();
			break;
		case 27:
			removeCurrent();
			executeNext();
			break;
		case 28:
			removeCurrent();
			executeNext();
			break;
		case 29:
			NotificationUtils.playSound(context, ResourceIndex.getId("R.raw.android_success"));
			removeCurrent();
			executeNext();
			break;
		case 30:
			removeCurrent();
			executeNext();
			break;
		case 31:
			NotificationUtils.playSound(context, ResourceIndex.getId("R.raw.android_success"));
			removeCurrent();
			executeNext();
			break;
		case 32:
			removeCurrent();
			executeNext();
			break;
		case 33:
			removeCurrent();
			executeNext();
			break;
		case 34:
			removeCurrent();
			executeNext();
			break;
		case 35:
			removeCurrent();
			executeNext();
			break;
		case 36:
			removeCurrent();
			executeNext();
			break;
		case 37:
			removeCurrent();
			executeNext();
			break;
		case 38:
			removeCurrent();
			executeNext();
			break;
		}
	}

};
