/*
 * Negative-button handler for the collection delete dialog: it closes the dialog, unless
 * ClickGuard refuses the click, and leaves the favourites unchanged.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class CollectionCancelListener implements DialogInterface.OnClickListener{
	
	
	final  CollectionModule  owner;

	CollectionCancelListener(CollectionModule collectionModule){
		this.owner=collectionModule;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!ClickGuard.isClickAllowed())
			return;
		dialog.dismiss();
	}

}
