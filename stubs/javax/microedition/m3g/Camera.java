/*
 * Stand-in for the M3G (JSR-184) renderer, which is not served for Java SE.
 * Only the members the program calls; nothing is drawn.
 */
package javax.microedition.m3g;

public class Camera extends Node {
    public static final int GENERIC = 48;
    public static final int PARALLEL = 49;
    public static final int PERSPECTIVE = 50;

    private final Transform projection = new Transform();
    private int projectionType = GENERIC;

    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        if (fovy <= 0 || fovy >= 180 || aspectRatio <= 0 || near <= 0 || far <= 0 || near == far) {
            throw new IllegalArgumentException();
        }
        float h = (float) Math.tan(Math.toRadians(fovy / 2));
        float w = aspectRatio * h;
        float d = far - near;
        projection.set(new float[] {
            1 / w, 0, 0, 0,
            0, 1 / h, 0, 0,
            0, 0, -(near + far) / d, -2 * near * far / d,
            0, 0, -1, 0});
        projectionType = PERSPECTIVE;
    }

    public int getProjection(Transform transform) {
        if (transform != null) {
            transform.set(projection);
        }
        return projectionType;
    }
}
