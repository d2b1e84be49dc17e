/*
 * Creates plain setting holders and binds only the title, from resTitleId, so it suits Filters
 * built with the resource-id constructor; the icon and any literal title are not used.
 */
package com.lormevio.notate.app.filemanager.filter;

import com.lormevio.notate.app.filemanager.common.SettingsItemHelper;

public class SettingsHelper extends SettingsItemHelper<SettingsItemHelper.SettingHolder, Filter> {

	@Override
	public SettingsItemHelper.SettingHolder create() {
		return new SettingsItemHelper.SettingHolder();
	}

	@Override
	public void update(SettingsItemHelper.SettingHolder holder, Filter item, int position) {
		holder.title.setText(item.resTitleId);
	}

}
