package com.dalrator.sdk.engine;

import android.content.Context;

import com.dalrator.sdk.handler.RatingResult;
import com.dalrator.sdk.ui.module.CommentModule;

/**
 * Sends a rating of CommentModule (see CommentService).
 */
public class RatingSubmitter {

    public static void submit(RatingResult result, CommentModule module, Context context) {
        CommentService.submitRating(result, module, context);
    }
}
