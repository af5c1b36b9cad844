/*
 * Stand-in for the image picker library's screen (com.nguyenhoanglam:ImagePicker, not served): the
 * device's pictures from the media store as a checkable list (the ones passed in start checked), up to the
 * builder's maximum; the done button returns the checked ones.
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

public class ImagePickerActivity extends Activity {
    final ArrayList<Image> images = new ArrayList<>();
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Image> selected = getIntent().getParcelableArrayListExtra(ImagePicker.EXTRA_IMAGES);
        int max = getIntent().getIntExtra(ImagePicker.EXTRA_MAX, Integer.MAX_VALUE);
        // This stub reads the media store at once with no permission request, unlike the library's
        // picker, which asks for storage access before it lists any pictures.
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext())
                images.add(new Image(c.getLong(0), c.getString(1), c.getString(2)));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(ImagePicker.EXTRA_TITLE));
        root.addView(title);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayList<String> names = new ArrayList<>();
        for (Image image : images) names.add(image.getName());
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < images.size(); i++)
            if (selected != null && selected.contains(images.get(i))) list.setItemChecked(i, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > max) list.setItemChecked(position, false);
        });
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        Button done = new Button(this);
        done.setText(getIntent().getStringExtra(ImagePicker.EXTRA_DONE));
        done.setOnClickListener(v -> {
            ArrayList<Image> result = new ArrayList<>();
            for (int i = 0; i < images.size(); i++)
                if (list.isItemChecked(i)) result.add(images.get(i));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(ImagePicker.EXTRA_IMAGES, result));
            finish();
        });
        root.addView(done);
        setContentView(root);
    }
}
