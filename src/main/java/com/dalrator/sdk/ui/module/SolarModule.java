/*
 * Fills the module's container with a BackGroundViewModule2 bound to the entry's first child item
 * and keeps it in step with the module's lifecycle. bindEntry creates the view, onDataReady
 * rebinds it once data arrives, and resume and pause reach its slides.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

public class SolarModule extends SpotliveModule {

	private BackGroundViewModule2 backgroundView2;

	public SolarModule(Context context) {
		super(context);
	}

	public SolarModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bindEntry(EngineEvent entry) {
		// backgroundView2 exists only after this runs, so the resume and pause hooks depend on it.
		super.bindEntry(entry);
		initBackground();
	}

	private void initBackground() {
		backgroundView2 = new BackGroundViewModule2(context);
		listContainer.addView(backgroundView2, fullParams);
		Item item = AppUtils.findFirstChildItem(currentEntry);
		// With no first child, the view stays unbound; a later onDataReady tries again.
		if (item != null) {
			EngineEvent firstChildTransaction = new EngineEvent(
					item.getItemId(), item.getParentId(), 0);
			backgroundView2.setTransaction(firstChildTransaction, context);
		}
	}

	/**
	 * Resume calls resumeSlides and pause calls pauseSlides.
	 */
	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		backgroundView2.resumeSlides();
	}

	@Override
	public void onPauseSuspend() {
		super.onPauseSuspend();
		backgroundView2.pauseSlides();
	}

	@Override
	public void onDataReady() {
		// The background is rebound after the superclass handling; a missing first child leaves
		// the earlier binding in place.
		super.onDataReady();
		Item item = AppUtils.findFirstChildItem(currentEntry);
		if (item != null) {
			EngineEvent firstChildTransaction = new EngineEvent(
					item.getItemId(), item.getParentId(), 0);
			backgroundView2.setTransaction(firstChildTransaction, context);
		}
	}

}
