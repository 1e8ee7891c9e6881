/*
 * Checks that AsyncStub.newAsyncStub marks its stub's call options with the ASYNC call type. It
 * also checks that withExecutor returns a new stub that carries the executor and keeps that mark.
 */
package rpc.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.MethodDescriptor;
import java.util.concurrent.Executor;
import org.junit.Test;

public class AsyncStubTest {

    /**
     * Only newStub is overridden, with a plain constructor call, so copies differ from the
     * original only in channel and options.
     */
    static final class TestStub extends AsyncStub<TestStub> {
        TestStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected TestStub newStub(Channel channel, CallOptions callOptions) {
            return new TestStub(channel, callOptions);
        }
    }

    private static final Channel CHANNEL = new Channel() {
        @Override
        public <Q, R> ClientCall<Q, R> newCall(MethodDescriptor<Q, R> method, CallOptions options) {
            // No RPC is ever started, since only the call options are inspected, so newCall fails
            // loudly if it is reached.
            throw new UnsupportedOperationException();
        }

        @Override
        public String authority() {
            return "test";
        }
    };

    @Test
    public void newAsyncStubCarriesAsyncTypeAndWithExecutorKeepsIt() {
        TestStub stub = AsyncStub.newAsyncStub(TestStub::new, CHANNEL);
        assertEquals(StubTypes.CallType.ASYNC, stub.getCallOptions().getOption(StubTypes.internalStubType));
        Executor executor = Runnable::run;
        TestStub derived = stub.withExecutor(executor);
        assertNotSame(stub, derived);
        assertEquals(executor, derived.getCallOptions().getExecutor());
        assertEquals(StubTypes.CallType.ASYNC, derived.getCallOptions().getOption(StubTypes.internalStubType));
    }
}
