package rpc.stub;

import java.util.concurrent.Executor;

import com.google.common.base.Preconditions;

import io.grpc.CallCredentials;
import io.grpc.CallOptions;
import io.grpc.Channel;

/**
 * Stubs never change after construction: withCallCredentials and withExecutor build a new stub through
 * newStub with derived options.
 */
public abstract class AbstractStub<S extends AbstractStub<S>> {

    private final Channel channel;
    private final CallOptions callOptions;

    /**
     * Both arguments pass through Preconditions.checkNotNull, with their names, before being stored.
     */
    protected AbstractStub(Channel channel, CallOptions callOptions)
    {
        this.channel = Preconditions.checkNotNull(channel, "channel");
        this.callOptions = Preconditions.checkNotNull(callOptions, "callOptions");
    }

    public final CallOptions getCallOptions()
    {
        return callOptions;
    }
    public final S withCallCredentials(CallCredentials credentials)
    {
        return newStub(channel, callOptions.withCallCredentials(credentials));
    }

    public final S withExecutor(Executor executor)
    {
        return newStub(channel, callOptions.withExecutor(executor));
    }

    /**
     * Subclasses build a stub of their own type S from the given channel and options.
     */
    protected abstract S newStub(Channel channel, CallOptions callOptions);

    /**
     * Factory for creating {@link AbstractStub} instances.
     */
    public interface StubFactory<T extends AbstractStub<T>> {
        T create(Channel channel, CallOptions callOptions);
    }
}
