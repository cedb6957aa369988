// Stand-in for Spyglass's QueryTokenReceiver (the mentions library is not served): answers a query with the keys whose results will follow.
package com.linkedin.android.spyglass.tokenization.interfaces;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.List;

public interface QueryTokenReceiver {
    List onQueryReceived(QueryToken queryToken);
}
