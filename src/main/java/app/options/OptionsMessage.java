/*
 * Defines a protobuf lite message with a single repeated field of Option messages, plus a builder
 * that appends to it. Built messages expose their list read-only. The Builder calls copyOnWrite on
 * its working instance, then the private addAllOptions, which swaps an unmodifiable list for a
 * mutable copy before adding. The protobuf runtime obtains new instances, builders, field layout
 * and the parser through dynamicMethod, all based on the one default instance registered when the
 * class loads.
 */
package app.options;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.util.Collections;
import java.util.List;

public final class OptionsMessage
        extends GeneratedMessageLite<OptionsMessage, OptionsMessage.Builder> implements MessageLiteOrBuilder {

    /**
     * Shared empty message that newBuilder and the parser start from, so it must never be
     * modified.
     */
    private static final OptionsMessage DEFAULT_INSTANCE;
    private static volatile Parser<OptionsMessage> PARSER;
    public static final int OPTIONS_FIELD_NUMBER = 1;
    /**
     * Starts as the shared empty list, which cannot be modified, so every add path must call
     * ensureOptionsIsMutable first.
     */
    private Internal.ProtobufList<Option> options_ = emptyProtobufList();

    static {
        DEFAULT_INSTANCE = new OptionsMessage();
        GeneratedMessageLite.registerDefaultInstance(OptionsMessage.class, DEFAULT_INSTANCE);
    }

    private OptionsMessage() {
    }

    private void addAllOptions(Iterable<? extends Option> values) {
        ensureOptionsIsMutable();
        AbstractMessageLite.addAll(values, options_);
    }

    /**
     * Copies only when the list is not modifiable, so later adds keep using the same mutable list
     * instead of copying again.
     */
    private void ensureOptionsIsMutable() {
        Internal.ProtobufList<Option> tmp = options_;
        if (!tmp.isModifiable()) {
            options_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public static OptionsMessage.Builder newBuilder() {
        return (OptionsMessage.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public List<Option> getOptionsList() {
        return options_;
    }

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new OptionsMessage();
            case NEW_BUILDER:
                return new OptionsMessage.Builder();
            case BUILD_MESSAGE_INFO:
                // The runtime pairs the field named options_ with Option as the element type of
                // the repeated field.
                Object[] objects = new Object[]{"options_", Option.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile field: the second read inside the lock
                // means at most one parser is ever stored.
                Parser<OptionsMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (OptionsMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized, and the matching set request is
                // ignored.
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder<OptionsMessage, OptionsMessage.Builder>
            implements MessageLiteOrBuilder {

        private Builder() {
            super(OptionsMessage.DEFAULT_INSTANCE);
        }

        public OptionsMessage.Builder addAllOptions(Iterable<? extends Option> values) {
            // Makes the builder's instance a private copy first, so messages already built from
            // this builder are not changed by the add.
            copyOnWrite();
            ((OptionsMessage) instance).addAllOptions(values);
            return this;
        }

        public List<Option> getOptionsList() {
            // Wrapped so callers cannot change the list directly and skip copyOnWrite.
            return Collections.unmodifiableList(
                    ((OptionsMessage) instance).getOptionsList());
        }
    }
}
