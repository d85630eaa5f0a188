/*
 * A node for an expandable tree list: it holds its child nodes, a lastModified time, a checked
 * flag and an optional item node, and it reports no footer.
 */
package com.solrenia.seach.model.node;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 一级节点数据
 */
public class RootNode extends BaseExpandNode implements NodeFooterImp {


    private BaseNode itemNode;

    private List<BaseNode> childNode;

    private long lastModified;

    boolean checked = false;

    /**
     * Wraps the single child in a new ArrayList, so the list can still grow later.
     */
    public RootNode(BaseNode childNode,long lastModified) {
        this.childNode = new ArrayList<>();
        this.childNode.add(childNode);

        this.lastModified = lastModified;
    }


    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up in this
     * node.
     */
    public RootNode(List<BaseNode> childNode, long lastModified) {
        this.childNode = childNode;
        this.lastModified = lastModified;
    }



    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    public BaseNode getItemNode() {
        return itemNode;
    }


    public void setItemNode(BaseNode itemNode) {
        this.itemNode = itemNode;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void  setChecked(boolean isChecked){
        this.checked = isChecked;
    }

    /**
     * Always null: this node has no footer node.
     */
    @Nullable
    @Override
    public BaseNode getFooterNode() {
        return null;
    }

    public  long getLastModified(){
        return  this.lastModified;
    }
}
