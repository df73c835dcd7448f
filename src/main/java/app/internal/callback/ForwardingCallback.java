package app.internal.callback;

import app.app.util.ResultCallback;
import app.internal.core.Result;

/**
 * Completes the delegate with a fixed result once the wrapped operation succeeds,
 * and forwards failures unchanged.
 */
public class ForwardingCallback implements app.internal.core.concurrent.async.listener.AsyncCallback<Void> {

  public final ResultCallback delegate;
  public final Result value;

  public ForwardingCallback(CallbackSource context, ResultCallback delegate, Result value) {
    this.delegate = delegate;
    this.value = value;
  }

  @Override
  public void onSuccess(Void unused) {
    // The Void outcome is discarded; the delegate always receives the result fixed at
    // construction.
    delegate.onSuccess(value);
  }

  @Override
  public void onFailure(Throwable e) {
    // Failures pass through as the same throwable, unwrapped.
    delegate.onFailure(e);
  }
}
