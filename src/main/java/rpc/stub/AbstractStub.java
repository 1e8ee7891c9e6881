package rpc.stub;

import java.util.concurrent.Executor;

import l6.l_2;

import la.d_2;

/**
 * Stubs never change after construction: withOption and withExecutor build a new stub through
 * newStub with derived options.
 */
public abstract class AbstractStub<S extends AbstractStub<S>> {

    private final d_2 channel;
    private final la.c_2 callOptions;

    /**
     * Both arguments pass through l_2.o, with their names, before being stored.
     */
    protected AbstractStub(d_2 channel, la.c_2 callOptions)
    {
        this.channel = l_2.o(channel, "channel");
        this.callOptions = l_2.o(callOptions, "callOptions");
    }

    public final la.c_2 getCallOptions()
    {
        return callOptions;
    }
    public final S withOption(la.b_2 option)
    {
        return newStub(channel, callOptions.k(option));
    }

    public final S withExecutor(Executor executor)
    {
        return newStub(channel, callOptions.m(executor));
    }

    /**
     * Subclasses build a stub of their own type S from the given channel and options.
     */
    protected abstract S newStub(d_2 channel, la.c_2 callOptions);

    /**
     * Factory for creating {@link AbstractStub} instances.
     */
    public interface StubFactory<T extends AbstractStub<T>> {
        T create(d_2 channel, la.c_2 callOptions);
    }
}
