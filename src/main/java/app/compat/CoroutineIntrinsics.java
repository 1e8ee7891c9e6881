/*
 * Gives Java code access to the Kotlin coroutine intrinsics intercepted and COROUTINE_SUSPENDED.
 * getCoroutineSuspended returns the marker value that a suspending function returns to signal that
 * it suspended.
 */
package app.compat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Static-only facade; each method forwards its arguments unchanged to another class.
 */
public final class CoroutineIntrinsics {
  public static <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
    return IntrinsicsKt.intercepted(continuation);
  }

  public static Object getCoroutineSuspended() {
    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
  }
}
