/*
 * Flow of LivestreamProductDisableEvent values built on EntityUpdateFlow, forming a three-stage
 * chain. ChannelConnFlow items pass the ToggleEventFilter first, then the ProductDisableMapper
 * made here from the downstream collector and the ProductDataSourceImpl.
 */
package com.zendevia.channelconn.internal.product;

import com.zendevia.channelconn.internal.entity.EntityUpdateFlow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProductUpdateFlow implements Flow<com.zendevia.channelconn.product.LivestreamProductDisableEvent> {
    public final ProductDataSourceImpl productMapper;
    public final Flow upstream;

    public ProductUpdateFlow(EntityUpdateFlow flow, ProductDataSourceImpl productMapper) {
        this.upstream = flow;
        this.productMapper = productMapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation $continuation) {
        // Collecting here starts collection of EntityUpdateFlow and, through it, of the
        // ChannelConnFlow; Unit is returned when nothing suspends.
        Object collect = this.upstream.collect(new ProductDisableMapper(collector, this.productMapper), $continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
