// Stand-in for the vendor SDK cn.com.broadlink.*, written from the app's calls.
package cn.com.broadlink.sdk.data.controller;

import java.util.ArrayList;
import java.util.List;

public class BLStdData {
    // Parallel lists: the values of params[i] are vals[i].
    private List<String> params = new ArrayList<>();
    private List<List<Value>> vals = new ArrayList<>();

    public List<String> getParams() { return params; }
    public List<List<Value>> getVals() { return vals; }

    public static class Value<T> {
        private int idx;
        private T val;

        public int getIdx() { return idx; }
        public void setIdx(int idx) { this.idx = idx; }
        public T getVal() { return val; }
        public void setVal(T val) { this.val = val; }
    }
}
