/*
 * Stand-in for the sign-in SDK, which is a vendor service not served here: called members only.
 */
package com.baidu.sapi2.model;

import java.util.ArrayList;
import java.util.List;

public class SuggestNameResponse {
    public boolean mIsExists;
    public List<String> mSuggestList = new ArrayList<String>();
}
