/*
 * Shows four Instagram image templates and opens the matching editor screen when one is picked.
 * The item id and property type arrive as intent extras in onCreate and are stored in two fields.
 * Each of the four button listeners reads those fields and forwards them, under the same extra
 * keys, to InstagramImage, InstagramImage2, InstagramImage3 or InstagramImage4.
 */
package com.calmemex.android.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.calmemex.android.R;

public class InstagramImageTemplates extends BaseActivity {

    /**
     * Id of the item the template is for, read from the "id" extra; it stays 0 when the extra is
     * absent, and that 0 is passed on unchanged.
     */
    long itemId;
    /**
     * Value of the "property-type" extra, defaulting to 0, forwarded to whichever template screen
     * the user opens.
     */
    int propertyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intagram_image_templates);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        itemId = getIntent().getLongExtra("id", Long.parseLong(0 + ""));
        propertyType = getIntent().getIntExtra("property-type", 0);


        // Glide loads each bundled template drawable into its preview view; each cast requires
        // these layout views to be AppCompatImageView instances.
        Glide.with(this).load(R.drawable.insta_template_1).into((AppCompatImageView) findViewById(R.id.first_template_img));
        Glide.with(this).load(R.drawable.insta_template_2).into((AppCompatImageView) findViewById(R.id.second_template_img));
        Glide.with(this).load(R.drawable.insta_template_3).into((AppCompatImageView) findViewById(R.id.third_template_img));
        Glide.with(this).load(R.drawable.insta_template_4).into((AppCompatImageView) findViewById(R.id.fourth_template_img));

        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button n opens template screen n; the only difference between the four listeners
                // is the target class.
                Intent intent = new Intent(InstagramImageTemplates.this, InstagramImage.class);
                intent.putExtra("id", itemId);
                intent.putExtra("property-type", propertyType);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InstagramImageTemplates.this, InstagramImage2.class);
                intent.putExtra("id", itemId);
                intent.putExtra("property-type", propertyType);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InstagramImageTemplates.this, InstagramImage3.class);
                intent.putExtra("id", itemId);
                intent.putExtra("property-type", propertyType);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InstagramImageTemplates.this, InstagramImage4.class);
                intent.putExtra("id", itemId);
                intent.putExtra("property-type", propertyType);
                startActivity(intent);
            }
        });
    }
}
