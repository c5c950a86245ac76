package com.draratro.sel.dividida.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.draratro.sel.dividida.Applic;

/**
* 
* The Class TextViewPlayerOutLine.
* Classe de TextView para utilizar SEMPRE a mesma Fonte em todo APP.
* Utilizar esta classe ao inves do TextView padrao!
*
*/
public class TextViewPlayerOutLine extends TextView {

	/**
	 * Instancia o TextView com a Font da Variavel
	 * 
	 * @param context the context
	 * @param attrs the attrs
	 */
	
	public TextViewPlayerOutLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout preview draws this view without running the app, so the Applic lookup is
		// skipped there and the default typeface shows instead.
		if(!isInEditMode()) {
			this.setTypeface(Applic.getInstance().getFontPlayerOutLine());
		}
	}
	
	/**
	 * Instancia o TextView com a Font da Variavel
	 * 
	 * @param context the context
	 * @param attrs the attrs
	 * @param diStyle the di style
	 */
	public TextViewPlayerOutLine(Context context, AttributeSet attrs, int diStyle) {
		// setTypeface runs after super, so any typeface set by the style or XML attributes is
		// always replaced by the PlayerOutLine font.
		super(context, attrs, diStyle);
		if(!isInEditMode()) {
			this.setTypeface(Applic.getInstance().getFontPlayerOutLine());
		}
	}
	
	/**
	 * Instancia o TextView com a Font da Variavel
	 * 
	 * @param context the context
	 */
	public TextViewPlayerOutLine(Context context) {
		super(context);
		if(!isInEditMode()) {
			this.setTypeface(Applic.getInstance().getFontPlayerOutLine());
		}
	}

}
