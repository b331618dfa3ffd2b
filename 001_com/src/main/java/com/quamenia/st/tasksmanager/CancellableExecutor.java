package com.quamenia.st.tasksmanager;

import java.util.concurrent.Executor;

/**
 * A marker interface for the SDK's executors. It adds nothing to the {@link Executor} contract.
 *
 * @see Executor
 */
public interface CancellableExecutor extends Executor {}
