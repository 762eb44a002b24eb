/*
 * Wraps one ExerciseModel for a question screen. getModus strips the current subject's id from the
 * model's modus to get the question type code, so it depends on UserLogic having a selected
 * subject. getAnswerResult, canSubmit and isChoiceQuestion all build on that code. Exercise data
 * is decoded from the model's JSON into ExerciseData when needed, and the user's answer is read
 * and written straight through to the model.
 */
package com.obnonia.cakestudy.logic;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.exception.JsonException;
import com.obnonia.cakestudy.json.JsonWrapper;
import com.obnonia.cakestudy.model.ExerciseData;
import com.obnonia.cakestudy.model.ExerciseModel;
import com.obnonia.cakestudy.util.StringUtils;

import java.lang.reflect.Type;

public class ExerciseLogic {
    private String answerPaperServerUrl;
    
    private ExerciseModel exercise;
    private boolean answerSubmitted = false; 
    
    public ExerciseLogic(ExerciseModel e) {
        exercise = e;
    }
    
    public String getQuestionId() {
        return exercise.getId();
    }
    
    public String getModus() {
        // Removes a prefix as long as the current subject id. For example, subject id "A1" and
        // modus "A1001" give "001". The modus must be at least as long as the id.
        return exercise == null ? "" : exercise.getModus().substring(UserLogic.getInstance().getCurrentSubject().getId().length());
    }
    
    public String getAnswerResult() {
        if (exercise == null) 
            return "";
        
        // Only code "001" is graded. A stored answer equal to the decoded answers yields "021001",
        // otherwise "021002". Any other code, or a JSON parse failure, falls through to "021004".
        if (getModus().compareTo("001") == 0)  { // 选择题目
            try {
                Type type = new TypeToken<ExerciseData>(){}.getType();
                ExerciseData exe = JsonWrapper.jsonToObject(exercise.getData(), type);
                return exe.getAnswers().compareTo(exercise.getAnswer()) == 0 ? "021001" : "021002";
            } catch (JsonException e) {}
        } 
        return "021004";
    }
    
    public ExerciseData getExerciseData() {
        try {
            Type type = new TypeToken<ExerciseData>(){}.getType();
            ExerciseData exe = JsonWrapper.jsonToObject(exercise.getData(), type);
            return exe;
        } catch (JsonException e) {
            // A parse failure is printed and reported as a null result.
            e.printStackTrace();
        }
        
        return null;
    }
    
    public boolean canSubmit() {
        return isChoiceQuestion() && !StringUtils.isEmpty(exercise.getAnswer());
    }
    
    public boolean isChoiceQuestion() {
        return "001".compareTo(getModus()) == 0;
    }
    
    public void setAnswerSubmitted(boolean submitted) {
        answerSubmitted = submitted;
    }
    
    public void setAnswerPaperServerUrl(String url) {
        answerPaperServerUrl = url;
    }
    
    public String getAnswerPaperServerUrl() {
        return answerPaperServerUrl == null ? "" : answerPaperServerUrl;
    } 
    
    public void setAnswer(String answer) {
        exercise.setAnswer(answer);
    }
    
    public String getAnswer() {
        return exercise.getAnswer();
    }
    
    public String getPackId() {
        return exercise.getPackid();
    }
}
