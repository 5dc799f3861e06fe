// Stand-in of Minecraft 1.16.5's net.minecraft.client.shader.ShaderUniform: holds only what this mod calls.
package net.minecraft.client.shader;

import com.google.gson.JsonArray;

/** A float uniform of a shader program and its current values. */
public class ShaderUniform {
    private final float[] values;

    public ShaderUniform(int count) {
        this.values = new float[count];
    }

    public void func_148090_a(float value) {
        // Minecraft also marks the uniform for upload to the shader.
        values[0] = value;
    }

    void set(JsonArray json) {
        for (int i = 0; i < values.length && i < json.size(); i++) {
            values[i] = json.get(i).getAsFloat();
        }
    }
}
