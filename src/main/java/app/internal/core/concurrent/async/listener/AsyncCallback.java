/*
 * Generic listener that receives either the typed value or the failure's Throwable.
 */
package app.internal.core.concurrent.async.listener;

/** Completion listener of an asynchronous operation. */
public interface AsyncCallback<T> {
  void onSuccess(T value);

  void onFailure(Throwable e);
}
