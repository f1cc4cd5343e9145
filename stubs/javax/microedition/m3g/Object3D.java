/*
 * Stand-in for the M3G (JSR-184) renderer, which is not served for Java SE.
 * Only the members the program calls; nothing is drawn.
 */
package javax.microedition.m3g;

public abstract class Object3D {
    int userID;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /** This object if its user ID matches; Group searches its subtree. */
    public Object3D find(int userID) {
        return this.userID == userID ? this : null;
    }

    /** No animation tracks are loaded, so there is nothing to animate. */
    public int animate(int time) {
        return 0x7fffffff;
    }
}
