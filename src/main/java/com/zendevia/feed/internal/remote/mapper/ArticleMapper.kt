package com.zendevia.feed.internal.remote.mapper

/** The feed's mapper for currency codes (MoneyRemoteMapper maps them inline); it has no members of its own. */
internal class ArticleMapper
