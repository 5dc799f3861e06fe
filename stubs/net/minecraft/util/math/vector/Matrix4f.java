// Stand-in of Minecraft 1.16.5's net.minecraft.util.math.vector.Matrix4f: holds only what this mod calls,
// plus the plain operations the stand-in MatrixStack builds on.
package net.minecraft.util.math.vector;

/**
 * Stores sixteen floats row-major, and its no-argument constructor builds the identity, whereas
 * Minecraft's Matrix4f() leaves all sixteen entries zero until setIdentity is called.
 */
public class Matrix4f {
    /** Row-major: m[row * 4 + col]. */
    private final float[] m = new float[16];

    /** The identity. */
    public Matrix4f() {
        m[0] = m[5] = m[10] = m[15] = 1.0F;
    }

    public Matrix4f(Matrix4f other) {
        System.arraycopy(other.m, 0, m, 0, 16);
    }

    /** The rotation a unit quaternion stands for. */
    public Matrix4f(Quaternion q) {
        float x = q.getX(), y = q.getY(), z = q.getZ(), w = q.getW();
        m[0] = 1.0F - 2.0F * (y * y + z * z);
        m[1] = 2.0F * (x * y - z * w);
        m[2] = 2.0F * (x * z + y * w);
        m[4] = 2.0F * (x * y + z * w);
        m[5] = 1.0F - 2.0F * (x * x + z * z);
        m[6] = 2.0F * (y * z - x * w);
        m[8] = 2.0F * (x * z - y * w);
        m[9] = 2.0F * (y * z + x * w);
        m[10] = 1.0F - 2.0F * (x * x + y * y);
        m[15] = 1.0F;
    }

    public static Matrix4f makeTranslate(float x, float y, float z) {
        Matrix4f r = new Matrix4f();
        r.m[3] = x;
        r.m[7] = y;
        r.m[11] = z;
        return r;
    }

    public static Matrix4f makeScale(float x, float y, float z) {
        Matrix4f r = new Matrix4f();
        r.m[0] = x;
        r.m[5] = y;
        r.m[10] = z;
        return r;
    }

    /** Perspective projection; fov in degrees. The target of Matrix4fMixin. */
    public static Matrix4f perspective(double fov, float aspect, float near, float far) {
        float f = (float) (1.0D / Math.tan(Math.toRadians(fov) / 2.0D));
        Matrix4f r = new Matrix4f();
        r.m[0] = f / aspect;
        r.m[5] = f;
        r.m[10] = (far + near) / (near - far);
        r.m[11] = 2.0F * far * near / (near - far);
        r.m[14] = -1.0F;
        r.m[15] = 0.0F;
        return r;
    }

    /** this = this * other. */
    public void mul(Matrix4f other) {
        float[] r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0.0F;
                for (int k = 0; k < 4; k++) {
                    sum += m[row * 4 + k] * other.m[k * 4 + col];
                }
                r[row * 4 + col] = sum;
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
    }

    /** this = this * rotation(q). */
    public void mul(Quaternion q) {
        mul(new Matrix4f(q));
    }

    public float get(int row, int col) {
        return m[row * 4 + col];
    }
}
