// Stand-in of Minecraft 1.16.5's net.minecraft.client.shader.ShaderGroup: holds only what this mod calls.
package net.minecraft.client.shader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

/**
 * A post-processing chain read from its JSON (assets/namespace/path on the class path): one Shader
 * per entry of "passes", each with the uniform values the entry sets. Nothing is drawn.
 */
public class ShaderGroup {
    private final String name;
    private final List<Shader> passes = new ArrayList<>();

    public ShaderGroup(ResourceLocation location) throws IOException {
        this.name = location.toString();
        JsonObject json = ShaderInstance.readJson(location.func_110624_b(), location.func_110623_a());
        if (!json.has("passes")) {
            return;
        }
        for (JsonElement element : json.getAsJsonArray("passes")) {
            JsonObject pass = element.getAsJsonObject();
            // Targets, intarget and outtarget are not read here; the game fails on targets it
            // cannot resolve.
            Shader shader = new Shader(new ShaderInstance(pass.get("name").getAsString()));
            if (pass.has("uniforms")) {
                for (JsonElement u : pass.getAsJsonArray("uniforms")) {
                    String uniformName = u.getAsJsonObject().get("name").getAsString();
                    ShaderUniform uniform = shader.func_217624_b().func_216539_a(uniformName);
                    if (uniform == null) {
                        throw new JsonSyntaxException("Uniform '" + uniformName + "' does not exist");
                    }
                    uniform.set(u.getAsJsonObject().getAsJsonArray("values"));
                }
            }
            passes.add(shader);
        }
    }

    public String func_148022_b() {
        return name;
    }
}
