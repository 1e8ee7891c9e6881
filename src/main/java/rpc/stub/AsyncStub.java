/*
 * Base for stubs whose factories receive call options tagged with the ASYNC call type.
 * newAsyncStub starts from CallOptions.DEFAULT, while newAsyncStubWithOptions keeps the caller's
 * options and adds the tag.
 */
package rpc.stub;

import io.grpc.CallOptions;
import io.grpc.Channel;

public abstract class AsyncStub<S extends AsyncStub<S>> extends AbstractStub<S> {
    protected AsyncStub(Channel channel, CallOptions callOptions) {
        super(channel, callOptions);
    }

    public static <T extends AbstractStub<T>> T newAsyncStub(AbstractStub.StubFactory<T> factory, Channel channel) {
        return newAsyncStubWithOptions(factory, channel, CallOptions.DEFAULT);
    }

    /**
     * The factory only ever receives options passed through withOption with StubTypes.internalStubType and
     * CallType.ASYNC.
     */
    public static <T extends AbstractStub<T>> T newAsyncStubWithOptions(AbstractStub.StubFactory<T> factory, Channel channel, CallOptions callOptions)
    {
        return factory.create(channel, callOptions.withOption(StubTypes.internalStubType, StubTypes.CallType.ASYNC));
    }
}
