package rpc.stub;

import la.d_2;

/**
 * Base for stubs whose calls go out tagged with CallType.ASYNC.
 */
public abstract class AsyncStub<S extends AsyncStub<S>> extends AbstractStub<S> {
    protected AsyncStub(d_2 channel, la.c_2 callOptions) {
        super(channel, callOptions);
    }

    public static <T extends AbstractStub<T>> T newAsyncStub(AbstractStub.StubFactory<T> factory, d_2 channel) {
        return newAsyncStubWithOptions(factory, channel, la.c_2.k);
    }

    /**
     * The factory only ever receives options passed through p with StubTypes.internalStubType and
     * CallType.ASYNC.
     */
    public static <T extends AbstractStub<T>> T newAsyncStubWithOptions(AbstractStub.StubFactory<T> factory, d_2 channel, la.c_2 callOptions)
    {
        return factory.create(channel, callOptions.p(StubTypes.internalStubType, StubTypes.CallType.ASYNC));
    }
}
