// Stand-in for ReadMoreOption (com.devs.readmoreoption), which no registry here serves: written
// from this app's calls only (Builder(context).build() with the defaults, then addReadMoreTo).
// A text longer than 100 characters is cut there and followed by "... read more"; tapping that
// label (a ClickableSpan) shows the whole text followed by " read less", which cuts it again.
package com.devs.readmoreoption;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ReadMoreOption {
    private static final int TEXT_LENGTH = 100;
    private static final String MORE_LABEL = "read more";
    private static final String LESS_LABEL = "read less";

    private ReadMoreOption() {
    }

    public void addReadMoreTo(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        if (text == null || text.length() <= TEXT_LENGTH) {
            textView.setText(text);
            return;
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        showCollapsed(textView, text);
    }

    private void showCollapsed(final TextView textView, final CharSequence text) {
        int end = TEXT_LENGTH;
        if (Character.isHighSurrogate(text.charAt(end - 1))) {
            end--;
        }
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder(text.subSequence(0, end)).append("... ");
        appendLabel(shown, MORE_LABEL, new Runnable() {
            @Override
            public void run() {
                showExpanded(textView, text);
            }
        });
        textView.setText(shown, TextView.BufferType.SPANNABLE);
    }

    private void showExpanded(final TextView textView, final CharSequence text) {
        SpannableStringBuilder shown = new SpannableStringBuilder(text).append(" ");
        appendLabel(shown, LESS_LABEL, new Runnable() {
            @Override
            public void run() {
                showCollapsed(textView, text);
            }
        });
        textView.setText(shown, TextView.BufferType.SPANNABLE);
    }

    private static void appendLabel(SpannableStringBuilder shown, String label, final Runnable onClick) {
        int start = shown.length();
        shown.append(label);
        shown.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(false);
            }
        }, start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class Builder {
        /** The context is not needed: the label takes the TextView's link colour. */
        public Builder(Context context) {
        }

        public ReadMoreOption build() {
            return new ReadMoreOption();
        }
    }
}
