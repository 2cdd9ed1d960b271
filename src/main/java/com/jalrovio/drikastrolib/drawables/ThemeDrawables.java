package com.jalrovio.drikastrolib.drawables;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.horoscopematch.R;

/**
 * Utility Class that manipulates and generates theme based drawables
 * Background and font colors are declared in themes.
 * This Class will manipulate those values to generate suitable drawables
 * for different situations
 */
public final class ThemeDrawables {

    private AppSettings settings;
    public Context context;

    //region Constructor

    public ThemeDrawables(Context context) {
        this.context = context;
        settings = AppSettings.getInstance(this.context);
    }

    //endregion

    //region Static Functions

    /**
     * Creates a StateList Drawable based on provided Drawables
     * @param enabled - Normal State
     * @param pressed - State used when user presses the control
     * @param focused - State used when the control is focused
     * @return A StateList Drawable
     */
    public static StateListDrawable buildStateDrawable(Drawable enabled, Drawable pressed, Drawable focused)
    {
        StateListDrawable stateListDrawable = new StateListDrawable();

        // Null pressed or focused drawables are skipped, so callers can pass null to get fewer
        // states; the enabled drawable is always added.
        if(pressed != null)
        {
            // Pressed is added before focused, so a view that is both pressed and focused shows
            // the pressed drawable.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }

        if(focused != null)
        {
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focused);
        }

        // The empty state set matches every state, so it must be added last; StateListDrawable
        // picks the first matching entry, and any state added after it would never be shown.
        stateListDrawable.addState(new int[]{}, enabled);

        return stateListDrawable;
    }

    /**
     * Surrounds the input with "<b>" and "</b>" tags so that it is bold when drawn in an HTML
     * context.
     * @param input - The text to bold
     * @return An HTML Bold tag
     */
    public static String toBold(String input)
    {
        // The input is inserted as is, so any HTML markup it contains is kept and rendered.
        return "<b>" + input +  "</b>";
    }

    /**
     * Sets the given Drawable as the background for the provided View
     *
     * @param view The View
     * @param drawable The Drawable to set as background
     */
    public static void setViewBackground(View view, Drawable drawable)
    {
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            view.setBackgroundDrawable(drawable);
        }
        else
        {
            view.setBackground(drawable);
        }
    }

    //endregion

    //region Public Functions

    /**
     * Returns the primary color for current theme
     */
    public final int getPrimaryColor()
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Passing true resolves references, so the result holds the final color value rather than
        // a resource reference.
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);

        // If the theme lacks the attribute, resolveAttribute returns false and the data of the
        // fresh TypedValue (zero, fully transparent) is returned.
        return typedValue.data;
    }

    /**
     * Returns the ARGB value for the provided theme attribute color
     */
    public final int getThemeColor(int whichAttribute)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // The return value of resolveAttribute is ignored, so a missing attribute yields the
        // default data of zero instead of an error.
        theme.resolveAttribute(whichAttribute, typedValue, true);
        int themeColor = typedValue.data;
        return themeColor;
    }

    /**
     * This method creates a StateListDrawable based on the normal and pressed theme colors
     * for the provided attributes
     * @param normalAttribute - Normal Color Attribute
     * @param pressedAttribute - Pressed Color Attribute
     * @return A StateListDrawable with normal and pressed states
     */
    public final StateListDrawable createColorStateDrawable(int normalAttribute, int pressedAttribute)
    {
        // Get the ARGB value for each theme color
        int normalColor = getThemeColor(normalAttribute);
        // Both colors are resolved from the current theme on each call, so the drawable reflects
        // the theme active at call time.
        int pressedColor = getThemeColor(pressedAttribute);

        // Generate a Drawable for each state, using the attributes provided by the theme
        ColorDrawable colorDrawablePressed = new ColorDrawable(pressedColor);
        ColorDrawable colorDrawableNormal = new ColorDrawable(normalColor);

        // StateListDrawables allows us to use one Drawable for multiple states
        StateListDrawable stateListDrawable = new StateListDrawable();

        // Pressed State
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, colorDrawablePressed);

        // Enabled State
        stateListDrawable.addState(new int[]{}, colorDrawableNormal);

        // Return the StateListDrawable
        return stateListDrawable;
    }

    /**
     * Tints the drawable resource with the content text color. On API 21 and higher
     * the content border color is used for the pressed state.
     * @param resId - The ID of the drawable resource
     */
    public final Drawable getContentTintedDrawable(int resId)
    {
        Drawable enabledDrawable = getTintedDrawable(resId, R.attr.contentTextColor);
        Drawable pressedDrawable = getTintedDrawable(resId, R.attr.contentBorderColor);

        // Below API 21 only the enabled tint is returned, with no pressed state.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? buildStateDrawable(enabledDrawable, pressedDrawable, null)
                : enabledDrawable;
    }

    /**
     * Loads the drawable resource and tints it with the theme color of the given attribute
     */
    public final Drawable getTintedDrawable(int resourceId, int color) {
        int themeColor = getThemeColor(color);

        // ContextCompat.getDrawable returns null for a missing resource, which would throw at
        // mutate(). mutate() comes first, so the color filter stays on this drawable and not on the
        // state that the resource's other users share.
        Drawable buttonDrawable = ContextCompat.getDrawable(context, resourceId).mutate();
        buttonDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);

        return buttonDrawable;
    }

    /**
     * This method creates a bordered Drawable based on the color attributes provided
     * @param strokeAttribute - Stroke color attribute
     * @param backgroundAttribute - Background fill color attribute
     * @return A GradientDrawable
     */
    public final GradientDrawable createStrokedDrawable(int strokeAttribute, int backgroundAttribute)
    {
        int strokeColor = getThemeColor(strokeAttribute);
        int backgroundColor = getThemeColor(backgroundAttribute);

        GradientDrawable drawable=new GradientDrawable();
        // Stroke width and corner radius are raw pixels, not dp, so they look thinner on denser
        // screens.
        drawable.setStroke(2, strokeColor);
        drawable.setCornerRadius(2);
        drawable.setColor(backgroundColor);
        return drawable;
    }

    /**
     * This method creates and returns the background for checkable controls based on the color values
     * @return A StateListDrawable using the current Color Palette
     */
    public final StateListDrawable getCheckableBackground()
    {
        // The transparent attribute supplies the normal fill here, despite the variable name.
        int strokeColor = getThemeColor(R.attr.colorTransparent);
        int pressedColor = getThemeColor(R.attr.drawableStrokeColorPressed);
        int backgroundColor = getThemeColor(R.attr.colorPrimary);

        // StateListDrawables allow us to use a single Drawable for multiple states
        StateListDrawable stateListDrawable = new StateListDrawable();

        // Pressed State Drawable
        ColorDrawable colorDrawablePressed = new ColorDrawable(pressedColor);

        // Pressed is added before checked, so a checked item shows the pressed color while being
        // pressed.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, colorDrawablePressed);

        // Opaque Color State
        ColorDrawable colorDrawableOpaque = new ColorDrawable(backgroundColor);

        // Checked State
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, colorDrawableOpaque);

        // Normal State
        ColorDrawable colorDrawableTransparent = new ColorDrawable(strokeColor);
        // Added last because the empty state set matches everything and would hide later entries.
        stateListDrawable.addState(new int[]{}, colorDrawableTransparent);

        return stateListDrawable;
    }

    //region Style Methods

    /**
     * This method uses the theme colors to build and return a StateListDrawable
     * used for text editor fields
     */
    public final StateListDrawable getEditTextBackground()
    {
        // Normal State
        GradientDrawable normal = createStrokedDrawable(R.attr.drawableStrokeColor, R.attr.textEditorBackground);

        // Pressed State
        GradientDrawable pressed = createStrokedDrawable(R.attr.buttonBackground, R.attr.kundaliFormEditTextBgPressed);

        // Focused State
        GradientDrawable focused = createStrokedDrawable(R.attr.textEditorFocusBorder, R.attr.kundaliFormEditTextBgPressed);

        return buildStateDrawable(normal, pressed, focused);
    }

    /**
     * This method makes use of the primary colors to create a StateList color tint
     * on API 21 and higher.
     */
    public final Drawable getPrimaryTintedDrawable(int resId)
    {
        // Use the primary color during normal state.
        Drawable enabled = getTintedDrawable(resId, R.attr.colorPrimary);

        // Don't use any color during pressed state.
        Drawable pressed = getTintedDrawable(resId, R.attr.colorTransparent);

        // The pressed drawable uses the transparent color with SRC_IN, so the icon disappears
        // while pressed on API 21 and higher.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? buildStateDrawable(enabled, pressed, null)
                : enabled;
    }

    /**
     * This method creates and returns the NumberPicker color divider based on the color palette
     * @return A Drawable using the current palette
     */
    public final Drawable getNumberPickerDivider(){
        return getTintedDrawable(R.drawable.number_picker_selection_divider, R.attr.slideDateTimeNumberDivider);
    }

    //endregion

    //region Compound Format Methods

    /**
     * Returns the Drawable used for AlertDialog buttons based on the colors
     * in the current theme
     */
    public final StateListDrawable getAlertDialogButtonBackground()
    {
        return createColorStateDrawable(
                R.attr.kundaliMatchAlertDialogButton,
                R.attr.kundaliMatchAlertDialogButtonPressed);
    }

    /**
     * This method uses the theme colors to build and return the result display border.
     */
    public final StateListDrawable getMatchResultBackground()
    {
        GradientDrawable normal = createStrokedDrawable(R.attr.drawableStrokeColorAlternate, R.attr.kundaliMatchResultBackground);
        // With only a normal drawable, the list has a single catch-all state and looks the same in
        // all states.
        return buildStateDrawable(normal, null, null);
    }

    /**
     * Returns a stroked Drawable filled with the alternate solid color
     */
    public final GradientDrawable getStrokedSolidDrawable()
    {
        return createStrokedDrawable(
                R.attr.drawableStrokeColor,
                R.attr.drawableSolidColorAlternate);
    }

    /**
     * Returns the alternate button background with normal and pressed states
     */
    public final StateListDrawable getButtonAlternateBackground()
    {
        return createColorStateDrawable(
                R.attr.buttonBackgroundAlternate,
                R.attr.buttonBackgroundPressedAlternate
        );
    }

    /**
     * Returns a drawable using the navigation item color normally and the pressed color while
     * pressed.
     */
    public final StateListDrawable getNavigationItemBackground()
    {
        return createColorStateDrawable(
                R.attr.navigationItemBackground,
                R.attr.navigationItemPressed);
    }

    //endregion

    //endregion

}
