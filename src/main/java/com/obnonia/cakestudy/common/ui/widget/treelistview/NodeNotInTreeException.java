/*
 * Unchecked exception for a node that the tree does not hold; it names that node in its message,
 * and a null node shows as "null".
 */
package com.obnonia.cakestudy.common.ui.widget.treelistview;

/**
 * 树中节点不存在的异常
 */
public class NodeNotInTreeException  extends RuntimeException {

	private static final long serialVersionUID = 1L;

	 /**
     * 构造函数
     * @param node 当前的节点
     */
    public NodeNotInTreeException(String node) {
		super("The tree does not contain the node specified: " + node);
	}
}
