/*
 * Selects the contents of the first-page itemsConnection, taking pageInfo and edges from
 * DiscoverFeedFragments. It mirrors ItemsConnectionSelection, so editing one without the other
 * makes first and later pages return different shapes.
 */
package com.zendevia.feed.internal.remote.discovery

import com.zendevia.gql.GqlMutation

internal class PageInfoEdgesSelection(
    private val fragments: DiscoverFeedFragments
) : Function1<GqlMutation, Unit> {

    override fun invoke(mutation: GqlMutation) {
        mutation.fragment(
            name = "pageInfo",
            fragment = fragments.pageInfoFragment
        )

        mutation.fragment(
            name = "edges",
            fragment = fragments.feedFragment
        )
    }

}
