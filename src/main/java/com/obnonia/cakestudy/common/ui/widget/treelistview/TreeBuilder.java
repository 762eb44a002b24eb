package com.obnonia.cakestudy.common.ui.widget.treelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的构建器: builds a new tree in the manager from nodes given in display (depth-first) order
 * with their levels.
 */
public class TreeBuilder<T> {

	private final InMemoryTreeStateManager<T> manager;

	/**
	 * The last node added at each level: lastAtLevel.get(i) is the parent of a node at level i + 1.
	 */
	private final List<T> lastAtLevel = new ArrayList<T>();

	/**
	 * Empties the manager: the builder always starts a new tree.
	 */
	public TreeBuilder(InMemoryTreeStateManager<T> manager) {
		this.manager = manager;
		manager.clear();
	}

	/**
	 * Level 0 adds a top-level node, the last level + 1 a child of the last node, a lower level a
	 * sibling of the last node at that level. A deeper level has no parent and is refused.
	 */
	public void sequentiallyAddNextNode(T id, int level) {
		if (level < 0 || level > lastAtLevel.size()) {
			throw new TreeConfigurationException("Node " + id + " has level " + level
					+ " but the last node added has level " + (lastAtLevel.size() - 1));
		}
		manager.addNode(level == 0 ? null : lastAtLevel.get(level - 1), id);
		while (lastAtLevel.size() > level) {
			lastAtLevel.remove(lastAtLevel.size() - 1);
		}
		lastAtLevel.add(id);
	}
}
