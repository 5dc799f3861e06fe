/*
 * Replaces the title screen's drawing with a stretched background texture, a gradient title and a
 * set of image buttons. Two scaled banner buttons at the top left connect straight to fixed server
 * addresses, and a row of four square buttons along the bottom opens web links. Each button
 * overrides its hover callback to show a tooltip. Every init pass, and every banner click,
 * rewrites the saved server list so the two fixed servers come first. The render override draws
 * the background, the widgets and the title itself instead of calling the superclass render.
 */
package me.evnonix.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.ConnectingScreen;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.screen.MultiplayerScreen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.gui.widget.button.ImageButton;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;

public class CustomMainMenuScreen extends MainMenuScreen {
    
    private static final ResourceLocation CUSTOM_BACKGROUND = new ResourceLocation("evnonix", "skins/main_men.png");
    private static final ResourceLocation DISCORD_BUTTON = new ResourceLocation("evnonix", "skins/discord.png");
    private static final ResourceLocation TELEGRAM_BUTTON = new ResourceLocation("evnonix", "skins/telegram.png");
    private static final ResourceLocation TISHKA_BUTTON = new ResourceLocation("evnonix", "skins/tishka.png");
    private static final ResourceLocation MAGICWORLD_BUTTON = new ResourceLocation("evnonix", "skins/magicworld.png");
    private static final ResourceLocation WISERISE_BUTTON = new ResourceLocation("evnonix", "skins/wiserise.png");
    
    private static final String SERVER_NAME = "MagicWorld";
    /**
     * addOurServerToList matches saved entries by these addresses, not by name.
     */
    public static final String SERVER_IP = "play.server-a.example";
    private static final String WISERISE_SERVER_NAME = "WiseRise";
    public static final String WISERISE_SERVER_IP = "play.server-b.example";
    
    @Override
    protected void func_231160_c_() {
        // The superclass init runs first, so its widgets stay in field_230710_m_ alongside the
        // ones added below and are drawn by the render loop too.
        super.func_231160_c_();
        int buttonSize = 50;
        int margin = 15;
        int spacing = 10;
        int serverButtonWidth = 272;
        int serverButtonHeight = 99;
        float serverScale = 0.55f;
        // The hit box is the source size times the scale, truncated: 272*0.55 = 149.6 gives 149,
        // and 99*0.55 = 54.45 gives 54. ScaledImageButton draws with the same factor, so the drawn
        // and clickable areas match.
        int serverScaledW = (int)(serverButtonWidth * serverScale);
        int serverScaledH = (int)(serverButtonHeight * serverScale);
        int serverStartX = margin;
        int serverStartY = margin;
        this.func_230480_a_(new ScaledImageButton(
            serverStartX,
            serverStartY,
            serverScaledW,
            serverScaledH,
            MAGICWORLD_BUTTON,
            serverButtonWidth,
            serverButtonHeight,
            serverScale,
            button -> connectToServerDirectly(SERVER_NAME, SERVER_IP)
        ) {
            @Override
            public void func_230443_a_(MatrixStack stack, int mouseX, int mouseY) {
                if (this.func_230449_g_()) {
                    CustomMainMenuScreen.this.func_238652_a_(stack, new net.minecraft.util.text.StringTextComponent("Зайти на сервер MagicWorld"), mouseX, mouseY);
                }
            }
        });
        int wiseButtonWidth = 580;
        int wiseButtonHeight = 580;
        float wiseScale = 0.1f;
        // 580*0.1 gives a 58-pixel square placed at x 25, y 15+54+8 = 77, just below the first
        // banner.
        int wiseScaledW = (int)(wiseButtonWidth * wiseScale);
        int wiseScaledH = (int)(wiseButtonHeight * wiseScale);
        int wiseStartX = serverStartX + 10;
        int wiseStartY = serverStartY + serverScaledH + 8;
        this.func_230480_a_(new ScaledImageButton(
            wiseStartX,
            wiseStartY,
            wiseScaledW,
            wiseScaledH,
            WISERISE_BUTTON,
            wiseButtonWidth,
            wiseButtonHeight,
            wiseScale,
            button -> connectToServerDirectly(WISERISE_SERVER_NAME, WISERISE_SERVER_IP)
        ) {
            @Override
            public void func_230443_a_(MatrixStack stack, int mouseX, int mouseY) {
                if (this.func_230449_g_()) {
                    CustomMainMenuScreen.this.func_238652_a_(stack, new net.minecraft.util.text.StringTextComponent("Зайти на сервер WiseRise"), mouseX, mouseY);
                }
            }
        });
        // The bottom row sits 65 pixels above the lower edge, and its x positions step by 60: 15,
        // 75, 135, 195.
        int bottomY = this.field_230709_l_ - buttonSize - margin;
        int startX = margin;
        
        // The texture size equals the button size, so the image fills the 50-pixel square; the
        // zero offsets mean hover shows the same image.
        this.func_230480_a_(new ImageButton(
            startX,
            bottomY,
            buttonSize,
            buttonSize,
            0, 0, 0,
            DISCORD_BUTTON,
            buttonSize, buttonSize,
            button -> openLink("https://invite.example/community")
        ) {
            @Override
            public void func_230443_a_(MatrixStack stack, int mouseX, int mouseY) {
                if (this.func_230449_g_()) {
                    CustomMainMenuScreen.this.func_238652_a_(stack, new net.minecraft.util.text.StringTextComponent("Перейти в Discord сервер"), mouseX, mouseY);
                }
            }
        });
        
        this.func_230480_a_(new ImageButton(
            startX + buttonSize + spacing,
            bottomY,
            buttonSize,
            buttonSize,
            0, 0, 0,
            TELEGRAM_BUTTON,
            buttonSize, buttonSize,
            button -> openLink("https://chat.example/contact")
        ) {
            @Override
            public void func_230443_a_(MatrixStack stack, int mouseX, int mouseY) {
                if (this.func_230449_g_()) {
                    CustomMainMenuScreen.this.func_238652_a_(stack, new net.minecraft.util.text.StringTextComponent("Перейти в Telegram"), mouseX, mouseY);
                }
            }
        });
        
        this.func_230480_a_(new ImageButton(
            startX + (buttonSize + spacing) * 2,
            bottomY,
            buttonSize,
            buttonSize,
            0, 0, 0,
            TISHKA_BUTTON,
            buttonSize, buttonSize,
            button -> openLink("https://chat.example/channel")
        ) {
            @Override
            public void func_230443_a_(MatrixStack stack, int mouseX, int mouseY) {
                if (this.func_230449_g_()) {
                    CustomMainMenuScreen.this.func_238652_a_(stack, new net.minecraft.util.text.StringTextComponent("Перейти в Telegram канал автора"), mouseX, mouseY);
                }
            }
        });

        // This reuses the WiseRise texture, squeezed to 50 by 50 because the declared texture size
        // equals the button size.
        this.func_230480_a_(new ImageButton(
                startX + (buttonSize + spacing) * 3,
                bottomY,
                buttonSize,
                buttonSize,
                0, 0, 0,
                WISERISE_BUTTON,
                buttonSize, buttonSize,
                button -> openLink("https://invite.example/partner")
        ) {
            @Override
            public void func_230443_a_(MatrixStack stack, int mouseX, int mouseY) {
                if (this.func_230449_g_()) {
                    CustomMainMenuScreen.this.func_238652_a_(stack, new net.minecraft.util.text.StringTextComponent("Перейти в Discord WiseRise"), mouseX, mouseY);
                }
            }
        });
        
        // This runs on every init, including re-layouts, so the saved list is rewritten each time
        // the screen is built.
        addOurServerToList();
    }
    
    private void openLink(String url) {
        // A URISyntaxException is swallowed, so a malformed link makes the click do nothing.
        try {
            Util.func_110647_a().func_195642_a(new URI(url));
        } catch (URISyntaxException e) {}
    }
    
    // Rewrites the saved server list so our servers come first, dropping duplicates of them.
    private void addOurServerToList() {
        try {
            Minecraft mc = Minecraft.func_71410_x();
            ServerList serverList = new ServerList(mc);
            serverList.func_78853_a();
            // The new order is WiseRise, then MagicWorld, then every saved entry whose address
            // matches neither, in saved order; for example, saved [A, MagicWorld, B] becomes
            // [WiseRise, MagicWorld, A, B], with no duplicate of the two servers.
            List<ServerData> ourServers = new ArrayList<>();
            ourServers.add(new ServerData(WISERISE_SERVER_NAME, WISERISE_SERVER_IP, false));
            ourServers.add(new ServerData(SERVER_NAME, SERVER_IP, false));
            for (int i = 0; i < serverList.func_78856_c(); i++) {
                ServerData server = serverList.func_78850_a(i);
                if (!SERVER_IP.equals(server.field_78845_b) && !WISERISE_SERVER_IP.equals(server.field_78845_b)) {
                    ourServers.add(server);
                }
            }
            // Entries are removed from index 0 until the count is zero, then re-added in the new
            // order, and func_78855_b is called only after that.
            while (serverList.func_78856_c() > 0) {
                serverList.func_217506_a(serverList.func_78850_a(0));
            }
            for (ServerData server : ourServers) {
                serverList.func_78849_a(server);
            }
            serverList.func_78855_b();
        } catch (Exception e) {}
    }
    
    /**
     * The list is refreshed first, then a ConnectingScreen is opened whose parent is a new
     * MultiplayerScreen over this menu, so leaving the connection goes back to the server list.
     */
    private void connectToServerDirectly(String serverName, String serverIp) {
        Minecraft mc = Minecraft.func_71410_x();
        addOurServerToList();
        MultiplayerScreen multiplayerScreen = new MultiplayerScreen(this);
        ServerData serverData = new ServerData(serverName, serverIp, false);
        ConnectingScreen connectingScreen = new ConnectingScreen(multiplayerScreen, mc, serverData);
        mc.func_147108_a(connectingScreen);
    }
    
    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        RenderSystem.enableTexture();
        Minecraft.func_71410_x().func_110434_K().func_110577_a(CUSTOM_BACKGROUND);
        // The width and height are passed both as the region and as the texture size, so the whole
        // image is stretched to fill the screen whatever its pixel size.
        func_238463_a_(matrixStack, 0, 0, 0.0F, 0.0F, this.field_230708_k_, this.field_230709_l_, this.field_230708_k_, this.field_230709_l_);
        
        // The widgets are drawn straight from field_230710_m_; the title comes after, so it lies
        // on top of them.
        for (Widget widget : this.field_230710_m_) {
            widget.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        }

        renderCustomTitle(matrixStack);
    }

    private void renderCustomTitle(MatrixStack matrixStack) {
        // This outer push is popped at the end. The shadow pass pushes and pops its own level, so
        // the gradient pass's translate and scale start fresh on the outer level instead of
        // stacking on the shadow's.
        matrixStack.func_227860_a_();
        float scale = 4.5f;
        String text = "EvnoNix";
        // The font width times the scale gives the on-screen width, which centres x; y sits at one
        // fifth of the height.
        float textWidth = this.field_230712_o_.func_78256_a(text) * scale;
        float x = (this.field_230708_k_ - textWidth) / 2.0f;
        float y = this.field_230709_l_ / 5.0f;

        // Offset shadow pass
        matrixStack.func_227860_a_();
        // The shadow is shifted 4 right and 7 down in screen pixels, because the translate comes
        // before the scale.
        matrixStack.func_227861_a_(x + 4, y + 7, 0);
        matrixStack.func_227862_a_(scale, scale, 1);
        for (int i = 0; i < text.length(); i++) {
            // Each character is drawn alone at the font width of the text before it, in unscaled
            // units because the matrix already scales; drawing one character at a time lets each
            // take its own colour.
            this.field_230712_o_.func_238421_b_(matrixStack, String.valueOf(text.charAt(i)), this.field_230712_o_.func_78256_a(text.substring(0, i)), 0, Integer.MIN_VALUE);
        }
        matrixStack.func_227865_b_();

        // Gradient pass, blending per character
        matrixStack.func_227861_a_(x, y, 0);
        matrixStack.func_227862_a_(scale, scale, 1);
        int colorStart = 0xFF6F7A80;
        int colorEnd = 0xFF849097;
        for (int i = 0; i < text.length(); i++) {
            // Progress runs from 0 at the first character to 1 at the last; for the seven letters
            // it is i/6, so the third letter gets 1/3.
            float progress = (float) i / (text.length() - 1);
            int color = blendColors(colorStart, colorEnd, progress);
            this.field_230712_o_.func_238421_b_(matrixStack, String.valueOf(text.charAt(i)), this.field_230712_o_.func_78256_a(text.substring(0, i)), 0, color);
        }
        matrixStack.func_227865_b_();
    }

    /**
     * Interpolates each RGB channel linearly; at ratio 0.5 the red values 0x6F (111) and 0x84
     * (132) give 121.5, truncated to 121. The alpha bytes of the inputs are not carried over, so
     * the top byte of the result is zero.
     */
    private int blendColors(int color1, int color2, float ratio) {
        float r = ((color1 >> 16) & 0xFF) * (1 - ratio) + ((color2 >> 16) & 0xFF) * ratio;
        float g = ((color1 >> 8) & 0xFF) * (1 - ratio) + ((color2 >> 8) & 0xFF) * ratio;
        float b = (color1 & 0xFF) * (1 - ratio) + (color2 & 0xFF) * ratio;
        return ((int)r << 16) | ((int)g << 8) | (int)b;
    }

    /**
     * Keeps the texture and its native size because the render override draws the whole image
     * itself, moved to the button's corner and scaled by the given factor, rather than using
     * ImageButton's drawing.
     */
    static class ScaledImageButton extends ImageButton {
        private final net.minecraft.util.ResourceLocation tex;
        private final int srcW;
        private final int srcH;
        private final float scale;

        public ScaledImageButton(int x, int y, int width, int height, net.minecraft.util.ResourceLocation tex, int srcW, int srcH, float scale, net.minecraft.client.gui.widget.button.Button.IPressable pressable) {
            super(x, y, width, height, 0, 0, 0, tex, srcW, srcH, pressable);
            this.tex = tex;
            this.srcW = srcW;
            this.srcH = srcH;
            this.scale = scale;
        }

        @Override
        public void func_230431_b_(MatrixStack stack, int mouseX, int mouseY, float pticks) {
            Minecraft mc = Minecraft.func_71410_x();
            mc.func_110434_K().func_110577_a(tex);
            RenderSystem.enableBlend();
            
            stack.func_227860_a_();
            stack.func_227861_a_(this.field_230690_l_, this.field_230691_m_, 0);
            stack.func_227862_a_(scale, scale, 1.0f);
            
            func_238463_a_(stack, 0, 0, 0, 0, srcW, srcH, srcW, srcH);
            
            stack.func_227865_b_();
            // This calls func_230443_a_ directly, so the tooltip overrides in the anonymous
            // subclasses still run for these buttons.
            this.func_230443_a_(stack, mouseX, mouseY);
        }
    }
}
