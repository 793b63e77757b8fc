/*
 * Flow of LivestreamProductHighlightEvent values on top of EntityFlow. The HighlightEventFilter
 * handles each item before the ProductHighlightMapper sees it; that mapper is built here from the
 * downstream collector and the ProductDataSourceImpl.
 */
package com.zendevia.channelconn.internal.product;

import com.zendevia.channelconn.internal.entity.EntityFlow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProductEntityFlow implements Flow<com.zendevia.channelconn.product.LivestreamProductHighlightEvent> {
    public final ProductDataSourceImpl productMapper;
    public final Flow upstream;

    public ProductEntityFlow(EntityFlow flow, ProductDataSourceImpl productMapper) {
        this.upstream = flow;
        this.productMapper = productMapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation $continuation) {
        // Collecting this flow collects the EntityFlow, which in turn collects its
        // ChannelConnFlow, so suspension passes up through both.
        Object collect = this.upstream.collect(new ProductHighlightMapper(collector, this.productMapper), $continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
