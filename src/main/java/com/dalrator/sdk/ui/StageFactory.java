/*
 * Creates stage objects on demand: each getter builds a new UIViewAcitivity or
 * OnlyForVideoActivity, records it in the activity field and returns it.
 */
package com.dalrator.sdk.ui;

import com.dalrator.sdk.ui.stage.callback.StageMarker;
import com.dalrator.sdk.ui.stage.base.OnlyForVideoActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;

public class StageFactory {

	/**
	 * Holds only the most recently created stage.
	 */
	StageMarker activity;

	private StageMarker createUIViewActivity() {
		activity = new UIViewAcitivity();
		return activity;
	}

	private StageMarker createOnlyForVideoActivity() {
		activity = new OnlyForVideoActivity();
		return activity;
	}

	public StageMarker getUIViewActivity() {
		return createUIViewActivity();
	}
	
	public StageMarker getOnlyForVideoActivity() {
		return createOnlyForVideoActivity();
	}

}
