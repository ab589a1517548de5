/*
 * Toggles the like state of the item at the captured position, updating the icon in the captured
 * holder, recording the new state with the module, and then playing the like animation.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;

    class LikeClickListener implements View.OnClickListener {
        final DazibaoModule.DazibaoAdapter outer;

        private final int position;
        private final ItemViewHolder holder;

        LikeClickListener(DazibaoModule.DazibaoAdapter outer, int position, ItemViewHolder holder) {
            this.outer = outer;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (ClickGuard.canClick()) {
                // isLiked decides the direction: a liked item gets the dianzan_no drawable and is
                // set to unliked, and an unliked item gets dianzan_yes and is set to liked.
                if (outer.module.isLiked(outer.module.items.get(position))) {
                    holder.likeIcon.setImageResource(ResourceIndex
                            .lookupId("R.drawable.dianzan_no"));
                    outer.module.setLiked(false, outer.module.items
                            .get(position));
                } else {
                    holder.likeIcon.setImageResource(ResourceIndex
                            .lookupId("R.drawable.dianzan_yes"));
                    outer.module.setLiked(true, outer.module.items.get(position));
                }
                // The animation is loaded and started after either branch, so both liking and
                // unliking animate the icon.
                Animation anim = AnimationUtils.loadAnimation(outer.context,
                        ResourceIndex.lookupId("R.anim.dianzan_anim"));
                holder.likeIcon.startAnimation(anim);
            }

        }
    }
