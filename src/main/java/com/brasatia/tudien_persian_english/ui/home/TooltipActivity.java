/*
 * Help walkthrough that shows three images in sequence. Next moves to the following image and
 * renames itself `"Finish"` on the last one; tapping it there closes the activity, as does the
 * close button at any point.
 */
package com.brasatia.tudien_persian_english.ui.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brasatia.tudien_persian_english.R;

import common_utils.DecodeIcon;
import common_utils.MyEffect;

public class TooltipActivity extends AppCompatActivity {

    /**
     * Index into `idsImgLoad` of the image being shown.
     */
    int iCurTrang = 0;
    int[] idsImgLoad = {R.drawable.help1, R.drawable.help2, R.drawable.help3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tooltip);
        final ImageView ivTooltip = (ImageView) findViewById(R.id.iv_tooltip);
        // Each image is decoded with a requested size of 1000 by 1000 via `DecodeIcon`.
        ivTooltip.setImageBitmap(DecodeIcon.decodeScaleBitmapFromResource(getResources(), idsImgLoad[iCurTrang], 1000, 1000));

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);
                finish();
            }
        });

        final Button btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);

                // Trace: index 0 goes to 1, then 1 goes to 2 and the label becomes `"Finish"`; a
                // tap at index 2 closes the activity.
                if (iCurTrang == idsImgLoad.length-1) {
                    finish();
                } else {
                    iCurTrang += 1;
                    //+1000 de full man hinh
                    ivTooltip.setImageBitmap(DecodeIcon.decodeScaleBitmapFromResource(getResources(), idsImgLoad[iCurTrang], 1000, 1000));

                    if (iCurTrang == idsImgLoad.length - 1) {
                        btnNext.setText("Finish");
                    }
                }
            }
        });
    }
}
