// Stand-in for NiftyDialogEffects' NiftyDialogBuilder: a dialog with an optional title and message and up to two
// buttons, set through a chained builder API, that comes in with the chosen effect over the chosen duration.
// Its views are built in code. getInstance reuses one dialog per context.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiftyDialogBuilder extends Dialog {

    private static NiftyDialogBuilder instance;

    /** The context the dialog was made for (getContext() returns a wrapper). */
    protected final Context owner;
    private final LinearLayout card;
    private final TextView title;
    private final TextView message;
    /** Room for a subclass' own views, between the message and the buttons. */
    protected final FrameLayout customPanel;
    private final Button button1;
    private final Button button2;
    /**
     * With no effect set, this stub shows the dialog without any animation, while the library's
     * builder falls back to its Slidetop effect.
     */
    private int duration = 700;
    private Effectstype effect;

    public NiftyDialogBuilder(Context context) {
        super(context);
        owner = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);

        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * dp);
        card.setBackground(background);

        title = addText(card, 18, pad);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        message = addText(card, 16, pad);
        customPanel = new FrameLayout(context);
        customPanel.setVisibility(View.GONE);
        card.addView(customPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        button1 = addButton(buttons);
        button2 = addButton(buttons);
        card.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(card, new ViewGroup.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static NiftyDialogBuilder getInstance(Context context) {
        if (instance == null || instance.owner != context) {
            instance = new NiftyDialogBuilder(context);
        }
        return instance;
    }

    private static TextView addText(LinearLayout parent, int sp, int bottomMargin) {
        TextView text = new TextView(parent.getContext());
        text.setTextSize(sp);
        text.setTextColor(Color.BLACK);
        text.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = bottomMargin;
        parent.addView(text, lp);
        return text;
    }

    private static Button addButton(LinearLayout parent) {
        Button button = new Button(parent.getContext());
        button.setVisibility(View.GONE);
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /**
     * A null title still makes the title line visible here, with empty text, while the library
     * hides that line when given null.
     */
    public NiftyDialogBuilder withTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * A null message still makes the message line visible here, while the library hides it when
     * given null.
     */
    public NiftyDialogBuilder withMessage(CharSequence text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        button1.setText(text);
        button1.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withButton2Text(CharSequence text) {
        button2.setText(text);
        button2.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder setButton1Click(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
        return this;
    }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
        return this;
    }

    public NiftyDialogBuilder withDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype effect) {
        this.effect = effect;
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (effect != null) {
            effect.animate(card, duration);
        }
    }
}
