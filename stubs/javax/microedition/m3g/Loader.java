/*
 * Stand-in for the M3G (JSR-184) renderer, which is not served for Java SE.
 * Only the members the program calls; nothing is drawn.
 */
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the blank placeholder at a classpath path: one node a line,
 * "<class> <userID> [<parent userID>]" with class Group, Mesh, SkinnedMesh or Light;
 * a node without a parent is a child of the World. Returns the World at [0].
 * Every Mesh gets a plain Appearance (PolygonMode, CompositingMode, texture unit 0 =
 * a Texture2D over a blank RGB Image2D).
 */
public class Loader {
    private Loader() {
    }

    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("resource not found: " + name);
        }
        StringBuffer text = new StringBuffer();
        try {
            int c;
            while ((c = in.read()) != -1) {
                text.append((char) c);
            }
        } finally {
            in.close();
        }
        World world = new World();
        Hashtable nodes = new Hashtable();
        Vector entries = new Vector();
        int start = 0;
        String all = text.toString();
        while (start < all.length()) {
            int end = all.indexOf('\n', start);
            if (end < 0) {
                end = all.length();
            }
            String line = all.substring(start, end).trim();
            start = end + 1;
            if (line.length() == 0) {
                continue;
            }
            String[] fields = line.split("\\s+");
            if (fields.length < 2 || fields.length > 3) {
                throw new IOException(name + ": bad line: " + line);
            }
            Node node;
            if (fields[0].equals("Group")) {
                node = new Group();
            } else if (fields[0].equals("Mesh")) {
                node = new Mesh(plainAppearance());
            } else if (fields[0].equals("SkinnedMesh")) {
                node = new SkinnedMesh(plainAppearance());
            } else if (fields[0].equals("Light")) {
                node = new Light();
            } else {
                throw new IOException(name + ": unknown class: " + line);
            }
            try {
                node.userID = Integer.parseInt(fields[1]);
                if (fields.length == 3) {
                    Integer.parseInt(fields[2]);
                }
            } catch (NumberFormatException e) {
                throw new IOException(name + ": bad number: " + line);
            }
            nodes.put(Integer.valueOf(node.userID), node);
            entries.addElement(new Object[] {node, fields});
        }
        for (int i = 0; i < entries.size(); i++) {
            Object[] entry = (Object[]) entries.elementAt(i);
            String[] fields = (String[]) entry[1];
            Object parent = fields.length == 3 ? nodes.get(Integer.valueOf(fields[2])) : world;
            if (!(parent instanceof Group)) {
                throw new IOException(name + ": parent is not a listed Group: " + fields[2]);
            }
            ((Group) parent).addChild((Node) entry[0]);
        }
        return new Object3D[] {world};
    }

    private static Appearance plainAppearance() {
        Appearance a = new Appearance();
        a.setPolygonMode(new PolygonMode());
        a.setCompositingMode(new CompositingMode());
        a.setTexture(0, new Texture2D(new Image2D(Image2D.RGB, 1, 1)));
        return a;
    }
}
