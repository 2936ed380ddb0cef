package com.ixretra.aircondition.data;

import java.util.List;

/**
 * Reply of QUERY_SHAREFAMILY_MEMBER: "error" 0 (or -2044 for none) and the members' user ids.
 */
public class QueryFamilyMemberResult {
    private int error;
    private List<String> userids;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public List<String> getUserids() {
        return userids;
    }

    public void setUserids(List<String> userids) {
        this.userids = userids;
    }
}
