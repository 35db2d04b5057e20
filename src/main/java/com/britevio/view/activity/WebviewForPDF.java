/*
 * Displays a PDF: the bundled terms asset when the IsFromLogin extra is true, otherwise the file
 * at the File_Path extra, titled with File_Name.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.britevio.p3phoneapp.R;

import java.io.File;

public class WebviewForPDF extends Activity {
    PDFView pdfView;
    boolean isFromLogin = false;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pdf_webview_activity);

        String filename = getIntent().getStringExtra("File_Name");
        String filePath = getIntent().getStringExtra("File_Path");
        isFromLogin = getIntent().getBooleanExtra("IsFromLogin", false);

        pdfView = findViewById(R.id.pdfView);
        tvTitle = findViewById(androidx.media.R.id.title);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if(isFromLogin){
            pdfView.fromAsset("Login-Terms-And-Conditions.pdf").load();
            tvTitle.setText("Terms and Conditions");
        }else {
            tvTitle.setText(filename);
            // File_Path must be present on this branch, because new File throws on a null path.
            File pdfFile = new File(filePath);
            if (pdfFile.exists()) {
                try {
                    // A load failure is swallowed and leaves the viewer empty; a missing file only
                    // shows a toast, and the activity stays open.
                    pdfView.fromFile(pdfFile).load();
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(this, "Pdf Not Found", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
