package com.melnolin.mesogjuhet.Testet.Duke_Shkruar.Model;

/**
 * One writing question: the native sentence shown and the foreign answer to spell.
 */
public class DukeShkruarItem {

    private String question;
    private String answer;

    /**
     * The empty constructor and the setters let the item be built field by field.
     */
    public DukeShkruarItem() {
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
