/*
 * Runs a database query picked by kind and returns its list, or null for an unknown kind; kind 1
 * returns the root user's hashtags, in title order, whose title contains the query passed in arg.
 */
package ta;

import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.HashTag_;
import com.calmemex.android.database.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.objectbox.query.QueryBuilder;
import md.BaseEntity;

/** Background loads whose case is picked by kind. */
public final class HashTagSearchRequest implements Callable<List> {
    public final Object arg;
    public final int kind;

    public HashTagSearchRequest(Object arg, int kind) {
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public final List call() {
        switch (kind) {
            case 1: {
                // HashTagList: the account's hashtags (by title) whose title holds the query.
                String query = (String) arg;
                QueryBuilder<HashTag> builder = BaseEntity.query(HashTag.class);
                // Keyed by the root user's id, not the current user's own id.
                builder.equal(HashTag_.userId, User.getCurrentUser().getRootUser().id);
                builder.order(HashTag_.title);
                List<HashTag> found = new ArrayList<>();
                // A null query keeps every tag; otherwise the case-sensitive contains test drops
                // null titles, so query "ca" keeps "cafe" but not "Cat".
                for (HashTag hashTag : builder.build().find())
                    if (query == null || (hashTag.title != null && hashTag.title.contains(query)))
                        found.add(hashTag);
                return found;
            }
            default:
                return null;
        }
    }
}
