/*
 * Checks two helpers: intercepted returns the very continuation it is given, only retyped to
 * another element type, and getCoroutineSuspended hands out one shared marker object on every
 * call.
 */
package app.compat;

import static org.junit.Assert.assertSame;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;

public class CoroutineIntrinsicsTest {

    @Test
    public void interceptedHandsBackAPlainContinuationAndSuspendedIsOneMarker() {
        // A continuation with an empty context that ignores resumption is enough for an identity
        // check.
        Continuation<Object> any = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };
        Continuation<String> strings = CoroutineIntrinsics.intercepted(any);
        assertSame(any, strings);
        assertSame(CoroutineIntrinsics.getCoroutineSuspended(), CoroutineIntrinsics.getCoroutineSuspended());
    }
}
