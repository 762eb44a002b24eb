/*
 * Builds ExerciseLogic objects from JSON exercise models, with the senior maths subject selected
 * before each test. It checks how the question type code is shortened and how answers are judged.
 * The helper's data field always gives "B" as the correct answer.
 */
package com.obnonia.cakestudy.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obnonia.cakestudy.json.JsonWrapper;
import com.obnonia.cakestudy.model.ExerciseModel;
import com.obnonia.cakestudy.model.SubjectModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExerciseLogicTest {

    @Before
    public void seniorMaths() {
        SubjectModel subject = new SubjectModel();
        subject.setId("005002");
        UserLogic.getInstance().saveSelectedSubject(subject);
    }

    private static ExerciseLogic exercise(String modus, String answer) throws Exception {
        // The data field is itself a JSON string holding the answer "B", which is why its quotes
        // are escaped twice. The answer field is left out entirely when answer is null.
        String json = "{\"id\":\"q1\",\"modus\":\"" + modus + "\",\"data\":\"{\\\"answers\\\":\\\"B\\\"}\""
                + (answer == null ? "" : ",\"answer\":\"" + answer + "\"") + "}";
        return new ExerciseLogic(JsonWrapper.parseJsonObject(json, ExerciseModel.class));
    }

    @Test
    public void modusLosesTheSubjectPrefix() throws Exception {
        ExerciseLogic choice = exercise("005002001", null);
        // For example, "005002001" with the prefix "005002" removed gives "001", which counts as a
        // choice question.
        assertEquals("001", choice.getModus());
        assertTrue(choice.isChoiceQuestion());
        // With no answer given, the exercise cannot be submitted.
        assertFalse(choice.canSubmit());
        assertEquals("003", exercise("005002003", null).getModus());
    }

    @Test
    public void choiceAnswersAreJudgedAndOthersAreNot() throws Exception {
        // Answer B matches the stored answer and yields "021001", while C yields "021002". Type
        // "002" is not a choice question, so it yields "021004" even though its answer is B.
        assertEquals("021001", exercise("005002001", "B").getAnswerResult());
        assertEquals("021002", exercise("005002001", "C").getAnswerResult());
        ExerciseLogic handwritten = exercise("005002002", "B");
        assertFalse(handwritten.isChoiceQuestion());
        assertEquals("021004", handwritten.getAnswerResult());
    }
}
