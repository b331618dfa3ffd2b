package com.quadalio;

/**
 * The hooks a {@link MraidAdView}'s page forwards to its owner (see {@link AdWebViewCallback}).
 */
public interface WebViewCallback extends AdWebViewCallback {
}
