/*
 * Wraps a shared flow so that each collection routes its values through a new CtaStateCollector
 * around the caller's collector. collect returns the upstream suspension marker unchanged and Unit
 * otherwise.
 */
package com.zendevia.cta.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharedFlow;

public final class CtaFlowWrapper implements Flow {

    public final Flow original;

    public CtaFlowWrapper(SharedFlow original) {
        this.original = original;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object collectResult = original.collect(new CtaStateCollector(collector), continuation);
        // Passing the marker on lets the caller's coroutine resume once the upstream continues.
        if (collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collectResult;
        } else {
            return Unit.INSTANCE;
        }
    }
}
