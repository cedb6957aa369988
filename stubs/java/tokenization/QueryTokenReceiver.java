// Stand-in for Spyglass's QueryTokenReceiver (the mentions library is not served): answers a query with the keys whose results will follow.
package tokenization;

import java.util.List;

import queries.MentionQueryToken;

public interface QueryTokenReceiver {
    List onQueryTokenReceived(MentionQueryToken queryToken);
}
