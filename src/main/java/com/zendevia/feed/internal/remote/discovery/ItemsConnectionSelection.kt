/*
 * Selects the contents of a cursor-paged itemsConnection: pageInfo from the shared pageInfo
 * fragment and edges from the feed fragment. It adds the same entries as PageInfoEdgesSelection,
 * which serves the first-page path.
 */
package com.zendevia.feed.internal.remote.discovery

import com.zendevia.gql.GqlMutation

internal class ItemsConnectionSelection(
    private val fragments: DiscoverFeedFragments,
) : Function1<GqlMutation, Unit> {

    override fun invoke(mutation: GqlMutation) {
        mutation.fragment(
            name = "pageInfo",
            fragment = fragments.pageInfoFragment,
        )

        mutation.fragment(
            name = "edges",
            fragment = fragments.feedFragment,
        )
    }
}
