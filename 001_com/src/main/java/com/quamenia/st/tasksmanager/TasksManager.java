/*
 * Provides a shared instance, created when the holder class is first used, that runs submitted
 * tasks one at a time on a single background HandlerThread. execute() drops null tasks and wraps
 * each task in its own catch that logs any Throwable, so a failing task does not stop later ones.
 */
package com.quamenia.st.tasksmanager;

import com.quamenia.st.log.LogUtils;

public class TasksManager {
    public final BackgroundThreadExecutor backgroundExecutor;

    public static class TasksManagerWrapper {
        public static final TasksManager instance = new TasksManager(0);

        private TasksManagerWrapper() {}
    }

    public static TasksManager getInstance() {
        return TasksManagerWrapper.instance;
    }

    // 参数未使用
    public TasksManager(int i) {
        this();
    }

    private TasksManager() {
        new MainThreadExecutor();
        this.backgroundExecutor = new BackgroundThreadExecutor();
    }

    public final void execute(final Runnable task) {
        if (task == null) {
            return;
        }
        backgroundExecutor.execute(
                () -> {
                    try {
                        task.run();
                    } catch (Throwable t) {
                        LogUtils.error("TasksManager", t);
                    }
                });
    }
}
