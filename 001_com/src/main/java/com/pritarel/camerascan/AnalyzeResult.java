package com.pritarel.camerascan;

/** A decoded frame: what the analyzer found in it. */
public class AnalyzeResult<T> {
    private final T result;

    public AnalyzeResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
