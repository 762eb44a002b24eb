/*
 * Unchecked exception for adding a node that the tree already holds; its message carries the text
 * of both nodes.
 */
package com.obnonia.cakestudy.common.ui.widget.treelistview;

/**
 * 节点已经在树中的exception
 */
public class NodeAlreadyInTreeException extends RuntimeException {

	private static final long serialVersionUID = 8825928995484390664L;

	/**
	 * 构造函数
	 * @param node 当前的节点
	 * @param oldNode 旧的节点
	 */
	public NodeAlreadyInTreeException(String node,String oldNode) {
         // String concatenation prints a null node or oldNode as "null" instead of failing.
         super("The node has already been added to the tree: " + node 
     	        + ". Old node is:" + oldNode);
	}
}
