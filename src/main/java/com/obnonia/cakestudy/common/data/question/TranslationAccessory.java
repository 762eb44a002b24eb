/*
 * An Accessory carrying two word arrays, words and transWords, and one translation string, each
 * set separately. No code here checks that the two arrays match in length or order.
 */
package com.obnonia.cakestudy.common.data.question;

public class TranslationAccessory extends Accessory {
	private String[] transWords;
	private String[] words;
	private String translation;

	public String[] getTransWords() {
		return transWords;
	}

	public String getTranslation() {
		return translation;
	}

	public String[] getWords() {
		return words;
	}

	public void setTransWords(String[] transWords) {
		this.transWords = transWords;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public void setWords(String[] words) {
		this.words = words;
	}

}
