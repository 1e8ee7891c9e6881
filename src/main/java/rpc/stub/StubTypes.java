/*
 * Defines the call-option key internal-stub-type and the CallType values stored under it;
 * AsyncStub sets ASYNC.
 */
package rpc.stub;

import io.grpc.CallOptions;

import java.util.logging.Logger;

public final class StubTypes {


    private static final Logger log = Logger.getLogger(StubTypes.class.getName());

    static final CallOptions.Key<CallType> internalStubType = CallOptions.Key.create("internal-stub-type");

    private StubTypes() {
    }

    enum CallType {
        BLOCKING,
        FUTURE,
        ASYNC
    }


}
