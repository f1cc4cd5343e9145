/*
 * Stand-in for the M3G (JSR-184) renderer, which is not served for Java SE.
 * Only the members the program calls; nothing is drawn.
 */
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
    final Vector children = new Vector();

    public void addChild(Node child) {
        if (child == null || child == this || child instanceof World) {
            throw new IllegalArgumentException();
        }
        if (child.parent != null) {
            throw new IllegalArgumentException("node already has a parent");
        }
        child.parent = this;
        children.addElement(child);
    }

    /** Null or a node that is not a child of this group is ignored. */
    public void removeChild(Node child) {
        if (child != null && children.removeElement(child)) {
            child.parent = null;
        }
    }

    public int getChildCount() {
        return children.size();
    }

    public Node getChild(int index) {
        return (Node) children.elementAt(index);
    }

    public Object3D find(int userID) {
        if (this.userID == userID) {
            return this;
        }
        for (int i = 0; i < children.size(); i++) {
            Object3D found = ((Node) children.elementAt(i)).find(userID);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
