// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * Text in a font, sized as the font measures it: as wide as its widest line and one line height
 * per line. The alignment and the character maximum only matter when drawing.
 */
public class ChangeableText extends Shape {
	private final Font font;
	private String text;

	public ChangeableText(float pX, float pY, Font pFont, String pText) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT, pText.length());
	}

	public ChangeableText(float pX, float pY, Font pFont, String pText, int pCharactersMaximum) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT, pCharactersMaximum);
	}

	public ChangeableText(float pX, float pY, Font pFont, String pText, HorizontalAlign pHorizontalAlign, int pCharactersMaximum) {
		super(pX, pY, 0, 0);
		font = pFont;
		measure(pText);
	}

	public String getText() {
		return text;
	}

	public void setText(String pText) {
		measure(pText);
	}

	private void measure(String pText) {
		text = pText;
		String[] lines = pText.split("\n", -1);
		float widest = 0;
		for (String line : lines) {
			widest = Math.max(widest, font.getStringWidth(line));
		}
		setWidth(widest);
		setHeight(lines.length * font.getLineHeight());
	}
}
