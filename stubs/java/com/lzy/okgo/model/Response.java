// Stand-in for OkGo 3.x's Response (com.lzy.okgo.model), which no registry serves.
package com.lzy.okgo.model;

/**
 * The outcome of a request handed to a callback: the converted body, or the exception that ended it.
 */
public final class Response<T> {

    private final T body;
    private final Throwable exception;

    private Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    /**
     * @param exception never null; its message is never null either
     */
    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, exception);
    }

    /**
     * @return the body of a successful reply (the reply text for a StringCallback), null after an error
     */
    public T body() {
        return body;
    }

    /**
     * @return what ended a failed request (transport failure, HTTP error status, unreadable body), null
     * after a success
     */
    public Throwable getException() {
        return exception;
    }
}
