package app.hud;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FontTextureTest {
    @Test
    void widthGrowsWithText() {
        FontTexture font = new FontTexture("", 13, 0.0f, 2.0f, 0.5f, FontCharset.ENG_RU);
        assertEquals(0.0f, font.getStringWidth(""));
        float one = font.getStringWidth("a");
        float three = font.getStringWidth("abc");
        assertTrue(one > 0 && three > one);
        assertTrue(font.getStringWidth("Привет") > 0);
        assertTrue(font.getFontHeight() > 0);
    }
}
