/*
 * Text with a selection flag: the text is fixed at construction, and setSelected changes the flag.
 */
package app.model;

public class SelectableText {
    String text;
    boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getText() {
        return this.text;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public SelectableText(int index, String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }

}
