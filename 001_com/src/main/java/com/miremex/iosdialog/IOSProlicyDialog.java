package com.miremex.iosdialog;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * The alert dialog for the service agreement and privacy policy: the message is HTML and a tap on
 * one of its links goes to the UrlClickListen instead of the browser.
 */
public class IOSProlicyDialog extends IOSAlertDialog {
    private UrlClickListen urlClickListen;

    public IOSProlicyDialog(Context context) {
        super(context);
    }

    @Override
    public IOSProlicyDialog init() {
        super.init();
        return this;
    }

    @Override
    public IOSProlicyDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public IOSProlicyDialog setGravity(int gravity) {
        super.setGravity(gravity);
        return this;
    }

    public IOSProlicyDialog setHtmlMsg(String html) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
        super.setMsg(spanned.toString());
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            String url = span.getURL();
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (urlClickListen != null) {
                        urlClickListen.openBrowser(url);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView msgTv = getDialog().findViewById(R.id.txt_msg);
        msgTv.setText(text);
        msgTv.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public IOSProlicyDialog setUrlClick(UrlClickListen urlClickListen) {
        this.urlClickListen = urlClickListen;
        return this;
    }
}
