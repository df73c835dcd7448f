/*
 * Two-way completion callback: a Result on success, a Throwable on failure.
 */
package app.app.util;

import app.internal.core.Result;

/** Receives the outcome of an operation. */
public interface ResultCallback {
  void onSuccess(Result result);

  void onFailure(Throwable e);
}
