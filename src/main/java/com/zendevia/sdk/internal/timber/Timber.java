/*
 * Holds static logging state: a root tree, a mutable tree list, and a volatile array.
 */
package com.zendevia.sdk.internal.timber;

import java.util.ArrayList;
import java.util.List;

public abstract class Timber {

    public static final BroadcastLogTree ROOT = new BroadcastLogTree();
    public static final List<LogTree> TREE_OF_SOULS = new ArrayList<>();
    public static volatile LogTree[] trees = new LogTree[0];
}
