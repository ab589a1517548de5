/*
 * Handles a click on one rating row by asking the owning CommentModule to show its delete dialog.
 * The rating id comes from the owner's ratings list at this listener's position.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.ormdb.entities.CoreData.Ratings;
import com.dalrator.sdk.tools.ClickGuard;

class RatingClickListener implements View.OnClickListener {
  final CommentModule.RatingAdapter outer;
  private final int position;

  RatingClickListener(CommentModule.RatingAdapter ratingAdapter, int position) {
    outer = ratingAdapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // ClickGuard gates the click. The stored position is read against owner.ratings when the click
    // happens, not when the listener is made.
    if (ClickGuard.isClickAllowed()) {
      outer.owner.showDeleteDialog(outer.owner.currentEntry.getItemId(), ((Ratings) outer.owner.ratings.get(position))
          .getRatingId());
    }
  }
}
