package ads.bid;

import ads.error.BidError;

import tech.jalvalor.cracklertbsdk.bidmanager.data.response.BidResponse;

/**Callbacks for a bid request.*/
public interface BidListener {

    /**
     * onBidLoaded receives the response; onFailed receives the BidError.
     */
    void onBidLoaded(BidResponse bidResponse);

    void onFailed(BidError error);

}
