/*
 * Contract for item modules: createView builds or returns the view, and refresh fills it.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;

public interface ModuleView {

	public abstract View createView(Item item);

	public abstract void refresh();

}
