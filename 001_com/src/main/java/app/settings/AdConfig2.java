/*
 * Process-wide ad settings held in one lazily created instance; callers read and write the public
 * fields directly, and getTimeout normalizes the raw timeout. getInstance is synchronized so that
 * concurrent first calls share one object, but field access has no locking.
 */
package app.settings;

public class AdConfig2 {

    private static AdConfig2 instance;

    public boolean initialized = false;
    public boolean loaded = false;
    public boolean enabled = false;
    public boolean paused = false;

    public String appId = "";
    public String appKey = "";
    public String channel = "";
    public String userId = "";
    public String region = "";

    public boolean debugMode = false;

    /**
     * The default of -1 marks the timeout as unset, and getTimeout then returns -1.
     */
    public int timeout = -1;
    public int splashPlusAutoClose = -1;

    private AdConfig2() {

    }

    public static synchronized AdConfig2 getInstance() {
        if (instance == null) {
            instance = new AdConfig2();
        }
        return instance;
    }

    // Non-positive means unset (-1); otherwise clamped to 3000..30000.
    public int getTimeout() {
        try {
            if (timeout <= 0) {
                return -1;
            }
            // Example: 500 becomes 3000, 45000 becomes 30000, and 10000 passes through unchanged.
            if (timeout < 3000) {
                return 3000;
            }
            if (timeout > 30000) {
                return 30000;
            }
            return timeout;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return timeout;
    }
}
