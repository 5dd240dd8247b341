/*
 * Base for list cards: a FrameLayout that holds the day or night theme array and asks subclasses
 * to build, bind and refresh themselves. The template constructor builds and binds in one step.
 */
package com.qihoo360.newssdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qihoo360.newssdk.R;
import com.qihoo360.newssdk.control.template.BaseTemplate;

public abstract class BaseContainer extends FrameLayout {

    /** The theme array in force. */
    protected int theme = R.array.newssdk_theme_day;

    public BaseContainer(Context context, AttributeSet set) {
        super(context, set);
    }

    public BaseContainer(Context context, AttributeSet set, int style) {
        super(context, set, style);
    }

    public BaseContainer(Context context, BaseTemplate template) {
        super(context);
        // initView and updateView run inside this constructor, before a subclass's own field
        // initializers, so they must not depend on values those set.
        initView(template);
        updateView(template);
    }

    /** The host sets newssdk_theme_day or newssdk_theme_night. */
    public void setTheme(int theme) {
        this.theme = theme;
        onThemeChanged();
    }

    public abstract void initView(BaseTemplate template);

    public abstract void updateView(BaseTemplate template);

    public abstract BaseTemplate getTemplate();

    public abstract void onThemeChanged();

    /** After the host turned NewsSDK's image switch. */
    public abstract void onImageEnableChange(boolean isImageEnabled);

    public abstract void onTimer();
}
