/*
 * Both check methods return without throwing, which the X509TrustManager contract treats as the
 * chain passing, and getAcceptedIssuers returns null rather than an array. The constructor only
 * stores the given factory.
 */
package com.dalrator.sdk.engine.broker.request;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// Accepts every certificate chain without checking it
class TrustAllManager implements X509TrustManager {

    final TrustAllSocketFactory socket;

    TrustAllManager(TrustAllSocketFactory soc) {
        super();
        socket = soc;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

}
