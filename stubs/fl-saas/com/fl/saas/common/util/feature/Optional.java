// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.common.util.feature;

import java.util.function.Consumer;

public final class Optional<T> {
    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> ofNullable(T value) {
        return new Optional<>(value);
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (value != null) consumer.accept(value);
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
