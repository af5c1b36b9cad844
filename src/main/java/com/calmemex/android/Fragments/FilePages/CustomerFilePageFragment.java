/*
 * Shows one property file in a page. The host sets the id, deal type, property name and property
 * type. onCreateView then inflates the page and starts the load, and the server's answer is kept
 * in fileItem and drawn by show. Subclasses reuse the load and extend show to change what is
 * drawn. The edit button picks the request or file editor from the deal type; a result of 4 sets
 * the preview's result and loads again.
 */
package com.calmemex.android.Fragments.FilePages;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.File;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.Activities.EditRequestFile;
import com.calmemex.android.Activities.FilePreview;
import com.calmemex.android.Items.FileItem;
import com.calmemex.android.R;
import com.calmemex.android.utils.Constants;

/**
 * One page of FilePreview: the file fetched from the server by its property type's detail endpoint
 * (File_&lt;type&gt;_Detial), with its code, deal, district, price, address and pictures; the edit
 * button opens its edit form (EditFile, or EditRequestFile for a request), whose answer 4 (edited or
 * deleted) becomes the preview's result and reloads the page.
 */
public class CustomerFilePageFragment extends Fragment {

    /**
     * Property types are numbered from 50 in this order, so the index is type minus 50: 50
     * Apartment, 52 House, 58 Store.
     */
    static final String[] TYPES = {"Apartment", "Villa", "House", "Land", "Office", "Comspace", "Estate", "Old_House", "Store"};

    /**
     * These must be set before the view is created, since onCreateView starts the load with them.
     */
    protected long fileId;
    protected int dealType;
    protected String propertyName;
    protected int propertyType;
    protected FileItem fileItem;
    /**
     * Null until onCreateView; show and the load callback draw into it.
     */
    protected View root;

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    /**
     * The volume-down key on this page reloads the file.
     */
    public void onVolumeDown() {
        // Reloads in place; show clears the pictures before adding them, so repeated reloads do
        // not stack images.
        loadFile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.g3_file_page, container, false);
        root.findViewById(R.id.edit).setOnClickListener(v -> openEdit());
        loadFile();
        return root;
    }

    protected static String detailEndpoint(int propertyType) {
        // E.g. 53 gives index 3 and "File_Land_Detial"; any type below 50 or above 58 falls back
        // to the apartment endpoint.
        int at = propertyType - 50;
        return "File_" + (at >= 0 && at < TYPES.length ? TYPES[at] : TYPES[0]) + "_Detial";
    }

    protected void loadFile() {
        // A fragment not attached to an activity has no context to request with, so the load is
        // skipped.
        if (getActivity() == null) return;
        App.getInstance(getActivity()).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDone() {
            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                fileItem = ((File) response).getResult();
                // The answer can arrive after the view is gone or the fragment is detached. It is
                // still kept in fileItem but drawn only while the view exists and the fragment is
                // added.
                if (root != null && fileItem != null && isAdded()) show(fileItem);
            }

            @Override
            public void onFail(Response response) {
            }
        }).getFile(detailEndpoint(propertyType), fileId, 0L, 0L, dealType);
    }

    protected void show(FileItem item) {
        FileItem.File file = item.getFile();
        text(R.id.title, file.getDealName(getContext()) + " " + (propertyName == null ? "" : propertyName));
        // The automatic code is preferred, and the plain code is the fallback, after a fixed
        // Persian label.
        text(R.id.code, "کد فایل: " + (file.getAutoFileCode() != null ? file.getAutoFileCode() : file.getCode()));
        text(R.id.district, file.getDistrict());
        text(R.id.price, file.getWholePriceText() + " " + file.getWholePrice());
        text(R.id.address, file.getAddress());
        text(R.id.owner, file.getName());
        LinearLayout images = root.findViewById(R.id.images);
        // Pictures from an earlier show are removed first, so a reload replaces them instead of
        // adding to them.
        images.removeAllViews();
        if (item.getImages() != null) {
            for (FileItem.Image image : item.getImages()) {
                ImageView view = new ImageView(getContext());
                // Each picture gets a fixed 200 by 200 view, in pixels rather than dp.
                images.addView(view, new LinearLayout.LayoutParams(200, 200));
                // The URL is base/propertyType/fileId/name, e.g. type 50, id 12 and "a.jpg" give
                // IMAGES_URL + "/50/12/a.jpg".
                Glide.with(this).load(Constants.IMAGES_URL + "/" + propertyType + "/" + file.getId() + "/" + image.getName()).into(view);
            }
        }
    }

    private void text(int id, String value) {
        ((TextView) root.findViewById(id)).setText(value == null ? "" : value);
    }

    private void openEdit() {
        // Deal types fall into groups of eight, and the upper four of each group open the request
        // editor. E.g. 5 gives 4 % 8 = 4, a request; 4 gives 3, a file; 13 gives 12 % 8 = 4, a
        // request.
        Intent intent = (dealType - 1) % 8 >= 4 ? new Intent(getActivity(), EditRequestFile.class)
                : new Intent(getActivity(), com.calmemex.android.Activities.EditFile.class);
        intent.putExtra("id", fileId);
        intent.putExtra("property-type", propertyType);
        intent.putExtra("deal-type", dealType);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 4) {
            ((FilePreview) getActivity()).setResultCode(4);
            loadFile();
        }
    }
}
