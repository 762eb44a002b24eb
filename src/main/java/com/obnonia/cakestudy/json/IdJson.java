/*
 * Marks a JSON-writable object that also exposes an integer id.
 */
package com.obnonia.cakestudy.json;

/**
 * 这个接口用于表示json可以对应一个本地数据库数据
 * 
 */
public interface IdJson extends IJsonable{

    public int getId();
}
