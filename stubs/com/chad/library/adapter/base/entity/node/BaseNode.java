package com.chad.library.adapter.base.entity.node;

import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseNode: a tree node and its children.
 */
public abstract class BaseNode {
    public abstract List<BaseNode> getChildNode();
}
