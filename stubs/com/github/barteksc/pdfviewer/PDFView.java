// Stand-in for PDFView of the AndroidPdfViewer library, which no package registry serves. It is a
// stand-in, not a renderer: a plain View that lets the PDF screen (WebviewForPDF) run. It takes
// the asset or file to show and draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both ignore the argument; AndroidPdfViewer keeps the asset or file for load() to render.
     */
    public Configurator fromAsset(String assetName) {
        return new Configurator();
    }

    public Configurator fromFile(File file) {
        return new Configurator();
    }

    /** What fromAsset and fromFile give; load() shows nothing, as nothing is rendered. */
    public class Configurator {
        public void load() {
        }
    }
}
