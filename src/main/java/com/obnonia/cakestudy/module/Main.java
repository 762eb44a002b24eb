package com.obnonia.cakestudy.module;

/**
 * UI起始相关业务模块指示类
 *
 */
public class Main {
}
