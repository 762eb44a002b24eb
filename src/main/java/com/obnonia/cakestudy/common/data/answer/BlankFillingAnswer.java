/*
 * Holds a fill-in-the-blank answer as an array of strings, one per blank, and grades it against a
 * reference answer. isCorrect and isWrong first require that the reference is complete and that
 * this answer is answered. They then compare blank by blank, accepting any of the '/'-separated
 * alternatives in each reference blank. equals, by contrast, demands identical arrays, so grading
 * and equality can disagree.
 */
package com.obnonia.cakestudy.common.data.answer;

import com.obnonia.cakestudy.util.ArrayUtils;
import com.obnonia.cakestudy.util.CollectionUtils;
import com.obnonia.cakestudy.util.QuestionUtils;
import com.obnonia.cakestudy.util.StringUtils;

import java.util.Arrays;

public class BlankFillingAnswer extends Answer {
    private static final String SPLIT_CHAR = "/";
    // 万一是不定项的填空题怎么办?
    private String[] blanks;

    public BlankFillingAnswer() {
        type = Answer.BLANK_FILLING_TYPE;
    }

    public BlankFillingAnswer(String[] blanks) {
        this();
        setBlanks(blanks);
    }

    /**
     * 作答是否正确,跟另外的答案比较,因为另外的答案可能会有多个正确答案,所以在这里判断
     */
    private boolean isAnswerCorrect(BlankFillingAnswer answer) {
        // The check is positional. For reference {"cat/kitten", "dog"}, this answer {"kitten",
        // "dog"} is looked up blank by blank among the split alternatives with
        // ArrayUtils.contains. A different blank count returns false at once.
        boolean result = false;
        if (this.blanks.length == answer.blanks.length) {
            for (int i = 0; i < this.blanks.length; i++) {
                if (!ArrayUtils.contains(answer.blanks[i].split(SPLIT_CHAR), this.blanks[i])) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 已作答。条件是另一个答案不为空且已完成,并且此答案已作答
     */
    private boolean isAnswered(BlankFillingAnswer answer) {
        // The no-argument isAnswered here is the override below, which asks QuestionUtils rather
        // than isDone.
        return answer != null && answer.isDone() && isAnswered();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (!(obj instanceof BlankFillingAnswer)) {
            result = false;
        } else {
            BlankFillingAnswer other = (BlankFillingAnswer) obj;
            // Order and exact text both matter, so {"cat"} does not equal {"cat/kitten"}; two null
            // arrays are equal.
            result = Arrays.equals(this.blanks, other.blanks);
        }
        return result;
    }

    public int getBlankCount() {
        return blanks.length;
    }

    public String[] getBlanks() {
        return blanks;
    }

    @Override
    public int hashCode() {
        return blanks != null ? Arrays.hashCode(blanks) : 0;
    }

    @Override
    public boolean isAnswered() {
        return QuestionUtils.isAnswered(blanks);
    }

    @Override
    public boolean isCorrect(Answer ans) {
        // Anything but a blank-filling reference, null included, is not a match.
        boolean result = false;
        if (ans instanceof BlankFillingAnswer) {
            BlankFillingAnswer answer = (BlankFillingAnswer) ans;
            result = isAnswered(answer) && isAnswerCorrect(answer);
        }
        return result;
    }

    @Override
    public boolean isDone() {
        // 全部为非空才算一个完整的答案
        boolean result = true;
        if (CollectionUtils.isEmpty(blanks)) {
            result = false;
        } else {
            for (String blank : blanks) {
                if (StringUtils.isEmpty(blank)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isWrong(Answer ans) {
        // Expects a BlankFillingAnswer or null; null yields false through isAnswered.
        BlankFillingAnswer answer = (BlankFillingAnswer) ans;
        return isAnswered(answer) && !isAnswerCorrect(answer);
    }

    public void setBlank(String answer) {
        // Creates a one-slot array only when none exists; otherwise it overwrites slot 0 and keeps
        // any other blanks.
        blanks = blanks == null ? new String[1] : blanks;
        blanks[0] = answer;

    }

    public void setBlanks(String[] blanks) {
        this.blanks = blanks;
    }

}
