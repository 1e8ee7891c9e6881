package app.compat;

import static org.junit.Assert.assertSame;

import app.flow.Publisher;
import org.junit.Test;

public class FlowAdaptersTest {

    @Test
    public void adaptHandsBackThePublisherAndDefaultIsOneMarker() {
        Publisher<Object> any = new Publisher<Object>() { };
        Publisher<String> strings = FlowAdapters.adapt(any);
        assertSame(any, strings);
        assertSame(FlowAdapters.createDefault(), FlowAdapters.createDefault());
    }
}
