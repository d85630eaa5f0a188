package com.chad.library.adapter.base.entity.node;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's NodeFooterImp: a node with a footer node.
 */
public interface NodeFooterImp {
    BaseNode getFooterNode();
}
