/*
 * Holds the fields shared by exercises: id, user id, status, and creation and update timestamps.
 * Plain getters and setters fulfil the IExercise id, status and time methods.
 */
package com.obnonia.cakestudy.common.data.question;

import com.obnonia.cakestudy.common.data.BaseData;
import com.obnonia.cakestudy.common.data.interfaces.IExercise;

public abstract class BaseExercise extends BaseData implements IExercise {
    private int id;
    private int userId;
    private int status;
    private long createdTime;
    private long updatedTime;

    public long getCreatedTime() {
        return createdTime;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isSubmitted() {
        // Only a status above zero counts: STATUS_FINISH, STATUS_CANT and STATUS_WONT are
        // submitted, while STATUS_NEW and STATUS_NOT_SUBMITTED are not.
        return getStatus() > 0;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
