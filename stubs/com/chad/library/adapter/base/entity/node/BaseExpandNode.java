package com.chad.library.adapter.base.entity.node;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseExpandNode: a node that can fold its children.
 */
public abstract class BaseExpandNode extends BaseNode {
}
