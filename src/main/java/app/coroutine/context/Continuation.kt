package app.coroutine.context

/**
 * A suspended computation that resumes with a value of type T; the type a ContinuationInterceptor
 * wraps and releases.
 */
public interface Continuation<in T>
