/*
 * Single check reporting whether the implementing object is valid.
 */
package com.obnonia.cakestudy.common.data.interfaces;

public interface ICheckable {
    public boolean isValid();
}
