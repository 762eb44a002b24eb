package com.obnonia.cakestudy.model;

/**冲刺试卷模型*/
public class SprintPaperModel {

}
