/*
 * Note attached to a question, with content text and attachments. An id of -1 marks a placeholder
 * note made by emptyNote, and isEmpty tests only that id.
 */
package com.obnonia.cakestudy.common.data;

public class Note extends BaseData {
    /**
     * Content length cap; nothing in this class enforces it.
     */
    public static final int CONTENT_LIMIT = 500;
    /**
     * Builds a placeholder for questionId with id -1 and null content and attachments, so isEmpty
     * returns true.
     */
    public static Note emptyNote(int questionId) {
        Note note = new Note();
        note.setId(-1);
        note.setQuestionId(questionId);
        return note;
    }

    private NoteAccessary[] accessories;
    private String content;
    private int id;
    private int questionId;
    private int userId;

    public NoteAccessary[] getAccessories() {
        return accessories;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Ignores content: a note that has text but id -1 still counts as empty.
     */
    public boolean isEmpty() {
        return id == -1;
    }

    public void setAccessories(NoteAccessary[] accessories) {
        this.accessories = accessories;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
