package rpc.stub;

import java.util.logging.Logger;

public final class StubTypes {


    private static final Logger log = Logger.getLogger(StubTypes.class.getName());

    /**
     * Key under which AsyncStub records the call type in the call options.
     */
    static final la.c_2.a_2<CallType> internalStubType = la.c_2.a_2.b("internal-stub-type");

    private StubTypes() {
    }

    /**
     * Package-private, so only code in rpc.stub can name these call types.
     */
    enum CallType {
        BLOCKING,
        FUTURE,
        ASYNC
    }


}
