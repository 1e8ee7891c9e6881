package app.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Parent of the SequenceUtils facade: operations on a sequence. */
public class SequenceOps {
    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        List<T> list = new ArrayList<>();
        for (Iterator<? extends T> it = sequence.iterator(); it.hasNext(); ) {
            list.add(it.next());
        }
        return list;
    }
}
