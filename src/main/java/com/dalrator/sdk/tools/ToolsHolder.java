package com.dalrator.sdk.tools;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.History;
import com.dalrator.sdk.ormdb.entities.CoreData.HistoryDao;

import java.util.List;

/**
 * The history of apps opened in this container, one History row per app link.
 */
public class ToolsHolder {

	/**
	 * Records the app, or refreshes its row when the link is already there.
	 */
	public void initApp(String link, String appName, String uniKey, String appId, String modifyTime) {
		List<History> list = EngineCore.historyDao.queryBuilder()
				.where(HistoryDao.Properties.HistoryLink.eq(link)).list();
		if (list.isEmpty()) {
			EngineCore.historyDao.insert(new History(null, link, appName, uniKey, appId, modifyTime));
		} else {
			History history = list.get(0);
			history.setAppName(appName);
			history.setUniKey(uniKey);
			history.setAppId(appId);
			history.setModifyTime(modifyTime);
			EngineCore.historyDao.update(history);
		}
	}

	public void saveAppInfo(String link, String appName, String uniKey, String appId, String modifyTime) {
		initApp(link, appName, uniKey, appId, modifyTime);
	}

	public void put(String link, String appName, String uniKey, String appId, String modifyTime) {
		initApp(link, appName, uniKey, appId, modifyTime);
	}

	public List getHistoryList() {
		return EngineCore.historyDao.loadAll();
	}
}
