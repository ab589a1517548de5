/*
 * Starts a new FindBusinessesTask of the given module, with no arguments, on each click.
 */
package com.dalrator.sdk.tools.dianping;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final DianpingModule module;

	SearchClickListener(DianpingModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		module.new FindBusinessesTask().execute(new String[] {});
	}

}
