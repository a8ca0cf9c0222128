package com.melnolin.mesogjuhet.Testet.Duke_Ndegjuar.Model;

/**
 * One listening question: the native text shown and the foreign answer that is heard and spelled.
 */
public class DukeNdegjuarItem {

    private String question;
    private String answer;

    /**
     * The empty constructor and the setters let the item be built field by field.
     */
    public DukeNdegjuarItem() {
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
