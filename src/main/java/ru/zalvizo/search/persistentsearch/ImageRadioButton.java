/*
 * Image button that shows one of two drawables according to a checked flag it keeps itself. Clicks
 * do not change the flag in this class, and only Checked and UnChecked switch it.
 */
package ru.zalvizo.search.persistentsearch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ImageRadioButton extends ImageButton {

    private Drawable drawableChecked; //Состояние кнопки нажавта
    private Drawable drawableUnChecked; //Состояние кнопки не нажата
    private boolean checked = false;

    //Для создания экземпляра в JAVA
    public ImageRadioButton(Context context) {
        super(context);
    }

    //Для создания из XML разметки
    public ImageRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Drawable getDrawableChecked() {
        return drawableChecked;
    }
    public void setDrawableChecked(Drawable drawableChecked) {
        this.drawableChecked = drawableChecked;
    }

    public Drawable getDrawableUnChecked() {
        return drawableUnChecked;
    }
    /**
     * Setting the unchecked drawable also displays it at once. setDrawableChecked does not display
     * anything.
     */
    public void setDrawableUnChecked(Drawable drawableUnChecked) {
        this.drawableUnChecked = drawableUnChecked;
        setImageDrawable(drawableUnChecked);
    }

    public void Checked() {
        // If the button is already checked nothing happens, so a checked drawable set afterwards
        // is not shown until the state changes.
        if(!checked) {
            checked=true;
            setImageDrawable(drawableChecked);
        }
    }

    public void UnChecked() {
        if(checked) {
            checked=false;
        }
        // The unchecked drawable is reapplied even when the button was already unchecked.
        setImageDrawable(drawableUnChecked);
    }

    public boolean isChecked() {return checked;}


}
