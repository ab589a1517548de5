package com.dalrator.sdk.ui.module.dazibao;

/**
 * A tap on a post's text opens its comments, as the comment icon does.
 */
class CommentTextClickListener extends CommentIconClickListener {

    CommentTextClickListener(DazibaoModule.DazibaoAdapter outer, int position) {
        super(outer, position);
    }
}
