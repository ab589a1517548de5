/*
 * Handles a tap on a recommendation grid cell. Once ClickGuard allows the click, it takes the item
 * at the tapped position from the module's current page. Under some EngineCore.uniKey values, a
 * few fixed item ids get their own action: opening a fixed screen type, showing a toast, or
 * running a RegisterTask with another key. Every other item opens with its own id, parent id, type
 * and options.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.task.RegisterTask;

class GridItemClickListener2 implements AdapterView.OnItemClickListener {
	final GridRecommendModule gridModule;

	GridItemClickListener2(GridRecommendModule context2) {
		this.gridModule = context2;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (!ClickGuard.canClick())
			return;

		// position indexes pageItems, the same list the grid adapter draws cells from, so it
		// matches the cell that was tapped.
		Item item = (Item) gridModule.pageItems.get(position);
		DebugLog.log("RandomFour", "itemId => " + item.getItemId());

		// Each branch returns as soon as one fixed id matches. An unmatched id, or a key not
		// listed here, falls through to the generic open at the end.
		if (EngineCore.uniKey.equals("APP_UNI_KEY_1")) {
			Long clientItemId = item.getItemId();
			// Subtracting the literal unboxes the Long and compares numerically, so equal ids
			// match even when they are different Long objects.
			if (clientItemId - 228779L == 0) {
				AppUtils.openItemActivity(null, null, 100000053, "",
					null, EngineCore.prefs, gridModule.context);
				return;
			}

			if (clientItemId - 228770L == 0) {
				AppUtils.openItemActivity(item.getItemId(), item.getParentId(), 100000062, "",
					null, EngineCore.prefs, gridModule.context);
				return;
			}
		} else if (EngineCore.uniKey.equals("APP_UNI_KEY_3")) {
			Long clientItemId = item.getItemId();
			if (clientItemId - 246944L == 0) {
				Toast.makeText(gridModule.context, "当前已经是货主版", Toast.LENGTH_SHORT).show();
				DebugLog.log("RandomFour", "当前已经是货主版 => " + item.getItemId());
				return;
			}

			if (clientItemId - 246945L == 0) {
				RegisterTask task = new RegisterTask(gridModule.context, "APP_UNI_KEY_4");
				task.execute();
				return;
			}
		} else if (EngineCore.uniKey.equals("APP_UNI_KEY_4")) {
			Long clientItemId = item.getItemId();
			if (clientItemId - 256707L == 0) {
				Toast.makeText(gridModule.context, "当前已经是车主版", Toast.LENGTH_SHORT).show();
				DebugLog.log("RandomFour", "当前已经是车主版 => " + item.getItemId());
				return;
			}

			if (clientItemId - 256706L == 0) {
				RegisterTask task = new RegisterTask(gridModule.context, "APP_UNI_KEY_3");
				task.execute();
				return;
			}

			if (clientItemId - 267784L == 0) {
				AppUtils.openItemActivity(null, null, 100000069, "",
					null, EngineCore.prefs, gridModule.context);
				return;
			}
		}

		// getType must hold a decimal integer string, or Integer.parseInt throws
		// NumberFormatException.
		AppUtils.openItemActivity(item.getItemId(), item.getParentId(), Integer.parseInt(item.getType()), item.getOption1(),
			item.getSpotLayout(), EngineCore.prefs, gridModule.context);
	}
}
