package com.ixretra.aircondition.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One value entry of a profile interface: {"idx":1,"in":[type,v1,v2,...]}.
 */
public class BLDevProfileInftsValueInfo {
    private List<Integer> in;

    /** A fresh mutable copy: the type tag first, then the allowed values. */
    public List<Integer> getIn() {
        return new ArrayList<Integer>(in);
    }

    public void setIn(List<Integer> in) {
        this.in = in;
    }
}
