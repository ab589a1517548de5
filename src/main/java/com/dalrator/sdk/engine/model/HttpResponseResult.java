package com.dalrator.sdk.engine.model;

/**
 * Result of one HTTP call: code 0 for HTTP 200, 1 for anything else, plus the body text (null
 * when the connection failed).
 */
public class HttpResponseResult {

    private int code;
    private String body;

    public HttpResponseResult(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public int getStatusCode() {
        return getCode();
    }

    public int getStatus() {
        return getCode();
    }

    public int getState() {
        return getCode();
    }

    public String getContent() {
        return getBody();
    }

    public String getMessage() {
        return getBody();
    }
}
