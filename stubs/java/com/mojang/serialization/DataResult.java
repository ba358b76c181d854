// Stand-in for DataFixerUpper's DataResult: a codec's outcome, either a value or an error
// message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class DataResult<R> {
    /** The failure side of a result: its message. */
    public static final class Error<R> {
        private final Supplier<String> message;

        private Error(Supplier<String> message) {
            this.message = message;
        }

        public String message() {
            return message.get();
        }

        @Override
        public String toString() {
            return "DataResult.Error[" + message() + "]";
        }
    }

    private final R value;          // set on success
    private final Error<R> failure; // set on error

    private DataResult(R value, Error<R> failure) {
        this.value = value;
        this.failure = failure;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, new Error<>(message));
    }

    public boolean isSuccess() {
        return failure == null;
    }

    /** The value on success, empty on error. */
    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return Optional.ofNullable(failure);
    }

    /** The value, or on error nothing after handing the message to {@code onError}. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (isSuccess()) return Optional.ofNullable(value);
        onError.accept(failure.message());
        return Optional.empty();
    }

    /** The value, or an IllegalStateException with the error message. */
    public R getOrThrow() {
        if (isSuccess()) return value;
        throw new IllegalStateException(failure.message());
    }

    @Override
    public String toString() {
        return isSuccess() ? "DataResult.Success[" + value + "]" : failure.toString();
    }
}
