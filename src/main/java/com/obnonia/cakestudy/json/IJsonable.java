package com.obnonia.cakestudy.json;

/**
 * {@link IJsonable} 表示一个类对象可以解析成 json 字符串.
 * 
 */
public interface IJsonable {

    /**
     * 将这个对象解析成 json 字符串
     */
    public String writeJson();

}
