/*
 * Immutable snapshot of one tree node: its id, its depth, and whether it has children, is expanded
 * and is visible. The constructor takes visible before expanded, which is the reverse of the field
 * order, so callers must pass them in that order.
 */
package com.obnonia.cakestudy.common.ui.widget.treelistview;

/**
 * 树结构节点信息
 */
public class TreeNodeInfo<T> {

    private final T id;   // 唯一标示
    private final int level;  // 节点所处的层级
    private final boolean hasChildren; // 是否有子节点
    private final boolean expanded; // 是否展开
    private final boolean visible;   // 是否可见

    public TreeNodeInfo(T id, int level, boolean hasChildren, boolean visible, boolean expanded) {
        this.id = id;
        this.level = level;
        this.hasChildren = hasChildren;
        this.visible = visible;
        this.expanded = expanded;
    }

    public T getId() {
        return id;
    }
    public int getLevel() {
        return level;
    }
    public boolean hasChildren() {
        return hasChildren;
    }
    public boolean isExpanded() {
        return expanded;
    }
    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        // The hasChildren flag is printed under the label withChildren.
        return "TreeNodeInfo [id=" + id + ", level=" + level + ", withChildren=" + hasChildren + ", visible=" + visible
                + ", expanded=" + expanded + "]";
    }
}
