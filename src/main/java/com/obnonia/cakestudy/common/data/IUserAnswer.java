package com.obnonia.cakestudy.common.data;

/**
 *	用户的作答结果
 */
public interface IUserAnswer {
}
