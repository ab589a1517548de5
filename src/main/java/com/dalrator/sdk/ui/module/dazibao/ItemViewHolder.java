/*
 * Holds references to the views of one item row, along with the PictureGridAdapter for that row's
 * picture grid; it has no behaviour of its own.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.widget.ImageView;

import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.view.DalratorGridView;
import com.dalrator.sdk.ui.view.TextView_Login;

    public class ItemViewHolder {
        /**
         * This is the adapter paired with gridView for this row.
         */
        public PictureGridAdapter adapter;

        public TextView_Login contentView;
        public SpotliveImageView pictureView;
        public DalratorGridView gridView;
        public TextView_Login nameView;
        public TextView_Login commentCountView;
        public TextView_Login likeCountView;

        public TextView_Login timeView;
        public ImageView commentIcon;
        public ImageView likeIcon;
        public ImageView replyIcon;
        public TextView_Login replyCountView;

        public ImageView shareIcon;
        public ImageView deleteIcon;
    }
