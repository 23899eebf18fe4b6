/*
 * Static helpers that pass their arguments straight on to FlowFactory and IterableBase: one builds
 * a flow from a source and scope context, one turns a flow into an Iterable, and one applies a
 * context to a flow.
 */
package app.iterables;

import functions.FlowSource;
import functions.ScopeContext;

import org.jetbrains.annotations.NotNull;

public final class IterablesKt extends IterableBase {

    @NotNull
    public static FlowType createFlow(@NotNull FlowSource onResult,
            @NotNull ScopeContext resultClass) {
        return FlowFactory.createFlow(onResult, resultClass);
    }

    @NotNull
    public static Iterable asIterable(@NotNull FlowType it) {
        return IterableBase.toIterable(it);
    }

    @NotNull
    public static FlowType withContext(@NotNull FlowType flow,
            @NotNull ScopeContext context) {
        return IterableBase.applyContext(flow, context);
    }
}
