/*
 * Unchecked exception that carries another throwable as its cause.
 */
package app.errors;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class WrappedRuntimeException extends RuntimeException {
    /**
     * Message becomes cause.toString(), or null when cause is null.
     */
    public WrappedRuntimeException(@NullableDecl final Throwable cause) {
        super(cause);
    }
}
