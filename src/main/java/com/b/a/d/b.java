/*
 * When the reader is a g, the work goes to its o(); otherwise the stored peek code 13, 12 or 14
 * becomes 9, 8 or 10, and any other code throws.
 */
package com.b.a.d;

import com.b.a.b.a.g;
import com.b.a.b.u;

final class b extends u {
    b() {
    }

    @Override
    public void a(a reader) {
        if (reader instanceof g) {
            ((g) reader).o();
            return;
        }
        int peeked = reader.i;
        // A stored code of 0 is first replaced by one computed through access$4000, so the mapping
        // below always sees a computed code.
        if (peeked == 0) {
            peeked = a.access$4000(reader);
        }
        if (peeked == 13) {
            reader.i = 9;
        } else if (peeked == 12) {
            reader.i = 8;
        } else if (peeked == 14) {
            reader.i = 10;
        } else {
            // The message takes its text and position from the reader's f(), u() and v().
            throw new IllegalStateException("Expected a name but was " + reader.f() + "  at line " + reader.u() + " column " + reader.v());
        }
    }
}
