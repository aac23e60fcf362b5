/*
 * Singleton whose handleFailure only writes a debug log entry under the tag FallbackManager; it
 * changes no state.
 */
package unnamed;

/**
 * 激活失败时的兜底：记录失败，启动流程照常继续
 */
public final class FallbackManager {

    private static final FallbackManager INSTANCE = new FallbackManager();

    private FallbackManager() {
    }

    public static FallbackManager getInstance() {
        return INSTANCE;
    }

    public void handleFailure() {
        Logger.log("FallbackManager", "activation failed, the launch goes on without it");
    }
}
