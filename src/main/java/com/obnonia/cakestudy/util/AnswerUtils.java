/*
 * Converts choice answers between three forms: a comma-separated string of zero-based option
 * indices, a sorted int array with no repeats, and letter labels for display. Parsing through
 * toInt and writing through toString both normalize, so any stored or shown answer comes out
 * ascending and de-duplicated whatever order it was entered in. The rest maps question types to
 * answer types, names choice and true/false options, and tests answer-type and status codes
 * against the constants on Answer.
 */
package com.obnonia.cakestudy.util;

import com.obnonia.cakestudy.common.data.answer.Answer;
import com.obnonia.cakestudy.common.data.answer.ChoiceAnswer;

import java.util.TreeSet;

public class AnswerUtils {
	private static final String ANSWER_DELIMITER = ",";

	/**
	 * Round trip through the int form, so "2,0,2" comes back as indices 0 and 2 joined by a comma.
	 */
	public static String normalize(String answer) {
		return toString(normalize(toInt(answer)));
	}

	/**
	 * A null or empty input becomes the shared EMPTY_INT_ARRAY; otherwise a TreeSet sorts and
	 * drops repeats, e.g. {2,0,2} becomes {0,2}.
	 */
	public static int[] normalize(int[] answer) {
		if (ArrayUtils.isEmpty(answer)) {
			answer = ArrayUtils.EMPTY_INT_ARRAY;
		} else {
			TreeSet<Integer> ts = new TreeSet<Integer>();
			for (int i : answer)
				ts.add(i);
			answer = CollectionUtils.toIntArray(ts);
		}

		return answer;
	}

	public static int[] toInt(String answer) {
		return normalize(CollectionUtils.splitToInt(answer, ANSWER_DELIMITER));
	}

	public static String toPresentation(int answer) {
		// Offsets from 'A', so 0 gives "A" and 3 gives "D"; there is no range check, so values
		// past 25 yield characters beyond 'Z'.
		return String.valueOf((char) ('A' + answer));
	}

	public static String toPresentation(String answer) {
		return toPresentation(answer, ANSWER_DELIMITER);
	}

	public static String toPresentation(String answer, String delimiter) {
		return toPresentation(toInt(answer), delimiter);
	}

	public static String toPresentation(int[] answer) {
		return toPresentation(answer, ANSWER_DELIMITER);
	}

	public static String toPresentation(int[] answer, String delimiter) {
		StringBuilder builder = new StringBuilder();
		// The delimiter goes only between entries: {0,2} with "、" gives "A、C", an empty array
		// gives "", and a null array throws NullPointerException.
		for (int i = 0; i < answer.length; i++) {
			int option = answer[i];
			if (i > 0)
				builder.append(delimiter);
			builder.append(toPresentation(option));
		}
		return builder.toString();
	}

	public static String toString(int[] answer) {
		return CollectionUtils.join(normalize(answer), ANSWER_DELIMITER);
	}

	public static int getAnswerTypeByQuestionType(int questionType) {
		// Order of checks matters: choice and true/false share CHOICE_TYPE, and answerable types
		// matched by neither test keep this 0 while non-answerable ones become RICH_TEXT_TYPE.
		int answerType = 0;
		if (QuestionUtils.isChoiceType(questionType)
				|| QuestionUtils.isTrueOrFalseType(questionType)) {
			answerType = Answer.CHOICE_TYPE;
		} else if (QuestionUtils.isBlankFillingType(questionType)) {
			answerType = Answer.BLANK_FILLING_TYPE;
		} else if (QuestionUtils.isAnswerable(questionType)) {
			// 其他可作答题型保持 0
		} else {
			answerType = Answer.RICH_TEXT_TYPE;
		}
		return answerType;
	}

	public static boolean isBlankFillingType(int answerType) {
		return (answerType == Answer.BLANK_FILLING_TYPE);
	}

	public static boolean isChoiceType(int answerType) {
		return (answerType == Answer.CHOICE_TYPE);
	}

	public static boolean isRichTextType(int answerType) {
		return (answerType == Answer.RICH_TEXT_TYPE);
	}

	public static boolean isStatusCantAnswer(int answerStatus) {
		return (answerStatus == Answer.STATUS_CANNOT_ANSWER);
	}

	public static boolean isStatusCorrect(int answerStatus) {
		return (answerStatus == Answer.STATUS_CORRECT);
	}

	public static boolean isStatusNoAnswer(int answerStatus) {
		return (answerStatus == Answer.STATUS_NO_ANSWER);
	}

	public static boolean isStatusPartial(int answerStatus) {
		return (answerStatus == Answer.STATUS_PARTIAL);
	}

	public static boolean isStatusWrong(int answerStatus) {
		return (answerStatus == Answer.STATUS_WRONG);
	}

	/**
	 * 返回归一化的选择题选项
	 * 
	 * @param option
	 *            选项序号
	 * @param text
	 *            选项文本
	 * @return 若text为“$”、“＄”或选项字母，则返回“答案X”，否则返回text
	 */
	public static String normalizeChoiceOptionText(int option, String text) {
		// Null is treated as empty so the equals calls cannot throw; option 1 with text "B"
		// becomes "答案B".
		String fpText = text == null ? "" : text;
		String optionLabel = AnswerUtils.toPresentation(option);
		if ((fpText.equals("$")) || (fpText.equals("＄"))
				|| (fpText.equals(optionLabel))) {
			fpText = "答案" + optionLabel;
		}
		return fpText;
	}

	/**
	 * 返回判断题选项文本
	 */
	public static String normalizeTrueOrFalseOptionText(int trueOrFalse) {
		String optionText = null;
		// 0 means true; every other value is taken as false.
		if (trueOrFalse == 0) {
			optionText = "正确";
		} else {
			optionText = "错误";
		}
		return optionText;
	}

	/**
	 * 做答中的答案
	 * 
	 * @param questionType
	 *            题型
	 * @param answer
	 *            答案
	 * @param delimiter
	 *            选项之间的分隔符
	 * @return 答案的展示文本
	 */
	public static String toPresentation(int questionType, Answer answer,
			String delimiter) {
		// Only choice and true/false question types produce text; every other type returns "".
		String description = "";
		if (QuestionUtils.isChoiceType(questionType)) {
			// The answer must be a ChoiceAnswer for these types, or the cast throws
			// ClassCastException.
			ChoiceAnswer choiceAnswer = (ChoiceAnswer) answer;
			description += AnswerUtils.toPresentation(choiceAnswer.getChoice(),
					delimiter);
		} else if (QuestionUtils.isTrueOrFalseType(questionType)) {
			ChoiceAnswer choiceAnswer = (ChoiceAnswer) answer;
			int[] answerArr = AnswerUtils.toInt(choiceAnswer.getChoice());
			// A mark is produced only for exactly one selected option; because toInt normalizes,
			// "0,0" counts as one, while empty or multi-option answers leave "".
			if (!ArrayUtils.isEmpty(answerArr) && (answerArr.length == 1)) {
				int trueOrFalse = answerArr[0];
				if (trueOrFalse == 0) {
					description = "√";
				} else {
					description = "×";
				}
			}
		}
		return description;
	}

}
