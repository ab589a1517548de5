package com.dalrator.sdk.tools;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSettingDao;

import java.util.List;

/**
 * Named settings in the VarSetting table, one value per name and domain.
 */
public class B2Holder {

	public VarSetting getSetting(String name, String domain) {
		List<VarSetting> list = EngineCore.varSettingDao.queryBuilder()
				.where(VarSettingDao.Properties.Name.eq(name),
						VarSettingDao.Properties.Domain.eq(domain))
				.list();
		return list.isEmpty() ? null : list.get(0);
	}

	public VarSetting findSetting(String name, String domain) {
		return getSetting(name, domain);
	}

	public VarSetting findVarSetting(String name, String domain) {
		return getSetting(name, domain);
	}

	public VarSetting loadSetting(String name, String domain) {
		return getSetting(name, domain);
	}

	/**
	 * The stored value, or null when nothing is stored.
	 */
	public String getValue(String name, String domain) {
		VarSetting setting = getSetting(name, domain);
		return setting == null ? null : setting.getValue();
	}

	public void saveSetting(String name, String value, String domain) {
		VarSetting setting = getSetting(name, domain);
		if (setting == null) {
			EngineCore.varSettingDao.insert(new VarSetting(null, name, value, domain));
		} else {
			setting.setValue(value);
			EngineCore.varSettingDao.update(setting);
		}
	}

	public void save(String name, String value, String domain) {
		saveSetting(name, value, domain);
	}

	public void put(String name, String value, String domain) {
		saveSetting(name, value, domain);
	}

	public void deleteSetting(String name, String domain) {
		VarSetting setting = getSetting(name, domain);
		if (setting != null)
			EngineCore.varSettingDao.delete(setting);
	}

	public void remove(String name, String domain) {
		deleteSetting(name, domain);
	}

	public void removeSetting(String name, String domain) {
		deleteSetting(name, domain);
	}

	/**
	 * Clears the flag (as the other app-switch paths do with removeSetting), so that the next start
	 * registers the device again.
	 */
	public void saveFlag(String name, String domain) {
		deleteSetting(name, domain);
	}
}
