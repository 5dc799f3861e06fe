// Stand-in of Minecraft 1.16.5's net.minecraft.util.math.vector.Quaternion: holds only what this mod calls.
package net.minecraft.util.math.vector;

public class Quaternion {
    private float x;
    private float y;
    private float z;
    private float w;

    private Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /** Rotation by angle around a unit axis. */
    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        float half = (degrees ? (float) Math.toRadians(angle) : angle) / 2.0F;
        float sin = (float) Math.sin(half);
        this.x = axis.x * sin;
        this.y = axis.y * sin;
        this.z = axis.z * sin;
        this.w = (float) Math.cos(half);
    }

    /** Rotation by the angles around X, then Y, then Z. */
    public Quaternion(float xAngle, float yAngle, float zAngle, boolean degrees) {
        this(0.0F, 0.0F, 0.0F, 1.0F);
        func_195890_a(new Quaternion(Vector3f.field_229179_b_, xAngle, degrees));
        func_195890_a(new Quaternion(Vector3f.field_229181_d_, yAngle, degrees));
        func_195890_a(new Quaternion(Vector3f.field_229183_f_, zAngle, degrees));
    }

    /** this = this * q (Hamilton product). */
    public void func_195890_a(Quaternion q) {
        float nx = w * q.x + x * q.w + y * q.z - z * q.y;
        float ny = w * q.y - x * q.z + y * q.w + z * q.x;
        float nz = w * q.z + x * q.y - y * q.x + z * q.w;
        float nw = w * q.w - x * q.x - y * q.y - z * q.z;
        x = nx;
        y = ny;
        z = nz;
        w = nw;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float getW() {
        return w;
    }
}
