package com.melnolin.mesogjuhet.Testet.Permes_Checkbox.Model;

/**
 * One checkbox question: the foreign word shown and its native translation as the answer.
 */
public class PermesCheckboxItem {

    private String question;
    private String answer;

    /**
     * The empty constructor and the setters let the item be built field by field.
     */
    public PermesCheckboxItem() {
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
