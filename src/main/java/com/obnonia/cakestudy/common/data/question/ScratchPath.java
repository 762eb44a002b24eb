package com.obnonia.cakestudy.common.data.question;

/**
 * 草稿纸上的一笔。The only use is the type of ScratchActivity's unused result field.
 */
public class ScratchPath {
}
