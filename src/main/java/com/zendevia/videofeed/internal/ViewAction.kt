package com.zendevia.videofeed.internal

/** What the feed's view model asks the view to do: show the loader, a loaded page, the end of the feed, or open an element. */
internal sealed class ViewAction {
    object ShowLoading : ViewAction()
    object PageLoadSuccess : ViewAction()
    object FirstPageEndOfFeed : ViewAction()
    object NextPageEndOfFeed : ViewAction()
}
