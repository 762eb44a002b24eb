/*
 * Base for knowledge-point tree nodes. Id, name and the optional flag are held here, while
 * subclasses supply their children array and level. K lets getChildren return the concrete node
 * type.
 */
package com.obnonia.cakestudy.common.data;

/**
 * 知识点树节点的基类
 *
 * @param <K> 子节点类型
 */
public abstract class BaseKeypoint<K extends BaseKeypoint<K>> extends BaseData {
	private int id;
	private String name;
	/**
	 * 是否是可选知识点，名称前显示可选前缀
	 */
	private boolean optional;

	public abstract K[] getChildren();

	public int getId() {
		return id;
	}

	public abstract int getLevel();

	public String getName() {
		return name;
	}

	public boolean isOptional() {
		return optional;
	}

	public abstract void setLevel(int level);
}
