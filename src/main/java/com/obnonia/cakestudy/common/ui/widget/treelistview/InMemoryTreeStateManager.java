package com.obnonia.cakestudy.common.ui.widget.treelistview;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存中的树状态: parent and children of each node, which nodes are expanded, and the list of
 * visible nodes in display order. A null id stands for the (invisible) root above the top level.
 */
public class InMemoryTreeStateManager<T> {

	private static class Node<T> {
		final T id;
		final Node<T> parent;
		final int level;
		final List<Node<T>> children = new ArrayList<Node<T>>();
		boolean expanded = true;

		Node(T id, Node<T> parent, int level) {
			this.id = id;
			this.parent = parent;
			this.level = level;
		}
	}

	private final Node<T> root = new Node<T>(null, null, -1);
	private final Map<T, Node<T>> allNodes = new HashMap<T, Node<T>>();
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
	private List<T> visibleListCache;

	private Node<T> getNode(T id) {
		if (id == null) {
			return root;
		}
		Node<T> node = allNodes.get(id);
		if (node == null) {
			throw new NodeNotInTreeException(id.toString());
		}
		return node;
	}

	/**
	 * Adds newChild as the last child of parent (null: a top-level node).
	 */
	public void addNode(T parent, T newChild) {
		Node<T> old = allNodes.get(newChild);
		if (old != null) {
			throw new NodeAlreadyInTreeException(newChild.toString(), old.id.toString());
		}
		Node<T> parentNode = getNode(parent);
		Node<T> node = new Node<T>(newChild, parentNode, parentNode.level + 1);
		parentNode.children.add(node);
		allNodes.put(newChild, node);
		internalDataSetChanged();
	}

	public void clear() {
		root.children.clear();
		allNodes.clear();
		internalDataSetChanged();
	}

	public List<T> getChildren(T parent) {
		List<T> ids = new ArrayList<T>();
		for (Node<T> child : getNode(parent).children) {
			ids.add(child.id);
		}
		return ids;
	}

	public void expandDirectChildren(T id) {
		getNode(id).expanded = true;
		internalDataSetChanged();
	}

	/**
	 * Collapses the node and everything below it, so a later expandDirectChildren shows only its
	 * direct children. A null id collapses the whole tree down to the top level.
	 */
	public void collapseChildren(T id) {
		Node<T> node = getNode(id);
		collapse(node);
		root.expanded = true;
		internalDataSetChanged();
	}

	private void collapse(Node<T> node) {
		node.expanded = false;
		for (Node<T> child : node.children) {
			collapse(child);
		}
	}

	public TreeNodeInfo<T> getNodeInfo(T id) {
		Node<T> node = getNode(id);
		boolean visible = true;
		for (Node<T> p = node.parent; p != null; p = p.parent) {
			visible &= p.expanded;
		}
		boolean hasChildren = !node.children.isEmpty();
		return new TreeNodeInfo<T>(id, node.level, hasChildren, visible, hasChildren && node.expanded);
	}

	public List<T> getVisibleList() {
		if (visibleListCache == null) {
			visibleListCache = new ArrayList<T>();
			addVisible(root, visibleListCache);
		}
		return visibleListCache;
	}

	private void addVisible(Node<T> node, List<T> list) {
		if (!node.expanded) {
			return;
		}
		for (Node<T> child : node.children) {
			list.add(child.id);
			addVisible(child, list);
		}
	}

	/**
	 * The node shown after id, or null when id is the last visible node or is hidden.
	 */
	public T getNextVisible(T id) {
		getNode(id);
		List<T> visible = getVisibleList();
		int index = visible.indexOf(id);
		if (index < 0 || index + 1 >= visible.size()) {
			return null;
		}
		return visible.get(index + 1);
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	private void internalDataSetChanged() {
		visibleListCache = null;
		for (DataSetObserver observer : observers) {
			observer.onChanged();
		}
	}
}
