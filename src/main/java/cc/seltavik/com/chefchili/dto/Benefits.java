/*
 * A plain holder for two strings, filled through its setters and read back through its getters;
 * both fields are null until set.
 */
package cc.seltavik.com.chefchili.dto;

/**
 * One benefits_tips row of a base ingredient: the decoded benefits text and its image.
 */
public class Benefits {
    private String benefits;
    private String image;

    public String getBenefits() {
        return benefits;
    }

    public void setBenefits(String benefits) {
        this.benefits = benefits;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
