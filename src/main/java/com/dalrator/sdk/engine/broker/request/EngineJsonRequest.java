/*
 * Sends a stored engine message as the UTF-8 body of a post, after the common headers, with the
 * content taken from AppUtils.getMessageContent for the request.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.tools.DebugLog;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class EngineJsonRequest extends BaseRequest {

    EngineEvent request;

    public EngineJsonRequest(EngineEvent request) {
        this.request = request;
    }

    @Override
    public void applyHeaders(HttpPost post, Long memberId) {
        // Headers are applied first, so they are present even when no body is set below.
        super.applyHeaders(post, memberId);
        try {
            String messageContent = AppUtils.getMessageContent(request);
            if (null == messageContent) {
                // No content to send: drop the stored message
                EngineCore.userMessageDao.deleteByKey(request.getKey());
            } else {
                // Only this branch sets an entity; in the other one the post carries no body.
                StringEntity se = new StringEntity(messageContent, "UTF-8");
                post.setEntity(se);
                DebugLog.log("解析测试", "post之前的Json:" + messageContent);
            }
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }
}
