package hud;

import me.evnonix.features.Feature;

public class RenderBoxFeature extends Feature {
    public RenderBoxFeature() {
        super("Render Box", 0, "", Category.Visuals, "");
    }
}
