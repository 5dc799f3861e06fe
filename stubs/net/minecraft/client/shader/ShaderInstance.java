// Stand-in of Minecraft 1.16.5's net.minecraft.client.shader.ShaderInstance: holds only what this mod calls.
package net.minecraft.client.shader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * A shader program as its JSON describes it (assets/namespace/shaders/program/path.json for the
 * program name namespace:path): the uniforms it declares, with their default values.
 */
public class ShaderInstance {
    private final Map<String, ShaderUniform> uniforms = new LinkedHashMap<>();

    /**
     * Unlike Minecraft's, which takes a resource manager and also compiles and links the vertex
     * and fragment shaders, this stub only reads the JSON from the classpath and ignores each
     * uniform's type.
     */
    public ShaderInstance(String programName) throws IOException {
        ResourceLocation program = new ResourceLocation(programName);
        JsonObject json = readJson(program.func_110624_b(), "shaders/program/" + program.func_110623_a() + ".json");
        if (json.has("uniforms")) {
            for (JsonElement element : json.getAsJsonArray("uniforms")) {
                JsonObject u = element.getAsJsonObject();
                ShaderUniform uniform = new ShaderUniform(u.get("count").getAsInt());
                uniform.set(u.getAsJsonArray("values"));
                uniforms.put(u.get("name").getAsString(), uniform);
            }
        }
    }

    public ShaderUniform func_216539_a(String name) {
        return uniforms.get(name);
    }

    static JsonObject readJson(String namespace, String path) throws IOException {
        String resource = "assets/" + namespace + "/" + path;
        InputStream in = ShaderInstance.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("Resource not found: " + namespace + ":" + path);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
