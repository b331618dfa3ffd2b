package app.net.callback;

/**
 * Result of an SDK HTTP request: the response body, or why it failed.
 */
public interface HttpCallback {
    void onSuccess(String responseBody);

    void onFailure(Exception e);
}
