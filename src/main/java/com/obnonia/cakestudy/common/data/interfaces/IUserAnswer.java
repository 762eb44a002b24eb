/*
 * Empty marker interface with no methods, implemented by UserAnswer.
 */
package com.obnonia.cakestudy.common.data.interfaces;

public interface IUserAnswer {

}
