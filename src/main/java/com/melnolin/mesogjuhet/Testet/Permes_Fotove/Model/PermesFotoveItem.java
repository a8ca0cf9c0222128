package com.melnolin.mesogjuhet.Testet.Permes_Fotove.Model;

/**
 * One picture question: the foreign word that answers it and the name of the drawable shown.
 */
public class PermesFotoveItem {

    private String answer;
    /**
     * image holds a drawable name, not a resource id.
     */
    private String image;

    public PermesFotoveItem() {
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
