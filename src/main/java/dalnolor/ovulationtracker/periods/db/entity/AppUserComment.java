/*
 * Holds one user's name, comment text and score, all set by the constructor; the string getters
 * return "" for null, and getScore returns the stored int unchanged because optInteger receives a
 * boxed primitive.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class AppUserComment extends BaseBean {

    private String userName; //用户名称
    private String comment; //评分评论
    /**
     * No range is enforced; any int score is stored and returned.
     */
    private int score; //评分

    public String getUserName() {
        return optString(userName);
    }

    public String getComment() {
        return optString(comment);
    }

    public int getScore() {
        return optInteger(score);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public AppUserComment(String userName, String comment, int score) {
        this.userName = userName;
        this.comment = comment;
        this.score = score;
    }

}
