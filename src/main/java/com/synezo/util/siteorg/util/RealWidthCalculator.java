package com.synezo.util.siteorg.util;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/*
 * A RealWidthCalculator calcula el ancho "normalizado" de una cadena de caracteres en la fuente indicada (por defecto Verdana):
 *      la suma de los anchos en pixeles de sus caracteres (un pixel más por cada letra MAYUSCULA), dividida por el ancho de la 'a'
 *      y redondeada hacia arriba. Si se cambia la fuente, se modifica el calculo.
 */
public class RealWidthCalculator {

	private Font f = new Font("Verdana", Font.BOLD, 9);
	private FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
	private float normalCharWidth = fm.charWidth('a');
	
	private static RealWidthCalculator porDefecto = null;
	
	/* Statics */
	
	public static RealWidthCalculator getDefault() {
		
		if (porDefecto == null) {
			Font f = new Font("Verdana", Font.BOLD, 9);
			porDefecto = new RealWidthCalculator(f);
		}
		
		return porDefecto;
	}
	
	
	
	
	public RealWidthCalculator(Font f) {
		this.f = f; 
		fm = Toolkit.getDefaultToolkit().getFontMetrics(f);													
		normalCharWidth = fm.charWidth('a');
	}
	
	
	/**
	 * An empty caption gives 0; a null caption throws.
	 */
	public float getStringNormalizedWidth (String caption)  {
		
		  int numPixels = 0;
		  int temp = 0;
		  for (int i = 0; i < caption.length(); i++) {
			  char c = caption.charAt(i);
			  temp = fm.charWidth(c);
			  // Each uppercase letter counts one pixel beyond its font width.
			  if (Character.isUpperCase(c))
				  temp = temp + 1;
			  numPixels = numPixels + temp;
		  }

		  // Rounds up to whole 'a' widths, so the float always holds an integer: 23 pixels with a
		  // 6-pixel 'a' gives 3.83, returned as 4.0.
		  return (int) Math.ceil (numPixels / normalCharWidth);
	}




}
