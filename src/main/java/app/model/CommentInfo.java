/*
 * Holds one comment's id, text, date and optional author. The constructors set the fields, and
 * getters read them.
 */
package app.model;

public class CommentInfo {
    String author;
    int commentId;
    String date;
    String text;

    /**
     * This three-argument form leaves author null, so getAuthor returns null for comments built
     * this way.
     */
    public CommentInfo(int commentId2, String text2, String date2) {
        this.commentId = commentId2;
        this.text = text2;
        this.date = date2;
    }

    public String getDate() {
        return this.date;
    }

    public int getCommentId() {
        return this.commentId;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getText() {
        return this.text;
    }

    public CommentInfo(int commentId2, String text2, String author2, String date2) {
        this.commentId = commentId2;
        this.text = text2;
        this.author = author2;
        this.date = date2;
    }
}
