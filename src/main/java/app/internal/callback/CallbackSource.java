package app.internal.callback;

/** The object a ForwardingCallback was created for. */
public interface CallbackSource {}
