/*
 * Wraps a WebView around one editable div. Each setter stores its value and reloads a page built
 * from all current values. The page's input handler writes the div's HTML back into the html
 * field, where getHtml reads it.
 */
package com.britevio.view.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * An HTML text editor: a WebView showing the HTML given with setHtml in an editable area, in the
 * height (CSS pixels), font size and colour that the caller sets. Each edit sends the area's HTML
 * back through a JavaScript interface, and getHtml returns it.
 */
public class RichEditor extends WebView {
    /**
     * Written by onInput, which the WebView calls on its own thread, and read by getHtml on the
     * caller's thread; volatile makes each write visible to the reader.
     */
    private volatile String html = "";
    private int editorHeight;
    private int editorFontSize;
    private int editorFontColor;

    public RichEditor(Context context) {
        super(context);
        init();
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // The page's oninput handler calls this object by the name "RichEditor", so the two names
        // must match.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onInput(String content) {
                html = content;
            }
        }, "RichEditor");
    }

    /**
     * Each setter rebuilds the whole page, and until one is called the WebView shows nothing.
     * Settings not yet given stay 0.
     */
    public void setEditorHeight(int height) {
        editorHeight = height;
        load();
    }

    public void setEditorFontSize(int size) {
        editorFontSize = size;
        load();
    }

    public void setEditorFontColor(int color) {
        editorFontColor = color;
        load();
    }

    public void setHtml(String contents) {
        html = contents;
        load();
    }

    public String getHtml() {
        return html;
    }

    /** Shows the page again with the current HTML and settings. */
    private void load() {
        // Edits already reported through onInput are part of html, so a reload after a setting
        // change keeps them. The colour's alpha byte is dropped, so 0xFF336699 becomes "#336699".
        String page = "<html><body style=\"margin:0\"><div contenteditable=\"true\""
                + " style=\"min-height:" + editorHeight + "px;font-size:" + editorFontSize + "px;"
                + "color:" + String.format("#%06X", 0xFFFFFF & editorFontColor) + ";outline:none\""
                + " oninput=\"RichEditor.onInput(this.innerHTML)\">" + html + "</div></body></html>";
        loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
    }
}
