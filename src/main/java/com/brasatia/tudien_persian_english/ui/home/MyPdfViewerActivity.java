/*
 * Activity that shows the PDF viewer layout and reads a `"pdf_file"` extra and a `"page"` extra
 * (default 0) from its launch intent.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.app.Activity;
import android.os.Bundle;

import com.brasatia.tudien_persian_english.R;

public class MyPdfViewerActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pdf_view);
		
		String file=getIntent().getExtras().getString("pdf_file");
		int page=getIntent().getIntExtra("page", 0);
	}
}
