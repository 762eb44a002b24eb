/*
 * Checks the answer data classes on their own, with no screen involved. It covers how a
 * blank-filling answer is judged against a reference, how choice answers compare with one another,
 * and when an exercise counts as fully answered. The exercise test fills the exercise's answer map
 * by question index, using the answered helper to build each entry.
 */
package com.obnonia.cakestudy.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obnonia.cakestudy.common.data.answer.BlankFillingAnswer;
import com.obnonia.cakestudy.common.data.answer.ChoiceAnswer;
import com.obnonia.cakestudy.common.data.answer.UserAnswer;
import com.obnonia.cakestudy.common.data.question.Exercise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The answer data classes, which no screen uses yet. */
@RunWith(RobolectricTestRunner.class)
public class AnswerDataTest {

    @Test
    public void aBlankFillingAnswerIsNotCorrectAgainstNoOrAnotherKindOfReference() {
        BlankFillingAnswer answer = new BlankFillingAnswer(new String[]{"kitty"});
        // A null reference and a reference of another answer kind must both judge as not correct.
        assertFalse(answer.isCorrect(null));
        assertFalse(answer.isCorrect(new ChoiceAnswer("A")));
        // A reference of "cat/kitty" is expected to accept the single blank "kitty".
        assertTrue(answer.isCorrect(new BlankFillingAnswer(new String[]{"cat/kitty"})));
    }

    @Test
    public void choiceAnswersAreEqualOnlyWithTheSameChoice() {
        assertEquals(new ChoiceAnswer("A"), new ChoiceAnswer("A"));
        assertNotEquals(new ChoiceAnswer("A"), new ChoiceAnswer("B"));
        // A ChoiceAnswer must not equal a bare string, even one holding the same letter.
        assertNotEquals(new ChoiceAnswer("A"), "A");
        assertFalse(new ChoiceAnswer("B").isCorrect(new ChoiceAnswer("C")));
    }

    /**
     * Wraps a ChoiceAnswer for the given letter in a UserAnswer. The test passes a null letter to
     * build an answer that must not count as done.
     */
    private static UserAnswer answered(String choice) {
        UserAnswer answer = new UserAnswer();
        answer.setAnswer(new ChoiceAnswer(choice));
        return answer;
    }

    @Test
    public void allQuestionsAreDoneOnlyOnceEachHasADoneAnswer() {
        Exercise exercise = new Exercise();
        // With no entries in the map, two questions are not all done.
        assertFalse(exercise.isAllQuestionsDone(2));
        exercise.getUserAnswers().put(0, answered("A"));
        // Index 1 now holds an answer object with no choice, which must still leave the exercise
        // unfinished. Replacing it with "C" then completes both index 0 and index 1.
        exercise.getUserAnswers().put(1, answered(null));
        assertFalse(exercise.isAllQuestionsDone(2));
        exercise.getUserAnswers().put(1, answered("C"));
        assertTrue(exercise.isAllQuestionsDone(2));
    }
}
