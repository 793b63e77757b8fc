/*
 * Flow of List<LivestreamProduct> values read straight from a ChannelConnFlow. A
 * ProductUpdateFilter holding the downstream collector and the ProductDataSourceImpl receives each
 * upstream item.
 */
package com.zendevia.channelconn.internal.product;

import com.zendevia.channelconn.internal.ChannelConnFlow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProductFlow implements Flow<java.util.List<com.zendevia.channelconn.product.LivestreamProduct>> {
    public final ProductDataSourceImpl productMapper;
    public final Flow upstream;

    public ProductFlow(ChannelConnFlow flow, ProductDataSourceImpl productMapper) {
        this.upstream = flow;
        this.productMapper = productMapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation $continuation) {
        // The suspension marker goes back to the caller so it can resume later; a collect that has
        // already completed returns Unit instead.
        Object collect = this.upstream.collect(new ProductUpdateFilter(collector, this.productMapper), $continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
