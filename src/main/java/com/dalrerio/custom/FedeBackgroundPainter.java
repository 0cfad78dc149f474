package com.dalrerio.custom;

import com.sun.lwuit.Painter;
import com.sun.lwuit.geom.Rectangle;

/**
 * Fills a component's background with one colour (list renderers, the camera pages' menus).
 */
public class FedeBackgroundPainter implements Painter {

	private int bgcolor;

	public FedeBackgroundPainter(int bgcolor) {
		this.bgcolor = bgcolor;
	}

	public void paint(com.sun.lwuit.Graphics g, Rectangle rect) {
		g.setColor(bgcolor);
		int x = rect.getX();
		int y = rect.getY();
		int wd = rect.getSize().getWidth();
		int ht = rect.getSize().getHeight();
		g.fillRect(x, y, wd, ht);
	}
}
