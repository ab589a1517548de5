package com.dalrator.sdk.tools.share.channel;

/**
 * Base class for share targets
 */
public class ShareTargetBase {
}
